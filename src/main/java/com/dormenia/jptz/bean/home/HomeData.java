/*
 * Home page payload that keeps HomeProduct entries and PublicProduct entries in two separate
 * lists. Either list is null when it is not filled in.
 */
package com.dormenia.jptz.bean.home;

import com.dormenia.jptz.bean.product.PublicProduct;

import java.util.List;

public class HomeData {
    private List<HomeProduct> privateLists;
    private List<PublicProduct> publicLists;

    public List<HomeProduct> getPrivateLists() {
        return privateLists;
    }

    public List<PublicProduct> getPublicLists() {
        return publicLists;
    }
}
