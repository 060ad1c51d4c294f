/*
 * One project in a list, read from a HAL resource and embedded in ProductResource's projects.
 * Besides the long id and the integer codes rootType, saleStatus and riskLevel, it keeps figures
 * such as investMin, maxAnnualEarnings, firstPayRate, riseOfLastThreeMonth and newNetValues as
 * strings. They are therefore shown as received, and any arithmetic has to parse them first.
 */
package com.dormenia.jptz.bean.product;

import ch.halarious.core.HalResource;

import java.util.List;

public class Product implements HalResource {
    private long projectId;
    private String name;
    private String templateName;
    private int rootType;
    private int saleStatus;
    private int riskLevel;
    private String shortDesc;
    private String investMin;
    private String maxAnnualEarnings;
    private String ageLimit;
    private String firstPayRate;
    private String riseOfLastThreeMonth;
    private String newNetValues;
    private String establishDate;
    private String raiseCurrency;
    /**
     * Null when the response has no tags, so check it before iterating.
     */
    private List<String> tags;

    public long getProjectId() {
        return projectId;
    }

    public String getName() {
        return name;
    }

    public String getTemplateName() {
        return templateName;
    }

    public int getRootType() {
        return rootType;
    }

    public int getSaleStatus() {
        return saleStatus;
    }

    public int getRiskLevel() {
        return riskLevel;
    }

    public String getShortDesc() {
        return shortDesc;
    }

    public String getInvestMin() {
        return investMin;
    }

    public String getMaxAnnualEarnings() {
        return maxAnnualEarnings;
    }

    public String getAgeLimit() {
        return ageLimit;
    }

    public String getFirstPayRate() {
        return firstPayRate;
    }

    public String getRiseOfLastThreeMonth() {
        return riseOfLastThreeMonth;
    }

    public String getNewNetValues() {
        return newNetValues;
    }

    public String getEstablishDate() {
        return establishDate;
    }

    public String getRaiseCurrency() {
        return raiseCurrency;
    }

    public List<String> getTags() {
        return tags;
    }
}
