// Stands in for the Kotlin Android Extensions' generated accessors of layout fragment_investor_template
// (R.layout.fragment_investor_template): each property looks its view up by id, as InvestorTemplateFragment.kt uses it.
package kotlinx.android.synthetic.main.fragment_investor_template

import android.support.v4.app.Fragment
import android.widget.LinearLayout
import android.widget.TextView
import com.dormenia.jptz.R

val Fragment.tv_content get() = view!!.findViewById<TextView>(R.id.tv_content)!!
val Fragment.ll_image_container get() = view!!.findViewById<LinearLayout>(R.id.ll_image_container)!!
