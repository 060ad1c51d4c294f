/*
 * Runs the signing flow that upgrades an ordinary investor to a professional one. onCreate sets up
 * the signing engine and its listener, and a tap on the sign view starts signPrepare, which sends
 * a prepare request. A successful reply goes to ttdSign, which saves the first attachment's fileId
 * and opens signing for it. When the engine calls signFileSuccess, signOver reads the application
 * saved in Hawk under "investor_apply_info", adds that fileId and submits it. The fileId field is
 * shared state: ttdSign writes it and signOver reads it, so the submit depends on a prepare reply
 * having arrived first.
 */
package com.dormenia.jptz.investors;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.dormenia.jptz.BaseActivity;
import com.dormenia.jptz.R;
import com.dormenia.jptz.base.ActivityLifeCycleEvent;
import com.dormenia.jptz.bean.HttpResult;
import com.dormenia.jptz.bean.investor.InvestorApplyInfo;
import com.dormenia.jptz.bean.investor.InvestorApplyPrepareBody;
import com.dormenia.jptz.bean.investor.InvestorApplyPrepareResponse;
import com.dormenia.jptz.common.enums.CacheKey;
import com.dormenia.jptz.common.enums.ErrorType;
import com.dormenia.jptz.common.enums.ResponseType;
import com.dormenia.jptz.helper.UserHelper;
import com.dormenia.jptz.http.Api;
import com.dormenia.jptz.http.HttpUtil;
import com.dormenia.jptz.http.ProgressSubscriber;
import com.orhanobut.hawk.Hawk;
import com.mitator.signstandardsdk.PanelSignModel;
import com.mitator.signstandardsdk.TtdSignEngine;
import com.mitator.signstandardsdk.http.bean.FileInfo;
import com.mitator.signstandardsdk.http.bean.ResultInfo;
import com.mitator.signstandardsdk.http.bean.TtdStyle;
import com.mitator.signstandardsdk.ui.listener.CallBackListener;
import com.mitator.signstandardsdk.utils.ToastUtil;

import java.util.List;

import rx.Observable;

/**
 * 普通投资者转专业投资者表单
 */

public class OrdinaryToProfessionalTableActivity extends BaseActivity {


