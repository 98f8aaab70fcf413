/*
 * A picture news item extended with id, type and intro; its parcel holds all the base fields first
 * and then these three.
 */
package com.gartetor.dongguan.document;

import android.os.Parcel;
import android.os.Parcelable;

public class ArticleNewsInfo extends PictureNewsInfo {

	private String id;
	private String type;
	private String intro;

	public ArticleNewsInfo() {
	}

	public ArticleNewsInfo(Parcel source) {
		// The base fields must be read first, since super.writeToParcel writes them before id,
		// type and intro.
		super(source);
		id = source.readString();
		type = source.readString();
		intro = source.readString();
	}

	/**
	 * With its own CREATOR, unparcelling builds an ArticleNewsInfo through the constructor above,
	 * so the three extra fields are read back.
	 */
	public static final Parcelable.Creator<ArticleNewsInfo> CREATOR = new Parcelable.Creator<ArticleNewsInfo>() {
		@Override
		public ArticleNewsInfo[] newArray(int size) {
			return new ArticleNewsInfo[size];
		}

		@Override
		public ArticleNewsInfo createFromParcel(Parcel source) {
			return new ArticleNewsInfo(source);
		}
	};

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		dest.writeString(id);
		dest.writeString(type);
		dest.writeString(intro);
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getIntro() {
		return intro;
	}

	public void setIntro(String intro) {
		this.intro = intro;
	}
}
