/*
 * Holds the parameters for a stop-recording request, built around a channel id passed to the
 * constructor, with a save flag, a serialized string and an appid.
 */
package com.mitator.videolib.http.bean;

import com.alibaba.fastjson.annotation.JSONField;

public class ForStopRecord {

    /**
     * A getter-derived name from isSave() would be save, so the annotation pins the key to isSave;
     * the flag stays true unless setSave(false) is called.
     */
    @JSONField(name = "isSave")
    private boolean isSave = true;
    private String ttdSerialJson;
    private String channelId;

    /**
     * Carries no field annotation here; the annotated accessors alone fix its JSON key as appid.
     */
    private String appid;

    /**
     * Only the channel id is required up front; appid and ttdSerialJson stay null until set.
     */
    public ForStopRecord(String channelId) {
        this.channelId = channelId;
    }

    public boolean isSave() {
        return isSave;
    }

    public void setSave(boolean save) {
        isSave = save;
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

    @JSONField(name = "appid")
    public String getAppId() {
        return appid;
    }

    @JSONField(name = "appid")
    public void setAppId(String appId) {
        this.appid = appId;
    }
}
