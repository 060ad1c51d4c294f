package com.dormenia.jptz.home;

import android.content.Context;

import com.dormenia.jptz.bean.home.HomeProduct;

import java.util.List;

/**
 * The home tab's private product list ("大家都在打榜"): the same rows as the investment tab, a
 * section header for any item that carries only a type name.
 */
public class HomeAdapter extends InvestmentProductAdapter {

    public HomeAdapter(Context context, List<HomeProduct> datas) {
        super(context, datas);
    }
}
