/*
 * Closes the observer's activity once the user confirms the alert dialog.
 */
package com.dormenia.jptz.jpclub

import com.dormenia.jptz.utils.AlertDialogUtils

class SubmitConfirmListener(private val observer: SubmitObserver):AlertDialogUtils.ImplAlertDialog {

    override fun onConfirm(it: Any) {
        observer.activity.finish()
    }
}
