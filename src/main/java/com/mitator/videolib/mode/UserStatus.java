package com.mitator.videolib.mode;

/**
 * Answer to a status query: whether the account (without the system code prefix) is online.
 */
public class UserStatus {

    private String account;
    private boolean online;

    public UserStatus(String account, boolean online) {
        this.account = account;
        this.online = online;
    }

    public String getAccount() {
        return account;
    }

    public boolean isOnline() {
        return online;
    }
}
