package com.dormenia.jptz.jpclub;

import android.app.Activity;
import android.content.Context;

import com.dormenia.jptz.base.MyActivityManager;
import com.dormenia.jptz.utils.AlertDialogUtils;

/**
 * "Understood" on the dialog that confirms a J-Club application: the application is done, so the
 * screen the dialog sits on (the J-Club form, current while the dialog shows) closes.
 */
public class JpClubUnderstandListener implements AlertDialogUtils.ImplAlertDialog {

    /**
     * The subscriber keeps its screen to itself; the screen is found as the current activity.
     */
    public JpClubUnderstandListener(JpClubSubmitSubscriber subscriber) {
    }

    @Override
    public void onConfirm(Object object) {
        Context current = MyActivityManager.getInstance().getCurrentActivity();
        if (current instanceof Activity) {
            ((Activity) current).finish();
        }
    }
}
