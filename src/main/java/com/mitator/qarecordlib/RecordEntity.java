/*
 * Parcelable data for one Q&A recording: serial number, order number, watermark text and the array
 * of question entries. writeToParcel and the Parcel constructor must handle the fields in the same
 * order: serialNo, ttdOrderNo, watermarkStr, then talkings. CREATOR builds instances from a Parcel
 * through that constructor.
 */
package com.mitator.qarecordlib;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 一次问答录制的数据，作为 intent 参数传给 QaRecordActivity
 */
public class RecordEntity implements Parcelable {
    /** 流水号，录制的频道名 */
    private String serialNo;
    private String ttdOrderNo;
    /** 水印，每行一项，最多4行 */
    private String watermarkStr;
    private QATalkingEntity[] talkings;

    public String getSerialNo() {
        return serialNo;
    }

    public void setSerialNo(String serialNo) {
        this.serialNo = serialNo;
    }

    public String getTtdOrderNo() {
        return ttdOrderNo;
    }

    public void setTtdOrderNo(String ttdOrderNo) {
        this.ttdOrderNo = ttdOrderNo;
    }

    public String getWatermarkStr() {
        return watermarkStr;
    }

    public void setWatermarkStr(String watermarkStr) {
        this.watermarkStr = watermarkStr;
    }

    public QATalkingEntity[] getTalkings() {
        return talkings;
    }

    public void setTalkings(QATalkingEntity[] talkings) {
        this.talkings = talkings;
    }

    public RecordEntity() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; reordering either side shifts
     * every later value into the wrong field.
     */
    protected RecordEntity(Parcel in) {
        this.serialNo = in.readString();
        this.ttdOrderNo = in.readString();
        this.watermarkStr = in.readString();
        // createTypedArray rebuilds each QATalkingEntity through its CREATOR and pairs with
        // writeTypedArray; a null array written there reads back as null.
        this.talkings = in.createTypedArray(QATalkingEntity.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.serialNo);
        dest.writeString(this.ttdOrderNo);
        dest.writeString(this.watermarkStr);
        dest.writeTypedArray(this.talkings, flags);
    }

    /**
     * CREATOR is the static field Android looks up by name to rebuild RecordEntity objects from a
     * Parcel.
     */
    public static final Creator<RecordEntity> CREATOR = new Creator<RecordEntity>() {
        @Override
        public RecordEntity createFromParcel(Parcel source) {
            return new RecordEntity(source);
        }

        @Override
        public RecordEntity[] newArray(int size) {
            return new RecordEntity[size];
        }
    };
}
