/*
 * Lists an order's files for batch signing, makes the user read them first, then tracks the
 * signing result on the server. initView loads the list through getFilesAndState(0), whose result
 * is sorted, merged with local read flags and passed to processData, which polls every 3 seconds
 * while the server reports signState 1. Item taps open a preview or the risk-disclosure flow, and
 * RxBus events add object keys to riskSets and otherSets, which become riskState 1 on matching
 * rows. The sign button checks those flags, loads user config into Base, then opens a signature
 * panel tagged "order_files_sign", the tag onSignSuccess listens on to start post-sign polling.
 */
package com.mitator.signstandardsdk.ui.activity.web;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.mitator.signstandardsdk.Base;
import com.mitator.signstandardsdk.R;
import com.mitator.signstandardsdk.base.http.retrofit.HttpDataResutl;
import com.mitator.signstandardsdk.base.view.IBaseLoadingDialogView;
import com.mitator.signstandardsdk.base.window.BaseActivity;
import com.mitator.signstandardsdk.event.OnRecyclerViewClickListener;
import com.mitator.signstandardsdk.http.HttpCallback;
import com.mitator.signstandardsdk.http.HttpMethod;
import com.mitator.signstandardsdk.http.bean.FileInfoEx;
import com.mitator.signstandardsdk.http.bean.OrderInfo;
import com.mitator.signstandardsdk.http.bean.OssRemoteFile;
import com.mitator.signstandardsdk.http.bean.PreviewEntity;
import com.mitator.signstandardsdk.http.bean.RiskReveal;
import com.mitator.signstandardsdk.ui.activity.ContractWebviewPanelActivity;
import com.mitator.signstandardsdk.ui.adapter.OrderFileAdapter;
import com.mitator.signstandardsdk.utils.ActivityUtil;
import com.mitator.signstandardsdk.utils.Utils;
import com.mitator.signstandardsdk.widget.LoadingDialog;
import com.mitator.signstandardsdk.widget.dialog.CustomDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 订单 文件列表签署
 */
public class OrderFilesSignActivity extends BaseActivity implements IBaseLoadingDialogView {

    /**
     * Holds the last dialog built by showDialog; each call replaces it.
     */
    private CustomDialog mDialog;
    private RecyclerView recyclerView;
    private LinearLayout btnHandWrite;
    private TextView btnSign, tvwTips;
    /**
     * Backs the adapter and is changed in place (clear and addAll), so the adapter keeps seeing
     * the same list object.
     */
    private List<FileInfoEx> mList = new ArrayList<>();
    private OrderFileAdapter mAdapter;
    /**
     * Both come from the intent; fileIds goes to getFiles as is and is split on commas when
     * reporting success.
     */
    private String userNo, fileIds;
    /**
     * File ids that sort uses to place fileType > 3 files before or after the rest; either array
     * may be null.
     */
    private String[] topFiles, bottomFiles;
    //已阅读的风险揭示书
    private Set<String> riskSets = new HashSet<>();
    //已阅读的非风险揭示书文件
    private Set<String> otherSets = new HashSet<>();

