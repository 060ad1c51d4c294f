/*
 * Carries an order's signing data: state, user and order numbers, passwords, investor type,
 * signature image, videos, a contract, supplements and risk disclosures. getSignedList reads the
 * global Base.userOrderStatus to choose which documents to report. It keeps those whose state
 * field has the value the branch tests, and turns each into a ResultInfo with its URL and version.
 * The class is also Parcelable, and writeToParcel and the Parcel constructor share one field order
 * that ends with signatureImage.
 */
package com.mitator.signstandardsdk.http.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.mitator.signstandardsdk.Base;

import java.util.ArrayList;
import java.util.List;

public class OrderInfo implements Parcelable {
    /**
     * 订单状态
     */
    private Integer state;
    /**
     * zip加密密码
     */
    private String zipFilePassword;
    /**
     * 用户编号
     */
    private String userNo;
    /**
     * 订单编号
     */
    private String orderNo;
    /**
     * 印章加密密码
     */
    private String signPassword;
    /**
     * 投资人的类型
     */
    private int investerType = 1;
    /**
     * 签名的图片
     */
    private String signatureImage;

    /**
     * 视频的集合
     */
    private List<Video> videoUrlList;
    /**
     * 单个风险揭示书
     */
    private RiskReveal risk;
    /**
     * 单个合同
     */
    private Contract contract;

    /**
     * 多个补充协议
     */
    private List<Supplement> supplements;
    /**
     * 多个 风险揭示书
     */
    private List<RiskReveal> risks;

    public String getUserNo() {
        return userNo;
    }

    public void setUserNo(String userNo) {
        this.userNo = userNo;
    }

    public OrderInfo() {
    }

    public Integer getState() {
        return state;
    }

    public void setState(Integer state) {
        this.state = state;
    }

    public String getZipFilePassword() {
        return zipFilePassword;
    }

