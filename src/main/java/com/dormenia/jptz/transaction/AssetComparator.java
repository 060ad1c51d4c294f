/*
 * Orders assets by ascending sort number, returning 1, -1 or 0 as the left long is greater,
 * smaller or equal.
 */
package com.dormenia.jptz.transaction;

import com.dormenia.jptz.bean.transaction.Asset;

import java.util.Comparator;

public class AssetComparator implements Comparator<Asset> {

    @Override
    public int compare(Asset left, Asset right) {
        long leftSortNum = left.getSortNum();
        long rightSortNum = right.getSortNum();
        return leftSortNum > rightSortNum ? 1 : (leftSortNum < rightSortNum ? -1 : 0);
    }

}
