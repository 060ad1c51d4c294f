/*
 * Read-only planner profile: a numeric id, employee number, name, plain phone, position and branch
 * text. It implements HalResource so a HAL reader can map the response onto it.
 */
package com.dormenia.jptz.bean.planner;

import ch.halarious.core.HalResource;

public class PlannerInfo implements HalResource {
    private int plannerId;
    private String empNo;
    private String name;
    private String phonePlain;
    private String position;
    private String branchInfo;

    public int getPlannerId() {
        return plannerId;
    }

    public String getEmpNo() {
        return empNo;
    }

    public String getName() {
        return name;
    }

    public String getPhonePlain() {
        return phonePlain;
    }

    public String getPosition() {
        return position;
    }

    public String getBranchInfo() {
        return branchInfo;
    }
}
