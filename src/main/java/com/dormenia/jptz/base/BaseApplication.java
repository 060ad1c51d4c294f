/*
 * Sets up the app at launch and tracks when it goes to the background and comes back. onCreate
 * sets up logging and Hawk storage, starts a local mock HTTP server outside release builds, stores
 * a device id and registers activity callbacks. Third-party SDKs start only when the stored
 * appFirstOpen flag is false. The callbacks share two fields, count and time, which decide when
 * ScreenLockUtils.unlock is shown on return. Each move to the background posts a
 * RecordingFinishActivityBean event and, for a user with an auth token, uploads the seconds spent
 * online.
 */
package com.dormenia.jptz.base;

import android.app.Activity;
import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.text.TextUtils;
import android.util.Log;

import cn.jiguang.share.android.api.JShareInterface;

import com.prilania.cysdk.collection.CYConfig;
import com.prilania.cysdk.collection.CYIO;
import com.growingio.android.sdk.collection.Configuration;
import com.growingio.android.sdk.collection.GrowingIO;
import com.dormenia.jptz.bean.HttpResult;
import com.dormenia.jptz.bean.point.UserOnlineTimeBean;
import com.dormenia.jptz.common.enums.CacheKey;
import com.dormenia.jptz.common.enums.ErrorType;
import com.dormenia.jptz.common.enums.ResponseType;
import com.dormenia.jptz.helper.UserHelper;
import com.dormenia.jptz.http.Api;
import com.dormenia.jptz.http.HttpUtil;
import com.dormenia.jptz.http.ProgressSubscriber;
import com.dormenia.jptz.recording.bean.RecordingFinishActivityBean;
import com.dormenia.jptz.utils.AppInfoUtils;
import com.dormenia.jptz.utils.DateUtils;
import com.dormenia.jptz.utils.EventBusUtil;
import com.dormenia.jptz.utils.H5Utils;
import com.dormenia.jptz.utils.ScreenLockUtils;
import com.orhanobut.hawk.Hawk;
import com.orhanobut.logger.AndroidLogAdapter;
import com.orhanobut.logger.Logger;
import com.tencent.bugly.crashreport.CrashReport;
import com.mitator.signstandardsdk.Base;
import com.mitator.qarecordlib.IQARecordInitListener;
import com.mitator.qarecordlib.TtdQARecordSDK;
import com.mitator.videouilib.TtdVideoSDK;

import java.math.BigDecimal;
import java.util.Date;
import java.util.UUID;

import me.wcy.mockhttp.MockHttp;
import me.wcy.mockhttp.MockHttpOptions;

import rx.Observable;
import rx.subjects.PublishSubject;

public class BaseApplication extends Application {
    /**
     * Holds -2 from launch until the first stop, or until an activity starts while another is
     * already started. Holds -1 after such starts, after stops that leave activities started, and
     * after a quick return. Otherwise holds the millisecond time of the last move to the
     * background.
     */
    private long time = -2;
    /**
     * Counts activities that have started and not yet stopped; 0 means nothing is visible.
     */
    private int count = 0;
    public final PublishSubject<ActivityLifeCycleEvent> lifecycleSubject = PublishSubject.create();

