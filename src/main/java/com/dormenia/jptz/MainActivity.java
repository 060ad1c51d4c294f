package com.dormenia.jptz;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dormenia.jptz.base.ActivityLifeCycleEvent;
import com.dormenia.jptz.bean.Option;
import com.dormenia.jptz.bean.home.BottomTab;
import com.dormenia.jptz.bean.init.PopWindow;
import com.dormenia.jptz.bean.init.SplashAdInfo;
import com.dormenia.jptz.bean.update.ApkUpdateInfo;
import com.dormenia.jptz.common.Constants;
import com.dormenia.jptz.common.enums.CacheKey;
import com.dormenia.jptz.common.enums.ErrorType;
import com.dormenia.jptz.common.enums.ResponseType;
import com.dormenia.jptz.download.DialogFragmentHelper;
import com.dormenia.jptz.home.HomeFragment;
import com.dormenia.jptz.http.Api;
import com.dormenia.jptz.http.HttpUtil;
import com.dormenia.jptz.http.ProgressSubscriber;
import com.dormenia.jptz.http.download.DownloadListener;
import com.dormenia.jptz.http.download.DownloadUtils;
import com.dormenia.jptz.info.InfoFragment;
import com.dormenia.jptz.message.MessageActivity;
import com.dormenia.jptz.mine.MineFragment;
import com.dormenia.jptz.product.InvestmentProductFragment;
import com.dormenia.jptz.utils.AppVersionUtils;
import com.dormenia.jptz.utils.GlideImageLoader;
import com.orhanobut.hawk.Hawk;
import com.dormenia.jptz.helper.UserHelper;
import com.dormenia.jptz.login.InvestConfirmedActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.ResponseBody;

/**
 * The tab host: home, info (when the options carry an info page), project and mine, in the order
 * of the stored tab configuration. Each start fetches the options, and with them the tab
 * configuration and splash ads for the next start, the update check (unless the update was
 * declined at login, extra isNeedUpdate) and the pop-up.
 */
public class MainActivity extends BaseActivity {

    private static final int INSTALL_REQUEST_CODE = 1;

    private final List<BottomTab> tabs = new ArrayList<>();
    private final List<Fragment> fragments = new ArrayList<>();
    private LinearLayout llTabs;
    private int selectedTab = -1;

    private ApkUpdateInfo apkUpdateInfo;
    private DialogFragmentHelper mDialogFragmentHelper;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        llTabs = (LinearLayout) findViewById(R.id.ll_main_tabs);
        initTabs();
        setSelectedTab(0);
        handleTarget(getIntent());
        getOptions();
        // A user whose init shows the investor confirmation letter unconfirmed reads and confirms it first.
        if (Hawk.contains("x-auth-token") && !UserHelper.getUser().isInvestConfirmed()) {
            startActivity(new Intent(this, InvestConfirmedActivity.class));
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        handleTarget(intent);
    }

    @Override
    protected void setToolbar() {
        // Each tab's fragment brings its own title bar.
        toolbar.setVisibility(View.GONE);
        barDivider.setVisibility(View.GONE);
    }

    @Override
    protected void showErrorOnTop(String errorMsg) {
    }