    /**
     * Unread risk disclosures (fileType 1, state 1, riskState 0) go through readRiskLeveal. In
     * read-all mode, an unsigned non-risk file opens PreviewAllActivity on every unsigned non-risk
     * file. Anything else gets a single preview.
     */
    private OnRecyclerViewClickListener listener = new OnRecyclerViewClickListener() {
        @Override
        public void onItemClick(View view, Object obj, int position) {
            super.onItemClick(view, obj, position);
            FileInfoEx info = (FileInfoEx) obj;
            if (info.getFileType() == 1 && info.getState() == 1 && info.getRiskState() == 0) {
                readRiskLeveal(info);
            } else {
                if (Base.isSignBatchWithNeedReadAllFiles()) {
                    if (info.getState() != 2 && info.getFileType() != 1) {
                        ArrayList<FileInfoEx> files = new ArrayList<>();
                        int index = -1;
                        // Files are matched by the OSS object key parsed from the fileUrl JSON.
                        // Example: mList [risk, A state 1, B state 2, C state 1], tap C, so files
                        // = [A, C] and index = 1.
                        String seleKey = JSON.parseObject(mList.get(position).getFileUrl(), OssRemoteFile.class).getObjectKey();
                        for (FileInfoEx item : mList) {
                            if (item.getFileType() != 1 && item.getState() != 2) {
                                files.add(item);
                                // Only the first matching key sets index, so with duplicate keys
                                // the earliest entry is the one selected.
                                if (index == -1) {
                                    String itemKey = JSON.parseObject(item.getFileUrl(), OssRemoteFile.class).getObjectKey();
                                    if (seleKey.equals(itemKey)) {
                                        index = files.size() - 1;
                                    }
                                }
                            }
                        }

                        Bundle bundle = new Bundle();
                        bundle.putParcelableArrayList("files", files);
                        bundle.putInt("index", index);
                        ActivityUtil.next(OrderFilesSignActivity.this, PreviewAllActivity.class, bundle);
                    } else {
                        previewFile(info);
                    }
                } else {
                    previewFile(info);
                }


            }
        }
    };

    @Override
    protected boolean rxBusRegist() {
        return true;
    }

    @Override
    protected String setToolbarTitle() {
        return "签约文件";
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_order_files_sign;
    }

    @Override
    public void getIntentExtras() {
        // param_user_no is the signer that readRiskLeveal compares against the order's owner.
        super.getIntentExtras();
        userNo = getIntent().getStringExtra("param_user_no");
        fileIds = getIntent().getStringExtra("param_file_id");
        topFiles = getIntent().getStringArrayExtra("param_top_file_id");
        bottomFiles = getIntent().getStringArrayExtra("param_bottom_file_id");
    }

    @Override
    public void initView() {
        super.initView();
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        tvwTips = (TextView) findViewById(R.id.tvwTips);
        btnHandWrite = (LinearLayout) findViewById(R.id.btnHandWrite);
        btnSign = (TextView) findViewById(R.id.btnSign);
        Utils.setBtnDrawable(btnSign, this);
        mAdapter = new OrderFileAdapter(this, mList);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(mAdapter);
        mAdapter.setListener(listener);
        btnSign.setOnClickListener(new SignListener());
        // callType 0 marks the first load: only this call passes the activity to getFiles, and
        // only its failures end the activity.
        getFilesAndState(0);
    }

    //签名
    class SignListener implements View.OnClickListener {

        /**
         * fileCount stops at 1 because of the break; it only records whether some file still
         * blocks signing. In read-all mode any file with state 1 and riskState 0 blocks signing;
         * otherwise only risk disclosures do.
         */
        @Override
        @Instrumented
        public void onClick(View view) {
            VdsAgent.onClick(this, view);
            if (mList != null && mList.size() != 0) {
                int fileCount = 0;
                for (FileInfoEx item : mList) {
                    if (item.getState() == 1 && item.getRiskState() == 0) {
                        if (item.getFileType() == 1 || Base.isSignBatchWithNeedReadAllFiles()) {
                            fileCount++;
                            break;
                        }
                    }
                }

                if (fileCount > 0) {
                    showMsg(Base.isSignBatchWithNeedReadAllFiles() ?"请先阅读完所有文件内容":"请先确认风险揭示书内容");
                } else {
                    // Base gets userNo, org flag, password presence and signature image before
                    // toPanelActivity, which reads isIsOrg to pick the panel.
                    HttpMethod.getUserConifg(OrderFilesSignActivity.this, userNo, new HttpCallback() {
                        @Override
                        public void onNext(Object o) {
                            HashMap map = (HashMap) o;
                            String signPassword = (String) map.get("signPassword");
                            Base.setUserNo(userNo);
                            Base.setIsOrg((Boolean) map.get("isOrg"));
                            Base.existPwd(!TextUtils.isEmpty(signPassword));
                            Base.setSignatureImage((String) map.get("signatureImage"));
                            toPanelActivity();
                        }
                    });
                }
            } else {
                showMsg("没有待签署文件");
            }
        }
    }

