/*
 * Replacement for LoadingViewFinal's SwipeRefreshLayoutFinal (cn.finalteam.loadingviewfinal): a
 * SwipeRefreshLayout that can start a refresh from code (spinner and listener) and end it.
 */
package cn.finalteam.loadingviewfinal;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;

public class SwipeRefreshLayoutFinal extends SwipeRefreshLayout {
    private OnRefreshListener listener;

    public SwipeRefreshLayoutFinal(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setOnRefreshListener(OnRefreshListener listener) {
        this.listener = listener;
        super.setOnRefreshListener(listener);
    }

    public void autoRefresh() {
        setRefreshing(true);
        if (listener != null) listener.onRefresh();
    }

    public void onRefreshComplete() {
        setRefreshing(false);
    }
}
