/*
 * Describes an available app update: platform, currentversion, targetversion, description and
 * updateurl. The versions are strings and nothing here compares them.
 */
package com.dormenia.jptz.bean.update;

public class ApkUpdateInfo {
    private String platform;
    private String currentversion;
    private String targetversion;
    private String description;
    private String updateurl;

    public String getPlatform() {
        return platform;
    }

    public String getCurrentversion() {
        return currentversion;
    }

    public String getTargetversion() {
        return targetversion;
    }

    public String getDescription() {
        return description;
    }

    public String getUpdateurl() {
        return updateurl;
    }
}
