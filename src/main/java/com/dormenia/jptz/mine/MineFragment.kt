/*
 * Shows the user's asset summary screen. On view creation it builds the private-asset list and
 * redraws from a cached TotalAsset, and each resume reloads the avatar and nickname and starts a
 * pull-to-refresh. The refresh runs two requests. The total-asset request replaces mTotalAsset and
 * redraws the header and list. The profit-allot request only toggles the badge on the earnings
 * label. A per-user eye flag kept in Hawk masks every amount, and toggling it redraws from
 * mTotalAsset without a network call.
 */
package com.dormenia.jptz.mine

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.LinearLayoutManager
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import com.google.gson.Gson
import com.dormenia.jptz.BaseFragment
import com.dormenia.jptz.R
import com.dormenia.jptz.base.ActivityLifeCycleEvent
import com.dormenia.jptz.bean.transaction.ProjectEventAndProfitAllot
import com.dormenia.jptz.bean.transaction.TotalAsset
import com.dormenia.jptz.common.enums.CacheKey
import com.dormenia.jptz.common.enums.ErrorType
import com.dormenia.jptz.common.enums.ResponseType
import com.dormenia.jptz.helper.UserHelper
import com.dormenia.jptz.http.Api
import com.dormenia.jptz.http.HttpUtil
import com.dormenia.jptz.http.ProgressSubscriber
import com.dormenia.jptz.http.Url
import com.dormenia.jptz.publicoffering.asset.PublicOfferingAssetActivity
import com.dormenia.jptz.transaction.PrivateAssetActivity
import com.dormenia.jptz.transaction.ProfitAllotListActivity
import com.dormenia.jptz.transaction.RedemptionListActivity
import com.dormenia.jptz.transaction.SurvivingReportActivity
import com.dormenia.jptz.transaction.TransactionActivity
import com.dormenia.jptz.utils.AlertDialogUtils
import com.dormenia.jptz.utils.GlideImageLoader
import com.dormenia.jptz.widget.BadgeHelper
import com.dormenia.jptz.widget.HeadZoomScrollView
import com.orhanobut.hawk.Hawk
import com.orhanobut.logger.Logger

import kotlinx.android.synthetic.main.fragment_mine.*

class MineFragment : BaseFragment() {

    private var mContentView: View? = null

    // Created in initView, so getProfitAllotData must not run before the view is set up; onResume
    // comes after onViewCreated, which keeps that order.
    private lateinit var badgeView: BadgeHelper

    // The adapter holds this same list instance, so refreshTotalAssetView clears and refills it in
    // place; assigning a new list would leave the adapter showing the old one.
    private lateinit var mDatas: ArrayList<TotalAsset.TypeAmountsBeanXX.TypeAmountsBeanX>
    private lateinit var mAdapter: MinePrivateAssetAdapter
    // True means amounts are masked; loaded per user in initView and written back on each toggle.
    private var isAssetEyeClosed = false
    // Latest asset snapshot from the cache or the network; while null, refreshTotalAssetView
    // leaves the views untouched.
    private var mTotalAsset: TotalAsset? = null

    private var isStartRefresh = false

    // Read once when the fragment is constructed, so the eye-flag key keeps that user id for this
    // instance's lifetime.
    private var userId: String = Hawk.get("userId", "")

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
            inflater.inflate(R.layout.fragment_mine, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The cast to Activity is what lets the item click call startActivityForResult on the
        // host.
        mContext = activity as Activity
        initView()
        // Must follow initView, because redrawing the cached snapshot uses mAdapter and mDatas.
        showCacheData()
    }

