/*
 * A bean for a game entry with its identity (id, title, version and package name), its key-config
 * strings and a download URL. Every string field starts empty and every int at 0, so fields left
 * unset read as empty or zero rather than null. Getters and setters are plain pass-throughs with
 * no checks or conversions.
 */
package com.game.motionelf.model;

/**
 * A game with its key configs and download address.
 */
public class GameConfig {
	private int id;
	private String title = "";
	private String version = "";
	private int handway;
	private String packageName = "";
	/**
	 * Kept as text; nothing here parses it as a date.
	 */
	private String configDate = "";
	private String adrPic = "";
	/**
	 * Three separate config strings, icConfig, icConfigM3 and icConfigX9; none falls back to
	 * another when empty.
	 */
	private String icConfig = "";
	private String icConfigM3 = "";
	private String icConfigX9 = "";
	/**
	 * Stored as given; nothing here checks that it is a valid URL.
	 */
	private String downloadUrl = "";
	private int drive;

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

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public int getHandway() {
		return handway;
	}

	public void setHandway(int handway) {
		this.handway = handway;
	}

	public String getPackageName() {
		return packageName;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public String getConfigDate() {
		return configDate;
	}

	public void setConfigDate(String configDate) {
		this.configDate = configDate;
	}

	public String getAdrPic() {
		return adrPic;
	}

	public void setAdrPic(String adrPic) {
		this.adrPic = adrPic;
	}

	public String getIcConfig() {
		return icConfig;
	}

	public void setIcConfig(String icConfig) {
		this.icConfig = icConfig;
	}

	public String getIcConfigM3() {
		return icConfigM3;
	}

	public void setIcConfigM3(String icConfigM3) {
		this.icConfigM3 = icConfigM3;
	}

	public String getIcConfigX9() {
		return icConfigX9;
	}

	public void setIcConfigX9(String icConfigX9) {
		this.icConfigX9 = icConfigX9;
	}

	public String getDownloadUrl() {
		return downloadUrl;
	}

	public void setDownloadUrl(String downloadUrl) {
		this.downloadUrl = downloadUrl;
	}

	public int getDrive() {
		return drive;
	}

	public void setDrive(int drive) {
		this.drive = drive;
	}
}
