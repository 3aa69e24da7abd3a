/*
 * Plain data holder for one catalogue game, with a getter and setter per field and no checks.
 * String fields start empty rather than null, so readers can use them without null checks. Int
 * fields start at 0 until set. Nothing here parses or validates the values; they are stored
 * exactly as passed.
 */
package com.game.motionelf.bean;

/**
 * A game of the catalogue (get_all_games) with its key configs.
 */
public class GameInfo {
	private int id;
	private String title = "";
	private String packageName = "";
	private String version = "";
	private int handway;
	/**
	 * Three separate config strings, a general one and ones tagged M3 and X9. Each is set and read
	 * on its own.
	 */
	private String icConfig = "";
	private String icConfigM3 = "";
	private String icConfigX9 = "";
	private String configDate = "";
	private String iconPic = "";
	private int google;
	private int driver;
	private int appType;

	/**
	 * Same value as getId; both read the one id field.
	 */
	public int getGameId() {
		return id;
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

	public int getHandway() {
		return handway;
	}

	public void setHandway(int handway) {
		this.handway = handway;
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

	public String getConfigDate() {
		return configDate;
	}

	public void setConfigDate(String configDate) {
		this.configDate = configDate;
	}

	public String getIconPic() {
		return iconPic;
	}

	public void setIconPic(String iconPic) {
		this.iconPic = iconPic;
	}

	public int getGoogle() {
		return google;
	}

	public void setGoogle(int google) {
		this.google = google;
	}

	public int getDriver() {
		return driver;
	}

	public void setDriver(int driver) {
		this.driver = driver;
	}

	public int getAppType() {
		return appType;
	}

	public void setAppType(int appType) {
		this.appType = appType;
	}
}
