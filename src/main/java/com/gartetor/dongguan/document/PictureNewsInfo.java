/*
 * Holds nine string fields of a news item, writes them to a Parcel in one fixed order and rebuilds
 * them in the same order. ArticleNewsInfo extends it and appends its own fields after these.
 * Getters and setters do no checks, so any field may be null.
 */
package com.gartetor.dongguan.document;

import android.os.Parcel;
import android.os.Parcelable;

public class PictureNewsInfo implements Parcelable {

	private String androidImg;
	private String dateTime;
	private String image;
	private String title;
	private String iosImg;
	private String address;
	private String sponsor;
	private String speaker;
	private String durl;

	public PictureNewsInfo() {
	}

	/**
	 * Reads in exactly the order of writeToParcel: androidImg, dateTime, image, title, iosImg,
	 * address, sponsor, speaker, durl. A new field must go at the same position on both sides, or
	 * every later field shifts by one.
	 */
	public PictureNewsInfo(Parcel source) {
		androidImg = source.readString();
		dateTime = source.readString();
		image = source.readString();
		title = source.readString();
		iosImg = source.readString();
		address = source.readString();
		sponsor = source.readString();
		speaker = source.readString();
		durl = source.readString();
	}

	public static final Parcelable.Creator<PictureNewsInfo> CREATOR = new Parcelable.Creator<PictureNewsInfo>() {
		@Override
		public PictureNewsInfo[] newArray(int size) {
			return new PictureNewsInfo[size];
		}

		@Override
		public PictureNewsInfo createFromParcel(Parcel source) {
			return new PictureNewsInfo(source);
		}
	};

	@Override
	public int describeContents() {
		// Returns 0 because nothing in the parcel is a file descriptor.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// writeString and readString both handle null, so unset fields come back from the round
		// trip as null.
		dest.writeString(androidImg);
		dest.writeString(dateTime);
		dest.writeString(image);
		dest.writeString(title);
		dest.writeString(iosImg);
		dest.writeString(address);
		dest.writeString(sponsor);
		dest.writeString(speaker);
		dest.writeString(durl);
	}

	public String getAndroidImg() {
		return androidImg;
	}

	public void setAndroidImg(String androidImg) {
		this.androidImg = androidImg;
	}

	public String getDateTime() {
		return dateTime;
	}

	public void setDateTime(String dateTime) {
		this.dateTime = dateTime;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getIosImg() {
		return iosImg;
	}

	public void setIosImg(String iosImg) {
		this.iosImg = iosImg;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getSponsor() {
		return sponsor;
	}

	public void setSponsor(String sponsor) {
		this.sponsor = sponsor;
	}

	public String getSpeaker() {
		return speaker;
	}

	public void setSpeaker(String speaker) {
		this.speaker = speaker;
	}

	public String getDurl() {
		return durl;
	}

	public void setDurl(String durl) {
		this.durl = durl;
	}
}
