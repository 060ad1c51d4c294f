package com.mitator.signstandardsdk.base.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

/**
 * Only the context constructor is exposed, so orientation and reverse layout keep
 * LinearLayoutManager defaults.
 */
public class MyLinearLayoutManager extends LinearLayoutManager {


    /**
     * Creates a vertical LinearLayoutManager
     *
     * @param context Current context, will be used to access resources.
     */
    public MyLinearLayoutManager(Context context) {
        super(context);
    }

    private View findBorderComplateVisibleChild(int start, int end, boolean completelyVisible) {
        return null;
    }


}
