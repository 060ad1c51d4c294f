/*
 * Declares the Retrofit contract for the app's backend: each abstract method describes one HTTP
 * call (verb, relative path, query, path, header, body or multipart parts) and returns an RxJava 1
 * Observable of the decoded reply. Retrofit generates the implementation and resolves each path
 * against the base URL it was built with. Replies come in two shapes: many "api/" calls decode
 * into an HttpResult envelope around the payload, while the "ress/" calls and several others
 * decode straight into a resource, list or raw ResponseBody. Several paths are shared by more than
 * one method that differ only in body or declared result type, so the method the caller picks
 * decides how the same endpoint's reply is read. The interface itself holds no state and imposes
 * no call order.
 */
package com.dormenia.jptz.http;

import com.dormenia.jptz.bean.HttpResult;
import com.dormenia.jptz.bean.Option;
import com.dormenia.jptz.bean.Token;
import com.dormenia.jptz.bean.bank_card.BankCard;
import com.dormenia.jptz.bean.bank_card.BankCardResource;
import com.dormenia.jptz.bean.bank_card.BankCardsResource;
import com.dormenia.jptz.bean.bank_card.PublicBankCard;
import com.dormenia.jptz.bean.bank_card.PublicBankVerifyBody;
import com.dormenia.jptz.bean.bank_card.PublicBankVerifyResult;
import com.dormenia.jptz.bean.binding_phone.BeforeModifyPhone;
import com.dormenia.jptz.bean.binding_phone.ModifyPhone;
import com.dormenia.jptz.bean.call_pay.CallPay;
import com.dormenia.jptz.bean.call_pay.ResponseCallPay;
import com.dormenia.jptz.bean.call_pay.UploadCallPay;
import com.dormenia.jptz.bean.certificate.CertificateEntity;
import com.dormenia.jptz.bean.certificate.FailedIdentification;
import com.dormenia.jptz.bean.certificate.SuccessIdentification;
import com.dormenia.jptz.bean.comment.Comment;
import com.dormenia.jptz.bean.common.DataDictionaryResource;
import com.dormenia.jptz.bean.contract.ConfirmInfo;
import com.dormenia.jptz.bean.contract.ContractDownloadBody;
import com.dormenia.jptz.bean.contract.ContractOrder;
import com.dormenia.jptz.bean.contract.Prepare;
import com.dormenia.jptz.bean.contract.PrepareResponse;
import com.dormenia.jptz.bean.contract.Preview;
import com.dormenia.jptz.bean.contract.Signature;
import com.dormenia.jptz.bean.crs.FiscalResidentCompanyResource;
import com.dormenia.jptz.bean.crs.FiscalResidentIndividualResource;
import com.dormenia.jptz.bean.crs.FiscalResidentRequest;
import com.dormenia.jptz.bean.crs.ResidentOtherMaterial;
import com.dormenia.jptz.bean.event.EnrollEventResponse;
import com.dormenia.jptz.bean.event.EventBannerResponse;
import com.dormenia.jptz.bean.event.EventRequest;
import com.dormenia.jptz.bean.event.EventResponse;
import com.dormenia.jptz.bean.event.MyEventResponse;
import com.dormenia.jptz.bean.event.SubEventResponse;
import com.dormenia.jptz.bean.event.ThemeEventResponse;
import com.dormenia.jptz.bean.favor.AddFavor;
import com.dormenia.jptz.bean.favor.FavorList;
import com.dormenia.jptz.bean.home.BottomTab;
import com.dormenia.jptz.bean.home.HomeData;
import com.dormenia.jptz.bean.home.InvestConfirmed;
import com.dormenia.jptz.bean.identifier.Customer;
import com.dormenia.jptz.bean.identifier.IdentifierCode;
import com.dormenia.jptz.bean.init.Init;
import com.dormenia.jptz.bean.init.InitBody;
import com.dormenia.jptz.bean.init.PopWindow;
import com.dormenia.jptz.bean.init.SplashAdInfo;
import com.dormenia.jptz.bean.investor.AuditBaseInfoBean;
import com.dormenia.jptz.bean.investor.InvestorApplyInfo;
import com.dormenia.jptz.bean.investor.InvestorApplyPrepareBody;
import com.dormenia.jptz.bean.investor.InvestorApplyPrepareResponse;
import com.dormenia.jptz.bean.jp_club.JClubMemberApply;
import com.dormenia.jptz.bean.jp_club.JpClubApply;
import com.dormenia.jptz.bean.jp_club.JpClubRefuse;
import com.dormenia.jptz.bean.login.Login;
import com.dormenia.jptz.bean.message.RequestMessageListBean;
import com.dormenia.jptz.bean.message.ResponseMessageListBean;
import com.dormenia.jptz.bean.order.BeforeRecordRequestBody;
import com.dormenia.jptz.bean.order.BeforeRecordResponse;
import com.dormenia.jptz.bean.order.DoubleRecordCommitBean;
import com.dormenia.jptz.bean.order.Material;
import com.dormenia.jptz.bean.order.OrderDetail;
import com.dormenia.jptz.bean.order.OrderMaterial;
import com.dormenia.jptz.bean.order.ResponseVoucher;
import com.dormenia.jptz.bean.order.SaveRecordRequestBody;
import com.dormenia.jptz.bean.order.StartRecordRequestBody;
import com.dormenia.jptz.bean.order.StartRecordResponse;
import com.dormenia.jptz.bean.order.Voucher;
import com.dormenia.jptz.bean.password.ChangePassword;
import com.dormenia.jptz.bean.password.CheckPassword;
import com.dormenia.jptz.bean.password.ResetPassword;
import com.dormenia.jptz.bean.planner.EmpNo;
import com.dormenia.jptz.bean.planner.PlannerInfo;
import com.dormenia.jptz.bean.planner.RecommendArea;
import com.dormenia.jptz.bean.product.FavorRisk;
import com.dormenia.jptz.bean.product.ProductDetailResource;
import com.dormenia.jptz.bean.product.ProductResource;
import com.dormenia.jptz.bean.product.PublicProductResource;
import com.dormenia.jptz.bean.puboffered.CancelOrderBody;
import com.dormenia.jptz.bean.puboffered.CheckPhoneBody;
import com.dormenia.jptz.bean.puboffered.DividendsHistory;
import com.dormenia.jptz.bean.puboffered.FixedBuyBody;
import com.dormenia.jptz.bean.puboffered.FixedBuyResult;
import com.dormenia.jptz.bean.puboffered.FixedPlan;
import com.dormenia.jptz.bean.puboffered.OpenAccountBody;
import com.dormenia.jptz.bean.puboffered.PasswordVerifyBody;
import com.dormenia.jptz.bean.puboffered.PasswordVerifyResult;
import com.dormenia.jptz.bean.puboffered.PublicAsset;
import com.dormenia.jptz.bean.puboffered.PublicAssetDetail;
import com.dormenia.jptz.bean.puboffered.PublicBankCertifiedBody;
import com.dormenia.jptz.bean.puboffered.PublicFeeResult;
import com.dormenia.jptz.bean.puboffered.PublicOnRouteResult;
import com.dormenia.jptz.bean.puboffered.PublicSubscriptionBody;
import com.dormenia.jptz.bean.puboffered.QueryFundFileResult;
import com.dormenia.jptz.bean.puboffered.RedeemBody;
import com.dormenia.jptz.bean.puboffered.RedeemToDateResult;
import com.dormenia.jptz.bean.puboffered.StopFixedBody;
import com.dormenia.jptz.bean.puboffered.TransactionPwdBody;
import com.dormenia.jptz.bean.puboffered.TransactionRecord;
import com.dormenia.jptz.bean.questionnaire.AnswerInfo;
import com.dormenia.jptz.bean.questionnaire.AuditBean;
import com.dormenia.jptz.bean.questionnaire.Questionnaire;
import com.dormenia.jptz.bean.register.Register;
import com.dormenia.jptz.bean.reservation.CheckReservation;
import com.dormenia.jptz.bean.reservation.CheckRisk;
import com.dormenia.jptz.bean.reservation.ReservationStatus;
import com.dormenia.jptz.bean.reservation.SendReservation;
import com.dormenia.jptz.bean.reservation.UserOrderResource;
import com.dormenia.jptz.bean.transaction.Assets;
import com.dormenia.jptz.bean.transaction.CanceledOrder;
import com.dormenia.jptz.bean.transaction.PageRequestBody;
import com.dormenia.jptz.bean.transaction.ProfitAllotBean;
import com.dormenia.jptz.bean.transaction.ProfitAllotReadBody;
import com.dormenia.jptz.bean.transaction.ProjectEventAndProfitAllot;
import com.dormenia.jptz.bean.transaction.Purchase;
import com.dormenia.jptz.bean.transaction.Redemption;
import com.dormenia.jptz.bean.transaction.RedemptionOrderBean;
import com.dormenia.jptz.bean.transaction.TotalAsset;
import com.dormenia.jptz.bean.transaction.TransactionResource;
import com.dormenia.jptz.bean.update.ApkUpdateInfo;
import com.dormenia.jptz.bean.upload.AnnouncementsExportBody;
import com.dormenia.jptz.bean.upload.UploadEntity;
import com.dormenia.jptz.bean.upload.UploadFile;
import com.dormenia.jptz.bean.user.Avatar;
import com.dormenia.jptz.bean.user.BasicInfo;
import com.dormenia.jptz.bean.user.CloseAccountBody;
import com.dormenia.jptz.bean.user.Nickname;
import com.dormenia.jptz.bean.user.RiskAssessEntity;
import com.dormenia.jptz.bean.user.User;
import com.dormenia.jptz.bean.user.UserAdditionalInfo;
import com.dormenia.jptz.bean.user.UserAdditionalInfo2;
import com.dormenia.jptz.bean.user.UserResource;
import com.dormenia.jptz.bean.yibairun.YiBaiRunUrlInfo;
import com.dormenia.jptz.recording.bean.RecordOrderStatus;
import com.dormenia.jptz.recording.bean.RecordRequestBean;

