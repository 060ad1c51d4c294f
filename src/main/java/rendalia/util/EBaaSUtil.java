/*
 * Stores per-partner values in a SharedPreferences file named by publicKey, and checks SDK init
 * parameters against the stored "password" entry to decide whether a password is uploaded,
 * deleted, updated or initialised.
 */
package rendalia.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;

import rendalia.EBaaSApi;
import rendalia.bean.SdkInitParamsBean;
import rendalia.bean.UserInfo;

public class EBaaSUtil {
    /**
     * Writes synchronously with commit, then forwards the value to EBaaSApi whatever key was
     * written.
     */
    public static void saveEBaaSInfo(String publicKey, String key, String value, Context mContext) {
        SharedPreferences user_info = mContext.getSharedPreferences(publicKey, 0);
        SharedPreferences.Editor editor = user_info.edit();
        editor.putString(key, value);
        editor.commit();
        EBaaSApi.getInstance().updateUserInfo(value);
    }

    /**
     * Returns null when the key was never saved.
     */
    public static String getEBaaSInfo(String publicKey, String key, Context mContext) {
        return mContext.getSharedPreferences(publicKey, 0).getString(key, null);
    }

    public static void deleteEBaasInfo(String publicKey, Context mContext) {
        SharedPreferences user_info = mContext.getSharedPreferences(publicKey, 0);
        user_info.edit().clear().commit();
    }

    /**
     * Unlike getEBaaSInfo, a missing password yields a non-null default.
     */
    public static String getEBaaSPwd(String publicKey, Context mContext) {
        return mContext.getSharedPreferences(publicKey, 0).getString("password", "");
    }

    /**
     * True only when policy is 1, a non-empty password is stored, and the echo, progress-bar and
     * feedback flags are all 0; policy 1 with echo flag 1 gives false.
     */
    public static boolean uploadCondition(SdkInitParamsBean sdkParams, String publicKey, Context mContext) {
        SharedPreferences userInfo = mContext.getSharedPreferences(publicKey, 0);
        return sdkParams.getDcertPwdPolicy() == 1 && !TextUtils.isEmpty(userInfo.getString("password", null)) && sdkParams.getEchoFlag() == 0 && sdkParams.getProgressBarFlag() == 0 && sdkParams.getFeedbackFlag() == 0;
    }

    /**
     * True when policy is 2 or no password is stored.
     */
    public static boolean deleteCondition(SdkInitParamsBean sdkParams, String publicKey, Context mContext) {
        SharedPreferences userInfo = mContext.getSharedPreferences(publicKey, 0);
        return sdkParams.getDcertPwdPolicy() == 2 || TextUtils.isEmpty(userInfo.getString("password", null));
    }

    /**
     * Same test as deleteCondition.
     */
    public static boolean updateCondition(SdkInitParamsBean sdkParams, String publicKey, Context mContext) {
        SharedPreferences userInfo = mContext.getSharedPreferences(publicKey, 0);
        return sdkParams.getDcertPwdPolicy() == 2 || TextUtils.isEmpty(userInfo.getString("password", null));
    }

    /**
     * Opens the file named by the partner number; true when no certificate is bound, or one is
     * bound under policy 1 with no password stored.
     */
    public static boolean initCondition(UserInfo userinfo, Context mContext) {
        SharedPreferences userInfo = mContext.getSharedPreferences(userinfo.getEbaasPartnerNo(), 0);
        return !userinfo.isDigitalCertBound() || (userinfo.isDigitalCertBound() && userinfo.getSdkInitParams().getDcertPwdPolicy() == 1 && TextUtils.isEmpty(userInfo.getString("password", null)));
    }

    /**
     * Serialises the whole UserInfo with a default Gson instance.
     */
    public static String getResponseStr(UserInfo userInfo) {
        return new Gson().toJson(userInfo);
    }
}
