/*
 * Two-button dialog whose constructor stores the texts and listener and then inflates
 * dialog_common at once, so every view exists before show is called. A button whose title is null
 * or empty has its container hidden, which gives single-button dialogs. Clicks on either container
 * reach onClick, which reports the click to the GrowingIO agent, calls the matching listener
 * method and then dismisses the dialog. setBtnGray only recolours the two button labels and works
 * any time after construction.
 */
package com.dormenia.jptz.recording.view;

import android.app.Dialog;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.dormenia.jptz.R;

/**
 * 描述：通用弹出框
 */
public class CommonDialog extends Dialog implements View.OnClickListener {
    private Context mContext;
    private String mLeftTitle;
    private String mRightTitle;
    private String mContent;
    /**
     * This must be non-null, because onClick calls it without a check.
     */
    private CommonDialogListener mCommonDialogListener;
    private TextView tvDialogRightBtn;
    private TextView tvDialogLeftBtn;


    public CommonDialog(Context context, String leftTitle, String rightTitle, String content, CommonDialogListener commonDialogListener) {
        super(context);
        this.mContext = context;
        this.mLeftTitle = leftTitle;
        this.mRightTitle = rightTitle;
        this.mContent = content;
        this.mCommonDialogListener = commonDialogListener;
        initView();
    }

    private void initView() {
        // Inflating with a null parent ignores the layout_ attributes on the layout's root, so the
        // dialog window decides the content size.
        View rootView = LayoutInflater.from(mContext).inflate(R.layout.dialog_common, null);
        setContentView(rootView);
        tvDialogLeftBtn = (TextView) rootView.findViewById(R.id.tv_dialog_left_btn);
        LinearLayout llDialogLeftBtnContainer = (LinearLayout) rootView.findViewById(R.id.ll_dialog_left_btn_container);
        tvDialogRightBtn = (TextView) rootView.findViewById(R.id.tv_dialog_right_btn);
        LinearLayout llDialogRightBtnContainer = (LinearLayout) rootView.findViewById(R.id.ll_dialog_right_btn_container);
        TextView tvDialogContent = (TextView) rootView.findViewById(R.id.tv_dialog_content);

        // The listeners sit on the containers rather than the text views, so the whole button area
        // is clickable and onClick matches on the container ids.
        llDialogLeftBtnContainer.setOnClickListener(this);
        llDialogRightBtnContainer.setOnClickListener(this);

        tvDialogContent.setText(mContent);
        tvDialogLeftBtn.setText(mLeftTitle);
        tvDialogRightBtn.setText(mRightTitle);
        // For example, a leftTitle of null or "" sets the left container to GONE, which takes no
        // space and leaves only the right button.
        if (TextUtils.isEmpty(mLeftTitle)) {
            llDialogLeftBtnContainer.setVisibility(View.GONE);
        } else {
            llDialogLeftBtnContainer.setVisibility(View.VISIBLE);
        }
        if (TextUtils.isEmpty(mRightTitle)) {
            llDialogRightBtnContainer.setVisibility(View.GONE);
        } else {
            llDialogRightBtnContainer.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Colours are resolved from the passed context, not mContext. The right label turns white and
     * the left one turns a grey taken from resources.
     */
    public void setBtnGray(Context context) {
        tvDialogRightBtn.setTextColor(ContextCompat.getColor(context, R.color.white));
        tvDialogLeftBtn.setTextColor(ContextCompat.getColor(context, R.color.color_62656C));
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        // The analytics agent is told of the click before the dialog handles it.
        VdsAgent.onClick(this, view);
        switch (view.getId()) {
            case R.id.ll_dialog_left_btn_container:
                // The listener runs before dismiss, so it still sees the dialog showing.
                mCommonDialogListener.onLeftBtn();
                dismiss();
                break;
            case R.id.ll_dialog_right_btn_container:
                mCommonDialogListener.onRightBtn();
                dismiss();
                break;
            default:
                break;
        }
    }

    /**
     * Callback for the two buttons. Exactly one method fires per click, and then the dialog
     * closes.
     */
    public interface CommonDialogListener {
        void onLeftBtn();

        void onRightBtn();
    }
}
