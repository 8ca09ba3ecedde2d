/*
 * A plain stand-in for the ad server, not the real service: a small local HTTP server for the demo
 * run and the tests. It serves the files of a folder (video configs, each template's com.json,
 * placeholder images, the ad page), answers the version check with the MD5 of each button image
 * that it serves under res/, and records every request it gets, so a run can show the reports.
 */
package adserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

public class AdServerStub {
    /* the port that the demo's settings point at */
    public static final int PORT = 8765;
    private static AdServerStub shared;

    private final File root;
    private final List<String> requests = new ArrayList<>();

    public AdServerStub(int port, File root) throws IOException {
        this.root = root;
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /* the one on PORT serving stubs/www, started on first use */
    public static synchronized AdServerStub shared() throws IOException {
        if (shared == null) {
            shared = new AdServerStub(PORT, new File("stubs/www"));
        }
        return shared;
    }

    /* every request so far, path and query */
    public synchronized List<String> requests() {
        return new ArrayList<>(requests);
    }

    /* the monitor requests so far */
    public List<String> reports() {
        return requests().stream().filter(r -> r.startsWith("/monitor")).toList();
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        synchronized (this) {
            requests.add(exchange.getRequestURI().toString());
        }
        int status = 200;
        String type = "text/plain";
        byte[] body;
        File file = new File(root, path);
        if (path.equals("/appsource/checkver.php")) {
            type = "application/json";
            body = versionCheck("http://" + exchange.getRequestHeaders().getFirst("Host") + "/res/");
        } else if (path.equals("/monitor")) {
            body = "ok".getBytes(StandardCharsets.UTF_8);
        } else if (!path.contains("..") && file.isFile()) {
            type = path.endsWith(".png") ? "image/png" : path.endsWith(".json") ? "application/json" : "text/html";
            body = Files.readAllBytes(file.toPath());
        } else {
            status = 404;
            body = ("not found: " + path).getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }

    /* {"url": where the images are, and for each image under res/ its name and MD5} */
    private byte[] versionCheck(String url) throws IOException {
        StringBuilder json = new StringBuilder("{\"url\": \"" + url + "\"");
        File[] images = new File(root, "res").listFiles();
        for (File image : images == null ? new File[0] : images) {
            json.append(", \"").append(image.getName()).append("\": \"").append(md5(Files.readAllBytes(image.toPath()))).append('"');
        }
        return json.append('}').toString().getBytes(StandardCharsets.UTF_8);
    }

    private static String md5(byte[] data) {
        try {
            return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(data)));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
