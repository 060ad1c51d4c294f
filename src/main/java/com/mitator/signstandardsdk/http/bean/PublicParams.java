/*
 * Builds the shared request parameters as a JSON string. convert fills a fresh PublicParams with
 * the device MAC and IP, the given timestamp, and fixed os and sysCode values, then serializes it
 * with fastjson. Fields that convert does not set, such as appToken, token and the login user
 * fields, stay null.
 */
package com.mitator.signstandardsdk.http.bean;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.mitator.signstandardsdk.Base;
import com.mitator.signstandardsdk.utils.DeviceUtils;

public class PublicParams {
    private String appToken;
    private String ip;
    private String mac;
    private String loginUserNo;
    private String loginUserMobile;
    private String token;
    private long timestamp;
    private String sysCode;
    private String loginUserOrg;
    private String os;

    public String getAppToken() {
        return appToken;
    }

    public void setAppToken(String appToken) {
        this.appToken = appToken;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }


    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public String getLoginUserNo() {
        return loginUserNo;
    }

    public void setLoginUserNo(String loginUserNo) {
        this.loginUserNo = loginUserNo;
    }

    public String getOs() {
        return os;
    }

    public void setOs(String os) {
        this.os = os;
    }

    public String getSysCode() {
        return sysCode;
    }

    public void setSysCode(String sysCode) {
        this.sysCode = sysCode;
    }

    public String getLoginUserMobile() {
        return loginUserMobile;
    }

    public void setLoginUserMobile(String loginUserMobile) {
        this.loginUserMobile = loginUserMobile;
    }

    public String getLoginUserOrg() {
        return loginUserOrg;
    }

    public void setLoginUserOrg(String loginUserOrg) {
        this.loginUserOrg = loginUserOrg;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    /**
     * The argument becomes the timestamp field unchanged; no conversion or current-time lookup
     * happens here.
     */
    public static String convert(long TimeStap)  {
        PublicParams publicParams =new PublicParams();
        // The MAC and IP are fetched again on every call and nothing is cached here, so they
        // reflect the device at the time of the call.
        publicParams.setMac(DeviceUtils.getMacAddress(Base.getContext()));
        publicParams.setIp(DeviceUtils.getIPAddress());
        publicParams.setTimestamp(TimeStap);
        publicParams.setOs("android");
        /**SDK的SysCode*/
        publicParams.setSysCode("571278320228438016");
        // WriteMapNullValue makes fastjson emit each unset field as a key with a null value
        // instead of dropping it, so appToken, token and the login user fields still appear in the
        // output. timestamp is a primitive long and is written as a number.
        return  JSON.toJSONString(publicParams, SerializerFeature.WriteMapNullValue);
    }
}
