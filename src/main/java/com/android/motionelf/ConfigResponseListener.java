/*
 * Volley success callback for the config list request: logs the reply when AppConfig.pendingSync
 * is set, then forwards it, null included, to ConfigListStore.onConfigResponse.
 */
package com.android.motionelf;

import android.util.Log;

import com.android.volley.Response;

import org.json.JSONObject;

class ConfigResponseListener implements Response.Listener<JSONObject> {
    final ConfigListStore manager;

    ConfigResponseListener(ConfigListStore outer) {
        manager = outer;
    }

    @Override
    public void onResponse(JSONObject jSONObject) {
        if (AppConfig.pendingSync && jSONObject != null) {
            Log.e("onResponse", jSONObject.toString());
        }
        manager.onConfigResponse(jSONObject);
    }
}
