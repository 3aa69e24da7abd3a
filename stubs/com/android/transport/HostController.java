package com.android.transport;

import android.content.Context;

/**
 * Stand-in for the host transport library (not served by any registry). The app only creates
 * it; the host link itself is not rebuilt.
 */
public class HostController {

    /** What the app hands in to hear from the host. */
    public interface Listener {
    }

    private final Context context;
    private final Listener listener;

    public HostController(Context context, Listener listener) {
        this.context = context;
        this.listener = listener;
    }
}
