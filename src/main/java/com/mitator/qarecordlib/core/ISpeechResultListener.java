package com.mitator.qarecordlib.core;

//语音服务结果
 abstract class ISpeechResultListener {
    //成功结果返回
    void onComplate(boolean result,String errInfo){}
    //出错提示
    void onError(int errCode,String errInfo){}
    //音量回调
    void onVolumeChanged(int volume){}
}
