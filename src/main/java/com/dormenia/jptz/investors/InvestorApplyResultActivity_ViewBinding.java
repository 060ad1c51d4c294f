/*
 * Finds InvestorApplyResultActivity's seven views by id and connects taps on the help, apply and
 * update views to applyHelp, onApplyClick and onUpdateClick through debouncing listeners. The
 * three clickable views are also kept in their own fields so that unbind can remove their
 * listeners after clearing the target's view fields.
 */
package com.dormenia.jptz.investors;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dormenia.jptz.R;

public class InvestorApplyResultActivity_ViewBinding<T extends InvestorApplyResultActivity> implements Unbinder {
    protected T target;

    private View view2131296352;
    private View view2131296349;
    private View view2131297694;

    @UiThread
    public InvestorApplyResultActivity_ViewBinding(final T target, View source) {
        this.target = target;

        target.applyIcon = Utils.findRequiredViewAsType(source, R.id.apply_icon, "field 'applyIcon'", ImageView.class);
        target.applyTitle = Utils.findRequiredViewAsType(source, R.id.apply_title, "field 'applyTitle'", TextView.class);
        target.applyContent = Utils.findRequiredViewAsType(source, R.id.apply_content, "field 'applyContent'", TextView.class);
        // The view is looked up once and then used both for the field and for the click listener;
        // the message names both so a missing id reports both uses.
        View view = Utils.findRequiredView(source, R.id.apply_help, "field 'applyHelp' and method 'applyHelp'");
        // castView checks the view against TextView, so a Button or any other TextView subclass
        // also passes.
        target.applyHelp = Utils.castView(view, R.id.apply_help, "field 'applyHelp'", TextView.class);
        view2131296352 = view;
        // The debouncing listener ignores a repeat tap that arrives before it re-enables clicks,
        // so a quick double tap calls applyHelp only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.applyHelp(p0);
            }
        });
        target.applyDate = Utils.findRequiredViewAsType(source, R.id.apply_date, "field 'applyDate'", TextView.class);
        view = Utils.findRequiredView(source, R.id.apply_button, "field 'applyButton' and method 'onApplyClick'");
        target.applyButton = Utils.castView(view, R.id.apply_button, "field 'applyButton'", TextView.class);
        view2131296349 = view;
        // Every tap on apply_button goes to onApplyClick whatever the label is; that method
        // decides what to do from the text.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onApplyClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.update_button, "field 'updateButton' and method 'onUpdateClick'");
        target.updateButton = Utils.castView(view, R.id.update_button, "field 'updateButton'", TextView.class);
        view2131297694 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onUpdateClick(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind throws instead of passing silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.applyIcon = null;
        target.applyTitle = null;
        target.applyContent = null;
        target.applyHelp = null;
        target.applyDate = null;
        target.applyButton = null;
        target.updateButton = null;

        // Removing the listeners stops the views from holding the anonymous listeners, and those
        // listeners capture the target activity.
        view2131296352.setOnClickListener(null);
        view2131296352 = null;
        view2131296349.setOnClickListener(null);
        view2131296349 = null;
        view2131297694.setOnClickListener(null);
        view2131297694 = null;

        this.target = null;
    }
}