import java.util.List;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Multipart;
import retrofit2.http.PATCH;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.Url;

import rx.Observable;

public interface ApiService {
    // 登录
    @POST("login")
    Observable<HttpResult<Token>> login(@Header("environmentInfo") String headers, @Body Login login);

    // 获取短信验证码
    @GET("api/send")
    Observable<HttpResult<String>> getVerifiedCode(@Query("redisKey") String redisKey, @Query("phoneNum") String phoneNum, @Query("isVoice") boolean isVoice, @Query("key") String key, @Query("verifyCode") String verifyCode);

    // 注册
    @POST("api/register")
    Observable<HttpResult<Token>> register(@Header("environmentInfo") String headers, @Body Register user);

    // 重置密码
    @POST("api/forgetPwd")
    Observable<HttpResult<String>> resetPassword(@Body ResetPassword response);

    /**
     * Unlike resetPassword, which yields a plain message string, this decodes the reply into a
     * Token.
     */
    @POST("api/changePassword")
    Observable<HttpResult<Token>> changePassword(@Body ChangePassword changePassword);

    /**
     * Posts UserAdditionalInfo to a relative path; applyAudit4BaseInfo further down posts the
     * separate UserAdditionalInfo2 type to a different endpoint.
     */
    @POST("api/userAdditionalInfo")
    Observable<HttpResult<String>> userAdditionalInfo(@Body UserAdditionalInfo info);

