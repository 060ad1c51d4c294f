/*
 * Stores the fetched config as JSON through SpUtil, keyed by app id, environment and day.
 * getConfigMap returns only the entry whose key matches the current values, and it also sets
 * HttpConst.APPKEY from that entry. initSp must run first, because both accessors use configSp.
 */
package com.mitator.frame4open;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.mitator.frame4open.http.base.HttpConst;
import com.mitator.frame4open.utils.DateUtils;
import com.mitator.frame4open.utils.SpUtil;

import java.util.HashMap;
import java.util.Map;

class OpenProvide {

    private static final String CONFIG_SP_NAME = "ttd_video_config_sp";
    private static final String KEY_CONFIG = "ttd_key_config";
    private static SpUtil configSp;
    private static Map<String, String> configMap = new HashMap<>();

    /**
     * Only the first context is used; later calls change nothing.
     */
    static void initSp(Context context) {
        if (configSp == null) {
            synchronized (OpenProvide.class) {
                if (configSp == null) {
                    configSp = new SpUtil();
                    configSp.init(context, CONFIG_SP_NAME);
                }
            }
        }
    }

    static SpUtil getSp() {
        return configSp;
    }

    static Map<String, String> getConfigMap() {
        synchronized (OpenProvide.class) {
            String data = configSp.get(KEY_CONFIG, "");
            if (!TextUtils.isEmpty(data)) {
                configMap = JSON.parseObject(data, new HashMap().getClass());
                if (configMap != null) {
                    // cache key: appId_environment_date
                    String appId = String.format("%1$s_%3$d_%2$s", HttpConst.APPID, DateUtils.getNowDateShort(), HttpConst.IS_FORPRODUCTION ? 0 : 1);
                    if (!TextUtils.isEmpty(appId) && !TextUtils.isEmpty(configMap.get(appId))) {
                        Map<String, String> map = JSON.parseObject(configMap.get(appId), new HashMap().getClass());
                        HttpConst.APPKEY = map.get(HttpConst.APPKEY_KEY);
                        return map;
                    }
                }
            }
            // On a miss the map is cleared and null tells the caller to fetch.
            configMap.clear();
            return null;
        }
    }

    /**
     * Clearing first leaves only the current key, so entries for earlier days are dropped when the
     * map is saved. The finally block sets APPKEY even if saving fails.
     */
    static synchronized void setConfigMap(Map<String, String> map) {
        try {
            configMap.clear();
            String appId = String.format("%1$s_%3$d_%2$s", HttpConst.APPID, DateUtils.getNowDateShort(), HttpConst.IS_FORPRODUCTION ? 0 : 1);
            configMap.put(appId, JSON.toJSONString(map));
            configSp.put(KEY_CONFIG, JSON.toJSONString(configMap));
        } catch (Exception ignore) {
        } finally {
            HttpConst.APPKEY = map.get(HttpConst.APPKEY_KEY);
        }
    }

}
