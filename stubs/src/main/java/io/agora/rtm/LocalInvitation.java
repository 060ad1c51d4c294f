/*
 * Unlike the SDK's LocalInvitation, this one offers no public getState() or getResponse().
 */
package io.agora.rtm;

/** Stand-in for the Agora RTM SDK's outgoing call invitation (callee, channel, content). */
public class LocalInvitation {
    static final int NEW = 0, SENT = 1, ACCEPTED = 2, ENDED = 3;

    private final String calleeId;
    private String channelId;
    private String content;
    int state = NEW;
    RtmCallManager caller;
    RemoteInvitation remote;

    LocalInvitation(String calleeId) {
        this.calleeId = calleeId;
    }

    public String getCalleeId() {
        return calleeId;
    }

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
