/*
 * Collects an individual's identity document for verification: the user picks a document kind in
 * the spinner, enters name, number and validity dates, and supplies a front photo plus, for every
 * kind except passport, a back photo. For the ID-card entry, photos come from a camera activity
 * and go through OCR, which prefills name, number and dates and records them, so that unchanged
 * values let the submission ask for automatic approval. Submitting first uploads the images as
 * files keyed "0" and "1", then posts the certificate with the returned upload records and updates
 * the locally stored user. When the stored user is in the audit-failure state, the rejected
 * submission is fetched and refilled into the form. setSubmitButtonState is re-run after each
 * field or image change, and each spinner selection clears the whole form.
 */
package com.dormenia.jptz.identification;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnFocusChange;
import butterknife.OnTextChanged;

import com.baidu.ocr.sdk.model.IDCardResult;
import com.baidu.ocr.sdk.model.ResponseResult;
import com.baidu.ocr.ui.camera.CameraActivity;
import com.bigkoo.pickerview.TimePickerView;
import com.bigkoo.pickerview.listener.CustomListener;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.jakewharton.rxbinding.view.RxView;
import com.dormenia.jptz.BaseActivity;
import com.dormenia.jptz.R;
import com.dormenia.jptz.base.ActivityLifeCycleEvent;
import com.dormenia.jptz.bean.HttpResult;
import com.dormenia.jptz.bean.certificate.Certificate;
import com.dormenia.jptz.bean.certificate.CertificateEntity;
import com.dormenia.jptz.bean.certificate.FailedIdentification;
import com.dormenia.jptz.bean.certificate.SuccessIdentification;
import com.dormenia.jptz.bean.upload.UploadEntity;
import com.dormenia.jptz.bean.upload.UploadFile;
import com.dormenia.jptz.bean.user.User;
import com.dormenia.jptz.common.enums.CacheKey;
import com.dormenia.jptz.common.enums.CategoryType;
import com.dormenia.jptz.common.enums.CertificateType;
import com.dormenia.jptz.common.enums.ErrorType;
import com.dormenia.jptz.common.enums.IdentifyType;
import com.dormenia.jptz.common.enums.ResponseType;
import com.dormenia.jptz.helper.UploadHelper;
import com.dormenia.jptz.helper.UserHelper;
import com.dormenia.jptz.http.Api;
import com.dormenia.jptz.http.HttpUtil;
import com.dormenia.jptz.http.ProgressSubscriber;
import com.dormenia.jptz.http.Url;
import com.dormenia.jptz.ocr.FileUtil;
import com.dormenia.jptz.ocr.OcrHelper;
import com.dormenia.jptz.ocr.RecognizeService;
import com.dormenia.jptz.utils.AlertDialogUtils;
import com.dormenia.jptz.utils.ConvertUtils;
import com.dormenia.jptz.utils.DateUtils;
import com.dormenia.jptz.utils.GlideImageLoader;
import com.dormenia.jptz.utils.IdentificationFormatCheckUtils;
import com.dormenia.jptz.utils.ImagePicker;
import com.dormenia.jptz.utils.KeyboardChangeListener;
import com.orhanobut.logger.Logger;
import com.tbruyelle.rxpermissions.Permission;
import com.tbruyelle.rxpermissions.RxPermissions;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * onClick(View) handles taps on the two image slots; it casts its argument to ImageView and keeps
 * it in mSelectedView for onActivityResult.
 */
