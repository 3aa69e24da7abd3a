/*
 * A plain holder for one config list entry: an id, a title, a description, a file, a path and a
 * type, each set by a setter with no checks. setFile and setFilePath are independent of each
 * other, so the File and the path string are never synced by this class.
 */
package com.android.motionelf;

import java.io.File;

public class ConfigItem {
	
	private int id = 0;	
	private String itemTitle = "";
	private String itemDescription = "";	
	/**
	 * Null until setFile is called; it stays null for a server entry unless a caller sets it.
	 */
	private File file = null;
	private String filePath = "";
	/** 0 a local save slot, 1 a cfg from the server's list (filePath is its URL). */
	private int type = 0;

	public int getType() {
		return type;
	}

	public void setType(int value) {
		this.type = value;
	}
	
	public int getId() {
		return id;
	}
	
	public void setId(int value) {
		this.id = value;
	}
	
	public void setFile(File value){
		file = value;
	}

	public void setItemTitle(String value) {
		itemTitle = value;
	}

	public String getItemTitle() {
		return this.itemTitle;
	}

	public void setItemDescription(String value) {
		itemDescription = value;
	}

	public String getItemDescription() {
		return this.itemDescription;
	}

	public void setFilePath(String value) {
		filePath = value;
	}
	
	public File getFile(){
		return this.file;
	}
	
	public String getFilePath() {
		return this.filePath;
	}
	
	
}
