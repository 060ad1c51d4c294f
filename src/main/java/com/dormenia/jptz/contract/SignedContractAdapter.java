/*
 * Rows for signed contract files in the shared TextListAdapter: each UploadFile shows its name as
 * the title and its category name as the second text, with no third text.
 */
package com.dormenia.jptz.contract;

import android.content.Context;

import com.dormenia.jptz.bean.upload.UploadFile;
import com.dormenia.jptz.widget.viewholder.TextListAdapter;
import com.dormenia.jptz.widget.viewholder.TextViewHolder;

import java.util.List;

/**
 * The signed contract files: name and category; a tap opens the file.
 */
public class SignedContractAdapter extends TextListAdapter<UploadFile> {

    public SignedContractAdapter(Context context, List<UploadFile> datas) {
        super(datas);
    }

    @Override
    protected void bind(TextViewHolder holder, UploadFile file) {
        holder.bind(file.getName(), file.getCategoryName(), null);
    }
}
