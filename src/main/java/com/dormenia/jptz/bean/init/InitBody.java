/*
 * Request body sending the app version and platform, each set through its own setter and never
 * read back through this class.
 */
package com.dormenia.jptz.bean.init;

public class InitBody {
    private String version;
    private String platform;

    public void setVersion(String version) {
        this.version = version;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }
}
