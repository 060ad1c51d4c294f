/*
 * Shows the user's seals as a plain list of names and waits for a tap. Data flows from presenter
 * to view: getSeals leads to setSeals or onError, and verifySignPwd leads to verifySuccess or
 * verifyError. mSeal holds the tapped seal from the tap until useSeal runs, either directly or
 * after a correct password.
 */
package com.mitator.signstandardsdk.ui.activity.web;

import android.content.DialogInterface;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.mitator.signstandardsdk.Base;
import com.mitator.signstandardsdk.base.window.BaseMvpActivity;
import com.mitator.signstandardsdk.http.bean.Seal;
import com.mitator.signstandardsdk.ui.activity.ContractWebviewPanelActivity;
import com.mitator.signstandardsdk.ui.contract.ContractAgentySealContract;
import com.mitator.signstandardsdk.ui.presenter.ContractAgencySealPresenter;
import com.mitator.signstandardsdk.utils.ActivityUtil;
import com.mitator.signstandardsdk.widget.dialog.SignSureDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Organisation signers pick one of their seals (checking the sign password when they have one).
 * The seal becomes the signature image, and the signing panel opens with this screen's extras.
 */
public class ContractAgencySealActivity extends BaseMvpActivity<ContractAgentySealContract.IView, ContractAgentySealContract.IPresenter>
        implements ContractAgentySealContract.IView {
    private ListView mListView;
    /**
     * Starts empty until setSeals replaces it, and its positions must match the adapter rows built
     * from it.
     */
    private List<Seal> mSeals = new ArrayList<>();
    private Seal mSeal;
    private SignSureDialog.Builder mBuilder;

    @Override
    public int getLayoutId() {
        return 0;
    }

    @Override
    protected View createContentView() {
        mListView = new ListView(this);
        return mListView;
    }

    @Override
    protected String setToolbarTitle() {
        return "选择印章";
    }

    @Override
    public ContractAgentySealContract.IPresenter initPresenter() {
        return new ContractAgencySealPresenter();
    }

    @Override
    public void initView() {
        super.initView();
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                mSeal = mSeals.get(position);
                if (Base.isVerifyPwd()) {
                    mBuilder = new SignSureDialog.Builder(ContractAgencySealActivity.this);
                    mBuilder.setTitle("签署密码").setInputEable(true).setMessage("使用印章：" + mSeal.getSealName())
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // The open dialog is handed to the presenter and is dismissed
                                    // only in verifySuccess, so a wrong password leaves it open
                                    // for another try.
                                    mPresenter.verifySignPwd(Base.getUserNo(), mBuilder.getPwdStr(), dialog);
                                }
                            })
                            .setNegativeButton("取消", null)
                            .create().show();
                } else {
                    useSeal();
                }
            }
        });
        // Requests the seals only once the click listener is in place.
        mPresenter.getSeals(Base.getUserNo());
    }

    @Override
    public void setSeals(List<Seal> seals) {
        // The same list backs both the names shown and the tap lookup, so row 2 in the view is
        // mSeals.get(2).
        mSeals = seals;
        List<String> names = new ArrayList<>();
        for (Seal seal : seals) {
            names.add(seal.getSealName());
        }
        mListView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
    }

    @Override
    public void onError() {
        showMsg("获取印章失败，请稍后重试");
    }

    @Override
    public void verifySuccess(DialogInterface dialog) {
        dialog.dismiss();
        useSeal();
    }

    @Override
    public void verifyError() {
        // mBuilder belongs to the dialog that is still open, so the warning appears there.
        mBuilder.setPwdWarning("密码输入错误");
    }

    private void useSeal() {
        // Stores the seal image JSON in Base so the signing panel can use it as the signature.
        Base.setSignatureImage(mSeal.getSealImage());
        // Passes this screen's own Intent extras on unchanged, so the panel gets the same context
        // this screen was opened with.
        ActivityUtil.next(this, ContractWebviewPanelActivity.class, getIntent().getExtras(), true, false);
    }
}
