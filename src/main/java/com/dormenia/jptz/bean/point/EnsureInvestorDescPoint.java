/*
 * Tracking event with a code and a single boolean result parameter. result stays false if
 * setResult is never called.
 */
package com.dormenia.jptz.bean.point;

public class EnsureInvestorDescPoint {
    private String code;
    private ParamsBean params;

    public void setCode(String code) {
        this.code = code;
    }

    public void setParams(ParamsBean params) {
        this.params = params;
    }

    public static class ParamsBean {
        private boolean result;

        public void setResult(boolean result) {
            this.result = result;
        }
    }
}
