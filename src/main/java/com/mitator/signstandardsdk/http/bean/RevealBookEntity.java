/*
 * Holds disclosure material as an OssRemoteFile plus two content strings, and moves the two
 * content strings through an Android Parcel. writeToParcel writes revealBookContent and then
 * revealBookContentStr, and the Parcel constructor reads them back in that order.
 */
package com.mitator.signstandardsdk.http.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class RevealBookEntity implements Parcelable {
    private OssRemoteFile materialValue;
    private String revealBookContent;
    private String revealBookContentStr;

    public OssRemoteFile getMaterialValue() {
        return materialValue;
    }

    public void setMaterialValue(OssRemoteFile materialValue) {
        this.materialValue = materialValue;
    }

    public String getRevealBookContent() {
        return revealBookContent;
    }

    public void setRevealBookContent(String revealBookContent) {
        this.revealBookContent = revealBookContent;
    }

    public String getRevealBookContentStr() {
        return revealBookContentStr;
    }

    public void setRevealBookContentStr(String revealBookContentStr) {
        this.revealBookContentStr = revealBookContentStr;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order must match the reads in the Parcel constructor. Both values are read with
        // readString, so swapping them would silently exchange the two strings.
        dest.writeString(this.revealBookContent);
        dest.writeString(this.revealBookContentStr);
    }

    /**
     * Leaves all three fields null.
     */
    public RevealBookEntity() {
    }

    protected RevealBookEntity(Parcel in) {
        this.revealBookContent = in.readString();
        this.revealBookContentStr = in.readString();
    }

    /**
     * The framework calls createFromParcel to rebuild an instance, and newArray to allocate typed
     * arrays when a list or array of these is unparcelled.
     */
    public static final Parcelable.Creator<RevealBookEntity> CREATOR = new Parcelable.Creator<RevealBookEntity>() {
        @Override
        public RevealBookEntity createFromParcel(Parcel source) {
            return new RevealBookEntity(source);
        }

        @Override
        public RevealBookEntity[] newArray(int size) {
            return new RevealBookEntity[size];
        }
    };
}
