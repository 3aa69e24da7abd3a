/*
 * Fetches and lists the skills of one game. onCreate reads the package and display name from the
 * intent, binds an ArrayAdapter to the skills list and sends a Volley GET whose query carries the
 * package as URL-encoded JSON. The answer reaches showSkills on the main thread, which refills the
 * shared skills list and tells the adapter to redraw. A network error is only logged, so the list
 * stays empty.
 */
package com.game.motionelf.activity.manager;

import android.os.Bundle;
import android.util.Log;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.game.motionelf.ApplicationApp;
import com.game.motionelf.R;
import com.game.motionelf.activity.ActivityBase;
import com.velraria.support.ApiUrls;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.net.URLEncoder;
import java.util.ArrayList;

/**
 * The skills of the game in front (extras "pkg" and "name"), opened from the overlay's help
 * button: asks get_game_skill for the package and lists each skill's title and text.
 */
public class ActivityGameSkill extends ActivityBase {

    /**
     * Backing list of the adapter. It is refilled in place rather than replaced, because the
     * adapter keeps this same reference.
     */
    final ArrayList<String> skills = new ArrayList<String>();
    ArrayAdapter<String> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game_skill);
        String pkg = getIntent().getStringExtra("pkg");
        ((TextView) findViewById(R.id.tv_title)).setText(getIntent().getStringExtra("name"));
        adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, skills);
        ((ListView) findViewById(R.id.listview)).setAdapter(adapter);
        // A missing extra becomes an empty package name, so the request is still sent, as
        // {"pkgname":""}.
        requestSkills(pkg == null ? "" : pkg);
    }

    private void requestSkills(String pkg) {
        JSONObject params = new JSONObject();
        try {
            params.put("pkgname", pkg);
        } catch (JSONException e) {
            return;
        }
        // The JSON text is URL-encoded and appended to the base address, e.g. {"pkgname":"a.b"}
        // becomes %7B%22pkgname%22%3A%22a.b%22%7D.
        String url = ApiUrls.gameSkillUrl() + URLEncoder.encode(params.toString());
        ApplicationApp.getInstance().getRequestQueue().add(new JsonObjectRequest(Request.Method.GET, url, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        showSkills(response);
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.e("ActivityGameSkill", String.valueOf(error));
                    }
                }));
    }

    /** Lists "title: text" per skill of a get_game_skill answer; any other answer lists nothing. */
    void showSkills(JSONObject response) {
        skills.clear();
        try {
            // Needs both a zero err and the matching action. A missing field throws and is caught
            // below, which leaves the list as cleared.
            if (response.getInt("err") == 0 && response.getString("action").equals("get_game_skill")) {
                JSONArray list = response.getJSONArray("list");
                for (int i = 0; i < list.length(); i++) {
                    JSONObject skill = list.getJSONObject(i);
                    skills.add(skill.getString("title") + ": " + skill.getString("desc"));
                }
            }
        } catch (JSONException e) {
            Log.e("ActivityGameSkill", e.toString());
        }
        // Runs on every path, so a failed parse still redraws. Entries added before a malformed
        // skill stay listed.
        adapter.notifyDataSetChanged();
    }
}
