/*
 * Device type, OS, version and request IP, all kept as Strings. The class has no serialization
 * code of its own, so a JSON mapper reads and fills it through the getters and setters.
 */
package com.mitator.signstandardsdk.http.bean;

/**
 * 每个请求都带上的终端信息
 */
public class RequestInfoEntity {
    private String deviceType;
    private String os;
    private String version;
    private String requestIp;

    public String getDeviceType() { return deviceType; }
    public void setDeviceType(String deviceType) { this.deviceType = deviceType; }
    public String getOs() { return os; }
    public void setOs(String os) { this.os = os; }
    public String getVersion() { return version; }
    public void setVersion(String version) { this.version = version; }
    public String getRequestIp() { return requestIp; }
    public void setRequestIp(String requestIp) { this.requestIp = requestIp; }
}
