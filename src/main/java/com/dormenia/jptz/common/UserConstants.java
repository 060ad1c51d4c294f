/*
 * Holds further string keys, each a public static final literal that is copied into the classes
 * reading it.
 */
package com.dormenia.jptz.common;

public class UserConstants {
    public static final String ID = "operatorId";
    public static final String PHONE_MASK = "phoneMask";
    public static final String NAME = "name";
    public static final String NICKNAME = "nickname";
    public static final String AVATAR = "avatar";
    public static final String PLANNER_EMP_NO = "plannerEmpNo";
    public static final String IS_IDENTIFIED = "isIdentified";
    public static final String IS_BIND_BANK = "isBindBank";
    /**
     * Unlike the other values here, this one and IS_RISK_ASSESS's begin with "get"; the key text
     * is exactly as written.
     */
    public static final String IS_BIND_PLANNER = "getIsBindPlanner";
    public static final String IS_RISK_ASSESS = "getIsRiskAssess";
    public static final String PLANNER_NAME = "plannerName";
    public static final String USER_LINK = "user_link";

    public static final String RISK_ASSESS = "riskAssess";
}