    /**
     * Only index 0 acts. It refetches with callType 2, so processData treats the result as
     * post-sign and reports success or failure.
     */
    @Subscribe(tags = {
            @Tag("order_files_sign")
    })
    public void onSignSuccess(Integer index) {
        if (index == 0) {
            showLoadingDialog("正在签署");
            getFilesAndState(2);
        }
    }

    //文件阅读完成
    @Subscribe(tags = {
            @Tag("order_file_readed")
    })
    public void onFileReaded(FileInfoEx file) {
        String key = JSON.parseObject(file.getFileUrl(),OssRemoteFile.class).getObjectKey();
        otherSets.add(key);
    }

    //订单文件阅读完成
    @Subscribe(tags = {
            @Tag("order_file_readed_complate")
    })
    public void onExitReaded(Integer index) {
        refreshOtherFileState();
        updListState();
    }

    //风险揭示书已读
    @Subscribe(tags = {
            @Tag("risk_investor_read")
    })
    public void onReadRiskLeveal(RiskReveal riskReveal) {
        String key = JSON.parseObject(riskReveal.getMaterialValue(), OssRemoteFile.class).getObjectKey();
        riskSets.add(key);
        refreshRiskState();
        updListState();
    }

    //刷新非风险揭示书阅读状态
    private void refreshOtherFileState() {
        if (!Base.isSignBatchWithNeedReadAllFiles() || mList == null || mList.size() == 0) {
            return;
        }
        for (FileInfoEx info : mList) {
            if (info.getFileType() != 1) {
                String key = JSON.parseObject(info.getFileUrl(), OssRemoteFile.class).getObjectKey();
                if (otherSets.contains(key)) {
                    info.setRiskState(1);//阅读完成了
                }
            }
        }
    }

    //刷新风险揭示书 状态
    private void refreshRiskState() {
        if (mList == null || mList.size() == 0) {
            return;
        }
        for (FileInfoEx info : mList) {
            if (info.getFileType() == 1) {
                String key = JSON.parseObject(info.getFileUrl(), OssRemoteFile.class).getObjectKey();
                if (riskSets.contains(key)) {
                    info.setRiskState(1);//阅读完成了
                }
            }
        }
    }

    /**
     * A full refresh, since one event can flip several rows.
     */
    private void updListState() {
        mAdapter.notifyDataSetChanged();
    }

    //风险揭示书阅读
    private void readRiskLeveal(FileInfoEx fileInfoEx) {
        OssRemoteFile ossFileRemoteInfo = JSON.parseObject(fileInfoEx.getFileUrl(), OssRemoteFile.class);
        HttpMethod.getOrderInfo(OrderFilesSignActivity.this, Base.orderNo, new HttpCallback() {
            @Override
            public void onNext(Object combinedOrder) {
                if (combinedOrder != null) {
                    List<OrderInfo> orderInfoList = (List<OrderInfo>) combinedOrder;
                    RiskReveal riskReveal = null;
                    if (null != orderInfoList && orderInfoList.size() > 0) {
                        if (!orderInfoList.get(0).getUserNo().equals(userNo)) {
                            Base.callBackListener.onError(-1, "签署UserNo与创建订单UserNo不一致");
                            finish();
                            return;
                        }
                        List<RiskReveal> risks = orderInfoList.get(0).getRisks();
                        if (null != risks && risks.size() > 0) {
                            for (int i = 0; i < risks.size(); i++) {
                                OssRemoteFile file = JSON.parseObject(risks.get(i).getMaterialValue(), OssRemoteFile.class);
                                if (file.getObjectKey().equals(ossFileRemoteInfo.getObjectKey())) {
                                    riskReveal = risks.get(i);
                                    break;
                                }
                            }
                        }
                    }
                    if (null == riskReveal) {
                        Base.callBackListener.onError(-1, "未查询到该文件，请稍后重试");
                        finish();
                    } else {
                        Bundle bundle = new Bundle();
                        bundle.putString("url", JSON.parseObject(riskReveal.getMaterialValue(),OssRemoteFile.class).getUrl());
                        bundle.putString("title", fileInfoEx.getFileName());
                        bundle.putString("btnTxt","进入投资者声明确认");
                        // type 1 and the RiskReveal parcel go to PreviewActivity; plain previews
                        // in previewFile send neither.
                        bundle.putInt("type", 1);
                        bundle.putParcelable("data", riskReveal);
                        ActivityUtil.next(OrderFilesSignActivity.this, PreviewActivity.class, bundle);
                    }
                }
            }
        });
    }

