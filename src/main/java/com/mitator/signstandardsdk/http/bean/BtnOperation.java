/*
 * Holds one action button's operator type and priority level as nullable Integers. The allowed
 * codes are listed as constants in the nested OperatorType and OperatorLevel classes. Instances
 * pass between Android components as Parcelables: writeToParcel writes the type and then the
 * level, and the Parcel constructor reached through CREATOR reads them back in that same order.
 */
package com.mitator.signstandardsdk.http.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class BtnOperation implements Parcelable {

    /**
     * Nullable, so an unset type stays null; it is meant to hold an OperatorType code, but nothing
     * in this class checks that it is one of them.
     */
    private Integer operatorType;
    /**
     * Meant to hold an OperatorLevel code, where a smaller number is a higher priority (1 high, 3
     * low).
     */
    private Integer operatorLevel;

    /**
     * 1 取消签约
     * 2 视频双录
     * 3 确认申请
     * 4 在线签署
     * 5 上传打款凭证
     * 6 风险揭示书签署
     * 7 补充协议
     * 8 补充协议问卷
     * 9 补充协议通知书
     * 10 确认面签资料
     * 11 上传证件
     */
    public class OperatorType {
        public final static int CANEL = 1;
        public final static int VIDEO = 2;
        public final static int APPOINT_CONFIRM = 3;
        public final static int SIGN_CONTRACT = 4;
        public final static int UP_lOAD_MONEY_DATA = 5;
        public final static int SIGN_RISK = 6;
        public final static int SIGN_SUPPLEMENT = 7;
        public final static int SIGN_SUPPLEMENT_OPTION = 8;
        public final static int SIGN_SUPPLEMENT_NOTICE = 9;
        public final static int SIGN_VISIT_CONFIRM = 10;
        public final static int SIGN_SPECIAL_FILE = 11;
    }

    /**
     * 1 高优先级
     * 2 中优先级
     * 3 低优先级
     */
    public class OperatorLevel {
        public final static int HIGH = 1;
        public final static int MID = 2;
        public final static int LOW = 3;
    }

    public Integer getOperatorType() {
        return operatorType;
    }

    public void setOperatorType(Integer operatorType) {
        this.operatorType = operatorType;
    }

    public Integer getOperatorLevel() {
        return operatorLevel;
    }

    public void setOperatorLevel(Integer operatorLevel) {
        this.operatorLevel = operatorLevel;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue tags each value with its type, so a null Integer reads back as null; the
        // Parcel constructor must read in this same order.
        dest.writeValue(this.operatorType);
        dest.writeValue(this.operatorLevel);
    }

    public BtnOperation(Integer operatorType, Integer operatorLevel) {
        this.operatorType = operatorType;
        this.operatorLevel = operatorLevel;
    }

    /**
     * Leaves operatorLevel null, which parcels and unparcels as null.
     */
    public BtnOperation(Integer operatorType) {
        this.operatorType = operatorType;
    }

    public BtnOperation() {
    }

    /**
     * Reads type first, then level, mirroring writeToParcel; swapping these two reads would
     * silently exchange the two codes, because both are Integers.
     */
    protected BtnOperation(Parcel in) {
        this.operatorType = (Integer) in.readValue(Integer.class.getClassLoader());
        this.operatorLevel = (Integer) in.readValue(Integer.class.getClassLoader());
    }

    public static final Parcelable.Creator<BtnOperation> CREATOR = new Parcelable.Creator<BtnOperation>() {
        @Override
        public BtnOperation createFromParcel(Parcel source) {
            return new BtnOperation(source);
        }

        @Override
        public BtnOperation[] newArray(int size) {
            return new BtnOperation[size];
        }
    };
}
