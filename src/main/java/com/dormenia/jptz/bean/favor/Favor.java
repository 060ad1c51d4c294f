/*
 * Read-only summary of one favorited project, as held in FavorList. Money and rate figures such as
 * investMin, maxAnnualEarnings and ageLimit are kept as strings exactly as received and are never
 * parsed here. rootType, status and riskLevel are integer codes that stay uninterpreted.
 * structureFlag and structureTypeName arrive side by side, but nothing in the class checks that
 * one agrees with the other.
 */
package com.dormenia.jptz.bean.favor;

public class Favor {
    private long projectId;
    private String name;
    private int rootType;
    private int status;
    private int riskLevel;
    private String shortDesc;
    private String raiseCurrency;
    private String investMin;
    private String maxAnnualEarnings;
    private String ageLimit;
    private String structureTypeName;
    private boolean structureFlag;

    public long getProjectId() {
        return projectId;
    }

    public String getName() {
        return name;
    }

    public int getRootType() {
        return rootType;
    }

    public int getStatus() {
        return status;
    }

    public int getRiskLevel() {
        return riskLevel;
    }

    public String getShortDesc() {
        return shortDesc;
    }

    public String getRaiseCurrency() {
        return raiseCurrency;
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

    public String getStructureTypeName() {
        return structureTypeName;
    }

    public boolean isStructureFlag() {
        return structureFlag;
    }
}
