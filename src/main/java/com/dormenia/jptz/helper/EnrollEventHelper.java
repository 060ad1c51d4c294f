/*
 * Enrolls the current user in an event and reports the outcome through dialogs. enrollEvent does
 * nothing for a null event id, and a user whose customer id is 0 is offered the authentication
 * center instead of a request. Otherwise it sends an "enroll" request with the user as the single
 * customer, together with the planner's id and name. The listener fires only when the user
 * confirms a pending or success dialog. Business errors offer a call to the planner, and other
 * errors go to the activity's error view.
 */
package com.dormenia.jptz.helper;

import android.content.Intent;

import com.google.gson.Gson;
import com.dormenia.jptz.BaseActivity;
import com.dormenia.jptz.R;
import com.dormenia.jptz.auth.AuthenticationCenterActivity;
import com.dormenia.jptz.base.ActivityLifeCycleEvent;
import com.dormenia.jptz.bean.HttpResult;
import com.dormenia.jptz.bean.event.EnrollEventParam;
import com.dormenia.jptz.bean.event.EnrollEventResponse;
import com.dormenia.jptz.bean.event.EventRequest;
import com.dormenia.jptz.bean.user.User;
import com.dormenia.jptz.common.enums.CacheKey;
import com.dormenia.jptz.common.enums.ErrorType;
import com.dormenia.jptz.common.enums.ResponseType;
import com.dormenia.jptz.http.Api;
import com.dormenia.jptz.http.HttpUtil;
import com.dormenia.jptz.http.ProgressSubscriber;
import com.dormenia.jptz.utils.AlertDialogUtils;
import com.dormenia.jptz.utils.DialUtils;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

public class EnrollEventHelper {

    /**
     * 活动报名
     */
    public static void enrollEvent(final BaseActivity activity, String eventId,
                                   final OnSentEnrollListener listener) {
        if (eventId != null) {

            // A customer id of 0 means no request is sent; the else branch prompts the user to go
            // through authentication first.
            if (UserHelper.getUser().getCustomerId() != 0) {
                User user = UserHelper.getUser();
                List<EnrollEventParam.CustomersBean> customersBeanList = new ArrayList<>();
                // The customer list holds just the current user, built from their customer id and
                // name.
                EnrollEventParam.CustomersBean customersBean = new EnrollEventParam.CustomersBean(
                        user.getCustomerId(), user.getName());
                customersBeanList.add(customersBean);
                EnrollEventParam enrollEventParam = new EnrollEventParam(eventId,
                        user.getPlannerId(), user.getPlannerName(), user.getName(), customersBeanList);
                EventRequest eventRequest = new EventRequest("enroll", enrollEventParam);

                Observable<HttpResult<EnrollEventResponse>> observable = Api.getDefault().enrollEvent(eventRequest);
                // Shows loading (true) and uses the TRANDITIONAL response type, unlike the HAL
                // type the other helpers pass; both callbacks hide the loading view before
                // anything else.
                HttpUtil.getInstance().toSubscribe(observable
                        , new ProgressSubscriber<EnrollEventResponse>(activity) {
                            @Override
                            protected void _onNext(EnrollEventResponse t) {
                                Logger.d("EnrollEventResponse = " + new Gson().toJson(t));
                                activity.hideLoadingView();

                                // Status 30 shows the pending dialog and 10 the success dialog;
                                // for any other status only the loading view is hidden and the
                                // listener is not called.
                                if (t.getStatus() == 30) {
                                    AlertDialogUtils.showColoredConfirmDialog(activity, false,
                                            activity.getString(R.string.event_enroll_pending),
                                            activity.getString(R.string.event_enroll_pending_content),
                                            activity.getString(R.string.understand), new AlertDialogUtils.ImplAlertDialog() {
                                                @Override
                                                public void onConfirm(Object object) {
                                                    // Called when the user confirms the dialog, not when
                                                    // the response arrives, so listener must be non-null
                                                    // on this path.
                                                    listener.onSuccess();
                                                }
                                            });
                                } else if (t.getStatus() == 10) {
                                    AlertDialogUtils.showColoredConfirmDialog(activity, false,
                                            activity.getString(R.string.event_enroll_successful),
                                            activity.getString(R.string.event_enroll_successful_content),
                                            activity.getString(R.string.understand), new AlertDialogUtils.ImplAlertDialog() {
                                                @Override
                                                public void onConfirm(Object object) {
                                                    listener.onSuccess();
                                                }
                                            });
                                }
                            }

                            @Override
                            protected void _onError(ErrorType errorType, String resultCode, String message) {
                                activity.hideLoadingView();

                                // For business errors the server message is shown in the dialog,
                                // and confirming dials the planner phone read from the current
                                // user at that moment.
                                if (errorType == ErrorType.BUSINESS_ERROR) {
                                    AlertDialogUtils.showConfirmDialog(activity, true,
                                            activity.getString(R.string.event_enroll_failed),
                                            message, activity.getString(R.string.planner_contact), new AlertDialogUtils.ImplAlertDialog() {
                                                @Override
                                                public void onConfirm(Object object) {
                                                    DialUtils.dial(activity, UserHelper.getUser().getPlannerPhone());
                                                }
                                            });
                                } else {
                                    // Every non-business error type goes to the activity's own
                                    // error view with the message.
                                    activity.showErrorView(activity, errorType, message, false, null);
                                }
                            }
                        }, true, CacheKey.DEFAULT, ActivityLifeCycleEvent.DESTROY, activity.lifecycleSubject
                        , false, true, ResponseType.TRANDITIONAL);
            } else {
                AlertDialogUtils.showConfirmDialog(activity, true, "", activity.getString(R.string.before_enroll_event_content),
                        activity.getString(R.string.btn_action_identification_go), new AlertDialogUtils.ImplAlertDialog() {
                            @Override
                            public void onConfirm(Object object) {
                                activity.startActivity(new Intent(activity, AuthenticationCenterActivity.class));
                            }
                        });
            }
        }
    }


    /**
     * onSuccess runs only after the user confirms a pending or success dialog.
     */
    public interface OnSentEnrollListener {

        void onSuccess();

    }
}
