/*
 * Central constants for the backend API root and for H5 page and static-resource addresses, plus
 * helpers that build image and file URLs from an id. Versioned H5 addresses join the H5 host,
 * H5_RESOURCE_PATH and a route or file name, so changing that one constant moves every such page
 * and asset together. PRIVATE_URL is chosen between two CMS pages by build type.
 */
package com.dormenia.jptz.http;

import com.dormenia.jptz.utils.AppInfoUtils;
import com.orhanobut.logger.Logger;

/**
 * Url地址定义类
 */
public class Url {

    /**
     * Computed once at class initialisation from AppInfoUtils.isReleaseVersion, so it keeps the
     * same value for the life of the process.
     */
    public static final String PRIVATE_URL = getPrivateUrl();
    public static final String YBR_AGREEMENT_URL = "";
    public static final String INVESTOR_POLICY = "https://h5.app-portal.example/policy.html";
    // 关于我们
    public static final String ABOUT_US_URL = "https://h5.app-portal.example/about.html";
    // 帮助中心
    public static final String HELP_CENTER_URL = "https://h5.app-portal.example/helps.html";
    /**
     * 后台接口基础地址
     */
    public static final String BASE_URL = "https://api.app-portal.example/";

    public static final String HOME_WEB_URL = "http://cms.app-portal.example/api.php?op=app";
    /**
     * H5 静态资源的版本路径（格式：主版本号.次版本号.修订号/）
     */
    public static final String H5_RESOURCE_PATH = "2.32.0/";
    /**
     * H5 页面地址
     */
    public static final String INVEST_CONFIRMED_POLICY_URL = "https://h5.app-portal.example/" + H5_RESOURCE_PATH + "index.html#/policy/";
    /**
     * Each of these route constants concatenates the shared host, the versioned path and
     * index.html with a hash route, and is resolved once when the class loads.
     */
    public static final String SHARE_INVITE_URL = "https://h5.app-portal.example/" + H5_RESOURCE_PATH + "index.html#/invite/";
    public static final String PRODUCT_DETAIL_URL = "https://h5.app-portal.example/" + H5_RESOURCE_PATH + "index.html#/projects/";
    public static final String TRANSACTION_DETAIL_URL = "https://h5.app-portal.example/" + H5_RESOURCE_PATH + "index.html#/trades/";
    public static final String SURVIVING_REPORT_URL = "https://h5.app-portal.example/" + H5_RESOURCE_PATH + "index.html#/notices/";
    public static final String PUBLIC_PRODUCT_DETAIL_URL = "https://h5.app-portal.example/" + H5_RESOURCE_PATH + "index.html#/raised-Funds/products/";
    public static final String PUBLIC_HOME_URL = "https://h5.app-portal.example/" + H5_RESOURCE_PATH + "index.html#/raised-funds/";
    public static final String QUESTIONNAIRE_URL = "https://h5.app-portal.example/" + H5_RESOURCE_PATH + "index.html#/exams/";
    public static final String JCLUB_URL = "https://h5.app-portal.example/" + H5_RESOURCE_PATH + "index.html#/jPlus/jplusClub/";
    public static final String AGREEMENT_URL = "https://h5.app-portal.example/agreement.html";
    public static final String ASSET_DETAIL_URL = "https://h5.app-portal.example/" + H5_RESOURCE_PATH + "index.html#/assets/";
    public static final String ORDER_DETAIL_URL = "https://h5.app-portal.example/" + H5_RESOURCE_PATH + "index.html#/orders/";
    /**
     * H5 资源路径 (H5_RESOURCE_PATH + 静态资源文件名)
     */
    public static final String JS_INDEX_URL = "https://h5.app-portal.example/" + H5_RESOURCE_PATH + "index.js";
    public static final String CSS_INDEX_URL = "https://h5.app-portal.example/" + H5_RESOURCE_PATH + "index.css";
    public static final String JS_COMMON_URL = "https://h5.app-portal.example/" + H5_RESOURCE_PATH + "common.js";

    /**
     * Joins BASE_URL, the image endpoint and the id exactly as given, with no encoding, and logs
     * the result at debug level; a null id becomes the text null.
     */
    public static String getImageUrlById(String imageId) {
        String imgUrl = BASE_URL + "api/image?imageId=" + imageId;
        Logger.d("getImageUrlById, imgUrl = " + imgUrl);
        return imgUrl;
    }

    /**
     * Same pattern as getImageUrlById, against the essFile endpoint with a fileId parameter.
     */
    public static String getFileUrlById(String fileId) {
        String fileUrl = BASE_URL + "api/essFile?fileId=" + fileId;
        Logger.d("getFileUrlById, fileUrl = " + fileUrl);
        return fileUrl;
    }

    /**
     * Release builds get the first CMS page and all other builds the second; a direct call
     * re-reads the build flag, unlike the cached PRIVATE_URL.
     */
    public static String getPrivateUrl() {
        return (AppInfoUtils.isReleaseVersion() ? "https://cms.app-portal.example/html/2021/proto_0820/7.html" : "https://cms.app-portal.example/html/2021/proto_0820/6.html");
    }
}
