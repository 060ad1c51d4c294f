/*
 * Room callbacks for joining, users joining, leaving or going offline by uid, and remote video
 * size.
 */
package com.mitator.videolib.listener;

public interface IRoomListener {
    void onJoined(int channel);

    void onUserJoined(int uid);

    void onLeaveRoom();

    void onUserLeave(int uid);

    void onUserOffline(int uid);

    void onUserVideoArrived(int uid, int width, int height);

}
