/*
 * One home banner: an image url, plus a target string whose meaning depends on the integer
 * targetType.
 */
package com.dormenia.jptz.bean.home;

public class Banner {
    private String url;
    private int targetType;
    private String target;

    public String getUrl() {
        return url;
    }

    public int getTargetType() {
        return targetType;
    }

    public String getTarget() {
        return target;
    }
}
