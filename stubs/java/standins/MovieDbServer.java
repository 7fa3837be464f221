/*
 * Answers come only from the fixed MOVIES, PEOPLE and CAST tables, and the query string is
 * ignored, so no API key or language is checked. Any /3/profile/<x> path gets the same placeholder
 * call, and an unknown movie or person id gets 404 with status_code 34.
 */
package standins;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the movie database service (tmdb.example, an outside service that can't be had
 * here) that the movie screens ask for a movie's cast and a person's movies:
 * GET /3/movie/{tmdb_id}/credits (cast: id, name, character, profile_path) and
 * GET /3/person/{id}/movie_credits (cast: id, title, character, release_date), answered from a
 * small data set that matches the panel stand-in's movies (their VOD info gives tmdb_id "9" +
 * stream id). It has no port of its own: the hosts setting sends every *.example host to one
 * address, so it answers under /3/ on the licence stand-in's server.
 */
public final class MovieDbServer {
    // tmdb id, title, release date
    static final String[][] MOVIES = {{"91001", "Fast Road", "2019-05-01"}, {"91002", "Night Chase", "2021-05-01"},
            {"91101", "Funny Days", "2018-05-01"}, {"91201", "Late Night", "2020-05-01"}};
    // person id, name
    static final String[][] PEOPLE = {{"501", "Ana Lopez"}, {"502", "Ben Hart"}};
    // tmdb id, person id, character
    static final String[][] CAST = {{"91001", "501", "Driver"}, {"91002", "501", "Detective"}, {"91002", "502", "Thief"},
            {"91101", "502", "Tom"}};

    private MovieDbServer() {
    }

    /** Answers one request under /3/. */
    public static void handle(HttpExchange exchange) throws IOException {
        try {
            String[] parts = exchange.getRequestURI().getPath().split("/");
            String base = "http://127.0.0.1:" + exchange.getLocalAddress().getPort();
            if (parts.length == 4 && parts[2].equals("profile")) {
                PanelServer.send(exchange, 200, "image/png", Placeholder.png(0xFF884422));
            } else if (parts.length == 5 && parts[2].equals("movie") && parts[4].equals("credits") && row(MOVIES, 0, parts[3]) != null) {
                List<Object> cast = new ArrayList<>();
                for (String[] c : CAST) {
                    if (!c[0].equals(parts[3])) continue;
                    // profile_path here is a full URL on this server, whereas the movie database
                    // gives a path to be joined to its image base URL.
                    cast.add(PanelServer.map("id", Integer.parseInt(c[1]), "name", row(PEOPLE, 0, c[1])[1], "character", c[2],
                            "profile_path", base + "/3/profile/" + c[1] + ".png"));
                }
                send(exchange, PanelServer.map("id", Integer.parseInt(parts[3]), "cast", cast));
            } else if (parts.length == 5 && parts[2].equals("person") && parts[4].equals("movie_credits") && row(PEOPLE, 0, parts[3]) != null) {
                List<Object> cast = new ArrayList<>();
                for (String[] c : CAST) {
                    if (!c[1].equals(parts[3])) continue;
                    String[] movie = row(MOVIES, 0, c[0]);
                    cast.add(PanelServer.map("id", Integer.parseInt(movie[0]), "title", movie[1], "character", c[2], "release_date", movie[2]));
                }
                send(exchange, PanelServer.map("id", Integer.parseInt(parts[3]), "cast", cast));
            } else {
                PanelServer.send(exchange, 404, "application/json", "{\"status_code\":34,\"status_message\":\"not found\"}");
            }
        } finally {
            exchange.close();
        }
    }

    private static String[] row(String[][] table, int column, String value) {
        for (String[] r : table) if (r[column].equals(value)) return r;
        return null;
    }

    private static void send(HttpExchange exchange, Object answer) throws IOException {
        PanelServer.send(exchange, 200, "application/json", new Gson().toJson(answer));
    }
}
