package com.mitator.videouilib.core;

/**
 * 页面document类型 主页面、视频接听 or 视频拨号
 */
public class MainVideo {
    /**
     * 主页面
     */
    public final static int NOT_MAIN_CONTROLLER = 0x00;
    /**
     * 视频通话房间
     */
    public final static int MAIN_CONTROLLER = 0x01;
}
