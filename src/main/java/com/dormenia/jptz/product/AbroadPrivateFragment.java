/*
 * Shows the cross-border product list by running the shared list screen with the ABROAD type.
 */
package com.dormenia.jptz.product;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dormenia.jptz.common.enums.ProductType;

/**
 * Function: 跨境项目列表
 */
public class AbroadPrivateFragment extends BaseProductFragment {

    @Nullable @Override public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
        @Nullable Bundle savedInstanceState) {
        // The type must be set before super.onCreateView, because that call reads the cache key
        // chosen here to show cached data.
        setProductType(ProductType.ABROAD.ordinal());
        return super.onCreateView(inflater, container, savedInstanceState);
    }
}
