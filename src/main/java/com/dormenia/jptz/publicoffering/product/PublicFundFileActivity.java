/*
 * Displays a fund's product summary document as a PDF and requires the user to acknowledge it
 * before moving on to a transaction screen. onCreate reads the launching intent's extras, builds
 * the document address from the file id, then asks for storage read permission; only when it is
 * granted is the file obtained through FileUtils and rendered. The first render starts a
 * five-second countdown that enables the agree button, and tapping it reports the reading to the
 * server with readFundFile. On success the stored destination picks subscription, application or
 * redemption, the relevant extras are forwarded, and this screen closes.
 */
package com.dormenia.jptz.publicoffering.product;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.listener.OnRenderListener;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.dormenia.jptz.BaseActivity;
import com.dormenia.jptz.R;
import com.dormenia.jptz.base.ActivityLifeCycleEvent;
import com.dormenia.jptz.bean.HttpResult;
import com.dormenia.jptz.common.enums.CacheKey;
import com.dormenia.jptz.common.enums.ErrorType;
import com.dormenia.jptz.common.enums.ResponseType;
import com.dormenia.jptz.http.Api;
import com.dormenia.jptz.http.HttpUtil;
import com.dormenia.jptz.http.ProgressSubscriber;
import com.dormenia.jptz.publicoffering.transaction.ApplyMutualFundActivity;
import com.dormenia.jptz.publicoffering.transaction.PublicRedemptionActivity;
import com.dormenia.jptz.publicoffering.transaction.SubscriptionActivity;
import com.dormenia.jptz.utils.AlertDialogUtils;
import com.dormenia.jptz.utils.FileUtils;
import com.dormenia.jptz.widget.pdf.CustomScrollHandle;
import com.orhanobut.logger.Logger;
import com.tbruyelle.rxpermissions.Permission;
import com.tbruyelle.rxpermissions.RxPermissions;

import java.io.File;

import rx.Observable;
import rx.functions.Action1;

public class PublicFundFileActivity extends BaseActivity {

  /**
   * These are the extra keys for the incoming intent. Several are reused as keys on the outgoing
   * intent, so the receiving activities must read the same names.
   */
  public static final String FUND_FILE_ID = "fundFileId";
  public static final String FUND_CODE = "fundCode";
  public static final String FUND_JSON = "fundJsonStr";
  public static final String IS_RISK_MATCHING = "isRiskMatching";
  public static final String FUND_NAME = "fundName";
  public static final String DESTINATION = "destination";
  public static final String FUND_BANK_ASSET = "fundBankAssetBean";
  public static final String TA_NO = "taNo";
  @BindView (R.id.pdfView)
  PDFView pdfView;
  @BindView (R.id.agree_btn)
  Button agreeBtn;
  private String mUrl;
  private String mFundCode;
  private String fundJsonStr;
  private boolean isRiskMatching;
  private String destination;
  private String mFundName;
  private String taNo;
  private String fundBankAssetBean;
  private RxPermissions rxPermissions;

