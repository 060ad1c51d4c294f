package com.mitator.signstandardsdk.event;

import android.view.View;

/**
 * 通用recyclerview 点击事件
 */
public abstract class OnRecyclerViewClickListener {

    /**
     * item点击事件
     *
     * @param view     item布局view
     * @param data     实体类
     * @param position index
     */
    public void onItemClick(View view, Object data, int position) {

    }

    /**
     * 点击item的子view
     *
     * @param view     view
     * @param data     实体类
     * @param position index
     */
    public void onChildViewClick(View view, Object data, int position) {

    }
}
