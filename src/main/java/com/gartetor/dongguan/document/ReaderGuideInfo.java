/*
 * Plain holder of one reader guide entry with id, name, date, url and text content, all strings
 * set and read without checks or parsing; it is not Parcelable.
 */
package com.gartetor.dongguan.document;

public class ReaderGuideInfo {

	private String id;
	private String name;
	private String date;
	private String url;
	private String textContent;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getTextContent() {
		return textContent;
	}

	public void setTextContent(String textContent) {
		this.textContent = textContent;
	}
}
