package com.torviria.russia.util;

import com.google.gson.Gson;

/**
 * JSON to bean through Gson, which also fills generic lists and non-static inner classes.
 */
public class JsonUtil {
    private static final Gson gson = new Gson();

    /**
     * Returns null for null or empty input; bad JSON throws an unchecked JsonSyntaxException.
     */
    public static <T> T getObject(String json, Class<T> cls) {
        return gson.fromJson(json, cls);
    }
}
