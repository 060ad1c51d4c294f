/*
 * One page of public funds in resultset, with totalpage giving the page count.
 */
package com.dormenia.jptz.bean.product;

import java.util.List;

public class PublicProductResource {
    private int totalpage;
    private List<PublicProduct> resultset;

    public int getTotalpage() {
        return totalpage;
    }

    public List<PublicProduct> getResultset() {
        return resultset;
    }
}
