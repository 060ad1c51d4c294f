/*
 * Holds style settings for buttons, the toolbar and the title as color strings and int sizes.
 * Defaults are set on the fields, so a style built with the no-argument constructor already has a
 * button background color, margin, radius, toolbar color and title color. It has no parceling, and
 * values are read and replaced only through the getters and setters.
 */
package com.mitator.signstandardsdk.http.bean;

public class TtdStyle {
    /**
     * btnBgColorEnable : string
     * btnBgColorDisable : string
     * margin : 0
     * radius : 0
     * btnBgEnableFromColor : string
     * btnBgEnableEndColor : string
     * btnBgDisableFromColor : string
     * btnBgDisableEndColor : string
     * btnTextColor : string
     * btnTextSize : 0
     * toolbarColor : string
     * titleColor : string
     */

    private String btnBgColorEnable = "#2E6BE6";
    /**
     * Fields without an initializer start as null strings or 0 ints. btnBgColorDisable,
     * btnTextColor, btnTextSize and the four From/End color strings have no value until set, so
     * callers must handle null and 0.
     */
    private String btnBgColorDisable;

    /**
     * Negative by default. getMargin returns the value unchanged, so any handling of its sign is
     * up to the caller.
     */
    private int margin = -10;
    private int radius = 22;

    private String btnBgEnableFromColor;
    private String btnBgEnableEndColor;
    private String btnBgDisableFromColor;
    private String btnBgDisableEndColor;
    private String btnTextColor;
    private int btnTextSize;
    /**
     * Colors are kept as "#RRGGBB" strings, not parsed ints, so a malformed string is only caught
     * where the string is parsed.
     */
    private String toolbarColor = "#FFFFFF";
    private String titleColor = "#222222";

    public String getBtnBgColorEnable() {
        return btnBgColorEnable;
    }

    /**
     * Passing null replaces the default rather than restoring it, because the default exists only
     * on a fresh instance.
     */
    public void setBtnBgColorEnable(String btnBgColorEnable) {
        this.btnBgColorEnable = btnBgColorEnable;
    }

    public String getBtnBgColorDisable() {
        return btnBgColorDisable;
    }

    public void setBtnBgColorDisable(String btnBgColorDisable) {
        this.btnBgColorDisable = btnBgColorDisable;
    }

    public int getMargin() {
        return margin;
    }

    public void setMargin(int margin) {
        this.margin = margin;
    }

    public int getRadius() {
        return radius;
    }

    public void setRadius(int radius) {
        this.radius = radius;
    }

    public String getBtnBgEnableFromColor() {
        return btnBgEnableFromColor;
    }

    public void setBtnBgEnableFromColor(String btnBgEnableFromColor) {
        this.btnBgEnableFromColor = btnBgEnableFromColor;
    }

    public String getBtnBgEnableEndColor() {
        return btnBgEnableEndColor;
    }

    public void setBtnBgEnableEndColor(String btnBgEnableEndColor) {
        this.btnBgEnableEndColor = btnBgEnableEndColor;
    }

    public String getBtnBgDisableFromColor() {
        return btnBgDisableFromColor;
    }

    public void setBtnBgDisableFromColor(String btnBgDisableFromColor) {
        this.btnBgDisableFromColor = btnBgDisableFromColor;
    }

    public String getBtnBgDisableEndColor() {
        return btnBgDisableEndColor;
    }

    public void setBtnBgDisableEndColor(String btnBgDisableEndColor) {
        this.btnBgDisableEndColor = btnBgDisableEndColor;
    }

    public String getBtnTextColor() {
        return btnTextColor;
    }

    public void setBtnTextColor(String btnTextColor) {
        this.btnTextColor = btnTextColor;
    }

    public int getBtnTextSize() {
        return btnTextSize;
    }

    public void setBtnTextSize(int btnTextSize) {
        this.btnTextSize = btnTextSize;
    }

    public String getToolbarColor() {
        return toolbarColor;
    }

    public void setToolbarColor(String toolbarColor) {
        this.toolbarColor = toolbarColor;
    }

    public String getTitleColor() {
        return titleColor;
    }

    public void setTitleColor(String titleColor) {
        this.titleColor = titleColor;
    }
}
