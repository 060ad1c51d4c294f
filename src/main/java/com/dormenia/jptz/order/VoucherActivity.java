/*
 * Runs the screen where a user attaches transfer voucher images to an order, in a regular mode or
 * a call-pay mode picked by the voucherType extra. onCreate loads the existing record through
 * getVoucher or getCallVoucher, which fills in the bank card, the amounts and the earlier images
 * as tiles. The user adds photos and may pick a bank card, and setBtnState decides whether submit
 * is enabled. On submit, upload turns every tile's bitmap into a file keyed by its index in views
 * and uploads them all; submit then posts either a Voucher or an UploadCallPay. A regular upload
 * that succeeds goes through the EBaaS checks before the screen finishes.
 */
package com.dormenia.jptz.order;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.dormenia.jptz.BaseActivity;
import com.dormenia.jptz.R;
import com.dormenia.jptz.bank.MyBankCardActivity;
import com.dormenia.jptz.base.ActivityLifeCycleEvent;
import com.dormenia.jptz.bean.HttpResult;
import com.dormenia.jptz.bean.call_pay.CallPay;
import com.dormenia.jptz.bean.call_pay.ResponseCallPay;
import com.dormenia.jptz.bean.call_pay.UploadCallPay;
import com.dormenia.jptz.bean.order.OrderMaterial;
import com.dormenia.jptz.bean.order.ResponseVoucher;
import com.dormenia.jptz.bean.order.Voucher;
import com.dormenia.jptz.bean.upload.UploadEntity;
import com.dormenia.jptz.bean.upload.UploadFile;
import com.dormenia.jptz.common.enums.CacheKey;
import com.dormenia.jptz.common.enums.CertType;
import com.dormenia.jptz.common.enums.ErrorType;
import com.dormenia.jptz.common.enums.IdentifyType;
import com.dormenia.jptz.common.enums.ResponseType;
import com.dormenia.jptz.common.enums.VoucherType;
import com.dormenia.jptz.ebaas.EbaasWebActivity;
import com.dormenia.jptz.helper.MaterialHelper;
import com.dormenia.jptz.helper.UploadHelper;
import com.dormenia.jptz.helper.UserHelper;
import com.dormenia.jptz.http.Api;
import com.dormenia.jptz.http.HttpUtil;
import com.dormenia.jptz.http.ProgressSubscriber;
import com.dormenia.jptz.http.Url;
import com.dormenia.jptz.utils.AlertDialogUtils;
import com.dormenia.jptz.utils.CheckDoubleClick;
import com.dormenia.jptz.utils.ConvertUtils;
import com.dormenia.jptz.utils.DisplayUtils;
import com.dormenia.jptz.utils.GlideImageLoader;
import com.dormenia.jptz.utils.ImagePicker;
import com.dormenia.jptz.widget.FlowLayout;
import com.dormenia.jptz.widget.iconfont.IconFontView;
import com.orhanobut.logger.Logger;
import com.tbruyelle.rxpermissions.Permission;
import com.tbruyelle.rxpermissions.RxPermissions;

import rendalia.EBaaSApi;
import rendalia.EBaaSResultCallback;
import rendalia.bean.EBaaSResult;

import java.io.File;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.functions.Action1;

/**
 * 功 能： 上传凭证Activity
 */

public class VoucherActivity extends BaseActivity {
    /**
     * Request code for MyBankCardActivity, kept apart from 1, the image-picker request code, so
     * onActivityResult can tell the two results apart.
     */
    private static final int ADD_BANK_ACCOUNT = 2; //添加银行卡号

    /**
     * Stays null until a load returns at least one voucher file, and only then are tiles tagged
     * with tag_path, so sendVoucher reads it only when a tagged tile exists.
     */
    private List<UploadFile> previousUploadFiles;  // 第一次进来传的凭证
    private RxPermissions rxPermissions;
    /**
     * Rebuilt on every upload: the key is the tile's index in views as a string ("0", "1", ...),
     * the value is that image written to a file, and the send methods read the upload results back
     * by the same keys.
     */
    private Map<String, File> files = new HashMap<>();
    /**
     * This field and ifDelete point only at the most recently built tile; the click listeners work
     * from the clicked view, not from these fields.
     */
    private ImageView selectedImage; // 上传凭证的图片
    private IconFontView ifDelete;//上传凭证时的删除图标（在file中）
    /**
     * Holds each tile's image in the order the tiles were added, which is also their order in
     * llPhoto ahead of the add button; its size drives setBtnState and its indices become the
     * upload keys.
     */
    private List<ImageView> views = new ArrayList<>(); // 上传的凭证的view 集合
    private BigDecimal mAmount; //交易金额
    private BigDecimal mOtherCost; //其他费用
    private BigDecimal mEstimateOtherCost; //预计其他费用
    /**
     * 0 means no card chosen yet; setBtnState keeps submit disabled until a load or the bank-card
     * picker sets a non-zero id.
     */
    private long mBankCardId; // 银行卡
    private String mBankCardDesc; // 银行卡描述
    private VoucherType mVoucherType;
    private boolean mIsSupply;  // 是否为补交凭证
    private long mOrderId; // 订单id
    private long mProjectId; // 产品id
    /**
     * Copied from the loaded order material and sent back unchanged in the Voucher.
     */
    private long mOrderVersion;
    /**
     * Set only by getCallVoucher and sent in UploadCallPay.
     */
    private long mCallOrderId; // 催款订单id

