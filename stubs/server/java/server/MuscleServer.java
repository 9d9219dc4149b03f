// Stands in for the muscle server that data/remote/MuscleApi.kt and data/remote/MediaUrlBuilder.kt call.
// Serves GET /category, /category/{uuid}/muscles, /muscle/{uuid}, /muscle/search?term=, /image/{uuid}
// and /video/{uuid} from muscles.json ({"categories": [Marker], "muscles": [Page]}); images and videos
// are placeholder.png and placeholder.mp4 from the same folder.
package server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

public final class MuscleServer {
    public static final String DEFAULT_DATA = "stubs/server/muscles.json";

    private final HttpServer http;
    private final JsonArray categories;
    private final JsonArray muscles;
    private final Set<String> images = new HashSet<>();
    private final Set<String> videos = new HashSet<>();
    private final byte[] png;
    private final byte[] mp4;

    private MuscleServer(int port, Path data) throws IOException {
        JsonObject root;
        try (Reader reader = Files.newBufferedReader(data, StandardCharsets.UTF_8)) {
            root = new Gson().fromJson(reader, JsonObject.class);
        }
        categories = root.getAsJsonArray("categories");
        muscles = root.getAsJsonArray("muscles");
        for (JsonElement muscle : muscles) {
            for (JsonElement detail : muscle.getAsJsonObject().getAsJsonArray("details")) {
                for (JsonElement image : detail.getAsJsonObject().getAsJsonArray("images")) {
                    images.add(image.getAsJsonObject().get("uuid").getAsString());
                }
                for (JsonElement video : detail.getAsJsonObject().getAsJsonArray("videos")) {
                    videos.add(video.getAsJsonObject().get("uuid").getAsString());
                }
            }
        }
        Path dir = data.toAbsolutePath().getParent();
        png = Files.readAllBytes(dir.resolve("placeholder.png"));
        mp4 = Files.readAllBytes(dir.resolve("placeholder.mp4"));
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    public static MuscleServer start(int port) throws IOException {
        return start(port, DEFAULT_DATA);
    }

    public static MuscleServer start(int port, String dataPath) throws IOException {
        return new MuscleServer(port, Paths.get(dataPath));
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** Ends with a slash, as MediaUrlBuilder and Retrofit need. */
    public String baseUrl() {
        return "http://localhost:" + port() + "/";
    }

    public void stop() {
        http.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String[] parts = exchange.getRequestURI().getPath().replaceAll("^/+|/+$", "").split("/");
            if (!"GET".equals(exchange.getRequestMethod())) {
                send(exchange, 405, "text/plain", new byte[0]);
            } else if (parts.length == 1 && parts[0].equals("category")) {
                sendJson(exchange, categories);
            } else if (parts.length == 3 && parts[0].equals("category") && parts[2].equals("muscles")) {
                if (find(categories, parts[1]) == null) {
                    notFound(exchange);
                } else {
                    JsonArray result = new JsonArray();
                    for (JsonElement muscle : muscles) {
                        if (parts[1].equals(muscle.getAsJsonObject().get("category_uuid").getAsString())) {
                            result.add(muscle);
                        }
                    }
                    sendJson(exchange, result);
                }
            } else if (parts.length == 2 && parts[0].equals("muscle") && parts[1].equals("search")) {
                sendJson(exchange, search(term(exchange.getRequestURI().getRawQuery())));
            } else if (parts.length == 2 && parts[0].equals("muscle")) {
                JsonObject muscle = find(muscles, parts[1]);
                if (muscle == null) {
                    notFound(exchange);
                } else {
                    sendJson(exchange, muscle);
                }
            } else if (parts.length == 2 && parts[0].equals("image") && images.contains(parts[1])) {
                send(exchange, 200, "image/png", png);
            } else if (parts.length == 2 && parts[0].equals("video") && videos.contains(parts[1])) {
                send(exchange, 200, "video/mp4", mp4);
            } else {
                notFound(exchange);
            }
        } finally {
            exchange.close();
        }
    }

    private JsonArray search(String term) {
        String needle = term.toLowerCase(Locale.ROOT);
        JsonArray result = new JsonArray();
        if (needle.isBlank()) {
            return result; // nothing typed finds nothing
        }
        for (JsonElement element : muscles) {
            JsonObject muscle = element.getAsJsonObject();
            JsonElement shortTitle = muscle.get("short_title");
            if (muscle.get("title").getAsString().toLowerCase(Locale.ROOT).contains(needle)
                    || (shortTitle != null && !shortTitle.isJsonNull()
                    && shortTitle.getAsString().toLowerCase(Locale.ROOT).contains(needle))) {
                result.add(muscle);
            }
        }
        return result;
    }

    private static String term(String rawQuery) {
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                if (pair.startsWith("term=")) {
                    return URLDecoder.decode(pair.substring(5), StandardCharsets.UTF_8);
                }
            }
        }
        return "";
    }

    private static JsonObject find(JsonArray items, String uuid) {
        for (JsonElement item : items) {
            if (uuid.equals(item.getAsJsonObject().get("uuid").getAsString())) {
                return item.getAsJsonObject();
            }
        }
        return null;
    }

    private static void sendJson(HttpExchange exchange, JsonElement body) throws IOException {
        send(exchange, 200, "application/json; charset=utf-8", body.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static void notFound(HttpExchange exchange) throws IOException {
        send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
        MuscleServer server = args.length > 1 ? start(port, args[1]) : start(port);
        System.out.println("Muscle server at " + server.baseUrl());
    }
}
