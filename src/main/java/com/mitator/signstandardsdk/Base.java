/*
 * Holds the SDK's configuration and session state in static fields shared across the process.
 * TtdSignEngine's entry points write most of it, and setOrderInfo derives the user number,
 * organisation flag, password state and signature image from a single order. initialize must run
 * before getContext, which throws until then. Password verification is tracked per user number in
 * two maps that this class only adds to, so the flags carry over when setOrderInfo is called again
 * for the same user.
 */
package com.mitator.signstandardsdk;

import android.content.Context;
import android.os.Build;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.mitator.signstandardsdk.http.bean.OrderInfo;
import com.mitator.signstandardsdk.http.bean.RequestInfoEntity;
import com.mitator.signstandardsdk.http.bean.TtdStyle;
import com.mitator.signstandardsdk.ui.listener.CallBackListener;
import com.mitator.signstandardsdk.utils.DeviceUtils;

import java.util.HashMap;

public class Base {
    public static String APPID;

    /**
     * These are the two values Base.environment takes; TtdSignEngine.init picks DEBUG when isDebug
     * is true.
     */
    public static final int DEBUG = 999;
    public static final int RELEASE = 997;
    public static int environment = RELEASE;

    public static final String SYSCODE = "YOUR_SYSCODE";
    public static final String KEY = "your-16-byte-key";
    public static final String IV = "your-16-byte-iv_";
    public static String APPKEY;
    public static String APPSECRET;

    public static String orderNo;
    public static int userOrderStatus;
    public static CallBackListener callBackListener;
    public static TtdStyle style;
    public static String financialName;
    public static String financialIdCardNo;

    /**
     * Stored and returned unchanged; it stays 0 until setPanelOrientation is called.
     */
    private static int panelOrientation = 0;
    /**
     * JSON string built once by getRequestInfo and reused after that.
     */
    private static String requestInfo;


    private static Context mContext;
    /**
     * setToken replaces this reference rather than copying, so later changes to the caller's map
     * show up here.
     */
    private static HashMap<String, String> mToken = new HashMap<>();
    private static OrderInfo orderInfo;

    public static int deviceModelInBlacklist = 0;   //0=未检查    2=未通过检查    3=通过检查
    private static boolean previewOnly = false;
    /**
     * Stays -1 until TtdSignEngine.setMinContractBrowsingTime stores a value.
     */
    private static int minTime = -1;
    private static boolean checkAllLoad = false;
    private static boolean signBatchWithNeedReadAllFiles = false;

    private static PanelSignModel panelSignModel = PanelSignModel.HAND;
    private static String signatureImage; //签名图片

    private static boolean isOrg = false;
    private static String userNo;

    /**
     * Keyed by userNo; true means a password exists and has not yet been verified in this process.
     */
    private static HashMap<String, Boolean> pwdVerifyPending = new HashMap<>();
    /**
     * Records users who passed verification, so existPwd(true) does not mark them pending again.
     * HashMap accepts a null userNo as a key.
     */
    private static HashMap<String, Boolean> pwdVerifiedUsers = new HashMap<>();

    public static int getPanelOrientation() {
        return panelOrientation;
    }

    public static void setPanelOrientation(int panelOrientation) {
        Base.panelOrientation = panelOrientation;
    }

    public static void initialize(@NonNull Context context) {
        mContext = context;
    }

    public static Context getContext() {
        synchronized (Base.class) {
            if (mContext == null) {
                // Thrown on every call until initialize has stored a context.
                throw new NullPointerException("Call BaseUtil.initialize(context) within your Application onCreate() method.");
            }
            return mContext;
        }
    }

    /**
     * A default is created only when no style is set, so a style passed earlier to setStyle is
     * kept.
     */
    public static void initStyle() {
        if (Base.style == null) {
            Base.style = new TtdStyle();
        }
    }

    public static HashMap<String, String> getToken() {
        return mToken;
    }

    public static void setToken(HashMap<String, String> token) {
        Base.mToken = token;
    }

    public static OrderInfo getOrderInfo() {
        return orderInfo;
    }

