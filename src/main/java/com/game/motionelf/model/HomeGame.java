/*
 * Holds one home entry tied to the HomeData given at construction. The value is kept as a string
 * even when it holds a number, as in the default home answer where type 1 carries value "101". The
 * meaning of each type is not decided here.
 */
package com.game.motionelf.model;

/**
 * A recommended entry of the home page; value is what it opens (by type).
 */
public class HomeGame {
	public final HomeData parent;
	/**
	 * type stays 0 until set; nothing here checks which numbers are allowed.
	 */
	private int type;
	private String title = "";
	private String value = "";
	private String picture = "";
	private String sign = "";

	public HomeGame(HomeData parent) {
		this.parent = parent;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public String getPicture() {
		return picture;
	}

	public void setPicture(String picture) {
		this.picture = picture;
	}

	public String getSign() {
		return sign;
	}

	public void setSign(String sign) {
		this.sign = sign;
	}
}
