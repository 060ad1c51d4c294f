/*
 * Immutable event carrying the confirmed row's position, fixed at construction.
 */
package com.mitator.signstandardsdk.event;

/**
 * 风险揭示书最后一行已滑动确认
 */
public class SlideSuccessEvent {
    private final int position;

    public SlideSuccessEvent(int position) {
        this.position = position;
    }

    public int getPosition() {
        return position;
    }
}
