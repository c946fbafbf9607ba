// Stand-in for the maker's plugin store site (not a core-library class), on the JDK's HTTP server,
// serving a folder of plugin zips: /plugin.store (all), /plugin.update (newer versions of the
// posted "plugins"), /plugin.download (the address of the posted "id"), /files/<id> (the zip).
// Answers are URL-encoded twice, as the readers decode them.
package com.fr.plugin;

import com.fr.general.ComparatorUtils;
import com.fr.stable.xml.XMLableReader;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import static java.nio.charset.StandardCharsets.UTF_8;

public class PluginStore {
    // java com.fr.plugin.PluginStore ZIP_FOLDER [PORT, default 8076]
    public static void main(String[] args) throws IOException {
        System.out.println("plugin store at " + start(new File(args[0]), args.length > 1 ? Integer.parseInt(args[1]) : 8076).getAddress());
    }

    // serves on 127.0.0.1 at the port (0: a free one) and points SiteCenter's settings at it
    public static HttpServer start(File folder, int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        server.createContext("/plugin.store", x -> send(x, 200, encode(new JSONArray(plugins(folder).values()).toString())));
        server.createContext("/plugin.update", x -> {
            Map<String, String> installed = new HashMap<String, String>();
            for (Object o : new JSONArray(form(x).get("plugins"))) {
                installed.put(((JSONObject) o).getString("id"), ((JSONObject) o).getString("version"));
            }
            JSONArray a = new JSONArray();
            for (JSONObject p : plugins(folder).values()) {
                String v = installed.get(p.optString("id"));
                if (v != null && ComparatorUtils.compare(p.optString("version"), v) > 0) {
                    a.put(p);
                }
            }
            send(x, 200, encode(a.toString()));
        });
        server.createContext("/plugin.download", x -> send(x, 200, encode(base + "/files/" + URLEncoder.encode(form(x).getOrDefault("id", ""), UTF_8))));
        server.createContext("/files/", x -> {
            String id = x.getRequestURI().getPath().substring("/files/".length());
            for (Map.Entry<File, JSONObject> e : plugins(folder).entrySet()) {
                if (id.equals(e.getValue().optString("id"))) {
                    send(x, 200, Files.readAllBytes(e.getKey().toPath()));
                    return;
                }
            }
            send(x, 404, new byte[0]);
        });
        server.start();
        for (String kind : new String[]{"plugin.store", "plugin.update", "plugin.download"}) {
            System.setProperty(kind, base + "/" + kind);
        }
        return server;
    }

    // each zip's plugin.xml (in its shell folder), its child elements as JSON fields
    private static Map<File, JSONObject> plugins(File folder) {
        Map<File, JSONObject> map = new LinkedHashMap<File, JSONObject>();
        File[] zips = folder.listFiles((d, n) -> n.endsWith(".zip"));
        for (File zip : zips == null ? new File[0] : zips) {
            try (ZipFile z = new ZipFile(zip)) {
                ZipEntry e = z.stream().filter(f -> f.getName().endsWith("/plugin.xml")).findFirst().orElse(null);
                if (e != null) {
                    JSONObject o = new JSONObject();
                    XMLableReader.create(z.getInputStream(e)).readXMLObject(r -> {
                        if (r.isChildNode()) {
                            o.put(r.getTagName(), r.getElementValue().trim());
                        }
                    });
                    map.put(zip, o);
                }
            } catch (Exception e) {
                System.err.println(zip + ": " + e);
            }
        }
        return map;
    }

    private static Map<String, String> form(HttpExchange x) throws IOException {
        Map<String, String> map = new HashMap<String, String>();
        for (String kv : new String(x.getRequestBody().readAllBytes(), UTF_8).split("&")) {
            int i = kv.indexOf('=');
            if (i > 0) {
                map.put(URLDecoder.decode(kv.substring(0, i), UTF_8), URLDecoder.decode(kv.substring(i + 1), UTF_8));
            }
        }
        return map;
    }

    private static byte[] encode(String s) {
        return URLEncoder.encode(URLEncoder.encode(s, UTF_8), UTF_8).getBytes(UTF_8);
    }

    private static void send(HttpExchange x, int code, byte[] body) throws IOException {
        x.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = x.getResponseBody()) {
            out.write(body);
        }
    }
}
