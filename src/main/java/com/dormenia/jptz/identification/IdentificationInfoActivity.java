/*
 * Shows the current user's identification status and registered certificates, plus a service phone
 * number that can be dialed. onCreate binds the views and then requests init data through
 * InitHelper. Only when that request succeeds does refreshView read the user from UserHelper and
 * fill the screen. The phone number is read from the Hawk key servicePhone400, both for display
 * and for dialing.
 */
package com.dormenia.jptz.identification;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dormenia.jptz.BaseActivity;
import com.dormenia.jptz.R;
import com.dormenia.jptz.bean.init.Init;
import com.dormenia.jptz.common.enums.CertType;
import com.dormenia.jptz.common.enums.ErrorType;
import com.dormenia.jptz.helper.InitHelper;
import com.dormenia.jptz.helper.UserHelper;
import com.dormenia.jptz.utils.DialUtils;
import com.dormenia.jptz.utils.StatusBarUtils;
import com.orhanobut.hawk.Hawk;

public class IdentificationInfoActivity extends BaseActivity {

    @BindView(R.id.iv_info)
    ImageView ivInfo;
    @BindView(R.id.tv_info)
    TextView tvInfo;
    @BindView(R.id.tv_name_title)
    TextView tvNameTitle;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_id_title1)
    TextView tvIdTitle1;
    @BindView(R.id.tv_id1)
    TextView tvId1;
    @BindView(R.id.ll_identification_more)
    LinearLayout llIdentificationMore;
    @BindView(R.id.tv_id_title2)
    TextView tvIdTitle2;
    @BindView(R.id.tv_id2)
    TextView tvId2;
    @BindView(R.id.ll_more2)
    LinearLayout llMore2;
    @BindView(R.id.tv_id_title3)
    TextView tvIdTitle3;
    @BindView(R.id.tv_id3)
    TextView tvId3;
    @BindView(R.id.ll_more3)
    LinearLayout llMore3;
    @BindView(R.id.tv_contact)
    TextView tvContact;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_identification_info);
        // Must follow setContentView, because binding looks up views in the inflated layout.
        ButterKnife.bind(this);
        StatusBarUtils.statusBlackMode(this);
        setToolbar();
        getInitInfo();
    }

    private void getInitInfo() {
        InitHelper.getInitInfo(this, true, lifecycleSubject, new InitHelper.OnFinishListener() {
            @Override
            public void onSuccess(Init init) {
                // The Init argument is not used; refreshView reads everything from UserHelper and
                // Hawk.
                refreshView();
            }

            @Override
            public void onFailed(ErrorType type, String msg) {

            }
        });
    }

    private void refreshView() {
        int identifyType = UserHelper.getUser().getIdentifyType();
        // Only certificate type 1 counts as successful; any other value, 0 included, shows the
        // processing icon and text.
        boolean isIdentificationSuccessful = UserHelper.getUser().getCertificateType() == 1;
        ivInfo.setImageResource(isIdentificationSuccessful ? R.drawable.ic_identification_successful : R.drawable.ic_identification_processing);
        tvInfo.setText(isIdentificationSuccessful ? getString(R.string.identification_successful) : getString(R.string.identification_processing));
        // An identifyType of 1 labels the name as a real name; every other value labels it as a
        // company name.
        tvNameTitle.setText(identifyType == 1 ? getString(R.string.real_name) : getString(R.string.company_name));
        tvName.setText(UserHelper.getUser().getName());
        if (UserHelper.getUser().getCerts() != null) {
            // The container for extra rows is shown only when there are at least two certificates;
            // a null list leaves it and all three rows untouched.
            llIdentificationMore.setVisibility(UserHelper.getUser().getCerts().size() > 1 ? View.VISIBLE : View.GONE);
            for (int i = 0; i < UserHelper.getUser().getCerts().size(); i++) {
                // Each certificate's numeric type is compared with every CertType value. If none
                // matches, that index's row is left unchanged; if several match, the last one
                // wins.
                for (CertType certType : CertType.values()) {
                    if (certType.getValue() == UserHelper.getUser().getCerts().get(i).getCertType()) {
                        // The title is the enum's toString, and the number is the masked form
                        // returned by getCertMask.
                        String idTitle = certType.toString();
                        String idNumber = UserHelper.getUser().getCerts().get(i).getCertMask();
                        // Only the first three certificates have rows, and indices 3 and above
                        // match no case. Example: with four certificates, rows 1 to 3 are filled
                        // and the fourth is not shown.
                        switch (i) {
                            case 0:
                                tvIdTitle1.setText(idTitle);
                                tvId1.setText(idNumber);
                                break;
                            case 1:
                                llMore2.setVisibility(View.VISIBLE);
                                tvIdTitle2.setText(idTitle);
                                tvId2.setText(idNumber);
                                break;
                            case 2:
                                llMore3.setVisibility(View.VISIBLE);
                                tvIdTitle3.setText(idTitle);
                                tvId3.setText(idNumber);
                                break;
                        }
                    }
                }
            }
        }
        // A missing servicePhone400 entry falls back to the empty string, which leaves just the
        // leading space.
        tvContact.setText(" " + (String) Hawk.get("servicePhone400", ""));
    }

    @Override
    protected void setToolbar() {
        // Replaces the base toolbar setup; toolbar and barDivider are inherited fields.
        toolbar.setBackgroundResource(R.drawable.bg_button);
        toolbar.setNavigationIcon(R.drawable.ic_back_white);
        barDivider.setVisibility(View.GONE);
    }

    @Override
    protected void showErrorOnTop(@Nullable String errorMsg) {

    }

    /**
     * Dials the same stored servicePhone400 number that tvContact shows; when nothing is stored,
     * an empty string is passed to DialUtils.
     */
    @OnClick(2131297363)
    public void onClick() {
        DialUtils.dial(this, Hawk.get("servicePhone400", ""));
    }
}
