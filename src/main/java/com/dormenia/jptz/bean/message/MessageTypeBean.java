/*
 * Message category with a code and a name. checked is the only settable field, so the selection
 * flag can change after loading.
 */
package com.dormenia.jptz.bean.message;

public class MessageTypeBean {
    private String code;
    private String name;
    private boolean checked;

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
