/*
 * Holds a list of questions, each with a title, describe text and one OptionsBean of lettered
 * choices from A to E. The options are five fixed fields, not a list. A question with more than
 * five choices can't be held, and any missing letter stays null. The class is marked as a
 * HalResource.
 */
package com.dormenia.jptz.bean.questionnaire;

import ch.halarious.core.HalResource;

import java.util.List;

public class Questionnaire implements HalResource {
    private List<QuestionsBean> questions;

    public List<QuestionsBean> getQuestions() {
        return questions;
    }

    public static class QuestionsBean {
        private String title;
        private String describe;
        private OptionsBean options;

        public String getTitle() {
            return title;
        }

        public String getDescribe() {
            return describe;
        }

        public OptionsBean getOptions() {
            return options;
        }
    }

    public static class OptionsBean {
        private String A;
        private String B;
        private String C;
        private String D;
        private String E;

        public String getA() {
            return A;
        }

        public String getB() {
            return B;
        }

        public String getC() {
            return C;
        }

        public String getD() {
            return D;
        }

        public String getE() {
            return E;
        }
    }
}
