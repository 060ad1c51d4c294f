// Stands in for the Kotlin Android Extensions' generated accessors of layout activity_jclub_authorization
// (R.layout.activity_jclub_authorization): each property looks its view up by id, as JStoreAuthorzation.kt uses it.
package kotlinx.android.synthetic.main.activity_jclub_authorization

import android.app.Activity
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.TextView
import com.dormenia.jptz.R

val Activity.et_email_account get() = findViewById<EditText>(R.id.et_email_account)!!
val Activity.tv_send get() = findViewById<TextView>(R.id.tv_send)!!
val Activity.ll_photo get() = findViewById<ViewGroup>(R.id.ll_photo)!!
val Activity.fl_add get() = findViewById<FrameLayout>(R.id.fl_add)!!
val Activity.btn_submit get() = findViewById<Button>(R.id.btn_submit)!!
