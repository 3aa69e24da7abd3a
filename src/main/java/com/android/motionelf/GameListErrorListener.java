/*
 * Volley error callback for the game list that clears the window's updateStage.
 */
package com.android.motionelf;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/** The game list failed: asked again on a later tick. */
class GameListErrorListener implements Response.ErrorListener
{
    final FloatingWindow window;

    GameListErrorListener(FloatingWindow window)
    {
        this.window = window;
    }

    @Override
    public void onErrorResponse(VolleyError error)
    {
        // Zero puts the update sequence back at its start.
        window.updateStage = 0;
    }
}
