/*
 * Pairs an exam paper id with a list of integer answers and declares no methods.
 */
package com.dormenia.jptz.bean.questionnaire;

import java.util.List;

public class AnswerInfo {
    private long examPaperId;
    private List<Integer> answers;
}
