/*
 * Lists VisitQuestionEntity questions in a BaseAdapter, each with a yes and a no radio button, and
 * collects the chosen answers. Answers are stored in mapData, keyed by question number, rather
 * than in the views. getView therefore restores each recycled row's checked state from the map,
 * and getQuestionAnswersJson turns the map into JSON for the caller. Questions the user never
 * answered have no map entry and so are missing from the JSON.
 */
package com.mitator.signstandardsdk.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.mitator.signstandardsdk.R;
import com.mitator.signstandardsdk.http.bean.VisitQuestionEntity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**************************************************************************************
 *  Des: 回访详情适配器
 **************************************************************************************/

public class VisitDetailAdapter extends BaseAdapter {
    private List<VisitQuestionEntity> mList;
    private LayoutInflater mInflater;
    private Context mContext;
    /**
     * Maps question number to answer, 1 for yes and 0 for no. Questions with the same number share
     * one entry, and getMapData returns this live map itself.
     */
    private Map<Integer, Integer> mapData = new HashMap<>();

    public Map<Integer, Integer> getMapData() {
        return mapData;
    }

    public VisitDetailAdapter(Context context, List<VisitQuestionEntity> list) {
        mList = list;
        mInflater = LayoutInflater.from(context);
        this.mContext = context;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ContractViewHolder viewHolder;
        // A new row is inflated and its views cached in the tag only when convertView is null;
        // otherwise the cached holder is reused.
        if (convertView == null) {
            viewHolder = new ContractViewHolder();
            convertView = mInflater.inflate(R.layout.adapter_order_visit, parent, false);
            viewHolder.title = ((TextView) convertView.findViewById(R.id.title));
            viewHolder.BtnYes = (RadioButton) convertView.findViewById(R.id.BtnYes);
            viewHolder.BtnNo = (RadioButton) convertView.findViewById(R.id.BtnNo);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ContractViewHolder) convertView.getTag();
        }

        final VisitQuestionEntity entity = mList.get(position);

        // Listeners are replaced on every bind, so a recycled row writes to the question it now
        // shows rather than the one it showed before.
        viewHolder.BtnNo.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                mapData.put(entity.getQuestionNo(), 0);
            }
        });
        viewHolder.BtnYes.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                mapData.put(entity.getQuestionNo(), 1);
            }
        });
        viewHolder.title.setText(entity.getQuestionTopic());
        // With no map entry both buttons are unchecked, so a recycled row does not carry over
        // another question's choice; setChecked does not fire the click listeners above.
        Integer answer = mapData.get(entity.getQuestionNo());
        viewHolder.BtnYes.setChecked(answer != null && answer == 1);
        viewHolder.BtnNo.setChecked(answer != null && answer == 0);

        return convertView;

    }

    static class ContractViewHolder {
        private TextView title;
        private RadioButton BtnYes;
        private RadioButton BtnNo;
    }

    /**
     * Builds one object per answered question, with both fields as strings; question 3 answered
     * yes gives {"questionNo":"3","questionAnswer":"1"}. The order follows HashMap iteration, not
     * list order, and with no answers the result is [].
     */
    public String getQuestionAnswersJson() {
        JSONArray ja = new JSONArray();
        for (Map.Entry<Integer, Integer> entry : mapData.entrySet()) {
            JSONObject jb = new JSONObject();
            jb.put("questionNo", "" + String.valueOf(entry.getKey()));
            jb.put("questionAnswer", "" + String.valueOf(entry.getValue()));
            ja.add(jb);
        }
        return ja.toJSONString();
    }

}
