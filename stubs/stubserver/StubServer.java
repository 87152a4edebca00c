// Stand-in for the app's backend, music API and lyrics site: one HTTP server on 127.0.0.1:8089
// serving a made-up song catalogue (stubs/stubserver/catalogue.tsv: id, title, duration ms,
// lyrics with lines separated by " / ").
package stubserver;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

public class StubServer {
    private static final byte[] FRAME_HEADER = {(byte) 0xFF, (byte) 0xFB, (byte) 0x90, 0x64};
    private static final List<String[]> songs = new ArrayList<>();
    private static boolean started;

    /**
     * Starts the server once per JVM. A port already in use counts as running: Robolectric may load
     * this class again in another class loader, so the keys are kept in system properties.
     */
    public static synchronized void start() {
        if (started) return;
        try {
            songs.clear();
            for (String line : Files.readAllLines(Paths.get("stubs/stubserver/catalogue.tsv"), StandardCharsets.UTF_8)) {
                if (!line.isEmpty()) songs.add(line.split("\t", -1));
            }
            for (String source : new String[]{"SOUND_CLOUD", "YOUTUBE"}) {
                if (key(source) == null) System.setProperty("stubserver.key." + source, UUID.randomUUID().toString());
            }
            HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 8089), 0);
            server.createContext("/", StubServer::handle);
            // Requests run on the dispatcher thread, which is a daemon because it inherits that
            // from the thread that starts it; the JVM can exit while the server runs.
            Thread starter = new Thread(server::start);
            starter.setDaemon(true);
            starter.start();
            starter.join();
        } catch (BindException e) {
            // Already running in this JVM.
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        started = true;
    }

    /** The key made at start for a source ("SOUND_CLOUD" or "YOUTUBE"). */
    public static String key(String source) {
        return System.getProperty("stubserver.key." + source);
    }

    private static void handle(HttpExchange ex) throws IOException {
        try {
            String[] p = ex.getRequestURI().getPath().split("/");
            Map<String, String> q = query(ex.getRequestURI().getRawQuery());
            String route = p.length > 2 ? p[1] + "/" + p[2] : "";
            List<Object> items = new ArrayList<>();
            if (p.length == 3 && route.equals("api/popular")) {
                for (String[] s : songs) items.add(item("id", s[0], "title", s[1], "duration", Long.parseLong(s[2]), "cacheExpiration", 3600000L));
                json(ex, items);
            } else if (p.length == 4 && route.equals("api/keys")) {
                if (p[3].equals("gizmo")) {
                    for (String source : new String[]{"SOUND_CLOUD", "YOUTUBE"}) items.add(item("id", key(source), "title", source, "cacheExpiration", 3600000L));
                }
                json(ex, items);
            } else if (p.length == 3 && route.equals("api/suggest")) {
                for (String[] s : find(q.get("q"))) if (items.size() < 10) items.add(item("msg", s[1]));
                json(ex, items);
            } else if (p.length >= 4 && p[1].equals("music") && (key(p[2]) == null || !key(p[2]).equals(q.get("key")))) {
                send(ex, 401, "text/plain", "Unauthorized");
            } else if (p.length == 4 && p[1].equals("music") && p[3].equals("search")) {
                for (String[] s : find(q.get("q"))) items.add(item("id", s[0], "title", s[1], "duration", Long.parseLong(s[2])));
                json(ex, items);
            } else if (p.length == 5 && p[1].equals("music") && p[3].equals("stream") && song(p[4]) != null) {
                // About 2 s of silent MPEG-1 Layer III frames (128 kbit/s, 44.1 kHz, 417 bytes).
                byte[] body = new byte[77 * 417];
                for (int i = 0; i < body.length; i += 417) System.arraycopy(FRAME_HEADER, 0, body, i, 4);
                send(ex, 200, "audio/mpeg", body);
            } else if (p.length == 3 && route.equals("lyrics/search")) {
                StringBuilder html = new StringBuilder("<ul class=\"results\">");
                for (String[] s : find(q.get("q"))) {
                    html.append("<li><a class=\"song\" href=\"/lyrics/song/").append(s[0]).append("\">").append(escape(s[1])).append("</a></li>");
                }
                send(ex, 200, "text/html", page("Search", html.append("</ul>").toString()));
            } else if (p.length == 4 && route.equals("lyrics/song") && song(p[3]) != null) {
                String[] s = song(p[3]);
                StringBuilder html = new StringBuilder("<h1>").append(escape(s[1])).append("</h1>");
                if (!s[3].isEmpty()) html.append("<div class=\"lyrics\">").append(escape(s[3]).replace(" / ", "<br>")).append("</div>");
                send(ex, 200, "text/html", page(s[1], html.toString()));
            } else {
                send(ex, 404, "text/plain", "Not found");
            }
        } finally {
            ex.close();
        }
    }

    private static Map<String, String> query(String raw) throws IOException {
        Map<String, String> map = new HashMap<>();
        if (raw == null) return map;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) map.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        return map;
    }

    /** Songs whose title contains the text, ignoring case (Locale.ROOT on both sides). */
    private static List<String[]> find(String text) {
        if (text == null) return Collections.emptyList();
        List<String[]> found = new ArrayList<>();
        for (String[] s : songs) if (s[1].toLowerCase(Locale.ROOT).contains(text.toLowerCase(Locale.ROOT))) found.add(s);
        return found;
    }

    private static String[] song(String id) {
        for (String[] s : songs) if (s[0].equals(id)) return s;
        return null;
    }

    private static Map<String, Object> item(Object... pairs) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < pairs.length; i += 2) map.put((String) pairs[i], pairs[i + 1]);
        return map;
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;").replace("'", "&#39;");
    }

    private static String page(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + escape(title) + "</title></head><body>" + body + "</body></html>";
    }

    private static void json(HttpExchange ex, List<Object> items) throws IOException {
        send(ex, 200, "application/json", new Gson().toJson(Collections.singletonMap("items", items)));
    }

    private static void send(HttpExchange ex, int code, String type, String text) throws IOException {
        send(ex, code, type + "; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }
}
