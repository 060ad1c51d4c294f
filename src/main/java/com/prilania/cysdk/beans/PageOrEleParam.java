package com.prilania.cysdk.beans;

import java.util.Map;

/**
 * A circle-mode definition to save: its fields and the JPEG screenshot that shows its target.
 */
public class PageOrEleParam {
    private final Map<String, String> params;
    private final byte[] images;

    public PageOrEleParam(Map<String, String> params, byte[] images) {
        this.params = params;
        this.images = images;
    }

    public Map<String, String> getParams() {
        return params;
    }

    public byte[] getImages() {
        return images;
    }
}
