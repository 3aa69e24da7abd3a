/*
 * A bean for one row of a CollectionIndex: id, title, description and thumbnail, defaulting to 0
 * and empty strings. The parent passed to the constructor is final, so a summary stays linked to
 * the index it was built for.
 */
package com.game.motionelf.model;

/**
 * A collection in the collection list.
 */
public class CollectionSummary {
	public final CollectionIndex parent;
	private int id;
	private String title = "";
	private String description = "";
	private String thumb = "";

	public CollectionSummary(CollectionIndex parent) {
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

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getThumb() {
		return thumb;
	}

	public void setThumb(String thumb) {
		this.thumb = thumb;
	}
}
