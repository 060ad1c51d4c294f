/*
 * Holds one question prompt plus its accepted answers, and implements Parcelable so an instance
 * can be written to an Android Parcel and rebuilt from it.
 */
package com.mitator.qarecordlib;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Nullable;

public class QATalkingEntity implements Parcelable {
    /**
     * 提问语
     */
    private String talkingStr;

    /**
     * 允许答案
     */
    private String[] answers;

    public String getTalkingStr() {
        return talkingStr;
    }

    public void setTalkingStr(String talkingStr) {
        this.talkingStr = talkingStr;
    }

    public String[] getAnswers() {
        return answers;
    }

    /**
     * Null is allowed and survives parceling, because createStringArray returns null for an array
     * written as null.
     */
    public void setAnswers(@Nullable String[] answers) {
        this.answers = answers;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.talkingStr);
        dest.writeStringArray(this.answers);
    }

    /**
     * Overwrites both fields of an existing object, reading in the same order writeToParcel wrote
     * them.
     */
    public void readFromParcel(Parcel source) {
        this.talkingStr = source.readString();
        this.answers = source.createStringArray();
    }

    public QATalkingEntity() {
    }

    public QATalkingEntity(String talkingStr, String[] answers) {
        this.talkingStr = talkingStr;
        this.answers = answers;
    }

    protected QATalkingEntity(Parcel in) {
        this.talkingStr = in.readString();
        this.answers = in.createStringArray();
    }

    /**
     * Android looks up this static CREATOR to rebuild instances; newArray supplies correctly typed
     * arrays when arrays are unparceled.
     */
    public static final Parcelable.Creator<QATalkingEntity> CREATOR = new Parcelable.Creator<QATalkingEntity>() {
        @Override
        public QATalkingEntity createFromParcel(Parcel source) {
            return new QATalkingEntity(source);
        }

        @Override
        public QATalkingEntity[] newArray(int size) {
            return new QATalkingEntity[size];
        }
    };
}
