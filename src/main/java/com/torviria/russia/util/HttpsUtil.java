package com.torviria.russia.util;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;

public class HttpsUtil {
    /**
     * POSTs content (form-encoded, see DataUtil.getData) to url and returns the body. HTTPS uses
     * the default trust store.
     */
    public static String postMsg(String content, String url) throws IOException {
        HttpURLConnection conn = HttpUtil.open(url);
        conn.setRequestMethod("POST");
        conn.setDoOutput(true);
        conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
        try (OutputStream out = conn.getOutputStream()) {
            out.write(content.getBytes("UTF-8"));
        }
        return HttpUtil.read(conn);
    }
}
