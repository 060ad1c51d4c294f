/*
 * Binds a list of uploaded files to an order id and version. The only constructor takes all three
 * values, so there is no no-argument form, and this class does not implement Serializable.
 */
package com.dormenia.jptz.bean.order;

import com.dormenia.jptz.bean.upload.UploadFile;

import java.util.ArrayList;
import java.util.List;

public class Material {
    private long orderId;
    private long orderVersion;
    private List<UploadFile> uploadFiles = new ArrayList<>();

    /**
     * The constructor replaces the initializer's ArrayList with the passed list, so null leaves
     * uploadFiles null, and changes to the caller's list show here.
     */
    public Material(long orderId, long orderVersion, List<UploadFile> uploadFiles) {
        this.orderId = orderId;
        this.orderVersion = orderVersion;
        this.uploadFiles = uploadFiles;
    }

    public long getOrderId() {
        return orderId;
    }

    public void setOrderId(long orderId) {
        this.orderId = orderId;
    }

    public long getOrderVersion() {
        return orderVersion;
    }

    public void setOrderVersion(long orderVersion) {
        this.orderVersion = orderVersion;
    }

    public List<UploadFile> getUploadFiles() {
        return uploadFiles;
    }

    public void setUploadFiles(List<UploadFile> uploadFiles) {
        this.uploadFiles = uploadFiles;
    }
}
