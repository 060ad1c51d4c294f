/*
 * Holds app configuration values as given, with no parsing or checks: update and download links,
 * version data, a force-update flag, menus and several page addresses.
 */
package com.dormenia.jptz.bean;

public class Option {
    //是否参评
    private String assessTotal;
    //一般更新链接
    private String updateUrl2150;
    //强制更新链接
    private String download;
    private String iosDownload;
    private String version;
    private String infoUrl;
    /**
     * isShowInfo is stored as text, not as a boolean.
     */
    private String isShowInfo;
    private String riseMonth;
    private String adUrl;
    // 首页弹窗链接 (MainActivity)
    private String popUrl;
    //更新内容
    private String versionInfo;

    private String menus;
    //是否强制更新
    private boolean force;

    public String getUpdateUrl2150() {
        return updateUrl2150;
    }

    public void setUpdateUrl2150(String updateUrl2150) {
        this.updateUrl2150 = updateUrl2150;
    }

    public String getRiseMonth() {
        return riseMonth;
    }

    public void setRiseMonth(String riseMonth) {
        this.riseMonth = riseMonth;
    }

    public String getDownload() {
        return download;
    }

    public void setDownload(String download) {
        this.download = download;
    }

    public String getInfoUrl() {
        return infoUrl;
    }

    public void setInfoUrl(String infoUrl) {
        this.infoUrl = infoUrl;
    }

    public String getIsShowInfo() {
        return isShowInfo;
    }

    public void setIsShowInfo(String isShowInfo) {
        this.isShowInfo = isShowInfo;
    }

    /**
     * Same value as getUpdateUrl2150; both read the updateUrl2150 field.
     */
    public String getUpdateUrl() {
        return updateUrl2150;
    }

    /**
     * Also writes updateUrl2150, so whichever setter is called last wins.
     */
    public void setUpdateUrl(String updateUrl) {
        this.updateUrl2150 = updateUrl;
    }

    public String getAssessTotal() {
        return assessTotal;
    }

    public void setAssessTotal(String assessTotal) {
        this.assessTotal = assessTotal;
    }

    public String getAdUrl() { return adUrl; }
    /**
     * popUrl has a getter but no setter here, so it stays null unless the field is written
     * directly.
     */
    public String getPopUrl() { return popUrl; }

    public void setAdUrl(String adUrl) { this.adUrl = adUrl; }

    /**
     * Returns false when force was never set.
     */
    public boolean isForce() {
        return force;
    }

    public void setForce(boolean force) {
        this.force = force;
    }

    public String getMenus() {
        return menus;
    }

    public void setMenus(String menus) {
        this.menus = menus;
    }

    public String getVersionInfo() {
        return versionInfo;
    }

    public void setVersionInfo(String versionInfo) {
        this.versionInfo = versionInfo;
    }

    public String getIosDownload() {
        return iosDownload;
    }

    public void setIosDownload(String iosDownload) {
        this.iosDownload = iosDownload;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
