/*
 * Supplies the release-environment addresses through the same Dns interface as DebugDns; only the
 * common base URL and the PDF upload URL differ, while the panel and viewer URLs are identical.
 */
package com.mitator.signstandardsdk.http.dns;

public class ReleaseDns implements Dns {
    private static ReleaseDns releaseDns;
    /**
     * Unsynchronized lazy singleton; the object carries no state, so any instance returns the same
     * fixed strings.
     */
    public static ReleaseDns getInstance(){
        if (releaseDns == null) {
            releaseDns = new ReleaseDns();
        }
        return releaseDns;
    }
    @Override
    public String getCommonBaseUrl() {
        return "http://panel.signsdk.example:8522/";// 配置公共Base
    }

    @Override
    public String getWebPanelUrl() {
        return  "http://panel.signsdk.example:13860/signature";
    }

    @Override
    public String getAutoPanelUrl() {
        return  "http://panel.signsdk.example:13860/signature/auto?img="; // 尾缀是base64图片
    }

    @Override
    public String getUploadForPdfUrl() {
        return "http://panel.signsdk.example:13811/zuul/file-service/oos/transformToImg?";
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