    private void initTabs() {
        Option option = Hawk.get(Constants.OPTIONS);
        List<BottomTab> configs = Hawk.get(Constants.BOOTOM_TAB_CONFIGS);
        if (configs == null || configs.isEmpty()) {
            configs = Arrays.asList(new BottomTab("home", getString(R.string.tab_home)),
                    new BottomTab("info", getString(R.string.tab_info)),
                    new BottomTab("project", getString(R.string.tab_project)),
                    new BottomTab("mine", getString(R.string.tab_mine)));
        }
        for (BottomTab tab : configs) {
            Fragment fragment = createFragment(tab.getName(), option);
            if (fragment == null) {
                continue;
            }
            final int index = tabs.size();
            tabs.add(tab);
            fragments.add(fragment);
            View view = LayoutInflater.from(this).inflate(R.layout.item_main_tab, llTabs, false);
            ((TextView) view.findViewById(R.id.tv_tab_title)).setText(tab.getTitle());
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setSelectedTab(index);
                }
            });
            llTabs.addView(view);
        }
    }

    /**
     * The fragment of a tab name, or null for a name this version does not know (and for info
     * while the options name no info page).
     */
    private Fragment createFragment(String name, Option option) {
        switch (String.valueOf(name)) {
            case "home":
                return new HomeFragment();
            case "info":
                if (option == null || !"1".equals(option.getIsShowInfo()) || TextUtils.isEmpty(option.getInfoUrl())) {
                    return null;
                }
                return InfoFragment.newInstance(option.getInfoUrl());
            case "project":
                return new InvestmentProductFragment();
            case "mine":
                return new MineFragment();
            default:
                return null;
        }
    }

    /**
     * The index of the tab with this name, -1 if there is none.
     */
    public int getPageIndex(String name) {
        for (int i = 0; i < tabs.size(); i++) {
            if (tabs.get(i).getName().equals(name)) {
                return i;
            }
        }
        return -1;
    }

    public void setSelectedTab(int index) {
        if (index < 0 || index >= tabs.size() || index == selectedTab) {
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < tabs.size(); i++) {
            Fragment shown = getSupportFragmentManager().findFragmentByTag(tabs.get(i).getName());
            if (i != index && shown != null) {
                transaction.hide(shown);
            }
        }
        String name = tabs.get(index).getName();
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(name);
        if (fragment == null) {
            transaction.add(R.id.fl_main_container, fragments.get(index), name);
        } else {
            transaction.show(fragment);
        }
        transaction.commitNowAllowingStateLoss();
        selectedTab = index;
        for (int i = 0; i < tabs.size(); i++) {
            View view = llTabs.getChildAt(i);
            BottomTab tab = tabs.get(i);
            ((TextView) view.findViewById(R.id.tv_tab_title)).setTextColor(ContextCompat.getColor(this,
                    i == index ? R.color.colorPrimary : R.color.text_grey));
            String icon = i == index ? tab.getIconSelected() : tab.getIcon();
            if (!TextUtils.isEmpty(icon)) {
                ImageView ivIcon = (ImageView) view.findViewById(R.id.iv_tab_icon);
                ivIcon.setVisibility(View.VISIBLE);
                GlideImageLoader.dispalyImageDefault(this, icon, ivIcon);
            }
        }
    }

    /**
     * extra_bundle's target (home, info, projects, assets or message) picks the tab; message
     * also opens the message list above it.
     */
    private void handleTarget(Intent intent) {
        Bundle bundle = intent.getBundleExtra(Constants.EXTRA_BUNDLE);
        String target = bundle == null ? null : bundle.getString(Constants.TARGET);
        if (target == null) {
            return;
        }
        switch (target) {
            case "projects":
                setSelectedTab(getPageIndex("project"));
                break;
            case "assets":
                setSelectedTab(getPageIndex("mine"));
                break;
            case "message":
                setSelectedTab(getPageIndex("home"));
                startActivity(new Intent(this, MessageActivity.class));
                break;
            default:
                setSelectedTab(getPageIndex(target));
                break;
        }
    }

    private void getOptions() {
        HttpUtil.getInstance().toSubscribe(Api.getDefault().getOptions(), new ProgressSubscriber<Option>(this) {
            @Override
            protected void _onNext(Option option) {
                Hawk.put(Constants.OPTIONS, option);
                if (!TextUtils.isEmpty(option.getMenus())) {
                    getBottomTabs(option.getMenus());
                }
                if (!TextUtils.isEmpty(option.getAdUrl())) {
                    getSplashAd(option.getAdUrl());
                }
                if (getIntent().getBooleanExtra("isNeedUpdate", true) && !TextUtils.isEmpty(option.getUpdateUrl())) {
                    checkNewVersion(option);
                } else {
                    getPopWindow(option);
                }
            }

            @Override
            protected void _onError(ErrorType errorType, String resultCode, String message) {
            }
        }, false, CacheKey.DEFAULT, ActivityLifeCycleEvent.DESTROY, lifecycleSubject, false, true, ResponseType.TRANDITIONAL);
    }

    /**
     * Stored for the next start; the tabs of a running screen do not change.
     */
    private void getBottomTabs(String url) {
        HttpUtil.getInstance().toSubscribe(Api.getDefault().getBottomTabs(url), new ProgressSubscriber<List<BottomTab>>(this) {
            @Override
            protected void _onNext(List<BottomTab> bottomTabs) {
                Hawk.put(Constants.BOOTOM_TAB_CONFIGS, bottomTabs);
            }

            @Override
            protected void _onError(ErrorType errorType, String resultCode, String message) {
            }
        }, false, CacheKey.DEFAULT, ActivityLifeCycleEvent.DESTROY, lifecycleSubject, false, true, ResponseType.HAL);
    }

    /**
     * The ads SplashActivity shows on the next start.
     */
    private void getSplashAd(String url) {
        HttpUtil.getInstance().toSubscribe(Api.getDefault().getSplashAd(url), new ProgressSubscriber<List<SplashAdInfo>>(this) {
            @Override
            protected void _onNext(List<SplashAdInfo> splashAdInfos) {
                Hawk.put(Constants.SPLASH_AD_INFOS, splashAdInfos);
            }

            @Override
            protected void _onError(ErrorType errorType, String resultCode, String message) {
            }
        }, false, CacheKey.DEFAULT, ActivityLifeCycleEvent.DESTROY, lifecycleSubject, false, true, ResponseType.HAL);
    }

    /**
     * The first pop-up of the list, its image saved to the cache directory for PopWindowDialog.
     */
    private void getPopWindow(Option option) {
        if (TextUtils.isEmpty(option.getPopUrl())) {
            return;
        }
        HttpUtil.getInstance().toSubscribe(Api.getDefault().getPopWindow(option.getPopUrl()), new ProgressSubscriber<List<PopWindow>>(this) {
            @Override
            protected void _onNext(List<PopWindow> popWindows) {
                if (popWindows != null && !popWindows.isEmpty()) {
                    showPopWindow(popWindows.get(0));
                }
            }

            @Override
            protected void _onError(ErrorType errorType, String resultCode, String message) {
            }
        }, false, CacheKey.DEFAULT, ActivityLifeCycleEvent.DESTROY, lifecycleSubject, false, true, ResponseType.HAL);
    }

    private void showPopWindow(final PopWindow popWindow) {
        HttpUtil.getInstance().toSubscribe(Api.getDefault().downloadPicFromNet(popWindow.getImageurl()), new ProgressSubscriber<ResponseBody>(this) {
            @Override
            protected void _onNext(ResponseBody body) {
                File file = new File(getCacheDir(), "popWindow");
                try (FileOutputStream out = new FileOutputStream(file)) {
                    out.write(body.bytes());
                } catch (Exception e) {
                    return;
                }
                PopWindowDialog.newInstance(popWindow.getTitle(), file.getPath(), popWindow.getTargeturl())
                        .show(getSupportFragmentManager(), "popWindow");
            }

            @Override
            protected void _onError(ErrorType errorType, String resultCode, String message) {
            }
        }, false, CacheKey.DEFAULT, ActivityLifeCycleEvent.DESTROY, lifecycleSubject, false, true, ResponseType.HAL);
    }

    /**
     * As at login: an update for this version shows the update dialog, otherwise the pop-up.
     */
    private void checkNewVersion(final Option option) {
        HttpUtil.getInstance().toSubscribe(Api.getDefault().getUpdateInfo(option.getUpdateUrl()), new ProgressSubscriber<List<ApkUpdateInfo>>(this) {
            @Override
            protected void _onNext(List<ApkUpdateInfo> infos) {
                apkUpdateInfo = AppVersionUtils.getApkUpdateInfo(MainActivity.this, infos);
                if (apkUpdateInfo == null) {
                    getPopWindow(option);
                    return;
                }
                mDialogFragmentHelper = new DialogFragmentHelper(MainActivity.this, apkUpdateInfo.getTargetversion(), new DialogFragmentHelper.OnUpdateListener() {
                    @Override
                    public void OnUpdateClick(Button btnUpdate) {
                        mDialogFragmentHelper.setBtnUpdateVisibility(View.INVISIBLE);
                        download();
                    }

                    @Override
                    public void onCloseClick() {
                    }
                }, AppVersionUtils.isForceUpdate(MainActivity.this, apkUpdateInfo.getCurrentversion()));
                mDialogFragmentHelper.show(getSupportFragmentManager(), "downloadApk");
            }

            @Override
            protected void _onError(ErrorType errorType, String resultCode, String message) {
                getPopWindow(option);
            }
        }, false, CacheKey.DEFAULT, ActivityLifeCycleEvent.DESTROY, lifecycleSubject, false, true, ResponseType.HAL);
    }

    private void download() {
        DownloadUtils.download(this, apkUpdateInfo.getTargetversion(), apkUpdateInfo.getUpdateurl(), new DownloadListener() {
            @Override
            public void onStartDownload() {
            }

            @Override
            public void onProgress(final int progress) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mDialogFragmentHelper.setProgress(progress);
                    }
                });
            }

            @Override
            public void onFinishDownload(String path) {
                mDialogFragmentHelper.dismissAllowingStateLoss();
                if (Build.VERSION.SDK_INT >= 26 && !getPackageManager().canRequestPackageInstalls()) {
                    startActivityForResult(new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES,
                            Uri.parse("package:" + getPackageName())), INSTALL_REQUEST_CODE);
                } else {
                    install();
                }
            }

            @Override
            public void onFail(String errorInfo) {
                mDialogFragmentHelper.dismiss();
                Toast.makeText(MainActivity.this, errorInfo, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == INSTALL_REQUEST_CODE && Build.VERSION.SDK_INT >= 26
                && getPackageManager().canRequestPackageInstalls()) {
            install();
        }
    }

    /**
     * Installs the download only if its package name and signatures are this app's.
     */
    private void install() {
        String path = String.valueOf(DownloadUtils.getDownloadApkPath());
        try {
            PackageManager pm = getPackageManager();
            PackageInfo archive = pm.getPackageArchiveInfo(path, PackageManager.GET_SIGNATURES);
            PackageInfo installed = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            if (archive != null && archive.signatures != null && archive.signatures.length > 0
                    && getPackageName().equals(archive.packageName)
                    && Arrays.equals(archive.signatures, installed.signatures)) {
                DownloadUtils.installApk(this, DownloadUtils.getDownloadApkPath());
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }
}
