/*
 * Pairs a title with an integer image resource id. Only the id has a getter, so the title cannot
 * be read back through this class.
 */
package com.dormenia.jptz.bean.investor;

public class TemplateInfo {
    private String title;
    private int imageResId;

    public TemplateInfo(String title, int imageResId) {
        this.title = title;
        this.imageResId = imageResId;
    }

    public int getImageResId() {
        return imageResId;
    }
}
