/*
 * Holds a user's basic profile: education, annualIncome, email, and two BasicInfoAddress values
 * named certAddress and emailingAddress. Unlike most beans here, it has a getter and a setter for
 * every field, so each field can be read and changed on its own. BasicInfoAddress is also
 * Serializable, so the whole object graph can go through Java serialization.
 */
package com.dormenia.jptz.bean.user;

import java.io.Serializable;

public class BasicInfo implements Serializable {
    private String education;
    private String annualIncome;
    private String email;
    private BasicInfoAddress certAddress;
    private BasicInfoAddress emailingAddress;

    public String getEducation() {
        return education;
    }

    public void setEducation(String education) {
        this.education = education;
    }

    public String getAnnualIncome() {
        return annualIncome;
    }

    public void setAnnualIncome(String annualIncome) {
        this.annualIncome = annualIncome;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public BasicInfoAddress getCertAddress() {
        return certAddress;
    }

    public void setCertAddress(BasicInfoAddress certAddress) {
        this.certAddress = certAddress;
    }

    public BasicInfoAddress getEmailingAddress() {
        return emailingAddress;
    }

    public void setEmailingAddress(BasicInfoAddress emailingAddress) {
        this.emailingAddress = emailingAddress;
    }
}
