/*
 * Holds the display state of an order: a state name, a background value, six nullable button flags
 * and two lists of BtnOperation entries, and carries all of them across an Android Parcel. Callers
 * fill the lists through addBtnOperation, which appends to btnOperations on every call and to
 * btnListOperations for every type except 5. The second list is therefore a filtered copy that
 * keeps the same numbering. writeToParcel and the Parcel constructor must keep the same field
 * order, and CREATOR is how the framework rebuilds an instance.
 */
package com.mitator.signstandardsdk.http.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class OrderStateEntity implements Parcelable {
    private String stateName;
    private Integer stateBg;//会签文件按钮背景色
    private Boolean btnCancel;//连接已取消；false-隐藏（disable）；true-显示（able）
    private Boolean btnAppointment;//call双录
    private Boolean btnUploadMoneyData;//上传资金文件
    private Boolean btnSignContract;//签字确认
    private Boolean btnDoubleVideo;//双录
    private Boolean btnSignRisk;//风险揭露签字
    /**
     * Both lists start empty rather than null, so addBtnOperation can call size() and add() on a
     * fresh instance. If a setter is given null, or a null list is read back from a parcel,
     * addBtnOperation throws.
     */
    private ArrayList<BtnOperation> btnOperations = new ArrayList<>();
    private ArrayList<BtnOperation> btnListOperations = new ArrayList<>();

    /**
     * Returns the live list, not a copy, so changes the caller makes show up in this entity and in
     * what writeToParcel writes.
     */
    public ArrayList<BtnOperation> getBtnListOperations() {
        return btnListOperations;
    }

    public void setBtnListOperations(ArrayList<BtnOperation> btnListOperations) {
        this.btnListOperations = btnListOperations;
    }

    public ArrayList<BtnOperation> getBtnOperations() {
        return btnOperations;
    }

    public void setBtnOperations(ArrayList<BtnOperation> btnOperations) {
        this.btnOperations = btnOperations;
    }

    public Boolean getBtnSignRisk() {
        return btnSignRisk;
    }

    public void setBtnSignRisk(Boolean btnSignRisk) {
        this.btnSignRisk = btnSignRisk;
    }

    public Boolean getBtnDoubleVideo() {
        return btnDoubleVideo;
    }

    public void setBtnDoubleVideo(Boolean btnDoubleVideo) {
        this.btnDoubleVideo = btnDoubleVideo;
    }

    public Boolean getBtnSignContract() {
        return btnSignContract;
    }

    public void setBtnSignContract(Boolean btnSignContract) {
        this.btnSignContract = btnSignContract;
    }

    public Boolean getBtnUploadMoneyData() {
        return btnUploadMoneyData;
    }

    public void setBtnUploadMoneyData(Boolean btnUploadMoneyData) {
        this.btnUploadMoneyData = btnUploadMoneyData;
    }

    public Boolean getBtnAppointment() {
        return btnAppointment;
    }

    public void setBtnAppointment(Boolean btnAppointment) {
        this.btnAppointment = btnAppointment;
    }

    public Boolean getBtnCancel() {
        return btnCancel;
    }

    public void setBtnCancel(Boolean btnCancel) {
        this.btnCancel = btnCancel;
    }

    public String getStateName() {
        return stateName;
    }

    public void setStateName(String stateName) {
        this.stateName = stateName;
    }

    public Integer getStateBg() {
        return stateBg;
    }

    public void setStateBg(Integer stateBg) {
        this.stateBg = stateBg;
    }

    public void addBtnOperation(int index) {
        // The number is the 1-based position in btnOperations before this call. Adding types 3, 5
        // and 2 to empty lists gives btnOperations (3,1), (5,2), (2,3) and btnListOperations
        // (3,1), (2,3), so the numbers in the filtered list can skip.
        int operationIndex = getBtnOperations().size() + 1;
        getBtnOperations().add(new BtnOperation(index, operationIndex));
        // type 5 is kept out of the list operations
        if (index != 5) {
            getBtnListOperations().add(new BtnOperation(index, operationIndex));
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order here must match the read order in the Parcel constructor exactly.
     * btnListOperations is written after btnOperations and read back in the same position.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.stateName);
        // writeValue tags each boxed value with its type, so a null Integer or Boolean is written
        // as null and read back as null instead of turning into 0 or false.
        dest.writeValue(this.stateBg);
        dest.writeValue(this.btnCancel);
        dest.writeValue(this.btnAppointment);
        dest.writeValue(this.btnUploadMoneyData);
        dest.writeValue(this.btnSignContract);
        dest.writeValue(this.btnDoubleVideo);
        dest.writeValue(this.btnSignRisk);
        // writeTypedList writes a null list as a marker that createTypedArrayList reads back as
        // null, and writes each element through BtnOperation's own writeToParcel.
        dest.writeTypedList(this.btnOperations);
        dest.writeTypedList(this.btnListOperations);
    }

    /**
     * Leaves every scalar field null, while both operation lists start empty.
     */
    public OrderStateEntity() {
    }

    protected OrderStateEntity(Parcel in) {
        this.stateName = in.readString();
        // The casts assume the parcel was written by writeToParcel above. A parcel with a
        // different field order would either fail here with a ClassCastException or put values
        // into the wrong fields.
        this.stateBg = (Integer) in.readValue(Integer.class.getClassLoader());
        this.btnCancel = (Boolean) in.readValue(Boolean.class.getClassLoader());
        this.btnAppointment = (Boolean) in.readValue(Boolean.class.getClassLoader());
        this.btnUploadMoneyData = (Boolean) in.readValue(Boolean.class.getClassLoader());
        this.btnSignContract = (Boolean) in.readValue(Boolean.class.getClassLoader());
        this.btnDoubleVideo = (Boolean) in.readValue(Boolean.class.getClassLoader());
        this.btnSignRisk = (Boolean) in.readValue(Boolean.class.getClassLoader());
        this.btnOperations = in.createTypedArrayList(BtnOperation.CREATOR);
        this.btnListOperations = in.createTypedArrayList(BtnOperation.CREATOR);
    }

    public static final Parcelable.Creator<OrderStateEntity> CREATOR = new Parcelable.Creator<OrderStateEntity>() {
        @Override
        public OrderStateEntity createFromParcel(Parcel source) {
            return new OrderStateEntity(source);
        }

        @Override
        public OrderStateEntity[] newArray(int size) {
            return new OrderStateEntity[size];
        }
    };
}
