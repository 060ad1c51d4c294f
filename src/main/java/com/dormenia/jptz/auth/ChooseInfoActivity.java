/*
 * Shows a list of choices fetched from the server and returns the tapped one to the caller. The
 * intent extra CHOOSE_KEY_WORD picks the toolbar title and is sent to getDataDictionary. When a
 * non-empty array arrives, it becomes mDatas and initView builds the list. A tap puts
 * mDatas[position] under CHOOSE_BACK_DATA, sets RESULT_OK and finishes.
 */
package com.dormenia.jptz.auth;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dormenia.jptz.BaseActivity;
import com.dormenia.jptz.R;
import com.dormenia.jptz.base.ActivityLifeCycleEvent;
import com.dormenia.jptz.bean.HttpResult;
import com.dormenia.jptz.common.enums.CacheKey;
import com.dormenia.jptz.common.enums.ErrorType;
import com.dormenia.jptz.common.enums.ResponseType;
import com.dormenia.jptz.http.Api;
import com.dormenia.jptz.http.HttpUtil;
import com.dormenia.jptz.http.ProgressSubscriber;
import com.dormenia.jptz.utils.DisplayUtils;
import com.dormenia.jptz.widget.SimpleDividerItemDecoration;

import rx.Observable;

public class ChooseInfoActivity extends BaseActivity {

    @BindView(R.id.edu_lv)
    RecyclerView recyclerView;

    /**
     * Callers pass the dictionary keyword under CHOOSE_KEY_WORD and read the chosen string back
     * under CHOOSE_BACK_DATA.
     */
    public static final String CHOOSE_KEY_WORD = "choose_key_word";
    public static final String CHOOSE_BACK_DATA = "choose_data";

    private String[] mDatas;
    private ChooseAdapter mAdapter;
    private String chooseKeyword;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_choose_education);
        ButterKnife.bind(this);

        chooseKeyword = getIntent().getStringExtra(CHOOSE_KEY_WORD);
        // Only the exact keyword education selects the first title; any other value, null
        // included, gets the second.
        if ("education".equals(chooseKeyword)) {
            setToolbarTitle("选择学历");
        } else {
            setToolbarTitle("选择年收入");
        }
        initDataDictionary();
    }

    private void initView() {
        mAdapter = new ChooseAdapter(mDatas);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // initView runs only from _onNext, so the divider and adapter are attached once per
        // successful non-empty response.
        recyclerView.addItemDecoration(new SimpleDividerItemDecoration(this, DisplayUtils.dp2px(20.0F), 1));
        recyclerView.setAdapter(mAdapter);
        mAdapter.setOnClickListener(new ChooseAdapter.OnClickListener() {
            @Override
            public void onClick(int position) {

                Intent intent = new Intent();
                // The adapter was built from this same array, so the clicked position indexes
                // straight into mDatas.
                intent.putExtra(CHOOSE_BACK_DATA, mDatas[position]);

                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    private void initDataDictionary() {

        Observable<HttpResult<String[]>> ob = Api.getDefault().getDataDictionary(chooseKeyword);

        HttpUtil.getInstance().toSubscribe(ob, new ProgressSubscriber<String[]>(this) {
            @Override
            protected void _onNext(String[] strings) {
                // A null or empty array leaves the list without an adapter, so nothing can be
                // chosen.
                if (strings != null && strings.length != 0) {
                    mDatas = strings;
                    initView();
                }
            }

            // Errors are not shown here; the screen stays open with an empty list.
            @Override
            protected void _onError(ErrorType errorType, String resultCode, String message) {

            }
        }, true, CacheKey.DEFAULT, ActivityLifeCycleEvent.DESTROY, lifecycleSubject, false, true, ResponseType.TRANDITIONAL);

    }

    @Override
    protected void setToolbar() {

    }

    @Override
    protected void showErrorOnTop(String errorMsg) {

    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }
}
