/*
 * Requests the app's startup configuration from the server, sending the app version name and the
 * platform. On success it copies parts of the reply into Hawk storage and the user store before it
 * calls the listener. The stored values include the service phone, feature entrance switches, the
 * event host, the project type and the user id. The info text is kept in a static field that
 * getInfo returns, and it stays null until a successful init reply has been processed.
 */
package com.dormenia.jptz.helper;

import android.content.Context;

import com.dormenia.jptz.base.ActivityLifeCycleEvent;
import com.dormenia.jptz.bean.HttpResult;
import com.dormenia.jptz.bean.init.Init;
import com.dormenia.jptz.bean.init.InitBody;
import com.dormenia.jptz.bean.user.User;
import com.dormenia.jptz.common.enums.CacheKey;
import com.dormenia.jptz.common.enums.ErrorType;
import com.dormenia.jptz.common.enums.ResponseType;
import com.dormenia.jptz.http.Api;
import com.dormenia.jptz.http.HttpUtil;
import com.dormenia.jptz.http.ProgressSubscriber;
import com.dormenia.jptz.utils.AppVersionUtils;
import com.dormenia.jptz.utils.DeviceUtils;
import com.orhanobut.hawk.Hawk;
import com.orhanobut.logger.Logger;

import rx.Observable;
import rx.subjects.PublishSubject;

public class InitHelper {

    private static String info;

    public interface OnFinishListener{
        void onSuccess(Init init);
        void onFailed(ErrorType errorType, String resultCode);
    }

    public static void getInitInfo(final Context context, boolean isShowLoading, PublishSubject<ActivityLifeCycleEvent> lifecycleSubject,
                                   final OnFinishListener listener) {
        final OnFinishListener finalOnFinishListener = listener;
        InitBody initBody = new InitBody();
        String versionName = AppVersionUtils.getVersionName(context);

        initBody.setVersion(versionName);
        initBody.setPlatform("android");
        Observable<HttpResult<Init>> init = Api.getDefault()
                .init(initBody);
        // This call passes CacheKey.INIT, the key that LogoutHelper deletes on logout.
        HttpUtil.getInstance().toSubscribe(init, new ProgressSubscriber<Init>(context) {
            @Override
            protected void _onNext(Init init) {
                Logger.d("getInitInfo Successful!");
                Hawk.put("riskLevelMismatching", init.getRiskLevelMismatching());
                Hawk.put("appVersion", DeviceUtils.getVersionName(context));
                Hawk.put("servicePhone400", init.getPhone().getServicePhone400());
                Hawk.put("double_record_url", init.getInvestorDoubleRecord());
                // The user id is the last path segment of the user link: for a link ending in
                // /users/42, lastIndexOf finds the final slash and substring returns 42. A link
                // with no slash gives -1, and the whole link is kept.
                String userLink = init.get_links().getUser().getHref();
                int lastSlashIndex = userLink.lastIndexOf('/');
                String userId = userLink.substring(lastSlashIndex + 1);
                Hawk.put("userId", userId);
                User user = init.getUser();
                UserHelper.saveUser(user);
                Hawk.put("isCustomerServiceOn", init.isCustomerService());
                Hawk.put("isYbrEntrance", init.isYbRun());
                Hawk.put("isPublicEntrance", init.isPuboffered());
                Hawk.put("eventHost", init.getEventHost());
                Hawk.put("project_type", init.getProjectType());
                // Set after all the Hawk writes, so the listener's onSuccess already sees the new
                // info.
                InitHelper.info = init.getInfo();
                if (finalOnFinishListener != null) {
                    finalOnFinishListener.onSuccess(init);
                }
            }

            @Override
            protected void _onError(ErrorType errorType, String resultCode, String message) {
                // On failure, none of the stored values or info change.
                Logger.e("getInitInfo Failed, message = " + message);
                if (finalOnFinishListener != null) {
                    finalOnFinishListener.onFailed(errorType, message);
                }
            }
        }, isShowLoading, CacheKey.INIT, ActivityLifeCycleEvent.DESTROY,
                lifecycleSubject, true, true, ResponseType.TRANDITIONAL);
    }

    public static String getInfo() {
        Logger.d("info = " + info);
        return info;
    }
}
