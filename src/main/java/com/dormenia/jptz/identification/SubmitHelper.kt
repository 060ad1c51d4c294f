/*
 * Sends the user's identification details to the server through one of three endpoints, then
 * refreshes the app's init data and reopens whichever known destination screen sits nearest the
 * top of the activity stack. The public entry point submit picks the endpoint from a flag and from
 * the class name of the launching screen. Each branch subscribes with a progress subscriber tied
 * to the calling activity's lifecycle subject and the DESTROY event. A successful submission goes
 * on to getInitData, and only a successful init refresh, or a TA215 result code from the first two
 * branches, reaches overSign.
 */
package com.dormenia.jptz.identification

import android.app.Activity
import android.content.Context
import android.content.Intent

import com.dormenia.jptz.BaseActivity
import com.dormenia.jptz.auth.AuthenticationCenterActivity
import com.dormenia.jptz.base.ActivityLifeCycleEvent
import com.dormenia.jptz.bean.crs.FiscalResidentRequest
import com.dormenia.jptz.bean.init.Init
import com.dormenia.jptz.bean.user.UserAdditionalInfo
import com.dormenia.jptz.bean.user.UserAdditionalInfo2
import com.dormenia.jptz.common.enums.CacheKey
import com.dormenia.jptz.common.enums.ErrorType
import com.dormenia.jptz.common.enums.ResponseType
import com.dormenia.jptz.helper.InitHelper
import com.dormenia.jptz.http.Api
import com.dormenia.jptz.http.HttpUtil
import com.dormenia.jptz.http.ProgressSubscriber
import com.dormenia.jptz.mine.ProfileActivity
import com.dormenia.jptz.product.ChooseProductTermActivity
import com.dormenia.jptz.product.ProductDetailActivity
import com.dormenia.jptz.publicoffering.product.PublicProductDetailActivity
import com.dormenia.jptz.transaction.TransactionDetailActivity
import com.dormenia.jptz.utils.ActivityManagerUtils

import java.util.Stack

/**
 * Holds no state; all behavior lives in the companion object and needs no instance.
 */
class SubmitHelper {

