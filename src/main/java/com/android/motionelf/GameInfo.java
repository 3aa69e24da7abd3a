/*
 * Builds one game entry from a JSON object string. title and packname are required, and if either
 * is missing the constructor throws JSONException. Every picture, cfg and date field falls back to
 * "" when absent. level, tag, note, the three flags and sortOrder are not read from the JSON and
 * keep their defaults for callers to set.
 */
package com.android.motionelf;

import org.json.JSONException;
import org.json.JSONObject;

public class GameInfo {

	public String title = "";
	public String packageName = "";
	public String adrPic = "";
	public String rePic = "";
	public String iccCfg = "";
	public String iccCfgM3 = "";
	public String iccCfgX9 = "";
	public String cfgDate = "";
	public int level = 1;
	public String tag = "";
	public String note = "";
	public boolean enabled = false;
	public boolean hidden = false;
	public boolean pinned = false;
	public int sortOrder = -1;
	/** Set once the game's cfg was asked for; later asks skip the help view. */
	public boolean configRequested = false;

	public GameInfo(String jsonstring) throws JSONException {

		JSONObject childObj = new JSONObject(jsonstring);

		title = childObj.getString("title");

		packageName = childObj.getString("packname");
		try {
			adrPic = childObj.getString("adrpic");

		} catch (Exception ex) {
			adrPic = "";
		}

		try {
			rePic = childObj.getString("repic");
		} catch (Exception ex) {
			rePic = "";
		}

		try {
			iccCfg = childObj.getString("iccfg");
		} catch (Exception ex) {
			iccCfg = "";
		}

		try {
			iccCfgM3 = childObj.getString("iccfg_m3");
		} catch (Exception ex) {
			iccCfgM3 = "";
		}

		try {
			iccCfgX9 = childObj.getString("iccfg_x9");
		} catch (Exception ex) {
			iccCfgX9 = "";
		}

		try {
			cfgDate = childObj.getString("cfgdate");
		} catch (Exception ex) {
			cfgDate = "";
		}
	}

}
