/*
 * Volley success callback for the game list that advances the window's updateStage.
 */
package com.android.motionelf;

import com.android.volley.Response;

import org.json.JSONObject;

/** The game list answered: the update and cfg list requests may follow. */
class GameListSuccessListener implements Response.Listener<JSONObject>
{
    final FloatingWindow window;

    GameListSuccessListener(FloatingWindow window)
    {
        this.window = window;
    }

    @Override
    public void onResponse(JSONObject response)
    {
        // Stage 2 is written whatever the reply contains; the reply is not inspected.
        window.updateStage = 2;
    }
}
