/*
 * Stand-in for the speed-test service of com.norretor.wifibooster (the server list, this device's
 * location and the test servers' download files), which cannot be had. A small HTTP server on this
 * machine (loopback only) that answers what ServerFinder and DownloadSpeedTask ask for:
 *   GET /speedtest/config   <settings><client ip=".." lat=".." lon=".."/></settings>
 *   GET /speedtest/servers  <settings><servers><server url=".." lat lon name country sponsor id host/>..
 *   GET /speedtest/<id>/randomWxH.jpg  W*H/4 random bytes, made at run time as they are sent,
 * so the speed the app measures is a real download over this machine's network stack. Every test
 * server listed points back at this same server (url .../speedtest/<id>/upload.php); the requests each
 * one gets are counted. The app finds it through the string setting wbt_speedtest_server_url
 * (http://127.0.0.1:18097/speedtest/).
 *
 * Run: java -cp target/classes speedtest.SpeedTestServer [port]   (default 18097)
 */
package speedtest;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class SpeedTestServer {
    private static final Pattern FILE = Pattern.compile("/speedtest/([^/]+)/random(\\d+)x(\\d+)\\.jpg");

    private final HttpServer server;
    private final int port;
    private double clientLat;
    private double clientLon;
    private final List<String[]> servers = new ArrayList<>();
    private final Map<String, AtomicInteger> downloads = new ConcurrentHashMap<>();

    public SpeedTestServer(int port) throws IOException {
        this.port = port;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/speedtest/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                String path = exchange.getRequestURI().getPath();
                Matcher file = FILE.matcher(path);
                if (path.equals("/speedtest/config")) {
                    send(exchange, String.format(Locale.US,
                            "<settings><client ip=\"127.0.0.1\" lat=\"%s\" lon=\"%s\"/></settings>", clientLat, clientLon));
                } else if (path.equals("/speedtest/servers")) {
                    send(exchange, serverList());
                } else if (file.matches()) {
                    sendRandomBytes(exchange, file.group(1),
                            (long) Integer.parseInt(file.group(2)) * Integer.parseInt(file.group(3)) / 4);
                } else {
                    exchange.sendResponseHeaders(404, -1);
                    exchange.close();
                }
            }
        });
    }

    /** Binds the port, waiting (up to 2 minutes) while another run on this machine still holds it. */
    public static SpeedTestServer bind(int port) throws IOException, InterruptedException {
        for (int i = 0; ; i++) {
            try {
                return new SpeedTestServer(port);
            } catch (BindException e) {
                if (i >= 240) throw e;
                Thread.sleep(500);
            }
        }
    }

    /** This device's location, as the service reports it. */
    public SpeedTestServer setClient(double lat, double lon) {
        clientLat = lat;
        clientLon = lon;
        return this;
    }

    /** Lists one more test server (served by this same server under /speedtest/id/). */
    public SpeedTestServer addServer(String id, String sponsor, double lat, double lon) {
        servers.add(new String[]{id, sponsor, Double.toString(lat), Double.toString(lon)});
        return this;
    }

    public SpeedTestServer start() {
        server.start();
        return this;
    }

    public void stop() {
        server.stop(0);
    }

    /** Number of test files asked of the server with this id so far. */
    public int getDownloadCount(String id) {
        AtomicInteger count = downloads.get(id);
        return count == null ? 0 : count.get();
    }

    private String serverList() {
        StringBuilder xml = new StringBuilder("<settings><servers>");
        for (String[] s : servers) {
            xml.append(String.format(Locale.US,
                    "<server url=\"http://127.0.0.1:%d/speedtest/%s/upload.php\" lat=\"%s\" lon=\"%s\" name=\"%s\""
                            + " country=\"Local\" sponsor=\"%s\" id=\"%s\" host=\"127.0.0.1:%d\"/>",
                    port, s[0], s[2], s[3], s[0], s[1], s[0], port));
        }
        return xml.append("</servers></settings>").toString();
    }

    private static void send(HttpExchange exchange, String body) throws IOException {
        byte[] bytes = body.getBytes("UTF-8");
        exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }

    private void sendRandomBytes(HttpExchange exchange, String id, long length) throws IOException {
        AtomicInteger count = downloads.get(id);
        if (count == null) {
            downloads.putIfAbsent(id, new AtomicInteger());
            count = downloads.get(id);
        }
        count.incrementAndGet();
        exchange.getResponseHeaders().set("Content-Type", "image/jpeg");
        exchange.sendResponseHeaders(200, length);
        OutputStream out = exchange.getResponseBody();
        Random random = new Random();
        byte[] chunk = new byte[64 * 1024];
        try {
            for (long left = length; left > 0; left -= chunk.length) {
                random.nextBytes(chunk);
                out.write(chunk, 0, (int) Math.min(chunk.length, left));
            }
        } finally {
            out.close();
        }
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 18097;
        new SpeedTestServer(port).setClient(59.91, 10.75)
                .addServer("oslo", "Local Oslo", 59.91, 10.75)
                .addServer("bergen", "Local Bergen", 60.39, 5.32)
                .addServer("madrid", "Local Madrid", 40.42, -3.70)
                .start();
        System.out.println("speed-test server on http://127.0.0.1:" + port + "/speedtest/");
    }
}
