/*
 * Turns Handler messages into IRoomListener calls. Code posts what codes 0, 6, 8, 9 or 10 to the
 * Handler from getHandler, and each becomes the matching listener method with arg1 and arg2 as
 * arguments. One instance is shared through getProxy.
 */
package com.mitator.qarecordlib.core;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public class RoomProxy {
    private Handler handler;
    private IRoomListener roomListener;

    private static RoomProxy proxy;
    /**
     * Lazily creates the single instance; synchronized so concurrent first calls get the same one.
     */
    public synchronized static RoomProxy getProxy(){
        if (proxy==null)
            proxy=new RoomProxy();
        return proxy;
    }


    protected void setRoomListener(IRoomListener roomListener){
         this.roomListener=roomListener;
    }

    /**
     * Each call builds a new Handler on the calling thread's Looper and replaces the stored one.
     */
    protected Handler getHandler(){
        return handler = new Handler(Looper.myLooper()){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // The listener is read when the message is handled, so messages are dropped while
                // it is null; unknown codes are ignored.
                switch (msg.what) {
                    case 0://异常结束
                        if (roomListener!=null)
                            roomListener.onLeaveRoom();
                        break;
                    case 6://加入房间
                        if (roomListener!=null)
                            roomListener.onJoined(msg.arg1);
                        break;
                    case 8://伴音播放
                        if (roomListener!=null)
                            roomListener.onAudioMixing(msg.arg1,msg.arg2);
                        break;
                    case 9://iat回调发送音量
                        if (roomListener!=null)
                            roomListener.onVolumeChanged(msg.arg1);
                        break;
                    case 10://人脸检测
                        if (roomListener!=null)
                            roomListener.onFaceChanged(msg.arg1);
                        break;

                }
            }
        };
    }
}
