/*
 * Lists four review states, each with a Chinese comment, and overrides toString() to return a
 * prompt text for each.
 */
package com.dormenia.jptz.common.enums;

public enum CertificateType {
    /**
     * 未提交
     */
    UNCOMMITTED,
    /**
     * 认证通过
     */
    AUDIT_PASS,
    /**
     * 审核中
     */
    PENDING_AUDIT,
    /**
     * 认证失败
     */
    AUDIT_FAILURE;

    /**
     * The default branch is not reached with these four constants, since each has a case; it makes
     * prompt definitely assigned, which a switch statement over an enum needs in order to compile.
     */
    @Override
    public String toString() {
        String prompt;
        switch (this){
            case UNCOMMITTED:
                prompt = "去认证";
                break;
            case AUDIT_PASS:
                prompt = "已认证";
                break;
            case PENDING_AUDIT:
                prompt = "审核中";
                break;
            case AUDIT_FAILURE:
                prompt = "认证失败";
                break;
            default:
                prompt = "未认证";
                break;
        }
        return prompt;
    }
}
