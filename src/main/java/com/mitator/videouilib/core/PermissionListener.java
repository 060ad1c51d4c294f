package com.mitator.videouilib.core;

import java.util.List;

/**
 * 权限回调
 */
public interface PermissionListener {
    /**
     * 授权
     */
    void onGranted();

    /**
     * 拒绝权限
     */
    void onDenied(List<String> deniedPermissions);
}
