package com.dormenia.jptz.common.enums;

/**
 * There are no codes here. Reordering the constants changes ordinal() but not how a switch on them
 * behaves.
 */
public enum GestureEntryType {
    // 注册手势密码
    REGISTER,
    // 手势密码解锁
    UNLOCK,
    // 改变手势密码
    CHANGE,
    //设置页面设置手势密码
    SETTING
}
