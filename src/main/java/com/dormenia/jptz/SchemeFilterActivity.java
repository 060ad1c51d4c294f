/*
 * Receives a deep-link URI, starts the matching in-app screen and then finishes itself. onCreate
 * accepts either the "jpcf" scheme directly or a link on one of two web hosts. For web links it
 * pulls a route path out of a "/#/scheme" or "/scheme" segment, or else opens the whole link in
 * WebPageActivity. process maps the path to an activity and fills extras from query parameters
 * read from the uri field, which the "/#/scheme" branch rewrites first. "/project/detail" first
 * fetches a risk level over the network, and "/checkV2" compares the link's stated requirements
 * with the current user before showing either a dialog or the page.
 */
package com.dormenia.jptz;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.Toast;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.dormenia.jptz.auth.AuthenticationCenterActivity;
import com.dormenia.jptz.bank.AddNewBankAccountActivity;
import com.dormenia.jptz.bank.MyBankCardActivity;
import com.dormenia.jptz.base.ActivityLifeCycleEvent;
import com.dormenia.jptz.base.MyActivityManager;
import com.dormenia.jptz.bean.HttpResult;
import com.dormenia.jptz.bean.product.FavorRisk;
import com.dormenia.jptz.common.enums.CacheKey;
import com.dormenia.jptz.common.enums.ErrorType;
import com.dormenia.jptz.common.enums.InvestorType;
import com.dormenia.jptz.common.enums.JClubType;
import com.dormenia.jptz.common.enums.JpClubLevel;
import com.dormenia.jptz.common.enums.ResponseType;
import com.dormenia.jptz.contract.SignContractListActivity;
import com.dormenia.jptz.h5.WebPageActivity;
import com.dormenia.jptz.helpcenter.HelpCenterActivity;
import com.dormenia.jptz.helper.UserHelper;
import com.dormenia.jptz.http.Api;
import com.dormenia.jptz.http.HttpUtil;
import com.dormenia.jptz.http.ProgressSubscriber;
import com.dormenia.jptz.identifier.IdentifierCodeActivity;
import com.dormenia.jptz.investors.InvestorCertificationChooseActivity;
import com.dormenia.jptz.jpclub.ApplyMemberActivity1;
import com.dormenia.jptz.jpclub.JStoreAuthorzation;
import com.dormenia.jptz.jpclub.JpClubActivity;
import com.dormenia.jptz.mine.ProfileActivity;
import com.dormenia.jptz.order.OrderDetailActivity;
import com.dormenia.jptz.planner.PlannerBindingActivity;
import com.dormenia.jptz.product.PdfActivity;
import com.dormenia.jptz.product.ProductHelper;
import com.dormenia.jptz.product.SearchProductActivity;
import com.dormenia.jptz.publicoffering.asset.PublicOnRouteActivity;
import com.dormenia.jptz.publicoffering.product.PublicProductDetailActivity;
import com.dormenia.jptz.publicoffering.product.PublicRankActivity;
import com.dormenia.jptz.questionnaire.QuestionnaireIntroActivity;
import com.dormenia.jptz.questionnaire.QuestionnaireResultActivity;
import com.dormenia.jptz.setting.ShareContactActivity;
import com.dormenia.jptz.transaction.AssetDetailActivity;
import com.dormenia.jptz.transaction.CanceledOrderActivity;
import com.dormenia.jptz.transaction.PrivateAssetActivity;
import com.dormenia.jptz.transaction.SurvivingReportActivity;
import com.dormenia.jptz.transaction.TransactionActivity;
import com.dormenia.jptz.utils.AlertDialogUtils;
import com.orhanobut.hawk.Hawk;
import com.orhanobut.logger.Logger;

import rx.Observable;
import rx.subjects.PublishSubject;

