// Stands in for the Kotlin Android Extensions' generated accessors of layout activity_crs_write
// (R.layout.activity_crs_write): each property looks its view up by id, as CRSWriteActivity.kt uses it.
package kotlinx.android.synthetic.main.activity_crs_write

import android.app.Activity
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import com.dormenia.jptz.R

/**
 * Views are looked up anew on each access, not cached as Kotlin Android Extensions does, and a
 * missing id throws NullPointerException here instead of giving null.
 */
val Activity.et_last_name get() = findViewById<EditText>(R.id.et_last_name)!!
val Activity.et_first_name get() = findViewById<EditText>(R.id.et_first_name)!!
val Activity.et_birth get() = findViewById<EditText>(R.id.et_birth)!!
val Activity.ll_now_address_one get() = findViewById<LinearLayout>(R.id.ll_now_address_one)!!
val Activity.tv_now_address_one get() = findViewById<TextView>(R.id.tv_now_address_one)!!
val Activity.ll_now_address_two get() = findViewById<LinearLayout>(R.id.ll_now_address_two)!!
val Activity.tv_now_address_two get() = findViewById<TextView>(R.id.tv_now_address_two)!!
val Activity.et_now_address_two get() = findViewById<EditText>(R.id.et_now_address_two)!!
val Activity.ll_birth_address_one get() = findViewById<LinearLayout>(R.id.ll_birth_address_one)!!
val Activity.tv_birth_address_one get() = findViewById<TextView>(R.id.tv_birth_address_one)!!
val Activity.ll_birth_address_two get() = findViewById<LinearLayout>(R.id.ll_birth_address_two)!!
val Activity.tv_birth_address_two get() = findViewById<TextView>(R.id.tv_birth_address_two)!!
val Activity.et_birth_address_two get() = findViewById<EditText>(R.id.et_birth_address_two)!!
val Activity.ll_tax_info get() = findViewById<LinearLayout>(R.id.ll_tax_info)!!
val Activity.tv_add_info get() = findViewById<TextView>(R.id.tv_add_info)!!
val Activity.btn_submit get() = findViewById<Button>(R.id.btn_submit)!!
