/*
 * Collects small helpers: a time-based double-click guard, url extraction from a JSON string,
 * colouring part of a text, styling buttons and the status bar from the SDK-wide Base.style. Only
 * the click guard keeps state, in a static timestamp.
 */
package com.mitator.signstandardsdk.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.mitator.signstandardsdk.Base;

public class Utils {

    /**
     * Shared across all callers, so one guard covers the whole app.
     */
    private static long lastClickTime = 0;

    /**
     * 防止快速点击
     */
    public static boolean isFastDoubleClick() {
        // Returns false and records the time only when more than 1000 ms have passed since the
        // last accepted call. For example, with the last call at 5000 ms, a call at 5800 ms
        // returns true and leaves the timestamp unchanged, while a call at 6200 ms returns false
        // and stores 6200.
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        if (0 < timeD && timeD > 1000) {
            lastClickTime = time;
            return false;
        }
        return true;
    }

    /**
     * Returns "" for null or empty input. Otherwise it parses the text as a fastjson object and
     * returns its "url" value.
     */
    public static String getUrl(String str) {
        String url = "";
        if(TextUtils.isEmpty(str)){
            return url;
        }
        JSONObject jsonObject = JSONObject.parseObject(str);
        url = jsonObject.getString("url");
        return url;
    }


    /**
     * 设置指定范围文字改变颜色
     *
     * @param context  上下文
     * @param oriText  需要更改字体颜色的字符串
     * @param color    颜色资源
     * @param startInt startInt
     * @param endInt   endInt
     * @return SpannableStringBuilder
     */

    public static SpannableStringBuilder setPartTextColor(Context context, String oriText, int color, int startInt, int endInt) {
        SpannableStringBuilder style = new SpannableStringBuilder(oriText);
        // The resolved ARGB colour is turned into hex and parsed back. For example, 0xFF336699
        // becomes "#ff336699". The span covers indexes startInt up to but not including endInt.
        style.setSpan(new ForegroundColorSpan(Color.parseColor("#" + Integer.toHexString(ContextCompat.getColor(context, color)))), startInt, endInt, Spanned
                .SPAN_EXCLUSIVE_EXCLUSIVE);
        return style;
    }

    /**
     * 控件btn的样式的一些属性
     */
    public static void setBtnDrawable(TextView btn, Context context) {

        // Does nothing when no style is set. Otherwise it builds an enabled and a disabled
        // background and then applies size and text settings.
        if (Base.style != null) {
            GradientDrawable drawable_colorful = new GradientDrawable();
            GradientDrawable drawable_grey = new GradientDrawable();
            drawable_colorful.setShape(GradientDrawable.RECTANGLE);
            drawable_grey.setShape(GradientDrawable.RECTANGLE);

            // The radius is given in dp and converted to pixels for both backgrounds. A value of 0
            // or less keeps square corners.
            if (Base.style.getRadius() > 0) {
                drawable_colorful.setCornerRadius(ConvertUtils.dip2px(context, Base.style.getRadius()));
                drawable_grey.setCornerRadius(ConvertUtils.dip2px(context, Base.style.getRadius()));
            }

            // A left-to-right gradient is used only when both enabled gradient colours are
            // present.
            if (!TextUtils.isEmpty(Base.style.getBtnBgEnableFromColor()) && !TextUtils.isEmpty(Base.style.getBtnBgEnableEndColor())) {
                int[] enable_colors_array = new int[]{Color.parseColor(Base.style.getBtnBgEnableFromColor()), Color.parseColor(Base.style.getBtnBgEnableEndColor())};
                drawable_colorful.setColors(enable_colors_array);
                drawable_colorful.setGradientType(GradientDrawable.LINEAR_GRADIENT);
                drawable_colorful.setOrientation(GradientDrawable.Orientation.LEFT_RIGHT);
                // The disabled gradient uses its own pair only if both of its colours are given.
                // Otherwise it reuses the enabled pair at alpha 128, about half of 255.
                if (!TextUtils.isEmpty(Base.style.getBtnBgDisableFromColor()) && !TextUtils.isEmpty(Base.style.getBtnBgDisableEndColor())) {
                    int[] disable_colors_array = new int[]{Color.parseColor(Base.style.getBtnBgDisableFromColor()), Color.parseColor(Base.style.getBtnBgDisableEndColor
                            ())};
                    drawable_grey.setColors(disable_colors_array);
                } else {
                    drawable_grey.setColors(enable_colors_array);
                    drawable_grey.setAlpha(128);
                }
                drawable_grey.setGradientType(GradientDrawable.LINEAR_GRADIENT);
                drawable_grey.setOrientation(GradientDrawable.Orientation.LEFT_RIGHT);
            } else {
                // Without a gradient, a solid enabled colour is required. The disabled background
                // falls back to that colour at alpha 128 when no disabled colour is set.
                drawable_colorful.setColor(Color.parseColor(Base.style.getBtnBgColorEnable()));
                if (TextUtils.isEmpty(Base.style.getBtnBgColorDisable())) {
                    drawable_grey.setColor(Color.parseColor(Base.style.getBtnBgColorEnable()));
                    drawable_grey.setAlpha(128);
                } else {
                    drawable_grey.setColor(Color.parseColor(Base.style.getBtnBgColorDisable()));
                }

            }
            // The two state entries never overlap, so the enabled state draws the coloured
            // background and the disabled state draws the grey one.
            StateListDrawable drawable = new StateListDrawable();
            drawable.addState(new int[]{android.R.attr.state_enabled}, drawable_colorful);
            drawable.addState(new int[]{-android.R.attr.state_enabled}, drawable_grey);

            btn.setBackground(drawable);

            // -10 means "leave layout params alone". Any other margin value sets a horizontal
            // margin in raw pixels, with 20 px above and below when the margin is non-zero. For
            // example, margin 16 gives (16, 20, 16, 20), and margin 0 gives (0, 0, 0, 0).
            if (Base.style.getMargin() != -10) {
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // margin 非 0 时上下各留 20
                layoutParams.setMargins(Base.style.getMargin(), Base.style.getMargin() == 0 ? 0 : 20, Base.style.getMargin(), Base.style.getMargin() != 0 ? 20 : 0);
                btn.setLayoutParams(layoutParams);
            }

            // A text size of 0 or less keeps the button's current size. The colour is applied only
            // when a colour string is present.
            if (Base.style.getBtnTextSize() > 0) {
                btn.setTextSize(Base.style.getBtnTextSize());
            }
            if (!TextUtils.isEmpty(Base.style.getBtnTextColor())) {
                btn.setTextColor(Color.parseColor(Base.style.getBtnTextColor()));
            }

        }
    }


    /**
     * Colours the status bar with Base.style's toolbar colour on API 21 and above. Older versions
     * are left unchanged.
     */
    public static void setStatusBarColor(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = activity.getWindow();
            // The translucent flag is cleared and the system-bar-backgrounds flag is added before
            // the colour is set, because the window draws setStatusBarColor only under those
            // flags.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.parseColor(Base.style.getToolbarColor()));
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {

        }
    }
}
