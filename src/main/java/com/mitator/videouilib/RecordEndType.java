/*
 * Reasons a recording ended, each with a code and a string type used for lookup; the constructor
 * does not store the description argument.
 */
package com.mitator.videouilib;

public enum RecordEndType {
    UNKNOW(-1, "unknown", "未知原因"),
    NORMAL(0, "normal", "主控方点击停止录制"),
    MASTER_HANGUP(1, "masterHangUp", "主控方挂断"),
    MASTER_OFFLINE(2, "masterOffine", "主控方离线"),
    SECONDARY_HANGUP(3, "secondaryHangUp ", "受控方挂断"),
    SECONDARY_OFFLINE(4, "secondaryOffine", "受控方离线");

    private int code;
    private String type;

    public String getType() {
        return type;
    }

    RecordEndType(int code, String type, String desp) {
        this.code = code;
        this.type = type;
    }

    /**
     * Exact, case-sensitive match on the type string; null or an unmatched string returns UNKNOW,
     * and SECONDARY_HANGUP matches only with its trailing space.
     */
    public static RecordEndType getEnumByType(String type) {
        RecordEndType data = UNKNOW;
        for (RecordEndType item : values()) {
            if (item.type.equals(type)) {
                data = item;
                break;
            }
        }
        return data;
    }

}