public class IdentificationIndividualActivity extends BaseActivity
    implements View.OnClickListener {

  /**
   * Separates camera/OCR captures from picker results, which use request code 1, in
   * onActivityResult.
   */
  private static final int REQUEST_CODE_OCR = 102;
  /**
   * These positions must follow the order of R.array.id_individual; setupSpinner maps them to
   * certificate type codes and showFailedData maps the codes back.
   */
  private static final int POSITION_SPINNER_ID = 0;
  private static final int POSITION_SPINNER_PASSPORT = 1;
  private static final int POSITION_SPINNER_SOLDIER = 2;
  private static final int POSITION_SPINNER_TAIWANESE = 3;
  private static final int POSITION_SPINNER_HONKONG = 4;
  private static final int POSITION_SPINNER_RESIDENT = 5;
  /**
   * Number length at which typing starts the ID-card format check; shorter input is only checked
   * when the field loses focus.
   */
  private static final int minLengthId = 15;

  @BindView(R.id.tv_title) TextView tvTitle;
  @BindView(R.id.ll_identification) LinearLayout llIdentification;
  @BindView(R.id.tv_info) TextView tvInfo;
  @BindView(R.id.tv_error) TextView tvError;
  @BindView(R.id.spinner_id) Spinner spinnerId;
  @BindView(R.id.et_name) EditText etName;
  @BindView(R.id.et_number) EditText etNumber;
  @BindView(R.id.ll_spinner) LinearLayout llSpinner;
  @BindView(R.id.ic_front) ImageView icFront;
  @BindView(R.id.ic_back) ImageView icBack;
  @BindView(R.id.tv_front) TextView tvFront;
  @BindView(R.id.tv_back) TextView tvBack;
  @BindView(R.id.iv_front) ImageView ivFront;
  @BindView(R.id.iv_back) ImageView ivBack;
  @BindView(R.id.fl_front) FrameLayout flFront;
  @BindView(R.id.fl_back) FrameLayout flBack;
  @BindView(R.id.ll_front) LinearLayout llFront;
  @BindView(R.id.ll_back) LinearLayout llBack;
  @BindView(R.id.ll_start) LinearLayout llStart;
  @BindView(R.id.tv_start) TextView tvStart;
  @BindView(R.id.ll_expiration) LinearLayout llExpiration;
  @BindView(R.id.tv_expiration) TextView tvExpiration;
  @BindView(R.id.btn_submit) Button btnSubmit;
  @BindView(R.id.tv_hint) TextView tvHint;

  /**
   * Rebuilt on each submit: key "0" holds the front image file and "1" the back; sendData reads
   * the upload results back by these same keys.
   */
  private Map<String, File> files = new HashMap<>();
  private TimePickerView pvTimeStart;
  private TimePickerView pvTimeExpire;
  /**
   * Image slot last tapped; onActivityResult writes the returned bitmap into it, so it must be set
   * before any picker or camera starts.
   */
  private ImageView mSelectedView;
  /**
   * Type code sent in the Certificate; only the spinner listener sets it (1 to 5, or 20).
   */
  private int certType;
  private RxPermissions rxPermissions;
  private AlertDialog mPrompt;
  /**
   * Becomes true only after both OCR sides succeed; spinner changes clear it, and sendData clears
   * it if any OCR value was edited. It is sent as the auto-pass flag of CertificateEntity.
   */
  private boolean canAutoPassed = false;
  /**
   * Baseline values written by OCR; sendData compares them with the submitted text, so they must
   * hold exactly what was put into the fields.
   */
  private String autoOCRStartTime = "";
  private String autoOCRExpireTime = "";
  private String autoOCRName = "";
  private String autoOCRNumber = "";

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_identification_individual);
    // Binding must come before the setup calls below, which all use the bound views.
    ButterKnife.bind(this);

    setToolbar();

    setupSubmit();
    setupSpinner();
    setupIdNumberState();
    setupDatePicker();

    rxPermissions = new RxPermissions(this);

    // Tapping the form background closes the soft keyboard.
    llIdentification.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        hideKeyboard();
      }
    });

    tvTitle.setText(R.string.identification_title);
    tvInfo.setText(R.string.identification_info);
    barDivider.setVisibility(View.GONE);
    // While the keyboard is up, the form scrolls up by 80 dp and the large title moves into the
    // toolbar with its divider; hiding the keyboard reverses all of it.
    new KeyboardChangeListener(this)
        .setKeyBoardListener(new KeyboardChangeListener.KeyBoardListener() {
          @Override
          public void onKeyboardChange(boolean isShow, int keyboardHeight) {
            if (isShow) {
              llIdentification.scrollTo(0, (int) ConvertUtils
                  .convertDpToPixel(80, getApplicationContext()));
              setToolbarTitle(R.string.identification_title);
              barDivider.setVisibility(View.VISIBLE);
              tvTitle.setVisibility(View.GONE);
            } else {
              llIdentification.scrollTo(0, 0);
              setToolbarTitle("");
              barDivider.setVisibility(View.GONE);
              tvTitle.setVisibility(View.VISIBLE);
            }
          }
        });

    // The stored certificate type is a CertificateType ordinal; only AUDIT_FAILURE triggers the
    // refill of the rejected submission.
    if (UserHelper.getUser().getCertificateType()
        == CertificateType.AUDIT_FAILURE.ordinal()) {
      //Re-identification, Get FailedIdentification
      getFailedData();
    }
    // Runs with the application context, ahead of the recognition requests made from
    // onActivityResult.
    OcrHelper.initAccessToken(this.getApplicationContext());
  }

  /**
   * Only the ID-card position gets the number format check here; other document kinds never show
   * the format error.
   */
  private void setupIdNumberState() {
    etNumber.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
          //get focus, change state to Default
          showDefaultInfoOnTop();
          // On focus the banner is reset, and the error comes back only for a number of at least
          // 15 characters that fails the check, so a short partial number shows no error while
          // editing.
          if (spinnerId.getSelectedItemPosition() == POSITION_SPINNER_ID &&
              etNumber.getText().toString().length() >= minLengthId &&
              !IdentificationFormatCheckUtils.isFormatLegal(etNumber.getText().toString())) {
            showErrorOnTop(getString(R.string.identification_format_error));
          }
        } else {
          //when focus lose, check format
          if (spinnerId.getSelectedItemPosition() == POSITION_SPINNER_ID &&
              !IdentificationFormatCheckUtils.isFormatLegal(etNumber.getText().toString())) {
            showErrorOnTop(getString(R.string.identification_format_error));
          }
        }
      }
    });

    etNumber.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {

      }

      // Each edit first clears the banner, then re-shows the error once the text reaches 15
      // characters and fails the check; at 14 characters the default info stays.
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        //input numbers, change state to Default
        showDefaultInfoOnTop();

        //check format once length reaches minLengthId
        if (spinnerId.getSelectedItemPosition() == POSITION_SPINNER_ID &&
            s.toString().length() >= minLengthId &&
            !IdentificationFormatCheckUtils.isFormatLegal(etNumber.getText().toString())) {
          showErrorOnTop(getString(R.string.identification_format_error));
        }
        setSubmitButtonState();
      }

      @Override
      public void afterTextChanged(Editable s) {

      }
    });
  }

  /**
   * Fetches the rejected submission. On success it refills the form and shows the first rejection
   * reason; on error it shows the error view and closes the screen, since nothing can be refilled.
   */
  private void getFailedData() {
    Observable<HttpResult<FailedIdentification>>
        ob = Api.getDefault().getFailedIdentification();
    HttpUtil.getInstance().toSubscribe(ob,
        new ProgressSubscriber<FailedIdentification>(this) {
          @Override
          protected void _onNext(FailedIdentification failedIdentification) {
            String json = new Gson().toJson(failedIdentification, FailedIdentification.class);
            Logger.d("Get FailedIdentification Successful: " + json);
            showFailedData(failedIdentification);
            // Only the first result's description is shown; a null or empty list leaves the
            // default info in the banner.
            if (failedIdentification.getResults() != null &&
                failedIdentification.getResults().size() != 0) {
              final String errorMsg = failedIdentification.getResults().get(0).getDesc();
              Logger.d("Error Message = " + errorMsg);
              // The 300 ms delay lets the spinner change from showFailedData, whose listener calls
              // showDefaultInfoOnTop, happen before the error is put up.
              new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                  showErrorOnTop(errorMsg);
                }
              }, 300L);
            }
          }

          @Override
          protected void _onError(ErrorType errorType, String resultCode, String message) {
            Logger.e(message);
            showErrorView(getApplicationContext(), errorType, message, false, null);
            finish();
          }
        }, true, CacheKey.DEFAULT, ActivityLifeCycleEvent.DESTROY, lifecycleSubject, false, true,
        ResponseType.TRANDITIONAL);
  }

  /**
   * Selects the spinner from the stored user's first certificate type, then fills the form after a
   * delay. Code 20 maps to position 5 and any other code to code minus one, e.g. code 2 gives
   * position 1 (passport), the inverse of the switch in setupSpinner.
   */
  private void showFailedData(final FailedIdentification failedIdentification) {
    User user = UserHelper.getUser();
    // The type comes from the locally stored user, not from the fetched payload; this local
    // shadows the field, which the spinner listener sets.
    int certType = user.getCerts().get(0).getCertType();

    //cert type 20 is shown at the resident position
    if (certType == 20) {
      spinnerId.setSelection(POSITION_SPINNER_RESIDENT);
    } else {
      spinnerId.setSelection(certType - 1);
    }
    //fill in the form after the spinner selection has reset it
    new Handler().postDelayed(new Runnable() {
      @Override
      public void run() {
        etName.setText(failedIdentification.getPayload().getCustomer());
        etNumber.setText(failedIdentification.getPayload().getCerts().get(0).getCertNum());
        // Only the first ten characters of a server date are kept, the yyyy-MM-dd shape getTime
        // also produces. An empty start date becomes blank, and an empty end date becomes the
        // unexpired label, which sendData turns back into an empty string.
        String strStart = failedIdentification.getPayload().getCerts().get(0).getStartValidCert();
        tvStart.setText(
            TextUtils.isEmpty(strStart) ? "" : strStart.substring(0, 10));
        String strEnd = failedIdentification.getPayload().getCerts().get(0).getEndValidCert();
        tvExpiration.setText(
            TextUtils.isEmpty(strEnd) ? getString(R.string.date_picker_unexpired) :
                strEnd.substring(0, 10));

        // The first image's category decides the sides: if it is the front category, url1 is front
        // and url2 back, otherwise they swap. With one image url2 is empty and the back slot is
        // hidden.
        boolean isPluralPictures =
            failedIdentification.getPayload().getCerts().get(0).getImages().size() > 1;
        String category =
            failedIdentification.getPayload().getCerts().get(0).getImages().get(0).getCategoryName();
        String url1 = Url.getImageUrlById(
            failedIdentification.getPayload().getCerts().get(0).getImages().get(0).getPath());
        String url2 = isPluralPictures ? Url.getImageUrlById(
            failedIdentification.getPayload().getCerts().get(0).getImages().get(1).getPath()) : "";
        String urlFront = CategoryType.INDIVIDUAL_FRONT.getValue().equals(category) ? url1 : url2;
        String urlBack = CategoryType.INDIVIDUAL_FRONT.getValue().equals(category) ? url2 : url1;

        GlideImageLoader
            .displayImageWithHeader(getApplicationContext(), urlFront, ivFront, 0);
        if (isPluralPictures) {
          GlideImageLoader
              .displayImageWithHeader(getApplicationContext(), urlBack, ivBack, 0);
        } else {
          flBack.setVisibility(View.GONE);
        }
        // Hiding both upload prompts marks the slots as filled for setSubmitButtonState and
        // isShowExitConfirm, even before the downloaded images arrive.
        llFront.setVisibility(View.GONE);
        llBack.setVisibility(View.GONE);

        setSubmitButtonState();
      }
    }, 300L);
  }

  /**
   * Starts disabled until setSubmitButtonState enables it. throttleFirst passes the first tap and
   * drops others within 500 ms, so a double tap starts one upload.
   */
  private void setupSubmit() {
    btnSubmit.setText(R.string.btn_next_step);
    btnSubmit.setEnabled(false);
    RxView.clicks(btnSubmit)
        .throttleFirst(500, TimeUnit.MILLISECONDS)
        .subscribeOn(AndroidSchedulers.mainThread())
        .doOnNext(new Action1<Void>() {
          @Override
          public void call(Void aVoid) {
            submit();
          }
        })
        .subscribe();
  }

  private void submit() {
    // A rejected form's images may still be loading, so the submit stops while a slot shows none.
    if (!(ivFront.getDrawable() instanceof BitmapDrawable) || spinnerId.getSelectedItemPosition() != POSITION_SPINNER_PASSPORT
        && !(ivBack.getDrawable() instanceof BitmapDrawable)) {
      return;
    }
    // Clearing drops a back file left from an earlier attempt, so switching to passport uploads
    // only the front.
    files.clear();
    Bitmap mFrontBitmap = ((BitmapDrawable) ivFront.getDrawable()).getBitmap();
    File fileFront = UploadHelper.getFileFromBitmap(this, mFrontBitmap);
    // The front image always takes key "0", the back key "1"; sendData relies on this order to
    // assign categories.
    files.put("0", fileFront);
    if (spinnerId.getSelectedItemPosition() != POSITION_SPINNER_PASSPORT) {
      Bitmap mBackBitmap = ((BitmapDrawable) ivBack.getDrawable()).getBitmap();
      File fileBack = UploadHelper.getFileFromBitmap(this, mBackBitmap);
      files.put("1", fileBack);
    }
    // On success the upload results, keyed like files, go to sendData; on failure only the error
    // view is shown and the form stays as it is for another try.
    UploadHelper.uploadMultiImages(this, lifecycleSubject, files,
        new UploadHelper.OnMultiFinishListener() {
          @Override
          public void onSuccess(Map<String, UploadEntity> uploadEntities,
              Map<String, String> imgIds) {
            sendData(uploadEntities);
          }

          @Override
          public void onFailed(ErrorType errorType, String message) {
            showErrorView(getApplicationContext(), errorType, message, false, null);
          }
        });
  }

  private void sendData(Map<String, UploadEntity> uploadEntities) {
    showDefaultInfoOnTop();
    List<UploadFile> fileUploads = new ArrayList<>();
    // Reads entries "0", "1", ... up to the map size, so the keys must run from "0" without gaps;
    // with two uploads index 0 is the front and 1 the back.
    for (int i = 0; i < uploadEntities.size(); i++) {
      String index = String.valueOf(i);
      fileUploads.add(uploadEntities.get(index).getUploadFile());
    }
    fileUploads.get(0).setCategoryName(CategoryType.INDIVIDUAL_FRONT.getValue());
    if (spinnerId.getSelectedItemPosition() != POSITION_SPINNER_PASSPORT) {
      fileUploads.get(1).setCategoryName(CategoryType.INDIVIDUAL_BACK.getValue());
    }

    //Assemble data to post
    final List<Certificate> certs = new ArrayList<>();
    // Dates are sent as the text shown; the unexpired label is mapped to an empty end date.
    String start = tvStart.getText().toString().trim();
    String expiration = tvExpiration.getText().toString().trim();
    if (expiration.equals(getString(R.string.date_picker_unexpired))) {
      expiration = "";
    }

    //验证OCR的过程是否被修改，如果有，则走人工标注流程。
    if (spinnerId.getSelectedItemPosition() == POSITION_SPINNER_ID) {
      if (canAutoPassed && (!autoOCRName.equals(etName.getText().toString().trim())
          || !autoOCRNumber.equals(etNumber.getText().toString().trim()))) {
        canAutoPassed = false;
      }

      if (canAutoPassed && !autoOCRStartTime.equals(start)) {
        canAutoPassed = false;
      }

      if (canAutoPassed && !autoOCRExpireTime.equals(expiration)) {
        canAutoPassed = false;
      }
    }

    // certType comes from the spinner selection, not from the entered number.
    Certificate certificate = new Certificate(certType, etNumber.getText().toString().trim(),
        fileUploads, start, expiration);
    certs.add(certificate);
    final CertificateEntity certificateEntity = new CertificateEntity(
        etName.getText().toString().trim(), IdentifyType.INDIVIDUAL.getValue(), certs,
        canAutoPassed);
    Observable<HttpResult<SuccessIdentification>>
        ob = Api.getDefault().sendIdentification(certificateEntity);
    HttpUtil.getInstance().toSubscribe(ob,
        new ProgressSubscriber<SuccessIdentification>(this) {
          // The stored user is updated with the submitted name, identified state, type and
          // certificates; a validated response marks the audit as passed, otherwise pending, and
          // the user is saved before navigating.
          @Override
          protected void _onNext(SuccessIdentification successIdentification) {
            Logger.d("Send Identification Successful!");

            User user = UserHelper.getUser();
            user.setName(etName.getText().toString().trim());
            user.setIdentified(true);
            user.setIdentifyType(IdentifyType.INDIVIDUAL.getValue());
            user.setCerts(certs);
            if (successIdentification.isValidated()) {
              user.setCertificateType(CertificateType.AUDIT_PASS.ordinal());
            } else {
              user.setCertificateType(CertificateType.PENDING_AUDIT.ordinal());
            }
            UserHelper.saveUser(user);

            //if has no base info, jump to IdentificationPersonalActivity
            if (!successIdentification.isNoNeedAddInfo() && !user.isHasBaseInfo()) {
              Intent intent = new Intent(IdentificationIndividualActivity.this,
                  IdentificationPersonalActivity.class);
              intent.putExtra("isNationSelectable",
                  spinnerId.getSelectedItemPosition() != POSITION_SPINNER_ID);
              startActivity(intent);
            }
            finish();
          }

          @Override
          protected void _onError(ErrorType errorType, String resultCode, String message) {
            Logger.e(message);
            // Business errors appear in the top banner so the form stays editable; other errors
            // use the full error view.
            if (errorType == ErrorType.BUSINESS_ERROR) {
              showErrorOnTop(message);
            } else {
              showErrorView(getApplicationContext(), errorType, message, false, null);
            }
          }
        }, true, CacheKey.DEFAULT, ActivityLifeCycleEvent.DESTROY, lifecycleSubject, false, true,
        ResponseType.TRANDITIONAL);
  }

  /**
   * Left empty so the base class's toolbar setup is skipped; the keyboard listener sets the
   * toolbar title instead.
   */
  @Override
  protected void setToolbar() {
  }

  /**
   * INVISIBLE keeps the info line's space, while showDefaultInfoOnTop removes the error with GONE.
   */
  @Override
  protected void showErrorOnTop(String errorMsg) {
    tvError.setVisibility(View.VISIBLE);
    tvInfo.setVisibility(View.INVISIBLE);
    tvError.setText(errorMsg);
  }

  private void showDefaultInfoOnTop() {
    tvError.setVisibility(View.GONE);
    tvInfo.setVisibility(View.VISIBLE);
  }

  private boolean isNumberEmpty() {
    return etNumber.getText().toString().trim().length() == 0;
  }

  /**
   * A non-cancelable dialog with an animated loading GIF; it is kept in mPrompt so
   * dismissProgressDialog can close it after the front OCR result.
   */
  private void showProgressDialog() {
    View layout = LayoutInflater.from(this).inflate(R.layout.text_layout, null);
    ImageView iv = (ImageView) layout.findViewById(R.id.iv_loading);
    TextView tv = (TextView) layout.findViewById(R.id.tv_content);

    Glide.with(this).asGif().load(R.drawable.loading)
        .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.RESOURCE))
        .into(iv);
    tv.setText(R.string.id_card_identifying);

    mPrompt = new AlertDialog.Builder(this)
        .setView(layout)
        .create();

    mPrompt.setCanceledOnTouchOutside(false);
    mPrompt.setCancelable(false);
    mPrompt.show();
  }

  /**
   * Does nothing when no dialog was created or it is already closed.
   */
  private void dismissProgressDialog() {
    if (mPrompt != null && mPrompt.isShowing()) {
      mPrompt.dismiss();
    }
  }

  @Override
  public void onClick(View view) {
    mSelectedView = (ImageView) view;

    // Camera permission is requested on each tap. Non-ID kinds always reach some picker; the
    // ID-card kind opens the camera activity only when permission is granted.
    rxPermissions.requestEach("android.permission.CAMERA").subscribe(new Action1<Permission>() {
      @Override
      public void call(Permission permission) {

        // Granted opens the picker with camera; a permanent denial (no rationale) first shows an
        // explanation dialog and then the picker without camera; a plain denial goes straight to
        // the picker without camera.
        if (spinnerId.getSelectedItemPosition() != POSITION_SPINNER_ID) {
          if (permission.granted) {
            Intent chooseImageIntent = ImagePicker
                .getPickImageIntent(IdentificationIndividualActivity.this,
                    getString(R.string.pick_image));
            startActivityForResult(chooseImageIntent, 1);
          } else if (!permission.shouldShowRequestPermissionRationale) {
            AlertDialogUtils.showConfirmDialog(
                IdentificationIndividualActivity.this, false,
                getString(R.string.toast_permission_camera_deny_title),
                getString(R.string.toast_permission_camera_deny_content),
                getString(R.string.understand),
                new AlertDialogUtils.ImplAlertDialog() {
                  @Override
                  public void onConfirm(Object object) {
                    Intent chooseImageIntent = ImagePicker
                        .getPickImageIntentWithoutCamera(IdentificationIndividualActivity.this,
                            getString(R.string.pick_image));
                    startActivityForResult(chooseImageIntent, 1);
                  }
                });
          } else {
            Intent chooseImageIntent = ImagePicker
                .getPickImageIntentWithoutCamera(IdentificationIndividualActivity.this,
                    getString(R.string.pick_image));
            startActivityForResult(chooseImageIntent, 1);
          }
        } else if (permission.granted) {
          // The camera activity writes to a fixed file per side, and contentType selects front or
          // back capture; onActivityResult reads the same file names back.
          if (mSelectedView == ivFront) {
            Intent intent = new Intent(IdentificationIndividualActivity.this,
                CameraActivity.class);
            intent.putExtra("outputFilePath",
                FileUtil.getSaveFile(getApplication(), "ocrIdFront.jpg").getAbsolutePath());
            intent.putExtra("contentType", "IDCardFront");
            startActivityForResult(intent, REQUEST_CODE_OCR);
          } else if (mSelectedView == ivBack) {
            Intent intent = new Intent(IdentificationIndividualActivity.this,
                CameraActivity.class);
            intent.putExtra("outputFilePath",
                FileUtil.getSaveFile(getApplication(), "ocrIdBack.jpg").getAbsolutePath());
            intent.putExtra("contentType", "IDCardBack");
            startActivityForResult(intent, REQUEST_CODE_OCR);
          }
        }
      }
    });
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    // Non-OK results are ignored, so a cancelled pick keeps the slot's previous image.
    if (resultCode == RESULT_OK) {
      switch (requestCode) {
        case 1:
          mSelectedView.setImageBitmap(ImagePicker.getImageFromResult(this, resultCode, data));
          if (mSelectedView == ivFront) {
            llFront.setVisibility(View.GONE);
          } else {
            llBack.setVisibility(View.GONE);
          }
          setSubmitButtonState();
          break;
        case REQUEST_CODE_OCR:
          if (mSelectedView == ivFront) {
            mSelectedView.setImageBitmap(FileUtil.getBitmapFromFile(
                FileUtil.getSaveFile(getApplicationContext(), "ocrIdFront.jpg")
                    .getAbsolutePath()));
            llFront.setVisibility(View.GONE);
          } else {
            mSelectedView.setImageBitmap(FileUtil.getBitmapFromFile(
                FileUtil.getSaveFile(getApplicationContext(), "ocrIdBack.jpg")
                    .getAbsolutePath()));
            llBack.setVisibility(View.GONE);
          }
          // OCR starts only when both prompts are hidden, i.e. both sides have an image; after
          // capturing only the front, nothing is recognized until the back is taken.
          if (llFront.getVisibility() != View.VISIBLE &&
              llBack.getVisibility() != View.VISIBLE) {
            showProgressDialog();
            RecognizeService.recIDCard("front",
                FileUtil.getSaveFile(getApplicationContext(), "ocrIdFront.jpg")
                    .getAbsolutePath(), new RecognizeService.OcrListener() {
                  @Override
                  public void onResult(ResponseResult result) {
                    // The front result fills number and name and stores them as the OCR baseline;
                    // the back is recognized only when the front yielded a number.
                    IDCardResult mIDCardResult = (IDCardResult) result;
                    if (mIDCardResult != null && mIDCardResult.getIdNumber() != null) {
                      tvHint.setVisibility(View.VISIBLE);
                      etNumber.setText(mIDCardResult.getIdNumber().toString());
                      etName.setText(mIDCardResult.getName().toString());
                      autoOCRNumber = etNumber.getText().toString().trim();
                      autoOCRName = etName.getText().toString().trim();
                      RecognizeService
                          .recIDCard("back",
                              FileUtil.getSaveFile(getApplicationContext(), "ocrIdBack.jpg")
                                  .getAbsolutePath(),
                              new RecognizeService.OcrListener() {
                                @Override
                                public void onResult(ResponseResult result) {
                                  // A null back result or one without a sign date shows a retake
                                  // dialog; otherwise both dates are formatted, shown, stored as
                                  // baseline, and canAutoPassed is set, the only place that sets
                                  // it true.
                                  if (result == null) {
                                    AlertDialogUtils.showConfirmDialog(
                                        IdentificationIndividualActivity.this,
                                        true, "",
                                        "系统识别身份证反面照不正确，建议重新拍照上传。",
                                        "我知道了", null);
                                  } else {
                                    IDCardResult mIDCardResult = (IDCardResult) result;
                                    if (mIDCardResult.getSignDate() != null) {
                                      Logger.d("result.getSignDate() = " + mIDCardResult.getSignDate().toString());
                                      autoOCRStartTime = DateUtils
                                          .getFormatDateStr(mIDCardResult.getSignDate().toString());
                                      autoOCRExpireTime = DateUtils
                                          .getFormatDateStr(
                                          mIDCardResult.getExpiryDate().toString());
                                      tvStart.setText(autoOCRStartTime);
                                      tvExpiration.setText(autoOCRExpireTime);
                                      canAutoPassed = true;
                                    } else {
                                      AlertDialogUtils.showConfirmDialog(
                                          IdentificationIndividualActivity.this,
                                          true, "",
                                          "系统识别身份证反面照不正确，建议重新拍照上传。",
                                          "我知道了", null);
                                    }
                                  }
                                }
                              });
                    } else {
                      AlertDialogUtils.showConfirmDialog(
                          IdentificationIndividualActivity.this,
                          true, "",
                          "系统识别身份证正面照不正确，建议重新拍照上传。",
                          "我知道了", null);
                    }
                    // The progress dialog closes in the front callback on both branches, while the
                    // back request may still be running.
                    dismissProgressDialog();
                  }
                });
          }
          setSubmitButtonState();
          break;
        default:
          super.onActivityResult(requestCode, resultCode, data);
      }
    }
  }

  /**
   * Both pickers show year, month and day only; the start picker ranges from 1 January 1900 to
   * today, the expiry picker from today to 31 December 2100. The selected date is written into the
   * view passed to show().
   */
  private void setupDatePicker() {
    llStart.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        pvTimeStart.show(tvStart);
      }
    });

    Calendar startCalendar = Calendar.getInstance();
    // Calendar months are zero-based, so (1900, 0, 1) is 1 January 1900.
    startCalendar.set(1900, 0, 1);
    pvTimeStart = new TimePickerView.Builder(IdentificationIndividualActivity.this,
        new TimePickerView.OnTimeSelectListener() {
          @Override
          public void onTimeSelect(Date date, View v) {
            TextView tv = (TextView) v;
            tv.setText(getTime(date));
          }
        })
        .setType(new boolean[]{true, true, true, false, false, false})
        .setLabel(getString(R.string.date_picker_year), getString(R.string.date_picker_month),
            getString(R.string.date_picker_day), "", "", "")
        .isCenterLabel(false)
        .setDividerColor(Color.DKGRAY)
        .setContentSize(20)
        .setBgColor(0xFFF5F5F5)
        .setRangDate(startCalendar, Calendar.getInstance())
        .setLayoutRes(R.layout.pickerview_custom_date, new CustomListener() {

          @Override
          public void customLayout(View v) {
            final Button btnSubmit = (Button) v.findViewById(R.id.btnSubmit);
            final Button btnCancel = (Button) v.findViewById(R.id.btnCancel);
            Button btnUnexpired = (Button) v.findViewById(R.id.btn_unexpired);
            // Only the expiry date can be open-ended, so the start picker hides the unexpired
            // button.
            btnUnexpired.setVisibility(View.GONE);
            btnSubmit.setOnClickListener(new View.OnClickListener() {
              @Override
              public void onClick(View v) {
                // returnData delivers the wheel selection to onTimeSelect before the picker
                // closes.
                pvTimeStart.returnData();
                pvTimeStart.dismiss();
              }
            });
            btnCancel.setOnClickListener(new View.OnClickListener() {
              @Override
              public void onClick(View v) {
                pvTimeStart.dismiss();
              }
            });
          }
        })
        .build();

    // Date changes re-evaluate the submit button, since both dates are required.
    tvStart.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        setSubmitButtonState();
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    });

    llExpiration.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        pvTimeExpire.show(tvExpiration);
      }
    });

    Calendar endCalendar = Calendar.getInstance();
    // Month 11 is December, giving 31 December 2100 as the upper bound.
    endCalendar.set(2100, 11, 31);
    pvTimeExpire = new TimePickerView.Builder(IdentificationIndividualActivity.this,
        new TimePickerView.OnTimeSelectListener() {
          @Override
          public void onTimeSelect(Date date, View v) {
            TextView tv = (TextView) v;
            tv.setText(getTime(date));
          }
        })
        .setType(new boolean[]{true, true, true, false, false, false})
        .setLabel(getString(R.string.date_picker_year), getString(R.string.date_picker_month),
            getString(R.string.date_picker_day), "", "", "")
        .isCenterLabel(false)
        .setDividerColor(Color.DKGRAY)
        .setContentSize(20)
        .setBgColor(0xFFF5F5F5)
        .setRangDate(Calendar.getInstance(), endCalendar)
        .setLayoutRes(R.layout.pickerview_custom_date, new CustomListener() {

          @Override
          public void customLayout(View v) {
            final Button btnSubmit = (Button) v.findViewById(R.id.btnSubmit);
            final Button btnCancel = (Button) v.findViewById(R.id.btnCancel);
            Button btnUnexpired = (Button) v.findViewById(R.id.btn_unexpired);
            btnSubmit.setOnClickListener(new View.OnClickListener() {
              @Override
              public void onClick(View v) {
                pvTimeExpire.returnData();
                pvTimeExpire.dismiss();
              }
            });
            btnCancel.setOnClickListener(new View.OnClickListener() {
              @Override
              public void onClick(View v) {
                pvTimeExpire.dismiss();
              }
            });
            // Writes the unexpired label instead of a date; it counts as filled for the submit
            // button and sendData sends it as an empty end date.
            btnUnexpired.setOnClickListener(new View.OnClickListener() {
              @Override
              public void onClick(View v) {
                tvExpiration.setText(R.string.date_picker_unexpired);
                pvTimeExpire.dismiss();
              }
            });
          }
        })
        .build();

    tvExpiration.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        setSubmitButtonState();
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    });
  }

  /**
   * Produces zero-padded year-month-day text, the same ten-character shape showFailedData cuts
   * from server dates.
   */
  private String getTime(Date date) {
    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
    return format.format(date);
  }

  private void setupSpinner() {
    //id_individual: id_card, passport, soldier, taiwanese, honkong, resident
    final String[] ids = getResources().getStringArray(R.array.id_individual);
    ArrayAdapter<String> adapter = new ArrayAdapter<>(this,
        android.R.layout.simple_spinner_item, ids);
    adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    spinnerId.setAdapter(adapter);
    spinnerId.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
      @Override
      public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        tvHint.setVisibility(View.GONE);
        // OCR baselines belong to the previous choice, so a selection drops the auto-pass flag.
        canAutoPassed = false;

        tvFront.setText(String.format(getString(R.string.upload_front), ids[position]));
        tvBack.setText(String.format(getString(R.string.upload_back), ids[position]));
        // Camera icons show only for the ID card; the passport branch re-shows the front icon with
        // its own image and hides the back slot.
        icFront.setVisibility(position == POSITION_SPINNER_ID ? View.VISIBLE : View.GONE);
        icBack.setVisibility(position == POSITION_SPINNER_ID ? View.VISIBLE : View.GONE);
        // Transparent resources replace earlier photos, so submit's BitmapDrawable check fails
        // until new images are chosen.
        ivFront.setImageResource(android.R.color.transparent);
        ivBack.setImageResource(android.R.color.transparent);
        llFront.setVisibility(View.VISIBLE);
        flBack.setVisibility(View.VISIBLE);
        llBack.setVisibility(View.VISIBLE);
        if (position == POSITION_SPINNER_ID) {
          //id card
          icFront.setBackgroundResource(R.drawable.ic_id_front);
        } else if (position == POSITION_SPINNER_PASSPORT) {
          //passport
          icFront.setVisibility(View.VISIBLE);
          icFront.setBackgroundResource(R.drawable.ic_passport_front);
          flBack.setVisibility(View.GONE);
          llBack.setVisibility(View.GONE);
        }
        // Clearing the fields fires their watchers, which re-run setSubmitButtonState and the
        // banner reset.
        etName.setText("");
        etNumber.setText("");
        tvStart.setText("");
        tvExpiration.setText("");

        // Positions 0 to 4 map to codes 1 to 5 and position 5 to code 20; showFailedData applies
        // the inverse.
        switch (position) {
          case POSITION_SPINNER_ID:
            certType = 1;
            break;
          case POSITION_SPINNER_PASSPORT:
            certType = 2;
            break;
          case POSITION_SPINNER_SOLDIER:
            certType = 3;
            break;
          case POSITION_SPINNER_TAIWANESE:
            certType = 4;
            break;
          case POSITION_SPINNER_HONKONG:
            certType = 5;
            break;
          case POSITION_SPINNER_RESIDENT:
            certType = 20;
            break;
          default:
            break;
        }
        showDefaultInfoOnTop();
        setSubmitButtonState();
      }

      @Override
      public void onNothingSelected(AdapterView<?> parent) {

      }
    });
  }

  /**
   * Needs name, number, both dates and every visible image slot filled; an ID-card number must
   * also pass the format check. For a passport the spinner hides the back prompt, so only the
   * front image is needed.
   */
  private void setSubmitButtonState() {
    if (etName.getText().toString().trim().length() > 0 &&
        etNumber.getText().toString().trim().length() > 0 &&
        (spinnerId.getSelectedItemPosition() != POSITION_SPINNER_ID ||
            IdentificationFormatCheckUtils.isFormatLegal(etNumber.getText().toString())) &&
        llFront.getVisibility() != View.VISIBLE &&
        llBack.getVisibility() != View.VISIBLE &&
        tvStart.getText().toString().trim().length() > 0 &&
        tvExpiration.getText().toString().trim().length() > 0) {
      btnSubmit.setEnabled(true);
    } else {
      btnSubmit.setEnabled(false);
    }
  }

  /**
   * Runs alongside the TextWatcher from setupIdNumberState; it only clears the banner, when the
   * number is legal or the kind isn't an ID card, and never sets an error.
   */
  @OnTextChanged(R.id.et_number)
  public void onTextChanged() {
    if (spinnerId.getSelectedItemPosition() != POSITION_SPINNER_ID ||
        IdentificationFormatCheckUtils.isFormatLegal(etNumber.getText().toString())) {
      //input numbers, change state to Default
      showDefaultInfoOnTop();
    }
    setSubmitButtonState();
  }

  /**
   * Only clears the banner on focus; showing the format error is left to the listener set in
   * setupIdNumberState.
   */
  @OnFocusChange(R.id.et_number)
  public void onFocusChanged(boolean hasFocus) {
    if (hasFocus) {
      //get focus, change state to Default
      if (spinnerId.getSelectedItemPosition() != POSITION_SPINNER_ID ||
          IdentificationFormatCheckUtils.isFormatLegal(etNumber.getText().toString())) {
        showDefaultInfoOnTop();
      }
    }
  }

  /**
   * Tapping anywhere on the row opens the spinner's dropdown.
   */
  @OnClick(R.id.ll_spinner)
  public void onClick() {
    spinnerId.performClick();
  }

  /**
   * True once anything was entered: name, number, a front image, a back image while that slot is
   * shown, or an expiration. For a passport flBack is gone, so the back slot doesn't count.
   */
  private boolean isShowExitConfirm() {
    return etName.getText().toString().trim().length() > 0 ||
        etNumber.getText().toString().trim().length() > 0 ||
        llFront.getVisibility() != View.VISIBLE ||
        (flBack.getVisibility() == View.VISIBLE && llBack.getVisibility() != View.VISIBLE) ||
        tvExpiration.getText().toString().trim().length() > 0;
  }

  /**
   * The dialog's confirm button keeps the user here and does nothing; the give-up button maps to
   * onCancel and closes the screen without saving.
   */
  @Override
  public void onBackPressed() {
    if (isShowExitConfirm()) {
      AlertDialogUtils.showCustomConfirmCancelDialog(
          IdentificationIndividualActivity.this, true, null,
          getString(R.string.identification_exit),
          getString(R.string.btn_stay), getString(R.string.btn_give_up),
          new AlertDialogUtils.AlertDialogListener() {
            @Override
            public void onConfirm(Object object) {

            }

            @Override
            public void onCancel(Object object) {
              finish();
            }
          });
    } else {
      super.onBackPressed();
    }
  }
}
