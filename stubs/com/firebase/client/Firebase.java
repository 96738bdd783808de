/*
 * Stand-in for the realtime database client: the database server can't be had on these machines.
 * It reads a node from a JSON file on this machine instead: the system property "firebase.data"
 * names a folder, and the URL https://HOST/PATH maps to FOLDER/HOST/PATH.json. Each child of the
 * node's object is handed to onChildAdded, in the file's order, on the main thread.
 */
package com.firebase.client;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import java.io.File;
import java.nio.file.Files;
import java.util.Iterator;

public class Firebase {
    private final String url;

    public Firebase(String url) {
        this.url = url;
    }

    public ChildEventListener addChildEventListener(final ChildEventListener listener) {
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
                for (Iterator<String> keys = node.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    listener.onChildAdded(new DataSnapshot(node.optJSONObject(key)), previous);
                    previous = key;
                }
            }
        });
        return listener;
    }

    private File nodeFile() {
        Uri uri = Uri.parse(url);
        return new File(new File(System.getProperty("firebase.data"), uri.getHost()), uri.getPath() + ".json");
    }
}
