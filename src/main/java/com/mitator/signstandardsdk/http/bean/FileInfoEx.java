/*
 * Parcelable row of the batch-signing list returned by ComService.getFiles. The int fields default
 * to 0 when the JSON omits them, and 0 matches none of the documented codes. Code that tests state
 * == 1 therefore treats a missing value as not pending. The Parcel constructor mirrors
 * writeToParcel field for field, and its mix of readString and readInt calls must stay in the same
 * order on both sides.
 */
package com.mitator.signstandardsdk.http.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 批量签署列表中的文件。fileType 1 风险揭示书，2、3 订单文件，4 起为单独传入的文件；
 * state 1 待签，2 已签；riskState 1 已阅读确认。fileUrl 是 OssRemoteFile 的 JSON。
 */
public class FileInfoEx implements Parcelable {
    private String fileId;
    private String fileName;
    private int fileType;
    private String fileUrl;
    private int state;
    private int riskState;

    public String getFileId() { return fileId; }
    public void setFileId(String fileId) { this.fileId = fileId; }
    public String getFileName() { return fileName; }
    public void setFileName(String fileName) { this.fileName = fileName; }
    public int getFileType() { return fileType; }
    public void setFileType(int fileType) { this.fileType = fileType; }
    public String getFileUrl() { return fileUrl; }
    public void setFileUrl(String fileUrl) { this.fileUrl = fileUrl; }
    public int getState() { return state; }
    public void setState(int state) { this.state = state; }
    public int getRiskState() { return riskState; }
    public void setRiskState(int riskState) { this.riskState = riskState; }

    public FileInfoEx() {
    }

    protected FileInfoEx(Parcel in) {
        fileId = in.readString();
        fileName = in.readString();
        // The primitive ints use readInt and writeInt directly because they cannot be null, unlike
        // the Integer fileState in Contract.
        fileType = in.readInt();
        fileUrl = in.readString();
        state = in.readInt();
        riskState = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(fileId);
        dest.writeString(fileName);
        dest.writeInt(fileType);
        dest.writeString(fileUrl);
        dest.writeInt(state);
        dest.writeInt(riskState);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<FileInfoEx> CREATOR = new Creator<FileInfoEx>() {
        @Override
        public FileInfoEx createFromParcel(Parcel source) {
            return new FileInfoEx(source);
        }

        @Override
        public FileInfoEx[] newArray(int size) {
            return new FileInfoEx[size];
        }
    };
}
