// Stands in for the Kotlin Android Extensions' generated accessors of layout activity_apply_member_2
// (R.layout.activity_apply_member_2): each property looks its view up by id, as ApplyMemberActivity2.kt uses it.
package kotlinx.android.synthetic.main.activity_apply_member_2

import android.app.Activity
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.Spinner
import android.widget.TextView
import com.dormenia.jptz.R

/**
 * Each property calls findViewById on every access and keeps no cache, unlike Kotlin Android
 * Extensions, which caches views per activity; an id missing from the layout throws
 * NullPointerException here through !!, where the generated accessor gives null.
 */
val Activity.et_en_name get() = findViewById<EditText>(R.id.et_en_name)!!
val Activity.et_before_name get() = findViewById<EditText>(R.id.et_before_name)!!
val Activity.et_mail get() = findViewById<EditText>(R.id.et_mail)!!
val Activity.ll_source_investment get() = findViewById<LinearLayout>(R.id.ll_source_investment)!!
val Activity.tv_source_investment get() = findViewById<TextView>(R.id.tv_source_investment)!!
val Activity.ll_hope_investment_area get() = findViewById<LinearLayout>(R.id.ll_hope_investment_area)!!
val Activity.tv_hope_investment_area get() = findViewById<TextView>(R.id.tv_hope_investment_area)!!
val Activity.ll_hope_investment_industry get() = findViewById<LinearLayout>(R.id.ll_hope_investment_industry)!!
val Activity.tv_hope_investment_industry get() = findViewById<TextView>(R.id.tv_hope_investment_industry)!!
val Activity.et_term_investment get() = findViewById<EditText>(R.id.et_term_investment)!!
val Activity.ll_investments get() = findViewById<LinearLayout>(R.id.ll_investments)!!
val Activity.tv_investments get() = findViewById<TextView>(R.id.tv_investments)!!
val Activity.ll_activity_type get() = findViewById<LinearLayout>(R.id.ll_activity_type)!!
val Activity.tv_activity_type get() = findViewById<TextView>(R.id.tv_activity_type)!!
val Activity.fl_activity_time get() = findViewById<FrameLayout>(R.id.fl_activity_time)!!
val Activity.spinner_activity_time get() = findViewById<Spinner>(R.id.spinner_activity_time)!!
val Activity.tv_activity_time get() = findViewById<TextView>(R.id.tv_activity_time)!!
val Activity.ll_shared_content get() = findViewById<LinearLayout>(R.id.ll_shared_content)!!
val Activity.tv_shared_content get() = findViewById<TextView>(R.id.tv_shared_content)!!
val Activity.checkbox get() = findViewById<CheckBox>(R.id.checkbox)!!
val Activity.btn_submit get() = findViewById<Button>(R.id.btn_submit)!!
