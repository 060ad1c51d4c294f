package io.agora.rtm;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in for the Agora RTM SDK's client (io.agora.rtm.RtmClient). Clients created in this JVM
 * with one app id meet in an in-memory registry of logged-in user ids: they see each other online,
 * exchange peer text messages and call invitations (RtmCallManager). A second login of a user id
 * aborts the first one's session (state 5, reason 8). Tokens are not checked: the vendor's server
 * that would check them is not here, so no token expires. Results and events come on one
 * background thread, like the SDK's own.
 * Connection states: 1 disconnected, 2 connecting, 3 connected, 5 aborted; reasons: 1 login,
 * 2 login success, 6 logout, 8 remote login. Error codes are those of the failed call's kind.
 */
public class RtmClient {
    private static final ExecutorService SDK = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "rtm-client");
        t.setDaemon(true);
        return t;
    });
    private static final Map<String, RtmClient> ONLINE = new HashMap<>();

    final String appId;
    private final RtmClientListener listener;
    private final RtmCallManager callManager = new RtmCallManager(this);
    /** The user id while logged in, else null. */
    String userId;
    private boolean released;

    private RtmClient(String appId, RtmClientListener listener) {
        this.appId = appId;
        this.listener = listener;
    }

    public static RtmClient createInstance(Context context, String appId, RtmClientListener listener) throws Exception {
        if (appId == null || appId.trim().isEmpty() || listener == null) {
            throw new Exception("invalid app id or listener");
        }
        return new RtmClient(appId, listener);
    }

    public RtmCallManager getRtmCallManager() {
        return callManager;
    }

    public RtmMessage createMessage(String text) {
        return new RtmMessage(text);
    }

    public void login(String token, String userId, ResultCallback<Void> callback) {
        synchronized (RtmClient.class) {
            if (released) {
                fail(callback, 101, "not initialized");
            } else if (this.userId != null) {
                fail(callback, 8, "already logged in");
            } else if (userId == null || userId.trim().isEmpty() || userId.length() > 64) {
                fail(callback, 3, "invalid user id");
            } else {
                RtmClient before = ONLINE.put(key(userId), this);
                if (before != null) {
                    before.userId = null;
                    post(() -> before.listener.onConnectionStateChanged(5, 8));
                }
                this.userId = userId;
                post(() -> {
                    listener.onConnectionStateChanged(2, 1);
                    listener.onConnectionStateChanged(3, 2);
                    callback.onSuccess(null);
                });
            }
        }
    }

    public void logout(ResultCallback<Void> callback) {
        synchronized (RtmClient.class) {
            if (userId == null) {
                fail(callback, 102, "not logged in");
                return;
            }
            goOffline();
            post(() -> {
                listener.onConnectionStateChanged(1, 6);
                callback.onSuccess(null);
            });
        }
    }

    public void release() {
        synchronized (RtmClient.class) {
            if (userId != null) goOffline();
            released = true;
        }
    }

    public void renewToken(String token, ResultCallback<Void> callback) {
        synchronized (RtmClient.class) {
            if (userId == null) {
                fail(callback, 102, "not logged in");
                return;
            }
            post(() -> callback.onSuccess(null));
        }
    }

    public void sendMessageToPeer(String peerId, RtmMessage message, SendMessageOptions options, ResultCallback<Void> callback) {
        synchronized (RtmClient.class) {
            RtmClient peer = peerId == null ? null : ONLINE.get(key(peerId));
            if (userId == null) {
                fail(callback, 102, "not logged in");
            } else if (peerId == null || peerId.trim().isEmpty()) {
                fail(callback, 6, "invalid user id");
            } else if (message == null || message.getText() == null || message.getText().isEmpty()) {
                fail(callback, 7, "invalid message");
            } else if (peer == null) {
                fail(callback, 3, "peer unreachable");
            } else {
                String from = userId;
                post(() -> {
                    peer.listener.onMessageReceived(message, from);
                    callback.onSuccess(null);
                });
            }
        }
    }

    public void queryPeersOnlineStatus(Set<String> peerIds, ResultCallback<Map<String, Boolean>> callback) {
        synchronized (RtmClient.class) {
            if (userId == null) {
                fail(callback, 102, "not logged in");
            } else if (peerIds == null || peerIds.isEmpty()) {
                fail(callback, 2, "invalid argument");
            } else {
                Map<String, Boolean> online = new HashMap<>();
                for (String id : peerIds) online.put(id, ONLINE.containsKey(key(id)));
                post(() -> callback.onSuccess(online));
            }
        }
    }

    /** The logged-in client of this app id with this user id, or null. Call under the class lock. */
    RtmClient peer(String peerId) {
        return ONLINE.get(key(peerId));
    }

    static void post(Runnable event) {
        SDK.execute(event);
    }

    static void fail(ResultCallback<?> callback, int code, String description) {
        post(() -> callback.onFailure(new ErrorInfo(code, description)));
    }

    private void goOffline() {
        ONLINE.remove(key(userId));
        userId = null;
    }

    private String key(String id) {
        return appId + "\n" + id;
    }
}
