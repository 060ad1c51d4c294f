/*
 * Builds a comment with an integer type, a title and content. It can optionally carry a payload of
 * image strings plus a planner id and name.
 */
package com.dormenia.jptz.bean.comment;

import java.util.List;

public class Comment {
    private int type;
    private String title;
    private String content;
    private PayloadBean payload;

    public Comment(int type, String title, String content) {
        this.type = type;
        this.title = title;
        this.content = content;
    }

    /**
     * The payload is optional; without this call it stays null.
     */
    public void setPayload(PayloadBean payload) {
        this.payload = payload;
    }

    public static class PayloadBean {
        private List<String> images;
        private String plannerId;
        private String plannerName;

        /**
         * Images are required at construction. The planner fields are set afterwards and stay null
         * otherwise.
         */
        public PayloadBean(List<String> images) {
            this.images = images;
        }

        public void setPlannerId(String plannerId) {
            this.plannerId = plannerId;
        }

        public void setPlannerName(String plannerName) {
            this.plannerName = plannerName;
        }
    }
}
