/*
 * Three resident kinds with Chinese comments and no fields or methods.
 */
package com.dormenia.jptz.common.enums;

public enum ResidentType {
    /**
     * 中国大陆个人
     */
    CHINESE,
    /**
     * 非居民个人
     */
    NON_RESIDENT,
    /**
     * 多国税收居民
     */
    MULTI_STATE
}