    @Override
    public void onCreate() {
        super.onCreate();
        // 重置为默认的 VmPolicy
        if (Build.VERSION.SDK_INT >= 24) {
            // A builder with no detections enabled gives a policy that checks nothing, replacing
            // any earlier one.
            StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
            StrictMode.setVmPolicy(builder.build());
        }

        Logger.addLogAdapter(new AndroidLogAdapter() {

            @Override
            public boolean isLoggable(int priority, String tag) {
                return !AppInfoUtils.isReleaseVersion();
            }
        });
        // 设置Mock
        MockHttpOptions options = new MockHttpOptions.Builder()
                .setMockServerPort(3000)
                .setMockSleepTime(500)
                .setLogEnable(!AppInfoUtils.isReleaseVersion())
                .setLogLevel(Log.ERROR)
                .build();

        // The mock server uses port 3000 with a 500 ms reply delay and runs only outside release
        // builds.
        if (!AppInfoUtils.isReleaseVersion()) {
            MockHttp.Companion.get().setMockHttpOptions(options);
            MockHttp.Companion.get().start(this);
        }

        // Hawk must be ready before saveUUID and setupGestureLock, which read and write Hawk keys.
        Hawk.init(this).build();
        saveUUID();
        UserHelper.init();
        setupGestureLock();
        // appFirstOpen defaults to true, so while the key is absent or true none of the SDKs below
        // start on this launch.
        if (!Hawk.get("appFirstOpen", true)) {
            // 启用详细运行日志 //debug模式
            JShareInterface.setDebugMode(!AppInfoUtils.isReleaseVersion());
            // 初始化 JShare SDK
            JShareInterface.init(this);
            if (AppInfoUtils.isReleaseVersion()) {
                // This runs only in release builds, so the test and debug flags below are false
                // here.
                GrowingIO.startWithConfiguration(this, new Configuration()
                        //调用 trackAllFragments 后，SDK 将采集当前所有 Android Fragment
                        //设置采集 Android Fragment，默认不采集
                        .trackAllFragments()
                        //设置渠道
                        .setChannel("official")
                        //是否为测试模式
                        .setTestMode(!AppInfoUtils.isReleaseVersion())
                        //设置为 true 以开启调试模式。默认关闭
                        .setDebugMode(!AppInfoUtils.isReleaseVersion()));
            }

            Base.initialize(this);
            // Success needs no action; a failure is only logged and startup continues.
            TtdQARecordSDK.getInstance().initSDK(this, new IQARecordInitListener() { //双录
                @Override
                public void onSuccess() {
                }

                @Override
                public void onError(int errCode, String errMsg) {
                    Logger.e("TtdQARecordSDK init: " + errMsg);
                }
            });
            TtdVideoSDK.getInstance().initSDK(this);
            // The logged-in user goes online for remote double records (the SDK retries until its init is done).
            if (Hawk.contains("userId")) TtdVideoSDK.getInstance().login("" + Hawk.get("userId"));

            //bugly 初始化
            //第一个参数Context上下文，第二个参数String类型appID，第三个参数boolean类型是否开启debug调试模式
            CrashReport.initCrashReport(getApplicationContext(), "BUGLY_APP_ID", true);

            //CY
            try {
                // Any exception from the CY setup is printed and swallowed so onCreate still
                // returns normally.
                CYConfig.isTest = AppInfoUtils.isReleaseVersion() ? false : true;
                CYIO.startTracing(getApplicationContext(), "CY_APP_ID");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void testUrl() {
        Logger.t("jpcfurl").d("BASE_URL = https://api.finance-app.example/");
        Logger.t("jpcfurl").d("AGREEMENT_URL = https://web.finance-app.example/agreement.html");
        Logger.t("jpcfurl").d("ABOUT_US_URL = https://web.finance-app.example/about.html");
        Logger.t("jpcfurl").d("HELP_CENTER_URL = https://web.finance-app.example/helps.html");
        Logger.t("jpcfurl").d("H5URL = " + H5Utils.getH5Url());

    }

    /**
     * Runs from onCreate after Hawk is ready, because it writes isFromGestureSplash and later
     * reads the auth token.
     */
    private void setupGestureLock() {
        Hawk.put("isFromGestureSplash", false); //进入app后，从前台切回后台 5分钟后再次切前台需要解锁
        //监听Activity
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
                if (count == 0) {
                    //程序切到前台,手势密码解锁
                    if (!TextUtils.isEmpty(Hawk.get("x-auth-token", ""))) {
                        // Marks the start of an online period for a logged-in user;
                        // uploadUserUseTime measures from this value.
                        Hawk.put("appUserUseTime", DateUtils.getCurrentTime());
                    }
                    // -2 means no move to the background since launch, so the lock screen is shown
                    // on the first start.
                    if (-2 == time) {
                        ScreenLockUtils.unlock(activity);//锁屏
                    } else {
                        Date curDate = new Date();    //获取当前时间
                        long timeMillis = curDate.getTime();
                        BigDecimal bigDecimal1 = new BigDecimal(timeMillis);
                        BigDecimal bigDecimal2 = new BigDecimal(time);
                        double diffTime = bigDecimal1.subtract(bigDecimal2).doubleValue();
                        // Example: the app stops at 1,000,000 ms and starts again at 1,250,000.
                        // That gives 250,000, below 300,000, so there is no lock and time becomes
                        // -1. Starting again at 1,400,000 gives 400,000 and shows the lock.
                        if (diffTime >= 1000 * 60 * 5) { //无操作时间大于5min，锁屏
                            ScreenLockUtils.unlock(activity); //锁屏
                        } else {
                            // After a long absence, time keeps the old timestamp until a later
                            // start or stop changes it.
                            time = -1;
                        }
                    }
                } else {
                    // A second activity starting while time is still -2 shows the lock again;
                    // setting time to -1 stops later starts from doing so.
                    if (-2 == time) {
                        ScreenLockUtils.unlock(activity);//锁屏
                    }
                    time = -1;//锁屏的时候赋一个特定值
                }
                count++;
            }

            @Override
            public void onActivityResumed(Activity activity) {
                MyActivityManager.getInstance().setCurrentActivity(activity);
            }

            @Override
            public void onActivityPaused(Activity activity) {

            }

            @Override
            public void onActivityStopped(Activity activity) {
                // count returning to 0 is the move to the background; the stop time saved below
                // feeds the five-minute check.
                count--;
                if (count == 0) {
                    EventBusUtil.sendEvent(new RecordingFinishActivityBean());
                    //程序切到后台
                    if (!TextUtils.isEmpty(Hawk.get("x-auth-token", ""))) {
                        uploadUserUseTime();
                    }
                    Date date = new Date();
                    time = date.getTime();
                } else {
                    time = -1;//锁屏的时候赋一个特定值
                }
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {

            }
        });
    }

    /**
     * Returns the Channel meta-data value. "official" is kept only when the package lookup throws
     * NameNotFoundException; a missing key gives null.
     */
    private String getChannel() {
        //读取meta-data元素数据
        String channel = "official";
        try {
            ApplicationInfo applicationInfo = getPackageManager().getApplicationInfo(getPackageName(),
                    PackageManager.GET_META_DATA);
            String value = applicationInfo.metaData.getString("Channel");
            channel = value;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return channel;
    }

    /**
     * Creates a random id only when none is stored, so later launches reuse the same X-DEVICE-ID.
     */
    private void saveUUID() {
        String deviceId = Hawk.get("X-DEVICE-ID", "");
        if (TextUtils.isEmpty(deviceId)) {
            String uuid = UUID.randomUUID().toString();
            Hawk.put("X-DEVICE-ID", uuid);
        }
    }

    /**
     * Sends the seconds from the stored appUserUseTime to now as a custOnlineTime point.
     */
    private void uploadUserUseTime() {
        String startTime = Hawk.get("appUserUseTime");
        long second = DateUtils.getSecondFromStartToEnd(startTime);
        UserOnlineTimeBean userOnlineTimeBean = new UserOnlineTimeBean();
        UserOnlineTimeBean.ParamsBean params = new UserOnlineTimeBean.ParamsBean();
        params.setOnlineTime(second);
        userOnlineTimeBean.setCode("custOnlineTime");
        userOnlineTimeBean.setParams(params);

        Observable<HttpResult<String>> ob = Api.getDefault().sendPoint(userOnlineTimeBean);
        HttpUtil.getInstance().toSubscribe(ob, new ProgressSubscriber<String>(this) {
            @Override
            protected void _onNext(String content) {
                // Clearing marks the period as sent. On error it is left alone, and the next
                // foreground start overwrites it for a logged-in user.
                Hawk.put("appUserUseTime", "");
            }

            @Override
            protected void _onError(ErrorType errorType, String resultCode, String message) {

            }
        }, false, CacheKey.DEFAULT,
                ActivityLifeCycleEvent.DESTROY, lifecycleSubject, false,
                true, ResponseType.TRANDITIONAL);
    }
}
