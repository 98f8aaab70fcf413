/*
 * Adds a total count and a current count, both kept as strings, to the article data and carries
 * them through a Parcel after the inherited fields. ActivityAppointmentDetailInfoLoadTask creates
 * one and hands it to the JSON parser to fill.
 */
package com.gartetor.dongguan.document;

import android.os.Parcel;
import android.os.Parcelable;

public class AppointmentDetailInfo extends ArticleNewsInfo {

	private String totalCount;
	private String currentCount;
	
	
	public AppointmentDetailInfo(){

	}
	
	/**
	 * Reads the parent's fields first, then totalCount, then currentCount, the same order
	 * writeToParcel writes them; a change to one order must be made in the other.
	 */
	public AppointmentDetailInfo(Parcel source) {
		super(source);
		totalCount = source.readString();
		currentCount = source.readString();
	}

	/**
	 * Rebuilds instances through the Parcel constructor above, so the read order there defines the
	 * unmarshalled state.
	 */
	public static final Parcelable.Creator<AppointmentDetailInfo> CREATOR = new Parcelable.Creator<AppointmentDetailInfo>() {  
        @Override  
        public AppointmentDetailInfo[] newArray(int size) {  
            return new AppointmentDetailInfo[size]; 
        }  
  
        @Override  
        public AppointmentDetailInfo createFromParcel(Parcel source) {  
            return new AppointmentDetailInfo(source);  
        }  
    };  
	
    @Override  
    public void writeToParcel(Parcel dest, int flags) {  
    	super.writeToParcel(dest, flags);
    	dest.writeString(totalCount);
    	dest.writeString(currentCount);
    }
	
	public String getCurrentCount() {
		return currentCount;
	}
	public void setCurrentCount(String currentCount) {
		this.currentCount = currentCount;
	}
	public String getTotalCount() {
		return totalCount;
	}
	public void setTotalCount(String totalCount) {
		this.totalCount = totalCount;
	}
}
