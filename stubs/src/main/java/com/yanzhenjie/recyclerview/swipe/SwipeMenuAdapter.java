/*
 * Replacement for SwipeRecyclerView 1.0's SwipeMenuAdapter (com.yanzhenjie.recyclerview.swipe): in a
 * SwipeMenuRecyclerView with menus, each row's content view comes to onCompatCreateViewHolder
 * wrapped in a SwipeMenuLayout that holds the menus behind it.
 */
package com.yanzhenjie.recyclerview.swipe;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

public abstract class SwipeMenuAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    public abstract View onCreateContentView(ViewGroup parent, int viewType);

    public abstract VH onCompatCreateViewHolder(View realContentView, int viewType);

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = onCreateContentView(parent, viewType);
        SwipeMenuLayout layout = null;
        if (parent instanceof SwipeMenuRecyclerView && ((SwipeMenuRecyclerView) parent).creator != null) {
            SwipeMenuRecyclerView list = (SwipeMenuRecyclerView) parent;
            SwipeMenu left = new SwipeMenu();
            SwipeMenu right = new SwipeMenu();
            list.creator.onCreateMenu(left, right, viewType);
            if (!left.items.isEmpty() || !right.items.isEmpty()) {
                view = layout = new SwipeMenuLayout(list, view, left, right);
            }
        }
        VH holder = onCompatCreateViewHolder(view, viewType);
        if (layout != null) layout.holder = holder;
        return holder;
    }
}
