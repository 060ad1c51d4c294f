/*
 * Connects QuestionnaireActivity to its layout. The constructor looks up each required view by id
 * and stores it in the activity's field. It also gives tvLast and ifExit click listeners that call
 * onLast and onExit. unbind reverses this by clearing the fields and both listeners, and it may
 * run only once per binding.
 */
package com.dormenia.jptz.questionnaire;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dormenia.jptz.R;
import com.dormenia.jptz.widget.iconfont.IconFontView;

public class QuestionnaireActivity_ViewBinding<T extends QuestionnaireActivity> implements Unbinder {
    protected T target;

    /**
     * Only the two clickable views are kept, so unbind can remove their listeners.
     */
    private View view2131297455;
    private View view2131296657;

    @UiThread
    public QuestionnaireActivity_ViewBinding(final T target, View source) {
        this.target = target;

        // findRequiredViewAsType throws, naming the field, if the id is missing from the layout or
        // the view has another type.
        target.btnSubmit = Utils.findRequiredViewAsType(source, R.id.btn_submit, "field 'btnSubmit'", Button.class);
        View view;
        // A view that has both a field and a click method is looked up once and then cast for the
        // field; the description names both for the error message.
        view = Utils.findRequiredView(source, R.id.tv_last, "field 'tvLast' and method 'onLast'");
        target.tvLast = Utils.castView(view, R.id.tv_last, "field 'tvLast'", TextView.class);
        view2131297455 = view;
        // DebouncingOnClickListener drops repeat clicks that come too quickly, so a fast double
        // tap does not step back two pages.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onLast();
            }
        });
        target.tvIndex = Utils.findRequiredViewAsType(source, R.id.tv_index, "field 'tvIndex'", TextView.class);
        view = Utils.findRequiredView(source, R.id.if_exit, "field 'ifExit' and method 'onExit'");
        target.ifExit = Utils.castView(view, R.id.if_exit, "field 'ifExit'", IconFontView.class);
        view2131296657 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onExit();
            }
        });
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.tvDetail = Utils.findRequiredViewAsType(source, R.id.tv_detail, "field 'tvDetail'", TextView.class);
        target.rbOption1 = Utils.findRequiredViewAsType(source, R.id.rb_option1, "field 'rbOption1'", RadioButton.class);
        target.rbOption2 = Utils.findRequiredViewAsType(source, R.id.rb_option2, "field 'rbOption2'", RadioButton.class);
        target.rbOption3 = Utils.findRequiredViewAsType(source, R.id.rb_option3, "field 'rbOption3'", RadioButton.class);
        target.rbOption4 = Utils.findRequiredViewAsType(source, R.id.rb_option4, "field 'rbOption4'", RadioButton.class);
        target.rbOption5 = Utils.findRequiredViewAsType(source, R.id.rb_option5, "field 'rbOption5'", RadioButton.class);
        target.rgOptions = Utils.findRequiredViewAsType(source, R.id.rg_options, "field 'rgOptions'", RadioGroup.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // The null check makes a second unbind throw instead of passing silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.btnSubmit = null;
        target.tvLast = null;
        target.tvIndex = null;
        target.ifExit = null;
        target.tvTitle = null;
        target.tvDetail = null;
        target.rbOption1 = null;
        target.rbOption2 = null;
        target.rbOption3 = null;
        target.rbOption4 = null;
        target.rbOption5 = null;
        target.rgOptions = null;

        // Removing the listeners drops their references to the activity.
        view2131297455.setOnClickListener(null);
        view2131297455 = null;
        view2131296657.setOnClickListener(null);
        view2131296657 = null;

        // Clearing target marks the binding as used up for the check above.
        this.target = null;
    }
}
