/*
 * Supplies the debug-environment service addresses through the Dns interface, with each getter
 * returning a fixed string.
 */
package com.mitator.signstandardsdk.http.dns;

public class DebugDns implements Dns {
    private static DebugDns debugDns;
    /**
     * Lazy singleton without locking; the instance holds no state, so every getter returns the
     * same strings whichever instance a caller gets.
     */
    public static DebugDns getInstance(){
        if (debugDns == null) {
            debugDns = new DebugDns();
        }
        return debugDns;
    }
    @Override
    public String getCommonBaseUrl() {
        return "http://api.signsdk.example:29720/";// 配置公共Base
    }

    @Override
    public String getWebPanelUrl() {
        return  "http://panel.signsdk.example:13860/signature"; // web手写panel
    }

    @Override
    public String getAutoPanelUrl() {
        return "http://panel.signsdk.example:13860/signature/auto?img="; // 尾缀是base64图片
    }

    /**
     * Like the viewer URLs below, this ends in a query separator, so callers append their
     * parameters directly.
     */
    @Override
    public String getUploadForPdfUrl() {
        return "http://api.signsdk.example:27811/zuul/file-service/oos/transformToImg?";
    }

    @Override
    public String getPdfViewerUrl() {
        return "https://static.signsdk.example/mini-h5/pdfviewer/web/viewer.html?file=";
    }

    @Override
    public String getPdfViewerUrlByCDN() {
        return "https://static.signsdk.example/mini-h5/pdfviewer/native/viewer.html?file=";
    }

}
