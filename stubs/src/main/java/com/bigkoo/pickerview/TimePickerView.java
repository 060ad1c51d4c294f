/*
 * Replacement for Android-PickerView 3.x's TimePickerView (com.bigkoo.pickerview), written from the
 * app's calls: a bottom dialog with a platform DatePicker under a cancel/confirm bar, or under the
 * app's own layout (setLayoutRes), whose buttons call returnData() and dismiss().
 * The app picks year, month and day only; labels, divider and text sizes keep the platform look.
 */
package com.bigkoo.pickerview;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.listener.CustomListener;

import java.util.Calendar;
import java.util.Date;

public class TimePickerView {

    public interface OnTimeSelectListener {
        void onTimeSelect(Date date, View v);
    }

    private final OnTimeSelectListener listener;
    private final DatePicker picker;
    private final Dialog dialog;
    private View shownFor;

    private TimePickerView(Builder b) {
        Context c = b.context;
        listener = b.listener;
        LinearLayout root = new LinearLayout(c);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(b.bgColor);
        View top = b.layoutRes != 0 ? LayoutInflater.from(c).inflate(b.layoutRes, root, false) : bar(b);
        root.addView(top);
        // The date columns are a platform DatePicker in Holo spinner style, not
        // Android-PickerView's own WheelView columns.
        picker = new DatePicker(new ContextThemeWrapper(c, android.R.style.Theme_Holo_Light));
        picker.setCalendarViewShown(false);
        if (b.start != null) picker.setMinDate(b.start.getTimeInMillis());
        if (b.end != null) picker.setMaxDate(b.end.getTimeInMillis());
        setDate(b.date != null ? b.date : Calendar.getInstance());
        root.addView(picker, new LinearLayout.LayoutParams(-1, -2));
        // Here a platform Dialog docked at the bottom holds the picker, whereas Android-PickerView
        // by default adds its own view over the activity's decor view.
        dialog = new Dialog(c);
        dialog.setContentView(root);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.getWindow().setLayout(-1, -2);
        if (b.customListener != null) b.customListener.customLayout(top);
    }

    private View bar(Builder b) {
        LinearLayout bar = new LinearLayout(b.context);
        bar.addView(button(b, "取消", b.cancelColor, v -> dismiss()));
        bar.addView(new View(b.context), new LinearLayout.LayoutParams(0, 0, 1));
        bar.addView(button(b, "确定", b.submitColor, v -> {
            returnData();
            dismiss();
        }));
        return bar;
    }

    private static TextView button(Builder b, String text, int color, View.OnClickListener click) {
        TextView button = new TextView(b.context);
        int pad = (int) (12 * b.context.getResources().getDisplayMetrics().density);
        button.setPadding(pad, pad, pad, pad);
        button.setText(text);
        button.setTextColor(color);
        button.setTextSize(b.subCalSize);
        button.setOnClickListener(click);
        return button;
    }

    public void show() {
        show(null);
    }

    /** v comes back in OnTimeSelectListener.onTimeSelect. */
    public void show(View v) {
        shownFor = v;
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public void setDate(Calendar date) {
        long t = Math.max(picker.getMinDate(), Math.min(picker.getMaxDate(), date.getTimeInMillis()));
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(t);
        picker.updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
    }

    /** Hands the chosen day (at 00:00) to the listener. */
    public void returnData() {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(picker.getYear(), picker.getMonth(), picker.getDayOfMonth());
        listener.onTimeSelect(c.getTime(), shownFor);
    }

    public static class Builder {
        private final Context context;
        private final OnTimeSelectListener listener;
        private Calendar date, start, end;
        private int layoutRes;
        private CustomListener customListener;
        private int bgColor = Color.WHITE;
        private int submitColor = 0xff057dff;
        private int cancelColor = 0xff057dff;
        private int subCalSize = 17;

        public Builder(Context context, OnTimeSelectListener listener) {
            this.context = context;
            this.listener = listener;
        }

        /**
         * This setter, setLabel, isCenterLabel, setDividerColor, setContentSize and setDecorView
         * only return the builder here and ignore their arguments, unlike Android-PickerView,
         * which applies them; the columns shown are year, month and day whatever type is passed.
         */
        public Builder setType(boolean[] type) {
            return this;
        }

        public Builder setLabel(String year, String month, String day, String hours, String mins, String seconds) {
            return this;
        }

        public Builder isCenterLabel(boolean centerLabel) {
            return this;
        }

        public Builder setDividerColor(int color) {
            return this;
        }

        public Builder setContentSize(int size) {
            return this;
        }

        public Builder setDecorView(ViewGroup decorView) {
            return this;
        }

        public Builder setSubmitColor(int color) {
            submitColor = color;
            return this;
        }

        public Builder setCancelColor(int color) {
            cancelColor = color;
            return this;
        }

        public Builder setSubCalSize(int sp) {
            subCalSize = sp;
            return this;
        }

        public Builder setBgColor(int color) {
            bgColor = color;
            return this;
        }

        public Builder setDate(Calendar date) {
            this.date = date;
            return this;
        }

        public Builder setRangDate(Calendar start, Calendar end) {
            this.start = start;
            this.end = end;
            return this;
        }

        /** The app's layout takes the place of the cancel/confirm bar, above the date columns. */
        public Builder setLayoutRes(int res, CustomListener listener) {
            layoutRes = res;
            customListener = listener;
            return this;
        }

        public TimePickerView build() {
            return new TimePickerView(this);
        }
    }
}
