// Replacement of the question server: a small HTTP server on this machine that serves a questions
// JSON file at the port and path of the app's question_url. The tests start it.
package questionserver;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

public final class QuestionServer {

    public static final String QUESTIONS = "stubs/questions.json";

    private static HttpServer server;
    private static volatile Path file;

    // Serves the file at questionUrl, starting the server on the first call
    public static synchronized void serve(String questionUrl, String path) throws IOException {
        file = Paths.get(path);
        if (server != null) {
            return;
        }
        URI uri = URI.create(questionUrl);
        server = HttpServer.create(new InetSocketAddress(uri.getHost(), uri.getPort()), 0);
        server.createContext(uri.getPath(), exchange -> {
            byte[] body = Files.readAllBytes(file);
            exchange.getResponseHeaders().set("Content-Type", "application/json");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
    }
}