    /**
     * Asks the server for a viewable URL for the file's bucket and key. An empty URL shows a
     * toast, and a null response is ignored.
     */
    private void previewFile(FileInfoEx fileInfoEx) {
        OssRemoteFile file = JSON.parseObject(fileInfoEx.getFileUrl(), OssRemoteFile.class);
        HttpMethod.getFileUrl(this, file.getBucketName(), file.getObjectKey(), new HttpCallback() {

            @Override
            public void onNext(Object o) {
                if (o != null) {
                    PreviewEntity entity = (PreviewEntity) o;
                    if (entity != null && !TextUtils.isEmpty(entity.getUrl())) {
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("url", entity.getUrl());
                        bundle.putSerializable("title", fileInfoEx.getFileName());
                        ActivityUtil.next(OrderFilesSignActivity.this, PreviewActivity.class, bundle);
                    } else {
                        showMsg("查询浏览url失败");
                    }
                }
            }
        });
    }

    /**
     * 获取文件列表及签署状态
     * @param callType 0：首次进入，1：首次进入后轮询，2：签署后刷新
     */
    private void getFilesAndState(int callType) {
        HttpMethod.getFiles(callType == 0 ? OrderFilesSignActivity.this : null, Base.orderNo, fileIds, new HttpCallback() {
            @Override
            public void onNext(Object o) {
                if (o != null) {
                    HttpDataResutl<HashMap<String, Integer>, FileInfoEx> dataResutl = (HttpDataResutl) o;
                    if (dataResutl.getList() == null || dataResutl.getList().size() == 0) {
                        if (callType == 0) {
                            Base.callBackListener.onError(-1, "未获取到待签署文件");
                            finish();
                        }
                    } else {
                        // signState in the bean map carries the order-level status that
                        // processData acts on (1 signing, 2 failed).
                        setFilesAndState(dataResutl.getList(), dataResutl.getBean().get("signState"), callType);
                    }
                } else {
                    if (callType == 0) {
                        Base.callBackListener.onError(-1, "未获取到待签署文件");
                        finish();
                    }
                }
            }

            @Override
            public void onError(String error) {
                super.onError(error);
                if (callType == 0) {
                    Base.callBackListener.onError(1, error);
                    finish();
                }
            }
        });
    }

