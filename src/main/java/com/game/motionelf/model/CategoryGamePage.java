/*
 * A raw HashMap, so callers choose the key type and cast each value they read.
 */
package com.game.motionelf.model;

import java.util.HashMap;

/**
 * The pages of one category that have been loaded: page number to CategoryGameList.
 */
public class CategoryGamePage {
	public HashMap pages = new HashMap();
}
