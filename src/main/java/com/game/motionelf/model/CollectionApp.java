/*
 * A bean for one entry of a CollectionList, holding a title, package name and version. The final
 * parent reference links each app for life to the list passed to its constructor.
 */
package com.game.motionelf.model;

/**
 * A game that has a server config.
 */
public class CollectionApp {
	public final CollectionList parent;
	private String title = "";
	private String packageName = "";
	private String version = "";

	public CollectionApp(CollectionList parent) {
		this.parent = parent;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getPackageName() {
		return packageName;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}
}
