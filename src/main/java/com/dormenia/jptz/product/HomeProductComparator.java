/*
 * Sorts home products by descending order value, and equal values compare as 0. For example,
 * orders 5 and 2 put 5 first.
 */
package com.dormenia.jptz.product;

import com.dormenia.jptz.bean.home.HomeProduct;

import java.util.Comparator;

public class HomeProductComparator implements Comparator<HomeProduct> {

    @Override
    public int compare(HomeProduct obj1, HomeProduct obj2) {
        // 比较规则：首页项目order值越大的越优先展示
        return obj1.getOrder() > obj2.getOrder() ? -1 : obj1.getOrder() < obj2.getOrder() ? 1 : 0;
    }
}
