// Stands in for the Kotlin Android Extensions' generated accessors of layout fragment_mine
// (R.layout.fragment_mine): each property looks its view up by id, as MineFragment.kt uses it.
package kotlinx.android.synthetic.main.fragment_mine

import android.support.v4.app.Fragment
import android.support.v7.widget.RecyclerView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import cn.finalteam.loadingviewfinal.SwipeRefreshLayoutFinal
import com.dormenia.jptz.R
import com.dormenia.jptz.widget.HeadZoomScrollView
import de.hdodenhof.circleimageview.CircleImageView

/**
 * view!! throws NullPointerException before onCreateView or after the view is destroyed, where
 * Kotlin Android Extensions gives null; a missing id throws too, and nothing is cached between
 * accesses.
 */
val Fragment.ll_profile get() = view!!.findViewById<LinearLayout>(R.id.ll_profile)!!
val Fragment.civ_profile get() = view!!.findViewById<CircleImageView>(R.id.civ_profile)!!
val Fragment.rl_nickname_container get() = view!!.findViewById<RelativeLayout>(R.id.rl_nickname_container)!!
val Fragment.tv_nickname get() = view!!.findViewById<TextView>(R.id.tv_nickname)!!
val Fragment.if_total_asset_prompt get() = view!!.findViewById<TextView>(R.id.if_total_asset_prompt)!!
val Fragment.if_eye get() = view!!.findViewById<TextView>(R.id.if_eye)!!
val Fragment.rl_public_assets get() = view!!.findViewById<RelativeLayout>(R.id.rl_public_assets)!!
val Fragment.tv_public_asset get() = view!!.findViewById<TextView>(R.id.tv_public_asset)!!
val Fragment.ll_private_assets get() = view!!.findViewById<LinearLayout>(R.id.ll_private_assets)!!
val Fragment.recycler_view get() = view!!.findViewById<RecyclerView>(R.id.recycler_view)!!
val Fragment.tv_transaction_detail get() = view!!.findViewById<TextView>(R.id.tv_transaction_detail)!!
val Fragment.tv_redemption_order get() = view!!.findViewById<TextView>(R.id.tv_redemption_order)!!
val Fragment.tv_earnings get() = view!!.findViewById<TextView>(R.id.tv_earnings)!!
val Fragment.tv_cx_report get() = view!!.findViewById<TextView>(R.id.tv_cx_report)!!
val Fragment.refresh_layout get() = view!!.findViewById<SwipeRefreshLayoutFinal>(R.id.refresh_layout)!!
val Fragment.scroll_view get() = view!!.findViewById<HeadZoomScrollView>(R.id.scroll_view)!!
