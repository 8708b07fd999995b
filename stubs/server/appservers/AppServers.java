/*
 * Stand-in for the app's servers (the ".example" hosts its code and resources name): one small
 * HTTPS (443) and HTTP (80) server on 127.0.0.1 that answers every endpoint the app calls from the
 * JSON files and images of a data folder (system property "server.data"), filtering them as each
 * endpoint does, and records sign-ups (system property "server.records"). The hosts file and the
 * trust store that point the code's hosts here are made by the build (tools/android-build.py).
 * Robolectric starts it through AppServersPlugin, once per JVM.
 */
package appservers;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;
import java.security.KeyStore;
import java.security.Provider;
import java.security.Security;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class AppServers {
    private static final Gson GSON = new GsonBuilder().serializeNulls().create();
    private final Path data;
    private final Path records;

    AppServers(Path data, Path records) {
        this.data = data;
        this.records = records;
    }

    /** Binds 127.0.0.1:443 and :80 with the given key store; serves until the JVM ends. */
    public static synchronized void start(Path data, Path records, Path keyStore) throws Exception {
        if (System.getProperty("appservers.started") != null) {
            return;
        }
        AppServers servers = new AppServers(data, records);
        // The JDK's TLS initialises once for the whole JVM; with Robolectric's Conscrypt first among
        // the providers that fails, so it initialises here with Conscrypt set aside for a moment.
        Provider[] providers = Security.getProviders();
        int position = 0;
        for (int i = 0; i < providers.length; i++) {
            if (providers[i].getName().equals("Conscrypt")) {
                position = i + 1;
                Security.removeProvider("Conscrypt");
            }
        }
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(keyStore.toFile())) {
            keys.load(in, "changeit".toCharArray());
        }
        KeyManagerFactory factory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        factory.init(keys, "changeit".toCharArray());
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(factory.getKeyManagers(), null, null);
        tls.createSSLEngine().getSession();
        if (position > 0) {
            Security.insertProviderAt(providers[position - 1], position);
        }
        HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 50);
        https.setHttpsConfigurator(new HttpsConfigurator(tls));
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 50);
        for (HttpServer server : new HttpServer[]{https, http}) {
            server.createContext("/", servers::handle);
            server.setExecutor(Executors.newCachedThreadPool(r -> {
                Thread thread = new Thread(r, "app-servers");
                thread.setDaemon(true);
                return thread;
            }));
            server.start();
        }
        System.setProperty("appservers.started", "true");
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String host = exchange.getRequestHeaders().getFirst("Host");
            host = host == null ? "" : host.replaceAll(":\\d+$", "");
            String path = exchange.getRequestURI().getPath();
            Map<String, String> query = params(exchange.getRequestURI().getRawQuery());
            if (exchange.getRequestMethod().equals("POST")) {
                query.putAll(params(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
            }
            if (host.equals("images.example")) {
                Path file = data.resolve("images").resolve(Paths.get(path).getFileName().toString());
                send(exchange, Files.exists(file) ? 200 : 404, Files.exists(file) ? Files.readAllBytes(file) : new byte[0],
                        path.endsWith(".png") ? "image/png" : "image/jpeg");
                return;
            }
            JsonElement answer = answer(host, path, query);
            if (answer == null) {
                send(exchange, 404, "{}".getBytes(StandardCharsets.UTF_8), "application/json");
            } else {
                send(exchange, 200, GSON.toJson(answer).getBytes(StandardCharsets.UTF_8), "application/json");
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(exchange, 500, "{}".getBytes(StandardCharsets.UTF_8), "application/json");
        }
    }

    /** The JSON an endpoint answers, or null for an unknown one. */
    JsonElement answer(String host, String path, Map<String, String> query) throws IOException {
        switch (host) {
            case "home.example":
                if (query.containsKey("lurl")) {
                    return filter(read("videos.json").getAsJsonArray(), "category", query.get("lurl"), true);
                }
                if (query.containsKey("tag")) {
                    return filter(read("videos.json").getAsJsonArray(), "tags", query.get("tag"), true);
                }
                return read("categories.json");
            case "recipes-api.example":
                return filter(read("related.json").getAsJsonArray(), "heading", query.getOrDefault("q", ""), false);
            case "content.example":
                return articles(query.get("id"));
            case "learn.example":
                return plans(query.get("appname"));
            case "console.example":
                return filter(read("courses.json").getAsJsonArray(), "langs", query.getOrDefault("lang", "en"), true);
            case "splash.example":
                return read("splash.json");
            case "languages.example":
                return read("languages.json").getAsJsonObject().get(last(path));
            case "apps.example":
                return read("groups.json");
            case "videos.example":
                return read("app-categories.json").getAsJsonObject().get(last(path));
            case "search.example":
                return filter(read("blogs.json").getAsJsonArray(), "title", query.getOrDefault("query", ""), false);
            case "stories.example":
                return read("stories.json");
            case "appfeeds.example":
                return signup(query);
            default:
                return null;
        }
    }

    private JsonElement read(String name) throws IOException {
        return JsonParser.parseString(new String(Files.readAllBytes(data.resolve(name)), StandardCharsets.UTF_8));
    }

    /** The last path segment; the app writes its parameters there after a "&" without a "?". */
    private static String last(String path) {
        return path.substring(path.lastIndexOf('/') + 1).split("&")[0];
    }

    /**
     * The items whose field (a string, or an array of strings) equals the value (whole) or contains
     * it (partial), ignoring case.
     */
    static JsonArray filter(JsonArray items, String field, String value, boolean whole) {
        JsonArray out = new JsonArray();
        String wanted = value.toLowerCase(Locale.ROOT);
        for (JsonElement item : items) {
            JsonElement got = item.getAsJsonObject().get(field);
            JsonArray values = new JsonArray();
            if (got != null && got.isJsonArray()) {
                values = got.getAsJsonArray();
            } else if (got != null) {
                values.add(got);
            }
            for (JsonElement each : values) {
                String text = each.getAsString().toLowerCase(Locale.ROOT);
                if (whole ? text.equals(wanted) : text.contains(wanted)) {
                    out.add(item);
                    break;
                }
            }
        }
        return out;
    }

    /** The article feed; with an id, that article comes last, which the app shows first. */
    private JsonArray articles(String id) throws IOException {
        JsonArray all = read("articles.json").getAsJsonArray();
        if (id == null) {
            return all;
        }
        JsonArray out = new JsonArray();
        JsonElement asked = null;
        for (JsonElement article : all) {
            if (article.getAsJsonObject().get("id").getAsString().equals(id)) {
                asked = article;
            } else {
                out.add(article);
            }
        }
        if (asked != null) {
            out.add(asked);
        }
        return out;
    }

    /** The plans of the app's home, or of the course the appname names ("course" field). */
    private JsonObject plans(String course) throws IOException {
        JsonObject learn = read("learn.json").getAsJsonObject();
        JsonArray plans = learn.getAsJsonObject("home").getAsJsonArray("plans");
        JsonArray chosen = new JsonArray();
        for (JsonElement plan : plans) {
            JsonElement of = plan.getAsJsonObject().get("course");
            if (course == null ? of == null : of != null && of.getAsString().equals(course)) {
                chosen.add(plan);
            }
        }
        JsonObject home = new JsonObject();
        home.add("plans", chosen);
        JsonObject answer = new JsonObject();
        answer.add("home", home);
        return answer;
    }

    /** Records a sign-up form as one JSON line and answers it back. */
    private JsonObject signup(Map<String, String> form) throws IOException {
        JsonObject record = GSON.toJsonTree(form).getAsJsonObject();
        Files.createDirectories(records.getParent());
        Files.write(records, (GSON.toJson(record) + "\n").getBytes(StandardCharsets.UTF_8),
                StandardOpenOption.CREATE, StandardOpenOption.APPEND);
        JsonObject answer = new JsonObject();
        answer.addProperty("status", "ok");
        answer.add("signup", record);
        return answer;
    }

    /** Query or form parameters; a repeated name keeps its last value, as PHP does. */
    static Map<String, String> params(String raw) {
        Map<String, String> out = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) {
            return out;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            out.put(name, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return out;
    }

    private static void send(HttpExchange exchange, int status, byte[] body, String type) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type + (type.startsWith("application") ? "; charset=utf-8" : ""));
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
