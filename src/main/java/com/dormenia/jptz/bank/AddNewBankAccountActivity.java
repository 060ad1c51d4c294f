/*
 * Runs a form for adding a bank card, or editing or deleting one when the intent extra "isEdit" is
 * true. A card photo comes from the camera or an image picker, and the camera photo is also sent
 * to OCR to fill an empty card number. The bank name comes back from ChooseBankActivity, and the
 * province and city come from an address wheel. setBtnState enables submit only when every
 * required field is filled. Submit uploads the photo first where needed, then sends the card, and
 * nextStep picks the screen that follows. isPhotoReady, mIsNewPhoto, isForeign, mImageId,
 * mProvince and mCity are shared across these callbacks and decide each branch.
 */
package com.dormenia.jptz.bank;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.baidu.ocr.sdk.OCR;
import com.baidu.ocr.sdk.model.BankCardResult;
import com.baidu.ocr.sdk.model.ResponseResult;
import com.baidu.ocr.ui.camera.CameraActivity;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.jakewharton.rxbinding.view.RxView;
import com.dormenia.jptz.BaseActivity;
import com.dormenia.jptz.R;
import com.dormenia.jptz.base.ActivityLifeCycleEvent;
import com.dormenia.jptz.bean.HttpResult;
import com.dormenia.jptz.bean.bank_card.BankCard;
import com.dormenia.jptz.bean.bank_card.BankCardResource;
import com.dormenia.jptz.bean.bank_card.PublicBankCard;
import com.dormenia.jptz.bean.upload.UploadEntity;
import com.dormenia.jptz.common.enums.CacheKey;
import com.dormenia.jptz.common.enums.ErrorType;
import com.dormenia.jptz.common.enums.ResponseType;
import com.dormenia.jptz.helper.BankDictionaryHelp;
import com.dormenia.jptz.helper.UploadHelper;
import com.dormenia.jptz.helper.UserHelper;
import com.dormenia.jptz.http.Api;
import com.dormenia.jptz.http.HttpUtil;
import com.dormenia.jptz.http.ProgressSubscriber;
import com.dormenia.jptz.http.Url;
import com.dormenia.jptz.ocr.FileUtil;
import com.dormenia.jptz.ocr.OcrHelper;
import com.dormenia.jptz.ocr.RecognizeService;
import com.dormenia.jptz.publicoffering.account.PublicBankCertifiedActivity;
import com.dormenia.jptz.publicoffering.transaction.SubscriptionActivity;
import com.dormenia.jptz.utils.AlertDialogUtils;
import com.dormenia.jptz.utils.DialUtils;
import com.dormenia.jptz.utils.GlideImageLoader;
import com.dormenia.jptz.utils.ImagePicker;
import com.dormenia.jptz.widget.IntervalAddTagEditText;
import com.dormenia.jptz.widget.location_picker.model.AddressDtailsEntity;
import com.dormenia.jptz.widget.location_picker.model.AddressModel;
import com.dormenia.jptz.widget.location_picker.utils.JsonUtil;
import com.dormenia.jptz.widget.location_picker.utils.Utils;
import com.dormenia.jptz.widget.location_picker.view.ChooseAddressWheel;
import com.dormenia.jptz.widget.location_picker.view.listener.OnAddressChangeListener;
import com.orhanobut.hawk.Hawk;
import com.orhanobut.logger.Logger;
import com.tbruyelle.rxpermissions.Permission;
import com.tbruyelle.rxpermissions.RxPermissions;

import java.io.File;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * Implements OnAddressChangeListener so the wheel built in initWheel reports each pick back
 * through onAddressChange.
 */
public class AddNewBankAccountActivity extends BaseActivity implements OnAddressChangeListener {

