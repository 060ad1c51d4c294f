/*
 * Decides where the app goes after launch and may show a cached splash ad in the meantime.
 * onCreate binds the view, runs showAd to pick an ad from the list stored in Hawk, then posts a
 * three-second delay that calls handleEnter unless the ad was tapped first. handleEnter reads Hawk
 * flags to route to the guide, login or main screen, and each of those routes finishes this
 * activity. Tapping the ad sets isAdClick, routes the same way, and then opens the ad's target on
 * top.
 */
package com.dormenia.jptz;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dormenia.jptz.bean.init.SplashAdInfo;
import com.dormenia.jptz.h5.WebPageActivity;
import com.dormenia.jptz.login.LoginActivity;
import com.dormenia.jptz.utils.GlideImageLoader;
import com.dormenia.jptz.utils.StatusBarUtils;
import com.orhanobut.hawk.Hawk;

import java.util.List;

public class SplashActivity extends AppCompatActivity {

    @BindView(R.id.image_ad)
    ImageView imageAd;

    /**
     * Holds the target of the last ad that showAd made visible. It stays null when no ad
     * qualifies, so taps on the ad then do nothing.
     */
    private String targetUrl;
    /**
     * Set only by an ad tap, so the delayed runnable skips its own handleEnter and the user is not
     * routed twice.
     */
    private boolean isAdClick;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        ButterKnife.bind(this);
        StatusBarUtils.enableTranslucentStatusbar(this);
        StatusBarUtils.statusLightMode(this);

        showAd();

        // The Handler is bound to the main looper here, so run executes on the UI thread about
        // 3000 ms after onCreate.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!isAdClick) {
                    handleEnter();
                }
            }
        }, 3000);
    }

    /**
     * Left empty so the back key is ignored while the splash is showing.
     */
    @Override
    public void onBackPressed() {

    }

    private void handleEnter() {
        //是否从手势密码返回
        boolean fromGestureSplash = Hawk.get("isFromGestureSplash", false);
        if (fromGestureSplash) {
            finish();
            return;
        }
        //判断是否进入引导页
        boolean appFirstOpen = Hawk.get("appFirstOpen", true);
        String appVersion = Hawk.get("appVersion", "");
        // The guide opens only when both conditions hold. For example, a fresh install with
        // appFirstOpen unset (default true) and no stored appVersion opens it, while any stored
        // version skips it.
        if (appFirstOpen && "".equals(appVersion)) {
            //进入引导页
            enterWelcomeGuideActivity();
        } else {
            //是否需要登录
            String xAuthToken = Hawk.get("x-auth-token", "");
            // An empty or absent token means there is no session, so the user must log in.
            if (TextUtils.isEmpty(xAuthToken)) {
                //需要登录
                enterLoginActivity();
            } else {
                //进入首页
                enterMainActivity(getIntent());
            }
        }
    }

    private void showAd() {
        // Nothing is shown when the key is absent.
        List<SplashAdInfo> tmpSplashAdInfoS = (List<SplashAdInfo>) Hawk.get("splashAdInfoS");
        if (tmpSplashAdInfoS != null) {
            try {
                for (SplashAdInfo adInfo : tmpSplashAdInfoS) {
                    // Times are compared in seconds. For example, begintime 100 and endtime 200
                    // show the ad when now is 150, but not at exactly 100 or 200, because both
                    // checks are strict.
                    long currentTimeMillis = System.currentTimeMillis() / 1000;
                    long beginTimeMillis = Long.valueOf(adInfo.getBegintime());
                    long endTimeMillis = Long.valueOf(adInfo.getEndtime());
                    // Every matching entry overwrites the image and targetUrl, so the last
                    // qualifying entry in the list wins.
                    if (beginTimeMillis < currentTimeMillis && currentTimeMillis < endTimeMillis
                            && "1".equals(adInfo.getPublishstatus())) {
                        imageAd.setVisibility(View.VISIBLE);
                        GlideImageLoader.displayImageFromCache(this, adInfo.getImageurl(), imageAd);
                        targetUrl = adInfo.getTargeturl();
                    }
                }
            } catch (Exception e) {
                // A begin or end time that is not a number throws inside the loop, which ends it
                // and leaves the entries after it unchecked.
                e.printStackTrace();
            }
        }
    }

    @OnClick(R.id.image_ad)
    public void onClickAd() {
        // Taps on an ad with no target are ignored.
        if (!TextUtils.isEmpty(targetUrl)) {
            isAdClick = true;
            // Routing happens first, so this activity is already finishing while the ad target
            // opens above the next screen.
            handleEnter();
            Uri uri = Uri.parse(targetUrl);
            // Links with the custom jpcf scheme go to whatever handles that scheme through
            // ACTION_VIEW, and every other URL opens in the in-app web page.
            if ("jpcf".equals(uri.getScheme())) {
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            } else {
                Intent intent1 = new Intent(this, WebPageActivity.class);
                intent1.putExtra("title", "");
                intent1.putExtra("url", targetUrl);
                startActivity(intent1);
            }
        }
    }

    private void enterWelcomeGuideActivity() {
        Intent intent = new Intent(this, WelcomeGuideActivity.class);
        startActivity(intent);
        finish();
    }

    private void enterLoginActivity() {
        Intent intent = new Intent(this, LoginActivity.class);
        startActivity(intent);
        finish();
    }

    private void enterMainActivity(Intent intent) {
        Intent mainIntent = new Intent(this, MainActivity.class);
        // Passes along a bundle given to this activity under extra_bundle, so the main screen
        // receives it; otherwise the new intent carries no extras.
        if (intent.getBundleExtra("extra_bundle") != null) {
            mainIntent.putExtra("extra_bundle", intent.getBundleExtra("extra_bundle"));
        }
        startActivity(mainIntent);
        finish();
    }

}
