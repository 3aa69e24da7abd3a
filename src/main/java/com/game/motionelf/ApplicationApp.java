/*
 * instance is set in onCreate, so getInstance returns null before the application is created. The
 * Volley queue is built on the first getRequestQueue call and reused after that.
 */
package com.game.motionelf;

import android.app.Application;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * The application: holds the one Volley queue that the screens and services share.
 */
public class ApplicationApp extends Application {

    private static ApplicationApp instance;

    private RequestQueue requestQueue;

    public static ApplicationApp getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    public RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(this);
        }
        return requestQueue;
    }
}