    /**
     * Request code for ChooseBankActivity; onActivityResult copies its "bank" extra into
     * tvBankName.
     */
    private static final int REQUEST_CODE_BANK_NAME = 2;
    @BindView(R.id.iv_bank_card)
    ImageView ivBankCard;
    @BindView(R.id.fl_photo)
    FrameLayout flPhoto;
    @BindView(R.id.et_account)
    IntervalAddTagEditText etAccount;
    @BindView(R.id.et_number)
    IntervalAddTagEditText etNumber;
    @BindView(R.id.tv_bank_name)
    TextView tvBankName;
    @BindView(R.id.ll_bank)
    LinearLayout llBank;
    @BindView(R.id.ll_city)
    LinearLayout llCity;
    @BindView(R.id.btn_submit)
    Button btnSubmit;
    @BindView(R.id.ll_root)
    LinearLayout llRoot;
    @BindView(R.id.scroll_view)
    ScrollView scrollView;
    @BindView(R.id.tv_city)
    TextView tvCity;
    @BindView(R.id.et_branch)
    EditText etBranch;
    @BindView(R.id.ll_photo_hint)
    LinearLayout llPhotoHint;
    @BindView(R.id.tv_hint)
    TextView tvHint;
    /**
     * Holds the OCR progress dialog so the asynchronous recognition callback can close it through
     * dismissProgressDialog.
     */
    private AlertDialog mPrompt;
    /**
     * Set true by either photo result or by a successful getData load; setBtnState refuses to
     * enable submit while it is false.
     */
    private boolean isPhotoReady;

    private RxPermissions rxPermissions;

    /**
     * 拍照权限
     */
    private static final int PERMISSION_CODE = 0x0110;
    /**
     * Request code for CameraActivity; its result starts OCR and shows the saved photo.
     */
    private static final int REQUEST_CODE_BANKCARD = 110;
    /**
     * Set by onAddressChange; when true the branch is neither required by setBtnState nor sent,
     * since both requests pass an empty string instead.
     */
    private boolean isForeign;
    /**
     * Read from the intent with a default of false; picks edit or add both on submit and after a
     * successful upload.
     */
    private boolean isEdit;
    private long bankCardId;
    /**
     * Image id of the card loaded in edit mode; editBankCard reuses it when no new photo was
     * taken, so the stored image is kept.
     */
    private String mImageId;

