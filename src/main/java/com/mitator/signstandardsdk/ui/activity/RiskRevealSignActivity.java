/*
 * Shows a fund risk disclosure as rows the user slides through, then either opens a signing screen
 * or, in view-only mode, reports that the disclosure was read. Intent extras supply the disclosure
 * and the mode, and initData parses its JSON content into RiskLineEntity rows for SlideAdapter.
 * RxBus events drive the rest: SlideSuccessEvent enables the confirm button, DragComplateEvent
 * scrolls the next row into view, the "risk_investor_sign" tag delivers the signed order, and
 * FinishAcitivtyEvent closes the screen. After signing, the order's risk items decide whether the
 * host callback gets a success result or BlankActivity is opened.
 */
package com.mitator.signstandardsdk.ui.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.view.MotionEventCompat;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.mitator.signstandardsdk.Base;
import com.mitator.signstandardsdk.R;
import com.mitator.signstandardsdk.base.window.BaseMvpActivity;
import com.mitator.signstandardsdk.event.DragComplateEvent;
import com.mitator.signstandardsdk.event.FinishAcitivtyEvent;
import com.mitator.signstandardsdk.event.SlideSuccessEvent;
import com.mitator.signstandardsdk.http.bean.OrderInfo;
import com.mitator.signstandardsdk.http.bean.ResultInfo;
import com.mitator.signstandardsdk.http.bean.RevealBookListEntity;
import com.mitator.signstandardsdk.http.bean.RiskLineEntity;
import com.mitator.signstandardsdk.http.bean.RiskReveal;
import com.mitator.signstandardsdk.ui.activity.web.ContractAgencySealActivity;
import com.mitator.signstandardsdk.ui.adapter.SlideAdapter;
import com.mitator.signstandardsdk.ui.contract.RiskRevealSignContract;
import com.mitator.signstandardsdk.ui.presenter.RiskRevealSignPersenter;
import com.mitator.signstandardsdk.utils.ActivityUtil;
import com.mitator.signstandardsdk.utils.ToastUtil;
import com.mitator.signstandardsdk.utils.Utils;
import com.mitator.signstandardsdk.widget.dialog.CustomDialog;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

