package com.dormenia.jptz.widget.viewholder;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dormenia.jptz.R;

/**
 * Holder of item_recyclerview_text, the row of the plain list adapters: a title with a status on
 * its right, a line of content below, and an action link that stays hidden unless shown.
 */
public class TextViewHolder extends RecyclerView.ViewHolder {
    public final TextView tvTitle;
    public final TextView tvStatus;
    public final TextView tvContent;
    public final TextView tvAction;

    public TextViewHolder(ViewGroup parent) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recyclerview_text, parent, false));
        tvTitle = itemView.findViewById(R.id.tv_title);
        tvStatus = itemView.findViewById(R.id.tv_status);
        tvContent = itemView.findViewById(R.id.tv_content);
        tvAction = itemView.findViewById(R.id.tv_action);
    }

    /**
     * Sets all three texts. An empty content or status hides its view, so a recycled row never
     * keeps the texts of the row it showed before.
     */
    public void bind(CharSequence title, CharSequence content, CharSequence status) {
        tvTitle.setText(title);
        show(tvContent, content);
        show(tvStatus, status);
    }

    private static void show(TextView view, CharSequence text) {
        view.setText(text);
        view.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
    }
}
