/*
 * Serializable flag object whose single boolean defaults to true, so a newly built instance
 * already asks for the screen to close.
 */
package com.dormenia.jptz.recording.bean;

import java.io.Serializable;

/**
 * 描述：1。录音完成后,录音界面close
 */
public class RecordingFinishActivityBean implements Serializable{
    private boolean isToFinish = true;

    public boolean isToFinish() {
        return isToFinish;
    }

    public void setToFinish(boolean toFinish) {
        isToFinish = toFinish;
    }
}
