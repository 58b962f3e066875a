/*
 * Every request reaches handle. It sends the translator's host to translate and serves every other
 * host from files, answering 404 when a file is absent; both paths end in send, which writes the
 * body in pieces with a short pause after each.
 */
package leo.voa.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

/**
 * Stand-in for the news site and the translator, which can't be reached here. One HTTP server on
 * 127.0.0.1 that the JVM's standard proxy settings (http.proxyHost, http.proxyPort) point the
 * app's own URLs at, so no URL in the app changes. It serves the site's pages and audio from
 * stubs/site/HOST/PATH, as a web server does, and answers the translator's Translate requests
 * from the word list stubs/translations.tsv (word, target language, translation).
 */
public class StubServer {

    static final String TRANSLATOR_HOST = "api.microsofttranslator.com";

    /** A body goes out in pieces of this many bytes, a few milliseconds apart, as a network gives them. */
    private static final int PIECE = 512;

    private static HttpServer server;

    private final File root;
    private final Map<String, String> translations = new HashMap<String, String>();

    private StubServer(File root) throws IOException {
        this.root = root;
        List<String> lines = Files.readAllLines(new File(root, "translations.tsv").toPath(), StandardCharsets.UTF_8);
        for (String line : lines) {
            String[] fields = line.split("\t");
            if (fields.length == 3) {
                translations.put(fields[0] + "\t" + fields[1], fields[2]);
            }
        }
    }

    /**
     * Starts the server once for this JVM on a free port of 127.0.0.1, serving from the folder
     * stubs/ under the working directory, and points http.proxyHost and http.proxyPort at it.
     */
    public static synchronized void start() throws IOException {
        if (server == null) {
            final StubServer stub = new StubServer(new File("stubs"));
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            server.createContext("/", exchange -> {
                try {
                    stub.handle(exchange);
                }
                finally {
                    exchange.close();
                }
            });
            // Each request on its own thread, so a second connection is answered while a body is sent.
            server.setExecutor(Executors.newCachedThreadPool());
            server.start();
        }
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
    }

    private void handle(HttpExchange exchange) throws IOException {
        String host = exchange.getRequestHeaders().getFirst("Host").replaceAll(":\\d+$", "");
        if (host.equals(TRANSLATOR_HOST)) {
            translate(exchange);
            return;
        }
        String path = exchange.getRequestURI().getPath();
        File file = new File(new File(new File(root, "site"), host), path.endsWith("/") ? path + "index.html" : path);
        if (!file.isFile()) {
            send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        send(exchange, 200, file.getName().endsWith(".mp3") ? "audio/mpeg" : "text/html; charset=utf-8", Files.readAllBytes(file.toPath()));
    }

    /**
     * GET .../Translate?appId=..&text=WORD&from=en&to=LANG: the translation as the translator's
     * XML string, or status 400 for a word or language the list does not hold.
     */
    private void translate(HttpExchange exchange) throws IOException {
        Map<String, String> query = new HashMap<String, String>();
        String raw = exchange.getRequestURI().getRawQuery();
        for (String pair : (raw == null ? "" : raw).split("&")) {
            int equals = pair.indexOf('=');
            if (equals > 0) {
                query.put(pair.substring(0, equals), URLDecoder.decode(pair.substring(equals + 1), "UTF-8"));
            }
        }
        String text = query.get("text");
        String translation = translations.get((text == null ? "" : text.trim().toLowerCase()) + "\t" + query.get("to"));
        if (translation == null) {
            send(exchange, 400, "text/html", "<html><body>ArgumentException: no translation</body></html>".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String body = "<string xmlns=\"http://schemas.microsoft.com/2003/10/Serialization/\">" + translation + "</string>";
        send(exchange, 200, "application/xml; charset=utf-8", body.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        OutputStream out = exchange.getResponseBody();
        for (int off = 0; off < body.length; off += PIECE) {
            out.write(body, off, Math.min(PIECE, body.length - off));
            out.flush();
            try {
                Thread.sleep(5);
            }
            catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        out.close();
    }
}
