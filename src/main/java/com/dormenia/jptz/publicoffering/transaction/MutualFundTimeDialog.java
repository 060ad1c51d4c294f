package com.dormenia.jptz.publicoffering.transaction;

import android.app.Activity;
import android.app.AlertDialog;

/**
 * Picks the debit day of a fixed investment plan: a day of the month (1日 to 28日, type 1) for a
 * monthly plan, a weekday (星期一 to 星期五, type 2) for a weekly or fortnightly one. The
 * listener gets the type, the zero-based position picked and its label.
 */
public class MutualFundTimeDialog {

    public static final int TYPE_MONTH = 1;
    public static final int TYPE_WEEK = 2;
    private static final String[] WEEKDAYS = {"星期一", "星期二", "星期三", "星期四", "星期五"};

    public interface OnTimeChooseListener {
        void onChoose(int type, int position, String date);
    }

    private final Activity mActivity;
    private OnTimeChooseListener mListener;

    public MutualFundTimeDialog(Activity activity) {
        mActivity = activity;
    }

    public void setOnSelectListener(OnTimeChooseListener listener) {
        mListener = listener;
    }

    public void showMonthPicker() {
        String[] days = new String[28];
        for (int i = 0; i < days.length; i++) {
            days[i] = (i + 1) + "日";
        }
        show(TYPE_MONTH, days);
    }

    public void showWeekPicker() {
        show(TYPE_WEEK, WEEKDAYS);
    }

    private void show(final int type, final String[] items) {
        new AlertDialog.Builder(mActivity)
                .setItems(items, (dialog, which) -> {
                    if (mListener != null) {
                        mListener.onChoose(type, which, items[which]);
                    }
                })
                .show();
    }
}
