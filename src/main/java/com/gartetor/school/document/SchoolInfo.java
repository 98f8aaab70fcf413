/*
 * Holds one row of the schools table: the ids, name, logo, addresses, the pinyin and simPin
 * strings, and the three login notes. SqliteSchoolsDao fills it column by column. The class
 * validates nothing, so strings may be null and ints are 0 until set.
 */
package com.gartetor.school.document;

/**
 * A library: its area, addresses and the notes its login screen shows.
 */
public class SchoolInfo {

	/**
	 * This is the primary key of the schools table, and the value LoginService looks up through
	 * the saved schoolId.
	 */
	private int id;
	private int areaId;
	private int cityId;
	private String name;
	private String logo;
	private String opacUrl;
	private String domain;
	private String pinyin;
	private String simPin;
	/**
	 * Each note is stored and returned as given, null included.
	 */
	private String loginNote;
	private String usernameNote;
	private String passwordNote;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getAreaId() {
		return areaId;
	}

	public void setAreaId(int areaId) {
		this.areaId = areaId;
	}

	public int getCityId() {
		return cityId;
	}

	public void setCityId(int cityId) {
		this.cityId = cityId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getLogo() {
		return logo;
	}

	public void setLogo(String logo) {
		this.logo = logo;
	}

	public String getOpacUrl() {
		return opacUrl;
	}

	public void setOpacUrl(String opacUrl) {
		this.opacUrl = opacUrl;
	}

	public String getDomain() {
		return domain;
	}

	public void setDomain(String domain) {
		this.domain = domain;
	}

	public String getPinyin() {
		return pinyin;
	}

	public void setPinyin(String pinyin) {
		this.pinyin = pinyin;
	}

	public String getSimPin() {
		return simPin;
	}

	public void setSimPin(String simPin) {
		this.simPin = simPin;
	}

	public String getLoginNote() {
		return loginNote;
	}

	public void setLoginNote(String loginNote) {
		this.loginNote = loginNote;
	}

	public String getUsernameNote() {
		return usernameNote;
	}

	public void setUsernameNote(String usernameNote) {
		this.usernameNote = usernameNote;
	}

	public String getPasswordNote() {
		return passwordNote;
	}

	public void setPasswordNote(String passwordNote) {
		this.passwordNote = passwordNote;
	}
}
