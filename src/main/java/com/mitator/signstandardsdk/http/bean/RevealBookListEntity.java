/*
 * Holds one text line; a JSON array of these objects parses into the list of lines.
 */
package com.mitator.signstandardsdk.http.bean;

/**
 * 风险揭示书正文的一行（RiskReveal.content 是它的 JSON 数组）
 */
public class RevealBookListEntity {
    private String content;

    public String getContent() { return content; }
    public void setContent(String content) { this.content = content; }
}
