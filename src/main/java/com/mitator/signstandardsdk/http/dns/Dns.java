/*
 * Each implementation supplies the base and page URLs for one server environment, and DnsFactory
 * picks which one is used.
 */
package com.mitator.signstandardsdk.http.dns;

/**
 * 一套环境的服务地址
 */
public interface Dns {

    String getCommonBaseUrl();

    String getWebPanelUrl();

    String getAutoPanelUrl();

    String getUploadForPdfUrl();

    String getPdfViewerUrl();

    String getPdfViewerUrlByCDN();
}
