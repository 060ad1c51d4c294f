/*
 * Pairs a certificate payload with a list of result entries, each holding only a desc string.
 */
package com.dormenia.jptz.bean.certificate;

import java.util.List;

public class FailedIdentification {
    private CertificateEntity payload;
    /**
     * Null, not empty, when never assigned, so check it before iterating.
     */
    private List<ResultsBean> results;

    public CertificateEntity getPayload() {
        return payload;
    }

    public List<ResultsBean> getResults() {
        return results;
    }

    public static class ResultsBean {
        private String desc;

        public String getDesc() {
            return desc;
        }
    }
}
