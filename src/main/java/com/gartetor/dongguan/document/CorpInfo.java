/*
 * Holds one place record on top of NamedInfo and moves it through an Android Parcel. The record
 * has an id, coordinates, short name, type, logo address, region code and description.
 * writeToParcel and the Parcel constructor each handle the parent's data first, then these nine
 * fields in one fixed order that both must keep identical. OpenMapParams appends its own fields
 * after this same sequence.
 */
package com.gartetor.dongguan.document;

import android.os.Parcel;
import android.os.Parcelable;

public class CorpInfo extends NamedInfo {

	/**
	 * Leaves the numbers at 0 and the strings null; Parcel.writeString accepts null and reads it
	 * back as null, so an unfilled object still round-trips.
	 */
	public CorpInfo()
	{
		
	}
	
	public CorpInfo(Parcel source) {
		super(source);
		// Each read must match the type of its write: reading a double where an int was written
		// shifts every later field and garbles the rest of the object.
		corpid = source.readInt();
		longitude = source.readDouble();
		latitude = source.readDouble();
		shortname = source.readString();
		corptype = source.readInt();
		corptypename = source.readString();
		logoImage = source.readString();
		regioncode = source.readString();
		description = source.readString();
	}

	/**
	 * Static fields are not overridden, so subclasses such as OpenMapParams declare their own
	 * CREATOR to come back as their own type.
	 */
	public static final Parcelable.Creator<CorpInfo> CREATOR = new Parcelable.Creator<CorpInfo>() {  
        @Override  
        public CorpInfo[] newArray(int size) {  
            return new CorpInfo[size]; 
        }  
  
        @Override  
        public CorpInfo createFromParcel(Parcel source) {  
            return new CorpInfo(source);  
        }  
    };  
    
    @Override  
    public void writeToParcel(Parcel dest, int flags) {  
    	super.writeToParcel(dest, flags);
    	dest.writeInt(corpid);
    	dest.writeDouble(longitude);
    	dest.writeDouble(latitude);
    	dest.writeString(shortname);
    	dest.writeInt(corptype);
    	dest.writeString(corptypename);
    	dest.writeString(logoImage);
    	dest.writeString(regioncode);
    	dest.writeString(description);
    }  

	private int corpid;//ID
	private double longitude;//经度
	private double latitude;//纬度
	private String shortname;//简称
	private int corptype;
	private String corptypename;
	private String logoImage;//logo图片地址
	private String regioncode;
	private String description;
	
	public int getCorpid() {
		return corpid;
	}
	public void setCorpid(int corpid) {
		this.corpid = corpid;
	}
	public double getLongitude() {
		return longitude;
	}
	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}
	public double getLatitude() {
		return latitude;
	}
	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}
	public String getShortname() {
		return shortname;
	}
	public void setShortname(String shortname) {
		this.shortname = shortname;
	}
	public int getCorptype() {
		return corptype;
	}
	public void setCorptype(int corptype) {
		this.corptype = corptype;
	}
	public String getLogoImage() {
		return logoImage;
	}
	public void setLogoImage(String logoImage) {
		this.logoImage = logoImage;
	}
	
	public String toString()
	{
		// Covers only some fields: corptypename, regioncode and description are left out, and
		// logoImage starts on a new line.
		return "[ corpid = " + corpid + ", name = " + name + ", longitude = " + longitude + ", latitude = " + latitude + ", shortname = " + shortname + ", corptype = " + corptype + "\n" + "logoImage = " + logoImage;
		
	}
	public String getRegioncode() {
		return regioncode;
	}
	public void setRegioncode(String regioncode) {
		this.regioncode = regioncode;
	}
	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public String getCorptypename() {
		return corptypename;
	}
	public void setCorptypename(String corptypename) {
		this.corptypename = corptypename;
	}
}
