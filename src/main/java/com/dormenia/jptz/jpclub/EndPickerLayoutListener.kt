/*
 * Wires the buttons in the custom layout of the activity's end-date picker. Confirm hands the
 * selected date back through returnData and closes the picker, and cancel only closes it. The
 * third button writes a fixed no-expiry label into the end-date text view instead of a date.
 */
package com.dormenia.jptz.jpclub

import android.view.View
import android.widget.Button
import android.widget.TextView

import com.bigkoo.pickerview.listener.CustomListener
import com.growingio.android.sdk.autoburry.VdsAgent
import com.growingio.android.sdk.instrumentation.Instrumented
import com.dormenia.jptz.R

import java.util.Calendar

class EndPickerLayoutListener(private val activity: JpClubActivity):CustomListener {
    override fun customLayout(v: View?) {
        // v!! throws if the library passes no view, and the layout must hold all three button ids
        // for the listeners below to attach.
        val btnConfirm = v!!.findViewById<Button>(R.id.btnSubmit)
        val btnCancel = v.findViewById<Button>(R.id.btnCancel)
        val btnUnexpired = v.findViewById<Button>(R.id.btn_unexpired)
        //保存事件监听
        btnConfirm.setOnClickListener(object : View.OnClickListener {
            @Instrumented
            override fun onClick(view: View?) {
                VdsAgent.onClick(this, view)
                activity.pvTimeEnd.returnData()
                activity.pvTimeEnd.dismiss()
            }
        })

        //取消按钮监听
        btnCancel.setOnClickListener(object : View.OnClickListener {
            @Instrumented
            override fun onClick(view: View?) {
                VdsAgent.onClick(this, view)
                activity.pvTimeEnd.dismiss()
            }
        })
        //长期有效
        btnUnexpired.setOnClickListener(object : View.OnClickListener {
            @Instrumented
            override fun onClick(view: View?) {
                VdsAgent.onClick(this, view)
                val textEnd = activity.findViewById<TextView>(R.id.tv_id_end)
                textEnd.text = activity.getString(R.string.date_picker_unexpired)
                // Moves the picker's selection to the current date; unlike confirm, no returnData
                // call happens here, so only the label above is written.
                activity.pvTimeEnd.setDate(Calendar.getInstance())
                activity.pvTimeEnd.dismiss()
            }
        })
    }
}
