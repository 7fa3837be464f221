/*
 * Serves one fixed account and the fixed tables below. Only the times (login expiry and the EPG
 * hours) follow the clock, and no request changes any data. Logo and apk paths get the same
 * Placeholder.png call or the same APK bytes, whatever file they name.
 */
package standins;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

/**
 * Stand-in for the IPTV panel (an Xtream-style server that can't be had here): a small server on
 * 127.0.0.1 with its own data set (live categories and channels, movies, one series with two seasons,
 * EPG with archive). It serves player_api.php (login info, categories, streams by category, VOD info,
 * series info, short EPG, the catch-up table), get.php (M3U of the same data), the stream paths
 * /live|movie|series/user/pass/id.ext, /timeshift/... and channel logos. Every answer is computed from
 * the data; user and password are checked. /apk/... serves a small stand-in update apk (APK) for the
 * app's update download.
 */
public final class PanelServer {
    public static final String USER = "demo";
    public static final String PASS = "secret";

    // category id, name
    static final String[][] LIVE_CATEGORIES = {{"1", "News"}, {"2", "Sports"}, {"3", "Kids"}};
    static final String[][] VOD_CATEGORIES = {{"10", "Action"}, {"11", "Comedy"}, {"12", "Adult XXX"}};
    static final String[][] SERIES_CATEGORIES = {{"20", "Drama"}};
    // stream id, name, category id, epg id, archive
    static final String[][] CHANNELS = {{"101", "News One", "1", "news1", "1"}, {"102", "News Two", "1", "news2", "0"},
            {"201", "Sport One", "2", "sport1", "1"}, {"202", "Sport Two", "2", "sport2", "0"}, {"301", "Kids One", "3", "kids1", "0"}};
    // stream id, name, category id, extension, year, plot
    static final String[][] MOVIES = {{"1001", "Fast Road", "10", "mp4", "2019", "A driver races across the desert."},
            {"1002", "Night Chase", "10", "mkv", "2021", "A chase through the city at night."},
            {"1101", "Funny Days", "11", "mp4", "2018", "Two friends and a very long summer."},
            {"1201", "Late Night", "12", "mp4", "2020", "For adults only."}};
    // series id, name, category id
    static final String[][] SERIES = {{"2001", "The Harbor", "20"}};
    // episode id, series id, season, episode number, title, extension
    static final String[][] EPISODES = {{"5001", "2001", "1", "1", "Arrival", "mp4"}, {"5002", "2001", "1", "2", "Storm", "mp4"},
            {"5003", "2001", "2", "1", "Return", "mkv"}, {"5004", "2001", "2", "2", "Lighthouse", "mkv"}};

    /** The stand-in update apk: a zip signature followed by filler bytes (not installable). */
    public static final byte[] APK = new byte[6000];
    static {
        APK[0] = 'P';
        APK[1] = 'K';
        APK[2] = 3;
        APK[3] = 4;
    }

    private final HttpServer server;
    private final Gson gson = new Gson();

