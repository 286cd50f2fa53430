// Stand-in for the app's catalogue server (https://api.example/apps/android/<language>/api.php),
// written from the app's calls and its Gson models. It serves HTTPS on 127.0.0.1:443, one instance
// per JVM; the JVM finds api.example through stubs/server/hosts and trusts the key pair the build
// makes. Each <language> folder of the data root holds catalogue.json (about, banners, categories,
// videos) and the files it names (images, HLS playlists and segments).
package catalogue;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicReference;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class CatalogueServer {

    private static final String PREFIX = "/apps/android/";
    /** Where the running server reads from, kept in the system properties: Robolectric loads this
     * class once per sandbox, but the JVM has one server. */
    private static final String ROOT = "catalogue.root";

    private CatalogueServer() {
    }

    /** Serves the catalogue folders under dataRoot, starting the server on first use. */
    @SuppressWarnings("unchecked")
    public static void serve(Path dataRoot) throws Exception {
        synchronized (System.getProperties()) {
            AtomicReference<Path> root = (AtomicReference<Path>) System.getProperties().get(ROOT);
            if (root == null) {
                root = new AtomicReference<>();
                start(root);
                System.getProperties().put(ROOT, root);
            }
            root.set(dataRoot);
        }
    }

    private static void start(AtomicReference<Path> root) throws Exception {
        char[] password = System.getProperty("catalogue.keystore.password", "changeit").toCharArray();
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(System.getProperty("catalogue.keystore"))) {
            keys.load(in, password);
        }
        KeyManagerFactory factory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        factory.init(keys, password);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(factory.getKeyManagers(), null, null);
        HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(context));
        server.setExecutor(Executors.newFixedThreadPool(4));
        server.createContext("/", exchange -> handle(exchange, root.get()));
        server.start();
    }

    /** The sample catalogue shipped in stubs/server/data. */
    public static Path sampleData() {
        return Paths.get(System.getProperty("catalogue.sample", "stubs/server/data"));
    }

    private static void handle(HttpExchange exchange, Path root) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            Path file = path.startsWith(PREFIX) ? root.resolve(path.substring(PREFIX.length())).normalize() : null;
            if (file == null || !file.startsWith(root)) {
                send(exchange, 404, "text/plain", new byte[0]);
            } else if (file.getFileName().toString().equals("api.php")) {
                Path catalogue = file.resolveSibling("catalogue.json");
                if (!Files.isRegularFile(catalogue)) {
                    send(exchange, 404, "text/plain", new byte[0]);
                    return;
                }
                JsonObject data = JsonParser.parseString(Files.readString(catalogue)).getAsJsonObject();
                JsonObject body = new JsonObject();
                body.add("VIMEO_APP", answer(data, exchange.getRequestURI().getQuery()));
                send(exchange, 200, "application/json", body.toString().getBytes(StandardCharsets.UTF_8));
            } else if (Files.isRegularFile(file)) {
                send(exchange, 200, type(file), Files.readAllBytes(file));
            } else {
                send(exchange, 404, "text/plain", new byte[0]);
            }
        } finally {
            exchange.close();
        }
    }

    private static JsonArray answer(JsonObject data, String query) {
        if (query == null) return data.getAsJsonArray("about");
        if (query.equals("home_banner")) return data.getAsJsonArray("banners");
        if (query.equals("cat_list")) return data.getAsJsonArray("categories");
        JsonArray videos = new JsonArray();
        if (query.startsWith("cat_id=")) {
            String cid = query.substring("cat_id=".length());
            for (JsonElement video : data.getAsJsonArray("videos")) {
                if (cid.equals(video.getAsJsonObject().get("cid").getAsString())) videos.add(video);
            }
        }
        return videos;
    }

    private static String type(Path file) {
        String name = file.getFileName().toString();
        if (name.endsWith(".m3u8")) return "application/vnd.apple.mpegurl";
        if (name.endsWith(".vtt")) return "text/vtt";
        if (name.endsWith(".mp3")) return "audio/mpeg";
        if (name.endsWith(".png")) return "image/png";
        return "application/octet-stream";
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
