package com.mitator.frame4open;

import android.content.Context;

import com.mitator.frame4open.http.base.HttpResult;
import com.mitator.frame4open.http.base.RequestListener;
import com.mitator.frame4open.http.bean.Token;
import com.mitator.frame4open.utils.SpUtil;

import java.util.Map;

public abstract class OpenEngine {

    public static OpenEngine getInstance() {
        return OpenEngineImp.getInstance();
    }

    /**
     * 初始化接口
     * 需要配置meta-data 配置
     *
     * <meta-data
     * android:name="ttd_appid"
     * android:value="此处填写ttd 平台分配好的appid" />
     * <meta-data
     * android:name="ttd_isdebug"
     * android:value="此处填写配置文件，当ttd_isdebug的值为true时，为测试环境的appid,当值为false时，为正式环境" />
     *
     * @param context 上下文
     * @return 是否初始化成功
     */
    public abstract boolean init(Context context);

    /**
     * 初始化接口
     *
     * @param context  上下文
     * @param ttdAppId ttd 平台的 appID
     * @param isDebug  是否是 debug 环境, true 表示测试环境，false表示正式环境
     * @return 是否初始化成功
     */
    public abstract boolean init(Context context, String ttdAppId, boolean isDebug);

    /**
     * 获取token
     */
    public abstract HttpResult<Token, Object> getToken();

    /**
     * 获取配置参数， 此参数每天更新，调用此方法会自动判断注册APPID是否为当前日期的注册APPID
     *
     * @param listener 回调接口
     */
    public abstract void getConfig(RequestListener listener);

    /**
     * 同步获取配置参数
     *
     * @return 配置参数
     */
    public abstract Map<String, String> getConfigMap();

    public abstract SpUtil getSp();

    /**
     * 获取 rtm 登陆所需 token，结果通过回调返回
     *
     * @param sysCode    用户所在系统
     * @param account    ttdUserId 和 roomId 拼接组成
     * @param listener   回调接口
     */
    public abstract void getRtmToken(String sysCode, String account, RequestListener listener);

}