    /**
     * Category set on every newly uploaded file in both send methods.
     */
    private static final String CATEGORY_NAME_VOUCHER = "transfer_voucher";


    @BindView(R.id.tv_info)
    TextView tvInfo;
    @BindView(R.id.tv_category_name)
    TextView tvCategoryName;
    @BindView(R.id.et_investment_price)
    EditText etInvestmentPrice;
    @BindView(R.id.tv_investment_price)
    TextView tvInvestmentPrice;
    @BindView(R.id.tv_investment_currency_alias)
    TextView tvInvestmentCurrnecyAlias;
    @BindView(R.id.tv_other_expense)
    TextView tvOtherExpense;
    @BindView(R.id.et_other_expense)
    EditText etOtherExpense;
    @BindView(R.id.tv_other_currency_alias)
    TextView tvOtherCurrencyAlias;
    @BindView(R.id.ll_photo)
    FlowLayout llPhoto;
    @BindView(R.id.fl_add)
    FrameLayout flAdd;
    @BindView(R.id.ll_root)
    LinearLayout llRoot;
    @BindView(R.id.btn_submit)
    Button btnSubmit;
    @BindView(R.id.ll_add_account)
    LinearLayout llAddAccount;
    @BindView(R.id.ll_bank_card_none)
    LinearLayout llBankCardNone;
    @BindView(R.id.tv_bank_card)
    TextView tvBankCard;
    @BindView(R.id.ll_call_pay)
    LinearLayout llCallPay;
    @BindView(R.id.tv_call_pay_phase)
    TextView tvCallPayPhase;
    @BindView(R.id.tv_call_pay_ratio)
    TextView tvCallPayRatio;
    @BindView(R.id.tv_call_pay_amount)
    TextView tvCallPayAmount;
    @BindView(R.id.tv_call_pay_error_title)
    TextView tvCallPayErrorTitle;
    @BindView(R.id.tv_call_pay_error)
    TextView tvCallPayError;
    @BindView(R.id.ll_regular_voucher)
    LinearLayout llRegularVoucher;
    @BindView(R.id.ll_error)
    LinearLayout llError;

    /**
     * Currency name from the intent, shown after the 万 unit label next to both amount fields.
     */
    private String currencyCH;

    /**
     * The title depends on mVoucherType and mIsSupply, so both must be set before this runs.
     */
    @Override
    protected void setToolbar() {
        if (mVoucherType == VoucherType.REGULAR) {
            setToolbarTitle(R.string.upload_voucher);
        } else {
            setToolbarTitle(mIsSupply ? R.string.call_pay_supply : R.string.call_pay_title);
        }
    }

