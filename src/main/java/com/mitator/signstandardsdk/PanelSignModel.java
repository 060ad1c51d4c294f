package com.mitator.signstandardsdk;

/**
 * 签名面板模式：HAND 手写；AUTO 以用户已存的签名图片自动签
 */
public enum PanelSignModel {
    HAND, AUTO
}
