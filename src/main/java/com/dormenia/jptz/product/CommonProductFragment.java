/*
 * Shows the product list for a tab id given as an argument, so one class can serve several types.
 */
package com.dormenia.jptz.product;

import android.os.Bundle;
import android.support.annotation.Nullable;

public class CommonProductFragment extends BaseProductFragment {
    private static final String PRODUCT_TAB_ID = "product_tab_id";

    /**
     * Use this factory so the arguments hold the tab id.
     */
    public static CommonProductFragment newInstance(int productTabId) {
        Bundle bundle = new Bundle();
        bundle.putInt(PRODUCT_TAB_ID, productTabId);
        CommonProductFragment fragment = new CommonProductFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onCreate runs before onCreateView, so the cache key is set in time. The id is matched
        // against ProductType ordinals.
        int productTabId = getArguments().getInt(PRODUCT_TAB_ID);
        setProductType(productTabId);
    }
}
