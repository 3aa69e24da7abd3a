/*
 * Stores one text per integer key in a single table. Each set replaces the whole text under that
 * key, and get reads it back or returns null if the key is absent.
 */
package com.game.motionelf.store;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Keeps the last server answers and settings of the game hall in a small database, one text per
 * key: 1 home (get_re_games), 3 videos (get_re_videos), 6 start image config, 8 categories
 * (get_category_info), 9 TV categories (get_category_tvgames).
 */
public class ConfigStore extends SQLiteOpenHelper {

	public ConfigStore(Context context) {
		// Passes version 1 to the helper, which calls onCreate when the database file is first
		// created.
		super(context, "config.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE config (id INTEGER PRIMARY KEY, value TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/** The text stored under key, or null. */
	public String get(int key) {
		// Queries by primary key, so at most one row can match.
		Cursor cursor = getReadableDatabase().query("config", new String[] { "value" }, "id = ?",
				new String[] { String.valueOf(key) }, null, null, null);
		try {
			// Returns null both when the key is missing and when the stored value is NULL. The
			// finally block closes the cursor on either path.
			return cursor.moveToFirst() ? cursor.getString(0) : null;
		} finally {
			cursor.close();
		}
	}

	public void set(int key, String value) {
		ContentValues values = new ContentValues();
		values.put("id", key);
		values.put("value", value);
		// CONFLICT_REPLACE turns this into an upsert: after set(1, "a") and then set(1, "b"),
		// get(1) returns "b".
		getWritableDatabase().insertWithOnConflict("config", null, values, SQLiteDatabase.CONFLICT_REPLACE);
	}
}
