/*
 * Volley success callback. updateState becomes 2 when parseUpdateResponse accepts the JSON, and 0,
 * the same value the error path sets, when it does not.
 */
package com.android.motionelf;

import com.android.volley.Response;

import org.json.JSONObject;

/** get_new_update: the server list date is kept and the game list may be pulled. */
class UpdateSuccessListener implements Response.Listener<JSONObject>
{
    final FloatingWindow window;

    UpdateSuccessListener(FloatingWindow window)
    {
        this.window = window;
    }

    @Override
    public void onResponse(JSONObject response)
    {
        window.updateState = window.parseUpdateResponse(response) ? 2 : 0;
    }
}
