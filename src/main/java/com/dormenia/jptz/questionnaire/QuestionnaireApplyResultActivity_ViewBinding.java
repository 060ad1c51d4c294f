/*
 * Connects QuestionnaireApplyResultActivity to its layout. The constructor stores six required
 * views in the activity's fields and routes clicks on applyHelp and applyButton to applyHelp(View)
 * and onApplyClick(View), passing the clicked view. unbind clears those fields and both listeners,
 * and throws if called a second time.
 */
package com.dormenia.jptz.questionnaire;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dormenia.jptz.R;

public class QuestionnaireApplyResultActivity_ViewBinding<T extends QuestionnaireApplyResultActivity> implements Unbinder {
    protected T target;

    /**
     * Kept so unbind can detach the two click listeners.
     */
    private View view2131296352;
    private View view2131296349;

    @UiThread
    public QuestionnaireApplyResultActivity_ViewBinding(final T target, View source) {
        this.target = target;

        // Each lookup throws, naming the field, if the id is missing from the layout or the view
        // has the wrong type.
        target.applyIcon = Utils.findRequiredViewAsType(source, R.id.apply_icon, "field 'applyIcon'", ImageView.class);
        target.applyTitle = Utils.findRequiredViewAsType(source, R.id.apply_title, "field 'applyTitle'", TextView.class);
        target.applyContent = Utils.findRequiredViewAsType(source, R.id.apply_content, "field 'applyContent'", TextView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.apply_help, "field 'applyHelp' and method 'applyHelp'");
        target.applyHelp = Utils.castView(view, R.id.apply_help, "field 'applyHelp'", TextView.class);
        view2131296352 = view;
        // The debouncing listener drops repeat taps that come too quickly, so one quick double tap
        // starts a single dial.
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
        // Passes the clicked view on, because onApplyClick reads that view's text to choose its
        // action.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onApplyClick(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // Guards against a second unbind.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.applyIcon = null;
        target.applyTitle = null;
        target.applyContent = null;
        target.applyHelp = null;
        target.applyDate = null;
        target.applyButton = null;

        // Detaching the listeners stops the views from referring to the activity.
        view2131296352.setOnClickListener(null);
        view2131296352 = null;
        view2131296349.setOnClickListener(null);
        view2131296349 = null;

        // Clearing target marks this binding as used up for the check above.
        this.target = null;
    }
}
