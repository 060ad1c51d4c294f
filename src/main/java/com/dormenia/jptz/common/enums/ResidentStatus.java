/*
 * Five review states, each documented by a Chinese comment, with no fields or methods.
 */
package com.dormenia.jptz.common.enums;

public enum ResidentStatus {
    /**
     * 未提交
     */
    INCOMPLETE,
    /**
     * 待审核
     */
    PENDING_REVIEW,
    /**
     * 审核通过
     */
    CONFIRMED,
    /**
     * 审核拒绝
     */
    REJECTED,
    /**
     * 材料补全
     */
    REQUEST_MATERIAL
}
