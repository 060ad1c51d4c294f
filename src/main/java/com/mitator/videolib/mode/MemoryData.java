/*
 * Process-wide holder of the current account and online flag, reached through one lazily created
 * instance.
 */
package com.mitator.videolib.mode;

public class MemoryData {

    private static MemoryData instance;

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static MemoryData getInstance() {
        if (instance == null) {
            instance = new MemoryData();
        }
        return instance;
    }

    private String myAccount;
    private boolean online;

    public String getMyAccount() {
        return myAccount;
    }

    public void setMyAccount(String myAccount) {
        this.myAccount = myAccount;
    }

    public boolean isOnline() {
        return online;
    }

    public void setOnline(boolean online) {
        this.online = online;
    }
}
