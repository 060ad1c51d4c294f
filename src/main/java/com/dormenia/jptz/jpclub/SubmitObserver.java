package com.dormenia.jptz.jpclub;

import android.app.Activity;

/**
 * Whatever submitted a J-Club form, seen from the dialog that closes its screen afterwards.
 */
public interface SubmitObserver {
    Activity getActivity();
}