    /**
     * A leading slash resolves from the host root and drops any path in the base URL, whereas
     * "api/..." appends to it. With a base path of /v1/, api/login becomes /v1/api/login but this
     * stays /api/basicInfo. Typed as Object, the payload carries no fields the caller can read by
     * type.
     */
    @POST("/api/basicInfo")
    Observable<HttpResult<Object>> saveBasicInfo(@Body BasicInfo basicInfo);

    /**
     * Decodes a bare User with no HttpResult envelope; accountClose posts a CloseAccountBody to
     * the same comments path, written with a leading slash.
     */
    @POST("ress/comments")
    Observable<User> sendComment(@Body Comment comment);

    // 发送预约
    @POST("api/appoint")
    Observable<HttpResult<String>> sendReservation(@Body SendReservation reservation);

    // 检查首次预约
    @POST("api/checkFirstBook")
    Observable<HttpResult<Boolean>> checkFirstReservation(@Body CheckReservation check);

    // 检查预约
    @POST("api/checkAppoint")
    Observable<HttpResult<String>> checkReservation(@Body CheckReservation check);

    //创建风险评测
    @POST("api/saveAnswerInfo")
    Observable<HttpResult<User>> saveAnswerInfo(@Body AnswerInfo answerInfo);

    // 发送认购
    @POST("api/subscribe")
    Observable<HttpResult<String>> sendPurchase(@Body Purchase purchase);

    // 发送赎回
    @POST("api/redeem")
    Observable<HttpResult<String>> sendRedemption(@Body Redemption redemption);

    // 发送认证
    @POST("api/certificate")
    Observable<HttpResult<SuccessIdentification>> sendIdentification(@Body CertificateEntity certificateEntity);

    /**
     * The Customer payload returned here has the same type that sendIdentifierName takes as its
     * body, so its result can be passed straight into that call.
     */
    @POST("api/matchIdentifierCode")
    Observable<HttpResult<Customer>> sendIdentifierCode(@Body IdentifierCode identifierCode);

    /**
     * Takes a Customer, such as the one sendIdentifierCode returns, and answers with the User
     * wrapped in HttpResult.
     */
    @POST("api/identify")
    Observable<HttpResult<User>> sendIdentifierName(@Body Customer customer);

    // 获取资产明细
    @GET("api/assetsDetails?sort=sortNum")
    Observable<HttpResult<Assets>> getAssets(@Query("raiseCurrency") String currency);

    // 获取总资产
    @GET("api/assets")
    Observable<HttpResult<TotalAsset>> getTotalAsset();

    /**
     * The page number is a primitive int, so it is always sent, as page=0 when the caller passes
     * zero. The reply is a bare TransactionResource, not an envelope.
     */
    @GET("api/trade")
    Observable<TransactionResource> getTrades(@Query("page") int page);

    // 获取认证失败记录
    @GET("api/identResult")
    Observable<HttpResult<FailedIdentification>> getFailedIdentification();

    //获取配置变量
    @GET("api/options")
    Observable<HttpResult<Option>> getOptions();

    // 上传文件
    @Multipart
    @POST("api/upload")
    Observable<HttpResult<UploadEntity>> uploadImage(@Part("file\"; filename=\"image.png") RequestBody requestBody, @Query("param") String file);

    // 创建交易订单
    @POST("api/tradeDoubleRecord")
    Observable<HttpResult<String>> tradeDoubleRecordCommit(@Body DoubleRecordCommitBean body);

    // 发送交易凭证
    @POST("api/order/paidInfo")
    Observable<HttpResult<String>> sendMaterial(@Body Material body);

    /**
     * Posts to paidDatum, a different path from sendMaterial's paidInfo, and returns a
     * ResponseVoucher payload rather than a string.
     */
    @POST("api/order/paidDatum")
    Observable<HttpResult<ResponseVoucher>> sendVoucher(@Body Voucher voucher);

    /**
     * This method and the next three each page through a puboffered list with the same integer
     * page query and unwrap a different payload type.
     */
    @GET("api/puboffered/fixedPlan")
    Observable<HttpResult<FixedPlan>> getFixedPlan(@Query("page") int page);

    @GET("api/puboffered/dividends")
    Observable<HttpResult<DividendsHistory>> getDividendsHistory(@Query("page") int page);

    @GET("api/puboffered/onRoute")
    Observable<HttpResult<PublicOnRouteResult>> publicOnRoute(@Query("page") int page);

    @GET("api/puboffered/assetAllocation")
    Observable<HttpResult<PublicAsset>> getPublicTotalAsset(@Query("page") int page);

    // 交易公募接口
    @GET("api/puboffered/supportBanks")
    Observable<HttpResult<PublicBankCard>> getPublicBankList();