    /**
     * Server id passed to the get, edit and delete requests; it is only read from the intent, so
     * add mode leaves it as whatever the extra holds.
     */
    private String mongoBankCardId;
    /**
     * Card number with spaces removed, kept current by onNumberChanged; for example "6222 0200"
     * becomes "62220200".
     */
    private String mCardNumber = "";
    /**
     * Class name of the calling screen, forwarded to ChooseBankActivity and compared in nextStep.
     * getStringExtra returns null when the extra is absent, which replaces the empty default, and
     * nextStep's equals call is made on the constant side so null is harmless there.
     */
    private String startFrom = "";


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Views must be bound before anything below touches them.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_new_bank_account);
        ButterKnife.bind(this);

        startFrom = getIntent().getStringExtra("addBankFrom");

        btnSubmit.setText(R.string.btn_submit);
        // Submit starts disabled; only setBtnState or a successful getData turns it on.
        btnSubmit.setEnabled(false);

        rxPermissions = new RxPermissions(this);

        // The wheel must exist before the city row can be clicked, since onClick calls show on it
        // directly.
        initLocationPicker();

        isEdit = getIntent().getBooleanExtra("isEdit", false);
        bankCardId = getIntent().getLongExtra("bankCardId", 0);
        mongoBankCardId = getIntent().getStringExtra("mongoBankCardId");

        // Edit mode changes the title, loads the existing card and adds a delete button whose
        // confirm dialog calls deleteBankCard.
        if (isEdit) {
            setToolbarTitle(getString(R.string.edit_bank_card_title));
            getData();
            setTopRightButton(getString(R.string.delete), new OnClickListener() {
                @Override
                public void onClick() {
                    AlertDialogUtils.showCustomConfirmCancelDialog(AddNewBankAccountActivity.this, false, null, getString(R.string.delete_bank_card_title),
                            getString(R.string.delete_bank_card_confirm), getString(R.string.delete_bank_card_cancel), new AlertDialogUtils.AlertDialogListener() {
                                @Override
                                public void onConfirm(Object object) {
                                    deleteBankCard();
                                }

                                @Override
                                public void onCancel(Object object) {

                                }
                            });
                }
            });
        }

        // throttleFirst passes only the first click in each 500 ms window, so taps at 0 ms and 300
        // ms submit once, while a third tap at 600 ms submits again.
        RxView.clicks(btnSubmit)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        // Three cases: edit with a new photo uploads and then edits with the new
                        // path; edit without one edits at once with mImageId; add always uploads
                        // first.
                        if (isEdit) {
                            if (mIsNewPhoto) {
                                upload();
                            } else {
                                editBankCard(mImageId);
                            }
                        } else {
                            upload();
                        }

                    }
                })
                .subscribe();

        // Refreshes the OCR token at start, since the camera result skips recognition while the
        // token is expired.
        if (OcrHelper.isTokenExpired()) {
            Logger.d("OCR token has expired, call initAccessToken method.");
            OcrHelper.initAccessToken(getApplicationContext());
        }
    }

    private void getData() {
        // Loads the card by mongoBankCardId and fills every field. On error it shows the message
        // and closes the screen, because an edit form without data cannot be used.
        Observable<BankCardResource> ob = Api.getDefault().getBankCard(mongoBankCardId);
        HttpUtil.getInstance().toSubscribe(ob, new ProgressSubscriber<BankCardResource>(this) {
            @Override
            protected void _onNext(BankCardResource bankCardResource) {
                mImageId = bankCardResource.getImageUrl();
                String iamgeUrl = Url.getImageUrlById(mImageId);
                Logger.d("image url = " + iamgeUrl);
                GlideImageLoader.displayImageWithHeader(AddNewBankAccountActivity.this,
                        iamgeUrl, ivBankCard, 0);
                // Marks the photo as present so setBtnState, triggered by the setText calls below,
                // does not reject the form for a missing photo.
                isPhotoReady = true;
                // Each setText on a watched field fires onTextChanged and so setBtnState, which
                // can disable submit mid-fill; for example, with an empty branch and isForeign
                // still false, the etBranch call disables it.
                if (!TextUtils.isEmpty(bankCardResource.getAccountName()))
                    etAccount.setText(bankCardResource.getAccountName());
                etNumber.setText(bankCardResource.getCardNo());
                tvBankName.setText(bankCardResource.getDeposit());
                mProvince = bankCardResource.getProvince();
                mCity = bankCardResource.getCity();
                // tvCity is not a watched field, and setting it here does not go through
                // onAddressChange, so isForeign stays false and the branch field stays visible.
                tvCity.setText(mProvince + " " + mCity);
                etBranch.setText(bankCardResource.getSubbranch());
                // Enables submit regardless of the last setBtnState result, so a loaded card with
                // an empty branch can still be submitted.
                btnSubmit.setEnabled(true);
            }

            @Override
            protected void _onError(ErrorType errorType, String resultCode, String message) {
                showErrorView(AddNewBankAccountActivity.this, errorType, message, false, null);
                AddNewBankAccountActivity.this.finish();
            }
        }, true, CacheKey.DEFAULT, ActivityLifeCycleEvent.DESTROY, lifecycleSubject, false, true, ResponseType.HAL);
    }


    @Override
    protected void setToolbar() {
        setToolbarTitle(R.string.add_bank_account);
    }

    @Override
    protected void showErrorOnTop(String errorMsg) {

    }

    @OnTextChanged(R.id.et_number)
    public void onNumberChanged() {
        // Mirrors the number field into mCardNumber with spaces stripped.
        mCardNumber = etNumber.getText().toString().replace(" ", "");
    }

    @OnClick(R.id.fl_photo)
    public void onPhotoClick() {

        // 请求相机权限
        rxPermissions.requestEach(Manifest.permission.CAMERA)
                .subscribe(new Action1<Permission>() {
                    @Override
                    public void call(Permission permission) {
                        if (!permission.granted) {
                            return;
                        }
                        // 跳转到相机拍照。
                        Intent intent = new Intent(AddNewBankAccountActivity.this, CameraActivity.class);
                        // The camera writes to a fixed file named ocrBankCard.jpg;
                        // onActivityResult and the OCR call read the same path back, so a new shot
                        // replaces the old one.
                        intent.putExtra("outputFilePath",
                                FileUtil.getSaveFile(getApplication(), "ocrBankCard.jpg").getAbsolutePath());
                        intent.putExtra("contentType",
                                "bankCard");
                        startActivityForResult(intent, REQUEST_CODE_BANKCARD);
                    }
                });
    }

    private void setBtnState() {
        // Every field is compared after trim, so whitespace-only input counts as empty. Example:
        // photo taken, account "A", number "6222", bank and city set, branch empty and isForeign
        // false gives disabled; picking the province that sets isForeign then enables it.
        if (isPhotoReady
                && etAccount.getText().toString().trim().length() > 0
                && etNumber.getText().toString().trim().length() > 0
                && tvBankName.getText().toString().trim().length() > 0
                && tvCity.getText().toString().trim().length() > 0
                && (etBranch.getText().toString().trim().length() > 0 || isForeign)) {
            btnSubmit.setEnabled(true);
        } else {
            btnSubmit.setEnabled(false);
        }
    }

    private void showProgressDialog() {
        // Builds the dialog from text_layout with an animated GIF loaded through Glide and the
        // identifying text.
        View view = LayoutInflater.from(this).inflate(R.layout.text_layout, null);
        ImageView imgLoading = (ImageView) view.findViewById(R.id.iv_loading);
        TextView text = (TextView) view.findViewById(R.id.text);
        Glide.with(this).asGif().load(R.drawable.loading)
                .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.RESOURCE))
                .into(imgLoading);
        text.setText(R.string.bank_card_identifying);
        // Each call builds a fresh dialog and overwrites mPrompt, so only the latest one can be
        // dismissed.
        mPrompt = new AlertDialog.Builder(this).setView(view).create();
        // Cannot be cancelled by touch or back, so it stays up until dismissProgressDialog runs.
        mPrompt.setCanceledOnTouchOutside(false);
        mPrompt.setCancelable(false);
        mPrompt.show();
    }

    private void dismissProgressDialog() {
        // The null and isShowing checks let the catch block call this even when the dialog was
        // never created.
        if (mPrompt != null && mPrompt.isShowing()) {
            mPrompt.dismiss();
        }
    }

    private boolean isNumberEmpty() {
        // Trims first, so a number of only spaces counts as empty.
        if (etNumber.getText().toString().trim().length() == 0) {
            return true;
        }
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results other than RESULT_OK are dropped entirely and never reach
        // super.onActivityResult.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1:
                    // Image picker result: shows the bitmap, switches the frame to a bordered
                    // background and marks the photo as new.
                    ivBankCard.setImageBitmap(ImagePicker.getImageFromResult(this, resultCode, data));
                    flPhoto.setBackgroundResource(R.drawable.bg_corner_border);
                    isPhotoReady = true;
                    mIsNewPhoto = true;
                    setBtnState();
                    break;
                case REQUEST_CODE_BANK_NAME:
                    // Reads the "bank" extra from ChooseBankActivity; tvBankName is not watched,
                    // so setBtnState is called by hand.
                    String bank = data.getStringExtra("bank");
                    tvBankName.setText(bank);
                    setBtnState();
                    break;
                case REQUEST_CODE_BANKCARD:
                    // OCR runs only when the number field is empty, so a typed number is never
                    // overwritten.
                    if (isNumberEmpty()) {
                        try {
                            // With an expired token the dialog is never shown and the photo is
                            // still accepted below; the number just stays empty.
                            if (!OcrHelper.isTokenExpired()) {
                                showProgressDialog();
                                RecognizeService.recBankCard(
                                        FileUtil.getSaveFile(getApplicationContext(), "ocrBankCard.jpg").getAbsolutePath(),
                                        new RecognizeService.OcrListener() {
                                            @Override
                                            public void onResult(ResponseResult result) {
                                                // A null result leaves the number untouched. A
                                                // non-null one fills etNumber, which fires both text
                                                // handlers and shows tvHint.
                                                if (result != null) {
                                                    BankCardResult bankCardResult = (BankCardResult) result;
                                                    Logger.d("result.getBankCardNumber() = " + bankCardResult.getBankCardNumber());
                                                    tvHint.setVisibility(View.VISIBLE);
                                                    etNumber.setText(bankCardResult.getBankCardNumber());
                                                }
                                                // Dismissal happens inside the callback for both
                                                // outcomes, since recognition finishes after this
                                                // method returns.
                                                dismissProgressDialog();
                                            }
                                        });
                            } else {
                                Logger.d("进行OCR辨识前没有取到OCR的token");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            Logger.d("OCR Exception: " + e.getMessage());
                            // Closes the dialog if the failure came after it was shown.
                            dismissProgressDialog();
                        }
                    }
                    // Runs whatever the OCR branch does, so the photo is shown and counted even
                    // when recognition is skipped or fails.
                    ivBankCard.setImageBitmap(FileUtil.getBitmapFromFile(FileUtil.getSaveFile(getApplicationContext(),
                            "ocrBankCard.jpg").getAbsolutePath()));
                    isPhotoReady = true;
                    mIsNewPhoto = true;
                    setBtnState();
                    break;
                default:
                    super.onActivityResult(requestCode, resultCode, data);
                    break;
            }
        }
    }

    private ChooseAddressWheel chooseAddressWheel;
    private String mProvince;
    private String mCity;

    private void initLocationPicker() {
        // initWheel must run first, because initData pushes its data into the wheel it creates.
        initWheel();
        initData();
    }

    private void initWheel() {
        chooseAddressWheel = new ChooseAddressWheel(this);
        chooseAddressWheel.setOnAddressChangeListener(this);
        // Only province and city are picked; onAddressChange ignores the district argument.
        chooseAddressWheel.setDistrictVisible(false);
    }

    private void initData() {
        // Reads the city JSON from the assets file city/city.txt. If any level of the parsed model
        // is null the wheel gets no data, and nothing reports it.
        String json = Utils.readAssert(this, "city/city.txt");
        AddressModel model = JsonUtil.parseJson(json, AddressModel.class);
        if (model != null) {
            AddressDtailsEntity item = model.Result;
            if (item != null) {
                if (item.ProvinceItems != null && item.ProvinceItems.Province != null) {
                    chooseAddressWheel.setProvince(item.ProvinceItems.Province);
                    chooseAddressWheel.defaultValue(item.Province, item.City, item.Area);
                }
            }
        }
    }

    @OnClick({R.id.ll_root, R.id.ll_bank, R.id.ll_city})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_root:
                // A tap on the empty root area closes the keyboard.
                hideKeyboard();
                break;
            case R.id.ll_city:
                chooseAddressWheel.show(v);
                break;
            case R.id.ll_bank:
                Intent intent = new Intent(this, ChooseBankActivity.class);
                // Passes the caller name on to the bank chooser, which gets its answer back under
                // REQUEST_CODE_BANK_NAME.
                intent.putExtra("addBankFrom", startFrom);
                startActivityForResult(intent, REQUEST_CODE_BANK_NAME);
                break;
        }
    }

    /**
     * Set true only by the two photo results; in edit mode it decides whether submit uploads again
     * or reuses mImageId.
     */
    private boolean mIsNewPhoto;


    @OnTextChanged(value = {R.id.et_account, R.id.et_number, R.id.et_branch})
    public void onTextChanged() {
        // The bank and city text views are not in this list, so their setters call setBtnState
        // themselves.
        setBtnState();
    }

    @Override
    public void onAddressChange(String province, String city, String district) {
        // Stores the pick for the request body and shows it as "province city" joined by one
        // space.
        mProvince = province;
        mCity = city;
        tvCity.setText(mProvince + " " + mCity);
        // One fixed province literal sets isForeign and hides the branch field; every other value
        // shows it again and makes the branch required.
        if (province.equals("\u56fd\u5916")) {
            isForeign = true;
            etBranch.setVisibility(View.GONE);
        } else {
            isForeign = false;
            etBranch.setVisibility(View.VISIBLE);
        }
        setBtnState();
    }

    private void upload() {
        // 上传图片
        Drawable drawable = ivBankCard.getDrawable();
        Bitmap nameBitmap = ((BitmapDrawable) drawable).getBitmap();
        File imageFile = UploadHelper.getFileFromBitmap(AddNewBankAccountActivity.this, nameBitmap);
        // The uploaded file's path becomes the image reference of the card sent by editBankCard or
        // addNewBankCard.
        UploadHelper.uploadImage(this, lifecycleSubject, imageFile, "", new UploadHelper.OnFinishListener() {
            @Override
            public void onSuccess(UploadEntity entity) {
                if (isEdit) {
                    editBankCard(entity.getUploadFile().getPath());
                } else {
                    addNewBankCard(entity.getUploadFile().getPath());
                }

            }

            @Override
            public void onFailed(ErrorType type, String msg) {
                // On upload failure no card request is sent and the form stays as it is.
                showErrorView(getApplicationContext(), type, msg, false, null);
            }
        });
    }

    private void deleteBankCard() {
        // Deleting closes the screen only on success; on error it logs, shows the message and
        // stays open.
        Observable<BankCardResource> ob = Api.getDefault().deleteBankCard(mongoBankCardId);
        HttpUtil.getInstance().toSubscribe(ob, new ProgressSubscriber<BankCardResource>(this) {
            @Override
            protected void _onNext(BankCardResource bankCardResource) {
                String deleteSuccess = getString(R.string.delete_bank_card_successful);
                Toast.makeText(AddNewBankAccountActivity.this, deleteSuccess, Toast.LENGTH_SHORT).show();
                AddNewBankAccountActivity.this.finish();
            }

            @Override
            protected void _onError(ErrorType errorType, String resultCode, String message) {
                Logger.e(message);
                showErrorView(getApplicationContext(), errorType, message, false, null);
            }
        }, true, CacheKey.DEFAULT, ActivityLifeCycleEvent.DESTROY, lifecycleSubject, false, true, ResponseType.HAL);
    }

    private void editBankCard(String imgUrl) {
        String account = etAccount.getText().toString().trim();
        // Removes spaces from the number, so "6222 0200 1234" is sent as "622202001234".
        String number = etNumber.getText().toString().trim().replace(" ", "");
        String name = tvBankName.getText().toString().trim();
        // The branch is sent empty for a foreign card even if text was typed before the field was
        // hidden.
        String branch = isForeign ? "" : etBranch.getText().toString().trim();

        // The bank code is looked up from the displayed bank name through BankDictionaryHelp.
        final BankCard bankCard = new BankCard(account, number, mProvince, mCity,
                name, imgUrl, branch, BankDictionaryHelp.getCodeByName(name));

        Logger.d("mongoBankCardId = " + mongoBankCardId);
        Observable<BankCardResource> ob = Api.getDefault().editBankCard(mongoBankCardId, bankCard);

        HttpUtil.getInstance().toSubscribe(ob, new ProgressSubscriber<BankCardResource>(this) {
            @Override
            protected void _onNext(BankCardResource bankCardResource) {
                String success = getString(R.string.edit_bank_card_successful);
                Toast.makeText(AddNewBankAccountActivity.this, success, Toast.LENGTH_SHORT).show();

                nextStep(bankCardResource);
            }

            @Override
            protected void _onError(ErrorType errorType, String resultCode, String message) {
                Logger.e(message);
                // Result code TA121 shows the limit dialog instead of the generic error view; the
                // form stays open either way.
                if ("TA121".equals(resultCode)) {
                    popUpLimitDialog();
                } else {
                    showErrorView(getApplicationContext(), errorType, message, false, null);
                }
            }
        }, true, CacheKey.DEFAULT, ActivityLifeCycleEvent.DESTROY, lifecycleSubject, false, true, ResponseType.HAL);
    }


    /**
     * Builds the same card body as editBankCard but sends it to the add endpoint with no card id.
     */
    private void addNewBankCard(String imgUrl) {
        String account = etAccount.getText().toString().trim();
        String number = etNumber.getText().toString().trim().replace(" ", "");
        String name = tvBankName.getText().toString().trim();
        String branch = isForeign ? "" : etBranch.getText().toString().trim();

        final BankCard bankCard = new BankCard(account, number, mProvince, mCity,
                name, imgUrl, branch, BankDictionaryHelp.getCodeByName(name));

        Observable<BankCardResource> ob = Api.getDefault().addBankCard(bankCard);

        HttpUtil.getInstance().toSubscribe(ob, new ProgressSubscriber<BankCardResource>(this) {
            @Override
            protected void _onNext(BankCardResource bankCardResource) {
                String success = getString(R.string.add_bank_card_successful);
                Toast.makeText(AddNewBankAccountActivity.this, success, Toast.LENGTH_SHORT).show();

                nextStep(bankCardResource);
            }

            @Override
            protected void _onError(ErrorType errorType, String resultCode, String message) {
                Logger.e(message);
                // Same TA121 handling as editBankCard.
                if ("TA121".equals(resultCode)) {
                    popUpLimitDialog();
                } else {
                    showErrorView(getApplicationContext(), errorType, message, false, null);
                }
            }
        }, true, CacheKey.DEFAULT, ActivityLifeCycleEvent.DESTROY, lifecycleSubject, false, true, ResponseType.HAL);
    }

    /**
     * 根据结果跳转到相应页面
     **/
    private void nextStep(final BankCardResource resource) {
        // The user state is read from UserHelper when the request succeeds, not from the response.
        // Only a public status of 1 leads to the certification dialog; every other path either
        // shows the contact dialog or finishes.
        if (UserHelper.getUser().isPubOpened()) { // 公募账户已经开通
            if (resource.getPublicStatus() == 1) { //未认证
                // 认证
                showCertified(resource);
            } else { //成功添加
                if (SubscriptionActivity.class.getCanonicalName().equals(startFrom)) {
                    // 从申购页面添加银行卡时，提示联系理财师
                    showContact();
                } else {
                    finish();
                }
            }
        } else { //未开通直接结束
            finish();
        }
    }


    private void showCertified(final BankCardResource resource) {
        // Both buttons finish this screen. Confirm first serializes the whole response with Gson
        // into the "bankInfo" extra for PublicBankCertifiedActivity.
        AlertDialogUtils.showCustomConfirmCancelDialog(this, true,
                getString(R.string.show_certified_dialog_title),
                "",
                getString(R.string.show_certified_dialog_confirm),
                getString(R.string.show_certified_dialog_skip),
                new AlertDialogUtils.AlertDialogListener() {
                    @Override
                    public void onConfirm(Object object) {
                        // 认证
                        Intent certifiedIntent = new Intent(AddNewBankAccountActivity.this, PublicBankCertifiedActivity.class);
                        String json = new Gson().toJson(resource);
                        certifiedIntent.putExtra("bankInfo", json);
                        startActivity(certifiedIntent);
                        finish();
                    }

                    @Override
                    public void onCancel(Object object) {
                        AddNewBankAccountActivity.this.finish();
                    }
                });
    }

    private void showContact() {
        // Confirm dials the planner phone number stored on the current user and then finishes;
        // cancel only finishes.
        AlertDialogUtils.showConfirmCancelDialog2(this, null,
                "\u516c\u52df\u94f6\u884c\u8d26\u6237\u8ba4\u8bc1\u8d85\u51fa\u6570\u91cf\u9650\u989d\uff0c\u8bf7\u8054\u7cfb\u60a8\u7684\u7406\u8d22\u5e08\u3002",
                "\u8054\u7cfb\u7406\u8d22\u5e08",
                "\u53d6\u6d88", new AlertDialogUtils.AlertDialogListener() {
                    @Override
                    public void onConfirm(Object object) {
                        // 拨打电话
                        DialUtils.dial(AddNewBankAccountActivity.this, UserHelper.getUser().getPlannerPhone());
                        finish();
                    }

                    @Override
                    public void onCancel(Object object) {
                        finish();
                    }
                });
    }

    private void getSupportBankList() {
        // Fetches the supported bank list without a progress dialog and stores it in Hawk under
        // "publicSupportBank"; errors are ignored.
        Observable<HttpResult<PublicBankCard>> ob = Api.getDefault().getPublicBankList();
        HttpUtil.getInstance().toSubscribe(ob, new ProgressSubscriber<PublicBankCard>(this) {
            @Override
            protected void _onNext(PublicBankCard publicBankCard) {
                Hawk.put("publicSupportBank", publicBankCard);
            }

            @Override
            protected void _onError(ErrorType errorType, String resultCode, String message) {
            }
        }, false, CacheKey.DEFAULT, ActivityLifeCycleEvent.DESTROY, lifecycleSubject, false, true, ResponseType.TRANDITIONAL);
    }

    private void popUpLimitDialog() {
        // Shows a single acknowledgment button with no listener, so the screen stays open and the
        // form can be changed and sent again.
        AlertDialogUtils.showConfirmDialog(this, false, null,
                getString(R.string.bank_card_submit_over_limit),
                getString(R.string.understand), null);
    }

    @Override
    protected void onDestroy() {
        // onDestroy also runs when the activity is rebuilt for a configuration change, so the OCR
        // instance is released in that case too.
        super.onDestroy();
        // 释放内存资源
        OCR.getInstance().release();
    }

}