    /**
     * 设置文件列表及签署状态
     */
    private void setFilesAndState(List<FileInfoEx> dataList, final int state, final int callType) {
        mList.clear();
        mList.addAll(sort(dataList));
        refreshRiskState();
        refreshOtherFileState();
        updListState();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                processData(state, callType);
            }
        }, 500);
    }

    /**
     * Output order: fileType > 3 files listed in topFiles (in topFiles order), then every file
     * with fileType < 4 (in server order), then those listed in bottomFiles. Example: [X type 2, Y
     * type 4 id "a", Z type 5 id "b"], topFiles ["b"], no bottomFiles, gives [Z, X]. Y is dropped,
     * and an id listed in both arrays is added twice.
     */
    private List<FileInfoEx> sort(List<FileInfoEx> dataList) {
        List<FileInfoEx> files = new ArrayList<>();
        if (dataList == null || dataList.size() == 0) {
            return files;
        }
        if (topFiles != null && topFiles.length > 0) {
            for (String id : topFiles) {
                for (FileInfoEx item : dataList) {
                    if (item.getFileType() > 3) {
                        if (id.equals(item.getFileId())) {
                            files.add(item);
                        }
                    }
                }
            }
        }
        for (FileInfoEx item : dataList) {
            if (item.getFileType() < 4) {
                files.add(item);
            }
        }
        if (bottomFiles != null && bottomFiles.length > 0) {
            for (String id : bottomFiles) {
                for (FileInfoEx item : dataList) {
                    if (item.getFileType() > 3) {
                        if (id.equals(item.getFileId())) {
                            files.add(item);
                        }
                    }
                }
            }
        }
        return files;
    }

    /**
     * 数据处理
     * @param state 1：签署中，2：签署失败
     * @param sourceSign 0：首次进入，1：首次进入后轮询，2：签署后刷新
     */
    private void processData(final int state, final int sourceSign) {
        // isComplate also restyles the tip and hides the hand-write area, so this call changes the
        // UI even when polling continues.
        final boolean isComplate = isComplate();

        //仍在签署中，稍后再次查询
        if ((sourceSign != 2 && state == 1) || (sourceSign == 2 && !isComplate && state == 1)) {
            showLoadingDialog("正在签署");
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!isFinishing()) {
                        getFilesAndState(sourceSign == 0 ? 1 : 2);
                    }
                }
            }, 3000);
        } else {
            //签署完成,或，异常
            loadingDialogDismiss();
            // A list that is already complete on first entry stays on screen under the "signed"
            // header, and no success callback is sent.
            if (isComplate) {//签署完成
                if (sourceSign != 0) {
                    //非首次进入，需要返回签署成功
                    Base.callBackListener.onSignBatchSuccess(userNo, Base.orderNo, fileIds.split(","));
                    finish();
                }
            } else if (state == 2 && sourceSign != 0) {//异常
                showFailedDialog();
            }
        }
    }

    /**
     * Complete means no file has state 1; an empty list counts as not complete. Once the tip and
     * button area are restyled here, nothing in this activity sets them back.
     */
    private boolean isComplate() {
        if (mList == null || mList.size() == 0) {
            return false;
        }
        boolean isComplate = true;
        //判断是否签署完成
        for (FileInfoEx infoEx : mList) {
            if (infoEx.getState() == 1) {
                isComplate = false;
                break;
            }
        }
        if (isComplate) {
            tvwTips.setTextColor(getResources().getColor(R.color.color_signed));
            tvwTips.setBackgroundColor(getResources().getColor(R.color.color_signed_bg));
            tvwTips.setText("您已签署以下文件：");
            btnHandWrite.setVisibility(View.GONE);
        }
        return isComplate;
    }

    /**
     * The rxbug_tag value matches the tag onSignSuccess subscribes to. Organisations go to
     * ContractAgencySealActivity and everyone else to ContractWebviewPanelActivity.
     */
    private void toPanelActivity() {
        Bundle bundle = new Bundle();
        bundle.putString("rxbug_tag", "order_files_sign");
        bundle.putString("title", "文件批量签署");
        bundle.putString("content", "尊敬的投资者，请确认您已阅读所有文件，并提交此次签署。");
        bundle.putBoolean("financial", false);
        bundle.putString("param_file_id", fileIds);
        bundle.putString("param_user_no", userNo);
        Class clzz = Base.isIsOrg() ? ContractAgencySealActivity.class : ContractWebviewPanelActivity.class;
        ActivityUtil.next(this, clzz, bundle, false);
    }

    /**
     * Repeats the isComplate scan without its UI side effects. An empty list counts as complete
     * here, so back exits without asking.
     */
    @Override
    public void backClick() {
        boolean isComplate = true;
        for (FileInfoEx infoEx : mList) {
            if (infoEx.getState() == 1) {
                isComplate = false;
                break;
            }
        }
        if (isComplate) {
            Base.callBackListener.onBack();
            finish();
        } else {
            showBackDialog("文件");
        }
    }

    /**
     * Lists files with state 1. Every fileType 4 file is listed, but of the other types only the
     * first one is. Example: [A type 1, B type 2, C type 4], all state 1, gives "A\nC". trim drops
     * the trailing newline.
     */
    private void showFailedDialog() {
        StringBuffer sb = new StringBuffer();
        boolean isExisOrderFile = false;
        for (FileInfoEx item : mList) {
            if (item.getState() == 1) {
                if (item.getFileType() != 4) {
                    if (!isExisOrderFile) {
                        isExisOrderFile = true;
                    } else {
                        continue;
                    }
                }
                sb.append(item.getFileName());
                sb.append("\n");
            }
        }
        String msg = String.format("以下文件签署失败：\n%1$s", sb.toString().trim());
        // "继续签署" only closes the dialog. "退出签署" reports error code 4 and finishes.
        showDialog(msg, "继续签署", new DialogInterface.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(DialogInterface dialog, int which) {
                VdsAgent.onClick(this, dialog, which);
                dialog.dismiss();
            }
        }, "退出签署", new DialogInterface.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(DialogInterface dialog, int which) {
                VdsAgent.onClick(this, dialog, which);
                dialog.dismiss();
                Base.callBackListener.onError(4, "批量签署异常结束");
                finish();
            }
        }, false);
    }

    /**
     * Unlike backClick there is no confirmation: the base handles back first, then onBack is
     * reported.
     */
    @Override
    public void onBackPressedSupport() {
        super.onBackPressedSupport();
        Base.callBackListener.onBack();
    }

    @Override
    public void showMsg(String msg) {
        showToastMsg(msg);
    }

    /**
     * One LoadingDialog is created lazily and reused. Its text is updated even while it is
     * showing, and nothing happens once the activity is finishing, so a late poll cannot show a
     * window on a closing activity.
     */
    @Override
    public void showLoadingDialog(String msg) {
        if (!isFinishing()) {
            if (mLoadingDialog == null) {
                mLoadingDialog = new LoadingDialog(this);
            }
            mLoadingDialog.setText(msg);
            mLoadingDialog.setCancelable(false);
            if (!mLoadingDialog.isShowing()) {
                mLoadingDialog.show();
                VdsAgent.showDialog((Dialog) mLoadingDialog);
            }
        }
    }

    @Override
    public void loadingDialogDismiss() {
        hideWaitDialog();
    }


    /**
     * type fills the placeholder in contract_back_dialog_tips. Confirming reports onBack and
     * finishes; cancel only dismisses.
     */
    private void showBackDialog(String type) {
        String msg = getString(R.string.contract_back_dialog_tips, type);
        showDialog(msg, "确认", new DialogInterface.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(DialogInterface dialog, int which) {
                VdsAgent.onClick(this, dialog, which);
                dialog.dismiss();
                Base.callBackListener.onBack();
                finish();
            }
        }, "取消", new DialogInterface.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(DialogInterface dialog, int which) {
                VdsAgent.onClick(this, dialog, which);
                dialog.dismiss();
            }
        }, false);
    }

    /**
     * Skipped while finishing. The callers pass cancelable false, so the two buttons are the only
     * way to close these dialogs.
     */
    private void showDialog(String msg, String positiveText, DialogInterface.OnClickListener positiveListener, String negativeText, DialogInterface.OnClickListener negativeListener, boolean cancelable) {
        if (!isFinishing()) {
            CustomDialog.Builder builder = new CustomDialog.Builder(this);
            builder.setTitle("温馨提示");
            builder.setMessage(msg);
            builder.setPositiveButton(positiveText, positiveListener);
            builder.setNegativeButton(negativeText, negativeListener);
            mDialog = builder.create();
            mDialog.setCanceledOnTouchOutside(cancelable);
            mDialog.setCancelable(cancelable);
            mDialog.show();
            VdsAgent.showDialog((Dialog) mDialog);
        }
    }
}
