// Stand-in for the radio's servers (http://radio.example/title.php and
// http://stream.radio.example:8000/radio-{32,64,128}.aac), which cannot be reached from here.
// It listens on a loopback port and takes requests in absolute form, so the app reaches it as an
// HTTP proxy (http.proxyHost / http.proxyPort) with its URLs unchanged. GET /title.php serves the
// now-playing JSON read from a data file on each request; GET /radio-N.aac serves a byte stream.
package radio;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

public class RadioServer implements AutoCloseable {
    public static final Path TITLE_FILE = Paths.get("stubs", "radio", "title.json");
    private static final int STREAM_BYTES = 16384;
    private final HttpServer server;

    /** Starts serving on the given loopback port (0 picks a free one), reading titleFile for /title.php. */
    public RadioServer(int port, Path titleFile) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", exchange -> handle(exchange, titleFile));
        server.start();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** Points this JVM's HTTP connections at this server. */
    public RadioServer useAsProxy() {
        System.setProperty("http.proxyHost", server.getAddress().getHostString());
        System.setProperty("http.proxyPort", String.valueOf(port()));
        return this;
    }

    private static void handle(HttpExchange exchange, Path titleFile) throws IOException {
        String path = exchange.getRequestURI().getPath();
        System.out.println("radio: " + exchange.getRequestMethod() + " " + exchange.getRequestURI());
        byte[] body;
        if (path.equals("/title.php")) {
            body = Files.readAllBytes(titleFile);
            exchange.getResponseHeaders().set("Content-Type", "application/json");
        } else if (path.matches("/radio-(32|64|128)\\.aac")) {
            body = new byte[STREAM_BYTES];
            exchange.getResponseHeaders().set("Content-Type", "audio/aac");
        } else {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    @Override
    public void close() {
        server.stop(0);
    }

    /** java -cp target/classes radio.RadioServer [port] [title.json] */
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        Path titleFile = args.length > 1 ? Paths.get(args[1]) : TITLE_FILE;
        System.out.println("radio: serving on 127.0.0.1:" + new RadioServer(port, titleFile).port());
    }
}
