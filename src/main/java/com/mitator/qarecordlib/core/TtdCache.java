/*
 * Holds process-wide settings for answer warnings, face checking and answer-error handling, all
 * reached through getCache.
 */
package com.mitator.qarecordlib.core;

public class TtdCache {

    private static TtdCache instance;

    private boolean answerWarningEnable = true;
    private boolean faceCheckEnable = false;
    private int answerErrHandMode = 0;
    private String[] answerWarningWords = {"回答通过", "回答不通过"};

    /**
     * Double-checked lazy creation: the lock is taken only while instance is still null.
     */
    public static TtdCache getCache() {
        if (instance == null) {
            synchronized (TtdCache.class) {
                if (instance == null) {
                    instance = new TtdCache();
                }
            }
        }
        return instance;
    }

    public boolean isAnswerWarningEnable() {
        return answerWarningEnable;
    }

    public void setAnswerWarningEnable(boolean answerWarningEnable) {
        this.answerWarningEnable = answerWarningEnable;
    }

    public boolean isFaceCheckEnable() {
        return faceCheckEnable;
    }

    public void setFaceCheckEnable(boolean faceCheckEnable) {
        this.faceCheckEnable = faceCheckEnable;
    }

    public int getAnswerErrHandMode() {
        return answerErrHandMode;
    }

    public void setAnswerErrHandMode(int answerErrHandMode) {
        this.answerErrHandMode = answerErrHandMode;
    }

    public String[] getAnswerWarningWords() {
        return answerWarningWords;
    }

    /**
     * Overwrites the shared array in place: password replaces slot 0 and errword slot 1, and a
     * null argument keeps the current word. getAnswerWarningWords returns this same array, so
     * earlier callers see the change.
     */
    public void setAnswerWarningWords(String password, String errword) {
        if (password != null) {
            answerWarningWords[0] = password;
        }

        if (errword != null) {
            answerWarningWords[1] = errword;
        }
    }
}
