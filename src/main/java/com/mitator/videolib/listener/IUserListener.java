/*
 * Single callback fired when the logged-in user is kicked out.
 */
package com.mitator.videolib.listener;

public interface IUserListener {

    /**
     * 此用户被踢出
     */
    void onKickedOut();

}
