/*
 * Tracks pending invite message ids in a set, using the set itself as the lock. add registers an
 * id; isValid checks an id and, on a match, keeps only that one.
 */
package com.mitator.videouilib.core;

import java.util.HashSet;
import java.util.Set;

/**
 * 邀请消息管理
 */
public class InviteMsgManager {
    private Set<String> msgSet = new HashSet<>();
    private static InviteMsgManager instance = null;

    public static InviteMsgManager getInstance() {
        if (null == instance) {
            instance = new InviteMsgManager();
        }
        return instance;
    }

    public void add(String msgId) {
        synchronized (msgSet) {
            msgSet.add(msgId);
        }
    }

    public void remove(String msgId) {
        synchronized (msgSet) {
            if (msgSet.contains(msgId)) {
                msgSet.remove(msgId);
            }
        }
    }

    /**
     * Example: with a, b and c stored, isValid("b") returns true and leaves only b, while
     * isValid("d") returns false and changes nothing.
     */
    public boolean isValid(String msgId) {
        synchronized (msgSet) {
            if (msgSet.contains(msgId)) {
                clearSet(msgId);
                return true;
            }
            return false;
        }
    }

    private void clearSet(String msgId) {
        synchronized (msgSet) {
            // Copies the ids to an array first, because removing from a HashSet while iterating
            // over it directly would throw ConcurrentModificationException.
            String[] strs = new String[msgSet.size()];
            strs = msgSet.toArray(strs);
            for (String str : strs) {
                if (!str.equals(msgId)) {
                    msgSet.remove(str);
                }
            }
        }
    }
}
