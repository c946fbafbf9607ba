// Stand-in for the core library's HTTP client, over HttpURLConnection: a GET, or a POST of a
// parameter map as a form; the request is made on the first call for the answer.
package com.fr.general.http;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class HttpClient {
    private final String url;
    private final HashMap<String, String> params;
    private HttpURLConnection conn;

    public HttpClient(String url) {
        this(url, null);
    }

    public HttpClient(String url, HashMap<String, String> params) {
        this.url = url;
        this.params = params;
    }

    private HttpURLConnection connection() throws IOException {
        if (conn == null) {
            conn = (HttpURLConnection) new URL(url).openConnection();
            if (params != null) {
                StringBuilder sb = new StringBuilder();
                for (Map.Entry<String, String> e : params.entrySet()) {
                    sb.append(sb.length() > 0 ? "&" : "").append(URLEncoder.encode(e.getKey(), StandardCharsets.UTF_8))
                            .append('=').append(URLEncoder.encode(String.valueOf(e.getValue()), StandardCharsets.UTF_8));
                }
                conn.setRequestMethod("POST");
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                try (OutputStream out = conn.getOutputStream()) {
                    out.write(sb.toString().getBytes(StandardCharsets.UTF_8));
                }
            }
        }
        return conn;
    }

    public int getResponseCode() throws IOException {
        return connection().getResponseCode();
    }

    public int getContentLength() throws IOException {
        return connection().getContentLength();
    }

    public InputStream getResponseStream() throws IOException {
        return connection().getInputStream();
    }

    public String getResponseText() throws IOException {
        try (InputStream in = getResponseStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
