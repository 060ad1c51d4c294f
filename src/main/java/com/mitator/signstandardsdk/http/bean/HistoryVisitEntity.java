/*
 * Describes one follow-up visit record. It holds ids for the visit, order, user and template,
 * codes for type, status and validity, send, create and update times as Longs, remark and title
 * text, and a list of VisitFileInfoEntity attachments. It passes between Android components as a
 * Parcelable. writeToParcel and the Parcel constructor handle the thirteen fields in one fixed
 * order: boxed numbers through writeValue, strings through writeString and the attachments as a
 * typed list.
 */
package com.mitator.signstandardsdk.http.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class HistoryVisitEntity implements Parcelable {
    /**
     * 回访id
     */
    private Integer visitId;
    /**
     * 订单id
     */
    private Integer orderId;
    /**
     * 用户id
     */
    private Integer userId;
    /**
     * 回访模板id
     */
    private Integer templateId;
    /**
     * 回访类型
     */
    private Integer visitType;
    /**
     * 回访状态
     */
    private Integer visitStatus;
    /**
     * 发送时间
     */
    private Long sendDate;
    /**
     * 是否有效
     */
    private Integer isEffective;
    /**
     * 创建时间
     */
    private Long created;
    /**
     * 最后修改时间
     */
    private Long updated;
    /**
     * 回访备注
     */
    private String remark;
    /**
     * 回访标题
     */
    private String title;
    /**
     * 回访附件信息
     */
    private List<VisitFileInfoEntity> fileInfos;

    public Integer getVisitId() {
        return visitId;
    }

    public void setVisitId(Integer visitId) {
        this.visitId = visitId;
    }

    public Integer getOrderId() {
        return orderId;
    }

    public void setOrderId(Integer orderId) {
        this.orderId = orderId;
    }

    public Integer getUserId() {
        return userId;
    }

    public void setUserId(Integer userId) {
        this.userId = userId;
    }

    public Integer getTemplateId() {
        return templateId;
    }

    public void setTemplateId(Integer templateId) {
        this.templateId = templateId;
    }

    public Integer getVisitType() {
        return visitType;
    }

    public void setVisitType(Integer visitType) {
        this.visitType = visitType;
    }

    public Integer getVisitStatus() {
        return visitStatus;
    }

    public void setVisitStatus(Integer visitStatus) {
        this.visitStatus = visitStatus;
    }

    /**
     * sendDate, created and updated are Longs, while the ids and codes are Integers; the Parcel
     * constructor's casts depend on this split.
     */
    public Long getSendDate() {
        return sendDate;
    }

    public void setSendDate(Long sendDate) {
        this.sendDate = sendDate;
    }

    /**
     * An Integer code rather than a boolean, so it can be null when unset and callers compare its
     * numeric value.
     */
    public Integer getIsEffective() {
        return isEffective;
    }

    public void setIsEffective(Integer isEffective) {
        this.isEffective = isEffective;
    }

    public Long getCreated() {
        return created;
    }

    public void setCreated(Long created) {
        this.created = created;
    }

    public Long getUpdated() {
        return updated;
    }

    public void setUpdated(Long updated) {
        this.updated = updated;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public HistoryVisitEntity() {
    }

    /**
     * Returns the stored list itself, so changes made through it show up in this entity and in
     * anything parcelled from it later.
     */
    public List<VisitFileInfoEntity> getFileInfos() {
        return fileInfos;
    }

    /**
     * Stores the reference as given; null is allowed and survives parcelling.
     */
    public void setFileInfos(List<VisitFileInfoEntity> fileInfos) {
        this.fileInfos = fileInfos;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each writeValue stores a type tag before the number, so nulls survive. The Parcel
        // constructor casts each value back to Integer or Long, so changing a field's type
        // requires changing its cast as well.
        dest.writeValue(this.visitId);
        dest.writeValue(this.orderId);
        dest.writeValue(this.userId);
        dest.writeValue(this.templateId);
        dest.writeValue(this.visitType);
        dest.writeValue(this.visitStatus);
        dest.writeValue(this.sendDate);
        dest.writeValue(this.isEffective);
        dest.writeValue(this.created);
        dest.writeValue(this.updated);
        // Strings follow the ten numbers; writeString keeps a null as null.
        dest.writeString(this.remark);
        dest.writeString(this.title);
        // writeTypedList writes the size and then each element through its own writeToParcel; a
        // null list is written as a -1 size marker.
        dest.writeTypedList(this.fileInfos);
    }

    /**
     * Must read exactly in writeToParcel's order. A mismatch would assign values to the wrong
     * fields or fail on an Integer/Long cast.
     */
    protected HistoryVisitEntity(Parcel in) {
        this.visitId = (Integer) in.readValue(Integer.class.getClassLoader());
        this.orderId = (Integer) in.readValue(Integer.class.getClassLoader());
        this.userId = (Integer) in.readValue(Integer.class.getClassLoader());
        this.templateId = (Integer) in.readValue(Integer.class.getClassLoader());
        this.visitType = (Integer) in.readValue(Integer.class.getClassLoader());
        this.visitStatus = (Integer) in.readValue(Integer.class.getClassLoader());
        this.sendDate = (Long) in.readValue(Long.class.getClassLoader());
        this.isEffective = (Integer) in.readValue(Integer.class.getClassLoader());
        this.created = (Long) in.readValue(Long.class.getClassLoader());
        this.updated = (Long) in.readValue(Long.class.getClassLoader());
        this.remark = in.readString();
        this.title = in.readString();
        // createTypedArrayList returns null for the -1 marker; otherwise it returns a new
        // ArrayList built with VisitFileInfoEntity.CREATOR, so the read list is never the same
        // object that was written.
        this.fileInfos = in.createTypedArrayList(VisitFileInfoEntity.CREATOR);
    }

    public static final Parcelable.Creator<HistoryVisitEntity> CREATOR = new Parcelable.Creator<HistoryVisitEntity>() {
        @Override
        public HistoryVisitEntity createFromParcel(Parcel source) {
            return new HistoryVisitEntity(source);
        }

        @Override
        public HistoryVisitEntity[] newArray(int size) {
            return new HistoryVisitEntity[size];
        }
    };
}
