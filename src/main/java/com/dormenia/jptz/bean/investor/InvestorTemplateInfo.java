/*
 * Mutable template holding a title, text content and a list of integer image ids. It implements
 * Serializable so an instance can be passed around whole.
 */
package com.dormenia.jptz.bean.investor;

import java.io.Serializable;
import java.util.List;

public class InvestorTemplateInfo implements Serializable {
    private String title;
    private String content;
    /**
     * The runtime list must itself be serializable, such as an ArrayList; otherwise serializing
     * this object throws NotSerializableException.
     */
    private List<Integer> contentImages;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public List<Integer> getContentImages() {
        return contentImages;
    }

    public void setContentImages(List<Integer> contentImages) {
        this.contentImages = contentImages;
    }
}
