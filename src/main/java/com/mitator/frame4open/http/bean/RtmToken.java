package com.mitator.frame4open.http.bean;

/**
 * Holds the RTM login token that getRtmToken passes to its listener.
 */
public class RtmToken {

    /**
     * Rtm 登陆token
     */
    private String rtmToken;

    public String getRtmToken() {
        return rtmToken;
    }

    public void setRtmToken(String rtmToken) {
        this.rtmToken = rtmToken;
    }
}
