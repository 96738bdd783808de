/*
 * Stand-in for the realtime database client's snapshot (see Firebase.java): one child of a node
 * read from a local JSON file.
 */
package com.firebase.client;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;

public class DataSnapshot {
    private final JSONObject value;

    DataSnapshot(JSONObject value) {
        this.value = value;
    }

    /** Gives the child's fields as a map; only HashMap is asked for. */
    public <T> T getValue(Class<T> valueType) {
        HashMap<String, Object> map = new HashMap<String, Object>();
        for (Iterator<String> keys = value.keys(); keys.hasNext(); ) {
            String key = keys.next();
            map.put(key, value.opt(key));
        }
        return valueType.cast(map);
    }
}
