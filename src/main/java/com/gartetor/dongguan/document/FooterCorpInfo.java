/*
 * Plain holder with an int id, a name and a description; unlike the news documents it is not
 * Parcelable, so it cannot be written to a Parcel.
 */
package com.gartetor.dongguan.document;

/**
 * A corp type.
 */
public class FooterCorpInfo {

	private int id;
	private String name;
	private String description;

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

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}
}
