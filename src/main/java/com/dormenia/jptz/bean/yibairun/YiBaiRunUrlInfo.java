/*
 * Exposes one content string through getContent; the class has no setter.
 */
package com.dormenia.jptz.bean.yibairun;

public class YiBaiRunUrlInfo {
    private String content;

    public String getContent() {
        return content;
    }
}
