/*
 * Shows a dialog that the user can close only through the confirm button, after ticking the
 * checkbox. The title bar is removed, and neither outside touches nor the back key dismiss it.
 * Each checkbox change enables or disables the button to match, and the confirm click dismisses
 * the dialog. onStart sizes the window to 90% of the screen width with content height.
 */
package com.dormenia.jptz.contract;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import go.ebaas.R;

public class ComplianceFragment extends DialogFragment {

    @BindView(R.id.checkbox) CheckBox checkBox;
    @BindView(R.id.btn_confirm) Button button;

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        // The width is set in onStart because the dialog window exists by then. For a screen 1080
        // pixels wide, the dialog becomes 972 pixels wide.
        if (dialog != null) {
            DisplayMetrics dm = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
            dialog.getWindow().setLayout((int)(dm.widthPixels * 0.9), ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().setCanceledOnTouchOutside(false);
        // Blocks the back key as well as the outside touch set above.
        setCancelable(false);
        // The layout comes from com.dormenia.jptz.R but the bound ids come from go.ebaas.R, so
        // both must resolve to the same ids.
        View view = inflater.inflate(com.dormenia.jptz.R.layout.fragment_compliance, container);
        ButterKnife.bind(this, view);
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            @Instrumented
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                VdsAgent.onCheckedChanged(this, buttonView, isChecked);
                // The button mirrors the box, so unticking disables it again.
                button.setEnabled(isChecked);
            }
        });
        return view;
    }

    @OnClick(R.id.btn_confirm)
    @Instrumented
    public void onClick(View view){
        VdsAgent.onClick(this, view);
        this.dismiss();
    }
}
