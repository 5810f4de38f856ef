/* Stand-in for the app's content server (its host is in no file), on this machine only: ColorApi's
   list calls paged from the list files in stubs/server/data/lists/<key>.json, event reports
   (recorded), each painting's preview and its content.zip, zipped at request time from its folder
   stubs/server/data/paintings/<folder>/. A list entry names its folder in "content" (default: its
   id); url, preview and preview_clean are built from this server's address, and other values
   starting with "/" are made absolute on it. Run by tests and the start command. */
package com.norsalix.art.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.norsalix.art.request.RequestManager;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public final class ContentServer {
    public static final File DATA = new File("stubs/server/data");
    private static ContentServer shared;

    /** The bodies of the event reports received, in order. */
    public final List<String> events = Collections.synchronizedList(new ArrayList<>());
    /** The bodies of the feedback sends received, in order. */
    public final List<String> feedbacks = Collections.synchronizedList(new ArrayList<>());
    private final Map<String, String> folders = new HashMap<>();
    private final HttpServer http;

    private ContentServer(int port) throws IOException {
        for (File list : listFiles(new File(DATA, "lists"))) {
            for (JsonElement entry : read(list)) {
                JsonObject brief = entry.getAsJsonObject();
                JsonElement content = brief.get("content");
                folders.put(brief.get("id").getAsString(), (content != null ? content : brief.get("id")).getAsString());
            }
        }
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/coloring/getResourceListByCateKey", exchange -> page(exchange, "cateKey", "list"));
        http.createContext("/coloring/getModuleItems", exchange -> page(exchange, "moduleKey", "items"));
        http.createContext("/coloring/eventReport", exchange -> {
            events.add(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            send(exchange, 200, "application/json", "{\"code\":0,\"msg\":\"success\"}".getBytes(StandardCharsets.UTF_8));
        });
        http.createContext("/coloring/feedback", exchange -> {
            feedbacks.add(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            send(exchange, 200, "application/json", "{}".getBytes(StandardCharsets.UTF_8));
        });
        http.createContext("/preview/", exchange -> {
            String name = exchange.getRequestURI().getPath().substring("/preview/".length());
            file(exchange, name.endsWith(".png") ? folder(name.substring(0, name.length() - 4)) : null, "preview");
        });
        http.createContext("/content/", exchange -> {
            String[] parts = exchange.getRequestURI().getPath().split("/");
            boolean zip = parts.length == 4 && parts[3].equals("content.zip");
            file(exchange, zip ? folder(parts[2]) : null, null);
        });
        http.start();
    }

    /** A server on 127.0.0.1 at the port, 0 for any free one. */
    public static ContentServer start(int port) throws IOException {
        return new ContentServer(port);
    }

    /**
     * Starts one server on a free port, the first time only (once per class loader: under
     * Robolectric, once per sandbox), and points RequestManager at it through its system property.
     */
    public static synchronized ContentServer ensureStarted() throws IOException {
        if (shared == null) {
            shared = start(0);
            System.setProperty(RequestManager.URL_PROPERTY, shared.url());
        }
        return shared;
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public void stop() {
        http.stop(0);
    }

    private void page(HttpExchange exchange, String keyName, String listName) throws IOException {
        Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
        String key = query.getOrDefault(keyName, "");
        int pageNum = Math.max(1, Integer.parseInt(query.getOrDefault("pageNum", "1")));
        int pageSize = Math.max(1, Integer.parseInt(query.getOrDefault("pageSize", "20")));
        File file = new File(DATA, "lists/" + key + ".json");
        JsonArray all = key.matches("[A-Za-z0-9_-]+") && file.isFile() ? read(file) : new JsonArray();
        JsonArray page = new JsonArray();
        for (int i = (pageNum - 1) * pageSize; i < Math.min(all.size(), pageNum * pageSize); i++) {
            page.add(brief(all.get(i).getAsJsonObject()));
        }
        JsonObject data = new JsonObject();
        data.addProperty("total", all.size());
        data.add(listName, page);
        JsonObject result = new JsonObject();
        result.addProperty("code", 0);
        result.addProperty("msg", "success");
        result.add("data", data);
        send(exchange, 200, "application/json", result.toString().getBytes(StandardCharsets.UTF_8));
    }

    private JsonObject brief(JsonObject entry) {
        JsonObject brief = entry.deepCopy();
        brief.remove("content");
        for (Map.Entry<String, JsonElement> field : brief.entrySet()) {
            JsonElement value = field.getValue();
            if (value.isJsonPrimitive() && value.getAsString().startsWith("/")) {
                field.setValue(new JsonPrimitive(url() + value.getAsString().substring(1)));
            }
        }
        String id = brief.get("id").getAsString();
        brief.addProperty("url", url() + "content/" + id + "/content.zip");
        brief.addProperty("preview", url() + "preview/" + id + ".png");
        brief.addProperty("preview_clean", url() + "preview/" + id + ".png");
        return brief;
    }

    /** The painting folder of a listed id, or null. */
    private File folder(String id) {
        String name = folders.get(id);
        File folder = name == null ? null : new File(DATA, "paintings/" + name);
        return folder != null && folder.isDirectory() ? folder : null;
    }

    /** One file of the folder as a PNG, or with no name the whole folder as a zip; else 404. */
    private static void file(HttpExchange exchange, File folder, String name) throws IOException {
        if (folder == null) {
            send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
        } else if (name != null) {
            send(exchange, 200, "image/png", Files.readAllBytes(new File(folder, name).toPath()));
        } else {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
                for (File part : listFiles(folder)) {
                    zip.putNextEntry(new ZipEntry(part.getName()));
                    zip.write(Files.readAllBytes(part.toPath()));
                    zip.closeEntry();
                }
            }
            send(exchange, 200, "application/zip", bytes.toByteArray());
        }
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> query = new HashMap<>();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            String[] kv = pair.split("=", 2);
            query.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
                    kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
        }
        return query;
    }

    private static JsonArray read(File list) throws IOException {
        try (Reader reader = new FileReader(list, StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(reader).getAsJsonArray();
        }
    }

    private static List<File> listFiles(File dir) {
        File[] files = dir.listFiles(File::isFile);
        List<File> sorted = new ArrayList<>(Arrays.asList(files == null ? new File[0] : files));
        Collections.sort(sorted);
        return sorted;
    }
}