public class SchemeFilterActivity extends Activity {
    /**
     * Holds the link being routed. process and checkV2 read query parameters from this field
     * rather than from their path argument, so it must be set, and for "/#/scheme" links
     * rewritten, before process runs.
     */
    private Uri uri;
    /**
     * Handed to HttpUtil, together with ActivityLifeCycleEvent.DESTROY, when getFavorRisk
     * subscribes.
     */
    public final PublishSubject<ActivityLifeCycleEvent> lifecycleSubject = PublishSubject.create();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        uri = getIntent().getData();
        // A launch without a data URI skips both the routing and the finish call below.
        if (uri != null) {
            String url = uri.toString();
            String host = uri.getHost();
            final String path = uri.getPath();
            Logger.t("SchemeFilterActivity").d("url= " + url);
            Logger.t("SchemeFilterActivity").d("host= " + host);
            Logger.t("SchemeFilterActivity").d("path= " + path);
            if ("jpcf".equals(uri.getScheme())) {
                process(path);
            } else if ((host.equals("web.host.example") || host.equals("static.host.example"))
                    && (TextUtils.isEmpty(path) || !path.contains("download"))) {
                // Web links are routed only when the host is one of the two listed and the path is
                // empty or lacks "download"; other web links fall through to finish without
                // opening anything. "/#/scheme" is tested before "/scheme" because a "/#/scheme"
                // URL also contains "/scheme".
                if (url.contains("/#/scheme")) {
                    uri = Uri.parse("jpcf://investor" + url.substring(url.indexOf("/#/scheme") + 9));
                    process(uri.getPath());
                } else if (url.contains("/scheme")) {
                    // Skips the 7 characters of "/scheme" and cuts at the first '?'. For example,
                    // ".../scheme/home?x=1" gives "/home". uri is not rewritten here, so process
                    // reads its parameters from the original web URI's query.
                    String schemePath = url.substring(url.indexOf("/scheme") + 7);
                    int queryIndex = schemePath.indexOf('?');
                    process(queryIndex >= 0 ? schemePath.substring(0, queryIndex) : schemePath);
                } else {
                    Intent intent = new Intent();
                    intent.setClass(this, WebPageActivity.class);
                    intent.putExtra("url", uri.toString());
                    // Links whose path contains "enroll.htm" are also tagged with web_type
                    // "jevent" for WebPageActivity.
                    if (path.contains("enroll.htm")) {
                        intent.putExtra("web_type", "jevent");
                    }
                    startActivity(intent);
                }
            }
            // Runs for every non-null URI, whether or not anything was routed, as soon as the
            // branch above returns.
            finish();
        }
    }

    /**
     * Requests the project's risk level and passes it with the id to
     * ProductHelper.onEnterProductDetail, which opens the product. Errors are only logged, so a
     * failed request opens no screen.
     */
    private void getFavorRisk(final long projectId) {
        Observable<HttpResult<FavorRisk>>
                observable = Api.getDefault().getFavorRisk(projectId);
        // ProgressSubscriber gets this activity as its context, and the subscription is given
        // lifecycleSubject with the DESTROY event as its end event.
        HttpUtil.getInstance().toSubscribe(observable, new ProgressSubscriber<FavorRisk>(this) {
            @Override
            protected void _onNext(FavorRisk favorRisk) {
                int riskLevel = favorRisk.getRiskLevel();
                ProductHelper.onEnterProductDetail(SchemeFilterActivity.this, projectId, riskLevel);
            }

            @Override
            protected void _onError(ErrorType errorType, String resultCode, String message) {
                Logger.e(message);
            }
        }, true, CacheKey.DEFAULT, ActivityLifeCycleEvent.DESTROY, lifecycleSubject, false, false, ResponseType.TRANDITIONAL);
    }

    /**
     * Dispatches on the exact, case-sensitive path string. Any path not listed, including
     * "/message" and "/messages", starts nothing. The intent and bundle are created fresh on each
     * call, and each case fills in only what its target needs.
     */
    private void process(String path) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        switch (path) {
            // "/home", "/homeNews", "/projects" and "/mine" all open MainActivity. They differ
            // only in the "target" string inside the nested "extra_bundle".
            case "/home":
                intent.setClass(this, MainActivity.class);
                bundle.putString("target", "home");
                intent.putExtra("extra_bundle", bundle);
                startActivity(intent);
                break;
            case "/homeNews":
                intent.setClass(this, MainActivity.class);
                bundle.putString("target", "info");
                intent.putExtra("extra_bundle", bundle);
                startActivity(intent);
                break;
            case "/projects":
                intent.setClass(this, MainActivity.class);
                bundle.putString("target", "projects");
                intent.putExtra("extra_bundle", bundle);
                startActivity(intent);
                break;
            case "/project/detail": {
                // Long.parseLong throws NumberFormatException when projectId is missing or not
                // numeric. The same holds for the ids read by "/order", "/contracts" and
                // "/reservationToOrderDetail".
                long projectId = Long.parseLong(uri.getQueryParameter("projectId"));
                getFavorRisk(projectId);
            }
                break;
            case "/project/search":
                final String query = uri.getQueryParameter("query");
                intent.setClass(this, SearchProductActivity.class);
                bundle.putString("query", query);
                // Here the bundle is merged into the intent's own extras, unlike the MainActivity
                // routes, which nest it under "extra_bundle".
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            case "/trade":
                startActivity(new Intent(this, TransactionActivity.class));
                break;
            case "/order":
                final String orderId = uri.getQueryParameter("orderId");
                intent.setClass(this, OrderDetailActivity.class);
                intent.putExtra("orderId", Long.parseLong(orderId));
                startActivity(intent);
                break;
            case "/assets":
                final String typeName = uri.getQueryParameter("typeName");
                intent.setClass(this, PrivateAssetActivity.class);
                intent.putExtra("currency_type_name", typeName);
                startActivity(intent);
                break;
            case "/asset/detail": {
                intent.setClass(this, AssetDetailActivity.class);
                String groupId = uri.getQueryParameter("groupId");
                intent.putExtra("groupId", groupId);
                startActivity(intent);
            }
                break;
            case "/mine":
                intent.setClass(this, MainActivity.class);
                bundle.putString("target", "assets");
                intent.putExtra("extra_bundle", bundle);
                startActivity(intent);
                break;
            case "/contracts":
                final String name = uri.getQueryParameter("name");
                final long contractId = Long.parseLong(uri.getQueryParameter("contractId"));
                final long projectId = Long.parseLong(uri.getQueryParameter("projectId"));
                intent.setClass(this, SignContractListActivity.class);
                bundle.putString("name", name);
                bundle.putLong("contractId", contractId);
                // isSigned is fixed to true for every contract link, while name, contractId and
                // projectId come from the query.
                bundle.putBoolean("isSigned", true);
                bundle.putLong("projectId", projectId);
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            case "/bankcards":
                intent.setClass(this, MyBankCardActivity.class);
                startActivity(intent);
                break;
            case "/bankcard/new":
                intent.setClass(this, AddNewBankAccountActivity.class);
                startActivity(intent);
                break;
            case "/planner":
                intent.setClass(this, PlannerBindingActivity.class);
                startActivity(intent);
                break;
            case "/riskAssess":
                intent.setClass(this, QuestionnaireResultActivity.class);
                startActivity(intent);
                break;
            case "/identifierCode":
                intent.setClass(this, IdentifierCodeActivity.class);
                startActivity(intent);
                break;
            case "/profile":
                intent.setClass(this, ProfileActivity.class);
                startActivity(intent);
                break;
            case "/help":
                intent.setClass(this, HelpCenterActivity.class);
                startActivity(intent);
                break;
            case "/news": {
                final String url = uri.getQueryParameter("url");
                intent.setClass(this, WebPageActivity.class);
                intent.putExtra("url", url);
                startActivity(intent);
            }
                break;
            case "/pdf":
                final String pdfUrl = uri.getQueryParameter("path");
                final String title = uri.getQueryParameter("name");
                intent.setClass(this, PdfActivity.class);
                intent.putExtra("url", pdfUrl);
                // The title extra is added only when the link supplies one; "/publicRank" treats
                // publicTab the same way.
                if (title != null) {
                    intent.putExtra("title", title);
                }
                startActivity(intent);
                break;
            case "/publicRank":
                final String publicTab = uri.getQueryParameter("fundType");
                intent.setClass(this, PublicRankActivity.class);
                if (publicTab != null) {
                    intent.putExtra("publicTab", publicTab);
                }
                startActivity(intent);
                break;
            case "/publicProductDetail":
                final String fundCode = uri.getQueryParameter("fundcode");
                intent.setClass(this, PublicProductDetailActivity.class);
                intent.putExtra("fundCode", fundCode);
                startActivity(intent);
                break;
            case "/event/detail":
                final String eventUrl = uri.getQueryParameter("url");
                final String eventId = uri.getQueryParameter("eventId");
                Logger.d("eventUrl = " + eventUrl);
                intent.setClass(this, WebPageActivity.class);
                intent.putExtra("url", eventUrl);
                intent.putExtra("title", getString(R.string.event_detail));
                intent.putExtra("eventId", eventId);
                startActivity(intent);
                break;
            case "/check":
                // If the three checks have not all passed, the URL is not opened. Instead a dialog
                // opens on the foreground activity returned by MyActivityManager, since this one
                // finishes right away, and confirming it starts AuthenticationCenterActivity.
                if (UserHelper.isCheck3Passed()) {
                    final String url1 = uri.getQueryParameter("url");
                    intent.setClass(this, WebPageActivity.class);
                    intent.putExtra("url", url1);
                    startActivity(intent);
                } else {
                    AlertDialogUtils.showCheck3Dialog(MyActivityManager.getInstance().getCurrentActivity(), UserHelper.isIdentifyDone(), UserHelper.isQuestionnaireDone(), UserHelper.isPlannerDone(), new AlertDialogUtils.ImplAlertDialog() {
                        @Override
                        public void onConfirm(Object object) {
                            startActivity(new Intent(SchemeFilterActivity.this, AuthenticationCenterActivity.class));
                        }
                    });
                }
                break;
            case "/checkV2":
                checkV2(intent, uri);
                break;
            case "/openNewPage":
                final String url2 = uri.getQueryParameter("url");
                final String title2 = uri.getQueryParameter("title");
                intent.setClass(this, WebPageActivity.class);
                intent.putExtra("url", url2);
                intent.putExtra("title", title2);
                startActivity(intent);
                break;
            case "/parkerApply":
                intent.setClass(this, JpClubActivity.class);
                // isRefused is true exactly when the user's memberApplyType equals 2.
                intent.putExtra("isRefused",UserHelper.getUser().getMemberApplyType() == 2?true:false);
                startActivity(intent);
                break;
            case "/jClubApply":
                final String type = uri.getQueryParameter("type");
                String member_type = "";
                // A type of "1" selects light blue and "2" selects dark blue. Any other value, or
                // none, passes an empty member_type.
                if ("1".equals(type)) {
                    member_type = JClubType.LIGHT_BLUE.getType();
                } else if ("2".equals(type)) {
                    member_type = JClubType.DARK_BLUE.getType();
                }
                intent.setClass(this, ApplyMemberActivity1.class);
                intent.putExtra("member_type", member_type);
                startActivity(intent);
                break;
            case "/jClubMallAuth":
                intent.setClass(this, JStoreAuthorzation.class);
                startActivity(intent);
                break;
            case "/newInvestPro":
                startActivity(new Intent(this, InvestorCertificationChooseActivity.class));
                break;
            case "/SurvivingReport":
                SurvivingReportActivity.open(this);
                break;
            case "/shareContact":
                final String shareContactContent = uri.getQueryParameter("content");
                intent.setClass(this, ShareContactActivity.class);
                intent.putExtra("content", shareContactContent);
                startActivity(intent);
                break;
            case "/reservationToOrderDetail":
                final String orderId1 = uri.getQueryParameter("orderId");
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("jpcf://investor/mine")));
                startActivity(new Intent(this, TransactionActivity.class));
                intent.setClass(this, OrderDetailActivity.class);
                intent.putExtra("orderId", Long.parseLong(orderId1));
                startActivity(intent);
                break;
            case "/showCancelOrders":
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("jpcf://investor/mine")));
                startActivity(new Intent(this, TransactionActivity.class));
                startActivity(new Intent(this, CanceledOrderActivity.class));
                break;
            case "/showPrompt":
                String message = uri.getQueryParameter("message");
                Toast toast = Toast.makeText(this, message, Toast.LENGTH_SHORT);
                toast.show();
                // The toast is passed to VdsAgent after it has been shown.
                VdsAgent.showToast(toast);
                break;
            case "/gongmu/tradeOnRoute":
                startActivity(new Intent(this, PublicOnRouteActivity.class));
                break;
            // These two paths fall through into default and do nothing.
            case "/messages":
            case "/message":
            default:
        }
    }

    /**
     * Opens the link's url in WebPageActivity only if the user meets every requirement the link
     * states. The checks run in this order: identity, planner and professional-investor steps,
     * then club level, then questionnaire risk level. A missing boolean parameter parses as false,
     * so that requirement is skipped, while the first failing check shows its dialog and stops.
     */
    private void checkV2(Intent intent, Uri uri) {
        final String url1 = uri.getQueryParameter("url");
        boolean isIdentified = Boolean.valueOf(uri.getQueryParameter("isIdentified"));
        boolean isPlanner = Boolean.valueOf(uri.getQueryParameter("isPlanner"));
        boolean isProInvestor = Boolean.valueOf(uri.getQueryParameter("isProInvestor"));
        // Integer.valueOf throws NumberFormatException when riskLevel or jpClubLevel is absent or
        // not numeric, so every checkV2 link must carry both.
        int riskLevel = Integer.valueOf(uri.getQueryParameter("riskLevel"));
        int jpClubLevel = Integer.valueOf(uri.getQueryParameter("jpClubLevel"));
        if ((isIdentified && !UserHelper.isIdentifyDone()) || (isPlanner && !UserHelper.isPlannerDone()) || (isProInvestor && !UserHelper.isInvestorDone())) {
            // Any one required step that the user has not done shows the combined status dialog
            // rather than naming a single step.
            showCheckDialog();
        } else if(jpClubLevel > UserHelper.getUser().getCurrentLevelVal()) {
            // For example, jpClubLevel=3 with a user at level 2 shows the level dialog for level 3
            // and opens nothing.
            showJpClubLevelDialog(jpClubLevel);
        } else if (UserHelper.isQuestionnaireDone() && riskLevel > UserHelper.getUser().getQuestionnaire()
                .getRiskEvaluationLevel()
                && !(UserHelper.getUser().getInvestorType() == InvestorType.PROFESSIONAL_INVESTOR_ONE
                .getCode() || UserHelper.getUser().getInvestorType() == InvestorType.PROFESSIONAL_INVESTOR
                .getCode())) {
            // Reached only when a questionnaire is done, the link's riskLevel exceeds the user's
            // evaluation level, and the user is neither professional investor type. A user without
            // a questionnaire skips this check. For example, riskLevel=4 against an evaluation
            // level of 3 lands here.
            String riskLevelMismatching = Hawk.get("riskLevelMismatching");
            // The stored "riskLevelMismatching" value picks the response. "bouncedPrompt" warns
            // but lets the user continue to the page, and "banningBrowsing" only offers the
            // questionnaire. Any other value shows nothing and opens nothing.
            if (riskLevelMismatching.equals("bouncedPrompt")) {
                showRiskLevelDialog2(intent, url1);
            }
            if (riskLevelMismatching.equals("banningBrowsing")) {
                showRiskLevelDialog();
            }
        } else {
            // Every stated requirement holds, so the caller's intent is reused to open the URL.
            intent.setClass(this, WebPageActivity.class);
            intent.putExtra("url", url1);
            startActivity(intent);
        }
    }

    /**
     * Shows the status of all four steps on the current foreground activity, and confirming opens
     * AuthenticationCenterActivity.
     */
    private void showCheckDialog() {
        AlertDialogUtils.showCheck4Dialog(MyActivityManager.getInstance().getCurrentActivity(), UserHelper.isIdentifyDone(), UserHelper.isQuestionnaireDone(),
                UserHelper.isPlannerDone(), UserHelper.isInvestorDone(), new AlertDialogUtils.ImplAlertDialog() {
                    @Override
                    public void onConfirm(Object object) {
                        startActivity(new Intent(SchemeFilterActivity.this, AuthenticationCenterActivity.class));
                    }
                });
    }

    /**
     * Confirming opens the questionnaire intro, while cancelling only closes the dialog, so the
     * page stays unopened.
     */
    private void showRiskLevelDialog() {
        AlertDialogUtils.showConfirmCancelDialog(MyActivityManager.getInstance().getCurrentActivity(), getString(com.dormenia.jptz.R.string.schema_dialog_risk_title),
                getString(com.dormenia.jptz.R.string.schema_dialog_risk_content),
                getString(com.dormenia.jptz.R.string.questionnaire_again), getString(com.dormenia.jptz.R.string.cancel),
                new AlertDialogUtils.ImplAlertDialog() {
                    @Override
                    public void onConfirm(Object object) {
                        startActivity(new Intent(SchemeFilterActivity.this, QuestionnaireIntroActivity.class));
                    }
                });
    }

    /**
     * Confirming retakes the questionnaire, while cancelling still opens the URL through the
     * caller's intent, so the link remains viewable despite the mismatch.
     */
    private void showRiskLevelDialog2(final Intent intent, final String url) {
        AlertDialogUtils.showConfirmCancelDialog2(MyActivityManager.getInstance().getCurrentActivity(), getString(com.dormenia.jptz.R.string.schema_dialog_risk_title),
                getString(com.dormenia.jptz.R.string.schema_dialog_risk_content),
                getString(com.dormenia.jptz.R.string.questionnaire_again), getString(com.dormenia.jptz.R.string.questionnaire_banning_browsing),
                new AlertDialogUtils.AlertDialogListener() {
                    @Override
                    public void onConfirm(Object object) {
                        startActivity(new Intent(SchemeFilterActivity.this, QuestionnaireIntroActivity.class));
                    }
                    @Override
                    public void onCancel(Object object) {
                        intent.setClass(SchemeFilterActivity.this, WebPageActivity.class);
                        intent.putExtra("url", url);
                        startActivity(intent);
                    }
                });
    }

    /**
     * Finds the JpClubLevel whose value equals levelVal and formats its toString into the message.
     * With no match, content stays empty and the dialog shows an empty message. The dialog has one
     * button and no listener.
     */
    private void showJpClubLevelDialog(int levelVal) {
        String content = "";
        for(JpClubLevel item : JpClubLevel.values()) {
            if(item.getValue() == levelVal) {
                content = String.format(getString(R.string.schema_dialog_jpclub_content), item.toString());
                break;
            }
        }
        AlertDialogUtils.showConfirmDialog(MyActivityManager.getInstance().getCurrentActivity(), false, null,
                content,
                getString(com.dormenia.jptz.R.string.understand), null);
    }
}
