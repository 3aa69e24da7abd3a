/*
 * Plain holder for one game's fields, filled through setters and read through getters. String
 * fields start as "" and numbers as 0, so any field the filler never sets reads as empty or zero
 * rather than null. The parent is fixed at construction and links the item back to the
 * CategoryGameList it was built for.
 */
package com.game.motionelf.model;

/**
 * A game on a category page.
 */
public class GameItem {
	public final CategoryGameList parent;
	/**
	 * Setters store whatever they are given, so passing null replaces the empty default and
	 * getters will then return null.
	 */
	private String description = "";
	private int downloadTimes;
	/**
	 * handway is stored as given; nothing in this class checks or maps its value.
	 */
	private int handway;
	private int id;
	private int star;
	private String thumb = "";
	private String title = "";
	private String apkSize = "";
	private String bigPic = "";
	private String updateTime = "";

	public GameItem(CategoryGameList parent) {
		this.parent = parent;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public int getDownloadTimes() {
		return downloadTimes;
	}

	public void setDownloadTimes(int downloadTimes) {
		this.downloadTimes = downloadTimes;
	}

	public int getHandway() {
		return handway;
	}

	public void setHandway(int handway) {
		this.handway = handway;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getStar() {
		return star;
	}

	public void setStar(int star) {
		this.star = star;
	}

	public String getThumb() {
		return thumb;
	}

	public void setThumb(String thumb) {
		this.thumb = thumb;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getApkSize() {
		return apkSize;
	}

	public void setApkSize(String apkSize) {
		this.apkSize = apkSize;
	}

	public String getBigPic() {
		return bigPic;
	}

	public void setBigPic(String bigPic) {
		this.bigPic = bigPic;
	}

	public String getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}
}
