package com.ralrotix.base.utils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.TreeMap;

/**
 * The string a request is signed over: key=value pairs in ascending key order joined by '&'.
 * Null values and the sign itself are left out; an object value is written as JSON with its own
 * keys sorted the same way.
 */
public final class AscSortJsonUtils {
    private AscSortJsonUtils() {
    }

    public static String sortJson(JSONObject json) {
        List<String> keys = new ArrayList<>(json.keySet());
        Collections.sort(keys);
        StringBuilder out = new StringBuilder();
        for (String key : keys) {
            Object value = json.get(key);
            if (value == null || "sign".equals(key)) {
                continue;
            }
            if (out.length() > 0) {
                out.append('&');
            }
            out.append(key).append('=').append(valueOf(value));
        }
        return out.toString();
    }

    private static String valueOf(Object value) {
        if (value instanceof JSONObject) {
            return JSON.toJSONString(new TreeMap<>((JSONObject) value));
        }
        return String.valueOf(value);
    }
}
