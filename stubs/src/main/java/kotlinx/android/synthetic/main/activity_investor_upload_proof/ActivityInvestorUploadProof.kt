// Stands in for the Kotlin Android Extensions' generated accessors of layout activity_investor_upload_proof
// (R.layout.activity_investor_upload_proof): each property looks its view up by id, as InvestorUploadProofActivity.kt uses it.
package kotlinx.android.synthetic.main.activity_investor_upload_proof

import android.app.Activity
import android.widget.Button
import android.widget.FrameLayout
import android.widget.HorizontalScrollView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.Spinner
import android.widget.TextView
import com.dormenia.jptz.R

/**
 * Every property repeats findViewById on each access, where Kotlin Android Extensions would cache
 * the view in the activity; through !!, an id absent from the current layout throws
 * NullPointerException, while the generated property yields null.
 */
val Activity.tv_require get() = findViewById<TextView>(R.id.tv_require)!!
val Activity.rl_investor_type get() = findViewById<RelativeLayout>(R.id.rl_investor_type)!!
val Activity.tv_investor_type get() = findViewById<TextView>(R.id.tv_investor_type)!!
val Activity.fl_proof_category get() = findViewById<FrameLayout>(R.id.fl_proof_category)!!
val Activity.spinner_proof_category get() = findViewById<Spinner>(R.id.spinner_proof_category)!!
val Activity.tv_proof_category get() = findViewById<TextView>(R.id.tv_proof_category)!!
val Activity.tv_proof_start_time get() = findViewById<TextView>(R.id.tv_proof_start_time)!!
val Activity.ll_proof_end_time get() = findViewById<LinearLayout>(R.id.ll_proof_end_time)!!
val Activity.tv_proof_end_time get() = findViewById<TextView>(R.id.tv_proof_end_time)!!
val Activity.show_template get() = findViewById<TextView>(R.id.show_template)!!
val Activity.scroll_view get() = findViewById<HorizontalScrollView>(R.id.scroll_view)!!
val Activity.ll_photo get() = findViewById<LinearLayout>(R.id.ll_photo)!!
val Activity.fl_add get() = findViewById<FrameLayout>(R.id.fl_add)!!
val Activity.iv_add get() = findViewById<ImageView>(R.id.iv_add)!!
val Activity.ll_experience_root get() = findViewById<LinearLayout>(R.id.ll_experience_root)!!
val Activity.tv_experience_content get() = findViewById<TextView>(R.id.tv_experience_content)!!
val Activity.scroll_view_experience get() = findViewById<HorizontalScrollView>(R.id.scroll_view_experience)!!
val Activity.ll_photo_experience get() = findViewById<LinearLayout>(R.id.ll_photo_experience)!!
val Activity.fl_add_experience get() = findViewById<FrameLayout>(R.id.fl_add_experience)!!
val Activity.iv_add_experience get() = findViewById<ImageView>(R.id.iv_add_experience)!!
val Activity.btn_submit get() = findViewById<Button>(R.id.btn_submit)!!
