/*
 * Read-only banner entry with a theme info id, a name and an image URL, all strings.
 */
package com.dormenia.jptz.bean.event;

public class EventBannerResponse {
    private String themeInfoId;
    private String name;
    private String imageUrl;

    public String getThemeInfoId() {
        return themeInfoId;
    }

    public String getName() {
        return name;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
