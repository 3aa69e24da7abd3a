/*
 * Volley error callback for the config list request: it only prints the stack trace, so the
 * Handler given to fetchConfigList gets no message on failure.
 */
package com.android.motionelf;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class ConfigErrorListener implements Response.ErrorListener {
    final ConfigListStore manager;

    ConfigErrorListener(ConfigListStore outer) {
        manager = outer;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        if (error != null) {
            error.printStackTrace();
        }
    }
}