public class RiskRevealSignActivity extends BaseMvpActivity<RiskRevealSignContract.IView,
        RiskRevealSignContract.IPresenter> implements RiskRevealSignContract.IView {


    TextView mBtnSure;
    RecyclerView mRecyclerView;
    LinearLayout BtnHandWrite;
    /**
     * Footer tip below the list; its on-screen position decides whether dragging a row should
     * scroll the page.
     */
    TextView mTvTips;
    NestedScrollView scrollView;

    private SlideAdapter mSlideAdapter;

    /**
     * Raw text of each parsed section, kept in content order.
     */
    List<String> mTextList = new ArrayList<>();
    private RiskReveal riskReveal;
    /**
     * Row models shared with SlideAdapter; the adapter and this list hold the same objects.
     */
    private List<RiskLineEntity> mList = new ArrayList<>();
    /**
     * Any value other than 1 is handled as signing mode by the click and back handlers.
     */
    private int type = 0; //0:签署 1:仅查看



    @Override
    public void getIntentExtras() {
        super.getIntentExtras();
        // The extra may be missing, so initData checks riskReveal for null before using it.
        riskReveal = (RiskReveal)getIntent().getParcelableExtra("risk_reveal");
        type = getIntent().getIntExtra("type",0);
    }

    @Override
    public RiskRevealSignContract.IPresenter initPresenter() {
        return new RiskRevealSignPersenter();
    }

    @Override
    protected String setToolbarTitle() {
        return "基金风险揭示书";
    }

    @Override
    public void initView() {
        super.initView();
        mBtnSure = (TextView) findViewById(R.id.BtnSure);
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        BtnHandWrite = (LinearLayout) findViewById(R.id.BtnHandWrite);
        mTvTips = (TextView) findViewById(R.id.TvTips);
        scrollView = (NestedScrollView) findViewById(R.id.scrollView);
        Utils.setBtnDrawable(mBtnSure, this);
        mBtnSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // View-only mode posts the disclosure under the "risk_investor_read" tag, then a
                // FinishAcitivtyEvent that this activity's own subscriber also receives, so the
                // screen closes.
                if (type == 1) {
                    RxBus.get().post("risk_investor_read",riskReveal);
                    RxBus.get().post(new FinishAcitivtyEvent());
                }else{
                    toPanelActivity();
                }
            }
        });
    }

    @Override
    public void initData() {
        super.initData();
        // Without content only a toast is shown: no rows are built and no adapter is set.
        if(riskReveal!=null && !TextUtils.isEmpty(riskReveal.getContent())) {
            showDialog();
            converTxtList();
            setFootTips();
        }else{
            showToastMsg("内容不存在");
        }
    }

    @Override
    public void backClick() {
        // View-only closes at once, while signing mode asks first because confirming notifies the
        // host through onBack.
        if (type == 1) {
            finish();
        } else {
            showBackDialog("风险揭示书");
        }
    }

    @Override
    public void onBackPressedSupport() {

        if (type == 1) {
            finish();
        } else {
            showBackDialog("风险揭示书");
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_risk_reveal_sign;
    }


    private void showDialog() {
        CustomDialog showDialog = new CustomDialog.Builder(this)
                .setTitle("提示")
                .setMessage(Html.fromHtml(getString(R.string.contract_tips)))
                .setPositiveButton("进行确认", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .create();
        showDialog.show();
    }

    @Override
    protected boolean rxBusRegist() {
        return true;
    }

    /**
     * Any screen posting this shared event closes this one as well.
     */
    @Subscribe
    public void finishActivity(FinishAcitivtyEvent finishAcitivtyEvent) {
        finish();
    }

    /**
     * The signing screen posts its result under the tag that toPanelActivity passes as
     * "rxbug_tag".
     */
    @Subscribe(tags = {@Tag("risk_investor_sign")})
    public void signResult(OrderInfo orderInfo) {
        signRiskRevealSuccess(orderInfo);
    }

    /**
     * Encodes the indicator image as PNG at full quality; Base64.DEFAULT inserts line breaks into
     * the output.
     */
    private String getBitmapStrBase64() {
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.indicator_img,null);
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, bos);
        String b64Img= Base64.encodeToString(bos.toByteArray(), Base64.DEFAULT);
        return b64Img;
    }

    @Override
    public void signRiskRevealSuccess(OrderInfo orderInfo) {
        // -1 marks a missing order, so a null orderInfo, or an order whose state is -1, ends at
        // the error toast.
        int orderState = -1;
        List<ResultInfo> resultInfoList = new ArrayList<>();
        if (orderInfo != null) {
            orderState = orderInfo.getState();
        }
        if (orderState !=-1) {
            boolean isAllSign = true;
            // The loop stops at the first risk whose investor state is not 1. For states 1, 1, 0,
            // two results are built and then dropped, and BlankActivity opens. An empty risk list
            // leaves isAllSign true, so signSuccess receives an empty list.
            for (int i = 0; i < orderInfo.getRisks().size(); i++) {
                if (orderInfo.getRisks().get(i).getInvestorState() != 1) {
                    isAllSign = false;
                    break;
                } else {
                    // Each risk's material value is a JSON string turned into a ResultInfo, then
                    // given that risk's file URL and version.
                    ResultInfo json = ResultInfo.strJsonToBan(orderInfo.getRisks().get(i).getMaterialValue());
                    json.setUrl(orderInfo.getRisks().get(i).getFileUrl());
                    json.setVersion(orderInfo.getRisks().get(i).getVersion());
                    resultInfoList.add(json);
                }
            }
            if (isAllSign) {
                Base.callBackListener.signSuccess(10022, orderState, resultInfoList);
            } else {
                // The state is stored globally so the screen started next can read it.
                Base.userOrderStatus = orderState;
                startActivity(new Intent(this, BlankActivity.class));
            }
            // Posted in both branches, after BlankActivity is started, so this and every other
            // subscribed screen close once the result is handled.
            RxBus.get().post(new FinishAcitivtyEvent());
        } else {
            ToastUtil.showShort(this, "数据出错,请重试");
        }
    }

    //将json转成对象 加入list
    private void converTxtList() {
        // The content must be a JSON array; it is serialized again so fastjson can map each
        // element to RevealBookListEntity.
        JSONArray jsarr = JSON.parseArray(riskReveal.getContent());
        //解析数据按照固定属性放入对象中
        List<RevealBookListEntity> mRevealBookList = JSONObject.parseArray(jsarr.toJSONString(), RevealBookListEntity.class);
        if (mRevealBookList != null && mRevealBookList.size() > 0) {
            for (RevealBookListEntity entity : mRevealBookList) {
                mTextList.add(entity.getContent());
                //初始化文本数据
                RiskLineEntity item = new RiskLineEntity();
                // Every row starts grey, hidden, not current and not read; the flags set after add
                // still apply because the list holds the same object.
                item.setColor(Color.parseColor("#626972"));
                item.setContent(entity.getContent());
                item.setIsShow(false);
                mList.add(item);
                item.setIsCurrent(false);
                item.setIsRead(false);
            }
        }
        // Only the first row is marked current, so sliding starts at the top; empty content leaves
        // no current row and an empty adapter.
        if (!mList.isEmpty()) {
            mList.get(0).setIsCurrent(true);
        }
        mSlideAdapter = new SlideAdapter(RiskRevealSignActivity.this, mList);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(RiskRevealSignActivity.this));
        mRecyclerView.setAdapter(mSlideAdapter);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Subscribe
    public void onSlideSuccessEvent(SlideSuccessEvent slideSuccessEvent) {
        mBtnSure.setEnabled(true);
    }

    @Subscribe
    public void onDragComplateEvent(DragComplateEvent dragComplateEvent) {
        // Global visible rects put the scroll view, footer and rows in the same screen
        // coordinates.
        Rect parentRect = new Rect();
        scrollView.getGlobalVisibleRect(parentRect);
        Rect tipRect = new Rect();
        mTvTips.getGlobalVisibleRect(tipRect);
        // Scrolls only while the footer's bottom is still below the scroll view's visible bottom,
        // meaning the content is not yet fully shown.
        if (tipRect.bottom > parentRect.bottom) {
            // The last row has no next row to bring into view.
            if (dragComplateEvent.getPosition() != mSlideAdapter.getItemCount() - 1) {
                // The child at position + 1 is taken as the view of the next row.
                View view = mRecyclerView.getChildAt(dragComplateEvent.getPosition() + 1);
                Rect rect = new Rect();
                view.getGlobalVisibleRect(rect);
                // Centers the next row in the viewport. Example: viewport top 200 and height 600,
                // row top 900 and height 100 give 700 + 50 - 300 = 450.
                int y = rect.top - parentRect.top + view.getHeight() / 2 - scrollView.getHeight() / 2;
                // Only scrolls downward; a row already at or above center leaves the page where it
                // is.
                if (y > 0) {
                    scrollView.scrollBy(0, y);
                }
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = MotionEventCompat.getActionMasked(event);
        // Down, up, move, cancel and outside touches reaching the activity are consumed, and other
        // actions go to the default handling.
        switch (action) {
            // Consume the basic touch actions here
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_OUTSIDE:
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    public void setFootTips() {
        // Formats the footer text with the document name.
        String tip = getString(R.string.person_contract_tips, "风险揭示书");
        mTvTips.setText(tip);
    }

    private CustomDialog mBackCommonAlertDialog;

    /**
     * The dialog is kept in a field so both button listeners can dismiss it. Confirm posts the
     * finish event, dismisses, then calls the host's onBack.
     */
    private void showBackDialog(String titile) {
        CustomDialog.Builder dialog = new CustomDialog.Builder(this);
        dialog.setTitle("温馨提示").setMessage(getString(R.string.contract_back_dialog_tips, titile))
                .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        RxBus.get().post(new FinishAcitivtyEvent());
                        mBackCommonAlertDialog.dismiss();
                        Base.callBackListener.onBack();
                    }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                mBackCommonAlertDialog.dismiss();
            }
        });
        mBackCommonAlertDialog = dialog.create();
        // Only the buttons close it; touching outside does not.
        mBackCommonAlertDialog.setCanceledOnTouchOutside(false);
        mBackCommonAlertDialog.show();
    }

    private void toPanelActivity() {
        Bundle bundle = new Bundle();
        // The signing screen reads this tag to post its result back to signResult.
        bundle.putString("rxbug_tag", "risk_investor_sign");
        bundle.putString("title", "风险揭示书签署");
        bundle.putString("content", getString(R.string.contract_webview_panel_dialog_content, "风险揭示书"));
        // Organization users go to the agency seal screen, and others go to the webview signing
        // panel.
        ActivityUtil.next(this, Base.isIsOrg() ? ContractAgencySealActivity.class : ContractWebviewPanelActivity.class, bundle, false);
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        // Logs when the garbage collector finalizes this object, showing the activity was
        // released.
        Log.d("ttd", "====LeakActivity has been recycled!");
    }
}
