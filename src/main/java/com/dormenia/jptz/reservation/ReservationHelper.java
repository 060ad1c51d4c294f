/*
 * Runs the checks a user must pass before reserving a product, then opens ReservationActivity for
 * result. doReservation chains them in order: a server qualification check, a server risk check, a
 * CrsHelper.getNowTime callback, then local checks on basic info, professional-investor experience
 * and the base info form. Each server call goes through HttpUtil.toSubscribe with a
 * ProgressSubscriber tied to the activity's lifecycleSubject and DESTROY event. Success calls the
 * caller's listener; error result codes branch into dialogs or other screens. The local checks
 * re-read UserHelper.getUser() at each step rather than taking the user as a parameter.
 */
package com.dormenia.jptz.reservation;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.dormenia.jptz.BaseActivity;
import com.dormenia.jptz.R;
import com.dormenia.jptz.auth.AuthenticationCenterActivity;
import com.dormenia.jptz.auth.BasicInfoRegisterActivity;
import com.dormenia.jptz.auth.BasicInfoRegisterCompanyActivity;
import com.dormenia.jptz.auth.ChooseInvestorExpActivity;
import com.dormenia.jptz.base.ActivityLifeCycleEvent;
import com.dormenia.jptz.bean.HttpResult;
import com.dormenia.jptz.bean.investor.UserInvestorInfo;
import com.dormenia.jptz.bean.product.ProductDetailResource;
import com.dormenia.jptz.bean.reservation.CheckReservation;
import com.dormenia.jptz.bean.reservation.CheckRisk;
import com.dormenia.jptz.bean.reservation.SendReservation;
import com.dormenia.jptz.common.enums.CacheKey;
import com.dormenia.jptz.common.enums.ErrorType;
import com.dormenia.jptz.common.enums.IdentifyType;
import com.dormenia.jptz.common.enums.InvestorApplyType;
import com.dormenia.jptz.common.enums.InvestorType;
import com.dormenia.jptz.common.enums.ResponseType;
import com.dormenia.jptz.helper.CrsHelper;
import com.dormenia.jptz.helper.UserHelper;
import com.dormenia.jptz.http.Api;
import com.dormenia.jptz.http.HttpUtil;
import com.dormenia.jptz.http.ProgressSubscriber;
import com.dormenia.jptz.identification.CompleteInvestorInfoActivity;
import com.dormenia.jptz.investors.InvestorApplyResultActivity;
import com.dormenia.jptz.investors.InvestorCertificationInfoActivity;
import com.dormenia.jptz.questionnaire.QuestionnaireIntroActivity;
import com.dormenia.jptz.recording.PlayerRecordingEntranceInvstorActivity;
import com.dormenia.jptz.transaction.TransactionDetailActivity;
import com.dormenia.jptz.utils.AlertDialogUtils;
import com.dormenia.jptz.utils.DateUtils;
import com.dormenia.jptz.utils.DialUtils;
import com.orhanobut.logger.Logger;

import rx.Observable;

/**
 * 预约帮助类
 */

public class ReservationHelper {
    /**
     * Every startActivityForResult in this class uses this request code (0x000A, decimal 10). The
     * caller's onActivityResult therefore gets the same code whether the transaction detail screen
     * or the reservation screen was opened.
     */
    public static final int REQUEST_CODE_RESERVATION = 0x000A;
    /**
     * Fires only when the reservation may go on: on server success, or on result code TA208 when
     * isInvestMore is true.
     */
    public interface OnCheckQualificationCompletedListener{
        void onSuccessful();
    }

