/*
 * Wraps an org.json JSONObject with accessors that tolerate nulls. Reads fall back to fixed values
 * when no object is held or a key is missing, and JSON exceptions are printed rather than thrown.
 * The put overloads create the object on first use, but set leaves a missing object alone, so a
 * bean from the no-argument constructor only gains data through put or setData.
 */
package com.ralrotix.base.net;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonBean {

    protected JSONObject jsonObject;


    public JsonBean() {
    }

    public JsonBean(JSONObject obj) {
        jsonObject = obj;
    }

    /**
     * null is returned only when no object is held; optString gives "" for a missing key, and a
     * JSON null or the text "null" also comes back as "".
     */
    public String get(String key) {
        if (jsonObject == null) {
            return null;
        } else {
            String item = jsonObject.optString(key);
            if ("null".equals(item)) {
                return "";
            } else {
                return item;
            }
        }
    }

    public JSONArray getArray(String key) {
        return jsonObject == null ? null
                : jsonObject.optJSONArray(key);
    }

    public boolean getBoolean(String key) {
        return jsonObject != null && jsonObject.optBoolean(key);
    }

    /**
     * Gives 0 without an object, but optDouble yields NaN for a missing key in a held object.
     */
    public double getDouble(String key) {
        return jsonObject == null ? 0 : jsonObject.optDouble(key);
    }

    /**
     * Gives -1 without an object, but optInt yields 0 for a missing key in a held object, so the
     * two cases differ.
     */
    public int getInt(String key) {
        return jsonObject == null ? -1 : jsonObject.optInt(key);
    }


    /**
     * Returns null for a missing or empty array. If an element cannot be read as a long, the stack
     * trace is printed and the elements read so far are returned: [1, "x", 3] gives [1].
     */
    public List<Long> getLongList(String key) {
        JSONArray array = this.getArray(key);
        if (array != null && array.length() > 0) {
            List<Long> list = null;
            try {
                int length = array.length();
                list = new ArrayList<>();
                for (int idx = 0; idx < length; idx++) {
                    list.add(array.getLong(idx));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return list;
        }
        return null;
    }

    public JSONObject getObject() {
        return jsonObject;
    }

    public boolean hasArray(String key) {
        JSONArray array = getArray(key);
        return array != null && array.length() > 0;
    }


    public boolean isNull() {
        return jsonObject == null;
    }


    public void put(String key, int value) {
        try {
            if (jsonObject == null) {
                jsonObject = new JSONObject();
            }
            jsonObject.put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Unlike put, does nothing when no object is held.
     */
    public void set(String key, String val) {
        if (jsonObject == null) {
            return;
        }
        try {
            jsonObject.put(key, val);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void setData(JSONObject data) {
        jsonObject = data;
    }

    @Override
    public String toString() {
        return isNull() ? "null" : jsonObject.toString();
    }


    /**
     * Returns null for a missing key, and also when the value is not an object, because
     * getJSONObject then throws and the exception is caught.
     */
    public JSONObject getObject(String key) {
        try {
            if (jsonObject != null && jsonObject.has(key)) {
                return jsonObject.getJSONObject(key);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    public int getInt(String key, int defaultValue) {
        return jsonObject == null ? defaultValue : jsonObject.optInt(key, defaultValue);
    }

    /**
     * defaultValue covers three cases: no object, an absent key, and a value that reads as "null",
     * such as a JSON null.
     */
    public String get(String key, String defaultValue) {
        if (jsonObject == null) {
            return defaultValue;
        }
        if (!jsonObject.has(key)) {
            return defaultValue;
        }
        String item = jsonObject.optString(key, defaultValue);
        if ("null".equals(item)) {
            return defaultValue;
        } else {
            return item;
        }
    }

    public void put(String key, String value) {
        try {
            if (jsonObject == null) {
                jsonObject = new JSONObject();
            }
            jsonObject.put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void put(String key, boolean value) {
        try {
            if (jsonObject == null) {
                jsonObject = new JSONObject();
            }
            jsonObject.put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void put(String key, JSONArray value) {
        try {
            if (jsonObject == null) {
                jsonObject = new JSONObject();
            }
            jsonObject.put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
