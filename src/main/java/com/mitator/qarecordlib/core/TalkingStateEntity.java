/*
 * Holds one spoken question's state: its text, audio file, state and answer codes, accepted answer
 * words and a wrong-answer counter.
 */
package com.mitator.qarecordlib.core;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

class TalkingStateEntity {

    private String talking;
    private String file;
    private int state;
    private int answer;
    private String[] answers;

    /**
     * Starts at 0. The getter hands out the live counter, so callers increment it in place, and
     * the setter swaps in another one.
     */
    private AtomicInteger wrongAnswerCount = new AtomicInteger(0);

    String getTalking() {
        return talking;
    }

    void setTalking(String talking) {
        this.talking = talking;
    }

    String getFile() {
        return file;
    }

    void setFile(String file) {
        this.file = file;
    }

    int getState() {
        return state;
    }

    void setState(int state) {
        this.state = state;
    }

    int getAnswer() {
        return answer;
    }

    void setAnswer(int answer) {
        this.answer = answer;
    }

    AtomicInteger getWrongAnswerCount() {
        return wrongAnswerCount;
    }

    void setWrongAnswerCount(AtomicInteger wrongAnswerCount) {
        this.wrongAnswerCount = wrongAnswerCount;
    }

    public String[] getAnswers() {
        return answers;
    }

    /**
     * Drops null and empty words and never stores null; e.g. {"A", "", null} becomes {"A"}, and
     * null or all-empty input becomes an empty array, for which startRecognizer falls back to its
     * default answers.
     */
    public void setAnswers(String[] answers) {
        List<String> list = new ArrayList<>();
        if (answers != null && answers.length > 0) {
            for (String word : answers) {
                if (!TextUtils.isEmpty(word)) {
                    list.add(word);
                }
            }
        }
        this.answers = list.size() > 0 ? list.toArray(new String[list.size()]) : new String[0];
    }
}
