package com.dormenia.jptz.widget.loadmore;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dormenia.jptz.R;

/**
 * The row a paged list shows under its last item while the next page is being fetched: a small
 * spinner and "加载中…".
 */
public class MyLoadMoreView extends LinearLayout {

    public MyLoadMoreView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        setPadding(0, padding, 0, padding);
        int size = (int) (18 * getResources().getDisplayMetrics().density);
        addView(new ProgressBar(context), new LayoutParams(size, size));
        TextView text = new TextView(context);
        text.setText("加载中…");
        text.setTextColor(ContextCompat.getColor(context, R.color.text_grey));
        text.setPadding(padding / 2, 0, 0, 0);
        addView(text);
    }
}
