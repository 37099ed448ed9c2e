/*
 * Stand-in for the update-check server of net.valvinex.common.latestrelease, which cannot be had.
 * A small HTTP server on this machine that answers the REQ_UPDATE_APP_INFO request
 * (GET /latest?app_id=..&client_version=..&client_version_name=..&hl=..&ts=..&dev_key=..) with the
 * latest release read from a data file in the UpdateInfo JSON format (appId, language,
 * versionName, recentChangesHtml, updateUrl, version). The app finds it through the string
 * setting ltrl_server_url (http://127.0.0.1:18089/latest).
 *
 * Run: java -cp target/classes latestrelease.LatestReleaseServer [port] [data file]
 * (defaults 18089 and stubs/latestrelease/latest-release.json).
 */
package latestrelease;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicInteger;

public final class LatestReleaseServer {
    private final HttpServer server;
    private final File dataFile;
    private final AtomicInteger requests = new AtomicInteger();

    public LatestReleaseServer(int port, File dataFile) throws IOException {
        this.dataFile = dataFile;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/latest", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                requests.incrementAndGet();
                byte[] body;
                int status;
                if (!"GET".equals(exchange.getRequestMethod())) {
                    status = 405;
                    body = new byte[0];
                } else if (!LatestReleaseServer.this.dataFile.isFile()) {
                    status = 404;
                    body = "{}".getBytes("UTF-8");
                } else {
                    status = 200;
                    body = Files.readAllBytes(LatestReleaseServer.this.dataFile.toPath());
                }
                exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
                exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
                OutputStream out = exchange.getResponseBody();
                out.write(body);
                out.close();
            }
        });
    }

    public LatestReleaseServer start() {
        server.start();
        return this;
    }

    public void stop() {
        server.stop(0);
    }

    /** Number of update-check requests answered so far. */
    public int getRequestCount() {
        return requests.get();
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 18089;
        File data = new File(args.length > 1 ? args[1] : "stubs/latestrelease/latest-release.json");
        new LatestReleaseServer(port, data).start();
        System.out.println("latest release server on http://127.0.0.1:" + port + "/latest serving " + data);
    }
}