    private PanelServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** Starts the panel on 127.0.0.1 (port 0: any free port). */
    public static PanelServer start(int port) throws IOException {
        return new PanelServer(port);
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        PanelServer panel = start(args.length > 0 ? Integer.parseInt(args[0]) : 8090);
        System.out.println("panel stand-in on " + panel.url() + " (user " + USER + ", password " + PASS + ")");
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
            if (path.endsWith("/player_api.php")) {
                playerApi(exchange, query);
            } else if (path.endsWith("/get.php")) {
                if (!authorized(query)) { send(exchange, 401, "text/plain", "unauthorized"); return; }
                // The type and output parameters of get.php are ignored: live entries always end
                // in .ts, whereas a panel follows output=m3u8 or ts.
                send(exchange, 200, "audio/x-mpegurl", m3u(base(exchange)));
            } else if (path.startsWith("/logo/")) {
                send(exchange, 200, "image/png", Placeholder.png(0xFF2266AA));
            } else if (path.startsWith("/apk/")) {
                send(exchange, 200, "application/vnd.android.package-archive", APK);
            } else if (path.matches("/(live|movie|series|timeshift)/.*")) {
                stream(exchange, path);
            } else {
                send(exchange, 404, "text/plain", "not found");
            }
        } finally {
            exchange.close();
        }
    }

    private static boolean authorized(Map<String, String> query) {
        return USER.equals(query.get("username")) && PASS.equals(query.get("password"));
    }

    private void playerApi(HttpExchange exchange, Map<String, String> q) throws IOException {
        String base = base(exchange);
        Object answer;
        if (!authorized(q)) {
            answer = map("user_info", map("auth", 0));
        } else {
            String action = q.getOrDefault("action", "");
            switch (action) {
                case "": answer = login(base); break;
                case "get_live_categories": answer = categories(LIVE_CATEGORIES); break;
                case "get_vod_categories": answer = categories(VOD_CATEGORIES); break;
                case "get_series_categories": answer = categories(SERIES_CATEGORIES); break;
                case "get_live_streams": answer = channels(base, q.get("category_id")); break;
                case "get_vod_streams": answer = movies(base, q.get("category_id")); break;
                case "get_series": answer = series(base, q.get("category_id")); break;
                case "get_vod_info": answer = vodInfo(base, q.get("vod_id")); break;
                case "get_series_info": answer = seriesInfo(base, q.get("series_id")); break;
                // A limit parameter is ignored here. The short EPG always holds three programmes
                // (the one on air and the next two), where an Xtream panel returns up to limit
                // entries.
                case "get_short_epg": answer = map("epg_listings", epg(q.get("stream_id"), false)); break;
                case "get_simple_data_table": answer = map("epg_listings", epg(q.get("stream_id"), true)); break;
                default: send(exchange, 400, "application/json", "{\"error\":\"unknown action\"}"); return;
            }
        }
        send(exchange, 200, "application/json", gson.toJson(answer));
    }

    private static Map<String, Object> login(String base) {
        long now = System.currentTimeMillis() / 1000;
        Map<String, Object> user = map("username", USER, "password", PASS, "message", "", "auth", 1, "status", "Active",
                "exp_date", String.valueOf(now + 30L * 86400), "is_trial", "0", "active_cons", "0",
                "created_at", String.valueOf(now - 100L * 86400), "max_connections", "2");
        user.put("allowed_output_formats", new String[]{"m3u8", "ts"});
        Map<String, Object> server = map("url", base.replaceFirst("^http://", "").replaceFirst(":\\d+$", ""),
                "port", base.replaceFirst("^.*:", ""), "server_protocol", "http", "timezone", "UTC", "timestamp_now", now);
        return map("user_info", user, "server_info", server);
    }

    private static List<Object> categories(String[][] table) {
        List<Object> list = new ArrayList<>();
        for (String[] c : table) list.add(map("category_id", c[0], "category_name", c[1], "parent_id", 0));
        return list;
    }

    private static String categoryName(String[][] table, String id) {
        for (String[] c : table) if (c[0].equals(id)) return c[1];
        return "";
    }

    private static List<Object> channels(String base, String category) {
        List<Object> list = new ArrayList<>();
        int num = 0;
        for (String[] c : CHANNELS) {
            num++;
            if (category != null && !category.equals(c[2])) continue;
            list.add(map("num", num, "name", c[1], "stream_type", "live", "stream_id", Integer.parseInt(c[0]),
                    "stream_icon", base + "/logo/" + c[0] + ".png", "epg_channel_id", c[3], "added", "1700000000",
                    "category_id", c[2], "category_name", categoryName(LIVE_CATEGORIES, c[2]),
                    "tv_archive", Integer.parseInt(c[4]), "tv_archive_duration", c[4].equals("1") ? 3 : 0, "direct_source", ""));
        }
        return list;
    }

    private static List<Object> movies(String base, String category) {
        List<Object> list = new ArrayList<>();
        int num = 0;
        for (String[] m : MOVIES) {
            num++;
            if (category != null && !category.equals(m[2])) continue;
            list.add(map("num", num, "name", m[1], "stream_type", "movie", "stream_id", Integer.parseInt(m[0]),
                    "stream_icon", base + "/logo/" + m[0] + ".png", "rating", "7.5", "rating_5based", 3.8, "added", "17000000" + num,
                    "category_id", m[2], "category_name", categoryName(VOD_CATEGORIES, m[2]), "container_extension", m[3], "direct_source", ""));
        }
        return list;
    }

    private static Map<String, Object> seriesEntry(String base, String[] s, int num) {
        return map("num", num, "name", s[1], "series_id", Integer.parseInt(s[0]), "cover", base + "/logo/" + s[0] + ".png",
                "plot", "Life in a small harbour town.", "cast", "Ana Lopez, Ben Hart", "director", "Carla Diaz", "genre", "Drama",
                "releaseDate", "2022-03-01", "rating", "8", "rating_5based", 4, "backdrop_path", new String[]{base + "/logo/" + s[0] + "b.png"},
                "youtube_trailer", "Harbor1Trlr", "episode_run_time", "45", "category_id", s[2], "category_name", categoryName(SERIES_CATEGORIES, s[2]),
                "last_modified", "1700000000");
    }

    private static List<Object> series(String base, String category) {
        List<Object> list = new ArrayList<>();
        int num = 0;
        for (String[] s : SERIES) {
            num++;
            if (category == null || category.equals(s[2])) list.add(seriesEntry(base, s, num));
        }
        return list;
    }

    private static Object vodInfo(String base, String id) {
        for (String[] m : MOVIES) {
            if (!m[0].equals(id)) continue;
            Map<String, Object> info = map("movie_image", base + "/logo/" + m[0] + ".png", "cover_big", base + "/logo/" + m[0] + ".png",
                    "tmdb_id", "9" + m[0], "backdrop_path", new String[]{base + "/logo/" + m[0] + "b.png"}, "youtube_trailer", "dQw4w9WgXcQ",
                    "genre", categoryName(VOD_CATEGORIES, m[2]), "plot", m[5], "description", m[5], "cast", "Ana Lopez, Ben Hart",
                    "actors", "Ana Lopez, Ben Hart", "rating", "7.5", "director", "Carla Diaz", "releasedate", m[4] + "-05-01",
                    "duration_secs", 5400, "duration", "01:30:00", "age", "12", "country", "ES", "rating_mpaa", "PG-13");
            return map("info", info, "movie_data", map("stream_id", Integer.parseInt(m[0]), "name", m[1], "category_id", m[2],
                    "container_extension", m[3]));
        }
        return map("info", new LinkedHashMap<>(), "movie_data", new LinkedHashMap<>());
    }

    private static Object seriesInfo(String base, String id) {
        for (int i = 0; i < SERIES.length; i++) {
            String[] s = SERIES[i];
            if (!s[0].equals(id)) continue;
            List<Object> seasons = new ArrayList<>();
            Map<String, List<Object>> episodes = new LinkedHashMap<>();
            for (String[] e : EPISODES) {
                if (!e[1].equals(id)) continue;
                List<Object> season = episodes.get(e[2]);
                if (season == null) {
                    season = new ArrayList<>();
                    episodes.put(e[2], season);
                    seasons.add(map("season_number", Integer.parseInt(e[2]), "name", "Season " + e[2], "id", Integer.parseInt(e[2]),
                            "cover", base + "/logo/" + s[0] + ".png", "air_date", "2022-03-01"));
                }
                season.add(map("id", e[0], "episode_num", Integer.parseInt(e[3]), "title", s[1] + " S0" + e[2] + "E0" + e[3] + " " + e[4],
                        "container_extension", e[5], "season", Integer.parseInt(e[2]),
                        "info", map("duration_secs", 2700, "duration", "00:45:00", "plot", e[4], "movie_image", base + "/logo/" + e[0] + ".png")));
            }
            for (Object season : seasons) {
                @SuppressWarnings("unchecked") Map<String, Object> m = (Map<String, Object>) season;
                m.put("episode_count", episodes.get(String.valueOf(m.get("season_number"))).size());
            }
            return map("seasons", seasons, "info", seriesEntry(base, s, i + 1), "episodes", episodes);
        }
        return map("seasons", new ArrayList<>(), "info", new LinkedHashMap<>(), "episodes", new LinkedHashMap<>());
    }

    /**
     * Hourly programmes from three hours ago to three hours ahead; past ones have an archive where the channel keeps one.
     * The short EPG (now/next) starts with the programme on air, as an Xtream panel's does.
     */
    static List<Object> epg(String streamId, boolean table) {
        List<Object> list = new ArrayList<>();
        String[] channel = null;
        for (String[] c : CHANNELS) if (c[0].equals(streamId)) channel = c;
        if (channel == null) return list;
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        long now = System.currentTimeMillis() / 1000;
        long hour = now - now % 3600;
        for (int i = table ? -3 : 0; i < 3; i++) {
            long start = hour + i * 3600L, stop = start + 3600;
            String title = channel[1] + " at " + format.format(new Date(start * 1000)).substring(11, 16);
            Map<String, Object> p = map("id", streamId + i, "epg_id", channel[3], "channel_id", channel[3], "lang", "en",
                    "title", b64(title), "description", b64("Programme " + (i + 4) + " of " + channel[1] + "."),
                    "start", format.format(new Date(start * 1000)), "end", format.format(new Date(stop * 1000)),
                    "start_timestamp", String.valueOf(start), "stop_timestamp", String.valueOf(stop));
            if (table) {
                p.put("now_playing", start <= now && now < stop ? 1 : 0);
                p.put("has_archive", stop <= now && channel[4].equals("1") ? 1 : 0);
            }
            list.add(p);
        }
        return list;
    }

    static String m3u(String base) {
        StringBuilder out = new StringBuilder("#EXTM3U\n");
        for (String[] c : CHANNELS) entry(out, c[3], c[1], base + "/logo/" + c[0] + ".png", categoryName(LIVE_CATEGORIES, c[2]),
                base + "/live/" + USER + "/" + PASS + "/" + c[0] + ".ts");
        for (String[] m : MOVIES) entry(out, "", m[1], base + "/logo/" + m[0] + ".png", categoryName(VOD_CATEGORIES, m[2]),
                base + "/movie/" + USER + "/" + PASS + "/" + m[0] + "." + m[3]);
        for (String[] e : EPISODES) {
            String[] s = SERIES[0];
            entry(out, "", s[1] + " S0" + e[2] + " E0" + e[3], base + "/logo/" + s[0] + ".png", categoryName(SERIES_CATEGORIES, s[2]),
                    base + "/series/" + USER + "/" + PASS + "/" + e[0] + "." + e[5]);
        }
        return out.toString();
    }

    private static void entry(StringBuilder out, String id, String name, String logo, String group, String url) {
        out.append("#EXTINF:-1 tvg-id=\"").append(id).append("\" tvg-name=\"").append(name).append("\" tvg-logo=\"").append(logo)
                .append("\" group-title=\"").append(group).append("\",").append(name).append('\n').append(url).append('\n');
    }

    /**
     * Only the user and password in the path are checked. The stream id, the extension and the
     * timeshift fields are ignored, so every stream gets the same short MPEG-TS body typed
     * video/mp2t, a .mp4 or .mkv movie included. A panel sends the item's own media.
     */
    private static void stream(HttpExchange exchange, String path) throws IOException {
        String[] parts = path.split("/");
        if (parts.length < 5 || !USER.equals(parts[2]) || !PASS.equals(parts[3])) {
            send(exchange, 403, "text/plain", "forbidden");
            return;
        }
        // A few null MPEG-TS packets: enough for a player to open the stream.
        byte[] body = new byte[188 * 16];
        for (int i = 0; i < body.length; i += 188) {
            body[i] = 0x47;
            body[i + 1] = 0x1F;
            body[i + 2] = (byte) 0xFF;
            body[i + 3] = 0x10;
        }
        if (parts[1].equals("live")) System.arraycopy(LIVE_TRACKS, 0, body, 0, LIVE_TRACKS.length);
        send(exchange, 200, "video/mp2t", body);
    }

    /**
     * The head of a live stream: MPEG-TS tables naming two audio streams (eng, spa) and DVB subtitles in the same
     * two languages, and one MPEG audio frame header per audio stream, so that a player can list the tracks.
     */
    static final byte[] LIVE_TRACKS = liveTracks();

    private static byte[] liveTracks() {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        tsPacket(out, 0, section(0x00, 0, 1, 0xC1, 0, 0, 0, 1, 0xE1, 0x00));
        tsPacket(out, 0x100, section(0x02, 0, 1, 0xC1, 0, 0, 0xE1, 0x01, 0xF0, 0,
                0x03, 0xE1, 0x01, 0xF0, 6, 0x0A, 4, 'e', 'n', 'g', 0,
                0x03, 0xE1, 0x02, 0xF0, 6, 0x0A, 4, 's', 'p', 'a', 0,
                0x06, 0xE1, 0x03, 0xF0, 18, 0x59, 16, 'e', 'n', 'g', 0x10, 0, 1, 0, 1, 's', 'p', 'a', 0x10, 0, 2, 0, 2));
        for (int pid = 0x101; pid <= 0x102; pid++) {
            tsPacket(out, pid, bytes(0, 0, 1, 0xC0, 0, 14, 0x80, 0x80, 5, 0x21, 0, 1, 0, 1, 0xFF, 0xFD, 0x80, 0xC0, 0, 0));
        }
        return out.toByteArray();
    }

    /** A PSI section: table id, length, the given fields, then the MPEG CRC-32; with the pointer field in front. */
    private static byte[] section(int tableId, int... fields) {
        byte[] s = new byte[fields.length + 8];
        s[1] = (byte) tableId;
        s[2] = (byte) (0xB0 | ((fields.length + 4) >> 8));
        s[3] = (byte) (fields.length + 4);
        for (int i = 0; i < fields.length; i++) s[i + 4] = (byte) fields[i];
        int crc = 0xFFFFFFFF;
        for (int i = 1; i < s.length - 4; i++) {
            crc ^= (s[i] & 0xFF) << 24;
            for (int bit = 0; bit < 8; bit++) crc = crc < 0 ? (crc << 1) ^ 0x04C11DB7 : crc << 1;
        }
        for (int i = 0; i < 4; i++) s[s.length - 4 + i] = (byte) (crc >>> (24 - 8 * i));
        return s;
    }

    private static byte[] bytes(int... values) {
        byte[] b = new byte[values.length];
        for (int i = 0; i < values.length; i++) b[i] = (byte) values[i];
        return b;
    }

    /** One 188-byte packet starting a payload unit; the adaptation field fills what the payload leaves free. */
    private static void tsPacket(java.io.ByteArrayOutputStream out, int pid, byte[] payload) {
        int fill = 184 - payload.length;
        out.write(0x47);
        out.write(0x40 | (pid >> 8));
        out.write(pid & 0xFF);
        out.write(0x30);
        out.write(fill - 1);
        if (fill > 1) out.write(0);
        for (int i = 2; i < fill; i++) out.write(0xFF);
        out.write(payload, 0, payload.length);
    }

    private static String base(HttpExchange exchange) {
        return "http://127.0.0.1:" + exchange.getLocalAddress().getPort();
    }

    private static String b64(String text) {
        return Base64.getEncoder().encodeToString(text.getBytes(StandardCharsets.UTF_8));
    }

    static Map<String, Object> map(Object... pairs) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < pairs.length; i += 2) map.put((String) pairs[i], pairs[i + 1]);
        return map;
    }

    static Map<String, String> query(String raw) {
        Map<String, String> map = new LinkedHashMap<>();
        if (raw == null) return map;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq <= 0) continue;
            map.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return map;
    }

    static void send(HttpExchange exchange, int status, String type, String body) throws IOException {
        send(exchange, status, type, body.getBytes(StandardCharsets.UTF_8));
    }

    static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
