/*
 * A bean for a game's detail page, filled by setters and read by getters with no logic between
 * them. Text fields start as empty strings, numbers at 0 and the two lists as empty ArrayLists, so
 * fields a response lacks read as empty or zero rather than null. apkSize is the only
 * floating-point field. The lists are raw, so readers cast each entry to the type the filler used.
 */
package com.game.motionelf.model;

import java.util.ArrayList;

/**
 * The detail page of a game.
 */
public class GameDetail {
	/**
	 * 0 both when unset and when the count really is zero, so the two cannot be told apart; an int
	 * caps it at 2,147,483,647.
	 */
	private int downloadCount;
	private String englishName = "";
	private int addPack;
	/**
	 * A double, so a size such as 12.5 keeps its fraction; no unit is applied here.
	 */
	private double apkSize;
	/**
	 * The description and descriptionEn fields are independent, and neither falls back to the
	 * other when empty.
	 */
	private String description = "";
	private String descriptionEn = "";
	private String gameBackground = "";
	private int handway;
	private int drive;
	private String language = "";
	private String company = "";
	private int id;
	/**
	 * Eight separate local download addresses, each with its own getter and setter. Nothing here
	 * picks among them, so the caller chooses one and must handle the empty ones.
	 */
	private String localDownload = "";
	private String localDownload360 = "";
	private String localDownload91 = "";
	private String localDownloadDcn = "";
	private String localDownloadMi = "";
	private String localDownloadMzw = "";
	private String localDownloadWdj = "";
	private String localDownloadUc = "";
	/**
	 * Kept apart from the local addresses; officialDownloadImage beside it is a separate string.
	 */
	private String officialDownload = "";
	private String officialDownloadImage = "";
	private String name = "";
	private String notice = "";
	private String packageName = "";
	/**
	 * star and startCount are separate ints despite their similar names.
	 */
	private int star;
	private int startCount;
	private int tag;
	private String thumb = "";
	/**
	 * Kept as text, so no date parsing or time zone applies here.
	 */
	private String updateTime = "";
	private String video = "";
	/**
	 * Text, so two versions compare only as strings.
	 */
	private String version = "";
	/**
	 * Setters store the given list itself, so later changes the caller makes to that list show
	 * here too.
	 */
	private ArrayList pictures = new ArrayList();
	private ArrayList relatedGames = new ArrayList();

	public int getDownloadCount() {
		return downloadCount;
	}

	public void setDownloadCount(int downloadCount) {
		this.downloadCount = downloadCount;
	}

	public String getEnglishName() {
		return englishName;
	}

	public void setEnglishName(String englishName) {
		this.englishName = englishName;
	}

	public int getAddPack() {
		return addPack;
	}

	public void setAddPack(int addPack) {
		this.addPack = addPack;
	}

	public double getApkSize() {
		return apkSize;
	}

	public void setApkSize(double apkSize) {
		this.apkSize = apkSize;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getDescriptionEn() {
		return descriptionEn;
	}

	public void setDescriptionEn(String descriptionEn) {
		this.descriptionEn = descriptionEn;
	}

	public String getGameBackground() {
		return gameBackground;
	}

	public void setGameBackground(String gameBackground) {
		this.gameBackground = gameBackground;
	}

	public int getHandway() {
		return handway;
	}

	public void setHandway(int handway) {
		this.handway = handway;
	}

	public int getDrive() {
		return drive;
	}

	public void setDrive(int drive) {
		this.drive = drive;
	}

	public String getLanguage() {
		return language;
	}

	public void setLanguage(String language) {
		this.language = language;
	}

	public String getCompany() {
		return company;
	}

	public void setCompany(String company) {
		this.company = company;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getLocalDownload() {
		return localDownload;
	}

	public void setLocalDownload(String localDownload) {
		this.localDownload = localDownload;
	}

	public String getLocalDownload360() {
		return localDownload360;
	}

	public void setLocalDownload360(String localDownload360) {
		this.localDownload360 = localDownload360;
	}

	public String getLocalDownload91() {
		return localDownload91;
	}

	public void setLocalDownload91(String localDownload91) {
		this.localDownload91 = localDownload91;
	}

	public String getLocalDownloadDcn() {
		return localDownloadDcn;
	}

	public void setLocalDownloadDcn(String localDownloadDcn) {
		this.localDownloadDcn = localDownloadDcn;
	}

	public String getLocalDownloadMi() {
		return localDownloadMi;
	}

	public void setLocalDownloadMi(String localDownloadMi) {
		this.localDownloadMi = localDownloadMi;
	}

	public String getLocalDownloadMzw() {
		return localDownloadMzw;
	}

	public void setLocalDownloadMzw(String localDownloadMzw) {
		this.localDownloadMzw = localDownloadMzw;
	}

	public String getLocalDownloadWdj() {
		return localDownloadWdj;
	}

	public void setLocalDownloadWdj(String localDownloadWdj) {
		this.localDownloadWdj = localDownloadWdj;
	}

	public String getLocalDownloadUc() {
		return localDownloadUc;
	}

	public void setLocalDownloadUc(String localDownloadUc) {
		this.localDownloadUc = localDownloadUc;
	}

	public String getOfficialDownload() {
		return officialDownload;
	}

	public void setOfficialDownload(String officialDownload) {
		this.officialDownload = officialDownload;
	}

	public String getOfficialDownloadImage() {
		return officialDownloadImage;
	}

	public void setOfficialDownloadImage(String officialDownloadImage) {
		this.officialDownloadImage = officialDownloadImage;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getNotice() {
		return notice;
	}

	public void setNotice(String notice) {
		this.notice = notice;
	}

	public String getPackageName() {
		return packageName;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public int getStar() {
		return star;
	}

	public void setStar(int star) {
		this.star = star;
	}

	public int getStartCount() {
		return startCount;
	}

	public void setStartCount(int startCount) {
		this.startCount = startCount;
	}

	public int getTag() {
		return tag;
	}

	public void setTag(int tag) {
		this.tag = tag;
	}

	public String getThumb() {
		return thumb;
	}

	public void setThumb(String thumb) {
		this.thumb = thumb;
	}

	public String getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}

	public String getVideo() {
		return video;
	}

	public void setVideo(String video) {
		this.video = video;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public ArrayList getPictures() {
		return pictures;
	}

	public void setPictures(ArrayList pictures) {
		this.pictures = pictures;
	}

	public ArrayList getRelatedGames() {
		return relatedGames;
	}

	public void setRelatedGames(ArrayList relatedGames) {
		this.relatedGames = relatedGames;
	}
}
