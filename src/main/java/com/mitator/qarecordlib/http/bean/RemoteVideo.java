package com.mitator.qarecordlib.http.bean;

/**
 * 录制服务开始/结束录制返回的数据，SDK 不读取其内容
 */
public class RemoteVideo {
}
