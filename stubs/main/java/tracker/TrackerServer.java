/*
 * Stand-in for the game's server, http://tracker.example (user properties, level events, form
 * posts, level packs and images): a small HTTP server on loopback that the app reaches through the
 * JVM proxy setting (-Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=PORT). It records the method, path
 * and body of each request, answers a GET with the file of that path in its folder (404 when there
 * is none) and any other request with 200 and the body it was sent.
 *
 * Start: java -cp target/classes tracker.TrackerServer PORT FOLDER
 */
package tracker;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class TrackerServer {
    /** One request the server received. */
    public static final class Request {
        public final String method;
        public final String path;
        public final String body;

        Request(String method, String path, String body) {
            this.method = method;
            this.path = path;
            this.body = body;
        }

        @Override
        public String toString() {
            return method + " " + path + " " + body;
        }
    }

    public final List<Request> requests = new CopyOnWriteArrayList<>();
    private final HttpServer server;
    private final File folder;

    /** Starts serving on loopback at this port (0: any free port), with files from the folder. */
    public TrackerServer(int port, File folder) throws IOException {
        this.folder = folder;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        byte[] body = exchange.getRequestBody().readAllBytes();
        Request request = new Request(exchange.getRequestMethod(), path, new String(body, StandardCharsets.UTF_8));
        requests.add(request);
        System.out.println(request);
        int status = 200;
        if (request.method.equals("GET")) {
            File file = new File(folder, path);
            body = file.isFile() ? Files.readAllBytes(file.toPath()) : new byte[0];
            status = file.isFile() ? 200 : 404;
        }
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    public static void main(String[] args) throws IOException {
        TrackerServer server = new TrackerServer(Integer.parseInt(args[0]), new File(args[1]));
        System.out.println("Tracker stand-in on 127.0.0.1:" + server.port() + ", files from " + args[1]);
    }
}
