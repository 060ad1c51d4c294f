/*
 * Holds five strings that describe the client: app version, platform, IP, device model and OS,
 * each with a plain getter and setter and no checks.
 */
package com.dormenia.jptz.bean;

/**
 * Every field stays null until its setter is called; nothing here fills them in.
 */
public class EnvironmentInfo {
    private String appVersion;//android版本号
    private String appEnvironment;//android还是ios
    private String clientIp;//设备ip
    private String unitType;//设备型号
    private String systemVersion;//操作系统

    public String getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public String getAppEnvironment() {
        return appEnvironment;
    }

    public void setAppEnvironment(String appEnvironment) {
        this.appEnvironment = appEnvironment;
    }

    public String getClientIp() {
        return clientIp;
    }

    public void setClientIp(String clientIp) {
        this.clientIp = clientIp;
    }

    public String getUnitType() {
        return unitType;
    }

    public void setUnitType(String unitType) {
        this.unitType = unitType;
    }

    public String getSystemVersion() {
        return systemVersion;
    }

    public void setSystemVersion(String systemVersion) {
        this.systemVersion = systemVersion;
    }
}
