/*
 * Process-wide static holder for the recording-service base address; getVideoService returns null
 * until setVideoService has been called.
 */
package com.mitator.qarecordlib.http.framework;

/**
 * 录制服务地址，取自开放平台配置的 videoservice
 */
public class ServerHost {

    private static String videoService;

    public static String getVideoService() {
        return videoService;
    }

    public static void setVideoService(String videoService) {
        ServerHost.videoService = videoService;
    }
}
