/*
 * Holds one user's risk questionnaire result: score, level, type name and description, the
 * evaluation date, its expiry and the base-info expiry as strings, plus two flags. Each getter
 * returns its field and each setter overwrites it with no checks. The dates are never parsed here,
 * and the empty and expired flags are never computed from the other fields, so whoever fills the
 * object must set them.
 */
package com.dormenia.jptz.bean.user;

import java.io.Serializable;

/**
 * Implements Serializable, and every field is a string, int or boolean, so an instance can go
 * through Java serialization as a whole.
 */
public class Questionnaire implements Serializable {

    /**
     * 风险评估分数
     */
    private int riskEvaluationScore;

    /**
     * 风险评估日期
     */
    private String riskEvaluationDate;

    /**
     * 风险评估过期时间
     */
    private String riskEvaluationExpireDate;

    /**
     * 风险评估等级
     */
    private int riskEvaluationLevel;

    /**
     * 风险评估类型名称
     */
    private String riskEvaluationTypeName;

    /**
     * 基础信息过期时间
     */
    private String baseInfoExpireDate;

    /**
     * 风险评估描述
     */
    private String riskEvaluationDesc;

    /**
     * questionnaire是否为空
     */
    private boolean empty;

    /**
     * 风险问卷是否过期
     */
    private boolean riskIsExpire;

    public String getBaseInfoExpireDate() {
        return baseInfoExpireDate;
    }

    public void setBaseInfoExpireDate(String baseInfoExpireDate) {
        this.baseInfoExpireDate = baseInfoExpireDate;
    }

    /**
     * Score and level are primitive ints, so a questionnaire whose values were never set reports 0
     * for both rather than null.
     */
    public int getRiskEvaluationScore() {
        return riskEvaluationScore;
    }

    public void setRiskEvaluationScore(int riskEvaluationScore) {
        this.riskEvaluationScore = riskEvaluationScore;
    }

    public String getRiskEvaluationDate() {
        return riskEvaluationDate;
    }

    public void setRiskEvaluationDate(String riskEvaluationDate) {
        this.riskEvaluationDate = riskEvaluationDate;
    }

    public String getRiskEvaluationExpireDate() {
        return riskEvaluationExpireDate;
    }

    public void setRiskEvaluationExpireDate(String riskEvaluationExpireDate) {
        this.riskEvaluationExpireDate = riskEvaluationExpireDate;
    }

    public int getRiskEvaluationLevel() {
        return riskEvaluationLevel;
    }

    public void setRiskEvaluationLevel(int riskEvaluationLevel) {
        this.riskEvaluationLevel = riskEvaluationLevel;
    }

    public String getRiskEvaluationTypeName() {
        return riskEvaluationTypeName;
    }

    public void setRiskEvaluationTypeName(String riskEvaluationTypeName) {
        this.riskEvaluationTypeName = riskEvaluationTypeName;
    }

    public String getRiskEvaluationDesc() {
        return riskEvaluationDesc;
    }

    public void setRiskEvaluationDesc(String riskEvaluationDesc) {
        this.riskEvaluationDesc = riskEvaluationDesc;
    }

    /**
     * Returns only the stored flag, which stays false unless setEmpty(true) is called, even when
     * every other field is still unset.
     */
    public boolean isEmpty() {
        return empty;
    }

    public void setEmpty(boolean empty) {
        this.empty = empty;
    }

    /**
     * The getter is named isRiskIsExpire because the field name already starts with risk, so bean
     * mapping sees the property as riskIsExpire.
     */
    public boolean isRiskIsExpire() {
        return riskIsExpire;
    }

    public void setRiskIsExpire(boolean riskIsExpire) {
        this.riskIsExpire = riskIsExpire;
    }
}
