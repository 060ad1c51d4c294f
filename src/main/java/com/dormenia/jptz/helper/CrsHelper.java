/*
 * Decides, from the logged-in user's fiscal resident status, whether to call the listener or show
 * a dialog about incomplete, pending, rejected or requested tax residency information. getNowTime
 * fetches the server time first, turns it into a time-up flag with DateUtils and passes it to
 * checkCrsStatus, which reads the user from UserHelper and either calls listener.onCancel or shows
 * a dialog. enterCrs opens the screen where the user fills in or supplements that information.
 */
package com.dormenia.jptz.helper;

import android.content.Intent;

import com.dormenia.jptz.BaseActivity;
import com.dormenia.jptz.R;
import com.dormenia.jptz.base.ActivityLifeCycleEvent;
import com.dormenia.jptz.bean.HttpResult;
import com.dormenia.jptz.common.enums.CacheKey;
import com.dormenia.jptz.common.enums.CertType;
import com.dormenia.jptz.common.enums.ErrorType;
import com.dormenia.jptz.common.enums.IdentifyType;
import com.dormenia.jptz.common.enums.ResidentStatus;
import com.dormenia.jptz.common.enums.ResponseType;
import com.dormenia.jptz.crs.TaxIdentificationActivity;
import com.dormenia.jptz.crs.TaxSupplementActivity;
import com.dormenia.jptz.http.Api;
import com.dormenia.jptz.http.HttpUtil;
import com.dormenia.jptz.http.ProgressSubscriber;
import com.dormenia.jptz.identification.CRSChooseActivity;
import com.dormenia.jptz.utils.AlertDialogUtils;
import com.dormenia.jptz.utils.DateUtils;
import com.orhanobut.logger.Logger;

import rx.Observable;

public class CrsHelper {

	public static void getNowTime(final BaseActivity activity, final AlertDialogUtils.AlertDialogListener listener) {
		// The time comes back as a string that must parse as a long; on a request error the
		// message is only logged, so neither checkCrsStatus nor the listener runs.
		Observable<HttpResult<String>> observable = Api.getDefault().getNowTime();
		HttpUtil.getInstance().toSubscribe(observable, new ProgressSubscriber<String>(activity) {
			@Override
			protected void _onNext(String s) {
				Logger.d("getNowTime Successful!");
				checkCrsStatus(activity, listener, DateUtils.isTimeUp(Long.parseLong(s)));
			}

			@Override
			protected void _onError(ErrorType errorType, String resultCode, String message) {
				Logger.e("getNowTime Failed, message = " + message);
			}
		}, true, CacheKey.DEFAULT, ActivityLifeCycleEvent.DESTROY, activity.lifecycleSubject, false, true, ResponseType.TRANDITIONAL);
	}

