// Stands in for the Kotlin Android Extensions' generated accessors of layout layout_crs_write_tax_info
// (R.layout.layout_crs_write_tax_info): each property looks its view up by id, as CRSTaxInfoView.kt uses it.
package kotlinx.android.synthetic.main.layout_crs_write_tax_info.view

import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RadioGroup
import android.widget.Spinner
import android.widget.TextView
import com.dormenia.jptz.R

/**
 * A missing id throws NullPointerException here through !!, where the generated View accessor of
 * Kotlin Android Extensions gives null.
 */
val View.delete get() = findViewById<TextView>(R.id.delete)!!
val View.ll_nation get() = findViewById<LinearLayout>(R.id.ll_nation)!!
val View.spinner_nation get() = findViewById<Spinner>(R.id.spinner_nation)!!
val View.tv_nation_choose get() = findViewById<TextView>(R.id.tv_nation_choose)!!
val View.radio_group get() = findViewById<RadioGroup>(R.id.radio_group)!!
val View.ll_write_taxpayer_id get() = findViewById<LinearLayout>(R.id.ll_write_taxpayer_id)!!
val View.et_taxpayer_id get() = findViewById<EditText>(R.id.et_taxpayer_id)!!
val View.ll_choose_no_number get() = findViewById<LinearLayout>(R.id.ll_choose_no_number)!!
val View.spinner_choose_reason get() = findViewById<Spinner>(R.id.spinner_choose_reason)!!
val View.tv_choose_no_number get() = findViewById<TextView>(R.id.tv_choose_no_number)!!
val View.ll_reason get() = findViewById<LinearLayout>(R.id.ll_reason)!!
val View.et_reason get() = findViewById<EditText>(R.id.et_reason)!!
