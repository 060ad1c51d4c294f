/*
 * Looks up the two views of a message type row in the given view and stores them on the holder;
 * unbind clears them again.
 */
package com.dormenia.jptz.message;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dormenia.jptz.R;

public class MessageTypeAdapter$ViewHolder_ViewBinding<T extends MessageTypeAdapter.ViewHolder> implements
        Unbinder {
    protected T target;

    @UiThread
    public MessageTypeAdapter$ViewHolder_ViewBinding(T target, View source) {
        this.target = target;

        // Each lookup throws if the id is missing from the row layout or the view has another
        // type, so the layout must contain both.
        target.tvMessageType = Utils.findRequiredViewAsType(source, R.id.tv_message_type, "field 'tvMessageType'", TextView.class);
        target.llMessageTypeItem = Utils.findRequiredViewAsType(source, R.id.ll_message_type_item, "field 'llMessageTypeItem'", LinearLayout.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind fails here because the first one set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.tvMessageType = null;
        target.llMessageTypeItem = null;

        this.target = null;
    }
}
