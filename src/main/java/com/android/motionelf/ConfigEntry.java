/*
 * Holds a named entry with a description, a URL and an enabled flag, built either empty or from a
 * JSON object.
 */
package com.android.motionelf;

import org.json.JSONException;
import org.json.JSONObject;

public class ConfigEntry {
    private String name;
    private String desc;
    private String url;
    private boolean enabled = false;
    public ConfigEntry() {
        super();
        name = "";
        desc = "";
        url = "";
    }

    /**
     * Each key is read in its own try block, so a missing name, desc or url leaves that field as
     * "" and the others still load. enabled is never read from JSON and starts false.
     */
    public ConfigEntry(JSONObject obj) {
        super();
        name = "";
        desc = "";
        url = "";
        try {
            this.name = obj.getString("name");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            this.desc = obj.getString("desc");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            this.url = obj.getString("url");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void setName(String n) {
        this.name = n;
    }
    public void setEnabled(boolean b) {this.enabled = b; }
    public boolean isEnabled() { return this.enabled; }
    public String getName() { return name; }
    public void setUrl(String url) { this.url = url; }
    public String getDesc() {
        return this.desc;
    }
    public String getUrl() { return this.url; }
}//end of ConfigEntry
