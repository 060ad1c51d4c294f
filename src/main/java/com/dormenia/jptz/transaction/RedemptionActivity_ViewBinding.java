/*
 * Binds RedemptionActivity's view fields and click or text handlers to views found under a source
 * view, and undoes that in unbind. The constructor looks up each required view by id and casts it
 * into the matching target field. For the share field, the redeem-all text, the submit button and
 * the add-photo frame, it also keeps the raw View and attaches a listener that forwards to a
 * target method. unbind must run after construction and only once. It nulls every target field,
 * detaches the listeners through the kept views, and clears target, so a second call throws.
 */
package com.dormenia.jptz.transaction;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dormenia.jptz.R;
import com.dormenia.jptz.widget.FlowLayout;

public class RedemptionActivity_ViewBinding<T extends RedemptionActivity> implements Unbinder {
    /**
     * unbind sets this to null, and a null target is how a repeated unbind is detected.
     */
    protected T target;

    /**
     * The raw views are kept only so unbind can detach listeners from the same views they were
     * added to. The target fields are nulled before that happens.
     */
    private View etShareView;
    private TextWatcher etShareTextWatcher;
    private View tvRedemptionAllView;
    private View flAddView;
    private View btnSubmitView;

    @UiThread
    public RedemptionActivity_ViewBinding(final T target, View source) {
        this.target = target;

        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.tvNetValue = Utils.findRequiredViewAsType(source, R.id.tv_net_value, "field 'tvNetValue'", TextView.class);
        // findRequiredView throws if the id is absent. The description names both the field and
        // the handler that depend on the view, for the error message.
        View view = Utils.findRequiredView(source, R.id.et_share, "field 'etShare' and method 'onTextChanged'");
        target.etShare = Utils.castView(view, R.id.et_share, "field 'etShare'", EditText.class);
        etShareView = view;
        // Only onTextChanged forwards, and it passes no arguments. The target's onTextChanged runs
        // on every edit and must read the field itself.
        etShareTextWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                target.onTextChanged();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };
        ((TextView) view).addTextChangedListener(etShareTextWatcher);
        view = Utils.findRequiredView(source, R.id.tv_redemption_all, "field 'tvRedemptionAll' and method 'onRedemptionAllClick'");
        target.tvRedemptionAll = Utils.castView(view, R.id.tv_redemption_all, "field 'tvRedemptionAll'", TextView.class);
        tvRedemptionAllView = view;
        // The debouncing listener drops a click that arrives before a previous one has been
        // handled, so a double tap does not run the handler twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onRedemptionAllClick();
            }
        });
        target.tvDownload = Utils.findRequiredViewAsType(source, R.id.tv_download, "field 'tvDownload'", TextView.class);
        view = Utils.findRequiredView(source, R.id.btn_submit, "field 'btnSubmit' and method 'onSubmitClick'");
        target.btnSubmit = Utils.castView(view, R.id.btn_submit, "field 'btnSubmit'", Button.class);
        btnSubmitView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onSubmitClick();
            }
        });
        target.llRoot = Utils.findRequiredViewAsType(source, R.id.ll_root, "field 'llRoot'", LinearLayout.class);
        target.llNetValue = Utils.findRequiredViewAsType(source, R.id.ll_net_value, "field 'llNetValue'", LinearLayout.class);
        target.tvImageTitle = Utils.findRequiredViewAsType(source, R.id.tv_image_title, "field 'tvImageTitle'", TextView.class);
        view = Utils.findRequiredView(source, R.id.fl_add, "field 'flAdd' and method 'onAddPhotoClick'");
        target.flAdd = Utils.castView(view, R.id.fl_add, "field 'flAdd'", FrameLayout.class);
        flAddView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onAddPhotoClick();
            }
        });
        target.llPhoto = Utils.findRequiredViewAsType(source, R.id.ll_photo, "field 'llPhoto'", FlowLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // A local copy lets the null check and the clearing below work from one read of the field.
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.tvTitle = null;
        target.tvNetValue = null;
        target.etShare = null;
        target.tvRedemptionAll = null;
        target.tvDownload = null;
        target.btnSubmit = null;
        target.llRoot = null;
        target.llNetValue = null;
        target.tvImageTitle = null;
        target.flAdd = null;
        target.llPhoto = null;

        ((TextView) etShareView).removeTextChangedListener(etShareTextWatcher);
        etShareTextWatcher = null;
        etShareView = null;
        tvRedemptionAllView.setOnClickListener(null);
        tvRedemptionAllView = null;
        flAddView.setOnClickListener(null);
        flAddView = null;
        btnSubmitView.setOnClickListener(null);
        btnSubmitView = null;

        // target is cleared last, so any later unbind hits the IllegalStateException above.
        this.target = null;
    }
}
