/*
 * Render modes for a video window, each paired with an integer that getValue returns.
 */
package com.mitator.videolib.mode;

/**
 * 视频窗口布局
 * */
public enum  VideoRenderType {
    /** 隐藏避免黑色 **/
    HIDDEN(1),
    /** 保持原尺寸，将视频尺寸拉伸填满窗口。图像或会被拉伸变形 **/
    FIT(2),
    /** 保持原宽高比，在视频尺寸不等于显示视窗尺寸时，裁剪或者添加黑边。**/
    ADAPTIVE(3);

    VideoRenderType(int value) {
        this.value = value;
    }

    int value;
    public int getValue() {
        return value;
    }
}
