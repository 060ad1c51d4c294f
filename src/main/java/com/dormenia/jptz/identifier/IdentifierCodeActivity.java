/*
 * Takes an identifier code typed into a grid input and normalises it with uppercasing and ToDBC.
 * It checks the format locally, then sends the code to the server. On success it passes the
 * returned customer id and name, plus the entry type, to IdentifierNameActivity, and finishes when
 * that screen reports RESULT_OK. The entry type, read from the launching intent before anything
 * else, decides whether the toolbar offers a skip button and whether back asks to skip to
 * MainActivity. Errors replace the info text at the top, and editing or focusing the input brings
 * the info text back.
 */
package com.dormenia.jptz.identifier;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.jakewharton.rxbinding.view.RxView;
import com.jungly.gridpasswordview.GridPasswordView;
import com.dormenia.jptz.BaseActivity;
import com.dormenia.jptz.MainActivity;
import com.dormenia.jptz.R;
import com.dormenia.jptz.base.ActivityLifeCycleEvent;
import com.dormenia.jptz.bean.HttpResult;
import com.dormenia.jptz.bean.identifier.Customer;
import com.dormenia.jptz.bean.identifier.IdentifierCode;
import com.dormenia.jptz.common.enums.CacheKey;
import com.dormenia.jptz.common.enums.ErrorType;
import com.dormenia.jptz.common.enums.IdentifierEntryType;
import com.dormenia.jptz.common.enums.ResponseType;
import com.dormenia.jptz.http.Api;
import com.dormenia.jptz.http.HttpUtil;
import com.dormenia.jptz.http.ProgressSubscriber;
import com.dormenia.jptz.utils.AlertDialogUtils;
import com.dormenia.jptz.utils.ClickTextUtils;
import com.dormenia.jptz.utils.InputFormatCheckUtils;
import com.orhanobut.logger.Logger;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class IdentifierCodeActivity extends BaseActivity {
    /**
     * Request code for launching IdentifierNameActivity; onActivityResult reacts to the result
     * code alone.
     */
    private static final int REQUEST_CODE_IDENTIFIER_NAME = 1;

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_info)
    TextView tvInfo;
    @BindView(R.id.tv_error)
    TextView tvError;
    @BindView(R.id.tv_sub_content_one)
    TextView tvOne;
    @BindView(R.id.tv_sub_content_two)
    TextView tvTwo;
    @BindView(R.id.ll_identifier)
    LinearLayout llIdentifier;
    @BindView(R.id.identifier_view)
    GridPasswordView identifierView;
    @BindView(R.id.btn_submit)
    Button btnSubmit;

    /**
     * Set by checkEntry; it stays null if the intent carries an ordinal no enum constant has.
     */
    private IdentifierEntryType entryType;
    private String customerId = "";
    private String customerName = "";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Runs before super.onCreate so entryType is already set before any later step of creation
        // runs.
        checkEntry();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_identifier_code);
        ButterKnife.bind(this);
        setupText();
        // Tapping the area around the input hides the soft keyboard.
        llIdentifier.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                hideKeyboard();
            }
        });
        setupIdentifierView();
        setupSubmitButton();
    }

    private void setupText() {
        tvTitle.setText(R.string.identifier_title);
        tvInfo.setText(R.string.identifier_info);
        tvError.setText(R.string.identifier_not_match);
        // Part of the first line becomes a clickable span that opens the identification dialog.
        tvOne.setText(ClickTextUtils.getClickableSpannable(getString(R.string.identifier_text_one),
                ContextCompat.getColor(this, R.color.text_blue), 2, 6,
                new ClickTextUtils.OnClickListener() {
            @Override
            public void onClick() {
                AlertDialogUtils.showIdentificationDialog(IdentifierCodeActivity.this, false);
            }
        }));
        // Without LinkMovementMethod the TextView would not pass taps to the clickable span.
        tvOne.setMovementMethod(LinkMovementMethod.getInstance());
        tvTwo.setText(R.string.identifier_text_two);
    }

    /**
     * The info line is made INVISIBLE rather than GONE, so it keeps its space while the error text
     * shows.
     */
    @Override
    protected void showErrorOnTop(String errorMsg) {
        tvInfo.setVisibility(View.INVISIBLE);
        tvError.setVisibility(View.VISIBLE);
        tvError.setText(errorMsg);
    }

    /**
     * Reverses showErrorOnTop: the error is removed from layout and the info text shows again.
     */
    private void showDefaultInfoOnTop() {
        tvError.setVisibility(View.GONE);
        tvInfo.setVisibility(View.VISIBLE);
    }

    private void setupIdentifierView() {
        // Shows typed characters instead of masking them.
        identifierView.setPasswordVisibility(true);
        identifierView.setOnPasswordChangedListener(new GridPasswordView.OnPasswordChangedListener() {
            @Override
            public void onTextChanged(String psw) {
                showDefaultInfoOnTop();
                // Every edit clears a shown error; submit is enabled from six characters up, e.g.
                // five leaves it disabled.
                btnSubmit.setEnabled(psw.length() >= 6);
            }

            @Override
            public void onInputFinish(String psw) {
            }
        });
        identifierView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            @Instrumented
            public void onFocusChange(View v, boolean hasFocus) {
                VdsAgent.onFocusChange(this, v, hasFocus);
                if (hasFocus) {
                    showDefaultInfoOnTop();
                }
            }
        });
    }

    private void setupSubmitButton() {
        // Starts disabled; the input listener enables it once six characters are entered.
        btnSubmit.setEnabled(false);
        btnSubmit.setText(R.string.identifier_use);
        // throttleFirst passes only the first click in each 500 ms window, so a quick double tap
        // sends one request; the work is done in doOnNext and subscribe() just starts the stream.
        RxView.clicks(btnSubmit)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        try {
                            // The code is uppercased and passed through ToDBC once, so the same
                            // normalised string is both validated and sent.
                            String formattedUpperCaseString =
                                    InputFormatCheckUtils.ToDBC(identifierView.getPassWord().toUpperCase());
                            if (InputFormatCheckUtils.isIdentifierCodeFormatLegal(formattedUpperCaseString)) {
                                sendIdentifierCode(formattedUpperCaseString);
                            } else {
                                showErrorOnTop(getString(R.string.identifier_format_hint));
                            }
                        } catch (Exception e) {
                            showErrorOnTop(getString(R.string.identifier_format_hint));
                        }

                    }
                })
                .subscribe();
    }

    /**
     * 标识码 --- 标识码是否有效
     */
    private void sendIdentifierCode(String formattedUpperCaseString) {

        // Clears any earlier error before the request starts.
        showDefaultInfoOnTop();
        IdentifierCode identifier = new IdentifierCode(formattedUpperCaseString);
        Observable<HttpResult<Customer>> ob = Api.getDefault().sendIdentifierCode(identifier);
        HttpUtil.getInstance().toSubscribe(ob, new ProgressSubscriber<Customer>(this) {
            @Override
            protected void _onNext(Customer customer) {
                Logger.d("sendIdentifierCode Successful!");
                // Stored in fields and forwarded as extras to the name screen.
                customerId = customer.getCustomerId();
                customerName = customer.getCustomerName();
                Intent intent = new Intent(IdentifierCodeActivity.this, IdentifierNameActivity.class);
                // Sent as an ordinal, the same form checkEntry reads from its own intent.
                intent.putExtra("entryType", entryType.ordinal());
                intent.putExtra("customerId", customerId);
                intent.putExtra("customerName", customerName);
                startActivityForResult(intent, REQUEST_CODE_IDENTIFIER_NAME);
            }

            @Override
            protected void _onError(ErrorType errorType, String resultCode, final String message) {
                Logger.e(message);
                // Business errors show in the top line with the server message; other error types
                // go to the base showErrorView.
                if (errorType == ErrorType.BUSINESS_ERROR) {
                    showErrorOnTop(message);
                } else {
                    showErrorView(getApplicationContext(), errorType, message, false, null);
                }
            }
        }, true, CacheKey.DEFAULT, ActivityLifeCycleEvent.DESTROY, lifecycleSubject, false,
                true, ResponseType.TRANDITIONAL);
    }

    @Override
    protected void setToolbar() {
        toolbar.setTitle("");
        barDivider.setVisibility(View.GONE);
        // Only GESTURE entry removes up navigation and adds a skip button; other entry types keep
        // the default toolbar.
        if (entryType == IdentifierEntryType.GESTURE) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
            setTopRightButton(getString(R.string.skip), 0, new OnClickListener() {
                @Override
                public void onClick() {
                    skip();
                }
            });
        }
    }

    /**
     * Asks for confirmation; on confirm it opens MainActivity and closes this screen, while
     * cancelling keeps the user here.
     */
    private void skip() {
        AlertDialogUtils.showConfirmCancelDialog(this,
                getString(R.string.identifier_skip_title),
                getString(R.string.identifier_skip_content),
                getString(R.string.btn_give_up),
                getString(R.string.identifier_skip_cancel),
                new AlertDialogUtils.ImplAlertDialog() {
                    @Override
                    public void onConfirm(Object object) {
                        startActivity(new Intent(IdentifierCodeActivity.this, MainActivity.class));
                        finish();
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any RESULT_OK closes this screen whatever the request code; other results go to the base
        // handler.
        if (resultCode == RESULT_OK) {
            finish();
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Missing extra defaults to SETTING's ordinal, so the loop picks SETTING; an ordinal matching
     * no constant leaves entryType unchanged.
     */
    private void checkEntry() {
        int entryIntent =
                getIntent().getIntExtra("entryType", IdentifierEntryType.SETTING.ordinal());
        for (IdentifierEntryType entry : IdentifierEntryType.values()) {
            if (entryIntent == entry.ordinal()) {
                entryType = entry;
            }
        }
    }

    @Override
    public void onBackPressed() {
        // With GESTURE entry, back goes through the same skip dialog instead of closing directly.
        if (entryType == IdentifierEntryType.GESTURE) {
            skip();
        } else {
            super.onBackPressed();
        }
    }
}
