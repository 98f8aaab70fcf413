/*
 * Flattens url and title into a Parcel and rebuilds them from it; the order in writeToParcel must
 * match the order read in the Parcel constructor.
 */
package com.gartetor.document;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * What a web page viewer shows: the address and the title bar's text.
 */
public class WebViewerParams implements Parcelable {

	private String url;
	private String title;

	public WebViewerParams() {
	}

	/**
	 * Reads url before title, the order in which writeToParcel wrote them; swapping the order on
	 * one side only would swap the two fields.
	 */
	public WebViewerParams(Parcel source) {
		url = source.readString();
		title = source.readString();
	}

	/**
	 * CREATOR is the static field the platform looks up to rebuild instances from a Parcel.
	 */
	public static final Parcelable.Creator<WebViewerParams> CREATOR = new Parcelable.Creator<WebViewerParams>() {
		@Override
		public WebViewerParams[] newArray(int size) {
			return new WebViewerParams[size];
		}

		@Override
		public WebViewerParams createFromParcel(Parcel source) {
			return new WebViewerParams(source);
		}
	};

	@Override
	public int describeContents() {
		// Returns 0 because no file descriptors are written.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(url);
		dest.writeString(title);
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}
