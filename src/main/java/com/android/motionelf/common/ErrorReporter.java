/*
 * Lazily created singleton that puts status or error fields in a JSON object, URL-encodes it into
 * the data parameter of an api.php GET on ApiUrls.host, and queues that request on the caller's
 * Volley queue. init must run first, or packageName stays empty in every report. Replies are
 * ignored and failures are only logged, so each report is sent once and not followed up.
 */
package com.android.motionelf.common;

import android.content.Context;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.velraria.support.ApiUrls;

import org.json.JSONException;
import org.json.JSONObject;

import java.net.URLEncoder;

/**
 * Sends the overlay's status reports (pads, event, game) and download errors to the web API.
 */
public class ErrorReporter {
    private static ErrorReporter instance = null;
    private String packageName = "";

    public static synchronized ErrorReporter getInstance() {
        if (instance == null) {
            instance = new ErrorReporter();
        }
        return instance;
    }

    public void init(Context context) {
        packageName = context.getPackageName();
    }

    public void report(RequestQueue queue, int deviceCount, String deviceName, String header, String fileName) {
        JSONObject data = new JSONObject();
        try {
            data.put("app", packageName);
            data.put("count", deviceCount);
            data.put("device", deviceName);
            data.put("state", header);
            data.put("game", fileName);
        } catch (JSONException e) {
            return;
        }
        send(queue, "report_status", data);
    }

    public void reportError(RequestQueue queue, String error, String url) {
        JSONObject data = new JSONObject();
        try {
            data.put("app", packageName);
            data.put("error", error);
            data.put("url", url);
        } catch (JSONException e) {
            return;
        }
        send(queue, "report_error", data);
    }

    private void send(RequestQueue queue, String action, JSONObject data) {
        // A null queue drops the report silently, so callers need not check for one.
        if (queue == null) {
            return;
        }
        // For example, reportError(q, "timeout", "u") requests api.php?action=report_error&data=
        // followed by the encoded JSON holding app, error "timeout" and url "u". The one-argument
        // URLEncoder.encode uses the platform default charset.
        String url = "http://" + ApiUrls.host + "/api.php?action=" + action + "&data=" + URLEncoder.encode(data.toString());
        queue.add(new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("ErrorReporter", String.valueOf(error));
            }
        }));
    }
}
