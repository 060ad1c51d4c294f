/*
 * Bundles project, card, call-order and order ids, an isSupply flag and the uploaded files, all
 * set once by the constructor.
 */
package com.dormenia.jptz.bean.call_pay;

import com.dormenia.jptz.bean.upload.UploadFile;

import java.util.List;

public class UploadCallPay {
    private long projectId;
    private long bankCardId;
    private long callOrderId;
    private long orderId;
    private boolean isSupply;
    private List<UploadFile> uploadFiles;

    /**
     * The four ids are longs in a fixed order, so mixing up two of them compiles without any
     * warning.
     */
    public UploadCallPay(long projectId, long bankCardId, long callOrderId, long orderId, boolean isSupply, List<UploadFile> uploadFiles) {
        this.projectId = projectId;
        this.bankCardId = bankCardId;
        this.callOrderId = callOrderId;
        this.orderId = orderId;
        this.isSupply = isSupply;
        this.uploadFiles = uploadFiles;
    }
}
