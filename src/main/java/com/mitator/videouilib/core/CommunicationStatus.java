/*
 * Allowed call directions; the ordinal is the index setExternalStatus uses.
 */
package com.mitator.videouilib.core;

public enum CommunicationStatus {
    /**
     * 无拨打接听
     */
    NONE,
    /**
     * 拨打
     */
    DIAL,
    /**
     * 接听
     */
    ANSWER,
    /**
     * 拨打接听
     */
    DIAL_ANSWER
}
