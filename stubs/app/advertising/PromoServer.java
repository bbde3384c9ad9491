/* Stand-in for the cross-promotion server behind app.advertising.AdReporter: serves the catalog of
 * promoted apps from a local file and records the click and install reports it is sent. */
package app.advertising;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Listens on this machine's loopback address, on a free port. The catalog file holds one app a line,
 * "category;package;title[;icon file]" ('#' starts a comment); each catalog request is answered from
 * the file as it is then, without the requesting app. Each report is recorded as its path followed by
 * its decoded form fields, e.g. "click from=a app=b".
 */
public final class PromoServer {
    private final HttpServer server;
    private final File catalog;
    private final List<String> reports = Collections.synchronizedList(new ArrayList<String>());

    public PromoServer(File catalog) throws IOException {
        this.catalog = catalog;
        this.server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** The base address to put in the app's "promo_server" setting. */
    public String address() {
        InetSocketAddress at = server.getAddress();
        return "http://" + at.getAddress().getHostAddress() + ":" + at.getPort() + "/";
    }

    public List<String> reports() {
        return reports;
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(1);
        String query = exchange.getRequestURI().getRawQuery();
        byte[] answer;
        if (path.equals("catalog")) {
            answer = catalogFor(field(query, "from")).getBytes("UTF-8");
        } else if (path.equals("icon")) {
            answer = Files.readAllBytes(iconOf(field(query, "package")).toPath());
        } else {
            InputStream in = exchange.getRequestBody();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            in.transferTo(body);
            StringBuilder report = new StringBuilder(path);
            for (String pair : body.toString("UTF-8").split("&")) {
                report.append(' ').append(URLDecoder.decode(pair, "UTF-8"));
            }
            reports.add(report.toString());
            answer = new byte[0];
        }
        exchange.sendResponseHeaders(HttpURLConnection.HTTP_OK, answer.length == 0 ? -1 : answer.length);
        OutputStream out = exchange.getResponseBody();
        out.write(answer);
        out.close();
    }

    /** Tab-separated lines: package, title, category, icon path (empty without an icon). */
    private String catalogFor(String from) throws IOException {
        StringBuilder out = new StringBuilder();
        for (String[] app : apps()) {
            if (app[1].equals(from)) {
                continue;
            }
            String icon = app.length > 3 ? "icon?package=" + URLEncoder.encode(app[1], "UTF-8") : "";
            out.append(app[1]).append('\t').append(app[2]).append('\t').append(app[0]).append('\t').append(icon).append('\n');
        }
        return out.toString();
    }

    private File iconOf(String packageName) throws IOException {
        for (String[] app : apps()) {
            if (app[1].equals(packageName) && app.length > 3) {
                return new File(catalog.getParentFile(), app[3]);
            }
        }
        throw new IOException("no icon for " + packageName);
    }

    private List<String[]> apps() throws IOException {
        List<String[]> apps = new ArrayList<String[]>();
        for (String line : Files.readAllLines(catalog.toPath())) {
            line = line.trim();
            if (line.length() > 0 && !line.startsWith("#")) {
                apps.add(line.split(";"));
            }
        }
        return apps;
    }

    private static String field(String query, String name) throws IOException {
        if (query != null) {
            for (String pair : query.split("&")) {
                if (pair.startsWith(name + "=")) {
                    return URLDecoder.decode(pair.substring(name.length() + 1), "UTF-8");
                }
            }
        }
        return "";
    }
}
