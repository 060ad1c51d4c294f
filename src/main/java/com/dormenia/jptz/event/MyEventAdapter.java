/*
 * Maps each MyEvent onto the three slots of a shared TextViewHolder. The name goes first, a note
 * for an ended event second, and the enrolment state third, as a localized string.
 */
package com.dormenia.jptz.event;

import android.content.Context;

import com.dormenia.jptz.R;
import com.dormenia.jptz.bean.event.MyEvent;
import com.dormenia.jptz.widget.viewholder.TextListAdapter;
import com.dormenia.jptz.widget.viewholder.TextViewHolder;

import java.util.List;

/**
 * The events the user enrolled in, each with the state of the enrolment (status) and a note once
 * the event itself is over (eventStatus).
 */
public class MyEventAdapter extends TextListAdapter<MyEvent> {

    /**
     * Kept only to look up the enrolment state strings from resources at bind time.
     */
    private final Context mContext;

    public MyEventAdapter(Context context, List<MyEvent> datas) {
        super(datas);
        mContext = context;
    }

    @Override
    protected void bind(TextViewHolder holder, MyEvent event) {
        String status;
        // The case labels must be compile-time constants of MyEventListActivity; any other status
        // leaves the third slot null.
        switch (event.getStatus()) {
            case MyEventListActivity.ENROLL_STATUS_SUCCESSFUL:
                status = mContext.getString(R.string.event_enroll_successful);
                break;
            case MyEventListActivity.ENROLL_STATUS_FAILED:
                status = mContext.getString(R.string.event_enroll_failed);
                break;
            case MyEventListActivity.ENROLL_STATUS_PENDING:
                status = mContext.getString(R.string.event_enroll_pending);
                break;
            default:
                status = null;
        }
        // The ended note is a literal, not a resource, so unlike the status strings it does not
        // follow the device language.
        holder.bind(event.getName(),
                event.getEventStatus() == MyEventListActivity.EVENT_STATUS_OVER ? "活动已结束" : null, status);
    }
}
