package com.dormenia.jptz.investors;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.dormenia.jptz.BaseActivity;
import com.dormenia.jptz.R;

/**
 * The sample proofs a qualified-investor application may upload ("查看模板" of the submit
 * screen). A tap shows the sample full screen in ZoomImageActivity, whose pages are in this same
 * order, so the row's position is the page's "index".
 */
public class TemplateActivity extends BaseActivity {

    private static final String[] TEMPLATES = {"收入证明模板", "存款模板", "股票模板", "银行理财模板", "基金份额模板",
            "保险模板", "信托模板", "债券模板", "资管计划模板", "有限合伙模板", "期货权益模板"};

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_template);
        ListView listView = findViewById(R.id.list_view);
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, TEMPLATES));
        listView.setOnItemClickListener((parent, view, position, id) ->
                startActivity(new Intent(this, ZoomImageActivity.class).putExtra("index", position)));
    }

    @Override
    protected void setToolbar() {
        setToolbarTitle("证明材料模板");
    }

    @Override
    protected void showErrorOnTop(String errorMsg) {

    }
}
