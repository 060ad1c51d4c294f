/*
 * Request body carrying a single area string.
 */
package com.dormenia.jptz.bean.planner;

public class RecommendArea {
    private String area;

    public RecommendArea(String area) {
        this.area = area;
    }
}
