/*
 * Fund-ranking list for the QDII type: it sets the type value on the shared base fragment and then
 * hands view creation to that base.
 */
package com.dormenia.jptz.publicoffering.product;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dormenia.jptz.common.enums.PublicProductType;

public class QDIIFragment extends BasePublicProductFragment {
    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Must run before super.onCreateView so the type is set when the base builds the view.
        setPublicProductType(PublicProductType.QDII.getValue());
        return super.onCreateView(inflater, container, savedInstanceState);
    }
}
