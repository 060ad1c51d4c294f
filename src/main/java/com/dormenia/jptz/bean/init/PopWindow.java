package com.dormenia.jptz.bean.init;

/**
 * The pop-up MainActivity shows (ApiService.getPopWindow): its image opens targeturl.
 */
public class PopWindow {
    private String title;
    private String imageurl;
    private String targeturl;

    public String getTitle() {
        return title;
    }

    public String getImageurl() {
        return imageurl;
    }

    public String getTargeturl() {
        return targeturl;
    }
}