    /**
     * Only projectId and termId are sent to the server. stageProjectId is used only to open
     * transaction details on TA208. A null listener is allowed; success is then silent.
     */
    public static void checkQualification(final BaseActivity activity, final long projectId, final long stageProjectId, final long termId, final boolean isInvestMore, final OnCheckQualificationCompletedListener listener){
        Observable<HttpResult<String>> ob = Api.getDefault().checkReservation(new CheckReservation(projectId, termId));
        // The subscriber is bound to the activity so the request ends with the DESTROY lifecycle
        // event. The same argument list is repeated for each call in this class except
        // checkFirstReservation.
        HttpUtil.getInstance().toSubscribe(ob, new ProgressSubscriber<String>(activity) {
            @Override
            protected void _onNext(String o) {
                if(listener != null){
                    listener.onSuccessful();
                }
            }

            @Override
            protected void _onError(ErrorType type, String resultCode, String e) {
                Logger.d("checkReservation errorMessage = " + e);
                // The server's message e becomes the dialog text. For TA200 the handshake dialog
                // gets no button text and no callback, so the flow stops there.
                if("TA200".equals(resultCode)){
                    AlertDialogUtils.showHandshakeDialog(activity, false, e, null, null);
                }else if("TA207".equals(resultCode) || "TA095".equals(resultCode) || "TA096".equals(resultCode)){
                    AlertDialogUtils.showConfirmDialog(activity, false, null, e, activity.getString(R.string.understand), null);
                }else if("TA208".equals(resultCode)){
                    // On a follow-up investment TA208 is treated as a pass. For a first investment
                    // the user is sent to the order tab of the stage project instead. Example:
                    // isInvestMore=false, stageProjectId=42 opens TransactionDetailActivity with
                    // projectId=42 and tabIndex "order".
                    if(isInvestMore){
                        if(listener != null){
                            listener.onSuccessful();
                        }
                    }else {
                        Intent intent = new Intent(activity, TransactionDetailActivity.class);
                        intent.putExtra("projectId", stageProjectId);
                        intent.putExtra("termId", termId);
                        intent.putExtra("tabIndex", "order");
                        activity.startActivityForResult(intent, REQUEST_CODE_RESERVATION);
                    }
                }else {
                    // Any other code, including null, falls through to the activity's generic
                    // error view.
                    activity.showErrorView(activity, type, e, false, null);
                }
            }
        }, true, CacheKey.DEFAULT, ActivityLifeCycleEvent.DESTROY, activity.lifecycleSubject, false, true, ResponseType.TRANDITIONAL);
    }

    public interface OnCheckRiskCompletedListener{
        void onSuccessful();
    }

