package com.dormenia.jptz.utils;

import com.growingio.android.sdk.collection.GrowingIO;

/**
 * Tags GrowingIO's data: the customer behind the session, and the product a detail page shows.
 */
public class GrowingIOUtils {

    public static void setGrowingIOCS(int operatorId) {
        GrowingIO.track("userId", String.valueOf(operatorId));
    }

    public static void setGrowingIOProductDetail(long projectId, String code, String name, String type) {
        GrowingIO.track("productDetail", "projectId=" + projectId + ", code=" + code + ", name=" + name + ", type=" + type);
    }
}
