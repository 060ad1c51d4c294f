/*
 * Forwards a click to the marriage spinner so its dropdown opens. When the soft keyboard is
 * active, it is hidden first and the spinner click is scheduled 100 ms later; without an active
 * keyboard, the click happens immediately.
 */
package com.dormenia.jptz.jpclub

import android.os.Handler
import android.view.View

import com.growingio.android.sdk.autoburry.VdsAgent
import com.growingio.android.sdk.instrumentation.Instrumented
import com.dormenia.jptz.R
import com.dormenia.jptz.widget.MySpinner

class MarriageSpinnerClickListener(private val activity: JpClubActivity):View.OnClickListener {
    @Instrumented
    override fun onClick(v: View?) {
        VdsAgent.onClick(this, v)
        if (activity.imm != null && activity.imm.isActive) {
            activity.hideKeyboard()

            Handler().postDelayed(
                {
                    val spinner = activity.findViewById<MySpinner>(R.id.spinner_marriage)
                    spinner.performClick()
                },
                100
            )
        } else {
            val spinner = activity.findViewById<MySpinner>(R.id.spinner_marriage)
            spinner.performClick()
        }
    }
}
