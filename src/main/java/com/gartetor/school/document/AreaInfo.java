/*
 * Holds one area's id, name, logo and its domain strings. SqliteAreaDao fills it from the areas
 * table, or callers set it before an insert. The class checks nothing: any field can stay null,
 * and the id is 0 until it is set.
 */
package com.gartetor.school.document;

/**
 * An area of the portal and its domains.
 */
public class AreaInfo {

	/**
	 * This is the primary key of the areas table. SqliteAreaDao.get and exist look rows up by it,
	 * and LoginService fetches the saved area with it.
	 */
	private int id;
	private String name;
	private String logo;
	private String domain;
	private String bookDomain;
	private String engDomain;
	private String jourDomain;
	private String npDomain;
	private String qwDomain;
	private String wapDomain;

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

	public String getLogo() {
		return logo;
	}

	public void setLogo(String logo) {
		this.logo = logo;
	}

	public String getDomain() {
		return domain;
	}

	public void setDomain(String domain) {
		this.domain = domain;
	}

	public String getBookDomain() {
		return bookDomain;
	}

	public void setBookDomain(String bookDomain) {
		this.bookDomain = bookDomain;
	}

	public String getEngDomain() {
		return engDomain;
	}

	public void setEngDomain(String engDomain) {
		this.engDomain = engDomain;
	}

	public String getJourDomain() {
		return jourDomain;
	}

	public void setJourDomain(String jourDomain) {
		this.jourDomain = jourDomain;
	}

	public String getNpDomain() {
		return npDomain;
	}

	public void setNpDomain(String npDomain) {
		this.npDomain = npDomain;
	}

	public String getQwDomain() {
		return qwDomain;
	}

	public void setQwDomain(String qwDomain) {
		this.qwDomain = qwDomain;
	}

	public String getWapDomain() {
		return wapDomain;
	}

	public void setWapDomain(String wapDomain) {
		this.wapDomain = wapDomain;
	}
}
