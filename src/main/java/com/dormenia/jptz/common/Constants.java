/*
 * Gathers the string literals the app shares by name: camelCase and snake_case keys, a few values
 * written in upper case, and one base address. Each field is a public static final String set from
 * a literal, so javac copies the value into every class that reads it, and a changed value takes
 * effect only where those classes are recompiled. No two values here are equal, though some differ
 * only by a suffix. The class holds no state or behaviour beyond these literals.
 */
package com.dormenia.jptz.common;

public class Constants {

    public static final String USER = "user";
    /**
     * This value and X_DEVICE_ID's use hyphens instead of camelCase; String equality is
     * case-sensitive, so "x-auth-token" and "X-DEVICE-ID" match only in exactly this form.
     */
    public static final String TOKEN = "x-auth-token";
    public static final String GESTURE_PASSWORD = "gesturePassword";
    public static final String SIGN_CONTRACT_INFO = "signContractInfo";
    public static final String SIGN_CONTRACT_SUCCESS_MESSAGE = "signContractSuccessMessage";
    public static final String SPLASH_AD_INFO = "splashAdInfo";
    /**
     * Differs from SPLASH_AD_INFO's value only by a trailing capital S, so the two are separate
     * entries; a case-insensitive comparison would merge them.
     */
    public static final String SPLASH_AD_INFOS = "splashAdInfoS";
    /**
     * A base address ending in a slash, so a caller can append a path segment directly; without
     * the slash the last segment and the appended one would run together.
     */
    public static final String VIDEO_URL_HOST = "https://api.example/api/video/";

    public static final String SUBSCRIPTION_AMOUNT = "subscriptionAmount";
    public static final String X_DEVICE_ID = "X-DEVICE-ID";

    public static final String USER_ID = "userId";
    public static final String PASSWORD_CHANCE_COUNT = "passwordChanceCount";
    public static final String IS_ASSET_EYE_CLOSED = "isAssetEyeClosed";
    public static final String IS_INVESTOR_NEED_SIGN = "isInvestorNeedSign";
    public static final String IS_ASSET_MEMO_CLOSED = "isAssetMemoClosed";
    public static final String CUSTOMER = "customer";
    public static final String RISK_LEVEL = "riskLevel";
    public static final String IS_FINGERPRINT_ON = "isFingerprintOn";
    public static final String IS_GESTURE_ON = "isGestureOn";
    public static final String IS_GESTURE_SET = "isGestureSet";
    public static final String IS_CUSTOMER_SERVICE_ON = "isCustomerServiceOn";
    public static final String IS_GESTURE_VALID = "isGestureValid";
    public static final String IS_FROM_GESTURE_UNLOCK = "isFromGestureUnlock";
    public static final String IS_FROM_GESTURE_SPLASH = "isFromGestureSplash";
    public static final String IS_SHOW_SIGN_GUIDE = "isShowSignGuide";
    public static final String IS_SHOW_ERROR_ON = "isShowErrorOn";
    public static final String INVESTOR_FROM = "investorFrom";
    public static final String APP_FIRST_OPEN = "appFirstOpen";
    public static final String APP_VERSION_INFO = "appVersionInfo";
    public static final String APP_VERSION = "appVersion";
    /**
     * The value is "appUserUseTime", not a form of the constant's name; code that matches on the
     * text itself must use this value.
     */
    public static final String APP_USER_USE_START_TIME = "appUserUseTime";
    public static final String APP_USER_RISK_LEVEL_MISMATCHING = "riskLevelMismatching";
    public static final String APP_USER_RISK_LEVEL_BOUNCED_PROMPT = "bouncedPrompt";
    public static final String APP_USER_RISK_LEVEL_BANNING_BROWSING = "banningBrowsing";
    public static final String DOWNLOAD_ID = "downloadId";
    public static final String SERVICE_PHONE_400 = "servicePhone400";
    /**
     * Snake_case values such as this one sit beside camelCase keys; the style is part of the value
     * and must be kept wherever the same key is written.
     */
    public static final String DOUBLE_RECORD_URL = "double_record_url";
    public static final String DOUBLE_RECORD_DATA = "double_record_data";
    public static final String INVESTOR_EXPERIENCE = "investorExperience";
    public static final String CONTRACT_PREVIEW_LIST = "contractPreviewList";
    public static final String CONTRACT_SIGNED_PENDING_LIST = "contractSignedPendingList";
    public static final String INVESTOR_SIGN_GRAPHIC = "signGraphic";
    public static final String EVENT_HOST = "eventHost";
    public static final String COUNTRY_DICTIONARY = "countryDictionary";
    public static final String OPTIONS = "options";
    public static final String IS_YBR_ENTRANCE = "isYbrEntrance";
    public static final String IS_YBR_FIRST_LAUNCH = "isYbrFirstLaunch";
    public static final String BOOTOM_TAB_CONFIGS = "bottomTabConfigs";
    public static final String PUBLIC_SUPPORT_BANK = "publicSupportBank";
    public static final String IS_PUBLIC_ENTRANCE = "isPublicEntrance";
    public static final String TARGET = "target";

    /**
     * This constant and the two after it hold their own names, in upper case, as their values.
     */
    public static final String THE_TYPE_OF_RECORDING = "THE_TYPE_OF_RECORDING";
    public static final String RECORDING_TYPE_ORDINARY_TO_PROFESSIONAL = "RECORDING_TYPE_ORDINARY_TO_PROFESSIONAL";
    public static final String RECORDING_TYPE_ORDER_DETAIL = "RECORDING_TYPE_ORDER_DETAIL";

    public static final String INVESTOR_APPLY_INFO = "investor_apply_info";

    public static final String PROJECT_TYPE = "project_type";

    public static final String ADD_BANK_FROM = "addBankFrom";
    public static final String SET_PASSWORD_FROM = "setPasswordFrom";

    public static final String OPEN_ACCOUNT_FROM = "openAccountFrom";

    public static final String EXTRA_BUNDLE = "extra_bundle";

    public static final String POLICY_VERSION = "policy_version";

    public static final String VIDEO_URL = "VIDEO_URL";
    public static final String ORDERID = "orderId";
}
