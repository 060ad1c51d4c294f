/*
 * Shows the current user's planner profile, which is fetched once on create. It offers a contact
 * button that dials the planner and a slide-up panel with complaint and cancel actions. getProfile
 * fills the text views and copies the planner's id, name and phone into fields that the dial
 * button and the complaint action read later, so those fields hold empty strings until the
 * response arrives. The panel llMore is toggled by the toolbar's right button and closed by
 * tapping the profile area, the cancel item or the complaint item. Its visibility also decides
 * whether dialing is allowed.
 */
package com.dormenia.jptz.planner;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dormenia.jptz.BaseActivity;
import com.dormenia.jptz.R;
import com.dormenia.jptz.base.ActivityLifeCycleEvent;
import com.dormenia.jptz.bean.planner.PlannerInfo;
import com.dormenia.jptz.common.enums.CacheKey;
import com.dormenia.jptz.common.enums.ErrorType;
import com.dormenia.jptz.common.enums.ResponseType;
import com.dormenia.jptz.feedback.FeedbackActivity;
import com.dormenia.jptz.http.Api;
import com.dormenia.jptz.http.HttpUtil;
import com.dormenia.jptz.http.ProgressSubscriber;
import com.dormenia.jptz.utils.DialUtils;
import com.dormenia.jptz.utils.StatusBarUtils;
import com.orhanobut.hawk.Hawk;
import com.orhanobut.logger.Logger;

import rx.Observable;

public class PlannerProfileActivity extends BaseActivity {

    @BindView(R.id.ll_profile)
    LinearLayout llProfile;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_detail)
    TextView tvDetail;
    @BindView(R.id.tv_position)
    TextView tvPosition;
    @BindView(R.id.tv_phone)
    TextView tvPhone;
    @BindView(R.id.ll_more)
    LinearLayout llMore;
    @BindView(R.id.tv_complain)
    TextView tvComplain;
    @BindView(R.id.tv_cancel)
    TextView tvCancel;

    @BindView(R.id.btn_submit)
    Button btnContact;

    /**
     * These stay empty until getProfile succeeds, and the complaint action passes them as they
     * are, so a complaint opened before loading sends an empty id and name.
     */
    private String plannerId = "";
    private String plannerName = "";
    private String plannerPhone = "";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_planner_profile);
        // Binding must happen before setupMore and the listeners below, because they all use the
        // bound views.
        ButterKnife.bind(this);
        //状态栏字体暗色
        StatusBarUtils.statusBlackMode(this);
        setToolbar();
        getProfile();
        setupMore();
        llProfile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the profile area only closes the panel and never opens it.
                if (llMore.getVisibility() == View.VISIBLE) {
                    slideOut();
                }
            }
        });

        btnContact.setText(R.string.planner_contact);
        btnContact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dialing is skipped while the panel is open and before a phone number has loaded.
                if (llMore.getVisibility() != View.VISIBLE && !TextUtils.isEmpty(plannerPhone)) {
                    DialUtils.dial(PlannerProfileActivity.this, plannerPhone);
                }
            }
        });
    }

    private void getProfile() {
        // The user id comes from Hawk storage, where a missing key yields an empty string that is
        // still sent as is.
        String userId = Hawk.get("userId", "");
        Observable<PlannerInfo> ob = Api.getDefault().getPlannerInfo(userId);
        HttpUtil.getInstance().toSubscribe(ob, new ProgressSubscriber<PlannerInfo>(this) {
            @Override
            protected void _onNext(PlannerInfo info) {
                Logger.d("Get PlannerInfo Successful!");
                tvName.setText(info.getName());
                tvPhone.setText(info.getPhonePlain());
                // The detail and position views are made visible only when their field is
                // non-empty; otherwise they keep the visibility the layout gives them.
                if (!TextUtils.isEmpty(info.getBranchInfo())) {
                    tvDetail.setVisibility(View.VISIBLE);
                    tvDetail.setText(info.getBranchInfo());
                }

                if (!TextUtils.isEmpty(info.getPosition())) {
                    tvPosition.setVisibility(View.VISIBLE);
                    tvPosition.setText(info.getPosition());
                }

                // These are stored after the views are filled, so later clicks on dial or complain
                // use the loaded values.
                plannerId = String.valueOf(info.getPlannerId());
                plannerName = info.getName();
                plannerPhone = info.getPhonePlain();
            }

            @Override
            protected void _onError(ErrorType errorType, String resultCode, String message) {
                Logger.e(message);
                // Load failures go to the full error view, because the top error area is left
                // empty on this screen.
                showErrorView(getApplicationContext(), errorType, message, false, null);
            }
        }, true, CacheKey.DEFAULT, ActivityLifeCycleEvent.DESTROY, lifecycleSubject, false, true, ResponseType.HAL);
    }

    @Override
    @SuppressWarnings("deprecation")
    protected void setToolbar() {
        // Styles the bar with a white title and icon over the button background, and wires the
        // right-hand more button to toggle the panel based on its current visibility.
        barDivider.setVisibility(View.GONE);
        toolbar.setNavigationIcon(R.drawable.ic_back_white);
        toolbarTitle.setTextColor(ContextCompat.getColor(getApplicationContext(), android.R.color.white));
        toolbarTitle.setText(getString(R.string.planner_profile));
        toolbar.setBackgroundResource(R.drawable.bg_button);

        setTopRightButton("", R.drawable.ic_more_white, new OnClickListener() {
            @Override
            public void onClick() {
                if (llMore.getVisibility() == View.VISIBLE) {
                    slideOut();
                } else {
                    slideIn();
                }
            }
        });
    }

    /**
     * Does nothing, so nothing appears on top here; getProfile reports its failures through
     * showErrorView instead.
     */
    @Override
    protected void showErrorOnTop(String errorMsg) {
    }

    private void setupMore() {
        tvComplain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The panel is closed before the feedback screen starts, so it is already hidden
                // when the user comes back.
                slideOut();
                Intent intent = new Intent(PlannerProfileActivity.this, FeedbackActivity.class);
                intent.putExtra("title", getString(R.string.planner_complain));
                intent.putExtra("plannerId", plannerId);
                intent.putExtra("plannerName", plannerName);
                startActivity(intent);
            }
        });

        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                slideOut();
            }
        });
    }

    private void slideIn() {
        // Visibility is what the click handlers test, so it changes as soon as the animation
        // starts rather than when it ends; slideOut follows the same order.
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.slide_in_from_bottom);
        llMore.startAnimation(animation);
        llMore.setVisibility(View.VISIBLE);
    }

    private void slideOut() {
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.slide_out_to_bottom);
        llMore.startAnimation(animation);
        llMore.setVisibility(View.GONE);
    }
}
