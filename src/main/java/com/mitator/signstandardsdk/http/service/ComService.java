/*
 * Retrofit interface for the signing server's endpoints; each path is relative to the client's
 * base URL. getToken returns a Call for synchronous or enqueued use, while the others return
 * RxJava Observables that emit the result of one request. Which of HttpResult's two type arguments
 * carries the payload differs by endpoint: getOrderInfo, getFiles, selectFile and getSealOrg fill
 * the second, and the rest fill the first or neither.
 */
package com.mitator.signstandardsdk.http.service;

import com.mitator.signstandardsdk.base.http.retrofit.HttpResult;
import com.mitator.signstandardsdk.http.bean.FileInfo;
import com.mitator.signstandardsdk.http.bean.FileInfoEx;
import com.mitator.signstandardsdk.http.bean.OrderInfo;
import com.mitator.signstandardsdk.http.bean.OrderVisitEntity;
import com.mitator.signstandardsdk.http.bean.PreviewEntity;
import com.mitator.signstandardsdk.http.bean.SaleServiceAgreement;
import com.mitator.signstandardsdk.http.bean.Seal;
import com.mitator.signstandardsdk.http.bean.VisitDetail;

import io.reactivex.Observable;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * 签署服务的接口。除 getToken 外都是表单请求：MyOkhttpClient 把表单字段加密成一个 body 字段。
 */
public interface ComService {

    //appid 在请求头中（TokenOkhttpClient 加密）
    @POST("ttd-sign/oauth/token")
    Call<HttpResult<HashMap<String, String>, Object>> getToken();

    /**
     * Returns a temporary URL for the object named by bucketName and objectKey, the same pair held
     * by OssRemoteFile and PreviewFileParam.
     */
    @FormUrlEncoded
    @POST("ttd-sign/file/previewUrl")
    Observable<HttpResult<PreviewEntity, Object>> getPreviewUrl(@Field("bucketName") String bucketName, @Field("objectKey") String objectKey);

    /**
     * orderState is sent as a String, and the order data comes back in HttpResult's second type
     * argument.
     */
    @FormUrlEncoded
    @POST("ttd-sign/order/info")
    Observable<HttpResult<Object, OrderInfo>> getOrderInfo(@Field("userNo") String userNo, @Field("orderNo") String orderNo, @Field("orderState") String orderState);

    /**
     * Signs several files in one request. fileIds is a single form field, so the caller must join
     * several ids into one string first.
     */
    @FormUrlEncoded
    @POST("ttd-sign/file/signBatch")
    Observable<HttpResult<Object, Object>> signFiels(@Field("userNo") String userNo, @Field("fileIds") String fileIds, @Field("orderNo") String orderNo, @Field("signInfo") String signInfo);

    /**
     * Signs with the extra name and idCardNo fields, and returns the updated OrderInfo in the
     * first type argument.
     */
    @FormUrlEncoded
    @POST("ttd-sign/order/signRiskFinancial")
    Observable<HttpResult<OrderInfo, Object>> signRiskWithFinancial(@Field("orderNo") String orderNo, @Field("signInfo") String signInfo, @Field("name") String name, @Field("idCardNo") String idCardNo);

    /**
     * User settings come back as an untyped map, so callers read values by key and cast them.
     */
    @FormUrlEncoded
    @POST("ttd-sign/user/config")
    Observable<HttpResult<HashMap<String, Object>, Object>> getUserConfig(@Field("userNo") String userNo);

    /**
     * Lists files for batch signing as FileInfoEx rows, with a map of String to Integer alongside
     * them.
     */
    @FormUrlEncoded
    @POST("ttd-sign/file/list")
    Observable<HttpResult<HashMap<String, Integer>, FileInfoEx>> getFiles(@Field("fileIds") String fileIds, @Field("orderNo") String orderNo);

    /**
     * The answer comes back as a map of Integer values rather than a boolean, so callers read it
     * by key.
     */
    @FormUrlEncoded
    @POST("ttd-sign/device/blacklist")
    Observable<HttpResult<HashMap<String, Integer>, Object>> isDeviceModelinBlacklist(@Field("deviceModel") String deviceModel);

    @FormUrlEncoded
    @POST("ttd-sign/order/saleServiceAgreement")
    Observable<HttpResult<SaleServiceAgreement, Object>> getSaleServiceAgreement(@Field("orderNo") String orderNo);

    /**
     * Takes the same fileIds and orderNo pair as getFiles, but answers with FileInfo, which
     * carries each party's signing state.
     */
    @FormUrlEncoded
    @POST("ttd-sign/file/select")
    Observable<HttpResult<Object, FileInfo>> selectFile(@Field("fileIds") String fileIds, @Field("orderNo") String orderNo);

    /**
     * signType：1 合同，2 投资者风险揭示书，3 补充协议，4 理财师风险揭示书
     */
    @FormUrlEncoded
    @POST("ttd-sign/order/sign")
    Observable<HttpResult<OrderInfo, Object>> signRiskReveal(@Field("orderNo") String orderNo, @Field("signType") int signType, @Field("signInfo") String signInfo, @Field("ip") String ip);

    /**
     * signType："1" 投资者，"2" 理财师
     */
    @FormUrlEncoded
    @POST("ttd-sign/file/sign")
    Observable<HttpResult<FileInfo, Object>> signFile(@Field("fileId") String fileId, @Field("signType") String signType, @Field("orderNo") String orderNo, @Field("signInfo") String signInfo,
                                                      @Field("userNo") String userNo, @Field("name") String name, @Field("idCard") String idCard, @Field("mobile") String mobile, @Field("ip") String ip);

    /**
     * questionAnswers is one String field, so the caller must serialize the answers to
     * VisitDetail's questions into it.
     */
    @FormUrlEncoded
    @POST("ttd-sign/visit/sign")
    Observable<HttpResult<OrderVisitEntity, Object>> signVisitFile(@Field("visitCode") String visitCode, @Field("orderNo") String orderNo, @Field("questionAnswers") String questionAnswers,
                                                                   @Field("signInfo") String signInfo, @Field("userNo") String userNo);

    @FormUrlEncoded
    @POST("ttd-sign/visit/detail")
    Observable<HttpResult<VisitDetail, Object>> getVisitDetail(@Field("visitCode") String visitCode, @Field("orderNo") String orderNo, @Field("userNo") String userNo);

    /**
     * Returns the seals for an organisation user; ContractAgencySealActivity requests them with
     * Base.getUserNo().
     */
    @FormUrlEncoded
    @POST("ttd-sign/user/seals")
    Observable<HttpResult<Object, Seal>> getSealOrg(@Field("userNo") String userNo);

    /**
     * No payload type is declared, so only the success or failure of the result carries meaning.
     */
    @FormUrlEncoded
    @POST("ttd-sign/user/verifyPwd")
    Observable<HttpResult<Object, Object>> verifyPwd(@Field("userNo") String userNo, @Field("signPassword") String signPassword);
}
