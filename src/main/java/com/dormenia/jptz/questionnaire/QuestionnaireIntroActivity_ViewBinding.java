/*
 * Binds and clears the two views that QuestionnaireIntroActivity declares with @BindView. The
 * constructor looks each view up by id in source and assigns it to the target, failing if a view
 * is missing or of the wrong type. unbind nulls both fields.
 */
package com.dormenia.jptz.questionnaire;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dormenia.jptz.R;

public class QuestionnaireIntroActivity_ViewBinding<T extends QuestionnaireIntroActivity> implements Unbinder {
  protected T target;

  @UiThread
  public QuestionnaireIntroActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.btnSubmit = Utils.findRequiredViewAsType(source, R.id.btn_submit, "field 'btnSubmit'", Button.class);
    target.tvBottom = Utils.findRequiredViewAsType(source, R.id.tv_bottom, "field 'tvBottom'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.btnSubmit = null;
    target.tvBottom = null;

    this.target = null;
  }
}