	private static void checkCrsStatus(final BaseActivity activity, final AlertDialogUtils.AlertDialogListener listener, boolean isTimeUp) {
		// The officer shortcut needs a non-null listener; with a null listener an officer falls
		// through to the status checks below. The user must have at least one cert, since get(0)
		// is read first.
		if (UserHelper.getUser().getCerts().get(0).getCertType() == CertType.OFFICERS.getValue() && listener != null) {
			listener.onCancel(null);  //经办人，直接退出
		} else if (UserHelper.getUser().getFiscalResidentStatus() == ResidentStatus.INCOMPLETE.ordinal()) {
			// Individuals get a two-button dialog driven by the caller's listener; companies get a
			// single-button dialog whose confirm finishes the activity. A user of any other
			// identify type sees nothing and the listener is not called.
			if (UserHelper.getUser().getIdentifyType() == IdentifyType.INDIVIDUAL.getValue()) {
				AlertDialogUtils.showCrsCustomConfirmCancelDialog(activity, false, null, activity.getString(R.string.crs_check_uncompleted_individual),
						activity.getString(R.string.btn_complete), activity.getString(R.string.btn_pending), !isTimeUp, listener);
			} else if (UserHelper.getUser().getIdentifyType() == IdentifyType.COMPANY.getValue()) {
				AlertDialogUtils.showCrsConfirmDialog(activity, false, null, activity.getString(R.string.crs_check_uncompleted_company),
						activity.getString(R.string.understand), !isTimeUp, new AlertDialogUtils.ImplAlertDialog() {
							@Override
							public void onConfirm(Object object) {
								activity.finish();
							}
						});
			}
		} else if (UserHelper.getUser().getFiscalResidentStatus() == ResidentStatus.PENDING_REVIEW.ordinal()) {
			// Pending review shows a dialog that finishes the activity only once isTimeUp is true;
			// before that it is treated like an unlisted status.
			if (isTimeUp) {
				AlertDialogUtils.showCrsConfirmDialog(activity, false, null, activity.getString(R.string.crs_check_pending),
						activity.getString(R.string.understand), !isTimeUp, new AlertDialogUtils.ImplAlertDialog() {
							@Override
							public void onConfirm(Object object) {
								activity.finish();
							}
						});
			} else {
				if (listener != null) {
					listener.onCancel(null);
				}
			}
		} else if (UserHelper.getUser().getFiscalResidentStatus() == ResidentStatus.REJECTED.ordinal()) {
			if (UserHelper.getUser().getIdentifyType() == IdentifyType.INDIVIDUAL.getValue()) {
				AlertDialogUtils.showCrsCustomConfirmCancelDialog(activity, false, null, activity.getString(R.string.crs_check_rejected_individual),
						activity.getString(R.string.btn_complete), activity.getString(R.string.btn_pending), !isTimeUp, listener);
			} else if (UserHelper.getUser().getIdentifyType() == IdentifyType.COMPANY.getValue()) {
				AlertDialogUtils.showCrsConfirmDialog(activity, false, null, activity.getString(R.string.crs_check_rejected_company),
						activity.getString(R.string.understand), !isTimeUp, new AlertDialogUtils.ImplAlertDialog() {
							@Override
							public void onConfirm(Object object) {
								activity.finish();
							}
						});
			}
		} else if (UserHelper.getUser().getFiscalResidentStatus() == ResidentStatus.REQUEST_MATERIAL.ordinal()) {
			if (UserHelper.getUser().getIdentifyType() == IdentifyType.INDIVIDUAL.getValue()) {
				AlertDialogUtils.showCrsCustomConfirmCancelDialog(activity, false, null, activity.getString(R.string.crs_check_rejected_material_individual),
						activity.getString(R.string.btn_complete), activity.getString(R.string.btn_pending), !isTimeUp, listener);
			} else if (UserHelper.getUser().getIdentifyType() == IdentifyType.COMPANY.getValue()) {
				AlertDialogUtils.showCrsConfirmDialog(activity, false, null, activity.getString(R.string.crs_check_rejected_material_company),
						activity.getString(R.string.understand), !isTimeUp, new AlertDialogUtils.ImplAlertDialog() {
							@Override
							public void onConfirm(Object object) {
								activity.finish();
							}
						});
			}
		} else {
			// Any other status, including CONFIRMED, calls onCancel when a listener is given.
			if (listener != null) {
				listener.onCancel(null);
			}
		}
	}

	/**
	 * Individuals whose status is REQUEST_MATERIAL go to the supplement screen and other
	 * individuals to the choose screen; companies only move on when their status is CONFIRMED, and
	 * every other combination starts nothing.
	 */
	public static void enterCrs(BaseActivity activity) {
		if (UserHelper.getUser().getIdentifyType() == IdentifyType.INDIVIDUAL.getValue()) {
			if (UserHelper.getUser().getFiscalResidentStatus() == ResidentStatus.REQUEST_MATERIAL.ordinal()) {
				activity.startActivity(new Intent(activity, TaxSupplementActivity.class));
			} else {
				Intent intent = new Intent(activity, CRSChooseActivity.class);
				// Records the calling activity's canonical class name under the extra startFrom.
				intent.putExtra("startFrom", activity.getClass().getCanonicalName());
				activity.startActivity(intent);
			}
		} else if (UserHelper.getUser().getIdentifyType() == IdentifyType.COMPANY.getValue()
				&& UserHelper.getUser().getFiscalResidentStatus() == ResidentStatus.CONFIRMED.ordinal()) {
			activity.startActivity(new Intent(activity, TaxIdentificationActivity.class));
		}
	}
}