  @Override
  protected void setToolbar() {
    setToolbarTitle("基金产品资料概要");
  }

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_public_fund_file);
    ButterKnife.bind(this);
    // If the file id extra is absent, string concatenation appends the literal text null.
    mUrl = "https://fund-api.example/api/essFile?fileId=" + getIntent().getStringExtra(FUND_FILE_ID);
    mFundCode = getIntent().getStringExtra(FUND_CODE);
    fundJsonStr = getIntent().getStringExtra(FUND_JSON);
    // Defaults to false when the extra is absent.
    isRiskMatching = getIntent().getBooleanExtra(IS_RISK_MATCHING, false);
    destination = getIntent().getStringExtra(DESTINATION);
    mFundName = getIntent().getStringExtra(FUND_NAME);
    taNo = getIntent().getStringExtra(TA_NO);
    fundBankAssetBean = getIntent().getStringExtra(FUND_BANK_ASSET);
    rxPermissions = new RxPermissions(PublicFundFileActivity.this);
    // The PDF is loaded only from the permission callback, so nothing renders before the user
    // answers the request.
    checkPermission();
  }

  private void checkPermission() {
    // requestEach emits one Permission per requested name, so this callback runs once for the
    // single storage permission, and each of its three outcomes either shows the PDF or ends the
    // screen.
    rxPermissions.requestEach(Manifest.permission.READ_EXTERNAL_STORAGE)
        .subscribe(new Action1<Permission>() {
          @Override
          public void call(Permission permission) {
            if (permission.granted) {
              // 用户已经同意该权限
              displayPdf();
            } else if (permission.shouldShowRequestPermissionRationale) {
              // 用户拒绝了该权限，没有选中『不再询问』（Never ask again）,那么下次再次启动时，还会提示请求权限的对话框
              finish();
            } else {
              // 用户拒绝了该权限，并且选中『不再询问』
              AlertDialogUtils.showConfirmDialog(PublicFundFileActivity.this, false, getString(R.string.toast_permission_storage_deny_title), getString(R.string.toast_permission_storage_deny_content), getString(R.string.understand), new AlertDialogUtils.ImplAlertDialog() {
                @Override
                public void onConfirm(Object parm) {
                  finish();
                }
              });
            }
          }
        });
  }

  @OnClick (R.id.agree_btn)
  @Instrumented
  public void onClick(View view) {
    VdsAgent.onClick(this, view);
    // The server is told the document was read before any navigation happens. If the call fails,
    // _onError does nothing, so the user stays on this screen.
    Observable<HttpResult<Object>> observable = Api.getDefault().readFundFile(mFundCode);
    HttpUtil.getInstance().toSubscribe(observable, new ProgressSubscriber(PublicFundFileActivity.this) {
      @Override
      protected void _onNext(Object object) {
        // destination holds a canonical class name; any value other than the subscription and
        // application screens falls through to redemption.
        if (destination.equals(SubscriptionActivity.class.getCanonicalName())) {
          Intent intent = new Intent(PublicFundFileActivity.this, SubscriptionActivity.class);
          // The purchase screens need only the fund JSON and the risk-match flag, while redemption
          // instead needs the TA number, code, name and bank asset string.
          intent.putExtra(FUND_JSON, fundJsonStr);
          intent.putExtra(IS_RISK_MATCHING, isRiskMatching);
          startActivity(intent);
        } else if (destination.equals(ApplyMutualFundActivity.class.getCanonicalName())) {
          Intent intent = new Intent(PublicFundFileActivity.this, ApplyMutualFundActivity.class);
          intent.putExtra(FUND_JSON, fundJsonStr);
          intent.putExtra(IS_RISK_MATCHING, isRiskMatching);
          startActivity(intent);
        } else {
          Intent intent = new Intent(PublicFundFileActivity.this, PublicRedemptionActivity.class);
          intent.putExtra(TA_NO, taNo);
          intent.putExtra(FUND_CODE, mFundCode);
          intent.putExtra(FUND_NAME, mFundName);
          intent.putExtra(FUND_BANK_ASSET, fundBankAssetBean);
          startActivity(intent);
        }
        // Finishing after starting the next screen removes this page from the back stack, so
        // pressing back there does not return to the document.
        finish();
      }

      @Override
      protected void _onError(ErrorType errorType, String resultCode, String message) {

      }
    }, false, CacheKey.DEFAULT, ActivityLifeCycleEvent.DESTROY, lifecycleSubject, false, false, ResponseType.TRANDITIONAL);
  }

  @Override
  protected void showErrorOnTop(String errorMsg) {

  }

  private void displayPdf() {
    try {
      // FileUtils hands the local File to the listener, and only then is PDFView loaded with a
      // custom scroll handle.
      FileUtils.fileFromLocalStorage(this, mUrl, new FileUtils.FileListener() {
        @Override
        public void setFile(File filePath) {
          pdfView.fromFile(filePath)
              .onRender(new OnRenderListener() {
                @Override
                public void onInitiallyRendered(int nbPages, float pageWidth, float pageHeight) {
                  // The countdown starts on first render rather than in onCreate, so the five
                  // seconds count from when the document is visible; if it never renders, the
                  // button stays as the layout defines it.
                  startCountDown();
                }
              })
              .scrollHandle(new CustomScrollHandle(PublicFundFileActivity.this))
              .load();

        }
      });
    } catch (Exception e) {
      // Exceptions thrown while this call runs are caught and logged, and the screen then stays
      // open without a document.
      e.printStackTrace();
      Logger.d("pdf setFile failed");
    }
  }

  private void startCountDown() {
    // The timer runs 5000 ms in total with a tick every 1000 ms.
    CountDownTimer countDownTimer = new CountDownTimer(5000, 1000) {
      @Override
      public void onTick(long millisUntilFinished) {
        // Integer division truncates, so with 3999 ms left the label reads ( 3 ) followed by the
        // acknowledgement text, and the number counts down before onFinish runs.
        String str = String.valueOf((int) (millisUntilFinished / 1000));
        agreeBtn.setText("( " + str + " ) " + "我已知晓");
      }

      @Override
      public void onFinish() {
        // onFinish switches the background, enables the button and drops the number; this is the
        // only place in the class that enables the agree button.
        agreeBtn.setBackgroundResource(R.drawable.shape_public_fund_file);
        agreeBtn.setEnabled(true);
        agreeBtn.setText("我已知晓");
      }
    };
    countDownTimer.start();
  }
}
