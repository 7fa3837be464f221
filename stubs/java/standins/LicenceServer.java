/*
 * Answers are fixed and chosen by the path alone, plus action=check_mac on login.php. The request
 * body is read and dropped, and no device, user or password is looked at. So no request is ever
 * accepted, as a real licence server would accept a registered device.
 */
package standins;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the maker's backends, which are licence servers: one small server on 127.0.0.1 that
 * always refuses. Device activation (login.php?action=check_mac) answers "exists": false, the manual
 * login answers no status, the manual-access flag (auth.php?manual_access=1) is false, and app info,
 * playlist registration and the parental-password change (api/...) get 403 with no status. The app's
 * fixed hosts are pointed here through the hosts setting (api.ApiClientFactory.hosts).
 */
public final class LicenceServer {
    private final HttpServer server;
    /** Each request received, as "path?query", in order. */
    public final List<String> requests = Collections.synchronizedList(new ArrayList<>());

    private LicenceServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        // The movie database stand-in shares this address (one hosts setting for every *.example host).
        server.createContext("/3/", MovieDbServer::handle);
        server.start();
    }

    /** Starts the stand-in on 127.0.0.1 (port 0: any free port). */
    public static LicenceServer start(int port) throws IOException {
        return new LicenceServer(port);
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        LicenceServer licence = start(args.length > 0 ? Integer.parseInt(args[0]) : 8091);
        System.out.println("licence stand-in on " + licence.url() + " (refuses every device)");
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            exchange.getRequestBody().readAllBytes();
            String path = exchange.getRequestURI().getPath();
            String query = String.valueOf(exchange.getRequestURI().getRawQuery());
            requests.add(path + "?" + query);
            if (path.endsWith("/login.php") && query.contains("action=check_mac")) {
                PanelServer.send(exchange, 200, "application/json", "{\"exists\":false}");
            } else if (path.endsWith("/login.php")) {
                PanelServer.send(exchange, 200, "application/json", "{\"status\":false,\"message\":\"device not registered\"}");
            } else if (path.endsWith("/auth.php")) {
                PanelServer.send(exchange, 200, "application/json", "{\"manual_access\":false}");
            } else if (path.startsWith("/api/")) {
                PanelServer.send(exchange, 403, "application/json", "{\"status\":null,\"message\":\"device not registered\"}");
            } else {
                PanelServer.send(exchange, 404, "text/plain", "not found");
            }
        } finally {
            exchange.close();
        }
    }
}
