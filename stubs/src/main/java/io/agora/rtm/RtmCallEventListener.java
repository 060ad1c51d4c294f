package io.agora.rtm;

/** Stand-in for the Agora RTM SDK's call invitation events; called on the client's background thread. */
public interface RtmCallEventListener {
    void onLocalInvitationReceivedByPeer(LocalInvitation invitation);
    void onLocalInvitationAccepted(LocalInvitation invitation, String response);
    void onLocalInvitationRefused(LocalInvitation invitation, String response);
    void onLocalInvitationCanceled(LocalInvitation invitation);
    void onLocalInvitationFailure(LocalInvitation invitation, int errorCode);
    void onRemoteInvitationReceived(RemoteInvitation invitation);
    void onRemoteInvitationAccepted(RemoteInvitation invitation);
    void onRemoteInvitationRefused(RemoteInvitation invitation);
    void onRemoteInvitationCanceled(RemoteInvitation invitation);
    void onRemoteInvitationFailure(RemoteInvitation invitation, int errorCode);
}
