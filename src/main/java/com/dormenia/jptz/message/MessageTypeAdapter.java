/*
 * Adapter that shows each MessageTypeBean as a row with its name, in the order_tag_blue color when
 * checked and the item_title color otherwise, and reports row clicks to an OnMenuClickListener. It
 * keeps the list reference it receives, so changes the owner makes to those items appear after
 * notifyDataSetChanged. It also offers helpers that change a view's margins or height at run time.
 */
package com.dormenia.jptz.message;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.dormenia.jptz.R;
import com.dormenia.jptz.bean.message.MessageTypeBean;

import java.util.List;

public class MessageTypeAdapter extends RecyclerView.Adapter<MessageTypeAdapter.ViewHolder> {
    private List<MessageTypeBean> messageTypeList;
    private Context context;

    private boolean isAddHeight = true;

    private OnMenuClickListener mListener;

    public MessageTypeAdapter(Context context, List<MessageTypeBean> data, OnMenuClickListener listener) {
        this.context = context;
        this.messageTypeList = data;

        mListener = listener;
    }

    @Override
    public int getItemCount() {
        // A null list throws here; an empty list shows no rows.
        return messageTypeList.size();
    }

    @Override
    public MessageTypeAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MessageTypeAdapter.ViewHolder(
                LayoutInflater
                        .from(parent.getContext())
                        .inflate(R.layout.item_recycle_view_message_type, parent, false));
    }

    @Override
    public void onBindViewHolder(MessageTypeAdapter.ViewHolder holder, int position) {
        holder.tvMessageType.setText(messageTypeList.get(position).getName());
        // Both branches set a color, so a recycled row never keeps the color of the item it showed
        // before.
        if (messageTypeList.get(position).isChecked()) {
            holder.tvMessageType.setTextColor(context.getResources().getColor(R.color.order_tag_blue));
        } else {
            holder.tvMessageType.setTextColor(context.getResources().getColor(R.color.item_title));
        }

        // Captured at bind time so a click reports the item this row was bound to; a later rebind
        // replaces the listener with one for the new item.
        final MessageTypeBean messageTypeBean = messageTypeList.get(position);
        holder.llMessageTypeItem.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                mListener.onItemClick(messageTypeBean);
            }
        });
    }

    public void setMargins (View view, int left, int top, int right, int bottom) {
        // Only layout params that carry margins can be changed; for any other kind the call does
        // nothing.
        if (view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
            p.setMargins(left, top, right, bottom);
            view.requestLayout();
        }
    }

    /**
     * 动态修改高度
     * @param view
     * @param h
     */
    public void setHeight(View view, int h) {
        if (view.getLayoutParams() instanceof ViewGroup.LayoutParams) {
            LinearLayout.LayoutParams p = (LinearLayout.LayoutParams) view.getLayoutParams();
            // The height is in pixels, so h = 120 makes the view 120 pixels tall; requestLayout
            // makes the change take effect on the next layout pass.
            p.height = h;
            view.requestLayout();
        }
    }

    /**
     * Static, so it holds no adapter reference; click handling is wired in onBindViewHolder
     * instead.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_message_type)
        TextView tvMessageType;
        @BindView(R.id.ll_message_type_item)
        LinearLayout llMessageTypeItem;

        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    public interface OnMenuClickListener {
        void onItemClick(MessageTypeBean messageType);
    }
}
