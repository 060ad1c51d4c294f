package com.dormenia.jptz.event;

import android.content.Context;

import com.dormenia.jptz.bean.event.SubEvent;
import com.dormenia.jptz.widget.viewholder.TextListAdapter;
import com.dormenia.jptz.widget.viewholder.TextViewHolder;

import java.util.List;

/**
 * The events of one kind. Each row says whether the user is enrolled, or else how enrolment
 * stands (enrolledStatus: open, not started, over); a tap enrols.
 */
public class SubEventAdapter extends TextListAdapter<SubEvent> {

    public SubEventAdapter(Context context, List<SubEvent> datas) {
        super(datas);
    }

    @Override
    protected void bind(TextViewHolder holder, SubEvent event) {
        String status;
        if (event.isEnrolled()) {
            status = "已报名";
        } else if (event.getEnrolledStatus() == SubEventListActivity.EVENT_STATUS_NOT_START) {
            status = "报名未开始";
        } else if (event.getEnrolledStatus() == SubEventListActivity.EVENT_STATUS_OVER) {
            status = "报名已结束";
        } else {
            status = "立即报名";
        }
        holder.bind(event.getName(), null, status);
    }
}
