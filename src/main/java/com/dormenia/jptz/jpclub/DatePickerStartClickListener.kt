/*
 * Shows the start-date picker when the view is clicked, closing the soft keyboard first if the
 * activity's input method manager reports itself active.
 */
package com.dormenia.jptz.jpclub

import android.os.Handler
import android.view.View
import android.widget.TextView

import com.growingio.android.sdk.autoburry.VdsAgent
import com.growingio.android.sdk.instrumentation.Instrumented
import com.dormenia.jptz.R

class DatePickerStartClickListener(private val activity: JpClubActivity):View.OnClickListener {
    @Instrumented
    override fun onClick(v: View?) {
        VdsAgent.onClick(this, v)
        // isActive is read only when imm is non-null; with no active input, the picker opens at
        // once with no delay.
        if (activity.imm != null && activity.imm.isActive) {
            activity.hideKeyboard()

            Handler().postDelayed(
                {
                    activity.pvTimeStart.show(activity.findViewById<TextView>(R.id.tv_id_start))
                },
                100
            )
        } else {
            activity.pvTimeStart.show(activity.findViewById<TextView>(R.id.tv_id_start))
        }
    }
}
