/*
 * Holds request base addresses: a fixed config-service address and a settable video-service
 * address.
 */
package com.mitator.videolib.http.framework;

/**
 * 管理请求地址
 */
public class ServerHost {

    public static final String CONFIGSERVICE = "http://config-service.example:8522";
    /**
     * Null until set; RemoteVideoClient reads it only in its constructor, so it must be set first.
     */
    private static String videoService;

    public static String getVideoService() {
        return videoService;
    }

    public static void setVideoService(String videoService) {
        ServerHost.videoService = videoService;
    }
}
