/*
 * Immutable event carrying a single row position, set once in the constructor.
 */
package com.mitator.signstandardsdk.event;

/**
 * 风险揭示书某一行的拖动结束（position 为该行）
 */
public class DragComplateEvent {
    private final int position;

    public DragComplateEvent(int position) {
        this.position = position;
    }

    public int getPosition() {
        return position;
    }
}