    /**
     * Checks the user's risk level against the product on the server. Only success, or the main
     * option of the TA092 dialog, reaches the listener.
     */
    public static void checkRisk(final BaseActivity activity, final long projectId, final OnCheckRiskCompletedListener listener){
        Observable<HttpResult<String>> ob = Api.getDefault().checkRisk(new CheckRisk(projectId));
        HttpUtil.getInstance().toSubscribe(ob, new ProgressSubscriber<String>(activity) {
            @Override
            protected void _onNext(String o) {
                if(listener != null){
                    listener.onSuccessful();
                }
            }

            @Override
            protected void _onError(ErrorType type, String resultCode, String e) {
                Logger.d("checkRisk errorMessage = " + e);
                // TA091 offers the questionnaire. Cancelling finishes the calling activity itself,
                // so declining leaves the screen.
                if("TA091".equals(resultCode)){
                    AlertDialogUtils.showCustomConfirmCancelDialog(activity, true, null, e, activity.getString(R.string.go_questionnaire), activity.getString(R.string.no_questionnaire_cancel), new AlertDialogUtils.AlertDialogListener() {
                        @Override
                        public void onConfirm(Object data) {
                            activity.startActivity(new Intent(activity, QuestionnaireIntroActivity.class));
                        }

                        @Override
                        public void onCancel(Object data) {
                            activity.finish();
                        }
                    });
                }else if("TA092".equals(resultCode)){
                    // TA092 still allows "continue purchase" as the main option. The left option
                    // depends on the identify type: code 1 goes to checkInvestor, any other value
                    // dials the planner. The right option always opens the questionnaire.
                    if(UserHelper.getUser().getIdentifyType() == 1){
                        AlertDialogUtils.showTripleOptionDialog(activity, true, activity.getString(R.string.risk_hint_title), activity.getString(R.string.risk_hint_content2), activity.getString(R.string.continue_purchase), activity.getString(R.string.risk_hint_pro_investor), activity.getString(R.string.risk_hint_questionnaire_again), new AlertDialogUtils.TripleOptionListener() {
                            @Override
                            public void onMainOptionClick(Object data) {
                                if(listener != null){
                                    listener.onSuccessful();
                                }
                            }

                            @Override
                            public void onLeftOptionClick(Object data) {
                                checkInvestor(activity);
                            }

                            @Override
                            public void onRightOptionClick(Object data) {
                                activity.startActivity(new Intent(activity, QuestionnaireIntroActivity.class));
                            }
                        });
                    }else {
                        AlertDialogUtils.showTripleOptionDialog(activity, true, activity.getString(R.string.risk_hint_title), activity.getString(R.string.risk_hint_content2), activity.getString(R.string.continue_purchase), activity.getString(R.string.planner_contact), activity.getString(R.string.risk_hint_questionnaire_again), new AlertDialogUtils.TripleOptionListener() {
                            @Override
                            public void onMainOptionClick(Object data) {
                                if(listener != null){
                                    listener.onSuccessful();
                                }
                            }

                            @Override
                            public void onLeftOptionClick(Object data) {
                                DialUtils.dial(activity, UserHelper.getUser().getPlannerPhone());
                            }

                            @Override
                            public void onRightOptionClick(Object data) {
                                activity.startActivity(new Intent(activity, QuestionnaireIntroActivity.class));
                            }
                        });
                    }
                }else if("TA094".equals(resultCode)){
                    // TA094 has the same two branches as TA092 but no option calls the listener.
                    // Once this dialog shows, the reservation cannot go on from here.
                    if(UserHelper.getUser().getIdentifyType() == 1){
                        AlertDialogUtils.showCustomConfirmCancelDialog(activity, true, true, activity.getString(R.string.risk_hint_title), activity.getString(R.string.risk_hint_content1), activity.getString(R.string.risk_hint_questionnaire_again), activity.getString(R.string.risk_hint_pro_investor), new AlertDialogUtils.AlertDialogListener() {
                            @Override
                            public void onConfirm(Object data) {
                                activity.startActivity(new Intent(activity, QuestionnaireIntroActivity.class));
                            }

                            @Override
                            public void onCancel(Object data) {
                                checkInvestor(activity);
                            }
                        });
                    }else {
                        AlertDialogUtils.showCustomConfirmCancelDialog(activity, true, true, activity.getString(R.string.risk_hint_title), activity.getString(R.string.risk_hint_content1), activity.getString(R.string.risk_hint_questionnaire_again), activity.getString(R.string.planner_contact), new AlertDialogUtils.AlertDialogListener() {
                            @Override
                            public void onConfirm(Object data) {
                                activity.startActivity(new Intent(activity, QuestionnaireIntroActivity.class));
                            }

                            @Override
                            public void onCancel(Object data) {
                                DialUtils.dial(activity, UserHelper.getUser().getPlannerPhone());
                            }
                        });
                    }
                }else {
                    activity.showErrorView(activity, type, e, false, null);
                }
            }
        }, true, CacheKey.DEFAULT, ActivityLifeCycleEvent.DESTROY, activity.lifecycleSubject, false, true, ResponseType.TRANDITIONAL);
    }

