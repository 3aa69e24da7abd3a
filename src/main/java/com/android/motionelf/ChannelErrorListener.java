/*
 * Volley error callback for get_all_cfglist; its only effect is clearing the window's configLoaded
 * mark.
 */
package com.android.motionelf;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/** get_all_cfglist failed: asked again on a later tick. */
class ChannelErrorListener implements Response.ErrorListener
{
    final FloatingWindow window;

    ChannelErrorListener(FloatingWindow window)
    {
        this.window = window;
    }

    @Override
    public void onErrorResponse(VolleyError error)
    {
        // The same zero is written when the success listener's reply cannot be handled.
        window.configLoaded = 0;
    }
}
