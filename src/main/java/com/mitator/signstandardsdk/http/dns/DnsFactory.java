/*
 * Hands out one shared factory whose getDns reads Base.environment on every call, so it follows
 * the value set at init.
 */
package com.mitator.signstandardsdk.http.dns;

import com.mitator.signstandardsdk.Base;

/**
 * 按 init 时的 isDebug（Base.environment）给出调试或正式环境的地址
 */
public class DnsFactory {
    private static final DnsFactory INSTANCE = new DnsFactory();

    public static DnsFactory getInstance() {
        return INSTANCE;
    }

    public Dns getDns() {
        // Any environment value other than Base.DEBUG selects the release addresses.
        return Base.environment == Base.DEBUG ? DebugDns.getInstance() : ReleaseDns.getInstance();
    }
}
