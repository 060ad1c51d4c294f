/*
 * Routes call-signalling events, posted as Handler messages keyed by msg.what, to the caller,
 * callee and message listeners held by one shared instance, and drives the per-room no-answer
 * timers in CallsTimeOutHelper. Senders get the handler from getHandler and post messages whose
 * obj is a MessageData, or a UserStatus for code 8. Code 3 starts or restarts a room's timer, and
 * codes 0, 1, 2 and 4 stop it. Codes 0 and 1 also forward the data to the caller listener. A null
 * listener makes its events no-ops.
 */
package com.mitator.videolib.call;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.mitator.videolib.listener.ICalledListener;
import com.mitator.videolib.listener.ICallerListener;
import com.mitator.videolib.listener.IMessageListener;
import com.mitator.videolib.mode.MessageData;
import com.mitator.videolib.mode.UserStatus;

public class CallsProxy {

    /**
     * Lazily created by getProxy under the class lock, so all callers share the same listeners.
     */
    private static CallsProxy proxy;
    private Handler handler;

    private ICallerListener callerListener;

    private ICalledListener calledListener;

    private IMessageListener messageListener;

    protected static synchronized CallsProxy getProxy(){
        if(proxy == null){
            proxy = new CallsProxy();
        }

        return proxy;
    }


    protected Handler getHandler(){

        // Each call builds a new Handler on the calling thread's Looper and overwrites the field,
        // so dispatch runs on the thread that asked last.
        handler = new Handler(Looper.myLooper()){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);

                switch (msg.what){
                    case 4: // call accept.
                        callsAccept((MessageData) msg.obj);
                        break;

                    case 5: // 呼叫上线
                        receivedCalls((MessageData) msg.obj);
                        break;

                    case 1: // call hangup
                        callsHangup((MessageData) msg.obj);
                        break;

                    case 2: // 自己取消呼叫.
                        canelCallByMySelf((MessageData) msg.obj);
                        break;

                    case 0: // 请求失败.
                        callsFailed((MessageData) msg.obj);
                        break;

                    case 7: // 接受到消息
                        receiveMsg((MessageData) msg.obj);
                        break;

                    case 6: // 其他设备结束通话.
                        endCallsByAnother((MessageData) msg.obj);
                        break;

                    case 3:
                        addInvite((MessageData) msg.obj);
                        break;

                    case 8:
                        // Code 8 is the only case whose obj is not a MessageData; what values
                        // outside 0 to 8 are ignored.
                        userStatus((UserStatus) msg.obj);
                }
            }
        };

        return handler;
    }

    protected void  setCallerListener(ICallerListener callerListener){
        this.callerListener = callerListener;
    }

    protected void  setCalledListener(ICalledListener calledListener){
        this.calledListener = calledListener;
    }

    protected void setMessageListener(IMessageListener listener){
        this.messageListener = listener;;
    }

    /**
     * 用户状态
     */
    protected void userStatus(UserStatus d){
        if(this.callerListener != null){
            this.callerListener.onUserStatus(d);
        }
    }

    protected void callsFailed(MessageData  data){
        // Stops the room's timer even when no caller listener is set, then forwards the failure.
        CallsTimeOutHelper.getInstance().callFailed(data.getRoomName());

        if(this.callerListener != null){
            this.callerListener.onMessageArrived(data);
        }
    }

    protected void addInvite(MessageData data){
        if(this.callerListener != null){
            // The current listener is captured into the task here; if the room already has a task,
            // only its 45-second countdown restarts and the earlier listener is kept.
            CallsTimeOutHelper.getInstance().addQueue(data.getRoomName(),data.getSender(), callerListener);
        }
    }

    private void canelCallByMySelf(MessageData data){
        if(this.callerListener != null){
            // Unlike hangup, the timer is released only when a caller listener is set, and nothing
            // is forwarded.
            CallsTimeOutHelper.getInstance().callsProcessed(data.getRoomName());

        }
    }

    protected void callsHangup(MessageData  data){
        CallsTimeOutHelper.getInstance().callsProcessed(data.getRoomName());
        if(this.callerListener != null){
            this.callerListener.onMessageArrived(data);
        }
    }

    protected void  callsAccept(MessageData  data){
        // Acceptance only stops the timer; no listener is told.
        CallsTimeOutHelper.getInstance().callsProcessed(data.getRoomName());
    }

    /**
     * 接听上线
     *
     */
    protected void receivedCalls(MessageData  data){
        if(this.calledListener != null){
            this.calledListener.onCallComing(data);
        }
    }

    /**
     * 自己的其他设备结束通话
     */
    protected void endCallsByAnother(MessageData  data){
        if(this.calledListener != null){
            this.calledListener.onCallCancelled(data);
        }
    }

    /**
     * 接收消息
     *
     */
    protected void  receiveMsg(MessageData  data){
        if(this.messageListener != null){
            this.messageListener.onMessageArrived(data);
        }
    }

}
