/*
 * Displays the last welcome-guide page, whose login button ends the guide. A throttled click
 * records in Hawk that the app is no longer on its first open and which version ran. It then
 * initialises the third-party SDKs (sharing, analytics, e-signature, dual recording, video, crash
 * reporting, tracing), opens LoginActivity and finishes the host activity. Lifecycle and
 * visibility events go to the GrowingIO VdsAgent as on the other guide pages.
 */
package com.dormenia.jptz.view.welcome;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import butterknife.ButterKnife;

import cn.jiguang.share.android.api.JShareInterface;

import com.prilania.cysdk.collection.CYConfig;
import com.prilania.cysdk.collection.CYIO;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.collection.Configuration;
import com.growingio.android.sdk.collection.GrowingIO;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.jakewharton.rxbinding.view.RxView;
import com.dormenia.jptz.R;
import com.dormenia.jptz.login.LoginActivity;
import com.dormenia.jptz.utils.AppInfoUtils;
import com.dormenia.jptz.utils.DeviceUtils;
import com.orhanobut.hawk.Hawk;
import com.orhanobut.logger.Logger;
import com.tencent.bugly.crashreport.CrashReport;
import com.mitator.signstandardsdk.Base;
import com.mitator.qarecordlib.IQARecordInitListener;
import com.mitator.qarecordlib.TtdQARecordSDK;
import com.mitator.videouilib.TtdVideoSDK;

import java.util.concurrent.TimeUnit;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

@Instrumented
public class GuideFragment4 extends Fragment {


    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_guide4, container, false);
        setupButtons(view);
        return view;
    }

    private void setupButtons(View view) {
        Button btnLogin = ButterKnife.findById(view, R.id.btn_login);
        // throttleFirst lets the first click through and drops any click in the next 500 ms, so a
        // double tap cannot run setup or open LoginActivity twice. The work sits in doOnNext, and
        // the bare subscribe() is what starts listening for clicks.
        RxView.clicks(btnLogin).throttleFirst(500, TimeUnit.MILLISECONDS).subscribeOn(AndroidSchedulers.mainThread()).doOnNext(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                Hawk.put("appFirstOpen", false);//标记为非首次打开
                Hawk.put("appVersion", DeviceUtils.getVersionName(getActivity()));//标记当前版本
                // SDK setup runs before LoginActivity is started, so every SDK has been
                // initialised before the login screen opens.
                initSDK();
                startActivity(new Intent(getActivity(), LoginActivity.class));
                // Finishing the guide's activity removes it from the back stack, so pressing Back
                // on the login screen does not return to the guide.
                getActivity().finish();
            }
        }).subscribe();
    }

    /**
     * 初始化外部SDK
     */
    private void initSDK() {
        //极光
        JShareInterface.setDebugMode(!AppInfoUtils.isReleaseVersion());     //非发布版开启debug模式
        // The sharing SDK is set up in every build; only its debug flag depends on the build type.
        JShareInterface.init(getContext());    //初始化sdk

        // GrowingIO is started only for release builds, using the Application rather than the
        // activity as its context.
        if (AppInfoUtils.isReleaseVersion()) {
            //growingIO统计
            GrowingIO.startWithConfiguration(getActivity().getApplication(),
                    new Configuration().trackAllFragments()
                            .setChannel("official")
                            .setTestMode(!AppInfoUtils.isReleaseVersion())
                            .setDebugMode(!AppInfoUtils.isReleaseVersion()));
        }

        Base.initialize(getContext());  //电子签名
        // A successful init does nothing more, and an error is only logged, so a failed
        // dual-recording init never stops the move to login.
        TtdQARecordSDK.getInstance().initSDK(getContext(), new IQARecordInitListener() { //双录
            @Override
            public void onSuccess() {
            }

            @Override
            public void onError(int errCode, String errMsg) {
                Logger.e("TtdQARecordSDK init: " + errMsg);
            }
        });
        TtdVideoSDK.getInstance().initSDK(getContext());

        // The third argument turns on Bugly's debug mode outside release builds.
        CrashReport.initCrashReport(getContext(), "BUGLY_APP_ID", !AppInfoUtils.isReleaseVersion());//腾讯bugly

        // Any exception from the tracing setup is printed and swallowed, so the click handler
        // still goes on to start LoginActivity.
        try {
            CYConfig.isTest = !AppInfoUtils.isReleaseVersion();    //非发布版开启测试模式
            CYIO.startTracing(getContext(), "CYIO_APP_KEY");   //appKey
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        VdsAgent.onFragmentHiddenChanged(this, hidden);
    }

    @Override
    public void onPause() {
        super.onPause();
        VdsAgent.onFragmentPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        VdsAgent.onFragmentResume(this);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        VdsAgent.setFragmentUserVisibleHint(this, isVisibleToUser);
    }
}
