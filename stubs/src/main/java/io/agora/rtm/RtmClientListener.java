package io.agora.rtm;

import java.util.Map;

/** Stand-in for the Agora RTM SDK's client event interface; called on the client's background thread. */
public interface RtmClientListener {
    void onConnectionStateChanged(int state, int reason);
    void onMessageReceived(RtmMessage message, String peerId);
    void onImageMessageReceivedFromPeer(RtmImageMessage message, String peerId);
    void onFileMessageReceivedFromPeer(RtmFileMessage message, String peerId);
    void onMediaUploadingProgress(RtmMediaOperationProgress progress, long requestId);
    void onMediaDownloadingProgress(RtmMediaOperationProgress progress, long requestId);
    void onTokenExpired();
    void onPeersOnlineStatusChanged(Map<String, Integer> peersStatus);
}
