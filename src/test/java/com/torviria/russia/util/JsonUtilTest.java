/*
 * Checks JsonParser.getBaseResponse: empty or null input gives null, truncated JSON raises Gson's
 * JsonSyntaxException, and a success code of 1000 parses to isSuccess true with its message.
 */
package com.torviria.russia.util;

import com.google.gson.JsonSyntaxException;
import com.torviria.russia.bean.BaseResponse;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class JsonUtilTest {

    @Test
    public void emptyInputIsNullAndBrokenInputThrows() {
        assertNull(JsonParser.getBaseResponse(""));
        assertNull(JsonParser.getBaseResponse(null));
        try {
            JsonParser.getBaseResponse("{\"success\":");
            // Reached only when no exception was thrown; the catch below swallows the expected
            // one.
            throw new AssertionError("broken JSON parsed");
        } catch (JsonSyntaxException expected) {
        }
        BaseResponse ok = JsonParser.getBaseResponse("{\"success\":1000,\"msg\":\"ok\"}");
        assertTrue(ok.isSuccess());
        assertEquals("ok", ok.getMsg());
    }
}
