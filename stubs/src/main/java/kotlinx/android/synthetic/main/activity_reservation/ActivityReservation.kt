// Stands in for the Kotlin Android Extensions' generated accessors of layout activity_reservation
// (R.layout.activity_reservation): each property looks its view up by id, as ReservationActivity.kt uses it.
package kotlinx.android.synthetic.main.activity_reservation

import android.app.Activity
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import com.dormenia.jptz.R

val Activity.ll_root get() = findViewById<LinearLayout>(R.id.ll_root)!!
val Activity.tv_name get() = findViewById<TextView>(R.id.tv_name)!!
val Activity.tv_term get() = findViewById<TextView>(R.id.tv_term)!!
val Activity.tv_purchase_amount get() = findViewById<TextView>(R.id.tv_purchase_amount)!!
val Activity.tv_currency_symbol get() = findViewById<TextView>(R.id.tv_currency_symbol)!!
val Activity.et_amount get() = findViewById<EditText>(R.id.et_amount)!!
val Activity.btn_submit get() = findViewById<Button>(R.id.btn_submit)!!
