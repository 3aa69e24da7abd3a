/*
 * Round-trips through JSON. The constructors read either the server format or a stored copy, and
 * toJson writes the same keys back plus lastshowtime, so the record can be saved and loaded again.
 */
package com.game.motionelf.bean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The start images the server offers (get_start_images): a version, how often to show them (0
 * once a day, 1 on every start, 2 only once) and the image addresses. toJson keeps the time
 * they were last shown, for ConfigStore.
 */
public class StartImageConfig {
	private String version;
	private int showMode;
	private List images = new ArrayList();
	private long lastShowTime;

	/** Reads the server's answer, or an object written by toJson. */
	public StartImageConfig(JSONObject json) throws JSONException {
		// version, showmode and images are required; a missing one throws JSONException to the
		// caller.
		version = json.getString("version");
		showMode = json.getInt("showmode");
		JSONArray list = json.getJSONArray("images");
		for (int i = 0; i < list.length(); i++) {
			images.add(list.getString(i));
		}
		// Optional key: a copy without it, such as one not yet written by toJson, starts at 0.
		lastShowTime = json.optLong("lastshowtime", 0L);
	}

	public StartImageConfig(String json) throws JSONException {
		this(new JSONObject(json));
	}

	public String toJson() {
		try {
			return new JSONObject().put("version", version).put("showmode", showMode)
					.put("images", new JSONArray(images)).put("lastshowtime", lastShowTime).toString();
		} catch (JSONException e) {
			// A JSON failure yields an empty string instead of throwing. Reading that back through
			// the string constructor would throw.
			return "";
		}
	}

	public List getImages() {
		return images;
	}

	public int getShowMode() {
		return showMode;
	}

	public String getVersion() {
		return version;
	}

	public long getLastShowTime() {
		return lastShowTime;
	}

	public void setLastShowTime(long lastShowTime) {
		this.lastShowTime = lastShowTime;
	}
}
