/*
 * Turns room events, posted as Handler messages, into calls on one shared room listener. The
 * message's what selects the event and its arg1 carries the int that is passed on. A missing
 * listener makes every event a no-op except code 0, which still makes the engine leave the room.
 */
package com.mitator.videolib.call;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.mitator.videolib.listener.IRoomListener;

public class RoomProxy {

    private static RoomProxy proxy;
    private Handler handler;
    private IRoomListener roomListener;

    public synchronized static RoomProxy getProxy(){
        if(proxy == null){
            proxy = new RoomProxy();
        }

        return proxy;
    }

    protected void  setRoomListener(IRoomListener listener){
        this.roomListener = listener;
    }

    protected Handler getHandler(){
        // Every call replaces the stored handler with a new one bound to the calling thread's
        // Looper, so events are handled on that thread.
        this.handler = new Handler(Looper.myLooper()){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);

                switch (msg.what){
                    case 5:
                        if(roomListener != null){
                            roomListener.onUserJoined(msg.arg1);
                        }

                        break;
                    case 1:
                        if(roomListener != null){
                            roomListener.onUserLeave(msg.arg1);
                        }

                        break;
                    case 6:
                        if(roomListener != null){
                            roomListener.onJoined(msg.arg1);
                        }

                        break;
                    case 3:
                        if(roomListener != null){
                            // Only arg1 is forwarded; the other two arguments are passed as 0.
                            roomListener.onUserVideoArrived(msg.arg1,0,0);
                        }

                        break;
                    case 0:
                        // The engine is told to leave before the listener hears onLeaveRoom, and
                        // this happens even when no listener is set.
                        VideoEngineImpl.getInstance().leaveRoom();
                        if(roomListener != null){
                            roomListener.onLeaveRoom();
                        }

                        break;
                    case 2:
                        if(roomListener != null){
                            roomListener.onUserOffline(msg.arg1);
                        }
                        break;
                }
            }

        };

        return this.handler;
    }
}
