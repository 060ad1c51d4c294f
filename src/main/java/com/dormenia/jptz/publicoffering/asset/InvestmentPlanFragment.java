/*
 * Lists the user's fixed investment plans page by page through BasePublicAssetFragment, using the
 * same load, error and retry path as HoldAssetFragment. getData requests currentPage, stores the
 * total page count and passes the plan rows to onDataCompleted, and InvestmentPlanAdapter renders
 * mDatas. A tapped plan is serialised whole to JSON and handed to MutualFundAssetDetailActivity,
 * which shows it without making its own request.
 */
package com.dormenia.jptz.publicoffering.asset;

import android.content.Intent;
import android.view.View;

import com.google.gson.Gson;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.dormenia.jptz.R;
import com.dormenia.jptz.base.ActivityLifeCycleEvent;
import com.dormenia.jptz.bean.HttpResult;
import com.dormenia.jptz.bean.puboffered.FixedPlan;
import com.dormenia.jptz.common.enums.CacheKey;
import com.dormenia.jptz.common.enums.ErrorType;
import com.dormenia.jptz.common.enums.ResponseType;
import com.dormenia.jptz.http.Api;
import com.dormenia.jptz.http.HttpUtil;
import com.dormenia.jptz.http.ProgressSubscriber;
import com.dormenia.jptz.publicoffering.product.PublicRankActivity;

import rx.Observable;

public class InvestmentPlanFragment extends BasePublicAssetFragment<FixedPlan.ResultsetBean> {

    @Override
    public void getData() {
        Observable<HttpResult<FixedPlan>> ob = Api.getDefault().getFixedPlan(currentPage);
        HttpUtil.getInstance().toSubscribe(ob, new ProgressSubscriber<FixedPlan>(getActivity()) {

            @Override
            protected void _onNext(FixedPlan fixedPlan) {
                // FixedPlan names these getTotalpage and getResultset, but both feed the same
                // base-class paging fields that PublicAsset feeds in HoldAssetFragment.
                totalPages = fixedPlan.getTotalpage();
                onDataCompleted(fixedPlan.getResultset());
            }

            @Override
            protected void _onError(ErrorType errorType, String resultCode, String message) {
                // A message matching public_unopened_message shows the unopened state; any other
                // error gets a retry view that calls getData again.
                if (getString(R.string.public_unopened_message).equals(message)) {
                    setupUnopened();
                } else {
                    showErrorView(mContext, errorType, message, true, flRoot, new View.OnClickListener() {
                        @Override
                        @Instrumented
                        public void onClick(View view) {
                            VdsAgent.onClick(this, view);
                            getData();
                        }
                    });
                }
            }
        }, false, CacheKey.DEFAULT, ActivityLifeCycleEvent.DESTROY, lifecycleSubject, false, false, ResponseType.TRANDITIONAL);
    }

    @Override
    public BasePublicAssetAdapter initAdapter() {
        return new InvestmentPlanAdapter(mContext, mDatas);
    }

    @Override
    public void onDeatilClick(int position) {
        Intent intent = new Intent(mContext, MutualFundAssetDetailActivity.class);
        // The whole row is passed as Gson JSON under the mutualFund key.
        // MutualFundAssetDetailActivity parses that key back into FixedPlan.ResultsetBean, so the
        // key and the type must stay in step on both sides.
        String json = new Gson().toJson(mDatas.get(position));
        intent.putExtra("mutualFund", json);
        startActivity(intent);
    }

    @Override
    public void onNoDataClick() {
        startActivity(new Intent(getActivity(), PublicRankActivity.class));
    }
}
