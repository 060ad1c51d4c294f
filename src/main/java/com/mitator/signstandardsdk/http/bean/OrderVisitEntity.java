/*
 * Holds backetName, objectKey, url and an int state, and moves them through an Android Parcel as
 * three strings followed by one int. The Parcel constructor, readFromParcel and writeToParcel all
 * use that same order, so a field added to one of them must be added to the other two.
 */
package com.mitator.signstandardsdk.http.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class OrderVisitEntity implements Parcelable {
    /**
     * backetName : string
     * objectKey : string
     * url : string
     * state : 0//0-失败；1-成功；2-未知
     */

    private String backetName;
    private String objectKey;
    private String url;
    /**
     * A primitive, so a new instance has state 0 until it is set. It is parcelled with writeInt
     * because it can never be null.
     */
    private int state;

    public String getBacketName() {
        return backetName;
    }

    public void setBacketName(String backetName) {
        this.backetName = backetName;
    }

    public String getObjectKey() {
        return objectKey;
    }

    public void setObjectKey(String objectKey) {
        this.objectKey = objectKey;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.backetName);
        dest.writeString(this.objectKey);
        dest.writeString(this.url);
        dest.writeInt(this.state);
    }

    /**
     * Refills this existing instance in place, reading in the same order the constructor uses. The
     * parcel's read position must be at the start of data written by writeToParcel.
     */
    public void readFromParcel(Parcel source) {
        this.backetName = source.readString();
        this.objectKey = source.readString();
        this.url = source.readString();
        this.state = source.readInt();
    }

    public OrderVisitEntity() {
    }

    protected OrderVisitEntity(Parcel in) {
        this.backetName = in.readString();
        this.objectKey = in.readString();
        this.url = in.readString();
        this.state = in.readInt();
    }

    public static final Parcelable.Creator<OrderVisitEntity> CREATOR = new Parcelable.Creator<OrderVisitEntity>() {
        @Override
        public OrderVisitEntity createFromParcel(Parcel source) {
            return new OrderVisitEntity(source);
        }

        @Override
        public OrderVisitEntity[] newArray(int size) {
            return new OrderVisitEntity[size];
        }
    };
}
