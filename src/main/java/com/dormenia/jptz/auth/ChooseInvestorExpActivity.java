/*
 * Lets a user pick one of six investment-experience options, labelled A to F, and saves the
 * choice. initView shows one of two option layouts depending on the user's apply method. onCheck
 * treats the six check boxes as a single-choice group and stores the picked letter in
 * chooseOption, and onClick sends that letter with saveInvestorOption. On success the init data is
 * reloaded through InitHelper, and the screen finishes when that reload succeeds. A save error is
 * shown as a toast.
 */
package com.dormenia.jptz.auth;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.dormenia.jptz.BaseActivity;
import com.dormenia.jptz.R;
import com.dormenia.jptz.base.ActivityLifeCycleEvent;
import com.dormenia.jptz.bean.HttpResult;
import com.dormenia.jptz.bean.init.Init;
import com.dormenia.jptz.common.enums.CacheKey;
import com.dormenia.jptz.common.enums.ErrorType;
import com.dormenia.jptz.common.enums.ResponseType;
import com.dormenia.jptz.helper.InitHelper;
import com.dormenia.jptz.helper.UserHelper;
import com.dormenia.jptz.http.Api;
import com.dormenia.jptz.http.HttpUtil;
import com.dormenia.jptz.http.ProgressSubscriber;

import rx.Observable;

public class ChooseInvestorExpActivity extends BaseActivity {

    @BindView(R.id.checkbox_one)
    CheckBox checkBoxOne;
    @BindView(R.id.checkbox_two)
    CheckBox checkBoxTwo;
    @BindView(R.id.checkbox_three)
    CheckBox checkBoxThree;
    @BindView(R.id.checkbox_four)
    CheckBox checkBoxFour;
    @BindView(R.id.checkbox_five)
    CheckBox checkBoxFive;
    @BindView(R.id.checkbox_six)
    CheckBox checkBoxSix;
    @BindView(R.id.btn_submit)
    Button btnSubmit;
    @BindView(R.id.ll_profess_investor)
    LinearLayout llProfessInvestor;
    @BindView(R.id.ll_ordinary2profess_investor)
    LinearLayout llOrdinaryProfessInvestor;

    /**
     * Letter of the selected option, A to F; it stays null until onCheck has run.
     */
    private String chooseOption;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_investor_exp);
        ButterKnife.bind(this);

        initView();
    }

    private void initView() {
        // DP shows llProfessInvestor and C2P shows llOrdinaryProfessInvestor; any other value
        // leaves both as the layout sets them.
        if ("DP".equals(UserHelper.getUser().getUserInvestorInfo().getApplyInvestorMethod())) {
            llProfessInvestor.setVisibility(View.VISIBLE);
            llOrdinaryProfessInvestor.setVisibility(View.GONE);
        } else if ("C2P".equals(UserHelper.getUser().getUserInvestorInfo().getApplyInvestorMethod())) {
            llProfessInvestor.setVisibility(View.GONE);
            llOrdinaryProfessInvestor.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void setToolbar() {
        // Hides the divider and styles the toolbar with a white back icon and white title over the
        // bg_button drawable.
        barDivider.setVisibility(View.GONE);
        toolbar.setNavigationIcon(R.drawable.ic_back_white);
        toolbarTitle.setTextColor(ContextCompat.getColor(getApplicationContext(), android.R.color.white));
        toolbarTitle.setText("专业投资者完善投资经历");
        toolbar.setBackgroundResource(R.drawable.bg_button);
    }

    /**
     * The six item rows, not the boxes themselves, are the click targets; each click selects one
     * option.
     */
    @OnClick({R.id.item_one, R.id.item_two, R.id.item_three, R.id.item_four,R.id.item_five,R.id.item_six})
    public void onCheck(View view) {
        // Clearing every box first keeps exactly one checked: for example, tapping item_three
        // after item_one leaves only checkBoxThree checked and sets chooseOption to C.
        resetCheckStatus();
        switch (view.getId()) {
            case R.id.item_one:
                chooseOption="A";
                checkBoxOne.setChecked(true);
                break;

            case R.id.item_two:
                chooseOption="B";
                checkBoxTwo.setChecked(true);
                break;

            case R.id.item_three:
                chooseOption="C";
                checkBoxThree.setChecked(true);
                break;
            case R.id.item_four:
                chooseOption="D";
                checkBoxFour.setChecked(true);
                break;
            case R.id.item_five:
                chooseOption="E";
                checkBoxFive.setChecked(true);
                break;
            case R.id.item_six:
                chooseOption="F";
                checkBoxSix.setChecked(true);
                break;
            default:
                break;
        }
        // Submit becomes usable after any choice; nothing in this class disables it again.
        btnSubmit.setEnabled(true);

    }

    private void resetCheckStatus() {
        checkBoxOne.setChecked(false);
        checkBoxTwo.setChecked(false);
        checkBoxThree.setChecked(false);
        checkBoxFour.setChecked(false);
        checkBoxFive.setChecked(false);
        checkBoxSix.setChecked(false);
    }

    /**
     * Sends the current chooseOption; tapping another row before submitting replaces it.
     */
    @OnClick(R.id.btn_submit)
    public void onClick() {

        Observable<HttpResult<Object>> ob = Api.getDefault().saveInvestorOption(chooseOption);
        HttpUtil.getInstance().toSubscribe(ob, new ProgressSubscriber(this) {
            @Override
            protected void _onNext(Object o) {
                // The save result is not used; success only triggers the init reload.
                getInitData();
            }

            @Override
            protected void _onError(ErrorType errorType, String resultCode, String message) {

                // Shows the server message in a short toast, then passes the toast to
                // VdsAgent.showToast.
                Toast toast = Toast.makeText(ChooseInvestorExpActivity.this, message, Toast.LENGTH_SHORT);
                toast.show();
                VdsAgent.showToast(toast);
            }
        }, false, CacheKey.DEFAULT, ActivityLifeCycleEvent.DESTROY, lifecycleSubject, false, false, ResponseType.TRANDITIONAL);
    }

    /**
     * finish runs only in onSuccess; onFailed is empty, so after a failed reload the screen stays
     * open.
     */
    private void getInitData() {
        InitHelper.getInitInfo(this, false, lifecycleSubject, new InitHelper.OnFinishListener() {
            @Override
            public void onSuccess(Init result) {

                finish();

            }

            @Override
            public void onFailed(ErrorType errorType, String errorMsg) {

            }
        });
    }

    @Override
    protected void showErrorOnTop(String errorMsg) {

    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }
}
