/*
 * Runs under Robolectric to check two DataUtil helpers: getData, which turns a map into a
 * percent-encoded key=value query string, and decodePoly, which turns an encoded polyline string
 * into LatLng points.
 */
package com.torviria.russia.util;

import com.google.android.gms.maps.model.LatLng;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class DataUtilTest {

    @Test
    public void getDataEncodesPlusAndCyrillicAndKeepsOrder() {
        // A LinkedHashMap keeps insertion order, so the expected string can fix the order of the
        // pairs.
        Map<String, String> data = new LinkedHashMap<>();
        data.put("uid", "+79001234567");
        data.put("realName", "Иван Петров");
        // A null value still yields its key, with an empty value ("code=").
        data.put("code", null);
        // '+' becomes %2B, a space becomes %20 rather than '+', non-ASCII letters become
        // percent-escaped UTF-8 bytes, and pairs are joined by '&'.
        assertEquals("uid=%2B79001234567&realName=%D0%98%D0%B2%D0%B0%D0%BD%20%D0%9F%D0%B5%D1%82%D1%80%D0%BE%D0%B2&code=",
                DataUtil.getData(data));
        // An empty map gives an empty string, not null.
        assertEquals("", DataUtil.getData(Collections.<String, String>emptyMap()));
    }

    /** Google's documented example: (38.5, -120.2), (40.7, -120.95), (43.252, -126.453). */
    @Test
    public void decodePolyDecodesGooglesExample() {
        List<LatLng> p = DataUtil.decodePoly("_p~iF~ps|U_ulLnnqC_mqNvxq`@");
        double[][] want = {{38.5, -120.2}, {40.7, -120.95}, {43.252, -126.453}};
        assertEquals(3, p.size());
        for (int i = 0; i < 3; i++) {
            // The tolerance absorbs floating-point error in the decoded five-decimal values.
            assertEquals(want[i][0], p.get(i).latitude, 1e-9);
            assertEquals(want[i][1], p.get(i).longitude, 1e-9);
        }
        // Empty input gives an empty list, not null.
        assertEquals(0, DataUtil.decodePoly("").size());
    }
}
