/*
 * Adapts the Agora RTM client and its call manager to ITtdSigEngine, turning SDK listener events
 * and ResultCallback outcomes into ITtdSigCallBack calls. create must run first, because it stores
 * the callback and builds the client and the call manager that the other working methods
 * dereference. Incoming invitations are kept in remoteMap by caller id so that accept and refuse
 * can find them later. The latest outgoing invitation is held in mLocalInvitation so that it can
 * be cancelled. Failure handlers replace a null ErrorInfo with code -1 before reporting.
 */
package com.mitator.call.sig;

import android.content.Context;

import io.agora.rtm.ErrorInfo;
import io.agora.rtm.LocalInvitation;
import io.agora.rtm.RemoteInvitation;
import io.agora.rtm.ResultCallback;
import io.agora.rtm.RtmCallEventListener;
import io.agora.rtm.RtmCallManager;
import io.agora.rtm.RtmClient;
import io.agora.rtm.RtmClientListener;
import io.agora.rtm.RtmFileMessage;
import io.agora.rtm.RtmImageMessage;
import io.agora.rtm.RtmMediaOperationProgress;
import io.agora.rtm.RtmMessage;
import io.agora.rtm.SendMessageOptions;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class TtdSigEngine implements ITtdSigEngine {
    /**
     * Built in create and null until that succeeds; login, logout, messaging, status queries,
     * token renewal and release all dereference it.
     */
    private RtmClient signal;
    private ITtdSigCallBack callback;
    /**
     * Pending incoming invitations keyed by caller id. An entry is added on arrival and removed on
     * accept, refuse, cancel or failure, and a second invitation from the same caller replaces the
     * first.
     */
    private HashMap<String, RemoteInvitation> remoteMap = new HashMap<>();

    @Override
    public void create(Context context, String appId, ITtdSigCallBack ttdSigCallBack) {
        // Stored first, because every listener below forwards its event through this field.
        callback = ttdSigCallBack;
        // Any exception while creating the client or the call manager is only printed, and signal
        // or rtmManager then stay null for later calls.
        try {
            signal = RtmClient.createInstance(context, appId, new RtmClientListener() {
                @Override
                public void onConnectionStateChanged(int ConnectionStateType, int ConnectionStateChangeReason) {
                    callback.onConnectionStateChanged(ConnectionStateType, ConnectionStateChangeReason);
                }

                @Override
                public void onMessageReceived(RtmMessage rtmMessage, String account) {
                    // Only messages whose type equals 1 are forwarded, as their text; others are
                    // dropped.
                    if (rtmMessage.getMessageType() == 1) {
                        callback.onMessageReceived(rtmMessage.getText(), account);
                    }
                }

                // Image, file and media progress events are ignored.
                @Override
                public void onImageMessageReceivedFromPeer(RtmImageMessage rtmImageMessage, String s) {

                }

                @Override
                public void onFileMessageReceivedFromPeer(RtmFileMessage rtmFileMessage, String s) {

                }

                @Override
                public void onMediaUploadingProgress(RtmMediaOperationProgress rtmMediaOperationProgress, long l) {

                }

                @Override
                public void onMediaDownloadingProgress(RtmMediaOperationProgress rtmMediaOperationProgress, long l) {

                }

                @Override
                public void onTokenExpired() {
                    callback.onTokenExpired();
                }

                @Override
                public void onPeersOnlineStatusChanged(Map<String, Integer> map) {
                    callback.onPeersOnlineStatusChanged(map);
                }
            });
            // The call manager comes from the client just created and carries all invitation
            // traffic; its listener is set once, here.
            rtmManager = signal.getRtmCallManager();
            rtmManager.setEventListener(new RtmCallEventListener() {
                @Override
                public void onLocalInvitationReceivedByPeer(LocalInvitation localInvitation) {
                    callback.onInviteReceivedByPeer(localInvitation.getChannelId(), localInvitation.getCalleeId());
                }

                @Override
                public void onLocalInvitationAccepted(LocalInvitation localInvitation, String content) {
                    // The site argument is the invitation's own content, meaning the extra passed
                    // to channelInviteUser.
                    callback.onInviteAcceptedByPeer(localInvitation.getChannelId(), localInvitation.getCalleeId(), localInvitation.getContent());
                }

                @Override
                public void onLocalInvitationRefused(LocalInvitation localInvitation, String content) {
                    // Unlike on accept, the site argument here is the content the callee sent back
                    // with the refusal.
                    callback.onInviteRefusedByPeer(localInvitation.getChannelId(), localInvitation.getCalleeId(), content);
                }

                @Override
                public void onLocalInvitationCanceled(LocalInvitation localInvitation) {
                    callback.onInviteEndByMyself(localInvitation.getChannelId(), localInvitation.getCalleeId());
                }

                @Override
                public void onLocalInvitationFailure(LocalInvitation localInvitation, int state) {
                    // The SDK's failure state becomes errorCode, with an empty reason.
                    callback.onInviteFailed(localInvitation.getChannelId(), localInvitation.getCalleeId(), localInvitation.getContent(), state, "");
                }

                @Override
                public void onRemoteInvitationReceived(RemoteInvitation remoteInvitation) {
                    // The invitation is saved before the app is notified, so the app can accept or
                    // refuse from inside onInviteReceived. The call type is fixed at 0, and the
                    // site is the invitation content.
                    remoteMap.put(remoteInvitation.getCallerId(), remoteInvitation);
                    callback.onInviteReceived(remoteInvitation.getChannelId(), remoteInvitation.getCallerId(), 0, remoteInvitation.getContent());
                }

                @Override
                public void onRemoteInvitationAccepted(RemoteInvitation remoteInvitation) {
                    // Accepted, refused and failed invitations only leave the map; the app gets no
                    // callback for them.
                    remoteMap.remove(remoteInvitation.getCallerId());
                }

                @Override
                public void onRemoteInvitationRefused(RemoteInvitation remoteInvitation) {
                    remoteMap.remove(remoteInvitation.getCallerId());
                }

                @Override
                public void onRemoteInvitationCanceled(RemoteInvitation remoteInvitation) {
                    remoteMap.remove(remoteInvitation.getCallerId());
                    // A caller's cancel both clears the entry and tells the app, again with call
                    // type 0.
                    callback.onInviteEndByPeer(remoteInvitation.getChannelId(), remoteInvitation.getCallerId(), 0, remoteInvitation.getContent());
                }

                @Override
                public void onRemoteInvitationFailure(RemoteInvitation remoteInvitation, int i) {
                    remoteMap.remove(remoteInvitation.getCallerId());
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void release() {
        // Frees the client made in create; if create never succeeded, signal is null and this
        // throws.
        signal.release();
    }

    @Override
    public void login(String account, String appId, String token) {
        // The SDK takes the token before the account. The appId argument plays no part, since the
        // client's app id was fixed in create.
        signal.login(token, account, new ResultCallback<Void>() {
            @Override
            public void onSuccess(Void a) {
                callback.onLoginSuccess(account);
            }

            @Override
            public void onFailure(ErrorInfo errorInfo) {
                // A null ErrorInfo is replaced by code -1 so that the app always receives a code;
                // the other failure handlers repeat this.
                if (errorInfo == null) {
                    errorInfo = new ErrorInfo(-1);
                }
                callback.onLoginFailed(errorInfo.getErrorCode(), errorInfo.getErrorDescription());
            }
        });
    }

    @Override
    public void loginout() {
        signal.logout(new ResultCallback<Void>() {
            @Override
            public void onSuccess(Void a) {
                // Both outcomes go through onLogout: 0 on success, the SDK code otherwise.
                callback.onLogout(0);
            }

            @Override
            public void onFailure(ErrorInfo errorInfo) {
                if (errorInfo == null) {
                    errorInfo = new ErrorInfo(-1);
                }
                callback.onLogout(errorInfo.getErrorCode());
            }
        });
    }

    @Override
    public void messageInstantSend(String account, String msg) {
        RtmMessage message = signal.createMessage(msg);
        SendMessageOptions options = new SendMessageOptions();
        // Historical and offline storage are both switched off, so the message goes out for
        // immediate delivery only.
        options.enableHistoricalMessaging = false;
        options.enableOfflineMessaging = false;
        signal.sendMessageToPeer(account, message, options, new ResultCallback<Void>() {
            @Override
            public void onSuccess(Void a) {
                callback.onMessageSendSuccess();
            }

            @Override
            public void onFailure(ErrorInfo errorInfo) {
                if (errorInfo == null) {
                    errorInfo = new ErrorInfo(-1);
                }
                callback.onMessageSendError(errorInfo.getErrorCode(), errorInfo.getErrorDescription());
            }
        });
    }

    @Override
    public void getUserStatus(String account) {
        // The set holds one account. A reply map with exactly one entry is reported through the
        // loop, which reads that entry and breaks; a map of any other size produces no callback.
        Set<String> peerIds = new HashSet<>();
        peerIds.add(account);
        signal.queryPeersOnlineStatus(peerIds, new ResultCallback<Map<String, Boolean>>() {
            @Override
            public void onSuccess(Map<String, Boolean> map) {
                if (map.size() == 1) {
                    for (Map.Entry<String, Boolean> entry : map.entrySet()) {
                        callback.onQueryUserStatusResult(entry.getKey(), entry.getValue());
                        break;
                    }
                }
            }

            @Override
            public void onFailure(ErrorInfo errorInfo) {
                if (errorInfo == null) {
                    errorInfo = new ErrorInfo(-1);
                }
                callback.onQueryUserStatusFailed(errorInfo.getErrorCode(), errorInfo.getErrorDescription());
            }
        });
    }

    /**
     * Set in create; null before that or if creation failed.
     */
    private RtmCallManager rtmManager;
    /**
     * Holds only the latest outgoing invitation. A new channelInviteUser overwrites it, so
     * channelInviteEnd cancels the most recent one.
     */
    private LocalInvitation mLocalInvitation;

    @Override
    public void channelInviteUser(String roomName, String account, String extra) {
        // Only a send failure is reported here, with extra as the site. Delivery, acceptance,
        // refusal and later failure arrive through the call-event listener.
        mLocalInvitation = rtmManager.createLocalInvitation(account);
        mLocalInvitation.setChannelId(roomName);
        mLocalInvitation.setContent(extra);
        rtmManager.sendLocalInvitation(mLocalInvitation, new ResultCallback<Void>() {
            @Override
            public void onSuccess(Void noValue) {

            }

            @Override
            public void onFailure(ErrorInfo errorInfo) {
                if (errorInfo == null) {
                    errorInfo = new ErrorInfo(-1);
                }
                callback.onInviteFailed(roomName, account, extra, errorInfo.getErrorCode(), errorInfo.getErrorDescription());
            }
        });
    }

    @Override
    public void channelInviteAccept(String roomName, String account) {
        // Uses the invitation stored when it arrived, and the listener removes it once accepted. A
        // failure goes to onInviteFailed with an empty site.
        rtmManager.acceptRemoteInvitation(remoteMap.get(account), new ResultCallback<Void>() {
            @Override
            public void onSuccess(Void noValue) {

            }

            @Override
            public void onFailure(ErrorInfo errorInfo) {
                if (errorInfo == null) {
                    errorInfo = new ErrorInfo(-1);
                }
                callback.onInviteFailed(roomName, account, "", errorInfo.getErrorCode(), errorInfo.getErrorDescription());
            }
        });
    }

    @Override
    public void channelInviteRefuse(String roomName, String account, String reason) {
        RemoteInvitation data = remoteMap.get(account);
        // No pending invitation from this caller means there is nothing to refuse, so the method
        // returns silently.
        if (data == null) {
            return;
        }
        // The reason travels back to the caller as the invitation's response.
        data.setResponse(reason);
        // The outcome of the refusal is not reported to the app either way.
        rtmManager.refuseRemoteInvitation(data, new ResultCallback<Void>() {
            @Override
            public void onSuccess(Void noValue) {

            }

            @Override
            public void onFailure(ErrorInfo errorInfo) {

            }
        });
    }

    @Override
    public void channelInviteEnd(String roomName, String account) {
        // The invitation cancelled is mLocalInvitation, while roomName and account only label a
        // failure report. A successful cancel surfaces as onInviteEndByMyself through the
        // listener.
        rtmManager.cancelLocalInvitation(mLocalInvitation, new ResultCallback<Void>() {
            @Override
            public void onSuccess(Void noValue) {

            }

            @Override
            public void onFailure(ErrorInfo errorInfo) {
                if (errorInfo == null) {
                    errorInfo = new ErrorInfo(-1);
                }
                callback.onInviteFailed(roomName, account, "", errorInfo.getErrorCode(), errorInfo.getErrorDescription());
            }
        });
    }

    @Override
    public void renewToken(String token) {
        // Neither success nor failure of the renewal is reported to the app.
        signal.renewToken(token, new ResultCallback<Void>() {
            @Override
            public void onSuccess(Void noValue) {

            }

            @Override
            public void onFailure(ErrorInfo errorInfo) {

            }
        });
    }

    /**
     * The log settings and the version query below do nothing in this engine.
     */
    @Override
    public void setLogFile(String filePath) {

    }

    @Override
    public void setLogFilter(int filter) {

    }

    @Override
    public void setLogFileSize(int fileSizeInKBytes) {

    }

    @Override
    public void getSdkVersion() {

    }
}
