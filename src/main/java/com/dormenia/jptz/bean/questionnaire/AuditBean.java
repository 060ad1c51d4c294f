/*
 * Reports an audit outcome: ownerType, an int status, a reason, an evaluateIsExpired flag and a
 * Questionnaire. The Questionnaire comes from the user package, not the one in this package.
 * Because the class is Serializable, a non-null data value must be serializable too.
 */
package com.dormenia.jptz.bean.questionnaire;

import com.dormenia.jptz.bean.user.Questionnaire;

import java.io.Serializable;

public class AuditBean implements Serializable {
    private String ownerType;
    private int status;
    private String reason;
    private boolean evaluateIsExpired;
    private Questionnaire data;

    public String getOwnerType() {
        return ownerType;
    }

    public int getStatus() {
        return status;
    }

    public String getReason() {
        return reason;
    }

    public boolean isEvaluateIsExpired() {
        return evaluateIsExpired;
    }

    public Questionnaire getData() {
        return data;
    }
}
