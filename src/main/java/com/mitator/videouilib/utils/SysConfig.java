/*
 * Process-wide mutable settings shared through one lazily created instance: talking display
 * options, recording mode, the current recording storage address and the video end type.
 * getInstance builds the instance on its first call and returns that same object afterwards. A
 * value set by one caller is therefore seen by every other caller until someone changes it.
 */
package com.mitator.videouilib.utils;

import com.mitator.videouilib.VideoEndType;
import com.mitator.videouilib.model.RecordType;

public class SysConfig {

    /**
     * Null until the first getInstance call.
     */
    private static SysConfig instance = null;

    private boolean showTalkingAble = false;

    /**
     * Starts at 2; this class stores the value without interpreting it.
     */
    private int talkingLocationModel = 2;
    //是否展开
    private boolean talkingExpanded = false;

    private int recordModel = RecordType.CONTROL;//0：手动  1:自动

    private String currVideoUrl = null;//录制存储地址

    /**
     * Stays UNKNOW until some caller sets it.
     */
    private VideoEndType type = VideoEndType.UNKNOW;

    public static SysConfig getInstance() {
        if (instance == null) {
            instance = new SysConfig();
        }

        return instance;
    }

    public String getCurrVideoUrl() {
        return currVideoUrl;
    }

    public void setCurrVideoUrl(String currVideoUrl) {
        this.currVideoUrl = currVideoUrl;
    }

    public VideoEndType getType() {
        return type;
    }

    public void setType(VideoEndType type) {
        this.type = type;
    }

    public boolean isShowTalkingAble() {
        return showTalkingAble;
    }

    public void setShowTalkingAble(boolean showTalkingAble) {
        this.showTalkingAble = showTalkingAble;
    }

    public int getRecordModel() {
        return recordModel;
    }

    public void setRecordModel(int recordModel) {
        this.recordModel = recordModel;
    }

    public int getTalkingLocationModel() {
        return talkingLocationModel;
    }

    public void setTalkingLocationModel(int talkingLocationModel) {
        this.talkingLocationModel = talkingLocationModel;
    }

    public boolean isTalkingExpanded() {
        return talkingExpanded;
    }

    public void setTalkingExpanded(boolean talkingExpanded) {
        this.talkingExpanded = talkingExpanded;
    }
}
