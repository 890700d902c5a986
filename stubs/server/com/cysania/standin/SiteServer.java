// Stand-in of the site server: not the real server; serves the app's calls on 127.0.0.1 (port from
// server.url) from the data in seed.json beside it, for the tests and the start.
package com.cysania.standin;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SiteServer {

    /** Path prefixes served with the uploaded pictures or the PNG files beside the seed (SERVER_IMG_URL, CDN_HOST paths). */
    public static final String[] PICTURE_PATHS = {"/upload/", "/images/", "/static/", "/js/"};

    public interface Handler {
        /** A JSONObject, JSONArray or Map/List is sent as JSON, a String as HTML/text, byte[] as PNG, null as 404. */
        Object handle(Req r) throws Exception;
    }

    private static final String KEY = "standin.handler";
    private static final Charset UTF8 = Charset.forName("UTF-8");
    private static final Map<String, Handler> ROUTES = new HashMap<String, Handler>();
    private static final Map<String, String> SESSIONS = new HashMap<String, String>();
    /** Pictures uploaded since the last reset, by the file name their reply gave. */
    private static final Map<String, byte[]> UPLOADS = new HashMap<String, byte[]>();
    private static JSONObject db;

    static {
        Handler picture = new Handler() {
            public Object handle(Req r) throws IOException {
                String file = r.path.substring(r.path.lastIndexOf('/') + 1).split("!")[0];
                if (UPLOADS.containsKey(file)) {
                    return UPLOADS.get(file);
                }
                String name = file.split("[_.]")[0];
                InputStream in = name.isEmpty() ? null : SiteServer.class.getResourceAsStream(name + ".png");
                return in == null ? null : readAll(in);
            }
        };
        for (String p : PICTURE_PATHS) {
            route(p, picture);
        }
        // Areas register their routes here.
        AccountSite.routes();
        SignupSite.routes();
        QuestionSite.routes();
        ProvideSite.routes();
        GroupSite.routes();
        MessageSite.routes();
        MeSite.routes();
        MatchSite.routes();
        QuizSite.routes();
        OtfSite.routes();
    }

    /**
     * Exact path, or a prefix when the path ends with "/" (the rest is in Req.rest). A path that
     * several areas serve tries the handler registered last first, then the earlier one when it answers null.
     */
    public static void route(String path, final Handler h) {
        final Handler before = ROUTES.get(path);
        ROUTES.put(path, before == null ? h : new Handler() {
            public Object handle(Req r) throws Exception {
                Object out = h.handle(r);
                return out != null ? out : before.handle(r);
            }
        });
    }

    // Each Robolectric sandbox loads its own copy of this class: the one HTTP server of the JVM
    // calls the handler of the copy that started last.
    private static final HttpHandler HANDLER = new HttpHandler() {
        public void handle(HttpExchange ex) throws IOException {
            serve(ex);
        }
    };

    public static synchronized void start() throws IOException {
        if (System.getProperties().get(KEY) == null) {
            String url = System.getProperty("server.url");
            if (url == null) {
                throw new IllegalStateException("set -Dserver.url=http://127.0.0.1:<port>");
            }
            HttpServer s = HttpServer.create(new InetSocketAddress("127.0.0.1", URI.create(url).getPort()), 0);
            s.createContext("/", new HttpHandler() {
                public void handle(HttpExchange ex) throws IOException {
                    ((HttpHandler) System.getProperties().get(KEY)).handle(ex);
                }
            });
            s.setExecutor(Executors.newCachedThreadPool());
            s.start();
        }
        System.getProperties().put(KEY, HANDLER);
        if (db == null) {
            reset();
        }
    }

    /** Reloads the data from the seed file and ends all sessions. */
    public static synchronized void reset() throws IOException {
        db = JSON.parseObject(new String(readAll(SiteServer.class.getResourceAsStream("seed.json")), UTF8));
        SESSIONS.clear();
        UPLOADS.clear();
    }

    /** Keeps an uploaded picture, served at any picture path that ends with its file name. */
    public static synchronized void upload(String name, byte[] data) {
        UPLOADS.put(name, data);
    }

    public static synchronized JSONObject db() {
        return db;
    }

    public static synchronized JSONArray list(String collection) {
        return db.getJSONArray(collection);
    }

    /** The first item of the collection whose key has the value (compared as text), or null. */
    public static synchronized JSONObject find(String collection, String key, Object value) {
        for (Object o : list(collection)) {
            JSONObject item = (JSONObject) o;
            if (String.valueOf(value).equals(item.getString(key))) {
                return item;
            }
        }
        return null;
    }

    /** One more than the largest numeric key in the collection, as text. */
    public static synchronized String nextId(String collection, String key) {
        long max = 0;
        for (Object o : list(collection)) {
            max = Math.max(max, ((JSONObject) o).getLongValue(key));
        }
        return String.valueOf(max + 1);
    }

    /** Opens a session for the user and returns its PHPSESSID. */
    public static synchronized String openSession(String uid) {
        String sid = UUID.randomUUID().toString().replace("-", "");
        SESSIONS.put(sid, uid);
        return sid;
    }

    public static JSONObject json(Object... keysAndValues) {
        JSONObject o = new JSONObject(true);
        for (int i = 0; i + 1 < keysAndValues.length; i += 2) {
            o.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return o;
    }

    /** One page (page, pagesize or the default size) of the items under key (none when empty), with the counts as text. */
    public static JSONObject page(Req r, List<JSONObject> items, String key, int dflt, Object none) {
        long page = r.p("page") == null ? 1 : Math.max(1, Long.parseLong(r.p("page")));
        long size = r.p("pagesize") == null ? dflt : Math.max(1, Long.parseLong(r.p("pagesize")));
        int from = (int) Math.min(items.size(), (page - 1) * size);
        List<JSONObject> rows = items.subList(from, (int) Math.min(items.size(), page * size));
        return json("status", "success", "page", String.valueOf(page), "pagesize", String.valueOf(size),
                "nummax", String.valueOf(items.size()), "pagemax", String.valueOf(Math.max(1, (items.size() + size - 1) / size)),
                key, rows.isEmpty() ? none : new ArrayList<JSONObject>(rows));
    }

    public static String page(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title
                + "</title></head><body>" + body + "</body></html>";
    }

    private static void serve(HttpExchange ex) throws IOException {
        int code = 200;
        Object out;
        Req r = null;
        try {
            r = new Req(ex);
            Handler h = ROUTES.get(r.path);
            if (h == null) {
                String best = "";
                for (String k : ROUTES.keySet()) {
                    if (k.endsWith("/") && r.path.startsWith(k) && k.length() > best.length()) {
                        best = k;
                    }
                }
                h = ROUTES.get(best);
                r.rest = r.path.substring(best.length());
            }
            synchronized (SiteServer.class) {
                out = h == null ? null : h.handle(r);
            }
            if (out == null) {
                code = 404;
                out = json("status", "notexist", "msg", "Not Found");
            }
        } catch (Exception e) {
            e.printStackTrace();
            code = 500;
            out = json("status", "error", "msg", String.valueOf(e));
        }
        byte[] body;
        String type;
        if (out instanceof byte[]) {
            body = (byte[]) out;
            type = "image/png";
        } else if (out instanceof String) {
            body = ((String) out).getBytes(UTF8);
            type = "text/html; charset=UTF-8";
        } else {
            body = JSON.toJSONString(out).getBytes(UTF8);
            type = "application/json; charset=UTF-8";
        }
        if (r != null && r.newSession) {
            ex.getResponseHeaders().add("Set-Cookie", "PHPSESSID=" + r.sid + "; path=/");
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            ex.getResponseBody().write(body);
        }
        ex.close();
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        in.close();
        return out.toByteArray();
    }

    public static class Upload {
        public String fileName, type;
        public byte[] data;
    }

    /** One request: its parameters (query, then url-encoded or multipart body; repeated keys kept), files and session. */
    public static class Req {
        public final String method, path;
        /** The part of the path after a prefix route. */
        public String rest = "";
        public final Map<String, List<String>> params = new LinkedHashMap<String, List<String>>();
        public final Map<String, Upload> files = new HashMap<String, Upload>();
        /** The Cookie header as sent ("null" when none). */
        public final String cookies;
        final String sid;
        final boolean newSession;

        Req(HttpExchange ex) throws IOException {
            method = ex.getRequestMethod();
            path = ex.getRequestURI().getPath();
            String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
            Charset cs = Charset.forName(attr(type, "charset", "UTF-8"));
            decode(ex.getRequestURI().getRawQuery(), cs);
            byte[] body = readAll(ex.getRequestBody());
            if (type.startsWith("multipart/form-data")) {
                multipart(body, ("--" + attr(type, "boundary", "")).getBytes(UTF8), cs);
            } else if (type.startsWith("application/x-www-form-urlencoded")) {
                decode(new String(body, "ISO-8859-1"), cs);
            }
            cookies = String.valueOf(ex.getRequestHeaders().get("Cookie"));
            String cookie = attr(cookies, "PHPSESSID", "");
            newSession = cookie.isEmpty() || cookie.equals("null");
            sid = newSession ? UUID.randomUUID().toString().replace("-", "") : cookie;
        }

        /** The last value sent for the name (the body's over the query's), or null. */
        public String p(String name) {
            List<String> v = params.get(name);
            return v == null ? null : v.get(v.size() - 1);
        }

        public List<String> all(String name) {
            List<String> v = params.get(name);
            return v == null ? new ArrayList<String>() : v;
        }

        /** The logged-in user's id, or null for a guest. */
        public String uid() {
            synchronized (SiteServer.class) {
                return SESSIONS.get(sid);
            }
        }

        public void login(String uid) {
            synchronized (SiteServer.class) {
                SESSIONS.put(sid, uid);
            }
        }

        public void logout() {
            synchronized (SiteServer.class) {
                SESSIONS.remove(sid);
            }
        }

        private void add(String name, String value) {
            if (!params.containsKey(name)) {
                params.put(name, new ArrayList<String>());
            }
            params.get(name).add(value);
        }

        private void decode(String raw, Charset cs) throws IOException {
            if (raw == null || raw.isEmpty()) {
                return;
            }
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                String k = eq < 0 ? pair : pair.substring(0, eq);
                add(unescape(k, cs), eq < 0 ? "" : unescape(pair.substring(eq + 1), cs));
            }
        }

        /** Percent-decoded text in cs; bytes that are not valid there are read as GBK (the app's searches send GBK). */
        private static String unescape(String s, Charset cs) throws IOException {
            byte[] b = URLDecoder.decode(s, "ISO-8859-1").getBytes("ISO-8859-1");
            try {
                return cs.newDecoder().decode(ByteBuffer.wrap(b)).toString();
            } catch (CharacterCodingException e) {
                return new String(b, "GBK");
            }
        }

        private void multipart(byte[] body, byte[] boundary, Charset cs) {
            int at = indexOf(body, boundary, 0);
            while (at >= 0) {
                int start = at + boundary.length + 2;
                int next = indexOf(body, boundary, start);
                int head = indexOf(body, "\r\n\r\n".getBytes(UTF8), start);
                if (next < 0 || head < 0 || head > next) {
                    return;
                }
                String headers = new String(body, start, head - start, cs);
                byte[] data = new byte[Math.max(0, next - 2 - (head + 4))];
                System.arraycopy(body, head + 4, data, 0, data.length);
                String name = attr(headers, "name", "");
                String fileName = attr(headers, "filename", null);
                Matcher t = Pattern.compile("(?i)Content-Type:\\s*([^\\r\\n]*)").matcher(headers);
                String partType = t.find() ? t.group(1) : "";
                if (fileName != null) {
                    Upload u = new Upload();
                    u.fileName = fileName;
                    u.type = partType;
                    u.data = data;
                    files.put(name, u);
                } else {
                    add(name, new String(data, Charset.forName(attr(partType, "charset", cs.name()))));
                }
                at = next;
            }
        }
    }

    /** The value of name=value or name="value" in a header, or the default. */
    static String attr(String header, String name, String dflt) {
        Matcher m = Pattern.compile("(?:^|[;,\\s\\[])" + name + "=(\"([^\"]*)\"|[^;,\\s\\]]*)").matcher(header);
        return m.find() ? (m.group(2) != null ? m.group(2) : m.group(1)) : dflt;
    }

    static int indexOf(byte[] a, byte[] b, int from) {
        for (int i = from; i <= a.length - b.length; i++) {
            int j = 0;
            while (j < b.length && a[i + j] == b[j]) {
                j++;
            }
            if (j == b.length) {
                return i;
            }
        }
        return -1;
    }
}
