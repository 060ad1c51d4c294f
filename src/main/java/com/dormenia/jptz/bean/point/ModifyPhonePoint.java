/*
 * Tracking event for a phone change, carrying a code and the original and target phone numbers as
 * strings. A ParamsBean must be built and passed to setParams, or params stays null.
 */
package com.dormenia.jptz.bean.point;

public class ModifyPhonePoint {
    private String code;
    private ParamsBean params;

    public void setCode(String code) {
        this.code = code;
    }

    public void setParams(ParamsBean params) {
        this.params = params;
    }

    public static class ParamsBean {
        private String originalPhone;
        private String targetPhone;

        public void setOriginalPhone(String originalPhone) {
            this.originalPhone = originalPhone;
        }

        public void setTargetPhone(String targetPhone) {
            this.targetPhone = targetPhone;
        }
    }
}
