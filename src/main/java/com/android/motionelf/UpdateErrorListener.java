/*
 * Volley error callback that resets window.updateState to 0 whatever the error, with no logging
 * and no retry of its own.
 */
package com.android.motionelf;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/** get_new_update failed: asked again on a later tick. */
class UpdateErrorListener implements Response.ErrorListener
{
    final FloatingWindow window;

    UpdateErrorListener(FloatingWindow window)
    {
        this.window = window;
    }

    @Override
    public void onErrorResponse(VolleyError error)
    {
        window.updateState = 0;
    }
}
