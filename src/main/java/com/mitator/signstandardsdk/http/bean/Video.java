/*
 * Wraps one URL of an order's recording so it can be parcelled. The Parcel constructor and
 * writeToParcel carry just that string, and a null URL survives the round trip because readString
 * and writeString accept null.
 */
package com.mitator.signstandardsdk.http.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 订单的双录视频
 */
public class Video implements Parcelable {
    private String url;

    public String getUrl() { return url; }
    public void setUrl(String url) { this.url = url; }

    public Video() {
    }

    protected Video(Parcel in) {
        url = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(url);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Video> CREATOR = new Creator<Video>() {
        @Override
        public Video createFromParcel(Parcel source) {
            return new Video(source);
        }

        @Override
        public Video[] newArray(int size) {
            return new Video[size];
        }
    };
}
