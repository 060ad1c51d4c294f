/*
 * Keeps at most one CallsTask per room name in a shared map, and creates, restarts or stops tasks
 * as call events arrive. Each task deletes its own entry through the IComplate callback when it
 * stops.
 */
package com.mitator.videolib.call;

import com.mitator.videolib.listener.ICallerListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 呼叫请求超时管理器
 */
public class CallsTimeOutHelper {

    private static CallsTimeOutHelper instance = null;

    private CallsTask.IComplate iComplate = new CallsTask.IComplate() {
        @Override
        public void onRemove(String roomName) {
            callsTaskMap.remove(roomName);
        }
    };

    protected synchronized static CallsTimeOutHelper getInstance(){
        if(instance == null){
            instance = new CallsTimeOutHelper();
        }

        return instance;
    }

    private Map<String, CallsTask> callsTaskMap;

    protected CallsTimeOutHelper(){
        callsTaskMap = new HashMap<String, CallsTask>();
    }

    protected void  addQueue(String roomName, String account, ICallerListener listener){
        synchronized (callsTaskMap){
            if(callsTaskMap.containsKey(roomName)){
                // A repeat invite for the same room restarts the existing countdown and ignores
                // the new account and listener.
                callsTaskMap.get(roomName).reStartTask();
                return;
            }

            CallsTask task = new CallsTask(roomName,account,listener);
            task.setiComplate(iComplate);
            callsTaskMap.put(roomName,task);
        }

    }

    protected void callFailed(String roomName){
        synchronized (callsTaskMap){
            if(callsTaskMap.containsKey(roomName)){
                callsTaskMap.get(roomName).stopTask(false);
            }
        }
    }

    protected void callsProcessed(String roomName){
        synchronized (callsTaskMap){
            if(callsTaskMap.containsKey(roomName)){
                // stopTask(false) releases the timer without onNoAnswer, and through onRemove it
                // deletes the entry while this thread still holds the map lock.
                callsTaskMap.get(roomName).stopTask(false);
            }
        }
    }

    protected void clearControl(){
        synchronized (callsTaskMap){
            // Iterates a copy because each stopTask removes its entry from the map through
            // onRemove, which would break iteration over the live values.
            for (CallsTask task : new ArrayList<CallsTask>(callsTaskMap.values())) {
                task.stopTask(false);
            }
            callsTaskMap.clear();
        }
    }
}
