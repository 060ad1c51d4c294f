/*
 * Product summary shown on the home page, read through getters only.
 */
package com.dormenia.jptz.bean.home;

public class HomeProduct {
    private long projectId;
    private String name;
    private int rootType;
    private int riskLevel;
    private int order;
    private String shortDesc;

    /**
     * Sets only the name. Every other field keeps its default, so an instance built here has
     * projectId 0, order 0 and a null shortDesc.
     */
    public HomeProduct(String name) {
        this.name = name;
    }

    public long getProjectId() {
        return projectId;
    }

    public String getName() {
        return name;
    }

    public int getRootType() {
        return rootType;
    }

    public int getRiskLevel() {
        return riskLevel;
    }

    public int getOrder() {
        return order;
    }

    public String getShortDesc() {
        return shortDesc;
    }
}
