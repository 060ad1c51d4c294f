/*
 * Images to preview, each a url with a summary, alongside an integer index field.
 */
package com.dormenia.jptz.bean.product;

import java.util.List;

public class ImagePreviewResponse {
    private int index;
    private List<ImagesBean> imagesList;

    public int getIndex() {
        return index;
    }

    public List<ImagesBean> getImagesList() {
        return imagesList;
    }

    public static class ImagesBean {
        private String url;
        private String summary;

        public String getUrl() {
            return url;
        }

        public String getSummary() {
            return summary;
        }
    }
}
