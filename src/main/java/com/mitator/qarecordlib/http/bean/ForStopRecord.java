/*
 * Request parameters for stopping a recording. The constructor takes only the channel id, and
 * ttdSerialJson and appid stay null until their setters run. As in ForStartRecord, the accessors
 * pin the fastjson key to "appid" rather than "appId".
 */
package com.mitator.qarecordlib.http.bean;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * Funciton:停止录屏的接口请求入参
 */
public class ForStopRecord {

    private String ttdSerialJson;//TTD指定水印ID
    private String channelId; //频道ID
    private String appid;//智慧门店的appid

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

    @JSONField(name = "appid")
    public String getAppId() {
        return appid;
    }

    @JSONField(name = "appid")
    public void setAppId(String appId) {
        this.appid = appId;
    }

    public ForStopRecord(String channelId) {
        this.channelId = channelId;
    }
}
