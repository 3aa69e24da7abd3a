/*
 * Volley error callback for get_all_games; its only effect is to clear the window's gamesLoaded
 * mark.
 */
package com.android.motionelf;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/** get_all_games failed: asked again on a later tick. */
class AllGamesErrorListener implements Response.ErrorListener
{
    final FloatingWindow window;

    AllGamesErrorListener(FloatingWindow window)
    {
        this.window = window;
    }

    @Override
    public void onErrorResponse(VolleyError error)
    {
        // Zero is also what the success listener writes when a reply doesn't apply, so both
        // failure paths leave one state.
        window.gamesLoaded = 0;
    }
}
