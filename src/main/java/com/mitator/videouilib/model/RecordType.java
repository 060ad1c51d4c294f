/*
 * Integer codes for the recording mode; SysConfig starts with CONTROL as its default.
 */
package com.mitator.videouilib.model;

public class RecordType {
    /**
     * 手动录制
     */
    public static final int CONTROL = 0;
    /**
     * 自动录制
     */
    public static final int AUTO = 1;
}
