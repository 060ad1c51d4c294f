/*
 * Runs one 45-second no-answer countdown for a call to a room, reports onNoAnswer to the caller
 * listener when it expires, then asks its IComplate owner to drop it by room name.
 */
package com.mitator.videolib.call;

import android.util.Log;

import com.mitator.videolib.listener.ICallerListener;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

public class CallsTask {

    private String roomName;

    private ICallerListener listener;

    private Disposable timeSub;

    private IComplate iComplate;

    private String account;

    public CallsTask(String roomName, String account, ICallerListener listener){
        this.roomName = roomName;
        this.account = account;
        this.listener = listener;
        // The countdown starts here, before setiComplate, so the owner has to set the callback
        // before the delay can elapse.
        startTask();
    }

    public void setiComplate(IComplate iComplate){
        this.iComplate = iComplate;
    }

    public void reStartTask(){
        this.startTask();
    }

    private void startTask(){
        // Disposing any running timer first makes a restart begin a fresh 45 seconds instead of
        // leaving two timers.
        releaseSub();
        // 45秒无应答视为超时
        timeSub = Observable.just(1).delay(45L, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Integer>() {
                    @Override
                    public void accept(Integer status) throws Exception {
                        // Delivered on the Android main thread, so onNoAnswer runs there.
                        stopTask(true);
                    }
                });
    }


    public void stopTask(boolean isTimeOut){

        try {

            releaseSub();

            if(isTimeOut ){
                listener.onNoAnswer();
            }

        }catch (Exception e){
            Log.i("ttd", e.getMessage());
        }finally {
            // Runs even if the listener threw, so the owner forgets the room once the task stops.
            iComplate.onRemove(roomName);
        }
    }

    private void releaseSub(){
        if(timeSub != null && !timeSub.isDisposed()){
            timeSub.dispose();
        }
    }

    public interface  IComplate{
        void onRemove(String roomName);
    }
}
