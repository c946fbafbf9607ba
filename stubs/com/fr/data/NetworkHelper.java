// Stand-in for the core library's request helper.
package com.fr.data;

import javax.servlet.http.HttpServletRequest;

public class NetworkHelper {
    public static String getHTTPRequestParameter(HttpServletRequest req, String name) {
        return req.getParameter(name);
    }
}
