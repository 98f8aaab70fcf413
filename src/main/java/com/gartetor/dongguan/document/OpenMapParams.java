/*
 * Extends the place record with a nearby-search address and a short intro, both starting as ""
 * rather than null, and appends them to the parcel after all CorpInfo fields. getName and setName
 * read and write the inherited name field directly.
 */
package com.gartetor.dongguan.document;

import android.os.Parcel;
import android.os.Parcelable;

public class OpenMapParams extends CorpInfo {

	
	public static final Parcelable.Creator<OpenMapParams> CREATOR = new Parcelable.Creator<OpenMapParams>() {  
        @Override  
        public OpenMapParams[] newArray(int size) {  
            return new OpenMapParams[size]; 
        }  
  
        @Override  
        public OpenMapParams createFromParcel(Parcel source) {  
            return new OpenMapParams(source);  
        }  
    };  
	
	private String nearUrl = "";
	
	private String brifIntro = "";
    
    
    
    public OpenMapParams()
    {
    	
    }

	/**
	 * super(source) must run first so the parent's fields are consumed before nearUrl and
	 * brifIntro, mirroring writeToParcel.
	 */
	public OpenMapParams(Parcel source) {
		super(source);
		nearUrl = source.readString();
		brifIntro = source.readString();

	}

    @Override  
    public void writeToParcel(Parcel dest, int flags) {  
    	super.writeToParcel(dest, flags);
    	dest.writeString(nearUrl);
    	dest.writeString(brifIntro);
    }
    
    /**
     * Returns 0 because the parcel holds only primitives and strings, no file descriptors.
     */
    public int describeContents() {
		return 0;
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public void setName(String name) {
		this.name = name;
	}

	public String getNearUrl() {
		return nearUrl;
	}

	public void setNearUrl(String nearUrl) {
		this.nearUrl = nearUrl;
	}

	public String getBrifIntro() {
		return brifIntro;
	}

	public void setBrifIntro(String brifIntro) {
		this.brifIntro = brifIntro;
	}

}
