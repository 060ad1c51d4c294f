/*
 * Request body carrying a single employee number string.
 */
package com.dormenia.jptz.bean.planner;

public class EmpNo {
    private String empNo;

    public EmpNo(String empNo) {
        this.empNo = empNo;
    }
}