    /**
     * Empty override, so calls to showErrorOnTop on this screen display nothing.
     */
    @Override
    protected void showErrorOnTop(String errorMsg) {
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Both extras are read before super.onCreate so that setToolbar sees them even if it is
        // called during the base class's onCreate.
        mVoucherType = (VoucherType) getIntent().getSerializableExtra("voucherType");
        mIsSupply = getIntent().getBooleanExtra("isSupply", false);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_voucher);
        ButterKnife.bind(this);
        // Missing ids default to 0 and are sent to the server as they are.
        mOrderId = getIntent().getLongExtra("orderId", 0);
        mProjectId = getIntent().getLongExtra("projectId", 0);
        currencyCH = getIntent().getStringExtra("currencyCH");
        Logger.d(TAG + " orderId = " + mOrderId);
        Logger.d(TAG + " projectId = " + mProjectId);
        Logger.d(TAG + " isSupply = " + mIsSupply);
        tvInvestmentCurrnecyAlias.setText("万" + currencyCH);
        tvOtherCurrencyAlias.setText("万" + currencyCH);
        btnSubmit.setText(R.string.btn_submit);
        // Submit stays disabled until setBtnState finds images, a bank card and, in regular mode,
        // a price.
        btnSubmit.setEnabled(false);
        rxPermissions = new RxPermissions(this);
        // Only REGULAR takes the regular path; every other type loads call-pay data and swaps in
        // the call-pay layout.
        if (mVoucherType == VoucherType.REGULAR) {
            getVoucher();
        } else {
            showCallPayView();
            getCallVoucher();
        }
    }

    private void showCallPayView() {
        llRegularVoucher.setVisibility(View.GONE);
        llCallPay.setVisibility(View.VISIBLE);
        // The error block is shown only for a supplementary submission; getCallVoucher fills in
        // its text.
        if (mIsSupply) {
            llError.setVisibility(View.VISIBLE);
        }
    }


    @OnClick(R.id.fl_add)
    public void onAddPhotoClick() {
        // requestEach emits one Permission per requested permission, here just CAMERA, and every
        // branch opens a picker with request code 1, so onActivityResult treats all of them alike.
        rxPermissions.requestEach(Manifest.permission.CAMERA).subscribe(new Action1<Permission>() {
            @Override
            public void call(Permission permission) {
                if (permission.granted) {
                    Intent chooseImageIntent = ImagePicker
                            .getPickImageIntent(VoucherActivity.this, getString(R.string.pick_image));
                    startActivityForResult(chooseImageIntent, 1);
                } else if (!permission.shouldShowRequestPermissionRationale) {
                    // No rationale after a denial means the user asked not to be asked again, so a
                    // notice is shown first and confirming it opens the picker without the camera
                    // option.
                    AlertDialogUtils.showConfirmDialog(VoucherActivity.this,
                            false,
                            getString(R.string.toast_permission_camera_deny_title),
                            getString(R.string.toast_permission_camera_deny_content),
                            getString(R.string.understand),
                            new AlertDialogUtils.ImplAlertDialog() {
                                @Override
                                public void onConfirm(Object object) {
                                    Intent chooseImageIntent = ImagePicker
                                            .getPickImageIntentWithoutCamera(VoucherActivity.this, getString(R.string.pick_image));
                                    startActivityForResult(chooseImageIntent, 1);
                                }
                            });
                } else {
                    // Denied this time but may be asked again later: the gallery-only picker opens
                    // straight away.
                    Intent chooseImageIntent = ImagePicker
                            .getPickImageIntentWithoutCamera(VoucherActivity.this, getString(R.string.pick_image));
                    startActivityForResult(chooseImageIntent, 1);
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results other than RESULT_OK are dropped entirely, including those for other request
        // codes, which then never reach super.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {

                // 选取照相的图片
                case 1:
                    // Decodes the picked image into a bitmap and adds a tile; the button state is
                    // rechecked because views just grew.
                    addImageView(ImagePicker.getImageFromResult(this, resultCode, data));
                    setBtnState();
                    break;

                case ADD_BANK_ACCOUNT: // 添加银行卡
                    // The card text is read under "bank" and its id under "bankCardId"; only the
                    // id feeds setBtnState and the payload, and mBankCardDesc is left as it was.
                    String account = data.getExtras().getString("bank");
                    mBankCardId = data.getExtras().getLong("bankCardId");
                    llBankCardNone.setVisibility(View.GONE);
                    tvBankCard.setText(account);
                    tvBankCard.setVisibility(View.VISIBLE);
                    setBtnState();
                    break;
                default:
                    super.onActivityResult(requestCode, resultCode, data);
                    break;
            }

        }
    }


    /**
     * Builds a tile for a freshly picked bitmap; it carries no tag_path, which is how the send
     * methods tell it apart from a server image.
     */
    private void addImageView(Bitmap bitmap) {
        // Inflated with no parent, so its layout params are read only after addView below has
        // supplied them.
        View view = LayoutInflater.from(this).inflate(R.layout.add_image_large, null);
        selectedImage = view.findViewById(R.id.iv_image);
        selectedImage.setImageBitmap(bitmap);
        ifDelete = view.findViewById(R.id.if_delete);
        //由于整个layout的最后一个view是添加按钮，故selectedImage需要加在最后一个view的上面（getChildCount() - 1）
        llPhoto.addView(view, llPhoto.getChildCount() - 1);
        // A fixed 96dp square tile with 10dp right and bottom gaps, converted to pixels for this
        // screen's density.
        view.getLayoutParams().width = (int) ConvertUtils.convertDpToPixel(96, this);
        view.getLayoutParams().height = (int) ConvertUtils.convertDpToPixel(96, this);
        ViewGroup.MarginLayoutParams marginParams = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        marginParams.setMargins(0, 0, (int) ConvertUtils.convertDpToPixel(10, this),
                (int) ConvertUtils.convertDpToPixel(10, this));
        // delete photo
        ifDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Removing the tile and dropping its image from views means the next upload
                // neither encodes nor sends it.
                llPhoto.removeView((View) v.getParent());
                // The tile is removed first: once detached, getRootView stops at the tile, so
                // findViewById returns this tile's image and not the first iv_image in the window.
                ImageView iv = v.getRootView().findViewById(R.id.iv_image);
                views.remove(iv);
                setBtnState();
            }
        });
        // 点击大图
        selectedImage.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Opens the clicked image full size, using the view passed in rather than the
                // selectedImage field.
                DisplayUtils.popupBigImage(VoucherActivity.this, (ImageView) v);
            }
        });

        // Added after the tile is placed in llPhoto, so views keeps the same order as the tiles.
        views.add(selectedImage);
    }

    /**
     * Builds the same tile as addImageView, but for an image already on the server. The tag holds
     * its file id (path) under tag_path (the plain tag is Glide's), and the view is returned so the loader can fill it.
     */
    private ImageView newImageView(String id) {
        View view = LayoutInflater.from(this).inflate(R.layout.add_image_large, null);
        // The tag set below is the only marker of a reused image: sendVoucher matches it against
        // previousUploadFiles paths and skips that tile's upload result.
        selectedImage = view.findViewById(R.id.iv_image);
        // 设置fileId
        selectedImage.setTag(R.id.tag_path, id);
        ifDelete = view.findViewById(R.id.if_delete);
        //由于整个layout的最后一个view是添加按钮，故selectedImage需要加在最后一个view的上面（getChildCount() - 1）
        llPhoto.addView(view, llPhoto.getChildCount() - 1);
        view.getLayoutParams().width = (int) ConvertUtils.convertDpToPixel(96, this);
        view.getLayoutParams().height = (int) ConvertUtils.convertDpToPixel(96, this);
        ViewGroup.MarginLayoutParams marginParams = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        marginParams.setMargins(0, 0, (int) ConvertUtils.convertDpToPixel(10, this),
                (int) ConvertUtils.convertDpToPixel(10, this));
        // delete photo
        ifDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                llPhoto.removeView((View) v.getParent());
                ImageView iv = v.getRootView().findViewById(R.id.iv_image);
                views.remove(iv);
                setBtnState();
            }
        });
        // 点击大图
        selectedImage.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                DisplayUtils.popupBigImage(VoucherActivity.this, (ImageView) v);
            }
        });

        // Returned still empty; the caller fills it asynchronously from the server.
        views.add(selectedImage);
        return selectedImage;
    }

    /**
     * Enables submit only with at least one tile, a non-zero card id, and either REGULAR mode with
     * a non-blank price or CALL_PAY mode; any other type keeps it disabled. Example: REGULAR, two
     * tiles, card 15, price "  " gives false because the trimmed text is empty.
     */
    private void setBtnState() {
        if (views.size() > 0 && mBankCardId != 0 &&
                (mVoucherType == VoucherType.REGULAR && etInvestmentPrice.getText().toString().trim().length() > 0
                        || mVoucherType == VoucherType.CALL_PAY)) {
            btnSubmit.setEnabled(true);
        } else {
            btnSubmit.setEnabled(false);
        }
    }

    /**
     * Converts every tile, server images included, into a file, so reused images are uploaded
     * again; sendVoucher drops their results while sendCallVoucher keeps them.
     */
    private void upload() {
        try {
            files.clear();
            // The key follows the view's position: three tiles give keys "0", "1" and "2", which
            // the send methods read back with String.valueOf(i).
            for (int i = 0; i < views.size(); i++) {
                String key = String.valueOf(i);
                // The drawable must be a BitmapDrawable; any other drawable, or none, throws and
                // is handled by the catch below.
                Bitmap bitmap = ((BitmapDrawable) views.get(i).getDrawable()).getBitmap();
                File file = UploadHelper.getFileFromBitmap(this, bitmap);
                files.put(key, file);
            }
            if (files.size() > 0) {  // 有凭证图片
                // 上传凭证
                UploadHelper.uploadMultiImages(this, lifecycleSubject, files, new UploadHelper.OnMultiFinishListener() {
                    @Override
                    public void onSuccess(Map<String, UploadEntity> uploadEntities, Map<String, String> imgIds) {
                        // Runs later from the upload callback, outside this try block; an upload
                        // failure only shows an error view and the screen stays open.
                        submit(uploadEntities);
                    }

                    @Override
                    public void onFailed(ErrorType errorType, String message) {
                        Logger.e("message = " + message);
                        showErrorView(getApplicationContext(), errorType, message, false, null);
                    }
                });
            } else { // 没有凭证图片
                // Both send methods accept null and then add no newly uploaded files.
                submit(null);
            }
        } catch (Exception e) {
            // Any exception here is printed and reported to the user, and nothing is submitted.
            e.printStackTrace();
            Toast toast = Toast.makeText(VoucherActivity.this, "凭证图片处理失败，请稍后重试", Toast.LENGTH_SHORT);
            toast.show();
            VdsAgent.showToast(toast);
        }
    }

    /**
     * REGULAR goes to sendVoucher and every other type goes to sendCallVoucher.
     */
    private void submit(Map<String, UploadEntity> uploadEntities) {
        if (mVoucherType == VoucherType.REGULAR) {
            sendVoucher(uploadEntities);
        } else {
            sendCallVoucher(uploadEntities);
        }
    }

    // 提交凭证
    private void sendVoucher(Map<String, UploadEntity> uploadEntities) {
        List<UploadFile> fileUploads = new ArrayList<>();

        // 沿用以前的凭证
        // 若view中含有以前的凭证fileId则说明此凭证是沿用的
        // 在此fileUploads添加之前上传的凭证
        for (int i = 0; i < views.size(); i++) {
            // Collects earlier files for the leading tagged tiles and stops at the first untagged
            // one, so it relies on server tiles coming before picked ones. Every earlier file
            // whose path equals the tag is added, so equal paths in previousUploadFiles are all
            // kept.
            if (views.get(i).getTag(R.id.tag_path) != null) {
                for (int j = 0; j < previousUploadFiles.size(); j++) {
                    if (views.get(i).getTag(R.id.tag_path).equals(previousUploadFiles.get(j).getPath())) {
                        fileUploads.add(previousUploadFiles.get(j));
                    }
                }
            } else {
                break;
            }
        }
        Logger.d("fileUploads previous size = " + fileUploads.size());
        // 凭证
        for (int i = 0; uploadEntities != null && i < uploadEntities.size(); i++) {
            // Results are walked by tile index, and results for tagged tiles are skipped because
            // their earlier file was added above. With tiles [server A, picked B], key "0" is
            // skipped and only B's new file is added.
            String key = String.valueOf(i);
            // 沿用的凭证已在上面添加，跳过其重新上传的文件
            if (views.get(i).getTag(R.id.tag_path) != null) {
                continue;
            }
            UploadEntity voucher = uploadEntities.get(key);
            UploadFile vou = voucher.getUploadFile();
            vou.setCategoryName(CATEGORY_NAME_VOUCHER);
            fileUploads.add(vou);
        }
        Logger.d("fileUploads total size = " + fileUploads.size());
        Logger.d("mBankCardId = " + mBankCardId);
        // The field is in units of 10,000: "12.5" becomes 125000.0, and an empty other-cost field
        // sends 0.
        BigDecimal price = new BigDecimal(etInvestmentPrice.getText().toString()).multiply(
                BigDecimal.valueOf(10000));
        BigDecimal otherCost;
        if (TextUtils.isEmpty(etOtherExpense.getText().toString())) {
            otherCost = new BigDecimal(0);
        } else {
            otherCost = new BigDecimal(etOtherExpense.getText().toString()).multiply(
                    BigDecimal.valueOf(10000));
        }
        // Sends the loaded order version back unchanged, with the card id, both amounts and the
        // combined file list.
        Voucher voucher = new Voucher(mOrderId, mOrderVersion, mBankCardId, price, otherCost, fileUploads);
        Observable<HttpResult<ResponseVoucher>> ob = Api.getDefault().sendVoucher(voucher);
        HttpUtil.getInstance().toSubscribe(ob, new ProgressSubscriber<ResponseVoucher>(this) {
            @Override
            protected void _onNext(ResponseVoucher responseVoucher) {
                Logger.d("message = " + responseVoucher.getMessage());
                // On success the flow continues into the EBaaS checks, which finish the screen;
                // when the server reports the voucher as not stored, its message is shown and
                // confirming still finishes with RESULT_OK.
                if (responseVoucher.isUploaded()) {
                    Toast toast = Toast.makeText(VoucherActivity.this, responseVoucher.getMessage(), Toast.LENGTH_SHORT);
                    toast.show();
                    VdsAgent.showToast(toast);
                    checkEbaas();
                } else {
                    AlertDialogUtils.showConfirmDialog(VoucherActivity.this,
                            false,
                            null,
                            responseVoucher.getMessage(),
                            getString(R.string.understand),
                            new AlertDialogUtils.ImplAlertDialog() {
                                @Override
                                public void onConfirm(Object object) {
                                    VoucherActivity.this.setResult(RESULT_OK);
                                    VoucherActivity.this.finish();
                                }
                            });
                }
            }

            @Override
            protected void _onError(ErrorType errorType, String resultCode, String message) {
                // Network or server errors keep the screen open so the user can submit again.
                Logger.e(message);
                showErrorView(getApplicationContext(), errorType, message, false, null);
            }
        }, true, CacheKey.DEFAULT, ActivityLifeCycleEvent.DESTROY, lifecycleSubject, false,
                true, ResponseType.TRANDITIONAL);
    }

    /**
     * Applies only to an individual whose first certificate is an ID card or a company whose first
     * certificate is a social credit code, since && binds before ||; everyone else finishes at
     * once with RESULT_OK. Reads getCerts().get(0), so the user must have at least one
     * certificate.
     */
    private void checkEbaas() {
        // 个人的或者企业类型是“新社会信用代码”的企业，才有EBaaS区块链功能
        if (UserHelper.getUser().getIdentifyType() == IdentifyType.INDIVIDUAL.getValue()
                && UserHelper.getUser().getCerts().get(0).getCertType() == CertType.ID_CARD.getValue()
                || UserHelper.getUser().getIdentifyType() == IdentifyType.COMPANY.getValue()
                && UserHelper.getUser().getCerts().get(0).getCertType() == CertType.SOCIAL_CREDIT_CODE.getValue()
                ) {
            // With an EBaaS number the server is asked whether certification is done; without one
            // the offer is shown.
            if (!TextUtils.isEmpty(UserHelper.getUser().getEbaasNo())) {
                checkEbaasCertified();
            } else {
                alertEbaasDialog();
            }
        } else {
            setResult(RESULT_OK);
            finish();
        }
    }

    /**
     * Confirming logs in directly when an EBaaS number exists and otherwise saves certification
     * first; cancelling finishes with RESULT_OK.
     */
    private void alertEbaasDialog() {
        AlertDialogUtils.showConfirmCancelDialog2(this,
                "是否进行EBaaS区块链认证",
                "EBaaS区块链数据存证，把数据存到区块链上，达到防篡改、可追溯、数据来源可信任；支持证书管理系统，链上数据加密等功能，保证账户信息安全。",
                "去认证",
                "取消",
                new AlertDialogUtils.AlertDialogListener() {
                    @Override
                    public void onConfirm(Object object) {
                        if (!TextUtils.isEmpty(UserHelper.getUser().getEbaasNo())) {
                            loginEbaas();
                        } else {
                            saveEBaas();
                        }
                    }

                    @Override
                    public void onCancel(Object object) {
                        setResult(RESULT_OK);
                        finish();
                    }
                });
    }

    private void checkEbaasCertified() {
        Observable<HttpResult<String>> ob = Api.getDefault().isEbaasCertified();
        HttpUtil.getInstance().toSubscribe(ob, new ProgressSubscriber<String>(this) {
            @Override
            protected void _onNext(String s) {
                // Boolean.valueOf is true only for "true" in any letter case, so null or any other
                // text counts as not certified and shows the offer.
                if (Boolean.valueOf(s)) {
                    setResult(RESULT_OK);
                    finish();
                } else {
                    alertEbaasDialog();
                }
            }

            @Override
            protected void _onError(ErrorType errorType, String resultCode, String message) {
                // Finishes without setResult, so the caller gets the default canceled result even
                // though the voucher was stored.
                finish();
            }
        }, false, CacheKey.DEFAULT, ActivityLifeCycleEvent.DESTROY, lifecycleSubject, false,
                false, ResponseType.TRANDITIONAL);
    }

    // 保存
    private void saveEBaas() {
        // The returned string is ignored; success only leads on to loginEbaas.
        Observable<HttpResult<String>> ob = Api.getDefault().saveEbaasCertified();
        HttpUtil.getInstance().toSubscribe(ob, new ProgressSubscriber<String>(this) {
            @Override
            protected void _onNext(String s) {
                loginEbaas();
            }

            @Override
            protected void _onError(ErrorType errorType, String resultCode, String message) {
                // As with the other EBaaS calls, a failure finishes without setting a result.
                finish();
            }
        }, false, CacheKey.DEFAULT, ActivityLifeCycleEvent.DESTROY, lifecycleSubject, false,
                false, ResponseType.TRANDITIONAL);
    }

    private void loginEbaas() {
        // The response body is used as the token handed to the SDK.
        Observable<HttpResult<String>> ob = Api.getDefault().loginEbaas();
        HttpUtil.getInstance().toSubscribe(ob, new ProgressSubscriber<String>(this) {
            @Override
            protected void _onNext(String token) {
                startEbaas(token);
            }

            @Override
            protected void _onError(ErrorType errorType, String resultCode, String message) {
                finish();
            }
        }, false, CacheKey.DEFAULT, ActivityLifeCycleEvent.DESTROY, lifecycleSubject, false,
                false, ResponseType.TRANDITIONAL);
    }

    /**
     * Any SDK result, whatever it holds, ends the screen with RESULT_OK.
     */
    private void startEbaas(String token) {
        EBaaSApi.getInstance().setModeRelease();
        EBaaSApi.getInstance().init(this, token, EbaasWebActivity.class, new EBaaSResultCallback<EBaaSResult>() {
            @Override
            public void onResult(EBaaSResult eBaaSResult) {
                setResult(RESULT_OK);
                finish();
            }
        });
    }

    // 提交催款凭证
    private void sendCallVoucher(Map<String, UploadEntity> uploadEntities) {
        // Unlike sendVoucher, every upload result is kept, including server images uploaded again,
        // and previousUploadFiles is not used.
        List<UploadFile> fileUploads = new ArrayList<>();
        Logger.d("fileUploads previous size = " + fileUploads.size());
        // 凭证
        for (int i = 0; uploadEntities != null && i < uploadEntities.size(); i++) {
            String key = String.valueOf(i);
            UploadEntity voucher = uploadEntities.get(key);
            UploadFile vou = voucher.getUploadFile();
            vou.setCategoryName(CATEGORY_NAME_VOUCHER);
            fileUploads.add(vou);
        }
        Logger.d("fileUploads total size = " + fileUploads.size());
        Logger.d("mBankCardId = " + mBankCardId);
        // Carries the call order id loaded by getCallVoucher and the supply flag, but no amounts;
        // the amount shown on screen is not sent.
        UploadCallPay uploadCallPay = new UploadCallPay(
                mProjectId,
                mBankCardId,
                mCallOrderId,
                mOrderId,
                mIsSupply,
                fileUploads
        );
        Observable<HttpResult<ResponseCallPay>> ob = Api.getDefault().sendCallPayVoucher(uploadCallPay);
        HttpUtil.getInstance().toSubscribe(ob, new ProgressSubscriber<ResponseCallPay>(this) {
            @Override
            protected void _onNext(ResponseCallPay responseVoucher) {
                Logger.d("message = " + responseVoucher.getMessage());
                // Both outcomes end with RESULT_OK: success shows a toast, and a refusal waits for
                // the dialog's confirm.
                if (responseVoucher.isUploaded()) {
                    Toast toast = Toast.makeText(VoucherActivity.this, responseVoucher.getMessage(), Toast.LENGTH_SHORT);
                    toast.show();
                    VdsAgent.showToast(toast);
                    setResult(RESULT_OK);
                    VoucherActivity.this.finish();
                } else {
                    AlertDialogUtils.showConfirmDialog(VoucherActivity.this,
                            false,
                            null,
                            responseVoucher.getMessage(),
                            getString(R.string.understand),
                            new AlertDialogUtils.ImplAlertDialog() {
                                @Override
                                public void onConfirm(Object object) {
                                    VoucherActivity.this.setResult(RESULT_OK);
                                    VoucherActivity.this.finish();
                                }
                            });
                }
            }

            @Override
            protected void _onError(ErrorType errorType, String resultCode, String message) {
                Logger.e(message);
                showErrorView(getApplicationContext(), errorType, message, false, null);
            }
        }, true, CacheKey.DEFAULT, ActivityLifeCycleEvent.DESTROY, lifecycleSubject, false,
                true, ResponseType.TRANDITIONAL);

    }

    // 查询订单凭证
    private void getVoucher() {
        // MaterialHelper delivers the order material; on failure the screen closes right after
        // showing the error.
        MaterialHelper.getMaterial(this, lifecycleSubject, mOrderId, mProjectId, new MaterialHelper.OnFinishListener() {
            @Override
            public void onSuccess(OrderMaterial entity) {
                mOrderVersion = entity.getOrderVersion();
                mBankCardId = entity.getBankCardId();
                mBankCardDesc = entity.getBankCardDesc();
                mAmount = entity.getAmount(); // 交易金额
                mOtherCost = entity.getOtherCost(); //其他费用
                mEstimateOtherCost = entity.getEstimateOtherCost(); //预计其他费用
                if (!TextUtils.isEmpty(mBankCardDesc)) { // 显示银行卡号
                    llBankCardNone.setVisibility(View.GONE);
                    tvBankCard.setText(mBankCardDesc);
                    tvBankCard.setVisibility(View.VISIBLE);
                }
                // Amounts arrive in base units and are shown in units of 10,000, so 125000 becomes
                // "12.5"; 10000 has only 2 and 5 as prime factors, so divide without a scale
                // always terminates.
                etInvestmentPrice.setText(String.valueOf(mAmount.divide(BigDecimal.valueOf(10000))));
                // A missing or zero actual other cost falls back to the estimated one.
                if (mOtherCost == null || mOtherCost.compareTo(BigDecimal.ZERO) == 0) {
                    etOtherExpense.setText(String.valueOf(mEstimateOtherCost.divide(BigDecimal.valueOf(10000))));
                } else {
                    etOtherExpense.setText(String.valueOf(mOtherCost.divide(BigDecimal.valueOf(10000))));
                }
                // Earlier files are kept for sendVoucher's matching and drawn as tagged tiles.
                if (entity.getVouchers() != null && entity.getVouchers().getUploadFiles().size() > 0) {
                    previousUploadFiles = entity.getVouchers().getUploadFiles();
                    fillInImages(previousUploadFiles);
                }
                if (entity.getVouchers() != null)
                    if (!TextUtils.isEmpty(entity.getVouchers().getDesc())) {
                        tvCategoryName.setText(entity.getVouchers().getDesc());
                    }
                // Rechecked because the card id and price may now be set.
                setBtnState();
            }

            @Override
            public void onFailed(ErrorType errorType, String message) {
                showErrorView(getApplicationContext(), errorType, message, false, null);
                finish();
            }
        });
    }

    // 查询催款凭证
    private void getCallVoucher() {
        // Loads the call-pay record for this order and supply flag, then fills in the card, phase,
        // rate and amount.
        Observable<HttpResult<CallPay>> ob = Api.getDefault().getCallVoucher(mOrderId, mIsSupply);
        HttpUtil.getInstance().toSubscribe(ob, new ProgressSubscriber<CallPay>(this) {
            @Override
            protected void _onNext(CallPay callPay) {
                Logger.d("getCallVoucher onNext: ");
                mBankCardId = callPay.getBankCardId();
                mBankCardDesc = callPay.getBankCardDesc();
                mCallOrderId = callPay.getCallOrderId();
                if (!TextUtils.isEmpty(mBankCardDesc)) { // 显示银行卡号
                    llBankCardNone.setVisibility(View.GONE);
                    tvBankCard.setText(mBankCardDesc);
                    tvBankCard.setVisibility(View.VISIBLE);
                }
                // 当前催款期
                tvCallPayPhase.setText(String.format(getString(R.string.call_pay_phase_value), callPay.getTermNo()));
                tvCallPayRatio.setText(callPay.getPayRate()); // 付息比例
                if (callPay.getPayAmount() != null) { // 本期应还金额
                    // Uses the same 10,000 unit as the regular amounts, followed by the unit word
                    // and the currency alias.
                    String payAmount = String.valueOf(callPay.getPayAmount().divide(BigDecimal.valueOf(10000)));
                    tvCallPayAmount.setText(payAmount + " " + getString(R.string.ten_thousand) + callPay.getCurrencyAlias());
                }
                String callPayError = callPay.getRefuseReason();
                // 不为空则说明拒绝了
                if (!TextUtils.isEmpty(callPayError)) {
                    tvCallPayErrorTitle.setVisibility(View.GONE);
                    tvCallPayError.setText(callPayError);
                } else {
                    tvCallPayErrorTitle.setVisibility(View.VISIBLE);
                }

                // Earlier images are drawn as tagged tiles, but sendCallVoucher sends them again
                // as new uploads.
                if (callPay.getVouchers() != null && callPay.getVouchers().getUploadFiles().size() > 0) {
                    previousUploadFiles = callPay.getVouchers().getUploadFiles();
                    fillInImages(previousUploadFiles);
                }
                if (callPay.getVouchers() != null)
                    if (!TextUtils.isEmpty(callPay.getVouchers().getDesc())) {
                        tvCategoryName.setText(callPay.getVouchers().getDesc());
                    }
                setBtnState();
            }

            @Override
            protected void _onError(ErrorType errorType, String resultCode, String message) {
                Logger.e("getCallVoucher onError: " + message);
                showErrorView(getApplicationContext(), errorType, message, false, null);
                // A failed load closes the screen, since nothing here can be submitted without it.
                finish();
            }
        }, true, CacheKey.DEFAULT, ActivityLifeCycleEvent.DESTROY, lifecycleSubject,
                false, true, ResponseType.TRANDITIONAL);
    }

    /**
     * Creates one tagged tile per file in list order and lets GlideImageLoader fill each from the
     * URL built from the file's path.
     */
    private void fillInImages(List<UploadFile> previousVouchers) {
        if (previousVouchers != null && previousVouchers.size() > 0) {
            for (int i = 0; i < previousVouchers.size(); i++) {
                String id = previousVouchers.get(i).getPath();
                String url = Url.getImageUrlById(id);
                Logger.d("url = " + url);
                GlideImageLoader.setImageBitmapFromUrlWithHeader(this, url, newImageView(id));
            }
        }
    }

    @OnClick(R.id.ll_root)
    public void onRootClick() {
        hideKeyboard();
    }

    @OnClick(R.id.ll_add_account)
    public void onAddAccountClick() {
        // Opens the picker only while no card description was loaded; choosing a card there does
        // not set mBankCardDesc, so the row stays clickable afterwards.
        if (TextUtils.isEmpty(mBankCardDesc)) {
            Intent intent = new Intent(this, MyBankCardActivity.class);
            intent.putExtra("isChooseAccount", true);
            intent.putExtra("addBankFrom", getClass().getCanonicalName());
            startActivityForResult(intent, ADD_BANK_ACCOUNT);
        }
    }

    @OnClick(R.id.btn_submit)
    public void onSubmit() {
        // CheckDoubleClick filters rapid repeat taps so one press starts a single upload.
        if (!CheckDoubleClick.isFastDoubleClick()) {
            upload();
        }
    }

    /**
     * Either field rechecks the button, though only the price affects the result.
     */
    @OnTextChanged({R.id.et_investment_price, R.id.et_other_expense})
    public void onTextChanged() {
        setBtnState();
    }
}
