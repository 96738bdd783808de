package com.norvirel.admin_jokes;

import android.content.Context;

/**
 * Created by the screens that may need the network; it only keeps their context.
 */
public class NetworkConnection {
    Context context;

    public NetworkConnection(Context context) {
        this.context = context;
    }
}