    /**
     * Picks the investor-certification screen from the cached investor info, testing the branches
     * in order. An ordinary investor whose application passed opens the recording entrance. A
     * pending application opens the apply-result screen. An expired asset proof opens the
     * certification info screen. Any other case also opens the apply-result screen. Example: a
     * user with pass status but a non-ordinary investor type skips the first branch and ends at
     * the proof-expiry test.
     */
    public static void checkInvestor(Activity activity){
        UserInvestorInfo info = UserHelper.getUser().getUserInvestorInfo();
        if(UserHelper.getUser().getInvestorType() == InvestorType.ORDINARY_INVESTOR.getCode() && info.getApplyInvestorStatus().equals(InvestorApplyType.APPLY_PASS.getType())){//已经是合格投资者
            activity.startActivity(new Intent(activity, PlayerRecordingEntranceInvstorActivity.class));
        }else if(info.getApplyInvestorStatus().equals(InvestorApplyType.APPLYING.getType())){//申请中
            activity.startActivity(new Intent(activity, InvestorApplyResultActivity.class));
        }else if(DateUtils.isProofOverExpire(info.getProofAssetsExpiryDate())){
            activity.startActivity(new Intent(activity, InvestorCertificationInfoActivity.class));
        }else {//直接申请
            activity.startActivity(new Intent(activity, InvestorApplyResultActivity.class));
        }
    }

    /**
     * onSuccessful receives the server's string payload. onError receives the error type and
     * message, but the result code is not passed on.
     */
    public interface OnSubmitCompletedListener{
        void onSuccessful(String id);
        void onError(ErrorType type, String e);
    }

    /**
     * Unlike the check methods, this shows no dialogs of its own. All outcome handling is left to
     * the listener; with a null listener both success and failure are ignored.
     */
    public static void submitReservation(final BaseActivity activity, SendReservation sendReservation, final OnSubmitCompletedListener listener){
        Observable<HttpResult<String>> ob = Api.getDefault().sendReservation(sendReservation);
        HttpUtil.getInstance().toSubscribe(ob, new ProgressSubscriber<String>(activity) {
            @Override
            protected void _onNext(String o) {
                if(listener != null){
                    listener.onSuccessful(o);
                }
            }

            @Override
            protected void _onError(ErrorType type, String resultCode, String e) {
                if(listener != null){
                    listener.onError(type, e);
                }
            }
        }, true, CacheKey.DEFAULT, ActivityLifeCycleEvent.DESTROY, activity.lifecycleSubject, false, true, ResponseType.TRANDITIONAL);
    }

    /**
     * 预约统一入口
     * @param activity 上下文
     * @param productDetailResource 产品明细
     * @param projectId 标的ID
     * @param termId 期限ID
     * @param isInvestMore 是否是追投
     */
    public static void doReservation(final BaseActivity activity, final ProductDetailResource productDetailResource, final long projectId, long stageProjectId, final long termId, boolean isInvestMore){
        // Order of the chain: server qualification, then the local investor-done gate, then the
        // server risk check, then getNowTime, then checkBasicInfo. Each step runs only from the
        // previous step's success callback, so a failure at any step stops the rest.
        // stageProjectId is passed only to checkQualification.
        checkQualification(activity, projectId, stageProjectId, termId, isInvestMore, new OnCheckQualificationCompletedListener() {
            @Override
            public void onSuccessful() {
                // Even after the server passes qualification, a user whose investor step is not
                // done is only offered the authentication center. The reservation does not
                // continue in the same flow.
                if(UserHelper.isInvestorDone()){
                    checkRisk(activity, projectId, new OnCheckRiskCompletedListener() {
                        @Override
                        public void onSuccessful() {
                            CrsHelper.getNowTime(activity, new AlertDialogUtils.AlertDialogListener() {
                                @Override
                                public void onConfirm(Object data) {
                                    // The confirm branch leaves this flow for CrsHelper.enterCrs,
                                    // and ReservationActivity is not opened on this path.
                                    CrsHelper.enterCrs(activity);
                                }

                                @Override
                                public void onCancel(Object data) {
                                    // The local checks run only when onCancel is called with null
                                    // data. A cancel carrying any non-null data ends the flow.
                                    if(data == null){
                                        checkBasicInfo(activity, productDetailResource, termId);
                                    }
                                }
                            });
                        }
                    });
                }else {
                    AlertDialogUtils.showHandshakeDialog(activity, true, activity.getString(R.string.i_wanna_certificate_content), activity.getString(R.string.i_wanna_certificate_btn), new AlertDialogUtils.ImplAlertDialog() {
                        @Override
                        public void onConfirm(Object data) {
                            activity.startActivity(new Intent(activity, AuthenticationCenterActivity.class));
                        }
                    });
                }
            }
        });
    }

