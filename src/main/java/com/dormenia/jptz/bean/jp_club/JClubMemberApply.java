/*
 * Holds the answers of a club member application as a mutable bean of nineteen String fields. Each
 * field is read and written only through its own getter and setter, with no checks or conversion.
 * Because it is Serializable and declares no serialVersionUID, its stream identity is computed
 * from the class shape. Adding, removing or renaming a field therefore makes instances written
 * before the change fail to read back.
 */
package com.dormenia.jptz.bean.jp_club;

import java.io.Serializable;

/**
 * No constructor is declared, so the implicit no-argument one leaves every field null. Callers
 * fill the bean through setters, and nothing requires any field to be set before the bean is used.
 */
public class JClubMemberApply implements Serializable {

    private String applyMemberType;
    private String marital;
    private String educationLevel;
    private String hobby;
    private String industry;
    private String historicalInvestmentChannel;
    /**
     * investmentAmount is kept as text like every other field, so a value such as "100,000" is
     * stored unparsed. Any numeric handling or validation must happen wherever it is read.
     */
    private String investmentAmount;
    private String enName;
    /**
     * berforeUseName is spelled this way in the field, the getter and the setter. Renaming any of
     * them changes the accessor names that other code calls, and also changes the computed
     * serialization identity.
     */
    private String berforeUseName;
    private String email;
    private String sourceInvestment;
    private String hopeInvestmentArea;
    private String investmentIndustry;
    private String termInvestment;
    private String investments;
    private String activityType;
    private String activityTime;
    private String sharedContent;
    /**
     * signGraphic is a plain String, so whatever text form the caller supplies is held verbatim,
     * with no decoding, length limit or format check here.
     */
    private String signGraphic;

    /**
     * Getters return the stored reference. Since String is immutable, a caller cannot change the
     * bean through a returned value, only through the matching setter.
     */
    public String getSignGraphic() {
        return signGraphic;
    }

    public void setSignGraphic(String signGraphic) {
        this.signGraphic = signGraphic;
    }

    public String getApplyMemberType() {
        return applyMemberType;
    }

    public void setApplyMemberType(String applyMemberType) {
        this.applyMemberType = applyMemberType;
    }

    public String getMarital() {
        return marital;
    }

    public void setMarital(String marital) {
        this.marital = marital;
    }

    public String getEducationLevel() {
        return educationLevel;
    }

    public void setEducationLevel(String educationLevel) {
        this.educationLevel = educationLevel;
    }

    public String getHobby() {
        return hobby;
    }

    public void setHobby(String hobby) {
        this.hobby = hobby;
    }

    public String getIndustry() {
        return industry;
    }

    public void setIndustry(String industry) {
        this.industry = industry;
    }

    public String getHistoricalInvestmentChannel() {
        return historicalInvestmentChannel;
    }

    public void setHistoricalInvestmentChannel(String historicalInvestmentChannel) {
        this.historicalInvestmentChannel = historicalInvestmentChannel;
    }

    public String getInvestmentAmount() {
        return investmentAmount;
    }

    public void setInvestmentAmount(String investmentAmount) {
        this.investmentAmount = investmentAmount;
    }

    public String getEnName() {
        return enName;
    }

    public void setEnName(String enName) {
        this.enName = enName;
    }

    public String getBerforeUseName() {
        return berforeUseName;
    }

    public void setBerforeUseName(String berforeUseName) {
        this.berforeUseName = berforeUseName;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getSourceInvestment() {
        return sourceInvestment;
    }

    public void setSourceInvestment(String sourceInvestment) {
        this.sourceInvestment = sourceInvestment;
    }

    public String getHopeInvestmentArea() {
        return hopeInvestmentArea;
    }

    public void setHopeInvestmentArea(String hopeInvestmentArea) {
        this.hopeInvestmentArea = hopeInvestmentArea;
    }

    public String getInvestmentIndustry() {
        return investmentIndustry;
    }

    public void setInvestmentIndustry(String investmentIndustry) {
        this.investmentIndustry = investmentIndustry;
    }

    public String getTermInvestment() {
        return termInvestment;
    }

    public void setTermInvestment(String termInvestment) {
        this.termInvestment = termInvestment;
    }

    public String getInvestments() {
        return investments;
    }

    public void setInvestments(String investments) {
        this.investments = investments;
    }

    public String getActivityType() {
        return activityType;
    }

    public void setActivityType(String activityType) {
        this.activityType = activityType;
    }

    public String getActivityTime() {
        return activityTime;
    }

    public void setActivityTime(String activityTime) {
        this.activityTime = activityTime;
    }

    public String getSharedContent() {
        return sharedContent;
    }

    public void setSharedContent(String sharedContent) {
        this.sharedContent = sharedContent;
    }
}
