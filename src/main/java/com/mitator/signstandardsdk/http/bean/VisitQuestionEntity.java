/*
 * Carries one interview question, its number and topic, across Android components as a Parcelable,
 * with a nested plain holder for a single yes/no answer. Only the two outer fields are parcelled;
 * the nested class is not Parcelable and writeToParcel does not write it.
 */
package com.mitator.signstandardsdk.http.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 访谈问题实体
 */

public class VisitQuestionEntity implements Parcelable {
    public static final Creator<VisitQuestionEntity> CREATOR = new Creator<VisitQuestionEntity>() {
        @Override
        public VisitQuestionEntity createFromParcel(Parcel source) {
            return new VisitQuestionEntity(source);
        }

        @Override
        public VisitQuestionEntity[] newArray(int size) {
            return new VisitQuestionEntity[size];
        }
    };
    Integer questionNo;
    String questionTopic;

    public Integer getQuestionNo() {
        return questionNo;
    }

    public void setQuestionNo(Integer questionNo) {
        this.questionNo = questionNo;
    }

    public String getQuestionTopic() {
        return questionTopic;
    }

    public void setQuestionTopic(String questionTopic) {
        this.questionTopic = questionTopic;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue tags the type, so a null questionNo survives the round trip and readValue
        // returns null rather than 0.
        dest.writeValue(this.questionNo);
        dest.writeString(this.questionTopic);
    }

    public VisitQuestionEntity() {
    }

    protected VisitQuestionEntity(Parcel in) {
        this.questionNo = (Integer) in.readValue(Integer.class.getClassLoader());
        this.questionTopic = in.readString();
    }

    /**
     * 一道题的答案（questionAnswer "1" 是，"0" 否）
     */
    public static class optionAnswerInfo {
        /**
         * Unlike the outer class, the question number here is a String, so matching an answer to
         * an outer question needs a conversion between String and Integer.
         */
        private String questionNo;
        private String questionAnswer;

        public String getQuestionNo() { return questionNo; }
        public void setQuestionNo(String questionNo) { this.questionNo = questionNo; }
        public String getQuestionAnswer() { return questionAnswer; }
        public void setQuestionAnswer(String questionAnswer) { this.questionAnswer = questionAnswer; }
    }
}
