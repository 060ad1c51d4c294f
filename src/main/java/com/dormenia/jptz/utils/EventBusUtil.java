package com.dormenia.jptz.utils;

import org.greenrobot.eventbus.EventBus;

/**
 * The app's one EventBus: screens with @Subscribe methods register in onCreate and unregister in
 * onDestroy; events go to every registered subscriber of their type.
 */
public class EventBusUtil {

    public static void register(Object subscriber) {
        if (!EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().register(subscriber);
        }
    }

    public static void unregister(Object subscriber) {
        if (EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().unregister(subscriber);
        }
    }

    public static void sendEvent(Object event) {
        EventBus.getDefault().post(event);
    }
}
