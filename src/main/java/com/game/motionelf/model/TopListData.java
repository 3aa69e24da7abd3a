package com.game.motionelf.model;

import java.util.ArrayList;

/**
 * The top lists, in the order they were added.
 */
public class TopListData {
	/**
	 * Accepts duplicates and null, since addGroup adds without checks. getGroups returns this same
	 * list, not a copy.
	 */
	private ArrayList groups = new ArrayList();

	public void addGroup(TopListGroup group) {
		groups.add(group);
	}

	public ArrayList getGroups() {
		return groups;
	}
}
