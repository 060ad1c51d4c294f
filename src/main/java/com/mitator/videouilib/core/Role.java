package com.mitator.videouilib.core;

/**
 * 当前用户的角色类型
 */
public class Role {
    /**
     * 未呼叫未接听
     */
    public final static int NONE = 0x00;
    /**
     * 呼出
     */
    public final static int CALLER = 0x01;
    /**
     * 呼入
     */
    public final static int CALLED = 0x02;
}
