/*
 * Plain bean carrying recording parameters: manager uid, layout type, watermark text and position,
 * and an order number. Every field starts with a default, so a caller that sets only some values
 * still sends layout 3 and watermark style 3, with an empty order number and a null manager uid
 * and watermark text.
 */
package com.mitator.videolib.mode;

/**
 * 录制字段
 */
public class VideoPostData {

    //	全屏多个，管理员uid	int	1
    //	画中画模式	int	2
    //管理员
    private String managerUid = null;
    private int layoutType = 3;//全屏常见的为3，1，2这边为推流指定的

    private String watermarkStr;

    private int watermarkStyle = 3; //0右上角，1左上角，2右下角，3左下角，默认左下角

    /**
     * Starts as an empty string rather than null, so the getter returns null only after an
     * explicit set to null.
     */
    private String ttdOrderNo = "";

    public String getManagerUid() {
        return managerUid;
    }

    public void setManagerUid(String managerUid) {
        this.managerUid = managerUid;
    }

    public int getLayoutType() {
        return layoutType;
    }

    public void setLayoutType(int layoutType) {
        this.layoutType = layoutType;
    }

    public String getWatermarkStr() {
        return watermarkStr;
    }

    public void setWatermarkStr(String watermarkStr) {
        this.watermarkStr = watermarkStr;
    }

    public int getWatermarkStyle() {
        return watermarkStyle;
    }

    public void setWatermarkStyle(int watermarkStyle) {
        this.watermarkStyle = watermarkStyle;
    }

    public String getTtdOrderNo() {
        return ttdOrderNo;
    }

    public void setTtdOrderNo(String ttdOrderNo) {
        this.ttdOrderNo = ttdOrderNo;
    }
}
