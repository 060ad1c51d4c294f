// Stands in for the Kotlin Android Extensions' generated accessors of layout activity_apply_member_1
// (R.layout.activity_apply_member_1): each property looks its view up by id, as ApplyMemberActivity1.kt uses it.
package kotlinx.android.synthetic.main.activity_apply_member_1

import android.app.Activity
import android.widget.Button
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.Spinner
import android.widget.TextView
import com.dormenia.jptz.R

/**
 * Each read calls findViewById again and throws at once if the view is absent, whereas the
 * plugin's accessors cache views per activity and give null instead.
 */
val Activity.fl_marriage get() = findViewById<FrameLayout>(R.id.fl_marriage)!!
val Activity.spinner_marriage get() = findViewById<Spinner>(R.id.spinner_marriage)!!
val Activity.tv_marriage get() = findViewById<TextView>(R.id.tv_marriage)!!
val Activity.fl_education get() = findViewById<FrameLayout>(R.id.fl_education)!!
val Activity.spinner_education get() = findViewById<Spinner>(R.id.spinner_education)!!
val Activity.tv_education get() = findViewById<TextView>(R.id.tv_education)!!
val Activity.ll_hobby get() = findViewById<LinearLayout>(R.id.ll_hobby)!!
val Activity.tv_hobby get() = findViewById<TextView>(R.id.tv_hobby)!!
val Activity.ll_industry get() = findViewById<LinearLayout>(R.id.ll_industry)!!
val Activity.tv_industry get() = findViewById<TextView>(R.id.tv_industry)!!
val Activity.ll_investment_means get() = findViewById<LinearLayout>(R.id.ll_investment_means)!!
val Activity.tv_investment_means get() = findViewById<TextView>(R.id.tv_investment_means)!!
val Activity.fl_investment_amount get() = findViewById<FrameLayout>(R.id.fl_investment_amount)!!
val Activity.spinner_investment_amount get() = findViewById<Spinner>(R.id.spinner_investment_amount)!!
val Activity.tv_investment_amount get() = findViewById<TextView>(R.id.tv_investment_amount)!!
val Activity.btn_submit get() = findViewById<Button>(R.id.btn_submit)!!
