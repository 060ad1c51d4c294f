/*
 * Shows a four-page onboarding pager with a dot indicator and, when created, a consent dialog for
 * the user agreement and privacy policy. onCreate must run initView before initIndicator, because
 * the indicator count comes from the fragment list that initView builds. Page changes call
 * selectedPosition, which highlights the matching dot and hides the whole dot row on the last
 * page. The dialog's links open WebPageActivity; agreeing stores policy_version in Hawk and calls
 * closeHookMacAddress, while declining closes the activity.
 */
package com.dormenia.jptz;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dormenia.jptz.h5.WebPageActivity;
import com.dormenia.jptz.http.Url;
import com.dormenia.jptz.utils.AlertDialogUtils;
import com.dormenia.jptz.utils.ClickTextUtils;
import com.dormenia.jptz.utils.HookMacAddressUtils;
import com.dormenia.jptz.utils.StatusBarUtils;
import com.dormenia.jptz.view.welcome.GuideFragment1;
import com.dormenia.jptz.view.welcome.GuideFragment2;
import com.dormenia.jptz.view.welcome.GuideFragment3;
import com.dormenia.jptz.view.welcome.GuideFragment4;
import com.orhanobut.hawk.Hawk;

import java.util.ArrayList;
import java.util.List;

public class WelcomeGuideActivity extends AppCompatActivity {
    @BindView(R.id.vp_guide)
    ViewPager mViewPager;
    @BindView(R.id.ll_indicator)
    LinearLayout mIndicatorLayout;
    /**
     * Holds the pages in display order; the adapter and the indicator both read its size.
     */
    private List<Fragment> guideViews;
    /**
     * One dot per page, indexed the same way as guideViews.
     */
    private List<ImageView> indicatorViews;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);
        StatusBarUtils.enableTranslucentStatusbar(this);
        StatusBarUtils.statusLightMode(this);
        ButterKnife.bind(this);
        initView();
        initIndicator();
    }

    private void initView() {
        guideViews = new ArrayList<>();
        guideViews.add(new GuideFragment1());
        guideViews.add(new GuideFragment2());
        guideViews.add(new GuideFragment3());
        guideViews.add(new GuideFragment4());
        // Only page selection is handled; the scroll callbacks are left empty.
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                selectedPosition(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Serves the prebuilt fragments from the list rather than creating a new one for each
        // position.
        mViewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return guideViews.get(position);
            }

            @Override
            public int getCount() {
                return guideViews.size();
            }
        });


        // Called on every creation of this activity, so the consent dialog appears each time the
        // guide is opened.
        intPrivate();
    }

    private void intPrivate() {
        // hookMacAddress is called on both the application context and this activity before the
        // dialog is shown, and onConfirm later calls closeHookMacAddress.
        HookMacAddressUtils.INSTANCE.hookMacAddress(getApplicationContext());
        HookMacAddressUtils.INSTANCE.hookMacAddress(this);
        // The four numbers are passed to ClickTextUtils together with the two listeners below. The
        // first listener opens the agreement page and the second opens Url.PRIVATE_URL.
        AlertDialogUtils.showPrivateDialog(this, "用户协议和隐私政策", ClickTextUtils.getClickableSpannable(getString(R.string.splash_private_content), ContextCompat.getColor(this, R.color.text_blue), 73
                , 79, 80, 86, new ClickTextUtils.OnClickListener() {
                    @Override
                    public void onClick() {
                        Intent intent = new Intent(WelcomeGuideActivity.this, WebPageActivity.class);
                        intent.putExtra("title", getString(R.string.setting_policy));
                        intent.putExtra("url", "https://docs.app.example/agreement.html");
                        startActivity(intent);

                    }
                }
                , new ClickTextUtils.OnClickListener() {
                    @Override
                    public void onClick() {

                        Intent intent = new Intent(WelcomeGuideActivity.this, WebPageActivity.class);
                        intent.putExtra("title", getString(R.string.setting_private));
                        intent.putExtra("url", Url.PRIVATE_URL);
                        startActivity(intent);
                    }
                })
                , "同意", "暂不使用", new AlertDialogUtils.AlertDialogListener() {
                    @Override
                    public void onConfirm(Object object) {
                        // Records consent under policy_version with the value 0.
                        Hawk.put("policy_version", 0);
                        HookMacAddressUtils.INSTANCE.closeHookMacAddress();
                    }

                    @Override
                    public void onCancel(Object object) {
                        // Declining closes the guide.
                        finish();
                    }
                });
    }


    private void initIndicator() {
        indicatorViews = new ArrayList<>();
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // The same margin goes on all four sides of every dot.
        int margin = (int) getResources().getDimensionPixelSize(R.dimen.gudie_indicator_gap);
        params.setMargins(margin, margin, margin, margin);
        for (int index = 0; index < guideViews.size(); index++) {
            ImageView imageView = new ImageView(this);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.shape_indicator_normal));
            mIndicatorLayout.addView(imageView, params);
            indicatorViews.add(imageView);
        }
        // Highlights the first dot to match the pager's initial page.
        selectedPosition(0);
    }

    private void selectedPosition(int position) {
        for (int index = 0; index < indicatorViews.size(); index++) {
            // Exactly one dot gets the selected drawable, and a position outside the list leaves
            // all dots normal.
            if (index == position) {
                indicatorViews.get(index).setImageDrawable(ContextCompat.getDrawable(this, R.drawable.shape_indicator_selected));
            } else {
                indicatorViews.get(index).setImageDrawable(ContextCompat.getDrawable(this, R.drawable.shape_indicator_normal));
            }
            // With four pages, position 3 hides the row and positions 0 to 2 show it.
            if (position == indicatorViews.size() - 1) {
                mIndicatorLayout.setVisibility(View.GONE);
            } else {
                mIndicatorLayout.setVisibility(View.VISIBLE);
            }
        }
    }

}
