/*
 * A text view that serves as a status button in the authentication centre. setButtonStatus sets
 * its text from a string resource. It then picks a background drawable and text colour from one of
 * five style constants, and chooses narrow or wide horizontal padding from a flag.
 */
package com.dormenia.jptz.widget;

import android.content.Context;
import android.support.annotation.StringRes;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import com.dormenia.jptz.R;
import com.dormenia.jptz.utils.DisplayUtils;

/**
 * 认证中心状态
 */

public class AuthenticationCenterButton extends AppCompatTextView {
    //实心蓝色
    public static final int FILL_BLUE = 0;
    //实心橘黄
    public static final int FILL_YELLOW = 1;
    //实心灰色
    public static final int FILL_GREY = 2;
    //空心蓝色
    public static final int HOLLOW_BLUE = 3;
    //空心灰色
    public static final int HOLLOW_GREY = 4;

    public AuthenticationCenterButton(Context context) {
        super(context);
    }

    public AuthenticationCenterButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AuthenticationCenterButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 设置按钮状态
     *
     * @param text   文字
     * @param status 状态供选择
     */
    public void setButtonStatus(@StringRes int text, int status, boolean isFourStyle) {
        // text is a string resource id, so setText(int) looks the string up in resources.
        setText(text);
        if (status == FILL_BLUE) {
            setBackgroundResource(R.drawable.bg_btn_hollow_blue);
        }
        // Filled styles use white text, while hollow styles use blue or grey text that matches
        // their outline. A status outside 0–4 matches no case and leaves the background and text
        // colour as they were.
        switch (status) {
            case FILL_BLUE:
                setBackgroundResource(R.drawable.bg_btn_oval_blue);
                setTextColor(ContextCompat.getColor(getContext(), R.color.white));
                break;
            case FILL_YELLOW:
                setBackgroundResource(R.drawable.bg_btn_oval_yellow);
                setTextColor(ContextCompat.getColor(getContext(), R.color.white));
                break;
            case FILL_GREY:
                setBackgroundResource(R.drawable.bg_btn_oval_gray);
                setTextColor(ContextCompat.getColor(getContext(), R.color.white));
                break;
            case HOLLOW_BLUE:
                setBackgroundResource(R.drawable.bg_btn_hollow_blue);
                setTextColor(ContextCompat.getColor(getContext(), R.color.text_blue));
                break;
            case HOLLOW_GREY:
                setBackgroundResource(R.drawable.bg_btn_hollow_grey);
                setTextColor(ContextCompat.getColor(getContext(), R.color.text_grey));
                break;
        }
        // With isFourStyle the horizontal padding drops from 15 to 9 per side, and the vertical
        // padding stays 5 in both cases. Each value passes through DisplayUtils.dp2px because
        // setPadding takes pixels.
        if (isFourStyle) {
            setPadding(DisplayUtils.dp2px(9), DisplayUtils.dp2px(5), DisplayUtils.dp2px(9), DisplayUtils.dp2px(5));
        } else {
            setPadding(DisplayUtils.dp2px(15), DisplayUtils.dp2px(5), DisplayUtils.dp2px(15), DisplayUtils.dp2px(5));
        }
    }
}
