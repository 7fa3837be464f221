/*
 * Runs a local HTTP server that picks its reply by path suffix and records every request in order.
 * Login always returns the one fixed token. Search returns two entries whose file ids 1 and 2
 * index LANGUAGES. Download needs that token as a Bearer header and turns the file id into a link
 * under /files/. That link then serves a SubRip body with one cue.
 */
package standins;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the subtitle service, a sign-in service: one small server on 127.0.0.1. The login
 * (POST api/v1/login) hands out a session token; the search (GET api/v1/subtitles?query=name) finds
 * two subtitles for any name, English and Spanish, one file each; the download request
 * (POST api/v1/download with {"file_id": n} and "Authorization: Bearer token") answers the link of
 * that file, which it serves as SubRip text with the name in its cue. The app's subtitle host is
 * pointed here through api.ApiClientFactory.subtitleUrl.
 */
public final class SubtitleServer {
    static final String TOKEN = "subtitle-session-1";
    static final String[] LANGUAGES = {"en", "es"};

    private final HttpServer server;
    /** Each request received, as "METHOD path?query", in order. */
    public final List<String> requests = Collections.synchronizedList(new ArrayList<>());

    private SubtitleServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** Starts the stand-in on 127.0.0.1 (port 0: any free port). */
    public static SubtitleServer start(int port) throws IOException {
        return new SubtitleServer(port);
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        SubtitleServer subtitles = start(args.length > 0 ? Integer.parseInt(args[0]) : 8092);
        System.out.println("subtitle stand-in on " + subtitles.url());
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            String path = exchange.getRequestURI().getPath();
            String query = exchange.getRequestURI().getRawQuery();
            requests.add(exchange.getRequestMethod() + " " + path + "?" + query);
            String auth = exchange.getRequestHeaders().getFirst("Authorization");
            if (path.endsWith("/api/v1/login")) {
                PanelServer.send(exchange, 200, "application/json", "{\"token\":\"" + TOKEN + "\",\"status\":200}");
            } else if (path.endsWith("/api/v1/subtitles")) {
                String name = param(query, "query");
                StringBuilder data = new StringBuilder();
                for (int i = 0; i < LANGUAGES.length; i++) {
                    data.append(i == 0 ? "" : ",").append("{\"attributes\":{\"language\":\"").append(LANGUAGES[i])
                            .append("\",\"release\":\"").append(name.replace("\"", "")).append("\",\"files\":[{\"file_id\":")
                            .append(i + 1).append(",\"file_name\":\"").append(LANGUAGES[i]).append(".srt\"}]}}");
                }
                PanelServer.send(exchange, 200, "application/json", "{\"data\":[" + data + "]}");
            } else if (path.endsWith("/api/v1/download")) {
                Matcher id = Pattern.compile("\"file_id\"\\s*:\\s*(\\d+)").matcher(body);
                if (!("Bearer " + TOKEN).equals(auth)) {
                    PanelServer.send(exchange, 401, "application/json", "{\"message\":\"not signed in\"}");
                } else if (!id.find() || Integer.parseInt(id.group(1)) > LANGUAGES.length) {
                    PanelServer.send(exchange, 404, "application/json", "{\"message\":\"no such file\"}");
                } else {
                    String file = LANGUAGES[Integer.parseInt(id.group(1)) - 1] + ".srt";
                    PanelServer.send(exchange, 200, "application/json",
                            "{\"link\":\"" + url() + "/files/" + file + "\",\"file_name\":\"" + file + "\"}");
                }
            } else if (path.startsWith("/files/") && path.endsWith(".srt")) {
                String language = path.substring(7, path.length() - 4);
                PanelServer.send(exchange, 200, "application/x-subrip",
                        "1\n00:00:00,000 --> 01:00:00,000\nSubtitle " + language + "\n\n");
            } else {
                PanelServer.send(exchange, 404, "text/plain", "not found");
            }
        } finally {
            exchange.close();
        }
    }

    private static String param(String query, String name) {
        for (String pair : String.valueOf(query).split("&")) {
            if (pair.startsWith(name + "=")) {
                return URLDecoder.decode(pair.substring(name.length() + 1), StandardCharsets.UTF_8);
            }
        }
        return "";
    }
}
