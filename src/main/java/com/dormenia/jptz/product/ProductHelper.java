/*
 * Decides whether the user may open a product's detail screen, and fetches product detail data
 * from the server. onEnterProductDetail first requires the three-step check to have passed. It
 * then compares the product's risk level with the user's questionnaire result. It either opens
 * ProductDetailActivity or shows a dialog that leads to the questionnaire or to the authentication
 * center. getProductDetail requests one project's detail and passes the outcome to an optional
 * OnCompletedListener.
 */
package com.dormenia.jptz.product;

import android.content.Context;
import android.content.Intent;

import com.dormenia.jptz.BaseActivity;
import com.dormenia.jptz.R;
import com.dormenia.jptz.auth.AuthenticationCenterActivity;
import com.dormenia.jptz.base.ActivityLifeCycleEvent;
import com.dormenia.jptz.base.MyActivityManager;
import com.dormenia.jptz.bean.product.ProductDetailResource;
import com.dormenia.jptz.common.enums.CacheKey;
import com.dormenia.jptz.common.enums.ErrorType;
import com.dormenia.jptz.common.enums.InvestorType;
import com.dormenia.jptz.common.enums.ResponseType;
import com.dormenia.jptz.helper.UserHelper;
import com.dormenia.jptz.http.Api;
import com.dormenia.jptz.http.HttpUtil;
import com.dormenia.jptz.http.ProgressSubscriber;
import com.dormenia.jptz.questionnaire.QuestionnaireIntroActivity;
import com.dormenia.jptz.utils.AlertDialogUtils;
import com.orhanobut.hawk.Hawk;
import com.orhanobut.logger.Logger;

import rx.Observable;

public class ProductHelper {
    /**
     * The dialog is attached to the foreground activity reported by MyActivityManager, while the
     * strings and the launched intent use the passed context. Confirm restarts the risk
     * questionnaire; cancel only closes the dialog.
     */
    private static void showRiskLevelDialog(final Context context) {
        AlertDialogUtils.showConfirmCancelDialog(
                MyActivityManager.getInstance().getCurrentActivity(),
                context.getString(R.string.schema_dialog_risk_title),
                context.getString(R.string.schema_dialog_risk_content),
                context.getString(R.string.questionnaire_again),
                context.getString(R.string.cancel),
                new AlertDialogUtils.ImplAlertDialog() {
                    @Override
                    public void onConfirm(Object object) {
                        context.startActivity(new Intent(context, QuestionnaireIntroActivity.class));
                    }
                });
    }

    public static void onEnterProductDetail(final Context context,
                                            long projectId,
                                            int riskLevel) {
        // Users who have not passed the check get a dialog built from the three completion flags
        // (identity, questionnaire, planner), so it can show which step is still open. Confirming
        // goes to AuthenticationCenterActivity.
        if (UserHelper.isCheck3Passed()) {
            // Browsing is blocked only when all three conditions hold. First, the product level
            // must be strictly above the user's evaluation level: product 4 against user 3 blocks,
            // 3 against 3 passes. Second, the investor type must match neither professional code,
            // so professional investors are never blocked here. Third, the stored
            // "riskLevelMismatching" policy must equal "banningBrowsing".
            if (riskLevel > UserHelper.getUser().getQuestionnaire().getRiskEvaluationLevel() &&
                    (UserHelper.getUser().getInvestorType() != InvestorType.PROFESSIONAL_INVESTOR_ONE.getCode() &&
                        UserHelper.getUser().getInvestorType() != InvestorType.PROFESSIONAL_INVESTOR.getCode()) &&
                    ((String)Hawk.get("riskLevelMismatching")).equals("banningBrowsing")) {
                showRiskLevelDialog(context);
            } else {
                Intent intent = new Intent(context, ProductDetailActivity.class);
                // The id travels as a long under "projectId".
                intent.putExtra("projectId", projectId);
                context.startActivity(intent);
            }
        } else {
            AlertDialogUtils.showCheck3Dialog(
                    MyActivityManager.getInstance().getCurrentActivity(),
                    UserHelper.isIdentifyDone(),
                    UserHelper.isQuestionnaireDone(),
                    UserHelper.isPlannerDone(),
                    new AlertDialogUtils.ImplAlertDialog() {
                        @Override
                        public void onConfirm(Object object) {
                            context.startActivity(new Intent(context, AuthenticationCenterActivity.class));
                        }
                    });
        }
    }

    /**
     * The listener may be null; the result is then only logged.
     */
    public static void getProductDetail(final BaseActivity activity,
                                        long projectId,
                                        final OnCompletedListener listener) {
        Observable<ProductDetailResource> ob = Api.getDefault().getProductDetail(String.valueOf(projectId));
        // The activity's lifecycleSubject and the DESTROY event are passed with the request. The
        // flag arguments differ from the search and Ybr calls only in the sixth one, which is true
        // here.
        HttpUtil.getInstance().toSubscribe(
                ob,
                new ProgressSubscriber<ProductDetailResource>(activity) {
                    @Override
                    protected void _onNext(ProductDetailResource productDetailResource) {
                        Logger.d("getProductDetail successful!!");
                        if (listener != null) {
                            listener.onSuccessful(productDetailResource);
                        }
                    }

                    @Override
                    protected void _onError(ErrorType errorType, String resultCode, String message) {
                        Logger.d("getProductDetail errorMessage = " + message);
                        if (listener != null) {
                            listener.onFailed(errorType, resultCode, message);
                        }
                    }
                },
                true,
                CacheKey.DEFAULT,
                ActivityLifeCycleEvent.DESTROY,
                activity.lifecycleSubject,
                false,
                true,
                ResponseType.HAL);
    }

    /**
     * onSuccessful receives the parsed resource from _onNext. onFailed receives the error type,
     * the server result code and the message from _onError.
     */
    public interface OnCompletedListener {
        void onSuccessful(ProductDetailResource productDetailResource);
        void onFailed(ErrorType errorType, String resultCode, String message);
    }
}
