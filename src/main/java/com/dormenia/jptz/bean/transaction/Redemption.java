/*
 * Carries an imgUrl, a projectId and a share for a redemption. share is a long here, not a string.
 */
package com.dormenia.jptz.bean.transaction;

public class Redemption {
    private String imgUrl;
    private long projectId;
    private long share;

    public Redemption(String imgUrl, long projectId, long share) {
        this.imgUrl = imgUrl;
        this.projectId = projectId;
        this.share = share;
    }
}
