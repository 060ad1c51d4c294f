/*
 * Shows a borderless, untitled promotional dialog with a single image and a close button. It is
 * built from a title, an image path and a target URL passed as fragment arguments. newInstance
 * packs the three strings into a Bundle, onCreate reads them back into fields, and onCreateView
 * inflates the layout, binds both views and loads the image. Tapping the image acts on the target
 * URL and then dismisses the dialog, while tapping close only dismisses it.
 */
package com.dormenia.jptz;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.dormenia.jptz.h5.WebPageActivity;
import com.dormenia.jptz.utils.GlideImageLoader;

public class PopWindowDialog extends DialogFragment {
    /**
     * Use this factory instead of the constructor. The values travel in the arguments Bundle, so
     * the system restores them when it recreates the fragment, and onCreate reads them back under
     * the same three keys.
     */
    public static PopWindowDialog newInstance(String title, String imagePath, String targetUrl) {
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putString("imagePath", imagePath);
        bundle.putString("targetUrl", targetUrl);
        PopWindowDialog fragment = new PopWindowDialog();
        fragment.setArguments(bundle);
        return fragment;
    }


    private String title;
    private String imagePath;
    private String targetUrl;
    @BindView(R.id.close)
    ImageView mCloseBtn;
    @BindView(R.id.image)
    ImageView mImage;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // With no arguments all three fields stay null. The image load then receives a null path,
        // and handleTarget does nothing because TextUtils.isEmpty(null) is true.
        if(bundle != null) {
            title = bundle.getString("title");
            imagePath = bundle.getString("imagePath");
            targetUrl = bundle.getString("targetUrl");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The transparent window background lets the layout's own shape show instead of the
        // default dialog frame. requestWindowFeature must run before the dialog's content is set,
        // which is why these calls come before the view is returned.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        // 不可点击dialog外部消失
        getDialog().setCanceledOnTouchOutside(false);
        // This also blocks the back key, so the dialog closes only through the two click paths in
        // onClick.
        setCancelable(false);
        View view = inflater.inflate(R.layout.fragment_popwindow, container);
        ButterKnife.bind(this, view);
        initView();

        return view;
    }

    private void initView() {
        // This runs after ButterKnife.bind, so mImage is already bound when the image is loaded
        // into it.
        GlideImageLoader.displayImageFromLocal(getContext(), imagePath, mImage);
    }

    @OnClick({R.id.close, R.id.image})
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        switch (view.getId()) {
            case R.id.close:
                dismiss();
                break;
            // handleTarget starts its activity before dismiss, so the navigation still happens
            // even though the dialog then closes.
            case R.id.image:
                handleTarget();
                dismiss();
                break;
        }
    }

    private void handleTarget() {
        // Only two kinds of URL act here. A "jpcf" URL goes out as an ACTION_VIEW intent for
        // whatever handles that scheme, and an http or https URL opens inside WebPageActivity. Any
        // other scheme, or an empty URL, opens nothing, and the dialog just closes.
        if (!TextUtils.isEmpty(targetUrl)) {
            Uri uri = Uri.parse(targetUrl);
            String scheme = uri.getScheme();
            if ("jpcf".equals(scheme)) {
                Intent toScheme = new Intent(Intent.ACTION_VIEW, Uri.parse
                        (targetUrl));
                startActivity(toScheme);
            } else if ("http".equals(scheme) || "https".equals(scheme)) {
                Intent intent = new Intent(getContext(), WebPageActivity.class);
                intent.putExtra("url", targetUrl);
                startActivity(intent);
            }
        }
    }
}
