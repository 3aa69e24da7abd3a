package com.game.motionelf.model;

/**
 * A video of the home page.
 */
public class HomeVideo {
	/**
	 * Holds one home video: an int id plus title, icon and video URL strings, all starting empty.
	 * It is tied for life to the HomeData passed to the constructor.
	 */
	public final HomeData parent;
	private int id;
	private String title = "";
	private String icon = "";
	private String videoUrl = "";

	public HomeVideo(HomeData parent) {
		this.parent = parent;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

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

	public String getVideoUrl() {
		return videoUrl;
	}

	public void setVideoUrl(String videoUrl) {
		this.videoUrl = videoUrl;
	}
}
