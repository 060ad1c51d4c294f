/*
 * Bundles a list of thumbnail entries from the preview library with a list of summary strings and
 * an int position, all passed in together and read back through getters and setters.
 */
package com.dormenia.jptz.bean.img_product_detail;

import com.previewlibrary.enitity.IThumbViewInfo;

import java.util.ArrayList;

public class ImagePreview {
    /**
     * The empty lists built here are replaced by whatever the constructor receives, so passing
     * null leaves the field null, not empty.
     */
    private  ArrayList<IThumbViewInfo> imgUrlList =new ArrayList<>();
    private  ArrayList<String> summaryList =new ArrayList<>();
    /**
     * Nothing here checks that index lies inside either list, or that the two lists have the same
     * length.
     */
    private  int index;

    public ImagePreview(ArrayList<IThumbViewInfo> imgUrlList, ArrayList<String> summaryList, int index) {
        this.imgUrlList = imgUrlList;
        this.summaryList = summaryList;
        this.index = index;
    }

    public ArrayList<String> getSummaryList() {
        return summaryList;
    }

    public void setSummaryList(ArrayList<String> summaryList) {
        this.summaryList = summaryList;
    }

    public ArrayList<IThumbViewInfo> getImgUrlList() {
        return imgUrlList;
    }

    public void setImgUrlList(ArrayList<IThumbViewInfo> imgUrlList) {
        this.imgUrlList = imgUrlList;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }
}
