// Stand-in for Dropbox's API server (it can't be had here): a small HTTP server on this machine
// that serves the API v2 routes DropboxStorage calls, keeping the templates, folders and files
// it is sent. The app reaches it through DbxSettingsStorage's server setting.
package com.dropbox.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

public class DropboxServer {

    /** A stored file: its content and the property groups it was sent with. */
    public static class StoredFile {
        public String pathDisplay;
        public byte[] content;
        public JsonArray propertyGroups = new JsonArray();
        public String rev;
        public long modified = System.currentTimeMillis();
    }

    private final HttpServer server;
    private final Map<String, JsonObject> templates = new LinkedHashMap<>();
    private final Map<String, String> folders = new LinkedHashMap<>();
    public final Map<String, StoredFile> files = new LinkedHashMap<>();
    private int counter = 100000000;

    public DropboxServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/2/", this::handle);
        server.start();
    }

    /** The address to give the app's server setting. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public synchronized String templateId(String name) {
        for (Map.Entry<String, JsonObject> t : templates.entrySet())
            if (t.getValue().get("name").getAsString().equals(name)) return t.getKey();
        return null;
    }

    /** Puts a file with one property group, as another device of the user would upload it. */
    public synchronized void putFile(String path, byte[] content, String templateId, Map<String, String> fields) {
        JsonArray groups = new JsonArray();
        JsonObject group = new JsonObject();
        group.addProperty("template_id", templateId);
        JsonArray list = new JsonArray();
        for (Map.Entry<String, String> f : fields.entrySet()) {
            JsonObject field = new JsonObject();
            field.addProperty("name", f.getKey());
            field.addProperty("value", f.getValue());
            list.add(field);
        }
        group.add("fields", list);
        groups.add(group);
        store(path, content, groups);
    }

    private StoredFile store(String path, byte[] content, JsonArray groups) {
        StoredFile file = new StoredFile();
        file.pathDisplay = path;
        file.content = content;
        file.propertyGroups = groups == null ? new JsonArray() : groups;
        file.rev = String.format(Locale.US, "%012x", ++counter);
        files.put(path.toLowerCase(Locale.US), file);
        return file;
    }

    /**
     * No route checks the Authorization header, so any token or none is accepted, unlike Dropbox,
     * which answers 401 for a missing or invalid token.
     */
    private synchronized void handle(HttpExchange exchange) throws IOException {
        String route = exchange.getRequestURI().getPath();
        byte[] body = read(exchange.getRequestBody());
        String header = exchange.getRequestHeaders().getFirst("Dropbox-API-Arg");
        JsonObject arg = parse(header != null ? header : new String(body, StandardCharsets.UTF_8));
        try {
            switch (route) {
                case "/2/file_properties/templates/list_for_user": {
                    JsonObject result = new JsonObject();
                    JsonArray ids = new JsonArray();
                    for (String id : templates.keySet()) ids.add(id);
                    result.add("template_ids", ids);
                    json(exchange, 200, result);
                    break;
                }
                case "/2/file_properties/templates/get_for_user": {
                    JsonObject template = templates.get(arg.get("template_id").getAsString());
                    if (template == null) error(exchange, "template_not_found");
                    else json(exchange, 200, template);
                    break;
                }
                case "/2/file_properties/templates/add_for_user": {
                    String id = "ptid:" + (++counter);
                    templates.put(id, arg);
                    JsonObject result = new JsonObject();
                    result.addProperty("template_id", id);
                    json(exchange, 200, result);
                    break;
                }
                case "/2/files/create_folder_v2": {
                    String path = arg.get("path").getAsString();
                    // An existing folder is silently replaced, unlike Dropbox, whose
                    // create_folder_v2 answers a path conflict for a folder that already exists.
                    folders.put(path.toLowerCase(Locale.US), path);
                    JsonObject result = new JsonObject();
                    result.add("metadata", folder(path));
                    json(exchange, 200, result);
                    break;
                }
                case "/2/files/list_folder":
                    listFolder(exchange, arg);
                    break;
                case "/2/files/upload": {
                    JsonArray groups = arg.has("property_groups") ? arg.getAsJsonArray("property_groups") : null;
                    // An upload to an existing path always overwrites, and mode and autorename are
                    // ignored; Dropbox's default add mode without autorename answers a conflict
                    // instead.
                    StoredFile file = store(arg.get("path").getAsString(), body, groups);
                    json(exchange, 200, metadata(file, null));
                    break;
                }
                case "/2/files/download": {
                    StoredFile file = files.get(arg.get("path").getAsString().toLowerCase(Locale.US));
                    if (file == null) {
                        error(exchange, "path/not_found/");
                        break;
                    }
                    exchange.getResponseHeaders().add("Dropbox-API-Result", metadata(file, null).toString());
                    exchange.getResponseHeaders().add("Content-Type", "application/octet-stream");
                    exchange.sendResponseHeaders(200, file.content.length);
                    try (OutputStream out = exchange.getResponseBody()) {
                        out.write(file.content);
                    }
                    break;
                }
                case "/2/files/delete_batch": {
                    JsonArray entries = new JsonArray();
                    for (JsonElement e : arg.getAsJsonArray("entries")) {
                        StoredFile removed = files.remove(e.getAsJsonObject().get("path").getAsString().toLowerCase(Locale.US));
                        JsonObject entry = new JsonObject();
                        if (removed != null) {
                            entry.addProperty(".tag", "success");
                            entry.add("metadata", metadata(removed, null));
                        } else {
                            entry.addProperty(".tag", "failure");
                            JsonObject failure = new JsonObject();
                            failure.addProperty(".tag", "other");
                            entry.add("failure", failure);
                        }
                        entries.add(entry);
                    }
                    JsonObject result = new JsonObject();
                    // The batch always comes back complete at once, whereas Dropbox may answer
                    // with an async_job_id to be polled through delete_batch/check.
                    result.addProperty(".tag", "complete");
                    result.add("entries", entries);
                    json(exchange, 200, result);
                    break;
                }
                default:
                    exchange.sendResponseHeaders(404, -1);
                    exchange.close();
            }
        } catch (RuntimeException e) {
            byte[] text = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(400, text.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(text);
            }
        }
    }

    private void listFolder(HttpExchange exchange, JsonObject arg) throws IOException {
        String path = arg.get("path").getAsString().toLowerCase(Locale.US);
        // Only folders made through create_folder_v2 can be listed, even though upload needs no
        // folder; Dropbox creates parent folders on upload and can list them.
        if (!folders.containsKey(path)) {
            error(exchange, "path/not_found/");
            return;
        }
        JsonArray filter = null;
        JsonObject include = arg.has("include_property_groups") && arg.get("include_property_groups").isJsonObject()
                ? arg.getAsJsonObject("include_property_groups") : null;
        if (include != null && include.has("filter_some")) filter = include.getAsJsonArray("filter_some");
        JsonArray entries = new JsonArray();
        // Files at any depth below the path are listed and folders never are, whatever the
        // recursive argument; Dropbox lists only direct children unless recursive is set, and
        // includes folder entries.
        for (Map.Entry<String, StoredFile> e : files.entrySet())
            if (e.getKey().startsWith(path + "/")) entries.add(metadata(e.getValue(), filter));
        JsonObject result = new JsonObject();
        result.add("entries", entries);
        result.addProperty("cursor", "c" + counter);
        result.addProperty("has_more", false);
        json(exchange, 200, result);
    }

    private JsonObject folder(String path) {
        JsonObject folder = new JsonObject();
        folder.addProperty(".tag", "folder");
        folder.addProperty("name", path.substring(path.lastIndexOf('/') + 1));
        folder.addProperty("id", "id:" + path.toLowerCase(Locale.US));
        folder.addProperty("path_lower", path.toLowerCase(Locale.US));
        folder.addProperty("path_display", path);
        return folder;
    }

    private JsonObject metadata(StoredFile file, JsonArray templateFilter) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        String time = format.format(new Date(file.modified));
        JsonObject m = new JsonObject();
        m.addProperty(".tag", "file");
        m.addProperty("name", file.pathDisplay.substring(file.pathDisplay.lastIndexOf('/') + 1));
        m.addProperty("id", "id:" + file.pathDisplay.toLowerCase(Locale.US));
        m.addProperty("client_modified", time);
        m.addProperty("server_modified", time);
        m.addProperty("rev", file.rev);
        m.addProperty("size", file.content.length);
        m.addProperty("path_lower", file.pathDisplay.toLowerCase(Locale.US));
        m.addProperty("path_display", file.pathDisplay);
        JsonArray groups = new JsonArray();
        for (JsonElement g : file.propertyGroups)
            if (templateFilter == null || templateFilter.contains(g.getAsJsonObject().get("template_id"))) groups.add(g);
        m.add("property_groups", groups);
        return m;
    }

    private void error(HttpExchange exchange, String summary) throws IOException {
        JsonObject result = new JsonObject();
        result.addProperty("error_summary", summary);
        JsonObject error = new JsonObject();
        if (summary.startsWith("path/")) {
            error.addProperty(".tag", "path");
            JsonObject lookup = new JsonObject();
            lookup.addProperty(".tag", "not_found");
            error.add("path", lookup);
        } else {
            error.addProperty(".tag", summary);
        }
        result.add("error", error);
        json(exchange, 409, result);
    }

    private static void json(HttpExchange exchange, int code, JsonObject result) throws IOException {
        byte[] text = result.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", "application/json");
        exchange.sendResponseHeaders(code, text.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(text);
        }
    }

    private static JsonObject parse(String text) {
        JsonElement e = text == null || text.isEmpty() ? null : JsonParser.parseString(text);
        return e != null && e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) out.write(buffer, 0, n);
        return out.toByteArray();
    }
}
