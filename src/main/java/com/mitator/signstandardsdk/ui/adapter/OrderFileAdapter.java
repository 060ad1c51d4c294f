/*
 * Binds a list of FileInfoEx entries into RecyclerView rows, each showing the file name and a
 * status badge chosen from the entry's state, file type and risk state, plus the batch flag from
 * Base. Rows are inflated from adapter_order_file, and FileViewHolder looks up their views once. A
 * click on a row's layout goes to the listener given to setListener, along with the bound entity
 * and its position. The list is held by reference, so changes to it show only after the caller
 * notifies the adapter.
 */
package com.mitator.signstandardsdk.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.mitator.signstandardsdk.Base;
import com.mitator.signstandardsdk.R;
import com.mitator.signstandardsdk.event.OnRecyclerViewClickListener;
import com.mitator.signstandardsdk.http.bean.FileInfoEx;

import java.util.List;

public class OrderFileAdapter extends RecyclerView.Adapter<OrderFileAdapter.FileViewHolder> {
    private List<FileInfoEx> list;
    private OnRecyclerViewClickListener listener;
    private Context context;

    /**
     * Set this before rows are bound: onBindViewHolder attaches a click handler only when the
     * listener is non-null at bind time.
     */
    public void setListener(OnRecyclerViewClickListener listener) {
        this.listener = listener;
    }

    public OrderFileAdapter(Context context, List<FileInfoEx> list) {
        this.list = list;
        this.context = context;
    }

    @Override
    public FileViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.adapter_order_file, parent, false);
        FileViewHolder viewHolder = new FileViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(FileViewHolder holder, final int position) {
        final FileInfoEx entity = list.get(position);
        holder.tvwFileName.setText(entity.getFileName());
        // The badge is chosen by three branches tried in order. State 2 wins over everything else;
        // otherwise a file type of 1, or the batch mode from Base that needs all files read, shows
        // a confirm badge; any other entry hides the badge. For example, an entry with state 2 and
        // risk state 0 still shows the signed badge.
        if (entity.getState() == 2) {
            holder.tvwState.setText("已签署");
            holder.tvwState.setTextColor(context.getResources().getColor(R.color.color_signed));
            holder.tvwState.setBackgroundResource(R.drawable.ttd_bg_state_signed);
            holder.tvwState.setVisibility(View.VISIBLE);
        } else if (1 == entity.getFileType() || Base.isSignBatchWithNeedReadAllFiles()) {
            // Risk state 1 picks the confirmed text, colour and background, and any other value
            // picks the pending ones, so all three stay in step.
            holder.tvwState.setText(entity.getRiskState() == 1 ? "已确认" : "待确认");
            holder.tvwState.setTextColor(context.getResources().getColor(entity.getRiskState() == 1?R.color.color_signed:R.color.color_signing));
            holder.tvwState.setBackgroundResource(entity.getRiskState() == 1?R.drawable.ttd_bg_state_signed:R.drawable.ttd_bg_state_signing);
            holder.tvwState.setVisibility(View.VISIBLE);
        } else {
            // Clearing the text and using GONE resets a recycled holder that earlier showed a
            // badge.
            holder.tvwState.setText("");
            holder.tvwState.setVisibility(View.GONE);
        }

        // The entity and position are captured as finals at bind time, so a click reports the row
        // as it was last bound.
        if (listener != null) {
            holder.layout.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    listener.onItemClick(v, entity, position);
                }
            });
        }

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    static class FileViewHolder extends RecyclerView.ViewHolder {
        TextView tvwFileName;
        TextView tvwState;
        RelativeLayout layout;

        public FileViewHolder(View itemView) {
            super(itemView);
            tvwFileName = (TextView) itemView.findViewById(R.id.tvwFileName);
            tvwState = (TextView) itemView.findViewById(R.id.tvwState);
            layout = (RelativeLayout) itemView.findViewById(R.id.layout);
        }
    }
}
