/*
 * Runs a company identification form in one of two modes chosen by a spinner: position 0 takes one
 * social credit code number and photo, and any other position takes business license, organization
 * code and tax numbers with a photo each. Photos come from a picker, opened after a camera
 * permission request, into whichever image view was tapped. A hidden placeholder text marks that
 * slot as filled. setSubmitButtonState enables submit only when the name, the current mode's
 * numbers and its photos are all present. Submitting turns each photo into a file keyed "0" to
 * "2", uploads them, then posts certificates built from the upload results. A user whose last
 * audit failed gets the form prefilled from the server.
 */
package com.dormenia.jptz.identification;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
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

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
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
import com.dormenia.jptz.common.enums.CertType;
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
import com.dormenia.jptz.utils.AlertDialogUtils;
import com.dormenia.jptz.utils.ConvertUtils;
import com.dormenia.jptz.utils.GlideImageLoader;
import com.dormenia.jptz.utils.ImagePicker;
import com.dormenia.jptz.utils.KeyboardChangeListener;
import com.orhanobut.logger.Logger;
import com.tbruyelle.rxpermissions.Permission;
import com.tbruyelle.rxpermissions.RxPermissions;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * onClick(View) casts its argument to ImageView, so only image views may be wired to this
 * listener.
 */
public class IdentificationCompanyActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.spinner_id)
    Spinner spinnerId;
    @BindView(R.id.btn_submit)
    Button btnSubmit;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.ll_social)
    LinearLayout llSocial;
    @BindView(R.id.ll_trinity)
    LinearLayout llTrinity;
    @BindView(R.id.tv_social)
    TextView tvSocial;
    @BindView(R.id.tv_trinity_business)
    TextView tvTrinityBusiness;
    @BindView(R.id.tv_trinity_tax)
    TextView tvTrinityTax;
    @BindView(R.id.tv_trinity_organization)
    TextView tvTrinityOrganization;
    @BindView(R.id.ll_identification)
    LinearLayout llIdentification;
    @BindView(R.id.iv_social)
    ImageView ivSocial;
    @BindView(R.id.iv_trinity_business)
    ImageView ivTrinityBusiness;
    @BindView(R.id.iv_trinity_tax)
    ImageView ivTrinityTax;
    @BindView(R.id.iv_trinity_orgnization)
    ImageView ivTrinityOrganization;
    @BindView(R.id.fl_social)
    FrameLayout flSocial;
    @BindView(R.id.fl_trinity_business)
    FrameLayout flTrinityBusiness;
    @BindView(R.id.fl_trinity_tax)
    FrameLayout flTrinityTax;
    @BindView(R.id.fl_trinity_organization)
    FrameLayout flTrinityOrganization;
    @BindView(R.id.tv_info)
    TextView tvInfo;
    @BindView(R.id.tv_error)
    TextView tvError;
    @BindView(R.id.et_name)
    EditText etName;
    @BindView(R.id.et_number)
    EditText etNumber;
    @BindView(R.id.et_number_business)
    EditText etNumberBusiness;
    @BindView(R.id.et_number_tax)
    EditText etNumberTax;
    @BindView(R.id.et_number_organization)
    EditText etNumberOrganization;
    @BindView(R.id.ll_spinner)
    LinearLayout llSpinner;

    /**
     * Created in onCreate and used in onClick(View) to ask for the camera permission before the
     * picker opens.
     */
    private RxPermissions rxPermissions;
    /**
     * Written by onClick(View) just before the picker starts and read in onActivityResult, so the
     * returned image lands in the slot that was tapped.
     */
    private ImageView mSelectedView;
    /**
     * Reused across submits and cleared at the start of each one. Keys "0", "1" and "2" hold the
     * business, organization and tax files, or "0" alone for the social code; sendData reads them
     * back in that order.
     */
    private Map<String, File> files = new HashMap<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_identification_company);
        // Binding has to come before setupSubmit and setupSpinner, since both touch bound views.
        ButterKnife.bind(this);
        setToolbar();
        setupSubmit();
        setupSpinner();
        rxPermissions = new RxPermissions(this);
        // Tapping the background of the form hides the soft keyboard.
        llIdentification.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                hideKeyboard();
            }
        });
        tvTitle.setText(R.string.identification_title);
        tvInfo.setText(R.string.identification_info);
        barDivider.setVisibility(View.GONE);
        // While the keyboard shows, the form scrolls up by 80 dp and the title moves from the
        // large text view into the toolbar. Hiding the keyboard reverses this.
        new KeyboardChangeListener(this).setKeyBoardListener(new KeyboardChangeListener.KeyBoardListener() {
            @Override
            public void onKeyboardChange(boolean isShow, int keyboardHeight) {
                if (isShow) {
                    llIdentification.scrollTo(0, (int) ConvertUtils.convertDpToPixel(80, getApplicationContext()));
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
        // The stored certificate type is compared with the enum position, so it must hold an
        // ordinal, not a value string.
        if (UserHelper.getUser().getCertificateType() == CertificateType.AUDIT_FAILURE.ordinal()) {
            getFailedData();
        }
    }

    /**
     * Loads the previous rejected submission. On success it prefills the form and, when results
     * exist, shows the first result's description in the error banner. On failure it shows an
     * error view and closes the screen.
     */
    private void getFailedData() {
        Observable<HttpResult<FailedIdentification>> ob = Api.getDefault().getFailedIdentification();
        HttpUtil.getInstance().toSubscribe(ob, new ProgressSubscriber<FailedIdentification>(this) {
                    @Override
                    protected void _onNext(FailedIdentification failedIdentification) {
                        Logger.d("Get FailedIdentification Successful!");
                        showFailedData(failedIdentification);
                        if (failedIdentification.getResults() != null && failedIdentification.getResults().size() != 0) {
                            final String errorMsg = failedIdentification.getResults().get(0).getDesc();
                            Logger.d("Error Message = " + errorMsg);
                            // Posted with the same 300 ms delay as the prefill tasks in
                            // showFailedData, and after them, so on the main looper the banner
                            // appears after the images are placed.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    showErrorOnTop(errorMsg);
                                }
                            }, 300);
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
     * Held in fields so the delayed runnable in showFailedData can read the URLs found in the
     * loop. A URL stays empty when no certificate matches its category.
     */
    String urlBusiness = "";
    String urlOrganization = "";
    String urlTax = "";

    /**
     * More than one certificate on the cached user means three-card mode. The first three
     * certificates of the payload are then matched to fields by the category of their first image;
     * each needs at least one image. Otherwise the first certificate fills the social code field
     * and photo.
     */
    private void showFailedData(final FailedIdentification failedIdentification) {
        User user = UserHelper.getUser();
        etName.setText(user.getName());
        if (user.getCerts().size() > 1) {
            // Selecting position 1 makes the spinner's listener clear all images and show all
            // placeholders. The 300 ms delay below lets that run first, so the loaded images and
            // hidden placeholders are not undone.
            spinnerId.setSelection(1);
            for (int i = 0; i < 3; i++) {
                String categoryName = failedIdentification.getPayload().getCerts().get(i).getImages().get(0).getCategoryName();
                String certNum = failedIdentification.getPayload().getCerts().get(i).getCertNum();
                String url = Url.getImageUrlById(failedIdentification.getPayload().getCerts().get(i).getImages().get(0).getPath());
                if (CategoryType.BUSINESS_LICENSE.getValue().equals(categoryName)) {
                    etNumberBusiness.setText(certNum);
                    urlBusiness = url;
                } else if (CategoryType.ORGA_CODE.getValue().equals(categoryName)) {
                    etNumberOrganization.setText(certNum);
                    urlOrganization = url;
                } else if (CategoryType.TAX_CERT.getValue().equals(categoryName)) {
                    etNumberTax.setText(certNum);
                    urlTax = url;
                }
            }
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    GlideImageLoader.displayImageWithHeader(getApplicationContext(), urlBusiness, ivTrinityBusiness, 0);
                    GlideImageLoader.displayImageWithHeader(getApplicationContext(), urlOrganization, ivTrinityOrganization, 0);
                    GlideImageLoader.displayImageWithHeader(getApplicationContext(), urlTax, ivTrinityTax, 0);
                    // Hiding the placeholders marks the three slots as filled for
                    // setSubmitButtonState and submit, even while the images are still loading.
                    tvTrinityBusiness.setVisibility(View.GONE);
                    tvTrinityOrganization.setVisibility(View.GONE);
                    tvTrinityTax.setVisibility(View.GONE);
                    setSubmitButtonState();
                }
            }, 300);
        } else {
            etNumber.setText(failedIdentification.getPayload().getCerts().get(0).getCertNum());
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    String socialUrl = Url.getImageUrlById(failedIdentification.getPayload().getCerts().get(0).getImages().get(0).getPath());
                    GlideImageLoader.displayImageWithHeader(getApplicationContext(), socialUrl, ivSocial, 0);
                    tvSocial.setVisibility(View.GONE);
                    setSubmitButtonState();
                }
            }, 300);
        }
    }

    /**
     * Fills the spinner from the id_company array. On each selection it shows only the section for
     * that mode. It clears every image to a transparent colour and shows every placeholder, so a
     * photo never carries over between modes and submit stays disabled until photos are chosen
     * again.
     */
    private void setupSpinner() {
        String[] ids = getResources().getStringArray(R.array.id_company);
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this,
                android.R.layout.simple_spinner_item, ids);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerId.setAdapter(adapter);
        spinnerId.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            @Instrumented
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                VdsAgent.onItemSelected(this, parent, view, position, id);
                // Position 0 is the social credit code section; every other position shows the
                // three-card section.
                llSocial.setVisibility(position == 0 ? View.VISIBLE : View.GONE);
                llTrinity.setVisibility(position != 0 ? View.VISIBLE : View.GONE);
                ivSocial.setImageResource(android.R.color.transparent);
                ivTrinityBusiness.setImageResource(android.R.color.transparent);
                ivTrinityTax.setImageResource(android.R.color.transparent);
                ivTrinityOrganization.setImageResource(android.R.color.transparent);
                tvSocial.setVisibility(View.VISIBLE);
                tvTrinityBusiness.setVisibility(View.VISIBLE);
                tvTrinityTax.setVisibility(View.VISIBLE);
                tvTrinityOrganization.setVisibility(View.VISIBLE);
                showDefaultInfoOnTop();
                setSubmitButtonState();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    /**
     * Submit starts disabled. throttleFirst passes the first tap and drops taps in the next 500
     * ms: taps at 0, 200 and 600 ms submit twice, at 0 and 600.
     */
    private void setupSubmit() {
        btnSubmit.setText(R.string.btn_submit);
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

    /**
     * Collects the photos for the current mode, uploads them and hands the results to sendData.
     * Upload failure shows an error view and nothing is sent.
     */
    private void submit() {
        showDefaultInfoOnTop();
        files.clear();
        if (spinnerId.getSelectedItemPosition() == 0) {
            // A hidden placeholder does not guarantee that a loaded image is already shown, so the
            // submit stops while any slot has no image yet.
            Bitmap imageSocial = getBitmapFromImageView(ivSocial);
            if (imageSocial == null) {
                return;
            }
            // Files are put under keys in business, organization, tax order, so sendData can
            // rebuild that order by index.
            File fileSocial = UploadHelper.getFileFromBitmap(this, imageSocial);
            files.put("0", fileSocial);
        } else {
            Bitmap bitmapTrinityBusiness = getBitmapFromImageView(ivTrinityBusiness);
            if (bitmapTrinityBusiness == null) {
                return;
            }
            File fileTrinityBusiness = UploadHelper.getFileFromBitmap(this, bitmapTrinityBusiness);
            files.put("0", fileTrinityBusiness);
            Bitmap bitmapTrinityOrganization = getBitmapFromImageView(ivTrinityOrganization);
            if (bitmapTrinityOrganization == null) {
                return;
            }
            File fileTrinityOrganization = UploadHelper.getFileFromBitmap(this, bitmapTrinityOrganization);
            files.put("1", fileTrinityOrganization);
            Bitmap bitmapTrinityTax = getBitmapFromImageView(ivTrinityTax);
            if (bitmapTrinityTax == null) {
                return;
            }
            File fileTrinityTax = UploadHelper.getFileFromBitmap(this, bitmapTrinityTax);
            files.put("2", fileTrinityTax);
        }
        UploadHelper.uploadMultiImages(this, lifecycleSubject, files, new UploadHelper.OnMultiFinishListener() {
            @Override
            public void onSuccess(Map<String, UploadEntity> uploadEntities, Map<String, String> imgIds) {
                sendData(uploadEntities);
            }

            @Override
            public void onFailed(ErrorType errorType, String message) {
                showErrorView(getApplicationContext(), errorType, message, false, null);
            }
        });
    }

    /**
     * A BitmapDrawable yields its bitmap directly. Any other drawable is drawn at its intrinsic
     * size onto a new ARGB_8888 bitmap. There is no bitmap when the view has no drawable or no
     * positive intrinsic size, as with the transparent colour set by the spinner, so submit stops
     * there.
     */
    private Bitmap getBitmapFromImageView(ImageView imageView) {
        Drawable drawable = imageView.getDrawable();
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        if (drawable == null || drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * Rebuilds the uploaded files in key order, tags each with its category and wraps them into
     * certificates with the trimmed numbers. It then posts one company identification with the
     * trimmed name.
     */
    private void sendData(Map<String, UploadEntity> uploadEntities) {
        showDefaultInfoOnTop();
        List<UploadFile> fileUploads = new ArrayList<>();
        // Looks up keys "0" up to size minus one, so the keys from submit must be contiguous from
        // "0". Three uploads yield list indexes 0, 1 and 2 for business, organization and tax.
        for (int i = 0; i < uploadEntities.size(); i++) {
            String index = String.valueOf(i);
            fileUploads.add(uploadEntities.get(index).getUploadFile());
        }
        List<Certificate> certs = new ArrayList<>();
        if (spinnerId.getSelectedItemPosition() == 0) {
            fileUploads.get(0).setCategoryName(CategoryType.SOCIAL_CREDIT_CODE.getValue());
            Certificate certificate = new Certificate(CertType.SOCIAL_CREDIT_CODE.getValue(), etNumber.getText().toString().trim(), fileUploads, "", "");
            certs.add(certificate);
        } else {
            fileUploads.get(0).setCategoryName(CategoryType.BUSINESS_LICENSE.getValue());
            // Each certificate in three-card mode gets its own single-file list, not the shared
            // list of all uploads.
            List<UploadFile> uploadFilesBusiness = new ArrayList<>();
            uploadFilesBusiness.add(fileUploads.get(0));
            Certificate certificateBusiness = new Certificate(CertType.BUSINESS_LICENSE.getValue(), etNumberBusiness.getText().toString().trim(), uploadFilesBusiness, "", "");
            certs.add(certificateBusiness);
            fileUploads.get(1).setCategoryName(CategoryType.ORGA_CODE.getValue());
            List<UploadFile> uploadFilesOrganization = new ArrayList<>();
            uploadFilesOrganization.add(fileUploads.get(1));
            Certificate certificateOrganization = new Certificate(CertType.ORGA_CODE.getValue(), etNumberOrganization.getText().toString().trim(), uploadFilesOrganization, "", "");
            certs.add(certificateOrganization);
            fileUploads.get(2).setCategoryName(CategoryType.TAX_CERT.getValue());
            List<UploadFile> uploadFilesTax = new ArrayList<>();
            uploadFilesTax.add(fileUploads.get(2));
            Certificate certificateTax = new Certificate(CertType.TAX_CERT.getValue(), etNumberTax.getText().toString().trim(), uploadFilesTax, "", "");
            certs.add(certificateTax);
        }
        CertificateEntity certificateEntity = new CertificateEntity(etName.getText().toString().trim(),
                IdentifyType.COMPANY.getValue(), certs);
        Observable<HttpResult<SuccessIdentification>> ob = Api.getDefault().sendIdentification(certificateEntity);
        HttpUtil.getInstance().toSubscribe(ob, new ProgressSubscriber<SuccessIdentification>(this) {
                    @Override
                    protected void _onNext(SuccessIdentification successIdentification) {
                        Logger.d("Send Identification Successful!");
                        // The cached user is updated to identified, company type and pending
                        // audit, then saved before the dialog. Closing the dialog finishes the
                        // screen.
                        User user =UserHelper.getUser();
                        user.setName(etName.getText().toString().trim());
                        user.setIdentified(true);
                        user.setIdentifyType(IdentifyType.COMPANY.getValue());
                        user.setCertificateType(CertificateType.PENDING_AUDIT.ordinal());
                        UserHelper.saveUser(user);
                        AlertDialogUtils.showConfirmDialog(IdentificationCompanyActivity.this, false,
                                getString(R.string.alert_successful_title), successIdentification.getMessage(),
                                getString(R.string.understand), new AlertDialogUtils.ImplAlertDialog() {
                                    @Override
                                    public void onConfirm(Object object) {
                                        finish();
                                    }
                                });
                    }

                    @Override
                    protected void _onError(ErrorType errorType, String resultCode, String message) {
                        Logger.e(message);
                        // Business errors go to the banner above the form so the user can correct
                        // fields. Other error types use the generic error view.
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
     * Request code 1 is the image picker started from onClick(View). Any result other than
     * RESULT_OK is dropped without reaching super, for every request code.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 1:
                    // Hiding the matching placeholder is what marks the slot as filled for
                    // setSubmitButtonState, submit and isImageSet.
                    mSelectedView.setImageBitmap(ImagePicker.getImageFromResult(this, resultCode, data));
                    if (mSelectedView == ivSocial) {
                        tvSocial.setVisibility(View.GONE);
                    } else if (mSelectedView == ivTrinityBusiness) {
                        tvTrinityBusiness.setVisibility(View.GONE);
                    } else if (mSelectedView == ivTrinityTax) {
                        tvTrinityTax.setVisibility(View.GONE);
                    } else if (mSelectedView == ivTrinityOrganization) {
                        tvTrinityOrganization.setVisibility(View.GONE);
                    }
                    setSubmitButtonState();
                    break;
                default:
                    super.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    /**
     * Left empty, so the call in onCreate sets up no toolbar. The title is handled by tvTitle and
     * the keyboard listener.
     */
    @Override
    protected void setToolbar() {
    }

    /**
     * The info text turns INVISIBLE, not GONE, so it keeps its space while the error shows in its
     * place.
     */
    @Override
    protected void showErrorOnTop(String errorMsg) {
        tvError.setVisibility(View.VISIBLE);
        tvInfo.setVisibility(View.INVISIBLE);
        tvError.setText(errorMsg);
    }

    /**
     * Undoes showErrorOnTop. It runs on submit, on every edit, on focus gain and on spinner
     * changes.
     */
    private void showDefaultInfoOnTop() {
        tvError.setVisibility(View.GONE);
        tvInfo.setVisibility(View.VISIBLE);
    }

    /**
     * Opens the picker for the tapped image view, with camera if permission is granted. If denied
     * and the system will no longer ask, a dialog explains first and then opens a picker without
     * camera. If denied but askable again, the camera-less picker opens at once.
     */
    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        mSelectedView = (ImageView) v;
        rxPermissions.requestEach(Manifest.permission.CAMERA)
                .subscribe(new Action1<Permission>() {
                    @Override
                    public void call(Permission permission) {
                        if (permission.granted) {
                            Intent chooseImageIntent = ImagePicker.getPickImageIntent(IdentificationCompanyActivity.this,
                                    getString(R.string.pick_image));
                            startActivityForResult(chooseImageIntent, 1);
                        } else if (!permission.shouldShowRequestPermissionRationale) {
                            AlertDialogUtils.showConfirmDialog(IdentificationCompanyActivity.this, false,
                                    getString(R.string.toast_permission_camera_deny_title),
                                    getString(R.string.toast_permission_camera_deny_content),
                                    getString(R.string.understand), new AlertDialogUtils.ImplAlertDialog() {
                                        @Override
                                        public void onConfirm(Object object) {
                                            Intent chooseImageIntent = ImagePicker.getPickImageIntentWithoutCamera(IdentificationCompanyActivity.this,
                                                    getString(R.string.pick_image));
                                            startActivityForResult(chooseImageIntent, 1);
                                        }
                                    });
                        } else {
                            Intent chooseImageIntent = ImagePicker.getPickImageIntentWithoutCamera(IdentificationCompanyActivity.this,
                                    getString(R.string.pick_image));
                            startActivityForResult(chooseImageIntent, 1);
                        }
                    }
                });
    }

    /**
     * Each check trims first, so a name of "abc" with a number of "  " leaves the button disabled.
     * A hidden placeholder stands for a chosen photo. Only the active mode's fields count.
     */
    private void setSubmitButtonState() {
        //Social credit code
        if (spinnerId.getSelectedItemPosition() == 0) {
            if (etName.getText().toString().trim().length() > 0
                    && etNumber.getText().toString().trim().length() > 0
                    && tvSocial.getVisibility() != View.VISIBLE) {
                btnSubmit.setEnabled(true);
            } else {
                btnSubmit.setEnabled(false);
            }
        } else {
            //Three Card
            if (etName.getText().toString().trim().length() > 0
                    && etNumberBusiness.getText().toString().trim().length() > 0
                    && etNumberTax.getText().toString().trim().length() > 0
                    && etNumberOrganization.getText().toString().trim().length() > 0
                    && tvTrinityBusiness.getVisibility() != View.VISIBLE
                    && tvTrinityTax.getVisibility() != View.VISIBLE
                    && tvTrinityOrganization.getVisibility() != View.VISIBLE) {
                btnSubmit.setEnabled(true);
            } else {
                btnSubmit.setEnabled(false);
            }
        }
    }

    /**
     * Any edit to a name or number field clears the error banner and rechecks whether submit may
     * be enabled.
     */
    @OnTextChanged({R.id.et_name, R.id.et_number, R.id.et_number_business, R.id.et_number_organization,
            R.id.et_number_tax})
    public void onTextChanged() {
        showDefaultInfoOnTop();
        setSubmitButtonState();
    }

    @OnFocusChange({R.id.et_name, R.id.et_number, R.id.et_number_business, R.id.et_number_organization,
            R.id.et_number_tax})
    public void onFocusChanged(boolean focus) {
        if (focus) {
            showDefaultInfoOnTop();
        }
    }

    /**
     * Makes the whole spinner row open the dropdown, not only the spinner itself.
     */
    @OnClick(R.id.ll_spinner)
    public void onClick() {
        spinnerId.performClick();
    }

    /**
     * True if any text field in either mode has non-blank text.
     */
    private boolean isTextSet() {
        return etName.getText().toString().trim().length() > 0
                || etNumber.getText().toString().trim().length() > 0
                || etNumberBusiness.getText().toString().trim().length() > 0
                || etNumberTax.getText().toString().trim().length() > 0
                || etNumberOrganization.getText().toString().trim().length() > 0;
    }

    /**
     * True if any one placeholder in either mode is hidden, meaning at least one photo has been
     * set.
     */
    private boolean isImageSet() {
        return tvSocial.getVisibility() != View.VISIBLE
                || tvTrinityBusiness.getVisibility() != View.VISIBLE
                || tvTrinityTax.getVisibility() != View.VISIBLE
                || tvTrinityOrganization.getVisibility() != View.VISIBLE;
    }

    private boolean isShowExitConfirm() {
        return isTextSet() || isImageSet();
    }

    /**
     * Leaving with any entered text or photo asks first. The confirm callback does nothing, so the
     * user stays on the form; the cancel callback discards the input and finishes.
     */
    @Override
    public void onBackPressed() {
        if (isShowExitConfirm()) {
            AlertDialogUtils.showCustomConfirmCancelDialog(this, true, null, getString(R.string.identification_exit),
                    getString(R.string.btn_stay), getString(R.string.btn_give_up), new AlertDialogUtils.AlertDialogListener() {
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
