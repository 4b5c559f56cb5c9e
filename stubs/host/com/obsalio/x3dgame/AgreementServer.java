// The host's part, not the project's code: a local stand-in for the server that hosts the agreement
// texts. Serves stubs/agreement/*.html at the paths of X3dGameConstants' URLs and points the JVM's
// http proxy at itself, so the app's URLs stay unchanged. In the app's package so that the tests
// there use it as they are.
package com.obsalio.x3dgame;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;

public class AgreementServer {
    private final HttpServer server;

    private AgreementServer(HttpServer server) {
        this.server = server;
    }

    /** Starts on a free port of 127.0.0.1 and sets http.proxyHost/http.proxyPort to it. */
    public static AgreementServer start() {
        try {
            return new AgreementServer(serve());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static HttpServer serve() throws IOException {
        Path dir = Path.of(System.getProperty("user.dir"), "stubs", "agreement");
        Map<String, Path> files = Map.of(
                new URL(X3dGameConstants.URL_X3D_GAME_USER).getPath(), dir.resolve("user_agreement.html"),
                new URL(X3dGameConstants.URL_X3D_GAME_PRIVACY).getPath(), dir.resolve("user_privacy.html"));
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            Path file = files.get(exchange.getRequestURI().getPath());
            if (file == null) {
                exchange.sendResponseHeaders(404, -1);
            } else {
                byte[] body = Files.readAllBytes(file);
                exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
                exchange.sendResponseHeaders(200, body.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
            }
            exchange.close();
        });
        server.start();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
        return server;
    }

    /** Stops serving; the proxy properties stay, so a later fetch fails as with no network. */
    public void stop() {
        server.stop(0);
    }
}
