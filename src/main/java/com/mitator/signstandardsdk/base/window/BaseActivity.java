/*
 * Builds a common shell for SDK screens: style setup through Base, optional RxBus registration
 * that onDestroy undoes, a title bar built in code, and one loading dialog that is created on
 * first use. Subclasses override hooks, and the IBaseLoadingDialogView-style methods pass through
 * to the toast and dialog helpers.
 */
package com.mitator.signstandardsdk.base.window;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hwangjr.rxbus.RxBus;
import com.mitator.signstandardsdk.Base;
import com.mitator.signstandardsdk.utils.ToastUtil;
import com.mitator.signstandardsdk.utils.Utils;
import com.mitator.signstandardsdk.widget.LoadingDialog;

/**
 * Base of the SDK's screens. onCreate runs getIntentExtras, sets the content (getLayoutId, or
 * createContentView, under a title bar unless hasToolbar is false), then initView and initData.
 * The title bar's back button calls backClick; the system back key calls onBackPressedSupport.
 */
public abstract class BaseActivity extends AppCompatActivity {
    /**
     * Simple name of the runtime subclass, so each screen logs under its own tag.
     */
    protected final String TAG = getClass().getSimpleName();
    protected TextView mBack;
    protected TextView mToolbarTitle;
    protected TextView mMenu;
    protected LoadingDialog mLoadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before the content is built, so withToolbar reads Base.style afterwards.
        Base.initStyle();
        // rxBusRegist is asked again in onDestroy; its answer must not change during the screen's
        // life, or register and unregister will not pair up.
        if (rxBusRegist()) {
            RxBus.get().register(this);
        }
        // Extras are read before the content is built, so createContentView and initView can use
        // them.
        getIntentExtras();
        View content = createContentView();
        setContentView(hasToolbar() ? withToolbar(content) : content);
        initView();
        initData();
    }

    public abstract int getLayoutId();

    /**
     * The screen's content; by default the layout of getLayoutId.
     */
    protected View createContentView() {
        return getLayoutInflater().inflate(getLayoutId(), null);
    }

    private View withToolbar(View content) {
        Utils.setStatusBarColor(this);
        // 12dp in pixels; for example density 2.0 gives 24 px of padding.
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        LinearLayout bar = new LinearLayout(this);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        bar.setBackgroundColor(Color.parseColor(Base.style.getToolbarColor()));
        mBack = barText("返回", pad);
        mToolbarTitle = barText(setToolbarTitle(), pad);
        mToolbarTitle.setGravity(Gravity.CENTER);
        mMenu = barText("提交", pad);
        // INVISIBLE rather than GONE keeps the button's width, so the weighted title stays centred
        // between it and back.
        mMenu.setVisibility(View.INVISIBLE);
        bar.addView(mBack);
        // Width 0 with weight 1 gives the title all space left between back and submit.
        bar.addView(mToolbarTitle, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(mMenu);
        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backClick();
            }
        });
        mMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                menuClick();
            }
        });
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(bar);
        // Height 0 with weight 1 gives the content all height below the bar.
        root.addView(content, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        return root;
    }

    private TextView barText(String text, int pad) {
        TextView view = new TextView(this);
        view.setText(text);
        // parseColor throws IllegalArgumentException if the style's colour string is not a valid
        // colour.
        view.setTextColor(Color.parseColor(Base.style.getTitleColor()));
        view.setPadding(pad, pad, pad, pad);
        return view;
    }

    public void getIntentExtras() {
    }

    public void initView() {
    }

    public void initData() {
    }

    protected boolean hasToolbar() {
        return true;
    }

    protected String setToolbarTitle() {
        return "";
    }

    protected boolean rxBusRegist() {
        return false;
    }

    /**
     * Shows the title bar's submit button, which calls menuClick.
     */
    protected void setMenuVisible() {
        // mMenu is null when hasToolbar returned false, since only withToolbar creates it.
        if (mMenu != null) {
            mMenu.setVisibility(View.VISIBLE);
        }
    }

    public void menuClick() {
    }

    /**
     * The title bar's back button just finishes by default.
     */
    public void backClick() {
        finish();
    }

    @Override
    public void onBackPressed() {
        // The system back key goes through an overridable method; an override that calls super
        // keeps the default behaviour.
        onBackPressedSupport();
    }

    public void onBackPressedSupport() {
        super.onBackPressed();
    }

    public void showToastMsg(String msg) {
        ToastUtil.showShort(this, msg);
    }

    public void showWaitDialog(String msg) {
        // No dialog is shown on a finishing activity, whose window can no longer host it.
        if (isFinishing()) {
            return;
        }
        // Created once and reused; later calls only change its text.
        if (mLoadingDialog == null) {
            mLoadingDialog = new LoadingDialog(this);
        }
        mLoadingDialog.setText(msg);
        // The isShowing check keeps the same dialog from being shown twice.
        if (!mLoadingDialog.isShowing()) {
            mLoadingDialog.show();
        }
    }

    public void hideWaitDialog() {
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
    }

    public void showMsg(String msg) {
        showToastMsg(msg);
    }

    /**
     * These three methods give subclasses the IBaseLoadingDialogView method set by passing to the
     * dialog and toast helpers.
     */
    public void showLoadingDialog(String msg) {
        showWaitDialog(msg);
    }

    public void loadingDialogDismiss() {
        hideWaitDialog();
    }

    @Override
    protected void onDestroy() {
        // Dismisses the dialog before the window goes away, so it does not outlive the activity.
        hideWaitDialog();
        if (rxBusRegist()) {
            RxBus.get().unregister(this);
        }
        super.onDestroy();
    }
}
