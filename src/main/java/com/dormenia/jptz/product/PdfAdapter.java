package com.dormenia.jptz.product;

import android.content.Context;

import com.dormenia.jptz.bean.product.Pdf;
import com.dormenia.jptz.widget.viewholder.TextListAdapter;
import com.dormenia.jptz.widget.viewholder.TextViewHolder;

import java.util.List;

/**
 * The PDF attachments of a product: name and type; a tap opens the file.
 */
public class PdfAdapter extends TextListAdapter<Pdf.PdfBean> {

    public PdfAdapter(Context context, List<Pdf.PdfBean> datas) {
        super(datas);
    }

    @Override
    protected void bind(TextViewHolder holder, Pdf.PdfBean pdf) {
        holder.bind(pdf.getName(), pdf.getType(), null);
    }
}
