/*
 * A holder for the config-game list: a count plus a raw list of entries, each of which a
 * CollectionApp can point back to through parent.
 */
package com.game.motionelf.model;

import java.util.ArrayList;

/**
 * The games that have server configs (get_cfg_games).
 */
public class CollectionList {
	private int count;
	private ArrayList apps = new ArrayList();

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public ArrayList getApps() {
		return apps;
	}

	public void setApps(ArrayList apps) {
		this.apps = apps;
	}
}
