/*
 * Sets up the custom layout buttons of the activity's start-date picker. The layout's no-expiry
 * button is hidden, because only the end date offers that choice. Confirm returns the selected
 * date through returnData and then dismisses the picker, while cancel dismisses it without
 * returning anything.
 */
package com.dormenia.jptz.jpclub

import android.view.View
import android.widget.Button

import com.bigkoo.pickerview.listener.CustomListener
import com.growingio.android.sdk.autoburry.VdsAgent
import com.growingio.android.sdk.instrumentation.Instrumented
import com.dormenia.jptz.R

class StartPickerLayoutListener(private val activity: JpClubActivity):CustomListener {
    override fun customLayout(v: View?) {
        // Uses the same button ids as the end-date picker's layout; v!! throws if no view is
        // passed.
        val btnConfirm = v!!.findViewById<Button>(R.id.btnSubmit)
        val btnCancel = v.findViewById<Button>(R.id.btnCancel)
        val btnUnexpired = v.findViewById<Button>(R.id.btn_unexpired)
        btnUnexpired.visibility = View.GONE
        //保存事件监听
        btnConfirm.setOnClickListener(object : View.OnClickListener {
            @Instrumented
            override fun onClick(view: View?) {
                VdsAgent.onClick(this, view)
                activity.pvTimeStart.returnData()
                activity.pvTimeStart.dismiss()
            }
        })

        //取消按钮监听
        btnCancel.setOnClickListener(object : View.OnClickListener {
            @Instrumented
            override fun onClick(view: View?) {
                VdsAgent.onClick(this, view)
                activity.pvTimeStart.dismiss()
            }
        })
    }
}