    /**
     * A missing basic-info record blocks the reservation. Confirming the dialog opens the register
     * screen for the user's identify type: INDIVIDUAL gets the personal form, and every other type
     * gets the company form.
     */
    private static void checkBasicInfo(final BaseActivity activity, final ProductDetailResource productDetailResource, final long termId){
        if(UserHelper.getUser().getBasicInfo() != null){
            checkInvestorExp(activity, productDetailResource, termId);
        }else {
            AlertDialogUtils.showConfirmCancelDialog(activity, "", "根据监管规定，为避免影响产品交易，请先补充缺少的信息。", "去登记", "取消", new AlertDialogUtils.ImplAlertDialog() {
                @Override
                public void onConfirm(Object data) {
                    if(UserHelper.getUser().getIdentifyType() == IdentifyType.INDIVIDUAL.getValue()){
                        activity.startActivity(new Intent(activity, BasicInfoRegisterActivity.class));
                    }else {
                        activity.startActivity(new Intent(activity, BasicInfoRegisterCompanyActivity.class));
                    }
                }
            });
        }
    }

    private static void checkInvestorExp(final BaseActivity activity, final ProductDetailResource productDetailResource, final long termId){
        // The experience check applies only when the sales organization is "20". For either
        // professional investor type with no pro-investor option chosen, the user is sent to pick
        // one and the method returns before any reservation screen opens.
        if("20".equals(productDetailResource.getSalesOrganization())){
            if((UserHelper.getUser().getInvestorType() == InvestorType.PROFESSIONAL_INVESTOR_ONE.getCode() || UserHelper.getUser().getInvestorType() == InvestorType.PROFESSIONAL_INVESTOR.getCode()) && UserHelper.getUser().getProInvestorOption() == null){
                activity.startActivity(new Intent(activity, ChooseInvestorExpActivity.class));
                return;
            }
        }

        // Products with root type 6 skip checkBaseInfo and open the reservation screen directly.
        // All other root types must pass the base info form check first.
        if(productDetailResource.getRootType() != 6){
            checkBaseInfo(activity, productDetailResource, termId);
        }else {
            // Builds the same intent as checkBaseInfo: termId as a long extra and the product
            // detail as the serializable "productDetail" extra.
            Intent intent = new Intent(activity, ReservationActivity.class);
            intent.putExtra("termId", termId);
            Bundle bundle = new Bundle();
            bundle.putSerializable("productDetail", productDetailResource);
            intent.putExtras(bundle);
            activity.startActivityForResult(intent, ReservationHelper.REQUEST_CODE_RESERVATION);
        }
    }

