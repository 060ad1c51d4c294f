/*
 * Empty RecyclerView holder that only wraps the given item view and adds no behaviour of its own.
 */
package com.dormenia.jptz.widget.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class EmptyViewHolder extends RecyclerView.ViewHolder {
    public EmptyViewHolder(View itemView) {
        super(itemView);
    }
}
