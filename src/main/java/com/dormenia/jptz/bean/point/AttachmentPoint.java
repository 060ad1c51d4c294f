/*
 * Tracking event made of a code and a params object holding a project id, tag, type and name, all
 * strings. There are only setters, so an instance is built step by step, and any parameter left
 * unset stays null.
 */
package com.dormenia.jptz.bean.point;

public class AttachmentPoint {
    private String code;
    private ParamsBean params;

    public void setCode(String code) {
        this.code = code;
    }

    public void setParams(ParamsBean params) {
        this.params = params;
    }

    public static class ParamsBean {
        private String projectId;
        private String tag;
        private String type;
        private String name;

        public void setProjectId(String projectId) {
            this.projectId = projectId;
        }

        public void setTag(String tag) {
            this.tag = tag;
        }

        public void setType(String type) {
            this.type = type;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
