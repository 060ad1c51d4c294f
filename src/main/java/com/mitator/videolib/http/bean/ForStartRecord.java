/*
 * Holds the parameters for a start-recording request: credentials and channel, file name, layout,
 * mode and record type, video size, watermark style and texts, and related identifiers. Most
 * members are plain getters and setters. The @JSONField annotations on the field and on the
 * accessors keep the appid JSON key in lower case, while the other keys follow the field and
 * accessor names.
 */
package com.mitator.videolib.http.bean;

import com.alibaba.fastjson.annotation.JSONField;

public class ForStartRecord {
    /**
     * 统一编号
     */
    private String serialNo;
    /**
     * 水印列表
     */
    private Integer watermarkStyle;
    /**
     * Three free-text watermark lines kept as separate fields rather than a list, so at most three
     * can be sent.
     */
    private String watermarkOrderDescrip1;
    private String watermarkOrderDescrip2;
    private String watermarkOrderDescrip3;

    /**
     * Unlike watermarkStyle this field has no preset value and stays null until set.
     */
    private String watermarkOrderId;

    /**
     * Kept as an already serialized string, so the caller must build its JSON before setting it.
     */
    private String ttdSerialJson;
    /**
     * 必填，agora appId
     */
    @JSONField(name = "appid")
    private String appid;

    /**
     * 必填，密钥
     */
    private String certificate;

    /**
     * Sent alongside appid and certificate; nothing in this class checks that any of them is
     * present.
     */
    private String appKey;

    /**
     * 必填，房间号，channelName
     */
    private String channelId;

    /**
     * 文件名，必填
     */
    private String fileName;

    /**
     * 布局方式，必填，1:悬浮，2:平铺
     */
    private int layoutType;
    /**
     * 录制模式，必填，1:合流，2:单流
     */
    private int mode = 1;

    /**
     * 录制类型，必填，1:音频，2:视频
     */
    private int recordType = 2;

    /**
     * 视频高度，必填
     */
    private int videoHeight ;

    /**
     * 视频宽度，必填
     */
    private int videoWidth;


    /**
     * TTD采集的uid
     */
    private String managerUId;

    /**
     * Plain pass-through value with no default; it stays null unless set.
     */
    private String communicationId;

    private String ttdAppId;


    public String getCommunicationId() {
        return communicationId;
    }

    public void setCommunicationId(String communicationId) {
        this.communicationId = communicationId;
    }

    /**
     * Returns 1 unless changed, which the field comment documents as merged-stream recording.
     */
    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    /**
     * Returns 2 unless changed, which the field comment documents as video recording.
     */
    public int getRecordType() {
        return recordType;
    }

    public void setRecordType(int recordType) {
        this.recordType = recordType;
    }

    /**
     * Height and width have no defaults and read 0 until set.
     */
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

    public String getTtdSerialJson() {
        return ttdSerialJson;
    }

    public void setTtdSerialJson(String ttdSerialJson) {
        this.ttdSerialJson = ttdSerialJson;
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
     * Without the annotation, a getter-based serializer such as fastjson would derive the key
     * appId from the method name, which would not match the field's appid key.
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

    /**
     * Has no default, so it reads 0 until set, a value outside the documented 1 and 2.
     */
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

    /**
     * Boxed, so an unset style reads as null rather than 0.
     */
    public Integer getWatermarkStyle() {
        return watermarkStyle;
    }

    public void setWatermarkStyle(Integer watermarkStyle) {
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

    public String getTtdAppId() {
        return ttdAppId;
    }

    public void setTtdAppId(String ttdAppId) {
        this.ttdAppId = ttdAppId;
    }
}
