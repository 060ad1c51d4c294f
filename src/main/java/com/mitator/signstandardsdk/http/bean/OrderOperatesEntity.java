/*
 * Records one operation log entry on an order. It holds the log, order, target and operator ids,
 * the target type, the before and after state codes, the action description, the operator role, a
 * creation time and a query extension value. Apart from accessors it only implements Parcelable:
 * writeToParcel writes the eleven fields in declaration order, and the Parcel constructor reads
 * them back in the same order.
 */
package com.mitator.signstandardsdk.http.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class OrderOperatesEntity implements Parcelable {
    /**
     * 查询扩展字段
     */
    private Long queryData;
    /**
     * 创建时间
     */
    private Long created;
    /**
     * 日志id
     */
    private Integer logId;
    /**
     * 订单id
     */
    private Long orderId;
    /**
     * 操作对象id
     */
    private Integer targetId;
    /**
     * 操作对象类型
     */
    private Integer targetType;
    /**
     * 操作前状态
     */
    private Integer beforeState;
    /**
     * 操作后状态
     */
    private Integer afterState;
    /**
     * 操作描述
     */
    private String actionName;
    /**
     * 操作人id
     */
    private Integer operateUserId;
    /**
     * 操作人角色
     */
    private String userType;

    /**
     * A Long in this class, parcelled with writeValue and cast back to Long when read.
     */
    public Long getQueryData() {
        return queryData;
    }

    public void setQueryData(Long queryData) {
        this.queryData = queryData;
    }

    public Long getCreated() {
        return created;
    }

    public void setCreated(Long created) {
        this.created = created;
    }

    public Integer getLogId() {
        return logId;
    }

    public void setLogId(Integer logId) {
        this.logId = logId;
    }

    /**
     * orderId is a Long, while logId, targetId and operateUserId are Integers; the Parcel
     * constructor's casts follow these types, so changing one type means changing its cast.
     */
    public Long getOrderId() {
        return orderId;
    }

    public void setOrderId(Long orderId) {
        this.orderId = orderId;
    }

    public Integer getTargetId() {
        return targetId;
    }

    public void setTargetId(Integer targetId) {
        this.targetId = targetId;
    }

    public Integer getTargetType() {
        return targetType;
    }

    public void setTargetType(Integer targetType) {
        this.targetType = targetType;
    }

    /**
     * beforeState and afterState are read and written as an adjacent pair, both as nullable
     * Integers.
     */
    public Integer getBeforeState() {
        return beforeState;
    }

    public void setBeforeState(Integer beforeState) {
        this.beforeState = beforeState;
    }

    public Integer getAfterState() {
        return afterState;
    }

    public void setAfterState(Integer afterState) {
        this.afterState = afterState;
    }

    public String getActionName() {
        return actionName;
    }

    public void setActionName(String actionName) {
        this.actionName = actionName;
    }

    public Integer getOperateUserId() {
        return operateUserId;
    }

    public void setOperateUserId(Integer operateUserId) {
        this.operateUserId = operateUserId;
    }

    public String getUserType() {
        return userType;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue puts a type tag before each number, so nulls survive the round trip; the
        // strings use writeString, which also keeps null.
        dest.writeValue(this.queryData);
        dest.writeValue(this.created);
        dest.writeValue(this.logId);
        dest.writeValue(this.orderId);
        dest.writeValue(this.targetId);
        dest.writeValue(this.targetType);
        dest.writeValue(this.beforeState);
        dest.writeValue(this.afterState);
        dest.writeString(this.actionName);
        // operateUserId comes after the string actionName, so the reader has to read a string
        // before this Integer.
        dest.writeValue(this.operateUserId);
        dest.writeString(this.userType);
    }

    /**
     * Leaves every field null; all eleven are reference types, so each can be null.
     */
    public OrderOperatesEntity() {
    }

    /**
     * A reordered read would pass a Long to an Integer cast, or the reverse, and throw
     * ClassCastException, or it would quietly swap same-typed fields.
     */
    protected OrderOperatesEntity(Parcel in) {
        this.queryData = (Long) in.readValue(Long.class.getClassLoader());
        this.created = (Long) in.readValue(Long.class.getClassLoader());
        this.logId = (Integer) in.readValue(Integer.class.getClassLoader());
        this.orderId = (Long) in.readValue(Long.class.getClassLoader());
        this.targetId = (Integer) in.readValue(Integer.class.getClassLoader());
        this.targetType = (Integer) in.readValue(Integer.class.getClassLoader());
        this.beforeState = (Integer) in.readValue(Integer.class.getClassLoader());
        this.afterState = (Integer) in.readValue(Integer.class.getClassLoader());
        this.actionName = in.readString();
        this.operateUserId = (Integer) in.readValue(Integer.class.getClassLoader());
        this.userType = in.readString();
    }

    public static final Parcelable.Creator<OrderOperatesEntity> CREATOR = new Parcelable.Creator<OrderOperatesEntity>() {
        @Override
        public OrderOperatesEntity createFromParcel(Parcel source) {
            return new OrderOperatesEntity(source);
        }

        @Override
        public OrderOperatesEntity[] newArray(int size) {
            return new OrderOperatesEntity[size];
        }
    };
}
