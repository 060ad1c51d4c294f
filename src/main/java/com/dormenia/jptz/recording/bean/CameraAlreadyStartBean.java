/*
 * Serializable holder that pairs a flag for whether the camera has started with an error message.
 * Both are plain fields read and written through the accessors, so an unset instance reports false
 * and a null message.
 */
package com.dormenia.jptz.recording.bean;

import java.io.Serializable;

/**
 * 描述：是否相机已经启动
 */
public class CameraAlreadyStartBean implements Serializable{
    private boolean isCameraAlreadyStart ;
    private String cameraErrorMessage;

    public boolean isCameraAlreadyStart() {
        return isCameraAlreadyStart;
    }

    public void setCameraAlreadyStart(boolean cameraAlreadyStart) {
        isCameraAlreadyStart = cameraAlreadyStart;
    }

    public String getCameraErrorMessage() {
        return cameraErrorMessage;
    }

    public void setCameraErrorMessage(String cameraErrorMessage) {
        this.cameraErrorMessage = cameraErrorMessage;
    }
}