    public void setZipFilePassword(String zipFilePassword) {
        this.zipFilePassword = zipFilePassword;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getSignPassword() {
        return signPassword;
    }

    public void setSignPassword(String signPassword) {
        this.signPassword = signPassword;
    }

    /**
     * investerType is a primitive int that defaults to 1, so it is never null and a fresh
     * OrderInfo reports 1 until setInvesterType is called.
     */
    public int getInvesterType() {
        return investerType;
    }

    public String getSignatureImage() {
        return signatureImage;
    }

    public void setSignatureImage(String signatureImage) {
        this.signatureImage = signatureImage;
    }

    public void setInvesterType(int investerType) {
        this.investerType = investerType;
    }

    public List<Video> getVideoUrlList() {
        return videoUrlList;
    }

    public void setVideoUrlList(List<Video> videoUrlList) {
        this.videoUrlList = videoUrlList;
    }

    /**
     * risk holds a single RiskReveal and risks holds a list; getSignedList reads only the list.
     */
    public RiskReveal getRisk() {
        return risk;
    }

    public void setRisk(RiskReveal risk) {
        this.risk = risk;
    }

    public Contract getContract() {
        return contract;
    }

    public void setContract(Contract contract) {
        this.contract = contract;
    }

    public List<Supplement> getSupplements() {
        return supplements;
    }

    public void setSupplements(List<Supplement> supplements) {
        this.supplements = supplements;
    }

    public List<RiskReveal> getRisks() {
        return risks;
    }

    public void setRisks(List<RiskReveal> risks) {
        this.risks = risks;
    }

    /**
     * The branch is chosen by the static Base.userOrderStatus, not by anything in orderInfo, so
     * that status must be set before calling; any status other than 11001, 10003, 10022 or 10024
     * gives an empty list. Each selected document becomes a ResultInfo built from its
     * materialValue string, then gets its fileUrl and version copied in. Example: status 10022
     * with three risks whose investorState values are 1, 0 and 1 returns two entries, in list
     * order.
     */
    public static List<ResultInfo> getSignedList(OrderInfo orderInfo) {
        List<ResultInfo> result = new ArrayList<>();
        switch (Base.userOrderStatus) {
            case 11001://补充协议
                // A null or empty supplement list leaves the result empty; otherwise only
                // supplements with fileState 2 are added.
                if (orderInfo.getSupplements() != null && orderInfo.getSupplements().size() > 0) {
                    for (int i = 0; i < orderInfo.getSupplements().size(); i++) {
                        if (orderInfo.getSupplements().get(i).getFileState().intValue() == 2) {
                            ResultInfo resultInfo = ResultInfo.strJsonToBan(orderInfo.getSupplements().get(i).getMaterialValue());
                            resultInfo.setUrl(orderInfo.getSupplements().get(i).getFileUrl());
                            resultInfo.setVersion(orderInfo.getSupplements().get(i).getVersion());
                            result.add(resultInfo);
                        }
                    }
                }
                break;
            case 10003://签约
                // Gives at most one entry: the single contract, and only when its fileState is 2.
                if (orderInfo.getContract() != null) {
                    if (orderInfo.getContract().getFileState().intValue() == 2) {
                        ResultInfo resultInfo = ResultInfo.strJsonToBan(orderInfo.getContract().getMaterialValue());
                        resultInfo.setUrl(orderInfo.getContract().getFileUrl());
                        resultInfo.setVersion(orderInfo.getContract().getVersion());
                        result.add(resultInfo);
                    }
                }
                break;
            // This case and 10024 scan the same risks list but test different fields,
            // investorState here and plannerState there, both against 1, so one risk can appear
            // under one status and not the other.
            case 10022://投资人签署风险揭示书
                if (orderInfo.getRisks() != null && orderInfo.getRisks().size() > 0) {
                    for (int i = 0; i < orderInfo.getRisks().size(); i++) {
                        if (orderInfo.getRisks().get(i).getInvestorState().intValue() == 1) {
                            ResultInfo resultInfo = ResultInfo.strJsonToBan(orderInfo.getRisks().get(i).getMaterialValue());
                            resultInfo.setUrl(orderInfo.getRisks().get(i).getFileUrl());
                            resultInfo.setVersion(orderInfo.getRisks().get(i).getVersion());
                            result.add(resultInfo);
                        }
                    }
                }
                break;

            case 10024://理财经理揭示
                if (orderInfo.getRisks() != null && orderInfo.getRisks().size() > 0) {
                    for (int i = 0; i < orderInfo.getRisks().size(); i++) {
                        if (orderInfo.getRisks().get(i).getPlannerState().intValue() == 1) {
                            ResultInfo resultInfo = ResultInfo.strJsonToBan(orderInfo.getRisks().get(i).getMaterialValue());
                            resultInfo.setUrl(orderInfo.getRisks().get(i).getFileUrl());
                            resultInfo.setVersion(orderInfo.getRisks().get(i).getVersion());
                            result.add(resultInfo);
                        }
                    }
                }
                break;
        }
        return result;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(this.state);
        dest.writeString(this.zipFilePassword);
        dest.writeString(this.userNo);
        dest.writeString(this.orderNo);
        dest.writeString(this.signPassword);
        // writeInt is used for the primitive investerType; the boxed state goes through writeValue
        // so that a null state survives.
        dest.writeInt(this.investerType);
        // Lists go through writeTypedList, so each element uses its own writeToParcel and must be
        // read with the matching CREATOR (Video, Supplement, RiskReveal).
        dest.writeTypedList(this.videoUrlList);
        dest.writeParcelable(this.risk, flags);
        dest.writeParcelable(this.contract, flags);
        dest.writeTypedList(this.supplements);
        dest.writeTypedList(this.risks);
        // signatureImage is written last, after the lists, even though it is declared earlier; the
        // constructor reads it last to match.
        dest.writeString(this.signatureImage);
    }

    /**
     * Reads in writeToParcel's exact order. state is the only boxed number, so it alone is cast
     * from readValue.
     */
    protected OrderInfo(Parcel in) {
        this.state = (Integer) in.readValue(Integer.class.getClassLoader());
        this.zipFilePassword = in.readString();
        this.userNo = in.readString();
        this.orderNo = in.readString();
        this.signPassword = in.readString();
        this.investerType = in.readInt();
        this.videoUrlList = in.createTypedArrayList(Video.CREATOR);
        this.risk = in.readParcelable(RiskReveal.class.getClassLoader());
        this.contract = in.readParcelable(Contract.class.getClassLoader());
        this.supplements = in.createTypedArrayList(Supplement.CREATOR);
        this.risks = in.createTypedArrayList(RiskReveal.CREATOR);
        this.signatureImage = in.readString();
    }

    public static final Creator<OrderInfo> CREATOR = new Creator<OrderInfo>() {
        @Override
        public OrderInfo createFromParcel(Parcel source) {
            return new OrderInfo(source);
        }

        @Override
        public OrderInfo[] newArray(int size) {
            return new OrderInfo[size];
        }
    };
}
