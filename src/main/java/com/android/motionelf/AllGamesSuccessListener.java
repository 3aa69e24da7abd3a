/*
 * Volley success callback for get_all_games, which applies, saves and timestamps the list only
 * when the reply passes both checks.
 */
package com.android.motionelf;

import com.android.volley.Response;

import org.json.JSONObject;

/** get_all_games: the game list with its cfg URLs replaces the saved one. */
class AllGamesSuccessListener implements Response.Listener<JSONObject>
{
    final FloatingWindow window;

    AllGamesSuccessListener(FloatingWindow window)
    {
        this.window = window;
    }

    @Override
    public void onResponse(JSONObject response)
    {
        // Short-circuit order: applyGameList runs only for a matching action, and saving happens
        // only after applying succeeded.
        if (window.isActionMatch(response, "get_all_games") && ConfigUtils.applyGameList(window, response))
        {
            ConfigUtils.saveGameList(window, response);
            // The window's lastUpdateTime is recorded as the list's time, so it refers to the list
            // just saved.
            FloatingWindow.setGamesV2Time(window, window.lastUpdateTime);
        }
        else
        {
            window.gamesLoaded = 0;
        }
    }
}
