/*
 * Communication event kinds, each with an integer code and a description.
 */
package com.mitator.videouilib;

public enum EventType {
    UNKNOW(-1, "未定义事件"),
    INVEST_ACCEPT(1, "被叫方接听"),
    INVEST_REFUSE(2, "被叫方拒绝"),
    /**
     * 关闭SDK结束时机
     */
    EXIT(3, "退出SDK");

    private int type;
    private String desp;

    public int getType() {
        return type;
    }

    EventType(int type, String desp) {
        this.type = type;
        this.desp = desp;
    }

    /**
     * Scans values for a matching code; a code with no match, such as 5, returns UNKNOW rather
     * than null.
     */
    public static EventType getEnumByType(int type) {
        EventType data = UNKNOW;
        for (EventType item : values()) {
            if (item.type == type) {
                data = item;
                break;
            }
        }
        return data;
    }

}
