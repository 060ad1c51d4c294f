/*
 * Lists the PDF files described by a JSON extra and opens the chosen one in PdfActivity. onCreate
 * parses the json extra into a Pdf with Gson, keeps its name for the toolbar and its file list for
 * the adapter, and then builds the RecyclerView. A row click passes that file's name, url,
 * projectId and type as the extras that PdfActivity reads.
 */
package com.dormenia.jptz.product;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.dormenia.jptz.BaseActivity;
import com.dormenia.jptz.R;
import com.dormenia.jptz.bean.product.Pdf;
import com.dormenia.jptz.utils.ConvertUtils;
import com.orhanobut.logger.Logger;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/*
* 有多个pdf可供查看的页面
* 需传递json*/
public class PdfListActivity extends BaseActivity {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    private String mTitle;
    private PdfAdapter mAdapter;
    private String mJson;

    private JSONObject jsonObject;
    private JSONArray jsonArray;

    private List<Pdf.PdfBean> mList;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Parsing happens before super.onCreate, so mTitle and mList are set before the base
        // onCreate runs and before the adapter is built.
        mJson = getIntent().getStringExtra("json");
        Logger.d("mJson = " + mJson);
        Pdf pdf = new Gson().fromJson(mJson, Pdf.class);
        mTitle = pdf.getName();
        mList = pdf.getFileList();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pdf_list);
        ButterKnife.bind(this);
        // The header text is a fixed string; the parsed name goes to the toolbar through
        // setToolbar.
        tvTitle.setText(R.string.pdf_list_title);
        initRecyclerView();
    }

    private void initRecyclerView() {
        mAdapter = new PdfAdapter(this, mList);
        recyclerView.setAdapter(mAdapter);
        mAdapter.setClickListener(new PdfAdapter.OnClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The position indexes mList, the same list the adapter was built with.
                openPdf(mList.get(position));
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Leaves a 1dp gap below each row, cut to whole pixels by the cast.
                outRect.set(0, 0, 0, (int) ConvertUtils.convertDpToPixel(1f, PdfListActivity.this));
            }
        });
    }

    @Override
    protected void setToolbar() {
        setToolbarTitle(mTitle);
    }

    @Override
    protected void showErrorOnTop(String errorMsg) {

    }

    /**
     * 打开pdf
     */
    private void openPdf(Pdf.PdfBean pdfBean) {
        // The extra keys must match those PdfActivity reads: title, url, projectId and type.
        Intent intent = new Intent(this, PdfActivity.class);
        intent.putExtra("title", pdfBean.getName());
        intent.putExtra("url", pdfBean.getUrl());
        intent.putExtra("projectId", pdfBean.getProjectId());
        intent.putExtra("type", pdfBean.getType());
        startActivity(intent);
    }
}