    /**
     * Both identify-type branches open the reservation screen only when the additional-info record
     * exists and its base info is not expired. A null record counts as an incomplete form. The
     * branches differ only in the recovery offered.
     */
    private static void checkBaseInfo(final BaseActivity activity, final ProductDetailResource productDetailResource, final long termId){
        // Company users cannot fix the form themselves. Both the expired and the missing case show
        // a single-button dialog that dials the planner's phone.
        if(UserHelper.getUser().getIdentifyType() == IdentifyType.COMPANY.getValue()){
            if(UserHelper.getUser().getUserAdditionalOther() != null){
                if(!UserHelper.getUser().getUserAdditionalOther().isBaseInfoIsExpire()){
                    Intent intent = new Intent(activity, ReservationActivity.class);
                    intent.putExtra("termId", termId);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("productDetail", productDetailResource);
                    intent.putExtras(bundle);
                    activity.startActivityForResult(intent, REQUEST_CODE_RESERVATION);
                }else {
                    AlertDialogUtils.showConfirmDialog(activity, true, "", "您的投资者基本信息表已过期，请联系您的理财师！", activity.getString(R.string.planner_contact), new AlertDialogUtils.ImplAlertDialog() {
                        @Override
                        public void onConfirm(Object data) {
                            DialUtils.dial(activity, UserHelper.getUser().getPlannerPhone());
                        }
                    });
                }
            }else {
                AlertDialogUtils.showConfirmDialog(activity, true, "", "您的投资者基本信息表未完成，请联系您的理财师！", activity.getString(R.string.planner_contact), new AlertDialogUtils.ImplAlertDialog() {
                    @Override
                    public void onConfirm(Object data) {
                        DialUtils.dial(activity, UserHelper.getUser().getPlannerPhone());
                    }
                });
            }
        }else {
            // Non-company users are sent to CompleteInvestorInfoActivity. The caller's canonical
            // class name is passed as startFrom, and isDirectBaseInfo is set to true.
            if(UserHelper.getUser().getUserAdditionalOther() != null){
                if(!UserHelper.getUser().getUserAdditionalOther().isBaseInfoIsExpire()){
                    Intent intent = new Intent(activity, ReservationActivity.class);
                    intent.putExtra("termId", termId);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("productDetail", productDetailResource);
                    intent.putExtras(bundle);
                    activity.startActivityForResult(intent, REQUEST_CODE_RESERVATION);
                }else {
                    AlertDialogUtils.showConfirmCancelDialog(activity, "", "您的投资者基本信息表已过期，请重新提交！", "去评测", "取消", new AlertDialogUtils.ImplAlertDialog() {
                        @Override
                        public void onConfirm(Object data) {
                            Intent intent = new Intent(activity, CompleteInvestorInfoActivity.class);
                            intent.putExtra("startFrom", activity.getClass().getCanonicalName());
                            intent.putExtra("isDirectBaseInfo", true);
                            activity.startActivity(intent);
                        }
                    });
                }
            }else {
                AlertDialogUtils.showConfirmCancelDialog(activity, "", "您的投资者基本信息表未完成，请先去评测！", "去评测", "取消", new AlertDialogUtils.ImplAlertDialog() {
                    @Override
                    public void onConfirm(Object data) {
                        Intent intent = new Intent(activity, CompleteInvestorInfoActivity.class);
                        intent.putExtra("startFrom", activity.getClass().getCanonicalName());
                        intent.putExtra("isDirectBaseInfo", true);
                        activity.startActivity(intent);
                    }
                });
            }
        }
    }

    /**
     * The Boolean is passed on exactly as the server returned it.
     */
    public interface OnCheckFirstReservationListener{
        void onSuccessful(Boolean isFirstReservation);
    }

    /**
     * Asks the server whether this project and term would be the user's first reservation. The
     * listener gets the answer only on success.
     */
    public static void checkFirstReservation(final BaseActivity activity, final long projectId, final long termId, final OnCheckFirstReservationListener listener){
        Observable<HttpResult<Boolean>> ob = Api.getDefault().checkFirstReservation(new CheckReservation(projectId, termId));
        HttpUtil.getInstance().toSubscribe(ob, new ProgressSubscriber<Boolean>(activity) {
            @Override
            protected void _onNext(Boolean isFirstReservation) {
                // The log line is inside the null check, so a null listener produces no log as
                // well as no callback.
                if(listener != null){
                    Log.e("checkFirstBook", "checkFirstBook isFirstReservation = " + isFirstReservation);
                    listener.onSuccessful(isFirstReservation);
                }
            }

            @Override
            protected void _onError(ErrorType type, String resultCode, String e) {
                Logger.d("submitReservation errorMessage = " + e);
                // Every error code gets the same dismiss-only dialog with the server message. The
                // listener is not called on failure, so the caller receives no callback at all.
                AlertDialogUtils.showConfirmDialog(activity, false, null, e, activity.getString(R.string.understand), null);
            }
        }, false, CacheKey.DEFAULT, ActivityLifeCycleEvent.DESTROY, activity.lifecycleSubject, false, true, ResponseType.TRANDITIONAL);
    }
}