    /**
     * Adds a card under the puboffered path inside an HttpResult envelope, unlike addBankCard,
     * which posts a BankCard to ress/bankCards and gets a bare BankCardResource.
     */
    @POST("api/puboffered/addBankCard")
    Observable<HttpResult<Object>> publicBnakCertified(@Body PublicBankCertifiedBody body);

    /**
     * Sends a PublicBankVerifyBody to sendByCardId and reads the verification outcome from the
     * PublicBankVerifyResult payload.
     */
    @POST("api/puboffered/sendByCardId")
    Observable<HttpResult<PublicBankVerifyResult>> getPublicBankVerify(@Body PublicBankVerifyBody body);

    @POST("api/puboffered/openAccount")
    Observable<HttpResult<Object>> openAccount(@Body OpenAccountBody body);

    /**
     * Sets the trade password from TransactionPwdBody; verifyTradePw checks one against the same
     * tradePasswd family and returns a typed result instead of Object.
     */
    @POST("api/tradePasswd")
    Observable<HttpResult<Object>> setTransactionPwd(@Body TransactionPwdBody body);

    @POST("api/verifyTradePw")
    Observable<HttpResult<PasswordVerifyResult>> verifyTradePw(@Body PasswordVerifyBody body);

    /**
     * Shares api/puboffered/funds with getPublicSearchResult; this variant filters by fundType,
     * the other by search text q, and both send listType and page.
     */
    @GET("api/puboffered/funds")
    Observable<HttpResult<PublicProductResource>> getPublicLists(@Query("listType") int listType, @Query("fundType") int fundType, @Query("page") int page);

    /**
     * A null q is left out of the query string by Retrofit, which leaves only listType and page on
     * the shared funds request.
     */
    @GET("api/puboffered/funds")
    Observable<HttpResult<PublicProductResource>> getPublicSearchResult(@Query("listType") int listType, @Query("q") String q, @Query("page") int page);

    // 基金公募接口
    @GET("api/puboffered/funds/{fundCode}/1")
    Observable<PublicFeeResult> getPublicFee(@Path("fundCode") String fundCode);

    /**
     * fundCode goes into the query string, while getPublicFee puts it in the path, where Retrofit
     * URL-encodes it.
     */
    @GET("api/puboffered/assetAllocationDetail")
    Observable<HttpResult<PublicAssetDetail>> getPublicAssetDetail(@Query("fundCode") String fundCode);

    /**
     * Pages through confirmed public-fund trades with the same integer page query as the other
     * puboffered lists.
     */
    @GET("api/puboffered/tradeConfirm")
    Observable<HttpResult<TransactionRecord>> getTransactionRecord(@Query("page") int page);

    /**
     * The sort value is fixed in the path string, so this call always sends the same query and
     * takes no arguments.
     */
    @GET("api/favor?sort=1")
    Observable<HttpResult<FavorList>> getFavors();

    @POST("api/favor")
    Observable<HttpResult<String>> addFavor(@Body AddFavor addFavor);

    /**
     * projectId is a long written into the path, so no null can reach it; a zero id is sent as
     * favor/0.
     */
    @DELETE("api/favor/{projectId}")
    Observable<HttpResult<String>> removeFavor(@Path("projectId") long projectId);

    // 获取用户信息
    @GET("ress/users")
    Observable<UserResource> getUsers();

    // 确定投资经验
    @PATCH("ress/users/{id}")
    Observable<ResponseBody> investConfirmed(@Path("id") String id, @Body InvestConfirmed body);

    // 提交风险评估
    @PATCH("ress/users/{id}")
    Observable<User> sendRiskAssess(@Path("id") String id, @Body RiskAssessEntity body);

    // 项目详情
    @GET("ress/projects/search/findByProjectId")
    Observable<ProductDetailResource> getProductDetail(@Query("id") String id);

    /**
     * Same search resource as getProductDetail, but queried through findStageByProjectId with a
     * parameter named projectId instead of id.
     */
    @GET("ress/projects/search/findStageByProjectId")
    Observable<ProductDetailResource> getProductDetailByProjectId(@Query("projectId") String projectId);

    /**
     * Issues the same GET as getFiscalResidentResource; the only difference is that this one
     * decodes the reply as the individual resource type.
     */
    @GET("ress/fiscalResidents")
    Observable<FiscalResidentIndividualResource> getFiscalResidents();

    /**
     * Same request as getFiscalResidents, decoded instead as FiscalResidentCompanyResource, so the
     * caller chooses the shape by which method it calls.
     */
    @GET("ress/fiscalResidents")
    Observable<FiscalResidentCompanyResource> getFiscalResidentResource();

    // 检查自己的风险评测结果
    @POST("api/riskCheck")
    Observable<HttpResult<String>> checkRisk(@Body CheckRisk check);

    /**
     * Returns a bare PlannerInfo from the user's planner link, while bindPlannerForInfo returns
     * the same type inside HttpResult, looked up by employee number.
     */
    @GET("ress/users/{userId}/planner")
    Observable<PlannerInfo> getPlannerInfo(@Path("userId") String userId);

    // 客户绑定理财师
    @POST("api/bindPlanner")
    Observable<HttpResult<String>> bindPlanner(@Body EmpNo empNo);

    // 理财师系统中获取理财师信息
    @GET("api/bindPlanner")
    Observable<HttpResult<PlannerInfo>> bindPlannerForInfo(@Query("empNo") String empNo);

