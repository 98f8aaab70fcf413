/*
 * Plain holder of one notice: id, title, text content, date and durl, all kept as strings without
 * parsing, so date is whatever text it was given.
 */
package com.gartetor.dongguan.document;

public class NoticeInfo {

	private String id;
	private String textContent;
	private String title;
	private String date;
	private String durl;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTextContent() {
		return textContent;
	}

	public void setTextContent(String textContent) {
		this.textContent = textContent;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getDurl() {
		return durl;
	}

	public void setDurl(String durl) {
		this.durl = durl;
	}
}
