// Stand-in for the core library's web utilities: request parameters and the response writer.
package com.fr.web.utils;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.nio.charset.StandardCharsets;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class WebUtils {
    // the parameter, or null when the request has none
    public static String getHTTPRequestParameter(HttpServletRequest req, String name) {
        return req.getParameter(name);
    }

    // the parameter as a number, -1 when it is missing or not a number
    public static int getHTTPRequestIntParameter(HttpServletRequest req, String name) {
        try {
            return Integer.parseInt(req.getParameter(name));
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    // a UTF-8 writer; HTML unless the caller set a content type
    public static PrintWriter createPrintWriter(HttpServletResponse res) throws IOException {
        if (res.getContentType() == null) {
            res.setContentType("text/html;charset=UTF-8");
        }
        res.setCharacterEncoding("UTF-8");
        return new PrintWriter(new OutputStreamWriter(res.getOutputStream(), StandardCharsets.UTF_8));
    }
}
