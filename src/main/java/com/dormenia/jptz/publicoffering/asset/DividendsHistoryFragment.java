/*
 * Dividend-history list built on BasePublicAssetFragment: getData requests page currentPage,
 * records the total page count and hands the rows to onDataCompleted for paging and display. An
 * error whose message equals the public_unopened_message string is handled as an empty list, so
 * the placeholder row appears. Other errors show an error view in flRoot, and tapping it retries.
 * Tapping the placeholder link opens PublicRankActivity.
 */
package com.dormenia.jptz.publicoffering.asset;

import android.content.Intent;
import android.view.View;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.dormenia.jptz.R;
import com.dormenia.jptz.base.ActivityLifeCycleEvent;
import com.dormenia.jptz.bean.HttpResult;
import com.dormenia.jptz.bean.puboffered.DividendsHistory;
import com.dormenia.jptz.common.enums.CacheKey;
import com.dormenia.jptz.common.enums.ErrorType;
import com.dormenia.jptz.common.enums.ResponseType;
import com.dormenia.jptz.http.Api;
import com.dormenia.jptz.http.HttpUtil;
import com.dormenia.jptz.http.ProgressSubscriber;
import com.dormenia.jptz.publicoffering.product.PublicRankActivity;

import rx.Observable;

/**
 * 分红历史列表
 */

public class DividendsHistoryFragment extends BasePublicAssetFragment<DividendsHistory.ResultsetBean> {
    @Override
    public void getData() {
        Observable<HttpResult<DividendsHistory>> ob = Api.getDefault().getDividendsHistory(currentPage);
        HttpUtil.getInstance().toSubscribe(ob, new ProgressSubscriber<DividendsHistory>(getActivity()) {
            @Override
            protected void _onNext(DividendsHistory dividendsHistory) {
                // totalPages must be stored before onDataCompleted, which compares it with
                // currentPage to decide whether another page exists.
                totalPages = dividendsHistory.getTotalpage();
                onDataCompleted(dividendsHistory.getResultset());
            }

            @Override
            protected void _onError(ErrorType errorType, String resultCode, String message) {
                // The unopened case is recognised only by exact message text, so any difference
                // between the server message and this string resource sends it down the ordinary
                // error path.
                if (getString(R.string.public_unopened_message).equals(message)) {
                    setupUnopened();
                } else {
                    showErrorView(mContext, errorType, message, true, flRoot, new View.OnClickListener() {
                        @Override
                        @Instrumented
                        public void onClick(View view) {
                            VdsAgent.onClick(this, view);
                            // Retry calls getData with currentPage unchanged, so the page that
                            // failed is requested again.
                            getData();
                        }
                    });
                }
            }
        }, false, CacheKey.DEFAULT, ActivityLifeCycleEvent.DESTROY, lifecycleSubject, false, false, ResponseType.TRANDITIONAL);
    }

    @Override
    public BasePublicAssetAdapter initAdapter() {
        return new DividendsHistoryAdapter(mContext, mDatas);
    }

    @Override
    public void onDeatilClick(int position) {

    }

    @Override
    public void onNoDataClick() {
        startActivity(new Intent(getActivity(), PublicRankActivity.class));
    }
}