    /**
     * orderInfo must be non-null, because its getters are called without a check.
     */
    public static void setOrderInfo(OrderInfo orderInfo) {
        Base.orderInfo = orderInfo;
        // userNo is assigned before existPwd because the password flags in pwdVerifyPending are keyed by the
        // current userNo.
        userNo = orderInfo.getUserNo();
        // Investor type 2 sets isOrg; any other value, such as 1, clears it.
        isOrg = orderInfo.getInvesterType() == 2;
        // A null or empty password counts as none and clears the pending flag for this user.
        existPwd(!TextUtils.isEmpty(orderInfo.getSignPassword()));
        setSignatureImage(orderInfo.getSignatureImage());
    }

    public static String getRequestInfo() {
        // The JSON is built only when the cache is null or empty; later calls reuse it, so a
        // changed IP address is not picked up.
        if (TextUtils.isEmpty(requestInfo)) {
            RequestInfoEntity requestInfoEntity = new RequestInfoEntity();
            // An empty model name is sent as "unknown".
            requestInfoEntity.setDeviceType(TextUtils.isEmpty(Build.MODEL) ? "unknown" : Build.MODEL);
            requestInfoEntity.setOs("android");
            requestInfoEntity.setVersion("2.0.7.6");
            Log.i("http", requestInfoEntity.toString());
            String ip = "127.0.0.1";
            try {
                // Any exception here leaves the loopback default in place.
                ip = DeviceUtils.getIPAddress();
            } catch (Exception e) {

            }
            requestInfoEntity.setRequestIp(ip);
            requestInfo = JSON.toJSONString(requestInfoEntity);
        }
        Log.i("http", requestInfo);
        return requestInfo;
    }

    public static void setUserNo(String userNo) {
        Base.userNo = userNo;
    }

    public static String getUserNo() {
        return userNo;
    }

    public static boolean isIsOrg() {
        return isOrg;
    }

    public static void setIsOrg(boolean isOrg) {
        Base.isOrg = isOrg;
    }

    public static boolean isVerifyPwd() {
        // Returns the pending flag for the current userNo. A user not seen before gets a false
        // entry and the call returns false. After setOrderInfo with a password for user A, this
        // returns true until verifyPwdSuccess runs.
        boolean flag = false;
        if (pwdVerifyPending.containsKey(userNo)) {
            flag = pwdVerifyPending.get(userNo);
        } else {
            pwdVerifyPending.put(userNo, false);
        }
        return flag;
    }

    /**
     * A password that exists marks the user for verification unless verifyPwdSuccess already ran for them, so a
     * user already cleared by verifyPwdSuccess stays cleared when order info is set again. No
     * password always clears the flag.
     */
    public static void existPwd(boolean flag) {
        if (!flag) {
            pwdVerifyPending.put(userNo, false);
        } else {
            if (!pwdVerifiedUsers.containsKey(userNo)) {
                pwdVerifyPending.put(userNo, true);
            }
        }
    }

    public static void verifyPwdSuccess() {
        // Both maps are keyed by the current userNo, so setUserNo or setOrderInfo must already
        // have run for the right user.
        pwdVerifyPending.put(userNo, false);
        pwdVerifiedUsers.put(userNo, true);
    }

    public static void setMinTime(int minTime) {
        Base.minTime = minTime;
    }

    public static int getMinTime() {
        return minTime;
    }

    public static void setCheckAllLoad(boolean checkAllLoad) {
        Base.checkAllLoad = checkAllLoad;
    }

    public static boolean getCheckAllLoad() {
        return checkAllLoad;
    }

    public static String getSignText() {
        return signText;
    }

    public static void setSignText(String signText) {
        Base.signText = signText;
    }

    /**
     * Declared below its accessors; it stays null until setSignText, which TtdSignEngine limits to
     * 60 characters.
     */
    private static String signText;

    public static void setPanelSignModel(PanelSignModel model) {
        panelSignModel = model;
    }

    public static PanelSignModel getPanelSignModel() {
        return panelSignModel;
    }

    public static String getSignatureImage() {
        return signatureImage;
    }

    public static void setSignatureImage(String signatureImage) {
        Base.signatureImage = signatureImage;
    }


    public static boolean isPreviewOnly() {
        return previewOnly;
    }

    public static void setPreviewOnly(boolean previewOnly) {
        Base.previewOnly = previewOnly;
    }

    public static boolean isSignBatchWithNeedReadAllFiles() {
        return signBatchWithNeedReadAllFiles;
    }

    public static void setSignBatchWithNeedReadAllFiles(boolean signBatchWithNeedReadAllFiles) {
        Base.signBatchWithNeedReadAllFiles = signBatchWithNeedReadAllFiles;
    }
}
