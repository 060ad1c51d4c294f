/*
 * Caches the two TextViews of an empty-state row so an adapter can fill them without looking them
 * up again.
 */
package com.dormenia.jptz.bean.puboffered;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.dormenia.jptz.R;

/**
 * Holder of the empty_view_public_asset row: its title and content TextViews.
 */
public class PublicAssetEmptyViewHolder extends RecyclerView.ViewHolder {
    public TextView tvTitle;
    public TextView tvContent;

    /**
     * findViewById returns null when the passed view lacks an id, so these fields may be null if
     * another layout is used.
     */
    public PublicAssetEmptyViewHolder(View itemView) {
        super(itemView);
        tvTitle = itemView.findViewById(R.id.tv_title);
        tvContent = itemView.findViewById(R.id.tv_content);
    }
}