    /**
     * Posts the RecommendArea body and receives only a message string in the envelope.
     */
    @POST("api/advisePlanner")
    Observable<HttpResult<String>> recommendPlanner(@Body RecommendArea recommendArea);

    /**
     * DELETE on the same api/contract/{contractId} path that checkContracts reads with GET.
     */
    @DELETE("api/contract/{contractId}")
    Observable<HttpResult<String>> exitContract(@Path("contractId") long contractId);

    // 检查合同状态
    @GET("api/contract/{contractId}")
    Observable<HttpResult<List<UploadFile>>> checkContracts(@Path("contractId") long contractId);

    // 合同预览
    @GET("api/contract/preview/{contractId}")
    Observable<HttpResult<List<Preview>>> contractPreview(@Path("contractId") long contractId);

    // 预签名
    @POST("api/contract/prepare")
    Observable<HttpResult<PrepareResponse>> contractConfirm(@Body Prepare prepare);

    // 签署合同
    @POST("api/contract")
    Observable<HttpResult<String>> signContract(@Body Signature signature);

    /**
     * orderId is a long path segment; the reply unwraps to OrderDetail.
     */
    @GET("api/tradeDetail/{orderId}")
    Observable<HttpResult<OrderDetail>> getOrderDetail(@Path("orderId") long orderId);

    // 获取订单材料
    @GET("/api/order/paidInfo")
    Observable<HttpResult<OrderMaterial>> getOrderMaterial(@Query("orderId") long orderId, @Query("projectId") long projectId);

    // 单录取消订单
    @POST("api/puboffered/cancelOrder/{cacheKey}")
    Observable<HttpResult<Object>> cancelOrder(@Body CancelOrderBody body, @Path("cacheKey") String cacheKey);

    // 单录定投
    @POST("api/puboffered/fixedBuy/{cacheKey}")
    Observable<HttpResult<FixedBuyResult>> fixedBuy(@Body FixedBuyBody body, @Path("cacheKey") String cacheKey);

    // 单录停止定投
    @POST("api/puboffered/stopFixed/{cacheKey}")
    Observable<HttpResult<Object>> stopFixed(@Body StopFixedBody body, @Path("cacheKey") String cacheKey);

    // 单录认购
    @POST("api/puboffered/subscribe/{cacheKey}")
    Observable<HttpResult<Object>> publicSubscription(@Body PublicSubscriptionBody body, @Path("cacheKey") String cacheKey);

    // 单录赎回
    @POST("api/puboffered/redeem/{cacheKey}")
    Observable<HttpResult<Object>> redeem(@Body RedeemBody body, @Path("cacheKey") String cacheKey);

    // 判断预留号
    @POST("/api/ttd/record/beforeCall")
    Observable<BeforeRecordResponse> beforeRecord(@Body BeforeRecordRequestBody body);

    // 开始录制
    @POST("/api/ttd/record/startCall")
    Observable<StartRecordResponse> startRecord(@Body StartRecordRequestBody body);

    // 保存录制结果
    @POST("/api/ttd/record/saveResult")
    Observable<HttpResult<Object>> saveRecord(@Body SaveRecordRequestBody body);

    @POST("/api/order/isUpdated")
    Observable<HttpResult<RecordOrderStatus>> isDoubleRecordUpdate(@Query("orderId") long orderId, @Query("contactId") long contactId);

    /**
     * Posts a RecordRequestBean to api/doubleRecord and ignores any typed payload by declaring
     * Object.
     */
    @POST("api/doubleRecord")
    Observable<HttpResult<Object>> doubleRecordRetry(@Body RecordRequestBean body);

    /**
     * The leading slash makes this resolve from the host root; the payload is a list of
     * CanceledOrder.
     */
    @GET("/api/canceledOrders")
    Observable<HttpResult<List<CanceledOrder>>> canceledOrders();

    /**
     * Returns every ContractOrder linked to one order id as a list inside the envelope.
     */
    @GET("api/contract/orders/{orderId}")
    Observable<HttpResult<List<ContractOrder>>> getContractOrders(@Path("orderId") long orderId);

    /**
     * Posts the download request and receives a single string payload.
     */
    @POST("/api/contract/download")
    Observable<HttpResult<String>> contractDownload(@Body ContractDownloadBody body);

    // 资金管理--风险评测检查
    @GET("api/puboffered/riskCheck")
    Observable<HttpResult<Object>> riskCheck(@Query("fundCode") String fundCode, @Query("taNo") String taNo);

    // 查询赎回到账日
    @GET("api/puboffered/queryRedeemToDate")
    Observable<HttpResult<RedeemToDateResult>> queryRedeemToDate(@Query("fundCode") String fundCode);

    /**
     * Bank card calls here use a String id in the path and bare BankCardResource replies, unlike
     * checkBank, which takes a long id and an envelope.
     */
    @DELETE("ress/bankCards/{bankCardId}")
    Observable<BankCardResource> deleteBankCard(@Path("bankCardId") String bankCardId);

    /**
     * Pages the card collection with an integer page query and decodes the bare BankCardsResource.
     */
    @GET("ress/bankCards")
    Observable<BankCardsResource> getBankCards(@Query("page") int page);

    @GET("ress/bankCards/{bankCardId}")
    Observable<BankCardResource> getBankCard(@Path("bankCardId") String bankCardId);

