/*
 * Invitations travel only between clients in this JVM. Nothing here ends a sent invitation for
 * lack of response or for expiry, and nothing emits onRemoteInvitationFailure, though the SDK can
 * do both.
 */
package io.agora.rtm;

import java.util.function.Consumer;

/**
 * Stand-in for the Agora RTM SDK's call invitation manager of one RtmClient. An invitation goes to
 * the callee's client if it is logged in (else the caller gets onLocalInvitationFailure: 1 peer
 * offline, 4 caller not logged in) and ends once accepted, refused or cancelled; both sides get
 * the events. Failed calls give 1 invalid argument, 2 not sent yet, 3 already ended, 4 already
 * accepted, 5 already sent.
 */
public class RtmCallManager {
    private final RtmClient client;
    private RtmCallEventListener listener;

    RtmCallManager(RtmClient client) {
        this.client = client;
    }

    public void setEventListener(RtmCallEventListener listener) {
        this.listener = listener;
    }

    public LocalInvitation createLocalInvitation(String calleeId) {
        return new LocalInvitation(calleeId);
    }

    public void sendLocalInvitation(LocalInvitation invitation, ResultCallback<Void> callback) {
        synchronized (RtmClient.class) {
            if (invitation == null || invitation.getCalleeId() == null || invitation.getCalleeId().isEmpty()) {
                RtmClient.fail(callback, 1, "invalid argument");
                return;
            }
            if (invitation.state != LocalInvitation.NEW) {
                RtmClient.fail(callback, 5, "already sent");
                return;
            }
            invitation.caller = this;
            RtmClient.post(() -> callback.onSuccess(null));
            // The callee is looked up only among this JVM's logged-in clients with the same app
            // id, whereas the SDK reaches the peer through its servers.
            RtmClient callee = client.userId == null ? null : client.peer(invitation.getCalleeId());
            if (callee == null) {
                invitation.state = LocalInvitation.ENDED;
                int error = client.userId == null ? 4 : 1;
                emit(l -> l.onLocalInvitationFailure(invitation, error));
                return;
            }
            invitation.state = LocalInvitation.SENT;
            RemoteInvitation remote = new RemoteInvitation(invitation, client.userId, callee.getRtmCallManager());
            invitation.remote = remote;
            remote.callee.emit(l -> l.onRemoteInvitationReceived(remote));
            emit(l -> l.onLocalInvitationReceivedByPeer(invitation));
        }
    }

    public void cancelLocalInvitation(LocalInvitation invitation, ResultCallback<Void> callback) {
        synchronized (RtmClient.class) {
            if (end(invitation, invitation == null || invitation.caller != this, callback)) {
                emit(l -> l.onLocalInvitationCanceled(invitation));
                invitation.remote.callee.emit(l -> l.onRemoteInvitationCanceled(invitation.remote));
            }
        }
    }

    public void acceptRemoteInvitation(RemoteInvitation invitation, ResultCallback<Void> callback) {
        synchronized (RtmClient.class) {
            if (end(invitation == null ? null : invitation.local, invitation == null || invitation.callee != this, callback)) {
                invitation.local.state = LocalInvitation.ACCEPTED;
                emit(l -> l.onRemoteInvitationAccepted(invitation));
                invitation.local.caller.emit(l -> l.onLocalInvitationAccepted(invitation.local, invitation.response));
            }
        }
    }

    public void refuseRemoteInvitation(RemoteInvitation invitation, ResultCallback<Void> callback) {
        synchronized (RtmClient.class) {
            if (end(invitation == null ? null : invitation.local, invitation == null || invitation.callee != this, callback)) {
                emit(l -> l.onRemoteInvitationRefused(invitation));
                invitation.local.caller.emit(l -> l.onLocalInvitationRefused(invitation.local, invitation.response));
            }
        }
    }

    /** Ends a sent invitation and reports success, or reports why it can't be ended. */
    private boolean end(LocalInvitation invitation, boolean notOurs, ResultCallback<Void> callback) {
        int error = notOurs ? 1 : invitation.state == LocalInvitation.NEW ? 2
                : invitation.state == LocalInvitation.ACCEPTED ? 4 : invitation.state == LocalInvitation.ENDED ? 3 : 0;
        if (error != 0) {
            RtmClient.fail(callback, error, "invitation not open");
            return false;
        }
        invitation.state = LocalInvitation.ENDED;
        RtmClient.post(() -> callback.onSuccess(null));
        return true;
    }

    private void emit(Consumer<RtmCallEventListener> event) {
        RtmClient.post(() -> {
            if (listener != null) event.accept(listener);
        });
    }
}
