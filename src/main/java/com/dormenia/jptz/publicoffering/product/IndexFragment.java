/*
 * Shows the index category of public products by setting that product type before delegating view
 * creation to the base fragment, so the value is in place when the base builds its view.
 */
package com.dormenia.jptz.publicoffering.product;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dormenia.jptz.common.enums.PublicProductType;

public class IndexFragment extends BasePublicProductFragment {

  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    setPublicProductType(PublicProductType.INDEX.getValue());
    return super.onCreateView(inflater, container, savedInstanceState);
  }
}
