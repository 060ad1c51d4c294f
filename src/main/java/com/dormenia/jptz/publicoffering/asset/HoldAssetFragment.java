/*
 * Lists the user's held public funds one page at a time inside the shared BasePublicAssetFragment.
 * getData fetches the page in currentPage, stores the server's page count in totalPages and passes
 * the fund rows to onDataCompleted. initAdapter builds the adapter over the same mDatas list, and
 * tapping a row opens PublicAssetDetailActivity for that row's fund code.
 */
package com.dormenia.jptz.publicoffering.asset;

import android.content.Intent;
import android.view.View;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.dormenia.jptz.R;
import com.dormenia.jptz.base.ActivityLifeCycleEvent;
import com.dormenia.jptz.bean.HttpResult;
import com.dormenia.jptz.bean.puboffered.PublicAsset;
import com.dormenia.jptz.common.enums.CacheKey;
import com.dormenia.jptz.common.enums.ErrorType;
import com.dormenia.jptz.common.enums.ResponseType;
import com.dormenia.jptz.http.Api;
import com.dormenia.jptz.http.HttpUtil;
import com.dormenia.jptz.http.ProgressSubscriber;
import com.dormenia.jptz.publicoffering.product.PublicRankActivity;

import rx.Observable;

public class HoldAssetFragment extends BasePublicAssetFragment<PublicAsset.FundAssetsBean> {

    @Override
    public void getData() {
        Observable<HttpResult<PublicAsset>> ob = Api.getDefault().getPublicTotalAsset(currentPage);
        HttpUtil.getInstance().toSubscribe(ob, new ProgressSubscriber<PublicAsset>(mContext) {
            @Override
            protected void _onNext(PublicAsset asset) {
                totalPages = asset.getTotalPage();
                onDataCompleted(asset.getFundAssets());
            }

            @Override
            protected void _onError(ErrorType errorType, String resultCode, String message) {
                // An error whose message equals the public_unopened_message resource switches to
                // the unopened state instead of an error view. Any other failure shows a retry
                // view inside flRoot.
                if (getString(R.string.public_unopened_message).equals(message)) {
                    setupUnopened();
                } else {
                    showErrorView(mContext, errorType, message, true, flRoot, new View.OnClickListener() {
                        @Override
                        @Instrumented
                        public void onClick(View view) {
                            // Passes the click to the GrowingIO agent, then retries by calling
                            // getData again for the same currentPage.
                            VdsAgent.onClick(this, view);
                            getData();
                        }
                    });
                }
            }
        }, false, CacheKey.DEFAULT, ActivityLifeCycleEvent.DESTROY, lifecycleSubject, false, true, ResponseType.TRANDITIONAL);
    }

    @Override
    public BasePublicAssetAdapter initAdapter() {
        BasePublicAssetAdapter<PublicAsset.FundAssetsBean> adapter = new HoldAssetAdapter(mContext, mDatas);
        return adapter;
    }

    @Override
    public void onDeatilClick(int position) {
        Intent intent = new Intent(getActivity(), PublicAssetDetailActivity.class);
        // position indexes mDatas, the list the adapter shows. PublicAssetDetailActivity reads the
        // code back from the fundCode extra.
        intent.putExtra("fundCode", mDatas.get(position).getFundCode());
        startActivity(intent);
    }

    @Override
    public void onNoDataClick() {
        // When the list has no data, its prompt leads to the fund ranking screen.
        startActivity(new Intent(getActivity(), PublicRankActivity.class));
    }


}
