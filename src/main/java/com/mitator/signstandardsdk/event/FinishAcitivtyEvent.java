package com.mitator.signstandardsdk.event;

/**
 * 关闭所有订阅了它的签署页面
 */
public class FinishAcitivtyEvent {
}
