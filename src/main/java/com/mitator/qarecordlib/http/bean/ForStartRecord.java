/*
 * Request parameters for starting a recording: a plain mutable bean with one getter and setter per
 * field and no logic. String fields stay null and int fields stay 0 until set, so a serializer
 * writes whatever the caller left unset. The appid field and its accessors carry a fastjson name
 * of "appid", which keeps that key lowercase.
 */
package com.mitator.qarecordlib.http.bean;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * Funciton:开始录屏的接口请求入参
 */
public class ForStartRecord {

    private String certificate; //证书
    private String fileName;//文件名
    private String appKey;//声网的appid
    /**
     * The accessors below are named getAppId and setAppId, which fastjson would map to the key
     * "appId". This annotation and the ones on those accessors pin the key to "appid", keeping it
     * apart from appKey and ttdAppId.
     */
    @JSONField(name = "appid")
    private String appid;//智慧门店的appid
    /**
     * Start and stop beans both carry channelId, and it is the only value ForStopRecord's
     * constructor takes.
     */
    private String channelId;//频道id
    private String serialNo;//水印id
    private String ttdSerialJson;//TTD指定水印ID
    private String watermarkOrderId;//水印单号
    private String managerUId;//管理员ID
    private String watermarkOrderDescrip1;//水印5
    private String watermarkOrderDescrip2;//水印6
    private String watermarkOrderDescrip3; //水印7
    private String ttdAppId;//实际传入应用ID

    private int watermarkStyle;//水印类型
    private int layoutType;//布局类型
    /**
     * Width and height are taken as given; nothing here checks that they are positive or that they
     * match layoutType.
     */
    private int videoWidth;//视频宽
    private int videoHeight;//视频高

    /**
     * ttdSerialJson is held as a String, so any JSON text in it is written as a quoted string
     * value, not as a nested object.
     */
    public String getTtdSerialJson() {
        return ttdSerialJson;
    }

    public void setTtdSerialJson(String ttdSerialJson) {
        this.ttdSerialJson = ttdSerialJson;
    }

    public int getVideoHeight() {
        return videoHeight;
    }

    public void setVideoHeight(int videoHeight) {
        this.videoHeight = videoHeight;
    }

    public int getVideoWidth() {
        return videoWidth;
    }

    public void setVideoWidth(int videoWidth) {
        this.videoWidth = videoWidth;
    }

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public String getWatermarkOrderId() {
        return watermarkOrderId;
    }

    public void setWatermarkOrderId(String watermarkOrderId) {
        this.watermarkOrderId = watermarkOrderId;
    }

    public String getManagerUId() {
        return managerUId;
    }

    public void setManagerUId(String managerUId) {
        this.managerUId = managerUId;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    /**
     * The getter and the setter both carry the name, so writing and reading use the same "appid"
     * key.
     */
    @JSONField(name = "appid")
    public String getAppId() {
        return appid;
    }

    @JSONField(name = "appid")
    public void setAppId(String appId) {
        this.appid = appId;
    }

    public String getCertificate() {
        return certificate;
    }

    public void setCertificate(String certificate) {
        this.certificate = certificate;
    }

    public int getLayoutType() {
        return layoutType;
    }

    public void setLayoutType(int layoutType) {
        this.layoutType = layoutType;
    }

    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public String getSerialNo() {
        return serialNo;
    }

    public void setSerialNo(String serialNo) {
        this.serialNo = serialNo;
    }

    public int getWatermarkStyle() {
        return watermarkStyle;
    }

    public void setWatermarkStyle(int watermarkStyle) {
        this.watermarkStyle = watermarkStyle;
    }

    public String getWatermarkOrderDescrip1() {
        return watermarkOrderDescrip1;
    }

    public void setWatermarkOrderDescrip1(String watermarkOrderDescrip1) {
        this.watermarkOrderDescrip1 = watermarkOrderDescrip1;
    }

    public String getWatermarkOrderDescrip2() {
        return watermarkOrderDescrip2;
    }

    public void setWatermarkOrderDescrip2(String watermarkOrderDescrip2) {
        this.watermarkOrderDescrip2 = watermarkOrderDescrip2;
    }

    public String getWatermarkOrderDescrip3() {
        return watermarkOrderDescrip3;
    }

    public void setWatermarkOrderDescrip3(String watermarkOrderDescrip3) {
        this.watermarkOrderDescrip3 = watermarkOrderDescrip3;
    }

    /**
     * ttdAppId is its own key, separate from appid and appKey; setting one of them never fills the
     * others.
     */
    public String getTtdAppId() {
        return ttdAppId;
    }

    public void setTtdAppId(String ttdAppId) {
        this.ttdAppId = ttdAppId;
    }
}
