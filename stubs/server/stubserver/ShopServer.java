// Stand-in for the shop's backend server (the app reaches it at HttpUtil.API): a small working
// replacement on the JDK's HttpServer, bound to 127.0.0.1. Data lives in memory, seeded at start
// from stubs/server/data.json; images are served from stubs/server/images/, uploads from memory.
// The SMS gateway is not rebuilt: the code "sent" to a phone is kept here and printed to the log.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Serves the app's HTTP calls under /ljc/ on the loopback address, from JSON tables that start()
 * loads out of the data file into memory, so start() must run before api() reports a real port.
 * Each request's body is read first, and then all handling runs under the instance lock, the same
 * lock the table, row and smsCode accessors hold. A GET whose path matches an upload or an image
 * file is answered with those bytes. Any other request has its fields gathered from the query
 * string and from a multipart or form-encoded body, and Routes.call turns them into a reply: null
 * becomes 404, a String is sent as HTML, any other value is sent as JSON, and a thrown exception
 * becomes a 500 carrying its text. setDown(true) stops the listener and setDown(false) binds the
 * same port again with the tables and uploads kept, while table and row hand out deep copies so
 * callers cannot change the stored rows.
 */
public class ShopServer {

    static final String DATA_FILE = "stubs/server/data.json";
    static final String IMAGE_DIR = "stubs/server/images";

    private final int requestedPort;
    private HttpServer server;
    private int port;
    final Map<String, List<JsonObject>> tables = new LinkedHashMap<String, List<JsonObject>>();
    final Map<String, String> codes = new HashMap<String, String>();
    final Map<String, byte[]> uploads = new HashMap<String, byte[]>();
    private final Routes routes = new Routes(this);

    public ShopServer(int port) {
        this.requestedPort = port;
    }

    public void start() throws IOException {
        load();
        listen(requestedPort);
    }

    private void listen(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/ljc/", this::handle);
        server.start();
        this.port = server.getAddress().getPort();
    }

    /** For tests of failure paths: closes the port (calls can't connect), or opens it again with the data kept. */
    public void setDown(boolean down) throws IOException {
        if (down) {
            server.stop(0);
        } else {
            listen(port);
        }
    }

    public void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    public String api() {
        return "http://127.0.0.1:" + port + "/ljc/";
    }

    /** The last code "sent" to that phone, or null. */
    public synchronized String smsCode(String phone) {
        return codes.get(phone);
    }

    /** A copy of every row the server now holds in that table (users, shops, cart, orders, ...). */
    public synchronized List<JsonObject> table(String name) {
        List<JsonObject> copy = new ArrayList<JsonObject>();
        for (JsonObject row : routes.t(name)) {
            copy.add(row.deepCopy());
        }
        return copy;
    }

    /** A copy of the first row of that table whose key has that value, or null. */
    public synchronized JsonObject row(String name, String key, String value) {
        JsonObject row = routes.find(name, key, value);
        return row == null ? null : row.deepCopy();
    }

    public static void main(String[] args) throws IOException {
        ShopServer s = new ShopServer(args.length > 0 ? Integer.parseInt(args[0]) : 8081);
        s.start();
        System.out.println("api " + s.api());
    }

