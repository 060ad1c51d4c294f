/*
 * Loads a questionnaire of the type given by the "questionnaireType" extra and shows one question
 * per page, each with five options. It then submits a risk assessment built from the answers.
 * getData fills mQuestionnaire, sets currentPage to 1 and totalPage to the question count, and
 * calls refreshView to draw the page. Choosing an option records it in questionsMap and advances,
 * and submit appears once the last page is answered. sendResult posts the summed score with an
 * incremented count and a one-year expiry, updates the cached user and opens the result screen,
 * whose OK result closes this screen with RESULT_OK. Leaving by the exit icon, or by back on the
 * first page, asks for confirmation once any answer exists.
 */
package com.dormenia.jptz.questionnaire;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.jakewharton.rxbinding.view.RxView;
import com.dormenia.jptz.BaseActivity;
import com.dormenia.jptz.R;
import com.dormenia.jptz.base.ActivityLifeCycleEvent;
import com.dormenia.jptz.bean.questionnaire.Questionnaire;
import com.dormenia.jptz.bean.user.RiskAssess;
import com.dormenia.jptz.bean.user.RiskAssessEntity;
import com.dormenia.jptz.bean.user.User;
import com.dormenia.jptz.common.enums.CacheKey;
import com.dormenia.jptz.common.enums.ErrorType;
import com.dormenia.jptz.common.enums.ResponseType;
import com.dormenia.jptz.helper.UserHelper;
import com.dormenia.jptz.http.Api;
import com.dormenia.jptz.http.HttpUtil;
import com.dormenia.jptz.http.ProgressSubscriber;
import com.dormenia.jptz.utils.AlertDialogUtils;
import com.dormenia.jptz.utils.DateUtils;
import com.dormenia.jptz.widget.iconfont.IconFontView;
import com.orhanobut.hawk.Hawk;
import com.orhanobut.logger.Logger;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class QuestionnaireActivity extends BaseActivity {
    @BindView(R.id.btn_submit)
    Button btnSubmit;
    @BindView(R.id.tv_last)
    TextView tvLast;
    @BindView(R.id.tv_index)
    TextView tvIndex;
    @BindView(R.id.if_exit)
    IconFontView ifExit;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_detail)
    TextView tvDetail;
    @BindView(R.id.rb_option1)
    RadioButton rbOption1;
    @BindView(R.id.rb_option2)
    RadioButton rbOption2;
    @BindView(R.id.rb_option3)
    RadioButton rbOption3;
    @BindView(R.id.rb_option4)
    RadioButton rbOption4;
    @BindView(R.id.rb_option5)
    RadioButton rbOption5;
    @BindView(R.id.rg_options)
    RadioGroup rgOptions;

    /**
     * Null until getData succeeds; refreshView reads the question at index currentPage - 1 from
     * it.
     */
    private Questionnaire mQuestionnaire;
    /**
     * 1-based page of the shown question, so page 3 shows list index 2.
     */
    private int currentPage;
    /**
     * Question count; stays 0 until the questionnaire loads, and onExit, onItemSelected and
     * onBackPressed treat 0 as nothing loaded.
     */
    private int totalPage;
    private int questionnaireType;
    /**
     * Answers keyed by page number, valued 1 to 5 for the chosen option. A page past the first is
     * reached only by answering the page before it, so the keys always run from 1 to size(), which
     * getTotalScore relies on.
     */
    private Map<Integer, Integer> questionsMap = new HashMap<Integer, Integer>();

    /**
     * Values for the questionnaireType extra read in onCreate; a missing extra falls back to
     * TYPE_INDIVIDUAL.
     */
    public static final int TYPE_INDIVIDUAL = 1;
    public static final int TYPE_COMPANY = 2;
    /**
     * Request code for the result screen; onActivityResult reacts only to this code.
     */
    private static final int REQUEST_CODE_RESULT = 1;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_questionnaire);
        // Views must be bound before setupSubmitBtn, which reads btnSubmit.
        ButterKnife.bind(this);
        setupSubmitBtn();
        questionnaireType = getIntent().getIntExtra("questionnaireType", TYPE_INDIVIDUAL);
        getData();
    }

    private void setupSubmitBtn() {
        btnSubmit.setText(R.string.btn_submit);
        // Hidden until refreshView or onItemSelected finds the last question answered.
        btnSubmit.setVisibility(View.GONE);

        // throttleFirst passes the first tap and drops taps within the next 500 ms, so a quick
        // double tap sends only one assessment request.
        RxView.clicks(btnSubmit)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        sendResult();
                    }
                })
                .subscribe();
    }

    /**
     * Builds and posts the risk assessment. The count is the user's previous count plus one, or 1
     * when the user has no assessment yet; a stored count of 2 sends 3.
     */
    private void sendResult() {
        int count = 0;
        if (UserHelper.getUser().getRiskAssess() == null) {
            count = 0;
        } else {
            count = UserHelper.getUser().getRiskAssess().getCount();
        }

        String expiredTime = DateUtils.getYearsAfterNowTimeStamp(1);
        int totalScore = getTotalScore();

        Logger.d("count = " + count + ", \n"
                + "expiredTimeime = " + expiredTime + ", \n"
                + "totalScore = " + totalScore);


        // Pre-increment gives the new RiskAssess count + 1; riskAssess is final so the success
        // callback can store this same object on the cached user.
        final RiskAssess riskAssess = new RiskAssess(++count, expiredTime, totalScore);
        RiskAssessEntity riskAssessEntity = new RiskAssessEntity(riskAssess);
        Observable<User> ob = Api.getDefault().sendRiskAssess(Hawk.get("userId", ""), riskAssessEntity);

        HttpUtil.getInstance().toSubscribe(ob, new ProgressSubscriber<User>(this) {
            @Override
            protected void _onNext(User user) {
                Logger.d("Send RiskAssess Successful");

                Logger.d("user == null? " + String.valueOf(user == null));

                // 本地更新用户 riskAssess 和 hasDoneRiskAssess 参数
                User myUser = UserHelper.getUser();
                myUser.setRiskAssess(riskAssess);
                myUser.setRiskAssess(true);
                UserHelper.saveUser(myUser);

                // 跳转至问卷结果页
                startActivityForResult(new Intent(QuestionnaireActivity.this, QuestionnaireResultActivity.class), REQUEST_CODE_RESULT);
            }

            @Override
            protected void _onError(ErrorType errorType, String resultCode, String message) {
                Logger.d("Send RiskAssess Failed");
                // On failure the screen stays open with all answers kept, so submit can be tapped
                // again.
                Toast toast = Toast.makeText(QuestionnaireActivity.this, message, Toast.LENGTH_SHORT);
                toast.show();
                VdsAgent.showToast((Toast) toast);
            }
        }, true, CacheKey.DEFAULT, ActivityLifeCycleEvent.DESTROY, lifecycleSubject, false, true, ResponseType.HAL);
    }

    @Override
    protected void setToolbar() {
        // The shared toolbar is hidden; this screen is left through the exit icon or back.
        toolbar.setVisibility(View.GONE);
    }

    @Override
    protected void showErrorOnTop(String errorMsg) {

    }

    @OnClick(R.id.tv_last)
    public void onLast() {
        // No lower bound here: refreshView disables tvLast on page 1, and onBackPressed clicks it
        // only past page 1.
        currentPage--;
        refreshView();
    }

    @OnClick(R.id.if_exit)
    public void onExit() {
        // Closes without asking when nothing is loaded or nothing answered; every option scores at
        // least 1, so a zero total means an empty questionsMap.
        if (totalPage == 0 || getTotalScore() == 0) {
            finish();
            return;
        }
        AlertDialogUtils.showCustomConfirmCancelDialog(this, false, getString(R.string.exit_questionnaire),
            getString(R.string.exit_content), getString(R.string.exit), getString(R.string.continue_questionnaire),
            new AlertDialogUtils.AlertDialogListener() {
                @Override
                public void onConfirm(Object object) {
                    // A confirmed exit returns RESULT_CANCELED with the launching intent.
                    setResult(RESULT_CANCELED, getIntent());
                    finish();
                }

                @Override
                public void onCancel(Object object) {

                }
            }
        );
    }

    /**
     * Records the tapped option for the current page, overwriting any earlier answer, then moves
     * forward; an unmatched view id records nothing but still advances.
     */
    public void onItemSelected(View view) {
        switch (view.getId()) {
            case R.id.rb_option1:
                questionsMap.put(currentPage, 1);
                break;
            case R.id.rb_option2:
                questionsMap.put(currentPage, 2);
                break;
            case R.id.rb_option3:
                questionsMap.put(currentPage, 3);
                break;
            case R.id.rb_option4:
                questionsMap.put(currentPage, 4);
                break;
            case R.id.rb_option5:
                questionsMap.put(currentPage, 5);
                break;
        }

        // A totalPage of 0 means nothing has loaded, so the page does not move. Before the last
        // page the next one is shown; answering on 10/10 keeps that page and reveals submit.
        if (totalPage > 0) {
            if (currentPage < totalPage) {
                currentPage++;
                refreshView();
            } else {
                btnSubmit.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only an OK from the result screen ends the questionnaire; any other result leaves it
        // open on the last page.
        if (resultCode == RESULT_OK && requestCode == REQUEST_CODE_RESULT) {
            setResult(RESULT_OK, getIntent());
            finish();
        }
    }

    /**
     * Redraws the page for currentPage from mQuestionnaire and questionsMap, so it must run only
     * after getData has loaded the data.
     */
    private void refreshView() {
        tvLast.setEnabled(currentPage != 1);
        // Submit shows only on the last page once it has an answer, so returning to page 10 of 10
        // after answering it shows submit again.
        if (currentPage == totalPage && questionsMap.get(totalPage) != null) {
            btnSubmit.setVisibility(View.VISIBLE);
        } else {
            btnSubmit.setVisibility(View.GONE);
        }

        // For example "3/10".
        String index = currentPage + "/" + totalPage;
        tvIndex.setText(index);
        tvTitle.setText(mQuestionnaire.getQuestions().get(currentPage - 1).getTitle());
        tvDetail.setText(mQuestionnaire.getQuestions().get(currentPage - 1).getDescribe());

        // Clearing first stops the previous page's selection from staying checked when this page
        // has no answer yet.
        rgOptions.clearCheck();

        // Restores this page's earlier answer, if any.
        if (questionsMap.get(currentPage) != null) {
            rbOption1.setChecked(questionsMap.get(currentPage) == 1);
            rbOption2.setChecked(questionsMap.get(currentPage) == 2);
            rbOption3.setChecked(questionsMap.get(currentPage) == 3);
            rbOption4.setChecked(questionsMap.get(currentPage) == 4);
            rbOption5.setChecked(questionsMap.get(currentPage) == 5);
        }

        // Option texts come from fields A to E, which match scores 1 to 5.
        rbOption1.setText(mQuestionnaire.getQuestions().get(currentPage - 1).getOptions().getA());
        rbOption2.setText(mQuestionnaire.getQuestions().get(currentPage - 1).getOptions().getB());
        rbOption3.setText(mQuestionnaire.getQuestions().get(currentPage - 1).getOptions().getC());
        rbOption4.setText(mQuestionnaire.getQuestions().get(currentPage - 1).getOptions().getD());
        rbOption5.setText(mQuestionnaire.getQuestions().get(currentPage - 1).getOptions().getE());

    }

    /**
     * Sums the answers for pages 1 to size(); answers 2, 3 and 5 give 10.
     */
    private int getTotalScore() {
        int totalScore = 0;
        for (int i = 1; i <= questionsMap.size(); i++) {
            totalScore += questionsMap.get(i);
        }
        return totalScore;
    }

    /**
     * Fetches the questionnaire for questionnaireType and shows page 1 on success.
     */
    private void getData() {
        Observable<Questionnaire> ob = Api.getDefault().getAuditByType(questionnaireType);
        HttpUtil.getInstance().toSubscribe(ob, new ProgressSubscriber<Questionnaire>(this) {
            @Override
            protected void _onNext(Questionnaire questionnaire) {
                Logger.d("Get Questionnaire Successful");

                mQuestionnaire = questionnaire;
                currentPage = 1;
                totalPage = mQuestionnaire.getQuestions().size();
                refreshView();
            }

            @Override
            protected void _onError(ErrorType errorType, String resultCode, String message) {
                Logger.d("Failed");
                Toast toast = Toast.makeText(QuestionnaireActivity.this, message, Toast.LENGTH_SHORT);
                toast.show();
                VdsAgent.showToast((Toast) toast);
                // Without a questionnaire there is nothing to show, so the screen closes with
                // RESULT_CANCELED after the toast.
                setResult(RESULT_CANCELED, getIntent());
                finish();
            }
        }, true, CacheKey.DEFAULT, ActivityLifeCycleEvent.DESTROY, lifecycleSubject, false, true, ResponseType.HAL);
    }

    @Override
    public void onBackPressed() {
        // Past page 1, back steps to the previous question; otherwise, including before loading,
        // it goes through onExit and its confirmation.
        if (totalPage > 0 && currentPage != 1) {
            tvLast.performClick();
        } else {
            ifExit.performClick();
        }
    }
}
