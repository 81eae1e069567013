/*
 * Converts a JSON object string into nested Java collections by walking the keys recursively.
 * Objects become HashMaps and arrays become ArrayLists. JSON null becomes Java null, and other
 * values stay as org.json parsed them.
 */
package com.example.xhc.zijidedian.util;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * JSON 字符串转 Map：整数为 Integer，数组为 ArrayList，对象为 Map
 */
public class JsonUtil {

    public static Map<String, Object> toMap(String json) {
        try {
            return toMap(new JSONObject(json));
        } catch (JSONException e) {
            return new HashMap<>();
        }
    }

    private static Map<String, Object> toMap(JSONObject object) throws JSONException {
        Map<String, Object> map = new HashMap<>();
        Iterator<String> keys = object.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            map.put(key, toValue(object.get(key)));
        }
        return map;
    }

    private static Object toValue(Object value) throws JSONException {
        if (value instanceof JSONObject) {
            return toMap((JSONObject) value);
        } else if (value instanceof JSONArray) {
            JSONArray array = (JSONArray) value;
            ArrayList<Object> list = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                list.add(toValue(array.get(i)));
            }
            return list;
        } else if (value == JSONObject.NULL) {
            return null;
        }
        return value;
    }
}
