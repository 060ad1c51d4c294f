// Stands in for the Kotlin Android Extensions' generated accessors of layout activity_crs_sign
// (R.layout.activity_crs_sign): each property looks its view up by id, as ApplyMemberSignActivity.kt uses it.
package kotlinx.android.synthetic.main.activity_crs_sign

import android.app.Activity
import android.widget.Button
import android.widget.TextView
import com.dormenia.jptz.R
import com.github.gcacace.signaturepad.views.SignaturePad

val Activity.signature_pad get() = findViewById<SignaturePad>(R.id.signature_pad)!!
val Activity.tv_hint get() = findViewById<TextView>(R.id.tv_hint)!!
val Activity.btn_exit_signature get() = findViewById<Button>(R.id.btn_exit_signature)!!
val Activity.btn_resign get() = findViewById<Button>(R.id.btn_resign)!!
val Activity.btn_confirm get() = findViewById<Button>(R.id.btn_confirm)!!