    private fun initView() {
        mDatas = ArrayList()
        mAdapter = MinePrivateAssetAdapter(mContext, mDatas)
        recycler_view.layoutManager = LinearLayoutManager(mContext)
        recycler_view.adapter = mAdapter

        // 是否显示资产，加载时初始化本地数据，根据当前用户的账户
        isAssetEyeClosed = Hawk.get("isAssetEyeClosed" + userId, false)
        if_eye.setText(if (isAssetEyeClosed) R.string.icon_font_eye_off else R.string.icon_font_eye_on)
        // Placeholder shown until cached or fetched data arrives.
        tv_public_asset.text = if (isAssetEyeClosed) "*****" else "0.00元"

        // A pull fires both requests side by side; only the asset request ends the spinner, on
        // success or error.
        refresh_layout.setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                getAssetData()
                getProfitAllotData()
            }
        })
        scroll_view.setOnReleaseListener(object : HeadZoomScrollView.OnReleaseListener {
            override fun onRelease() {
                // Releasing the stretched header starts a refresh only when none is running, so a
                // second pull does not double the requests.
                if (!refresh_layout.isRefreshing) {
                    refresh_layout.autoRefresh()
                }
            }
        })

        badgeView = BadgeHelper(mContext)
        badgeView.setBadgeType(0)
                .setBadgeOverlap(true, true)
                .setBadgeMargins(0, 10, 40, 0)
                .bindToTargetView(tv_earnings)
        // Kept hidden until a profit-allot response reports at least one entry.
        badgeView.setBadgeEnable(false)

        bindEvent()
    }

    /**
     * 注册事件
     */
    private fun bindEvent() {
        rl_nickname_container.setOnClickListener { startActivity(Intent(mContext, ProfileActivity::class.java)) }
        ll_profile.setOnClickListener { startActivity(Intent(mContext, ProfileActivity::class.java)) }

        if_total_asset_prompt.setOnClickListener { AlertDialogUtils.popupAssetDescriptionLayer(mContext, getString(R.string.intro_asset_title), getString(R.string.intro_asset_content)) }
        // 显示或隐藏所有资产
        if_eye.setOnClickListener {
            isAssetEyeClosed = !isAssetEyeClosed
            // 按用户缓存资产显示状态
            Hawk.put("isAssetEyeClosed" + userId, isAssetEyeClosed)
            // 更新显示
            if_eye.setText(if (isAssetEyeClosed) R.string.icon_font_eye_off else R.string.icon_font_eye_on)
            // Redraws from the stored snapshot; with no snapshot yet, only the eye icon changes.
            refreshTotalAssetView()
        }
        rl_public_assets.setOnClickListener { startActivity(Intent(mContext, PublicOfferingAssetActivity::class.java)) }

        mAdapter.setOnItemClickListener(object : MinePrivateAssetAdapter.OnItemClickListener {
            override fun onItemClick(position: Int) {
                val intent = Intent(mContext, PrivateAssetActivity::class.java)
                // The position indexes mDatas, the same list the adapter displays, so the row and
                // its extras match.
                intent.putExtra("currency_type_name", mDatas[position].typeName)
                intent.putExtra("currency_name", mDatas[position].currencyName)
                // Launched from the host activity with request code 1, so the result is delivered
                // to that activity rather than to this fragment.
                mContext.startActivityForResult(intent, 1)
            }
        })

        tv_transaction_detail.setOnClickListener { startActivity(Intent(mContext, TransactionActivity::class.java)) }
        tv_redemption_order.setOnClickListener { startActivity(Intent(mContext, RedemptionListActivity::class.java)) }
        tv_cx_report.setOnClickListener { SurvivingReportActivity.open(mContext) }
        tv_earnings.setOnClickListener { startActivity(Intent(mContext, ProfitAllotListActivity::class.java)) }
    }

    private fun showCacheData() {
        try {
            // If the value stored under this key is not a TotalAsset, the assignment throws
            // ClassCastException, which is logged below, and the screen keeps its placeholders.
            mTotalAsset = Hawk.get(CacheKey.TOTAL_ASSET.value)
            if (mTotalAsset != null) {
                refreshTotalAssetView()
            }
        } catch (e: ClassCastException) {
            e.printStackTrace()
            Logger.d("ClassCastException: " + e.message)
        }
    }

    /**
     * 刷新头像和昵称
     */
    private fun refreshAvatar() {
        // Requires UserHelper.getUser to return a user; the !! throws on null.
        val sex = UserHelper.getUser()!!.sex
        val imgId = UserHelper.getUser()!!.avatar
        if (!TextUtils.isEmpty(imgId)) {
            val imgUrl = Url.getImageUrlById(imgId)
            // Sex "02" picks the male drawable, any other non-null value the female one, and null
            // the male one; the same drawable serves as the fallback image while the avatar loads.
            if (sex != null) {
                GlideImageLoader.displayImageWithHeader(mContext, imgUrl, civ_profile, if (sex == "02") R.drawable.ic_user_profile_male else R.drawable.ic_user_profile_female)
            } else {
                GlideImageLoader.displayImageWithHeader(mContext, imgUrl, civ_profile, R.drawable.ic_user_profile_male)
            }
        } else {
            if (sex != null) {
                civ_profile.setImageResource(if (sex == "02") R.drawable.ic_user_profile_male else R.drawable.ic_user_profile_female)
            } else {
                civ_profile.setImageResource(R.drawable.ic_user_profile_male)
            }
        }
        tv_nickname.text = UserHelper.getUser()!!.nickname
    }

    /**
     * 认筹收益分配
     */
    private fun getProfitAllotData() {
        // The result only drives the earnings badge; no list or amount is updated here.
        val ob = Api.getDefault().projectEventAndProfitAllot()
        HttpUtil.getInstance().toSubscribe(ob, object : ProgressSubscriber<ProjectEventAndProfitAllot>(mContext) {
            override fun _onNext(projectEventAndProfitAllot: ProjectEventAndProfitAllot) {
                if (projectEventAndProfitAllot.profitAllots != null && !projectEventAndProfitAllot.profitAllots.isEmpty()) {
                    badgeView.setBadgeEnable(true)
                } else {
                    badgeView.setBadgeEnable(false)
                }
            }

            // Errors are ignored, so the badge keeps whatever state it had.
            override fun _onError(errorType: ErrorType?, resultCode: String?, message: String?) {
            }
        }, false, CacheKey.DEFAULT, ActivityLifeCycleEvent.DESTROY, lifecycleSubject, false, false, ResponseType.TRANDITIONAL)
    }

    /**
     * 持仓资产明细
     */
    private fun getAssetData() {
        val service = Api.getDefault()
        val ob = service.totalAsset
        HttpUtil.getInstance().toSubscribe(ob, object : ProgressSubscriber<TotalAsset>(mContext) {
            override fun _onNext(totalAsset: TotalAsset) {
                Logger.d("getAssetData Successful!")
                // The response is serialized back to JSON only to log it.
                val response = Gson().toJson(totalAsset, TotalAsset::class.java)
                Logger.d("getAssetData response = " + response)
                // Replacing the snapshot before redrawing means a later eye toggle shows these
                // figures.
                mTotalAsset = totalAsset
                refreshTotalAssetView()
                stopRefreshing()
            }

            override fun _onError(errorType: ErrorType, resultCode: String, message: String) {
                Logger.e("getAssetData onError: " + message)
                // The server message is shown as is, and the previous snapshot stays on screen.
                Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show()
                stopRefreshing()
            }
        }, false, CacheKey.TOTAL_ASSET, ActivityLifeCycleEvent.DESTROY, lifecycleSubject, true, true, ResponseType.TRANDITIONAL)
    }

    private fun refreshTotalAssetView() {
        if (mTotalAsset != null) {
            // Each section is shown or hidden by its flag in the response, independent of the eye
            // state.
            ll_private_assets.visibility = if (mTotalAsset!!.isPrivateShow) View.VISIBLE else View.GONE
            rl_public_assets.visibility = if (mTotalAsset!!.isPublicShow) View.VISIBLE else View.GONE

            // 公开募集
            if (isAssetEyeClosed) {
                tv_public_asset.text = "******"
            } else {
                // An amount of 1234.5 is shown as 1234.5元.
                tv_public_asset.text = StringBuilder().append(mTotalAsset!!.publicAmount)
                        .append("元")
                        .toString()
            }
            // 私募
            mAdapter.setAmountShown(!isAssetEyeClosed)
            mDatas.clear()
            // A null or empty list becomes a single 人民币 row with amount 0.0, so the private
            // section never renders blank.
            if (mTotalAsset!!.privateAssetsDetails == null || mTotalAsset!!.privateAssetsDetails.isEmpty()) {
                val emptyAsset = TotalAsset.TypeAmountsBeanXX.TypeAmountsBeanX()
                emptyAsset.currencyName = "人民币"
                emptyAsset.amount = 0.0
                mDatas.add(emptyAsset)
            } else {
                mDatas.addAll(mTotalAsset!!.privateAssetsDetails)
            }
            // A full refresh is needed because the list was cleared and refilled in place.
            mAdapter.notifyDataSetChanged()
        }
    }

    private fun stopRefreshing() {
        isStartRefresh = false
        // Ends the spinner for both the success and error paths of the asset request.
        refresh_layout.onRefreshComplete()
    }

    override fun onResume() {
        super.onResume()
        // Reloading on each resume makes profile edits made in other screens show on return.
        refreshAvatar()
        // Runs the refresh listener, so both requests repeat every time the fragment resumes.
        refresh_layout.autoRefresh()
    }
}
