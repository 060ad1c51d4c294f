/*
 * Six activity lifecycle stages; DESTROY is passed with a subject to HttpUtil.toSubscribe.
 */
package com.dormenia.jptz.base;

public enum ActivityLifeCycleEvent {
    CREATE, START, RESUME, PAUSE, STOP, DESTROY
}