    /**
     * Stays null until ttdSign runs, and each later prepare reply overwrites it; signOver sends
     * whatever value it holds.
     */
    private String fileId;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ordinary_to_professional_table);
        ButterKnife.bind(this);
        // The listener is registered here, before any tap can reach ttdSign, so the signing
        // results for this screen come back to the callbacks below.
        initSdk();
    }

    /**
     * 初始化电签sdk
     */
    private void initSdk() {
        // Of these callbacks, only signFileSuccess moves the flow forward, by calling signOver.
        // The others only log or show a toast.
        TtdSignEngine.init("YOUR_TTD_APP_KEY", false, new CallBackListener() {

            /**
             * @param signStatus 签署状态
             * @param orderStatus 当前状态值
             * @param resultInfoList 当前签署成功之后的文件列表
             */
            @Override
            public void signSuccess(int signStatus, int orderStatus, List<ResultInfo> resultInfoList) {

                // Each listed status code only chooses a log line. Any other value logs nothing
                // here and still reaches the file loop and the toast.
                switch (signStatus) {
                    case 10003:
                        Log.d("ttd","投资者合同签署成功后当前的订单状态:"+orderStatus);
                        break;
                    case 10022:
                        Log.d("ttd","投资者风险揭示书签署成功后当前的订单状态:"+orderStatus);
                        break;
                    case 10024:
                        Log.d("ttd","理财师风险揭示书签署成功后当前的订单状态:"+orderStatus);
                        break;
                    case 11001:
                        Log.d("ttd","投资者补充协议签署成功后当前的订单状态:"+orderStatus);

                        break;

                }

                //如果签署多份文件，返回文件list
                for (ResultInfo resultInfo : resultInfoList) {
                    //获取签署的文件下载链接
                    Log.d("ttd","签署成功的文件:"+resultInfo.getUrl());
                }
                // This toast only reports the signing step. The application itself is sent only
                // from signFileSuccess.
                ToastUtil.showShort(OrdinaryToProfessionalTableActivity.this, "签署成功");

            }

            @Override
            public void signFileSuccess(FileInfo fileInfo) {
                //签署成功返回的fileId
                Log.d("ttd","文件签署成功:  fileId:"+fileInfo.getFileId());
                Log.d("ttd","investorState:"+fileInfo.getInvestorState());
                Log.d("ttd","manageState:"+fileInfo.getManageState());
                Log.d("ttd","plannerState:"+fileInfo.getPlannerState());
                // Submits using the fileId field set in ttdSign, not fileInfo.getFileId().
                signOver();
            }

            @Override
            public void onSignBatchSuccess(String clientBatchOrder, @Nullable String batchOrder, @Nullable String... errInfo) {

            }

            /**
             * 订单状态不匹配
             * @param orderStatus  订单状态
             * @param resultInfoList 文件列表
             */
            @Override
            public void orderStatusNoMatch(int orderStatus, List<ResultInfo> resultInfoList) {
                Log.d("ttd","订单状态不匹配 妥妥递后端当前的订单状态:"+orderStatus);
                // A null or empty list skips the loop, so only the status line is logged.
                if(resultInfoList!=null&&resultInfoList.size()>0) {
                    for (ResultInfo resultInfo : resultInfoList) {
                        Log.d("ttd","当前状态成功签署的文件:"+resultInfo.getUrl());
                    }
                }
            }

            @Override
            public void onError(int code, String msg) {
                Log.d("ttd","签署发生错误退出  错误码:"+code+"  错误信息:"+msg);
                // fileId is left as it was. Tapping sign again sends a new prepare request, and
                // its reply replaces fileId.
                ToastUtil.showShort(OrdinaryToProfessionalTableActivity.this, "系统异常，请重新电签。");
            }

            @Override
            public void onBack() {
                Log.d("ttd","退出");
                ToastUtil.showShort(OrdinaryToProfessionalTableActivity.this, "退出");
            }

            @Override
            public void previewEnd() {
                Log.d("ttd","previewEnd");
            }
        });

        // Sets the signing screen's button colours for the enabled and disabled states.
        TtdStyle ttdStyle = new TtdStyle();
        ttdStyle.setBtnBgColorEnable("#3388FF");
        ttdStyle.setBtnBgColorDisable("#DAE6FE");
        TtdSignEngine.setStyle(ttdStyle);

        TtdSignEngine.setPanelSignModel(PanelSignModel.HAND);
        TtdSignEngine.setCheckContractAllLoad(true);
        TtdSignEngine.setPanelOnfiguration(0);
    }

    @Override
    protected void setToolbar() {
        setToolbarTitle(getString(R.string.ordinary_to_professional_table_title));
    }

    /**
     * Left empty; this screen reports errors as toasts in its subscribers.
     */
    @Override
    protected void showErrorOnTop(String errorMsg) {

    }

    @OnClick(R.id.sign)
    public void onClick() {
        // Each tap starts again from the prepare request, not from the previous reply.
        signPrepare();
    }

    /**
     * 签署之后回传数据
     */
    private void signOver() {
        // Needs an InvestorApplyInfo saved earlier under this key. With no entry, Hawk.get returns
        // null and the next line throws a NullPointerException.
        InvestorApplyInfo investorApplyInfo = Hawk.get("investor_apply_info");
        investorApplyInfo.setFileId(fileId);
        Observable<HttpResult<Object>> ob=
                Api.getDefault().investorApply(investorApplyInfo);
        // Passes the same subscription options as signPrepare.
        HttpUtil.getInstance().toSubscribe(ob, new ProgressSubscriber<Object>(OrdinaryToProfessionalTableActivity.this) {
            @Override
            protected void _onNext(Object o) {

                Toast toast=Toast.makeText(OrdinaryToProfessionalTableActivity.this,"签署成功",Toast.LENGTH_SHORT);
                toast.show();
                VdsAgent.showToast(toast);
                // Both saved entries are deleted only after a successful submit, so a failed
                // submit leaves them for another try. ProfessionalInvestorsActivity writes
                // investorExperience.
                Hawk.delete("investorExperience");
                Hawk.delete("investor_apply_info");
                // This activity is not finished, so it stays on the back stack under the result
                // screen.
                startActivity(new Intent(OrdinaryToProfessionalTableActivity.this,InvestorApplyResultActivity.class));

            }

            @Override
            protected void _onError(ErrorType errorType, String resultCode, String message) {
                // Shows a fixed string resource, unlike signPrepare, which shows the server's
                // message.
                Toast toast=Toast.makeText(OrdinaryToProfessionalTableActivity.this,getString(R.string.submit_failure),Toast.LENGTH_SHORT);
                toast.show();
                VdsAgent.showToast(toast);

            }
        }, true, CacheKey.DEFAULT, ActivityLifeCycleEvent.DESTROY, lifecycleSubject, false,false, ResponseType.TRANDITIONAL);

    }

    /**
     * 投资者签署单子准备
     */
    private void signPrepare() {
        InvestorApplyPrepareBody investorApplyPrepareBody=new InvestorApplyPrepareBody();
        // The user's customer id is sent as a String, built with String.valueOf.
        investorApplyPrepareBody.setCustomerId(String.valueOf(UserHelper.getUser().getCustomerId()));
        investorApplyPrepareBody.setApplyInvestorType(20);
        Observable<HttpResult<InvestorApplyPrepareResponse>> ob=
                Api.getDefault().investorTypeApplyPrepare(investorApplyPrepareBody);
        HttpUtil.getInstance().toSubscribe(ob, new ProgressSubscriber<InvestorApplyPrepareResponse>(OrdinaryToProfessionalTableActivity.this) {
            @Override
            protected void _onNext(InvestorApplyPrepareResponse investorApplyPrepareResponse) {

                ttdSign(investorApplyPrepareResponse);
            }

            @Override
            protected void _onError(ErrorType errorType, String resultCode, String message) {
                // The server's message is shown as it arrives.
                Toast toast=Toast.makeText(OrdinaryToProfessionalTableActivity.this,message,Toast.LENGTH_SHORT);
                toast.show();
                VdsAgent.showToast(toast);
            }
        }, true, CacheKey.DEFAULT, ActivityLifeCycleEvent.DESTROY, lifecycleSubject, false,false,ResponseType.TRANDITIONAL);
    }

    /**
     * 开始签署
     */
    private void ttdSign(InvestorApplyPrepareResponse investorApplyPrepareResponse) {

        // Only the first attachment is used. An empty attachment list makes get(0) throw an
        // IndexOutOfBoundsException. The id is kept in the field so that signOver can send it
        // after signing ends.
        fileId = investorApplyPrepareResponse.getAttachments().get(0).getFileId();

        // The userNo comes from the same prepare response, so the file and the signer match.
        TtdSignEngine.signFileForInvestor(this, fileId, investorApplyPrepareResponse.getUserNo());
    }

}
