/*
 * Turns an org.json object into a key lookup that screens read with getStr or get. The constructor
 * walks every key once and converts each value recursively through convert. After that the bean
 * holds plain Java values and no JSON types.
 */
package com.weldetec.android.shopbuyer.bean;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

/**
 * A JSON object as a map: nested objects become BaseBean, arrays of objects (and empty arrays)
 * ArrayList&lt;BaseBean&gt;, JSON null null, and every other value its text.
 */
public class BaseBean {

    private HashMap<String, Object> map = new HashMap<String, Object>();

    public BaseBean() {
    }

    public BaseBean(JSONObject json) {
        Iterator<String> keys = json.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            // opt never throws for a key taken from keys().
            map.put(key, convert(json.opt(key)));
        }
    }

    private static Object convert(Object value) {
        // Both a missing value and JSON null end up stored as null, so getStr returns null for
        // either.
        if (value == null || value == JSONObject.NULL) {
            return null;
        }
        if (value instanceof JSONObject) {
            return new BaseBean((JSONObject) value);
        }
        // For example, [{"a":1}] gives a list of one bean, [] gives an empty list, and [1,2] gives
        // the text "[1,2]".
        if (value instanceof JSONArray) {
            JSONArray array = (JSONArray) value;
            ArrayList<BaseBean> list = new ArrayList<BaseBean>();
            for (int i = 0; i < array.length(); i++) {
                Object item = array.opt(i);
                if (!(item instanceof JSONObject)) {
                    // The first item that is not an object makes the whole array come back as its
                    // text, and any beans already built are dropped.
                    return array.toString();
                }
                list.add(new BaseBean((JSONObject) item));
            }
            return list;
        }
        // Numbers and booleans become text; for example, true becomes "true".
        return value.toString();
    }

    /**
     * @return the value as text, or null when the key is absent or null
     */
    public String getStr(String key) {
        Object value = map.get(key);
        return value == null ? null : value.toString();
    }

    public Object get(String key) {
        return map.get(key);
    }

    public void set(String key, Object value) {
        // Stores the value as given, without converting it.
        map.put(key, value);
    }
}
