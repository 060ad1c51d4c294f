/*
 * Wraps one image URL as the preview library's IThumbViewInfo, so the image can be handed to that
 * library.
 */
package com.dormenia.jptz.bean.img_product_detail;

import com.previewlibrary.enitity.IThumbViewInfo;

public class ProductThumbViewInfo implements IThumbViewInfo {
    private String url;

    public ProductThumbViewInfo(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
