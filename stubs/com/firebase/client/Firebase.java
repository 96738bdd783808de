/*
 * Stand-in for the realtime database client: the database server can't be had on these machines.
 * It reads a node from a JSON file on this machine instead: the system property "firebase.data"
 * names a folder, and the URL https://HOST/PATH maps to FOLDER/HOST/PATH.json. Each child of the
 * node's object is handed to onChildAdded, in the file's order, on the main thread, until the
 * listener is removed.
 */
package com.firebase.client;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class Firebase {
    private final String url;
    private final List<ChildEventListener> listeners = new ArrayList<>();

    public Firebase(String url) {
        this.url = url;
    }

    public ChildEventListener addChildEventListener(final ChildEventListener listener) {
        listeners.add(listener);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                JSONObject node;
                try {
                    node = new JSONObject(new String(Files.readAllBytes(nodeFile().toPath()), "UTF-8"));
                } catch (Exception e) {
                    listener.onCancelled(new FirebaseError(url + ": " + e.getMessage()));
                    return;
                }
                String previous = null;
                for (Iterator<String> keys = node.keys(); keys.hasNext() && listeners.contains(listener); ) {
                    String key = keys.next();
                    listener.onChildAdded(new DataSnapshot(node.optJSONObject(key)), previous);
                    previous = key;
                }
            }
        });
        return listener;
    }

    public void removeEventListener(ChildEventListener listener) {
        listeners.remove(listener);
    }

    private File nodeFile() {
        Uri uri = Uri.parse(url);
        return new File(new File(System.getProperty("firebase.data"), uri.getHost()), uri.getPath() + ".json");
    }
}
