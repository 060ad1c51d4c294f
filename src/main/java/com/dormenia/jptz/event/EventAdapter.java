package com.dormenia.jptz.event;

import android.content.Context;

import com.dormenia.jptz.bean.event.EventResponse;
import com.dormenia.jptz.widget.viewholder.TextListAdapter;
import com.dormenia.jptz.widget.viewholder.TextViewHolder;

import java.util.List;

/**
 * The event kinds of the event centre, one row each; a tap opens the kind's sub-event list.
 */
public class EventAdapter extends TextListAdapter<EventResponse> {

    public EventAdapter(Context context, List<EventResponse> datas) {
        super(datas);
    }

    @Override
    protected void bind(TextViewHolder holder, EventResponse event) {
        holder.bind(event.getName(), null, null);
    }
}
