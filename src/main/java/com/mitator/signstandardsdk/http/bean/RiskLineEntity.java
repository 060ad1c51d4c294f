/*
 * Holds the display data for one step of a line: read and current flags, an icon ratio, a color
 * int, content text and two visibility flags. It is a plain holder with no parceling or
 * serialization of its own.
 */
package com.mitator.signstandardsdk.http.bean;

public class RiskLineEntity {
    /**
     * 状态
     */
    private boolean read;
    /**
     * 是否是当前步骤（是否激活）
     */
    private boolean current;
    /**
     * These fields have package access, so other classes in this bean package can read and write
     * them directly as well as through the getters below.
     */
    float iconRatio;
    int color;
    String content;
    boolean isShow;
    /**
     * Explicitly false, the same as the default, so a new line keeps its content hidden until
     * setIsShowContent(true) is called.
     */
    boolean isShowContent = false;

    public boolean getIsRead() {
        return read;
    }

    public void setIsRead(boolean read) {
        this.read = read;
    }

    public boolean getIsCurrent() {
        return current;
    }

    public void setIsCurrent(boolean current) {
        this.current = current;
    }

    public float getIconRatio() {
        return iconRatio;
    }

    public void setIconRatio(float iconRatio) {
        this.iconRatio = iconRatio;
    }


    public boolean getIsShowContent() {
        return isShowContent;
    }

    public void setIsShowContent(boolean isShowContent) {
        this.isShowContent = isShowContent;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public boolean getIsShow() {
        return isShow;
    }

    public void setIsShow(boolean show) {
        isShow = show;
    }
}
