/*
 * Splash advertisement: image and target URLs, begin and end times, and a publish status. All of
 * them are raw strings, so any time-window check has to parse begintime and endtime first.
 */
package com.dormenia.jptz.bean.init;

public class SplashAdInfo {
    private String imageurl;
    private String targeturl;
    private String begintime;
    private String endtime;
    private String publishstatus;

    public String getImageurl() {
        return imageurl;
    }

    public String getTargeturl() {
        return targeturl;
    }

    public String getBegintime() {
        return begintime;
    }

    public String getEndtime() {
        return endtime;
    }

    public String getPublishstatus() {
        return publishstatus;
    }
}
