/*
 * Shows the product list for the TARGET_FINANCING type by setting that type's ordinal on
 * BaseProductFragment before the base class creates its view.
 */
package com.dormenia.jptz.product;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dormenia.jptz.common.enums.ProductType;

/**
 * 定向融资的Fragment
 */
public class TargetFinancingFragment extends BaseProductFragment {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        setProductType(ProductType.TARGET_FINANCING.ordinal());
        return super.onCreateView(inflater, container, savedInstanceState);
    }
}
