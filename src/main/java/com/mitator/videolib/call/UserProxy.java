/*
 * Handles login and connection events for one shared instance. A successful login stores the
 * account in MemoryData, and connection changes update the online flag. Several failure cases
 * schedule a fresh login with the stored account after 5 seconds. The listener only hears of a
 * kick-out, and otherwise acts as a gate for two of the retries.
 */
package com.mitator.videolib.call;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.mitator.videolib.listener.IUserListener;
import com.mitator.videolib.mode.MemoryData;

public class UserProxy {

    private static UserProxy proxy;
    private Handler handler;

    private IUserListener listener;

    protected synchronized static UserProxy getProxy(){
        if(proxy == null){
            proxy = new UserProxy();
        }

        return proxy;
    }

    protected IUserListener getListener() {
        return listener;
    }

    protected void setListener(IUserListener listener) {
        this.listener = listener;
    }

    protected Handler getHandler(){
        // The field is overwritten on each call, and the delayed retries below post through
        // whichever handler was created last.
        handler = new Handler(Looper.myLooper()){
            @Override
            public void handleMessage(final Message msg) {
                super.handleMessage(msg);

                switch (msg.what){
                    case 0: // 登陆成功.
                        String account =  (String) msg.obj;
                        MemoryData.getInstance().setMyAccount(account);
                        break;

                    // On failure, obj is taken as an Integer error code; only 999 schedules a
                    // retry, and other codes are dropped.
                    case -1: // 登陆失败.
                        // 错误码999时延迟重新登录
                        if(((Integer) msg.obj).intValue() == 999){
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if(listener != null){
                                        VideoEngineImpl.getInstance().login(MemoryData.getInstance().getMyAccount());
                                    }
                                }
                            }, 5000);
                        }
                        break;

                    case 1: // 连接状态变化.
                        // obj is an int array with the connection state first and the reason
                        // second.
                        int[] params = (int[]) msg.obj;
                        connectionStateChanged(params[0], params[1]);
                        break;

                    case 2: // token过期
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if(listener != null){
                                    VideoEngineImpl.getInstance().login(MemoryData.getInstance().getMyAccount());
                                }
                            }
                        }, 5000);
                        break;
                }
            }
        };

        return handler;
    }

    private void connectionStateChanged(int state, int reason){
        // Only state 3 counts as online; every other state clears the flag.
        MemoryData.getInstance().setOnline(state == 3 ? true : false);
        if(reason == 8){
            if(listener != null){
                listener.onKickedOut();
            }
        }else if(reason == 3 || (reason == 4 && state == 5)){
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                        VideoEngineImpl.getInstance().login(MemoryData.getInstance().getMyAccount());
                }
            }, 5000);

        }
    }
}
