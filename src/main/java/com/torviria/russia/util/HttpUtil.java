/*
 * Plain HTTP helpers: open() makes a connection with 15-second connect and read timeouts, and
 * read() drains the body as UTF-8 and then disconnects; getMsg() chains them for a GET, and
 * HttpsUtil reuses both for POST.
 */
package com.torviria.russia.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpUtil {
    /**
     * GETs url and returns the body.
     */
    public static String getMsg(String url) throws IOException {
        return read(open(url));
    }

    static HttpURLConnection open(String url) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(15000);
        conn.setReadTimeout(15000);
        return conn;
    }

    /** Reads the body as UTF-8; an error status throws IOException. */
    static String read(HttpURLConnection conn) throws IOException {
        try (InputStream in = conn.getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            // read() returns -1 at end of stream, which ends the loop; with a non-empty buffer it
            // never returns 0.
            for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
            return out.toString("UTF-8");
        } finally {
            conn.disconnect();
        }
    }
}
