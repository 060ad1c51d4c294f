/*
 * Picks the hang-up handler for the current user from role and isCaller, returning a new Customer
 * or Manager on each call.
 */
package com.mitator.videouilib.core;

/**
 * 挂断电话处理工厂类
 */
public class HangupCallsFactory {
    public static HangupCallsFactory factory;

    public static HangupCallsFactory getFactory() {
        if (null == factory) {
            factory = new HangupCallsFactory();
        }
        return factory;
    }

    public IHangUpCalls getInterface(int role, boolean isCaller) {
        IHangUpCalls face = null;
        // CALLED with isCaller gives Customer, and CALLER with isCaller gives Manager; without
        // isCaller the two are swapped. NONE gives Customer, and any other role returns null.
        switch (role) {
            case Role.CALLED:
                if (isCaller) {
                    face = new Customer();
                } else {
                    face = new Manager();
                }
                break;
            case Role.CALLER:
                if (isCaller) {
                    face = new Manager();
                } else {
                    face = new Customer();
                }
                break;
            case Role.NONE:
                face = new Customer();
                break;
        }
        return face;
    }
}
