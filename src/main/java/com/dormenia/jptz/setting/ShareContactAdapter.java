package com.dormenia.jptz.setting;

import android.content.Context;

import com.dormenia.jptz.bean.user.UserContact;
import com.dormenia.jptz.widget.viewholder.TextListAdapter;
import com.dormenia.jptz.widget.viewholder.TextViewHolder;

import java.util.List;

/**
 * The phone's contacts, name and number; a tap writes the share text to that number by SMS.
 */
public class ShareContactAdapter extends TextListAdapter<UserContact> {

    public ShareContactAdapter(Context context, List<UserContact> datas) {
        super(datas);
    }

    @Override
    protected void bind(TextViewHolder holder, UserContact contact) {
        holder.bind(contact.getName(), contact.getPhone(), null);
    }
}
