/*
 * Response data of ComService.getVisitDetail. The list stays null when the response has no
 * question list, so callers must check it before iterating.
 */
package com.mitator.signstandardsdk.http.bean;

import java.util.List;

/**
 * 回访确认书的问题
 */
public class VisitDetail {
    private List<VisitQuestionEntity> visitQuestionList;

    public List<VisitQuestionEntity> getVisitQuestionList() { return visitQuestionList; }
    public void setVisitQuestionList(List<VisitQuestionEntity> visitQuestionList) { this.visitQuestionList = visitQuestionList; }
}
