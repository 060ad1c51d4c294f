/*
 * Popup menu that lists message types in a vertical RecyclerView and acts as the click listener
 * for its own adapter. A row click is first passed to the caller as an integer type. The shared
 * list is then re-marked so that only items with the clicked code are checked, and the adapter
 * redraws to recolor the rows.
 */
package com.dormenia.jptz.message;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

import com.dormenia.jptz.R;
import com.dormenia.jptz.bean.message.MessageTypeBean;

import java.util.List;

public class MessageMenuPopWindow extends PopupWindow implements MessageTypeAdapter.OnMenuClickListener{

    private Context mContext;
    /**
     * The same list instance is handed to the adapter, so the checked flags set here are what
     * onBindViewHolder reads.
     */
    private List<MessageTypeBean> mMessageTypeList;
    private OnMenuSelectedListener mMenuSelectedListener;

    private MessageTypeAdapter mAdapter;

    public MessageMenuPopWindow(Context context, List<MessageTypeBean> messageTypeList, OnMenuSelectedListener menuSelectedListener) {
        super();
        mContext = context;
        mMessageTypeList = messageTypeList;
        mMenuSelectedListener = menuSelectedListener;
        View view = LayoutInflater.from(mContext).inflate(R.layout.popwindow_message_menu, null);
        RecyclerView rvMessageMenu = (RecyclerView) view.findViewById(R.id.rv_message_menu);
        rvMessageMenu.setLayoutManager(new LinearLayoutManager(mContext));
        mAdapter = new MessageTypeAdapter(mContext, mMessageTypeList, this);
        rvMessageMenu.setAdapter(mAdapter);
        setContentView(view);

    }

    @Override
    public void onItemClick(MessageTypeBean messageType) {
        // The code must be a numeric string; a non-numeric one throws here, before any checked
        // flag changes, and the caller is told before the list is updated.
        mMenuSelectedListener.onItemSelected(Integer.parseInt(messageType.getCode()));
        for (int i = 0; i < mMessageTypeList.size(); i++) {
            if (mMessageTypeList.get(i).getCode().equals(messageType.getCode())) {
                mMessageTypeList.get(i).setChecked(true);
            } else {
                mMessageTypeList.get(i).setChecked(false);
            }
        }
        if (mAdapter != null) mAdapter.notifyDataSetChanged();
    }

    public interface OnMenuSelectedListener {
        void onItemSelected(int messageType);
    }
}