    /**
     * POST to the collection creates a card; editBankCard instead PATCHes the single-card path
     * with the same BankCard body type.
     */
    @POST("ress/bankCards")
    Observable<BankCardResource> addBankCard(@Body BankCard bankCard);

    @PATCH("ress/bankCards/{bankCardId}")
    Observable<BankCardResource> editBankCard(@Path("bankCardId") String bankCardId, @Body BankCard bankCard);

    /**
     * Takes no parameters, so anything that identifies the user has to come from headers or state
     * outside the method.
     */
    @GET("api/findIdentifierByPhone")
    Observable<HttpResult<String>> findIdentifierByPhone();

    /**
     * Shares PATCH ress/users/{id} with investConfirmed, sendRiskAssess and changeAvatar; each
     * sends a different body type, so what changes depends on the fields that body writes.
     */
    @PATCH("ress/users/{id}")
    Observable<User> changeNickname(@Path("id") String id, @Body Nickname nickname);

    /**
     * Same PATCH target as changeNickname, sending an Avatar body and decoding the updated User.
     */
    @PATCH("ress/users/{id}")
    Observable<User> changeAvatar(@Path("id") String id, @Body Avatar avatar);

    @POST("api/applyAudit4BaseInfo")
    Observable<HttpResult<String>> applyAudit4BaseInfo(@Body UserAdditionalInfo2 info2);

    /**
     * Posts the call-pay voucher; getCallVoucher reads the same callPay/paidDatum path with GET.
     */
    @POST("api/callPay/paidDatum")
    Observable<HttpResult<ResponseCallPay>> sendCallPayVoucher(@Body UploadCallPay body);

    /**
     * The boolean isSupply is sent as the text true or false alongside the long orderId.
     */
    @GET("api/callPay/paidDatum")
    Observable<HttpResult<CallPay>> getCallVoucher(@Query("orderId") long orderId, @Query("isSupply") boolean isSupply);

    /**
     * Paging for redemption orders travels in a PageRequestBody rather than a query, the same body
     * type getProfitAllotData uses.
     */
    @POST("/api/order/redeemOrder")
    Observable<HttpResult<RedemptionOrderBean>> getRedemptionOrder(@Body PageRequestBody body);

    /**
     * Both arguments are query strings; a null one is left out of the request rather than sent
     * empty.
     */
    @GET("ress/comments/search/findUserOrder")
    Observable<UserOrderResource> findUserOrder(@Query("userId") String userId, @Query("type") String type);

    /**
     * Like login and register, a phone change answers with a Token.
     */
    @POST("api/modifyPhone")
    Observable<HttpResult<Token>> modifyPhone(@Body ModifyPhone modifyPhone);

    /**
     * queryFundFile and readFundFile both take a fundCode query but use different absolute paths;
     * only the first returns a typed result.
     */
    @GET("/api/puboffered/queryFundFile")
    Observable<HttpResult<QueryFundFileResult>> queryFundFile(@Query("fundCode") String fundCode);

    @GET("/api/readPubOffered")
    Observable<HttpResult<Object>> readFundFile(@Query("fundCode") String fundCode);

    /**
     * Decodes a bare YiBaiRunUrlInfo with no envelope.
     */
    @GET("api/yibairunEntrance")
    Observable<YiBaiRunUrlInfo> getYiBaiRunUrl();

    /**
     * The JClubMemberApply payload read here is the same type submitJClubMemberApply posts, so a
     * fetched application can be edited and sent back.
     */
    @GET("api/currentRefuseJClubMemberApply")
    Observable<HttpResult<JClubMemberApply>> currentRefuseJClubMemberApply();

    @POST("api/submitJClubMemberApply")
    Observable<HttpResult<String>> submitJClubMemberApply(@Body JClubMemberApply apply);

    /**
     * Unlike the JClub pair, the read type JpClubRefuse and the submitted JpClubApply are
     * different classes.
     */
    @GET("api/currentRefusePKHApply")
    Observable<HttpResult<JpClubRefuse>> getJpClubRefuse();

    @POST("api/submitPKHApply")
    Observable<HttpResult<String>> sendJpClubApply(@Body JpClubApply jpClubApply);

    /**
     * projectId is a long path segment under the absolute option/project path; the payload is a
     * FavorRisk.
     */
    @GET("/api/option/project/{projectId}")
    Observable<HttpResult<FavorRisk>> getFavorRisk(@Path("projectId") long projectId);

    /**
     * Returns the time as an unparsed string payload; conversion is left to the caller.
     */
    @GET("api/nowTime")
    Observable<HttpResult<String>> getNowTime();

    /**
     * Returns the raw ResponseBody, so the caller reads the image bytes itself and must close the
     * body to free the connection.
     */
    @GET("api/imageVerifyCode")
    Observable<ResponseBody> getimageVerifyCode(@Query("key") String key);

    /**
     * The quotes inside the part name make the Content-Disposition header read name="file";
     * filename="doubleRecord.mp4", so the server sees a named file upload; the RequestBody
     * supplies the content type.
     */
    @Multipart
    @POST("/api/video")
    Observable<HttpResult<UploadEntity>> uploadVideo(@Part("file\"; filename=\"doubleRecord.mp4") RequestBody requestBody);

    /**
     * contractId is a long path segment; the reply unwraps to ConfirmInfo.
     */
    @GET("/api/contract/confirmInfo/{contractId}")
    Observable<HttpResult<ConfirmInfo>> getConfirmInfo(@Path("contractId") long contractId);

