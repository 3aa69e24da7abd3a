/*
 * A bean for one game on a collection page, tied for life to the CollectionInfo passed to its
 * constructor, so code holding a game can reach its collection's header. Strings default to empty
 * and numbers to 0, and size is kept as text.
 */
package com.game.motionelf.model;

/**
 * A game on a collection page.
 */
public class CollectionGame {
	public final CollectionInfo parent;
	private String bigPic = "";
	private int id;
	private String name = "";
	private int score;
	private String size = "";

	public CollectionGame(CollectionInfo parent) {
		this.parent = parent;
	}

	public String getBigPic() {
		return bigPic;
	}

	public void setBigPic(String bigPic) {
		this.bigPic = bigPic;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getScore() {
		return score;
	}

	public void setScore(int score) {
		this.score = score;
	}

	public String getSize() {
		return size;
	}

	public void setSize(String size) {
		this.size = size;
	}
}
