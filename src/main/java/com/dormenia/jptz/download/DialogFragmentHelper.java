/*
 * Shows an app-update dialog with the new version number and release notes, and reports taps on
 * its update and close buttons to an OnUpdateListener. A caller builds it with the four-argument
 * constructor, shows it through the overridden show, and then drives the download display with
 * setProgress and setBtnUpdateVisibility. The no-argument constructor serves system recreation;
 * such a copy has no listener and closes itself in onCreate. Force mode hides the close button and
 * blocks every way of cancelling.
 */
package com.dormenia.jptz.download;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.dormenia.jptz.R;
import com.orhanobut.hawk.Hawk;

import java.lang.reflect.Field;

public class DialogFragmentHelper extends android.support.v4.app.DialogFragment {

    private Button btnUpdate;
    private ProgressBar progressBar;
    private TextView tvProgress;
    private ImageButton btnClose;

    private TextView tvVersion;
    private TextView tvVersionInfo;

    private boolean mIsForce;
    private Context mContext;
    private String mAppVersion = "";

    private OnUpdateListener mListener;

    public DialogFragmentHelper() {
    }

    @SuppressLint("ValidFragment")
    public DialogFragmentHelper(Context context, String appVersion, OnUpdateListener listener, boolean isForce) {
        mListener = listener;
        mIsForce = isForce;
        mContext = context;
        mAppVersion = appVersion;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A copy the system restores (a rotation, a process restart) has lost its listener and
        // flags; the recreated screen checks the version again and shows its own.
        if (mListener == null) {
            dismissAllowingStateLoss();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        // When forced, neither a touch outside nor the back key may close the dialog, so the user
        // can only take the update path.
        getDialog().setCanceledOnTouchOutside(!mIsForce);
        setCancelable(!mIsForce);
        View view = inflater.inflate(R.layout.dialog_fragment_update, container);
        tvVersion = (TextView) view.findViewById(R.id.tv_version);
        // The new_version string resource is used as a format pattern, with the version passed to
        // the constructor as its argument.
        tvVersion.setText(String.format(getString(R.string.new_version), mAppVersion));
        tvVersionInfo = (TextView) view.findViewById(R.id.tv_version_info);
        // Release notes come from the Hawk key appVersionInfo, which is written elsewhere; if
        // nothing is stored, the text is empty.
        tvVersionInfo.setText((String) Hawk.get("appVersionInfo", ""));
        btnUpdate = (Button) view.findViewById(R.id.btn_ok);
        btnUpdate.setText(R.string.btn_update);
        btnUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // The button itself is handed over so the listener can change it, for example hide
                // it once the download starts.
                mListener.OnUpdateClick(btnUpdate);
            }
        });
        progressBar = (ProgressBar) view.findViewById(R.id.download_progressBar);
        tvProgress = (TextView) view.findViewById(R.id.tv_progress);
        tvProgress.setText("0%");
        btnClose = (ImageButton) view.findViewById(R.id.btn_close);

        btnClose.setVisibility(mIsForce ? View.GONE : View.VISIBLE);
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // The dialog closes first and only then is the listener told, so the listener runs
                // with the dialog already gone.
                getDialog().dismiss();
                mListener.onCloseClick();
            }
        });

        return view;
    }

    /**
     * Only valid after onCreateView has run, because that is where the views are assigned; a
     * progress of 42 sets the bar to 42 and the text to "42%".
     */
    public void setProgress(int progress) {
        progressBar.setProgress(progress);
        tvProgress.setText(Integer.toString(progress) + "%");
    }

    public void setBtnUpdateVisibility(int visibility) {
        btnUpdate.setVisibility(visibility);
    }

    public interface OnUpdateListener {
        void OnUpdateClick(Button btn);

        void onCloseClick();
    }

    //重写show方法，使DialogFragment可以后台显示dialog
    @Override
    public void show(FragmentManager manager, String tag) {
        // The base show is skipped, so its bookkeeping is copied here: the dialog is marked as not
        // dismissed and as shown by this fragment.
        setBooleanField("mDismissed", false);
        setBooleanField("mShownByMe", true);
        FragmentTransaction ft = manager.beginTransaction();
        // ft.add is evaluated as the argument, so the fragment is added whatever VdsAgent does
        // with the call.
        VdsAgent.onFragmentTransactionAdd(ft, this, tag, ft.add(this, tag));
        // Committing with state loss avoids the IllegalStateException that a normal commit throws
        // after the host has saved its state.
        ft.commitAllowingStateLoss();
    }

    /**
     * Writes a private DialogFragment field by reflection; if the field is absent or inaccessible,
     * the stack trace is printed and the flag keeps its old value.
     */
    private void setBooleanField(String fieldName, boolean value) {
        try {
            Field filed = DialogFragment.class.getDeclaredField(fieldName);
            filed.setAccessible(true);
            filed.set(this, value);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

}
