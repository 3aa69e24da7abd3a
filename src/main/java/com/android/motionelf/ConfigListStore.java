/*
 * Fetches a package's config list from the server with Volley, parses its entries into ConfigEntry
 * objects cached by package name, and reports success through a Handler. fetchConfigList queues
 * the request, ConfigResponseListener passes the reply to onConfigResponse, and that checks it and
 * calls parseAndCache before messaging the handler. Apart from that, a JSON array per package can
 * be saved to and loaded from the private "CFGList" preferences under the key "<pkg>_local".
 */
package com.android.motionelf;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;

import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;
import com.velraria.support.ApiUrls;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ConfigListStore {
    public Context context = null;
    /**
     * Maps package name to an ArrayList of ConfigEntry; parseAndCache clears it first, so it never
     * holds more than one package.
     */
    private HashMap cache = new HashMap();
    public Handler resultHandler = null;

    public ConfigListStore(Context context2) {
        this.context = context2;
    }

    /**
     * Returns null when no list is cached for this package.
     */
    public ArrayList getCachedList(String str) {
        return (ArrayList) this.cache.get(str);
    }

    public void clearCache() {
        this.cache.clear();
    }

    /**
     * The handler is replaced on every call, so only the latest caller is notified. The URL is
     * cfgListUrl() followed by the URL-encoded JSON {"channel":2,"pkgname":<str>}; with no
     * FloatingWindow instance nothing is sent.
     */
    public void fetchConfigList(String str, Handler handler) {
        this.resultHandler = handler;
        JSONObject jSONObject = new JSONObject();
        try {
            jSONObject.put("channel", 2);
            jSONObject.put("pkgname", str);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String sb = new StringBuilder(String.valueOf(ApiUrls.cfgListUrl())).append(URLEncoder.encode(jSONObject.toString())).toString();
        if (FloatingWindow.instance != null) {
            FloatingWindow.instance.getRequestQueue().add(new JsonObjectRequest(Request.Method.GET, sb, null, new ConfigResponseListener(this), new ConfigErrorListener(this)));
        }
    }

    public void saveLocalList(String str, JSONArray jSONArray) {
        SharedPreferences.Editor edit = this.context.getSharedPreferences("CFGList", Context.MODE_PRIVATE).edit();
        edit.putString(new StringBuilder(String.valueOf(str)).append("_local").toString(), jSONArray.toString());
        // commit writes synchronously; its result is not checked.
        edit.commit();
    }

    public void onConfigResponse(JSONObject jSONObject) {
        try {
            // A null reply or a missing err, action or pkgname key throws and is caught below, so
            // the handler gets nothing.
            if (jSONObject.getInt("err") == 0 && jSONObject.getString("action").equals("get_cfg_list")) {
                String string = jSONObject.getString("pkgname");
                if (parseAndCache(string, jSONObject.toString()) && this.resultHandler != null) {
                    Message message = new Message();
                    message.obj = string;
                    // obj carries the package name, which the receiver can pass to getCachedList.
                    message.what = 0;
                    this.resultHandler.sendMessage(message);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean parseAndCache(String str, String str2) {
        // The cache is emptied even when parsing then fails, so getCachedList returns null for
        // every package afterwards.
        this.cache.clear();
        try {
            if (str2 == null || str2.equals("")) {
                return false;
            }
            JSONArray jSONArray = new JSONObject(str2).getJSONArray("list");
            ArrayList arrayList = new ArrayList();
            for (int i = 0; i < jSONArray.length(); i++) {
                JSONObject jSONObject = (JSONObject) jSONArray.get(i);
                // Entries whose url is an empty string are skipped; an entry with no url key
                // throws and the whole parse returns false.
                if (!jSONObject.get("url").equals("")) {
                    arrayList.add(new ConfigEntry(jSONObject));
                }
            }
            this.cache.put(str, arrayList);
            return true;
        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }
    }

    public JSONArray loadLocalList(String str) {
        String string = this.context.getSharedPreferences("CFGList", Context.MODE_PRIVATE).getString(new StringBuilder(String.valueOf(str)).append("_local").toString(), "");
        // An absent key yields the default empty string, so absent and empty both return null, as
        // does text that is not a JSON array.
        if (string.equals("")) {
            return null;
        }
        try {
            return new JSONArray(string);
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }
}
