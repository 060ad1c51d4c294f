/*
 * Callback contract through which completion, error, result and typed event notifications reach
 * one registered listener.
 */
package com.mitator.videouilib.event;

import com.mitator.videouilib.EventType;

public interface IInternalEvent {
    void onComplate(String serialNo,String message);

    void onError(int code, String msg);

    void onResult(String serialNo,String message);

    void onEvent(EventType type);
}
