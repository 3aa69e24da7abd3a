/*
 * A raw HashMap that callers fill and read; nothing here bounds or evicts it.
 */
package com.game.motionelf.model;

import java.util.HashMap;

/**
 * The pages of one collection that have been loaded: page number to CollectionInfo.
 */
public class CollectionPageCache {
	public HashMap pages = new HashMap();
}
