package com.torviria.russia.util;

import android.net.Uri;

import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DataUtil {
    /**
     * Form-encodes params as k1=v1&k2=v2 (UTF-8, in the map's order; null values as ""), for a
     * POST body or a URL query.
     */
    public static String getData(Map<String, String> params) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : params.entrySet()) {
            if (sb.length() > 0) sb.append('&');
            sb.append(Uri.encode(e.getKey())).append('=')
                    .append(Uri.encode(e.getValue() == null ? "" : e.getValue()));
        }
        return sb.toString();
    }

    /**
     * True when the saved map position ("lat,lng") holds two numbers.
     */
    public static boolean hasLatlng() {
        String[] s = PreferenceUtil.getRecordLatlng().split(",");
        try {
            Double.parseDouble(s[0]);
            Double.parseDouble(s[1]);
            return true;
        } catch (RuntimeException e) {
            return false;
        }
    }

    /**
     * Decodes Google's encoded polyline (precision 1e-5) into points.
     */
    public static List<LatLng> decodePoly(String encoded) {
        List<LatLng> poly = new ArrayList<>();
        int index = 0, len = encoded.length(), lat = 0, lng = 0;
        while (index < len) {
            int[] d = new int[2];
            for (int k = 0; k < 2; k++) {
                int b, shift = 0, result = 0;
                do {
                    b = encoded.charAt(index++) - 63;
                    result |= (b & 0x1f) << shift;
                    shift += 5;
                } while (b >= 0x20);
                d[k] = (result & 1) != 0 ? ~(result >> 1) : (result >> 1);
            }
            lat += d[0];
            lng += d[1];
            poly.add(new LatLng(lat / 1E5, lng / 1E5));
        }
        return poly;
    }
}
