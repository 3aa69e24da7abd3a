/*
 * Volley success callback for get_all_cfglist that passes the reply to
 * ConfigUtils.handleConfigList.
 */
package com.android.motionelf;

import com.android.volley.Response;

import org.json.JSONObject;

/** get_all_cfglist: the cfg names that games share. */
class ChannelSuccessListener implements Response.Listener<JSONObject>
{
    final FloatingWindow window;

    ChannelSuccessListener(FloatingWindow window)
    {
        this.window = window;
    }

    @Override
    public void onResponse(JSONObject response)
    {
        // A false result from the handler counts as a failure and clears configLoaded, as the
        // error listener does.
        if (!ConfigUtils.handleConfigList(response))
        {
            window.configLoaded = 0;
        }
    }
}
