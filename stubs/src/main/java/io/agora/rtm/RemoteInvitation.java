package io.agora.rtm;

/**
 * Stand-in for the Agora RTM SDK's incoming call invitation: the caller's channel and content as
 * sent, and the response the callee sets before accepting or refusing.
 */
public class RemoteInvitation {
    final LocalInvitation local;
    final RtmCallManager callee;
    private final String callerId;
    private final String channelId;
    private final String content;
    String response = "";

    RemoteInvitation(LocalInvitation local, String callerId, RtmCallManager callee) {
        this.local = local;
        this.callerId = callerId;
        this.callee = callee;
        channelId = local.getChannelId();
        content = local.getContent();
    }

    public String getCallerId() {
        return callerId;
    }

    public String getChannelId() {
        return channelId;
    }

    public String getContent() {
        return content;
    }

    public void setResponse(String response) {
        this.response = response;
    }
}