    private void load() throws IOException {
        try (Reader in = Files.newBufferedReader(new File(DATA_FILE).toPath(), StandardCharsets.UTF_8)) {
            JsonObject data = JsonParser.parseReader(in).getAsJsonObject();
            for (Map.Entry<String, JsonElement> e : data.entrySet()) {
                List<JsonObject> rows = new ArrayList<JsonObject>();
                for (JsonElement row : e.getValue().getAsJsonArray()) {
                    rows.add(row.getAsJsonObject());
                }
                tables.put(e.getKey(), rows);
            }
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath().substring("/ljc/".length());
            String method = ex.getRequestMethod();
            byte[] body = readAll(ex.getRequestBody());
            Object reply;
            synchronized (this) {
                if ("GET".equals(method)) {
                    byte[] file = file(path);
                    if (file != null) {
                        boolean png = file.length > 3 && file[1] == 'P' && file[2] == 'N' && file[3] == 'G';
                        send(ex, 200, png ? "image/png" : "image/jpeg", file);
                        return;
                    }
                }
                Map<String, String> params = new LinkedHashMap<String, String>();
                Map<String, byte[]> files = new HashMap<String, byte[]>();
                parseQuery(ex.getRequestURI().getRawQuery(), params);
                String type = ex.getRequestHeaders().getFirst("Content-Type");
                if (type != null && type.startsWith("multipart/form-data")) {
                    parseMultipart(body, type, params, files);
                } else if (body.length > 0) {
                    parseQuery(new String(body, StandardCharsets.UTF_8), params);
                }
                System.out.println("[server] " + method + " " + path + " " + params);
                reply = routes.call(path, method, params, files);
            }
            if (reply == null) {
                send(ex, 404, "text/plain; charset=utf-8", "not found".getBytes(StandardCharsets.UTF_8));
            } else if (reply instanceof String) {
                send(ex, 200, "text/html; charset=utf-8", ((String) reply).getBytes(StandardCharsets.UTF_8));
            } else {
                send(ex, 200, "application/json; charset=utf-8", reply.toString().getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain; charset=utf-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    /** An upload kept in memory, or a placeholder image under images/ (xmb/images/: the chat's admin avatar). */
    private byte[] file(String path) throws IOException {
        if (uploads.containsKey(path)) {
            return uploads.get(path);
        }
        if (path.startsWith("images/") || path.startsWith("xmb/images/")) {
            File f = new File(IMAGE_DIR, path.substring(path.lastIndexOf('/') + 1));
            if (f.isFile()) {
                return Files.readAllBytes(f.toPath());
            }
        }
        return null;
    }

    /**
     * Form fields k=v&k=v, each decoded once. A field named uri (requestGetJson) holds the real
     * fields as k=v&k=v, each value encoded once more: it is split again and the values decoded.
     */
    static void parseQuery(String query, Map<String, String> params) throws IOException {
        if (query == null || query.isEmpty()) {
            return;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
            if ("uri".equals(key)) {
                for (String inner : value.split("&")) {
                    int ie = inner.indexOf('=');
                    if (ie > 0) {
                        params.put(inner.substring(0, ie), URLDecoder.decode(inner.substring(ie + 1), "UTF-8"));
                    }
                }
            } else {
                params.put(key, value);
            }
        }
    }

    /** multipart/form-data: text parts become params, parts with a filename become files. */
    static void parseMultipart(byte[] body, String contentType, Map<String, String> params,
                               Map<String, byte[]> files) {
        String boundary = contentType.substring(contentType.indexOf("boundary=") + 9);
        if (boundary.indexOf(';') >= 0) {
            boundary = boundary.substring(0, boundary.indexOf(';'));
        }
        boundary = boundary.replace("\"", "").trim();
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
                break;
            }
            start += 2; // CRLF after the boundary
            int next = indexOf(body, delim, start);
            if (next < 0) {
                break;
            }
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
            int dataStart = headEnd + 4;
            int dataEnd = next - 2; // CRLF before the next boundary
            byte[] data = new byte[Math.max(0, dataEnd - dataStart)];
            System.arraycopy(body, dataStart, data, 0, data.length);
            String name = attribute(head, "name");
            if (name != null) {
                if (attribute(head, "filename") != null) {
                    files.put(name, data);
                } else {
                    params.put(name, new String(data, StandardCharsets.UTF_8));
                }
            }
            pos = next;
        }
    }

    private static String attribute(String head, String attr) {
        String key = " " + attr + "=\"";
        int i = head.indexOf(key);
        if (i < 0) {
            key = ";" + attr + "=\"";
            i = head.indexOf(key);
        }
        if (i < 0) {
            return null;
        }
        int s = i + key.length();
        return head.substring(s, head.indexOf('"', s));
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = from; i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) != -1; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int status, String type, byte[] data) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, data.length);
        OutputStream out = ex.getResponseBody();
        out.write(data);
        out.close();
    }

    /** Rows of a table as a JSON array (used by Routes). */
    static JsonArray array(List<JsonObject> rows) {
        JsonArray a = new JsonArray();
        for (JsonObject row : rows) {
            a.add(row);
        }
        return a;
    }
}
