/*
 * Abstract Parcelable base that writes only name; a subclass that adds fields must call super on
 * both sides, so that name comes first in the parcel.
 */
package com.gartetor.dongguan.document;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Base of the parcelable documents that carry a name.
 */
public abstract class NamedInfo implements Parcelable {

	protected String name;

	public NamedInfo() {
	}

	public NamedInfo(Parcel source) {
		name = source.readString();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(name);
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
