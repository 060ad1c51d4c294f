package com.dormenia.jptz;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dormenia.jptz.base.ActivityLifeCycleEvent;
import com.dormenia.jptz.common.enums.ErrorType;
import com.dormenia.jptz.utils.ActivityManagerUtils;

import rx.subjects.PublishSubject;

/**
 * Base of the app's screens: a toolbar (centred title, divider, up arrow that acts as Back) above
 * the screen's own layout, an optional right-hand toolbar button, an error cover, and the
 * lifecycle events that end the screen's requests (HttpUtil.toSubscribe).
 */
public abstract class BaseActivity extends AppCompatActivity {

    protected final String TAG = getClass().getSimpleName();

    public final PublishSubject<ActivityLifeCycleEvent> lifecycleSubject = PublishSubject.create();

    protected Toolbar toolbar;
    protected TextView toolbarTitle;
    protected View barDivider;
    private FrameLayout contentLayout;
    private View errorView;

    private String rightText;
    private int rightIcon;
    private OnClickListener rightListener;

    /**
     * Click of the right-hand toolbar button.
     */
    public interface OnClickListener {
        void onClick();
    }

    /**
     * Styles the toolbar; runs once the subclass's onCreate has returned, so it may read the
     * extras and views that onCreate set up.
     */
    protected abstract void setToolbar();

    /**
     * Shows a (business) error message in the screen's own place for it.
     */
    protected abstract void showErrorOnTop(String errorMsg);

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityManagerUtils.getInstance().addActivity(this);
        lifecycleSubject.onNext(ActivityLifeCycleEvent.CREATE);
        super.setContentView(R.layout.activity_base);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbarTitle = (TextView) findViewById(R.id.toolbar_title);
        barDivider = findViewById(R.id.bar_divider);
        contentLayout = (FrameLayout) findViewById(R.id.fl_base_content);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeAsUpIndicator(R.drawable.ic_back);
    }

    /**
     * The screen's layout goes below the toolbar.
     */
    @Override
    public void setContentView(int layoutResID) {
        contentLayout.removeAllViews();
        LayoutInflater.from(this).inflate(layoutResID, contentLayout, true);
    }

    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        setToolbar();
    }

    @Override
    protected void onStart() {
        super.onStart();
        lifecycleSubject.onNext(ActivityLifeCycleEvent.START);
    }

    @Override
    protected void onResume() {
        super.onResume();
        lifecycleSubject.onNext(ActivityLifeCycleEvent.RESUME);
    }

    @Override
    protected void onPause() {
        lifecycleSubject.onNext(ActivityLifeCycleEvent.PAUSE);
        super.onPause();
    }

    @Override
    protected void onStop() {
        lifecycleSubject.onNext(ActivityLifeCycleEvent.STOP);
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        lifecycleSubject.onNext(ActivityLifeCycleEvent.DESTROY);
        ActivityManagerUtils.getInstance().removeActivity(this);
        super.onDestroy();
    }

    public void setToolbarTitle(String title) {
        toolbarTitle.setText(title);
    }

    public void setToolbarTitle(int titleId) {
        toolbarTitle.setText(titleId);
    }

    public void setTopRightButton(String text, OnClickListener listener) {
        setTopRightButton(text, 0, listener);
    }

    /**
     * Puts a button (the text, or the icon when iconId is not 0) at the toolbar's right end.
     */
    public void setTopRightButton(String text, int iconId, OnClickListener listener) {
        rightText = text;
        rightIcon = iconId;
        rightListener = listener;
        invalidateOptionsMenu();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        if (rightListener != null) {
            MenuItem item = menu.add(Menu.NONE, R.id.item_right, Menu.NONE, rightText);
            if (rightIcon != 0) {
                item.setIcon(rightIcon);
            }
            item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        if (item.getItemId() == R.id.item_right && rightListener != null) {
            rightListener.onClick();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        View focus = getCurrentFocus();
        if (imm != null && focus != null) {
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    /**
     * Nothing in this base shows a loading view (ProgressSubscriber owns its dialog), so there is
     * nothing to hide here.
     */
    public void hideLoadingView() {
    }

    /**
     * Reports an error: as a cover over the screen's layout (with a retry button when listener is
     * given) if isCoverPage, otherwise as a toast. An empty message gives the error type's own text.
     */
    public void showErrorView(Context context, ErrorType errorType, String message, boolean isCoverPage,
                              View.OnClickListener listener) {
        removeErrorView();
        message = errorText(this, errorType, message);
        if (isCoverPage) {
            errorView = inflateErrorView(this, contentLayout, -1, message, listener);
        } else {
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
        }
    }

    public void removeErrorView() {
        if (errorView != null) {
            ((ViewGroup) errorView.getParent()).removeView(errorView);
            errorView = null;
        }
    }

    static String errorText(Context context, ErrorType errorType, String message) {
        if (!TextUtils.isEmpty(message)) {
            return message;
        }
        return context.getString(errorType == ErrorType.NO_INTERNET ? R.string.error_no_internet : R.string.error_unknown);
    }

    /**
     * Adds the error cover to parent at index (-1: on top) and returns it.
     */
    static View inflateErrorView(Context context, ViewGroup parent, int index, String message,
                                 View.OnClickListener listener) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_error_view, parent, false);
        ((TextView) view.findViewById(R.id.tv_error_view)).setText(message);
        View retry = view.findViewById(R.id.btn_error_retry);
        retry.setVisibility(listener == null ? View.GONE : View.VISIBLE);
        retry.setOnClickListener(listener);
        parent.addView(view, index);
        return view;
    }
}
