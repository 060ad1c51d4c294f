/*
 * Holds fee tables under one tatandardfee object, which splits them into the applyfee and
 * fixedinvestfee lists. Both element types extend FeeBean and add no members, so every row has the
 * same five string fields: feepolicy, downamount, upamount, feerate and executionrate. The
 * separate subclasses give the two lists distinct element types while sharing one set of getters.
 */
package com.dormenia.jptz.bean.puboffered;

import java.util.List;

public class PublicFeeResult {
    private TatandardfeeBean tatandardfee;

    public TatandardfeeBean getTatandardfee() {
        return tatandardfee;
    }

    public static class TatandardfeeBean {
        private List<ApplyfeeBean> applyfee;
        private List<FixedinvestfeeBean> fixedinvestfee;

        public List<ApplyfeeBean> getApplyfee() {
            return applyfee;
        }

        public List<FixedinvestfeeBean> getFixedinvestfee() {
            return fixedinvestfee;
        }

        public static class ApplyfeeBean extends FeeBean {
        }

        public static class FixedinvestfeeBean extends FeeBean {
        }
    }

    /**
     * Every bound and rate here is a string, and nothing in this class parses them.
     */
    public static class FeeBean {
        private String feepolicy;
        private String downamount;
        private String upamount;
        private String feerate;
        private String executionrate;

        public String getFeepolicy() {
            return feepolicy;
        }

        public String getDownamount() {
            return downamount;
        }

        public String getUpamount() {
            return upamount;
        }

        public String getFeerate() {
            return feerate;
        }

        public String getExecutionrate() {
            return executionrate;
        }
    }
}
