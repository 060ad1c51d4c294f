/*
 * Builds the help-center screen, filling the contact phone number and the customer-service entry's
 * visibility from values stored in Hawk. Each row tap opens a web page, the dialer, the feedback
 * screen or CustomerServiceActivity. Web rows open WebPageActivity with url and title extras, so
 * its toolbar keeps the given title instead of the page's own.
 */
package com.dormenia.jptz.helpcenter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.dormenia.jptz.BaseActivity;
import com.dormenia.jptz.R;
import com.dormenia.jptz.feedback.FeedbackActivity;
import com.dormenia.jptz.h5.CustomerServiceActivity;
import com.dormenia.jptz.h5.WebPageActivity;
import com.dormenia.jptz.http.Url;
import com.dormenia.jptz.utils.DialUtils;
import com.orhanobut.hawk.Hawk;

public class HelpCenterActivity extends BaseActivity{

    @BindView(R.id.tv_contact)
    TextView tvContact;
    @BindView(R.id.tv_customer_service)
    TextView tvCustomerService;

    @Override
    protected void setToolbar() {
        setToolbarTitle(R.string.help_center);
    }

    @Override
    protected void showErrorOnTop(String errorMsg) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help_center);
        // Binding must follow setContentView so the annotated views and click targets exist;
        // ButterKnife requires these fields and onClick to be non-private.
        ButterKnife.bind(this);

        initView();
    }

    private void initView() {
        // With no stored number the text is empty, and the contact row then dials whatever text is
        // shown.
        tvContact.setText(Hawk.get("servicePhone400", ""));

        // A missing key counts as off, so the customer-service entry stays hidden until the stored
        // flag is true.
        boolean isCustomerServiceOn = Hawk.get("isCustomerServiceOn", false);
        tvCustomerService.setVisibility(isCustomerServiceOn ? View.VISIBLE : View.GONE);
    }

    @OnClick({R.id.ll_faq, R.id.ll_contact, R.id.ll_feedback, R.id.tv_customer_service, R.id.ll_about, R.id.ll_policy, R.id.ll_private})
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        // The seven IDs listed in @OnClick all arrive here, and any ID without a case does
        // nothing.
        switch (view.getId()) {
            case R.id.ll_faq:
                Intent intent = new Intent(this, WebPageActivity.class);
                intent.putExtra("url", "https://web.example/helps.html");
                intent.putExtra("title", getString(R.string.faq));
                startActivity(intent);
                break;
            case R.id.ll_contact:
                // Dials the number currently displayed, which is the stored value loaded in
                // initView.
                DialUtils.dial(this, tvContact.getText().toString());
                break;
            case R.id.ll_feedback:
                Intent feedbackIntent = new Intent(this, FeedbackActivity.class);
                feedbackIntent.putExtra("title", getString(R.string.feedback));
                startActivity(feedbackIntent);
                break;
            case R.id.tv_customer_service:
                Intent customerServiceIntent = new Intent(this, CustomerServiceActivity.class);
                customerServiceIntent.putExtra("styleId", 1);
                startActivity(customerServiceIntent);
                break;
            case R.id.ll_about:
                Intent aboutIntent = new Intent(this, WebPageActivity.class);
                aboutIntent.putExtra("title", getString(R.string.setting_about));
                aboutIntent.putExtra("url", "https://web.example/about.html");
                startActivity(aboutIntent);
                break;
            case R.id.ll_policy:
                Intent policyIntent = new Intent(this, WebPageActivity.class);
                policyIntent.putExtra("title", getString(R.string.setting_policy));
                policyIntent.putExtra("url", "https://web.example/agreement.html");
                startActivity(policyIntent);
                break;
            case R.id.ll_private:
                Intent privateIntent = new Intent(this, WebPageActivity.class);
                privateIntent.putExtra("title", getString(R.string.setting_private));
                // Unlike the other web rows, this URL comes from the shared Url constants rather
                // than a literal.
                privateIntent.putExtra("url", Url.PRIVATE_URL);
                startActivity(privateIntent);
                break;

        }
    }
}