    @POST("api/investorTypeApply")
    Observable<HttpResult<Object>> investorApply(@Body InvestorApplyInfo body);

    /**
     * Sends InvestorApplyPrepareBody and receives InvestorApplyPrepareResponse, while
     * investorApply posts InvestorApplyInfo to a different path.
     */
    @POST("api/investorTypeApplyPrepare")
    Observable<HttpResult<InvestorApplyPrepareResponse>> investorTypeApplyPrepare(@Body InvestorApplyPrepareBody body);

    /**
     * The count arrives as an Integer payload, which may be null if the envelope carries no data.
     */
    @GET("/api/deliversCount")
    Observable<HttpResult<Integer>> getMessageCount();

    /**
     * Paging or filtering for the message list is carried in the POST body rather than query
     * parameters.
     */
    @POST("/api/delivers")
    Observable<HttpResult<ResponseMessageListBean>> getMessageList(@Body RequestMessageListBean body);

    @GET("/api/readMsg")
    Observable<HttpResult<Boolean>> getMessageIsRead();

    /**
     * The dictionary code is URL-encoded into the path and the payload decodes as a String array.
     */
    @GET("/api/dataDictionary/{code}")
    Observable<HttpResult<String[]>> getDataDictionary(@Path("code") String code);

    /**
     * This and the two later saveEbaasNo calls are body-less POSTs whose last path segment is
     * fixed, so Retrofit sends an empty body and the segment alone tells them apart.
     */
    @POST("/api/saveEbaasNo/LOGIN")
    Observable<HttpResult<String>> loginEbaas();

    /**
     * Uses GET even though the value is written into the path; the string is URL-encoded, so
     * spaces or slashes in it are escaped.
     */
    @GET("/api/proInvestorOption/{proInvestorOption}")
    Observable<HttpResult<Object>> saveInvestorOption(@Path("proInvestorOption") String proInvestorOption);

    @POST("/api/saveEbaasNo/SAVE_CERTIFIED")
    Observable<HttpResult<String>> saveEbaasCertified();

    @POST("/api/saveEbaasNo/GET_DIGITAL_CERT_BOUND")
    Observable<HttpResult<String>> isEbaasCertified();

    /**
     * The body is declared as Object, so its JSON form depends on how the request converter
     * handles the runtime object passed in.
     */
    @POST("api/userBehavior")
    Observable<HttpResult<String>> sendPoint(@Body Object object);

    /**
     * Posts InitBody and unwraps the Init payload.
     */
    @POST("api/init")
    Observable<HttpResult<Init>> init(@Body InitBody body);

    @POST("/api/asset/announcementsExport")
    Observable<HttpResult<Object>> sendAnnouncementsExport(@Body AnnouncementsExportBody body);

    /**
     * Pages profit allotments through a PageRequestBody posted to an absolute path.
     */
    @POST("/api/profitAllot/customer/query")
    Observable<HttpResult<ProfitAllotBean>> getProfitAllotData(@Body PageRequestBody pageRequestBody);

    @GET("/api/investorApplySource")
    Observable<HttpResult<String>> investorApplySource();

    /**
     * residentOtherMaterial and fiscalResidentInfo both post to relative paths and return only a
     * message string.
     */
    @POST("api/residentOtherMaterial")
    Observable<HttpResult<String>> residentOtherMaterial(@Body ResidentOtherMaterial residentOtherMaterial);

    @POST("api/fiscalResidentInfo")
    Observable<HttpResult<String>> fiscalResidentInfo(@Body FiscalResidentRequest fiscalResidentRequest);

    /**
     * Here the bank card id is a long, whereas the ress/bankCards calls take it as a String.
     */
    @GET("/api/puboffered/checkBank/{bankCardId}")
    Observable<HttpResult<Boolean>> checkBank(@Path("bankCardId") long bankCardId);

    /**
     * Checks the phone from CheckPhoneBody and returns an untyped Object payload.
     */
    @POST("api/checkPhone")
    Observable<HttpResult<Object>> checkPhone(@Body CheckPhoneBody body);

    @POST("api/checkPassword")
    Observable<HttpResult<String>> checkPassword(@Body CheckPassword body);

    /**
     * beforeModifyPhone takes a BeforeModifyPhone body, while modifyPhone takes ModifyPhone and
     * returns a Token.
     */
    @POST("api/beforeModifyPhone")
    Observable<HttpResult<String>> beforeModifyPhone(@Body BeforeModifyPhone body);

    /**
     * This and the next five methods post the same EventRequest type to api/event and differ only
     * in result type, so the request sent must lead the server to return the shape the chosen
     * method declares.
     */
    @POST("api/event")
    Observable<HttpResult<List<EventBannerResponse>>> getEventBanner(@Body EventRequest eventRequest);

    @POST("api/event")
    Observable<HttpResult<SubEventResponse>> getSubEventList(@Body EventRequest eventRequest);

    @POST("api/event")
    Observable<HttpResult<ThemeEventResponse>> getThemeEventList(@Body EventRequest eventRequest);

    /**
     * Declares a list of EventResponse, whereas getSubEventList and getThemeEventList on the same
     * path expect a single object.
     */
    @POST("api/event")
    Observable<HttpResult<List<EventResponse>>> getEventList(@Body EventRequest eventRequest);

    @POST("api/event")
    Observable<HttpResult<MyEventResponse>> getMyEventList(@Body EventRequest eventRequest);

