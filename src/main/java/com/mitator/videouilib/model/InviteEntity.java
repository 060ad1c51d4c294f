/*
 * Carries the fields of one invite as a Parcelable, so an instance can be written into a Parcel
 * and rebuilt from it. Every field has a plain getter and setter. writeToParcel writes all sixteen
 * fields in a fixed order. The Parcel constructor and readFromParcel both read them back in
 * exactly that order. CREATOR is the entry point the framework uses to rebuild instances.
 */
package com.mitator.videouilib.model;

import android.os.Parcel;
import android.os.Parcelable;

public class InviteEntity implements Parcelable {
    /**
     * String fields start as empty text, but the setters store whatever they get, including null.
     * Parcel writeString and readString carry a null through unchanged, so readers should not
     * assume these are non-null.
     */
    private String serialNo = "";
    private String ttdOrderNo = "";
    private String account = "";
    private String calledName = "";
    private String callerAccount = "";
    private String callerName = "";
    private String businessinfo = "";
    private String talkingskill = "";
    private boolean ignoreTalking = false;
    private String extra = "";
    private int role = 0;
    private int recordType = 0;
    private int mainVideo = 0;
    /**
     * recordLayoutType and watermarkStyle default to 3 and the other ints to 0. These defaults
     * hold only for the no-arg constructor, because both Parcel paths overwrite every field.
     */
    private int recordLayoutType = 3;
    private String watermarkStr = "";
    private int watermarkStyle = 3;
    /**
     * createFromParcel delegates to the Parcel constructor. newArray returns an array of the
     * requested size whose slots are all null.
     */
    public static final Creator<InviteEntity> CREATOR = new Creator<InviteEntity>() {
        @Override
        public InviteEntity createFromParcel(Parcel in) {
            return new InviteEntity(in);
        }

        @Override
        public InviteEntity[] newArray(int size) {
            return new InviteEntity[size];
        }
    };

    public String getSerialNo() {
        return serialNo;
    }

    public void setSerialNo(String serialNo) {
        this.serialNo = serialNo;
    }

    public String getAccount() {
        return this.account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getCalledName() {
        return this.calledName;
    }

    public void setCalledName(String calledName) {
        this.calledName = calledName;
    }

    public String getCallerName() {
        return this.callerName;
    }

    public void setCallerName(String callerName) {
        this.callerName = callerName;
    }

    public String getBusinessinfo() {
        return this.businessinfo;
    }

    public void setBusinessinfo(String businessinfo) {
        this.businessinfo = businessinfo;
    }

    public String getTalkingskill() {
        return this.talkingskill;
    }

    public void setTalkingskill(String talkingskill) {
        this.talkingskill = talkingskill;
    }

    public boolean getIgnoreTalking() {
        return this.ignoreTalking;
    }

    public void setIgnoreTalking(boolean ignoreTalkingByCalled) {
        this.ignoreTalking = ignoreTalkingByCalled;
    }

    public String getExtra() {
        return this.extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public int getRole() {
        return this.role;
    }

    public void setRole(int role) {
        this.role = role;
    }

    public int getRecordType() {
        return this.recordType;
    }

    public void setRecordType(int recordType) {
        this.recordType = recordType;
    }

    public int getMainVideo() {
        return this.mainVideo;
    }

    public void setMainVideo(int mainVideo) {
        this.mainVideo = mainVideo;
    }

    public String getCallerAccount() {
        return callerAccount;
    }

    public void setCallerAccount(String callerAccount) {
        this.callerAccount = callerAccount;
    }

    public int getRecordLayoutType() {
        return recordLayoutType;
    }

    public void setRecordLayoutType(int recordLayoutType) {
        this.recordLayoutType = recordLayoutType;
    }

    public int getWatermarkStyle() {
        return watermarkStyle;
    }

    public void setWatermarkStyle(int watermarkStyle) {
        this.watermarkStyle = watermarkStyle;
    }

    public String getWatermarkStr() {
        return watermarkStr;
    }

    public void setWatermarkStr(String watermarkStr) {
        this.watermarkStr = watermarkStr;
    }

    public String getTtdOrderNo() {
        return ttdOrderNo;
    }

    public void setTtdOrderNo(String ttdOrderNo) {
        this.ttdOrderNo = ttdOrderNo;
    }

    /**
     * Leaves every field at its declared default, for building an invite through setters before it
     * is written out.
     */
    public InviteEntity() {
    }

    /**
     * Reads the fields in the same order writeToParcel wrote them. A Parcel is an untyped stream,
     * so swapping two reads would put one field's value into another or misalign every later read.
     */
    protected InviteEntity(Parcel in) {
        this.serialNo = in.readString();
        this.ttdOrderNo = in.readString();
        this.account = in.readString();
        this.calledName = in.readString();
        this.callerAccount = in.readString();
        this.callerName = in.readString();
        this.businessinfo = in.readString();
        this.talkingskill = in.readString();
        // The boolean travels as a byte: true is written as 1 and false as 0, and any nonzero byte
        // reads back as true.
        this.ignoreTalking = in.readByte() != 0;
        this.extra = in.readString();
        this.role = in.readInt();
        this.recordType = in.readInt();
        this.mainVideo = in.readInt();
        this.recordLayoutType = in.readInt();
        this.watermarkStr = in.readString();
        this.watermarkStyle = in.readInt();
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    public int describeContents() {
        return 0;
    }

    /**
     * Wire order is eight strings, the boolean byte, extra, four ints, watermarkStr and then
     * watermarkStyle. A new field must go in at the same position here, in the Parcel constructor
     * and in readFromParcel.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(serialNo);
        dest.writeString(ttdOrderNo);
        dest.writeString(account);
        dest.writeString(calledName);
        dest.writeString(callerAccount);
        dest.writeString(callerName);
        dest.writeString(businessinfo);
        dest.writeString(talkingskill);
        dest.writeByte((byte) (ignoreTalking ? 1 : 0));
        dest.writeString(extra);
        dest.writeInt(role);
        dest.writeInt(recordType);
        dest.writeInt(mainVideo);
        dest.writeInt(recordLayoutType);
        dest.writeString(watermarkStr);
        dest.writeInt(watermarkStyle);
    }

    /**
     * Overwrites this existing instance in place, reading in the same order as the Parcel
     * constructor; the two read sequences must stay identical.
     */
    public void readFromParcel(Parcel source) {
        this.serialNo = source.readString();
        this.ttdOrderNo = source.readString();
        this.account = source.readString();
        this.calledName = source.readString();
        this.callerAccount = source.readString();
        this.callerName = source.readString();
        this.businessinfo = source.readString();
        this.talkingskill = source.readString();
        this.ignoreTalking = source.readByte() != 0;
        this.extra = source.readString();
        this.role = source.readInt();
        this.recordType = source.readInt();
        this.mainVideo = source.readInt();
        this.recordLayoutType = source.readInt();
        this.watermarkStr = source.readString();
        this.watermarkStyle = source.readInt();
    }
}
