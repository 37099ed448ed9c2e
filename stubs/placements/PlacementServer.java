/*
 * Stand-in for the cross-promotion placement server of app.alvitia (PlacementController), which
 * cannot be had. A small HTTP server on this machine that answers the placement request
 * (GET /campaigns?id=<host package>&p=<placement>[&t=true]) with the list of promoted apps read
 * from a data file, in the CampaignAd JSON format that PlacementController caches and
 * CpUtils.parseAds reads: [{"id", "campaignId", "icon", "banner", "interaction", "rating",
 * "interStyle", "interTheme", "storeListing": {"default": {"title", "description",
 * "callToAction", "screenshots": [..]}}}, ..]. The host app itself is left out of the list, and
 * a request without id or p is refused (400). The apps' icons, banners and screenshots are served
 * under /images/ from the images folder beside the data file. The app finds the server through
 * the string setting cp_placement_server_url (http://127.0.0.1:18090/campaigns).
 *
 * Run: java -cp target/classes:<gson jar> placements.PlacementServer [port] [data file]
 * (defaults 18090 and stubs/placements/promoted-apps.json).
 */
package placements;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class PlacementServer {
    private final HttpServer server;
    private final File dataFile;
    private final List<String> requests = Collections.synchronizedList(new ArrayList<String>());

    public PlacementServer(int port, File dataFile) throws IOException {
        this.dataFile = dataFile;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/campaigns", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
                requests.add(query.get("p"));
                int status = 200;
                String body;
                if (!"GET".equals(exchange.getRequestMethod())) {
                    status = 405;
                    body = "";
                } else if (!query.containsKey("id") || !query.containsKey("p")) {
                    status = 400;
                    body = "";
                } else {
                    body = promotedApps(query.get("id"));
                }
                byte[] bytes = body.getBytes("UTF-8");
                exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
                exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
                OutputStream out = exchange.getResponseBody();
                out.write(bytes);
                out.close();
            }
        });
        server.createContext("/images/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                String name = new File(exchange.getRequestURI().getPath()).getName();
                File image = new File(new File(PlacementServer.this.dataFile.getAbsoluteFile().getParentFile(), "images"), name);
                byte[] bytes = image.isFile() ? Files.readAllBytes(image.toPath()) : new byte[0];
                exchange.getResponseHeaders().set("Content-Type", "image/png");
                exchange.sendResponseHeaders(bytes.length == 0 ? 404 : 200, bytes.length == 0 ? -1 : bytes.length);
                OutputStream out = exchange.getResponseBody();
                out.write(bytes);
                out.close();
            }
        });
    }

    /** The data file's apps without the asking app; "[]" when there is no data file. */
    private String promotedApps(String hostPackage) throws IOException {
        if (!dataFile.isFile()) {
            return "[]";
        }
        JsonArray apps = new JsonParser().parse(new String(Files.readAllBytes(dataFile.toPath()), "UTF-8")).getAsJsonArray();
        JsonArray answer = new JsonArray();
        for (JsonElement app : apps) {
            if (!hostPackage.equals(app.getAsJsonObject().get("id").getAsString())) {
                answer.add(app);
            }
        }
        return new Gson().toJson(answer);
    }

    private static Map<String, String> parseQuery(String rawQuery) throws UnsupportedEncodingException {
        Map<String, String> query = new HashMap<>();
        if (rawQuery == null) {
            return query;
        }
        for (String pair : rawQuery.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                query.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return query;
    }

    public PlacementServer start() {
        server.start();
        return this;
    }

    public void stop() {
        server.stop(0);
    }

    /** Number of requests for the given placement answered so far. */
    public int getRequestCount(String placement) {
        return Collections.frequency(requests, placement);
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 18090;
        File data = new File(args.length > 1 ? args[1] : "stubs/placements/promoted-apps.json");
        new PlacementServer(port, data).start();
        System.out.println("placement server on http://127.0.0.1:" + port + "/campaigns serving " + data);
    }
}
