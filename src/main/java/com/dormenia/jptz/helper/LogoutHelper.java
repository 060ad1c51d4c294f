/*
 * Logs the user out. It deletes the auth token, the stored user data and the cached init, product
 * and asset responses from Hawk, removes the JPush alias, and then opens LoginActivity as the root
 * of a new task.
 */
package com.dormenia.jptz.helper;

import android.content.Context;
import android.content.Intent;

import cn.jpush.android.api.JPushInterface;

import com.prilania.cysdk.collection.CYIO;
import com.dormenia.jptz.common.enums.CacheKey;
import com.dormenia.jptz.login.LoginActivity;
import com.orhanobut.hawk.Hawk;

public class LogoutHelper {
    public static void logout(Context mContext) {
        Hawk.delete("x-auth-token");
        Hawk.delete("user");
        Hawk.delete("userId");
        Hawk.delete("isFromGestureUnlock");
        Hawk.delete("isFromGestureSplash");
        JPushInterface.deleteAlias(mContext, 0);
        Hawk.delete(CacheKey.INIT.getValue());
        Hawk.delete(CacheKey.HOME_PRODUCT_2.getValue());
        Hawk.delete(CacheKey.FIXED_PRODUCT_LIST.getValue());
        Hawk.delete(CacheKey.PRIVATE_PRODUCT_LIST.getValue());
        Hawk.delete(CacheKey.SECONDARY_PRODUCT_LIST.getValue());
        Hawk.delete(CacheKey.TOTAL_ASSET.getValue());
        Hawk.delete(CacheKey.ASSET_LIST.getValue());
        Hawk.delete("customer");
        // CLEAR_TASK together with NEW_TASK discards the existing back stack, so pressing back on
        // the login screen cannot return to pages of the old session; NEW_TASK also allows
        // starting from a non-Activity context.
        Intent intent = new Intent(mContext, LoginActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        mContext.startActivity(intent);
        CYIO.getInstance();
        CYIO.setUid("");
    }
}
