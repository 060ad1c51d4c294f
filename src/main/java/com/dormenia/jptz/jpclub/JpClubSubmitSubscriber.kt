/*
 * Sends back the result of a club membership application for JpClubActivity, with the progress
 * handling of ProgressSubscriber. On success it updates the stored user's apply status and shows
 * the response text in a confirm dialog. On error it hands the error to the activity's error view.
 */
package com.dormenia.jptz.jpclub

import android.content.Context

import com.dormenia.jptz.R
import com.dormenia.jptz.bean.user.User
import com.dormenia.jptz.common.enums.ErrorType
import com.dormenia.jptz.helper.UserHelper
import com.dormenia.jptz.http.ProgressSubscriber
import com.dormenia.jptz.utils.AlertDialogUtils
import com.orhanobut.logger.Logger

class JpClubSubmitSubscriber(private val activity: JpClubActivity, context: Context) : ProgressSubscriber<String>(context) {

    override fun _onNext(response: String?) {
        Logger.d("JpClub apply successful response = $response")
        //修改个人信息中申请的状态
        val user: User = UserHelper.getUser()
        user.memberApplyType = 3
        UserHelper.saveUser(user)

        // The server response string is the dialog message, and the listener receives this
        // subscriber.
        AlertDialogUtils.showConfirmDialog(activity, false, null, response,
                activity.getString(R.string.understand), JpClubUnderstandListener(this))
    }

    override fun _onError(errorType: ErrorType, resultCode: String, message: String) {
        Logger.d(message)
        activity.showErrorView(activity.applicationContext, errorType, message, false, null)
    }
}
