// Stands in for the Kotlin Android Extensions' generated accessors of layout activity_investor_template
// (R.layout.activity_investor_template): each property looks its view up by id, as InvestorTemplateActivity.kt uses it.
package kotlinx.android.synthetic.main.activity_investor_template

import android.app.Activity
import android.support.design.widget.TabLayout
import android.support.v4.view.ViewPager
import com.dormenia.jptz.R

val Activity.tab_layout get() = findViewById<TabLayout>(R.id.tab_layout)!!
val Activity.view_pager get() = findViewById<ViewPager>(R.id.view_pager)!!