    /**
     * Enrolling uses the same path and body type as the listing calls; only the declared
     * EnrollEventResponse result differs.
     */
    @POST("api/event")
    Observable<HttpResult<EnrollEventResponse>> enrollEvent(@Body EventRequest eventRequest);

    /**
     * Combines a long contractId in the path with an email query, so one GET names both the
     * contract and the recipient address.
     */
    @GET("/api/contract/sendEmail/{contractId}")
    Observable<HttpResult<Object>> sendEmail(@Path("contractId") long contractId, @Query("email") String email);

    /**
     * The redisKey prefix is fixed in the path; Retrofit appends the arguments after it, giving
     * api/send?redisKey=modifyPhone_&phoneNum=X&isVoice=true.
     */
    @GET("api/send?redisKey=modifyPhone_")
    Observable<HttpResult<String>> getVerifyCodeModifyPhone(@Query("phoneNum") String phoneNum, @Query("isVoice") boolean isVoice);

    /**
     * Both redisKey and phoneNum are fixed in the path, phoneNum as the literal text null, so only
     * isVoice varies between calls.
     */
    @GET("api/send?redisKey=beforeModifyPhone_&phoneNum=null")
    Observable<HttpResult<String>> getVerifyCodeBeforeModifyPhone(@Query("isVoice") boolean isVoice);

    // 下载js
    @GET
    Observable<ResponseBody> downloadJs(@Url String url);

    // 下载图片
    @GET
    Observable<ResponseBody> downloadPicFromNet(@Url String url);

    /**
     * Same quoted part-name form as uploadImage, so the single part reaches the server as file
     * with filename image.png.
     */
    @Multipart
    @POST("api/bluePoint/uploadBluePointStoreAuthorization")
    Observable<HttpResult<Object>> uploadBluePointStoreAuthorization(@Part("file\"; filename=\"image.png") RequestBody file);

    @FormUrlEncoded
    @POST("api/bluePoint/sendBluePointStoreEmail")
    Observable<HttpResult<Object>> sendBluePointStoreEmail(@Field("email") String email);

    /**
     * The auditType filter is fixed in the path; getInvestorBaseInfo adds a fixed status filter to
     * the same query and decodes the same AuditBaseInfoBean type.
     */
    @GET("/api/findFirstAttachmentsAudit?auditType=user_base_info")
    Observable<HttpResult<AuditBaseInfoBean>> getUserBaseInfo();

    /**
     * Java overload of getAuditByType: this no-argument version hits the attachments audit
     * endpoint, while the int version calls ress/examPapers and returns a Questionnaire.
     */
    @GET("/api/findFirstAttachmentsAudit?auditType=questionnaire")
    Observable<HttpResult<AuditBean>> getAuditByType();

    /**
     * Takes no arguments and unwraps HomeData from the envelope.
     */
    @GET("api/homeProjects")
    Observable<HttpResult<HomeData>> getHomeProducts();

    @GET
    Observable<List<PopWindow>> getPopWindow(@Url String url);

    /**
     * Same pattern as getPopWindow: caller-supplied URL, bare list of BottomTab.
     */
    @GET
    Observable<List<BottomTab>> getBottomTabs(@Url String url);

    /**
     * Takes no page argument, so it returns whatever the collection sends by default.
     */
    @GET("ress/projects")
    Observable<ProductResource> getProducts();

    /**
     * Retrofit appends q and page after the fixed sort, giving a query like
     * sort=sortType&q=...&page=0.
     */
    @GET("ress/projects/search/name?sort=sortType")
    Observable<ProductResource> getSearchProducts(@Query("q") String name, @Query("page") int page);

    /**
     * rootType and page are primitives, so both are always present in the query.
     */
    @GET("ress/projects/search/findByRootType?sort=sortType")
    Observable<ProductResource> getProductsByType(@Query("rootType") int rootType, @Query("page") int page);

    @GET("ress/examPapers/search/findByType")
    Observable<Questionnaire> getAuditByType(@Query("type") int type);

    /**
     * Like getSplashAd, the address is supplied per call and the reply is a bare list.
     */
    @GET
    Observable<List<ApkUpdateInfo>> getUpdateInfo(@Url String url);

    @GET
    Observable<List<SplashAdInfo>> getSplashAd(@Url String url);

    //获取数据字典
    @GET("ress/dataDictionaryGroups/search/findByCode")
    Observable<DataDictionaryResource> getDataDictionaryResource(@Query("code") String code);

    // 注销账户
    @POST("/ress/comments")
    Observable<Object> accountClose(@Body CloseAccountBody body);

    //获取用户基础信息
    @GET("/api/findFirstAttachmentsAudit?auditType=user_base_info&status=20")
    Observable<HttpResult<AuditBaseInfoBean>> getInvestorBaseInfo();

    /**
     * A null requestAppointId is left out of the query string.
     */
    @GET("/api/appointStatus")
    Observable<HttpResult<ReservationStatus>> getAppointStatus(@Query("requestAppointId") String requestAppointId);

    // 资产查询模块
    @GET("/api/assets/projectEventAndProfitAllot")
    Observable<HttpResult<ProjectEventAndProfitAllot>> projectEventAndProfitAllot();

    /**
     * Posts a ProfitAllotReadBody to an absolute path and expects no typed payload.
     */
    @POST("/api/profitAllot/read")
    Observable<HttpResult<Object>> profitAllotRead(@Body ProfitAllotReadBody body);
}
