/*
 * Holds one recommended video. Unlike the other model items it has no parent link, so it can be
 * built on its own. length and date are kept as free text strings, and type is an int left at 0
 * until set.
 */
package com.game.motionelf.model;

/**
 * A recommended video.
 */
public class VideoItem {
	private String title = "";
	private String icon = "";
	private String sign = "";
	private String length = "";
	private String date = "";
	private String url = "";
	private int type;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public String getSign() {
		return sign;
	}

	public void setSign(String sign) {
		this.sign = sign;
	}

	public String getLength() {
		return length;
	}

	public void setLength(String length) {
		this.length = length;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}
}
