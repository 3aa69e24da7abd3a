/*
 * Holds the home page's two image strings and two raw ArrayLists. Lists start empty, so a page
 * with no games or videos still returns a usable list rather than null.
 */
package com.game.motionelf.model;

import java.util.ArrayList;

/**
 * The home page: top and collection images, recommended games and videos.
 */
public class HomeData {
	private String topImage = "";
	private String collectionImage = "";
	private ArrayList games = new ArrayList();
	private ArrayList videos = new ArrayList();

	public String getTopImage() {
		return topImage;
	}

	public void setTopImage(String topImage) {
		this.topImage = topImage;
	}

	public String getCollectionImage() {
		return collectionImage;
	}

	public void setCollectionImage(String collectionImage) {
		this.collectionImage = collectionImage;
	}

	/**
	 * Returns the held list itself, not a copy. Adding to it changes this object, and a later
	 * setGames replaces it.
	 */
	public ArrayList getGames() {
		return games;
	}

	public void setGames(ArrayList games) {
		this.games = games;
	}

	public ArrayList getVideos() {
		return videos;
	}

	public void setVideos(ArrayList videos) {
		this.videos = videos;
	}
}
