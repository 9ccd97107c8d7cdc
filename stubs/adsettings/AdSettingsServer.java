/*
 * Stand-in for the ad settings server at dictionary-api.example, which can't be had here: it
 * serves the settings file kept beside it over HTTP on this machine. stubs/hosts, handed to the
 * test JVM by the pom, points that host name at this machine, and the server listens on port 80,
 * as the app's http URL implies.
 */
package adsettings;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;

public class AdSettingsServer {

    private static final String PATH = "/api/offline_dictionary_api_calls.json";
    private static final String FILE = "stubs/adsettings/offline_dictionary_api_calls.json";

    private final HttpServer server;

    public AdSettingsServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 80), 0);
        server.createContext("/", exchange -> {
            if (exchange.getRequestURI().getPath().equals(PATH)) {
                byte[] body = Files.readAllBytes(Paths.get(FILE));
                exchange.getResponseHeaders().set("Content-Type", "application/json");
                exchange.sendResponseHeaders(200, body.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
            } else {
                exchange.sendResponseHeaders(404, -1);
            }
            exchange.close();
        });
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
    }
}
