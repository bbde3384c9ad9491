/*
 * Every exchange goes through request, which runs exchange on a new thread and blocks the caller
 * until it ends. An IOException or an interrupt becomes WrappedIoException. exchange resolves the
 * path against ClientBuilder.promoServer, posts a form body when one is given, and returns the
 * whole answer as bytes. loadCatalog decodes the answer as UTF-8 lines and fetches each icon with
 * a further request; the report methods build url-encoded forms and ignore the answer.
 */
package app.advertising;

import android.content.Context;
import android.graphics.BitmapFactory;

import app.pkg.ClientBuilder;

import items.CatalogItem;

import util.DeviceUtils;
import util.wrap.WrappedIoException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;

/**
 * Client of the cross-promotion server: fetches the catalog of promoted apps and sends click and
 * install reports. The server's address is ClientBuilder.promoServer (see ClientBuilder.prepare).
 */
public final class AdReporter {
    private AdReporter() {
    }

    /**
     * The catalog for this app. The server answers one app a line: package, title, category and
     * icon path (empty when there is none), separated by tabs.
     */
    public static ArrayList loadCatalog(Context context) throws UnsupportedEncodingException, WrappedIoException {
        String text = new String(request("catalog?from=" + encode(context.getPackageName()), null), "UTF-8");
        ArrayList items = new ArrayList();
        for (String line : text.split("\n")) {
            // The -1 limit keeps trailing empty fields, so a line ending in a tab still has four
            // fields with an empty icon path. A line with fewer fields, such as a trailing blank
            // line, is skipped.
            String[] fields = line.split("\t", -1);
            if (fields.length < 4) {
                continue;
            }
            // Each icon is a separate blocking request; decodeByteArray gives null for bytes it
            // can't decode, so the item then has no icon.
            byte[] icon = fields[3].length() == 0 ? null : request(fields[3], null);
            items.add(new CatalogItem(fields[0], fields[1], fields[2],
                    icon == null ? null : BitmapFactory.decodeByteArray(icon, 0, icon.length)));
        }
        return items;
    }

    /** One click report per pair: the app it was clicked in and the app clicked. */
    public static void sendReports(ArrayList sources, ArrayList reports) throws UnsupportedEncodingException, WrappedIoException {
        StringBuilder body = new StringBuilder();
        // sources must have at least as many entries as reports. Two reports give a body like
        // from=a&app=b&from=c&app=d; with none the body is empty but is still posted.
        for (int i = 0; i < reports.size(); i++) {
            if (i > 0) {
                body.append('&');
            }
            body.append("from=").append(encode((String) sources.get(i)));
            body.append("&app=").append(encode((String) reports.get(i)));
        }
        request("click", body.toString());
    }

    public static void reportInstall(String fromPackage, String packageName, String advType) throws UnsupportedEncodingException, WrappedIoException {
        request("install", "from=" + encode(fromPackage) + "&package=" + encode(packageName) + "&type=" + encode(advType));
    }

    /** The apps installed beside this one. */
    public static void reportInstalledApps(Context context) throws UnsupportedEncodingException, WrappedIoException {
        StringBuilder body = new StringBuilder("package=").append(encode(context.getPackageName()));
        for (Object name : DeviceUtils.getInstalledPackages(context)) {
            body.append("&app=").append(encode((String) name));
        }
        request("installed", body.toString());
    }

    private static String encode(String value) throws UnsupportedEncodingException {
        return URLEncoder.encode(value, "UTF-8");
    }

    /**
     * GET the path on the server, or POST the form body when there is one; returns the answer. The
     * exchange runs on its own thread (callers may be on the UI thread), which this one waits for.
     */
    private static byte[] request(final String path, final String body) throws WrappedIoException {
        // The slot holds either the answer bytes or the IOException, since the thread can't throw
        // into the caller.
        final Object[] result = new Object[1];
        Thread exchange = new Thread(new Runnable() {
            public void run() {
                try {
                    result[0] = exchange(path, body);
                } catch (IOException e) {
                    result[0] = e;
                }
            }
        });
        exchange.start();
        try {
            exchange.join();
        } catch (InterruptedException e) {
            // An interrupted wait is reported as an interrupted I/O failure; the exchange thread
            // itself keeps running.
            throw new WrappedIoException(new java.io.InterruptedIOException());
        }
        if (result[0] instanceof IOException) {
            throw new WrappedIoException((IOException) result[0]);
        }
        return (byte[]) result[0];
    }

    private static byte[] exchange(String path, String body) throws IOException {
        if (ClientBuilder.promoServer == null) {
            throw new IOException("no cross-promotion server set");
        }
        // The path is resolved relative to the server address: for a base ending in a slash,
        // catalog?from=x is appended after it, while a base without a trailing slash has its last
        // segment replaced.
        HttpURLConnection connection = (HttpURLConnection) new URL(new URL(ClientBuilder.promoServer), path).openConnection();
        // With a body the request becomes a POST; without one it stays a GET.
        if (body != null) {
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            OutputStream out = connection.getOutputStream();
            out.write(body.getBytes("UTF-8"));
            out.close();
        }
        // Any status but 200 is a failure, so even another 2xx answer is an error.
        if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
            throw new IOException("server answered " + connection.getResponseCode());
        }
        InputStream in = connection.getInputStream();
        ByteArrayOutputStream answer = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        // read returns -1 at the end of the stream, which ends the loop.
        for (int n; (n = in.read(buffer)) > 0; ) {
            answer.write(buffer, 0, n);
        }
        in.close();
        return answer.toByteArray();
    }
}
