/*
 * Implements the QA recording SDK entry points. Initialization first asks OpenEngine to init, then
 * takes a cached config map or fetches one; once a map is accepted it reports success, sets the
 * enable flag and posts the map to a Handler that starts SpeechManager and RtcManger. Option
 * setters just forward to TtdCache. startRecord validates the record data and launches
 * QaRecordActivity; destroy tears down both managers only after a successful init.
 */
package com.mitator.qarecordlib;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.mitator.frame4open.OpenEngine;
import com.mitator.frame4open.http.base.RequestListener;
import com.mitator.qarecordlib.core.RtcManger;
import com.mitator.qarecordlib.core.SpeechManager;
import com.mitator.qarecordlib.core.TtdCache;
import com.mitator.qarecordlib.ui.InternalEventNotify;
import com.mitator.qarecordlib.ui.QaRecordActivity;

import java.util.Map;

/**
 * SDK 对外接口
 *
 */
 class TtdQARecordSDKImp extends TtdQARecordSDK {

    /**
     * Created on the first getInstance call and shared afterwards.
     */
    private static TtdQARecordSDKImp instance;
    private Context mContext;
    /**
     * Becomes true only once a config map is accepted; startRecord returns 999 and destroy does
     * nothing while it is false.
     */
    private boolean enable = false;

    public static TtdQARecordSDKImp getInstance() {
        if (instance == null) {
            instance = new TtdQARecordSDKImp();
        }
        return instance;
    }

    @Override
    public void initSDK(Context context, IQARecordInitListener listener) {

        boolean result = OpenEngine.getInstance().init(context);
        // A false init stops here with error -1, before any config is read.
        if(!result){
            listener.onError(-1,"未正确配置示例平台Appid");
            return;
        }
        afterInit(context, listener);
    }
    @Override
    public void initSDK(Context context, String ttdAppId, IQARecordInitListener listener) {
       // Delegates with isDebug set to false.
       initSDK(context,ttdAppId,false,listener);
    }

    @Override
    public void initSDK(Context context, String ttdAppId, boolean isDebug, IQARecordInitListener listener) {
        boolean result = OpenEngine.getInstance().init(context,ttdAppId,isDebug);
        if(!result){
            listener.onError(-1,"未正确配置示例平台Appid");
            return;
        }
        afterInit(context, listener);
    }

    private void afterInit(Context context, IQARecordInitListener listener) {
        mContext = context;
        //有缓存直接读取缓存
        Map<String,String> map = OpenEngine.getInstance().getConfigMap();
        // A cached map is used as is, without the four-key check applied to freshly fetched maps.
        if(map != null){
            initVideoAndSpeecher(context,map,listener);
            return;
        }

        OpenEngine.getInstance().getConfig(new RequestListener() {
            @Override
            public void onSuccess(Object data) {
                Map<String,String> map = (Map<String, String>) data;
                // iflyAppId, agora_certificate, agora_appid and videoservice must all be
                // non-empty; one missing key calls this listener's own onError with -2, which
                // forwards it to the caller.
                if (TextUtils.isEmpty(map.get("iflyAppId"))
                        || TextUtils.isEmpty(map.get("agora_certificate"))
                        || TextUtils.isEmpty(map.get("agora_appid"))
                        || TextUtils.isEmpty(map.get("videoservice"))) {
                    onError(-2,"请联系开放平台开通此权限");
                    return;
                }
                initVideoAndSpeecher(context,map,listener);
            }

            @Override
            public void onError(int errCode, String msg) {
                listener.onError(errCode,msg);
            }
        });

    }

    @Override
    public void setAnswerWarningEnable(boolean enable) {
        TtdCache.getCache().setAnswerWarningEnable(enable);
    }

    @Override
    public void setFaceCheckEnabel(boolean enable) {
        TtdCache.getCache().setFaceCheckEnable(enable);
    }

    @Override
    public void setAnswerErrHandModel(int model) {
        TtdCache.getCache().setAnswerErrHandMode(model);
    }

    @Override
    public void setAnswerWarningWords(String passWord, String invalidWord) {
        TtdCache.getCache().setAnswerWarningWords(passWord, invalidWord);
    }

    /**
     * Built when the instance is constructed, so it runs on the looper of the thread that first
     * called getInstance.
     */
    private Handler mHandler = new Handler(Looper.myLooper()){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Speech is initialized before RTC, both with the context saved in afterInit.
            Map<String,String> map = (Map<String, String>) msg.obj;
            //SDK初始化
            SpeechManager.getInstance().init(mContext,map);
            //Rtc初始化
            RtcManger.getInstance().init(mContext,map);
        }
    };

    private void  initVideoAndSpeecher(Context context,Map<String,String> map,IQARecordInitListener listener){
        // Success and enable come before the managers are initialized, because the posted message
        // is only handled later on the handler's looper.
        listener.onSuccess();
        enable = true;
        Message message = new Message();
        message.obj = map;
        mHandler.sendMessage(message);
    }

    @Override
    public int startRecord(Context context, RecordEntity data, IRecordEventHandler handler) {
        // Return codes: 999 not initialized, 1002 invalid data, 0 activity launched.
        if(!enable){
            return 999;
        }
        // Example: two talkings where the second prompt is empty pass this check, then the loop
        // breaks on the second and 1002 is returned.
        if(data.getTalkings() == null || data.getTalkings().length == 0 || TextUtils.isEmpty(data.getSerialNo())){
            return 1002;
        }
        boolean talkingOk = true;
        for(QATalkingEntity e : data.getTalkings()){
            if(TextUtils.isEmpty(e.getTalkingStr())){
                talkingOk = false;
                break;
            }
        }
        if (!talkingOk) {
            return 1002;
        } else {
            InternalEventNotify.setEvent(handler);
            Intent intent = new Intent(context, QaRecordActivity.class);
            // The activity side must read the record under the same "bundle_record_data" key.
            intent.putExtra("bundle_record_data", data);
            context.startActivity(intent);
            return 0;
        }
    }

    @Override
    public void destroy() {
        // Repeated calls, or a call before init, touch nothing; after destroy, startRecord returns
        // 999 until init succeeds again.
        if(enable){
            RtcManger.getInstance().destroy();
            SpeechManager.getInstance().destory();
            enable = false;
        }
    }


}
