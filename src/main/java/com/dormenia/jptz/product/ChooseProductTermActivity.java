/*
 * Lets the user pick one sellable term of the product passed in the intent, then starts a
 * reservation for it. onCreate reads the "productDetail" and "isInvestMore" extras, disables
 * submit and adds a row for each term whose sale status is 10. Clicking a row records that term's
 * id and stage project id, moves the check mark to the row and enables submit. Submit passes the
 * product, its project id and the chosen ids to ReservationHelper. A RESULT_OK returned to this
 * activity closes it.
 */
package com.dormenia.jptz.product;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.dormenia.jptz.BaseActivity;
import com.dormenia.jptz.R;
import com.dormenia.jptz.bean.product.ProductDetailResource;
import com.dormenia.jptz.common.enums.ProductStatus;
import com.dormenia.jptz.reservation.ReservationHelper;
import com.dormenia.jptz.utils.ConvertUtils;

/**
 * Function: 选择项目期限
 */

public class ChooseProductTermActivity extends BaseActivity {
    @BindView(R.id.ll_container)
    LinearLayout llContainer;
    @BindView(R.id.btn_submit)
    Button btnSubmit;

    private boolean mIsInvestMore;
    /**
     * Both ids stay 0 until a row is clicked.
     */
    private long mSelectedTermId;
    private long mSelectedStageProjectId;
    private ProductDetailResource mProductDetailResource;

    @Override protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_product_term);
        ButterKnife.bind(this);

        mIsInvestMore = getIntent().getBooleanExtra("isInvestMore", false);

        btnSubmit.setText(R.string.next_step);
        // Submit stays disabled until a row is clicked, so onClick only runs after a term id has
        // been recorded.
        btnSubmit.setEnabled(false);

        mProductDetailResource = (ProductDetailResource) getIntent().getSerializableExtra("productDetail");

        initTermsView();
    }

    private void initTermsView() {
        // A null terms list adds no rows. Only terms with sale status 10 get a row.
        for (int i=0; mProductDetailResource.getTerms() != null && i<mProductDetailResource.getTerms().size(); i++) {
            if (mProductDetailResource.getTerms().get(i).getTermSaleStatus() == 10) {
                addTerm(i);
            }
        }
    }

    private void addTerm(final int i) {
        final View view = LayoutInflater.from(this).inflate(R.layout.custom_product_term, null);
        // The term id tag is how the click handler finds out which term this row stands for. The
        // handler casts it back to long.
        view.setTag(mProductDetailResource.getTerms().get(i).getTermId());

        TextView tvProductCode = view.findViewById(R.id.tv_product_code);
        TextView tvProductName = view.findViewById(R.id.tv_product_name);
        TextView tvProductPeriod = view.findViewById(R.id.tv_product_period);
        TextView tvProductStatus = view.findViewById(R.id.tv_product_sale_status);
        tvProductCode.setText(mProductDetailResource.getTerms().get(i).getProjectCode());
        tvProductName.setText(mProductDetailResource.getTerms().get(i).getProjectName());
        // Stays empty for any project status other than the three listed below.
        String status = "";
        if (mProductDetailResource.getTerms().get(i).getProjectStatus() == ProductStatus.OPEN_SALE.getStatus()) {
            status = getString(R.string.project_term_sale_status_open_sale);
        } else if (mProductDetailResource.getTerms().get(i).getProjectStatus() == ProductStatus.ON_SALE.getStatus()) {
            status = getString(R.string.project_term_sale_status_on_sale);
        } else if (mProductDetailResource.getTerms().get(i).getProjectStatus() == ProductStatus.WARM_UP.getStatus()) {
            status = getString(R.string.project_term_sale_status_warm_up);
        }
        tvProductStatus.setText(status);
        tvProductPeriod.setText(mProductDetailResource.getTerms().get(i).getTerm());

        // Inflated without a parent, the row has no layout params of its own. Setting them here
        // lets getLayoutParams return margin-capable params for the 16dp bottom gap.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT);
        view.setLayoutParams(layoutParams);
        ViewGroup.MarginLayoutParams marginParams = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        marginParams.setMargins(0, 0, 0, (int) ConvertUtils.convertDpToPixel(16, this));
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view1) {
                VdsAgent.onClick(this, view1);
                mSelectedTermId = (long) view.getTag();

                // Takes the stage project id of the first term whose id matches. If none matches,
                // the previous value is kept.
                for (int i = 0; i<mProductDetailResource.getTerms().size(); i++) {
                    if (mSelectedTermId == mProductDetailResource.getTerms().get(i).getTermId()) {
                        mSelectedStageProjectId = mProductDetailResource.getTerms().get(i).getStageProjectId();
                        break;
                    }
                }

                btnSubmit.setEnabled(true);
                // Clears the check on every row and then checks only the clicked one, so a single
                // row looks selected.
                for (int j = 0; j < llContainer.getChildCount(); j++) {
                    ImageView ivCheck = llContainer.getChildAt(j).findViewById(R.id.img_check);
                    ivCheck.setImageResource(R.drawable.ic_oval_unchecked);
                }
                ImageView ivCheck = view.findViewById(R.id.img_check);
                ivCheck.setImageResource(R.drawable.ic_oval_checked);

            }
        });

        llContainer.addView(view);
    }

    @OnClick(R.id.btn_submit)
    public void onClick() {
        long projectId = mProductDetailResource.getProjectId();
        ReservationHelper.doReservation(this, mProductDetailResource, projectId, mSelectedStageProjectId,
            mSelectedTermId, mIsInvestMore);
    }

    @Override
    protected void setToolbar() {
        setToolbarTitle(R.string.choose_product_term);
    }

    /**
     * Errors meant for the top of the screen are ignored on this screen.
     */
    @Override
    protected void showErrorOnTop(String errorMsg) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any RESULT_OK, whatever the request code, closes this screen. Other results go to the
        // base class.
        if (resultCode == RESULT_OK) {
            finish();
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }
}