    companion object {

        /**
         * isDirectBaseInfo wins over startFrom. startFrom is compared against canonical class
         * names, so passing ProductDetailActivity's canonical name with the flag false calls
         * submitTwo, while any other or unrecognised string falls through to submitOne.
         */
        fun submit(activity:BaseActivity, isDirectBaseInfo: Boolean, startFrom: String,
                   userAdditionalInfo:UserAdditionalInfo ) {
            if (isDirectBaseInfo) {  // 去填写信息的情况
                submitThree(activity, userAdditionalInfo)
            } else if (startFrom == IdentificationPersonalActivity::class.java.canonicalName
                    || startFrom == ProductDetailActivity::class.java.canonicalName
                    || startFrom == ChooseProductTermActivity::class.java.canonicalName
                    || startFrom == TransactionDetailActivity::class.java.canonicalName

                    ) {
                submitTwo(activity, userAdditionalInfo)
            } else {
                submitOne(activity, userAdditionalInfo)
            }

        }

        /**
         * 提交信息
         */
        private fun submitOne(activity:BaseActivity, userAdditionalInfo: UserAdditionalInfo) {
            // Mutates the caller's object so the endpoint never receives a null fiscal resident
            // request.
            if (userAdditionalInfo.fiscalResidentRequest == null) {
                userAdditionalInfo.fiscalResidentRequest = FiscalResidentRequest()
            }
            // Only the fiscal resident part is uploaded here, whereas submitTwo uploads the whole
            // object.
            val ob = Api.getDefault().fiscalResidentInfo(userAdditionalInfo.fiscalResidentRequest)
            HttpUtil.getInstance().toSubscribe(ob, object : ProgressSubscriber<String>(activity) {
                override fun _onNext(t: String?) {
                    getInitData(activity)
                }

                // No error view is shown on this path; a TA215 result code leads straight to
                // overSign without refreshing init data, and any other failure leaves the screen
                // as it is.
                override fun _onError(errorType: ErrorType?, resultCode: String?, message: String?) {
                    if ("TA215" == (resultCode)) {
                        overSign(activity)
                    }
                }
            }, true, CacheKey.DEFAULT, ActivityLifeCycleEvent.DESTROY, activity.lifecycleSubject, false, true, ResponseType.TRANDITIONAL)
        }


        /**
         * 提交信息
         */
        private fun submitTwo(activity:BaseActivity, userAdditionalInfo: UserAdditionalInfo) {
            // Same defaulting as submitOne, so the nested request inside the uploaded object is
            // never null.
            if (userAdditionalInfo.fiscalResidentRequest == null) {
                userAdditionalInfo.fiscalResidentRequest = FiscalResidentRequest()
            }
            // Sends the full UserAdditionalInfo, including the fiscal resident request defaulted
            // above.
            val ob = Api.getDefault().userAdditionalInfo(userAdditionalInfo)
            HttpUtil.getInstance().toSubscribe(ob, object : ProgressSubscriber<String>(activity) {
                override fun _onNext(t: String?) {
                    getInitData(activity)

                }

                override fun _onError(errorType: ErrorType?, resultCode: String?, message: String?) {
                    // Every failure shows the error view first, and TA215 then also navigates away
                    // through overSign.
                    activity.showErrorView(activity, errorType, message,false,null)
                    if ("TA215" == (resultCode)) {
                        overSign(activity)
                    }
                }
            }, true, CacheKey.DEFAULT, ActivityLifeCycleEvent.DESTROY, activity.lifecycleSubject, false, true, ResponseType.TRANDITIONAL)
        }

        /**
         * 提交信息
         */
        private fun submitThree(activity:BaseActivity, userAdditionalInfo: UserAdditionalInfo) {

            // Only these five fields are copied into the narrower UserAdditionalInfo2 payload, so
            // any other data on the input object is not sent by this branch.
            val userAdditionalInfo2 = UserAdditionalInfo2()
            userAdditionalInfo2.investorExperience = userAdditionalInfo.investorexperience
            userAdditionalInfo2.realControl = userAdditionalInfo.realControl
            userAdditionalInfo2.beneficiary = userAdditionalInfo.beneficiary
            userAdditionalInfo2.hasDishonestRecord = userAdditionalInfo.hasDishonestRecord
            userAdditionalInfo2.dishonestRecordMemo = userAdditionalInfo.dishonestRecordMemo

            val ob = Api.getDefault().applyAudit4BaseInfo(userAdditionalInfo2)
            HttpUtil.getInstance().toSubscribe(ob, object : ProgressSubscriber<String>(activity) {
                override fun _onNext(t: String?) {

                        getInitData(activity)

                }

                // This path has no TA215 handling; a failure shows the error view and leaves the
                // user on the current screen.
                override fun _onError(errorType: ErrorType?, resultCode: String?, message: String?) {
                    activity.showErrorView(activity, errorType, message,false,null)
                }
            }, true, CacheKey.DEFAULT, ActivityLifeCycleEvent.DESTROY, activity.lifecycleSubject, false, true, ResponseType.TRANDITIONAL)
        }

        /**
         * overSign runs only after the init refresh succeeds, so a failed refresh leaves the user
         * on the current screen with an error view instead of navigating.
         */
        internal fun getInitData(activity:BaseActivity) {
            InitHelper.getInitInfo(activity,false
                    , activity.lifecycleSubject,
                    object : InitHelper.OnFinishListener {
                        override fun onSuccess(init: Init) {
                            overSign(activity)
                        }
                        override fun onFailed(errorType: ErrorType, message: String) {
                            activity.showErrorView(activity, errorType, message,false,null)
                        }
                    })
        }


        /**
         * Scans the tracked activities from the most recent downward and starts a fresh instance
         * of the first one found among ProfileActivity, AuthenticationCenterActivity,
         * ProductDetailActivity, TransactionDetailActivity and PublicProductDetailActivity. If
         * none of them is present, nothing is launched, and the new Intent carries no extras.
         */
        internal fun overSign(context: Context) {
            val stack = Stack<Activity>()
            val instance = ActivityManagerUtils.getInstance()
            // The stack is copied so that removing entries during the scan leaves the manager's
            // own stack untouched.
            stack.addAll(instance.stack)
            
            while (!stack.empty()) {
                // lastElement is the most recently added activity. For example, with [X,
                // ProductDetailActivity, IdentificationPersonalActivity] the loop first sees
                // IdentificationPersonalActivity, removes it, and then matches
                // ProductDetailActivity and starts it.
                val activity = stack.lastElement()
                // 回到具体页面
                if (activity::class.java.canonicalName == (ProfileActivity::class.java.canonicalName)) {
                    // Returning here ends the scan at the first match, so only one screen is ever
                    // started.
                    context.startActivity(Intent(context, ProfileActivity::class.java))
                    return
                } else if (activity::class.java.canonicalName == AuthenticationCenterActivity::class.java.canonicalName) {
                    context.startActivity(Intent(context, AuthenticationCenterActivity::class.java))
                    return
                } else if (activity::class.java.canonicalName == ProductDetailActivity::class.java.canonicalName) {
                    context.startActivity(Intent(context, ProductDetailActivity::class.java))
                    return
                } else if (activity::class.java.canonicalName == TransactionDetailActivity::class.java.canonicalName) {
                    context.startActivity(Intent(context, TransactionDetailActivity::class.java))
                    return
                } else if (activity::class.java.canonicalName == PublicProductDetailActivity::class.java.canonicalName) {
                    context.startActivity(Intent(context, PublicProductDetailActivity::class.java))
                    return
                }
                // Dropping the entry that did not match exposes the one below it for the next
                // pass, and the loop ends once the copy is empty.
                stack.remove(activity)
            }
        }


    }


}
