/*
 * Lets the user request a redemption of a holding by entering a share amount, attaching an image
 * and submitting; in check-only mode it just shows the stored request. onCreate reads project,
 * order and display values from the intent, then getVoucher loads the order material, fills the
 * share field and adds any stored images. Picked and loaded images become tiles in llPhoto and are
 * tracked in views, which together with the share text gates the submit button through
 * setBtnState. Submitting uploads the last tracked image first and sends the redemption with the
 * uploaded path only if that upload succeeds.
 */
package com.dormenia.jptz.transaction;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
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
import com.dormenia.jptz.base.ActivityLifeCycleEvent;
import com.dormenia.jptz.bean.HttpResult;
import com.dormenia.jptz.bean.order.OrderMaterial;
import com.dormenia.jptz.bean.transaction.Redemption;
import com.dormenia.jptz.bean.upload.UploadEntity;
import com.dormenia.jptz.bean.upload.UploadFile;
import com.dormenia.jptz.common.enums.CacheKey;
import com.dormenia.jptz.common.enums.ErrorType;
import com.dormenia.jptz.common.enums.ResponseType;
import com.dormenia.jptz.helper.MaterialHelper;
import com.dormenia.jptz.helper.UploadHelper;
import com.dormenia.jptz.http.Api;
import com.dormenia.jptz.http.HttpUtil;
import com.dormenia.jptz.http.ProgressSubscriber;
import com.dormenia.jptz.http.Url;
import com.dormenia.jptz.utils.AlertDialogUtils;
import com.dormenia.jptz.utils.ConvertUtils;
import com.dormenia.jptz.utils.DisplayUtils;
import com.dormenia.jptz.utils.GlideImageLoader;
import com.dormenia.jptz.utils.ImagePicker;
import com.dormenia.jptz.widget.FlowLayout;
import com.dormenia.jptz.widget.iconfont.IconFontView;
import com.orhanobut.logger.Logger;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import rx.Observable;

/**
 * 申请赎回
 */
public class RedemptionActivity extends BaseActivity {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_net_value)
    TextView tvNetValue;
    @BindView(R.id.tv_image_title)
    TextView tvImageTitle;
    @BindView(R.id.et_share)
    EditText etShare;
    @BindView(R.id.tv_redemption_all)
    TextView tvRedemptionAll;
    @BindView(R.id.tv_download)
    TextView tvDownload;
    @BindView(R.id.btn_submit)
    Button btnSubmit;
    @BindView(R.id.ll_root)
    LinearLayout llRoot;
    @BindView(R.id.ll_photo)
    FlowLayout llPhoto;
    @BindView(R.id.fl_add)
    FrameLayout flAdd;
    @BindView(R.id.ll_net_value)
    LinearLayout llNetValue;

    /**
     * Taken from intent extras, defaulting to 0 when missing.
     */
    private long mProjectId;
    private long mOrderId;
    private long mOrderVersion;

    /**
     * Both fields are overwritten by addImageView and newImageView, so they only ever refer to the
     * most recently created tile.
     */
    private ImageView selectedImage;
    private IconFontView ifDelete;

    /**
     * Order amount divided by 10000, the unit shown in the share field.
     */
    private BigDecimal mAmount;

    private String mName = "";
    private String mNetValue = "";
    private String mUpdateTime = "";
    /**
     * Flipped by the redeem-all button and recomputed from the field text in sendRedemption.
     */
    private boolean isRedemptionAll;
    /**
     * Image views of the tiles added to llPhoto, both picked and loaded; it must be non-empty for
     * submit, and its last entry is the one uploaded.
     */
    private List<ImageView> views = new ArrayList<>();

    /**
     * When true, editing controls and the tile delete icons are hidden.
     */
    private boolean mIsOnlyCheck;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_redemption);
        ButterKnife.bind(this);

        mProjectId = getIntent().getLongExtra("projectId", 0);
        mOrderId = getIntent().getLongExtra("orderId", 0);
        mName = getIntent().getStringExtra("name");
        mNetValue = getIntent().getStringExtra("netValue");
        mUpdateTime = getIntent().getStringExtra("updateTime");
        mIsOnlyCheck = getIntent().getBooleanExtra("isOnlyCheck", false);

        // Tapping the background dismisses the keyboard.
        llRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                hideKeyboard();
            }
        });

        btnSubmit.setText(R.string.btn_submit);
        // Disabled until setBtnState sees both an image and a non-blank share.
        btnSubmit.setEnabled(false);
        tvTitle.setText(mName);
        // TextUtils.isEmpty treats null as empty, so the row is hidden when the extra is missing.
        llNetValue.setVisibility(TextUtils.isEmpty(mNetValue) ? View.GONE : View.VISIBLE);
        tvNetValue.setText(mNetValue + " " + mUpdateTime);
        setupDownloadTextView();

        if (mIsOnlyCheck)
            showOnlyCheckView();

        // Runs in both modes, so check-only still shows the stored amount and images.
        getVoucher();
    }

    private void showOnlyCheckView() {
        etShare.setEnabled(false);
        tvRedemptionAll.setVisibility(View.GONE);
        tvDownload.setVisibility(View.GONE);
        btnSubmit.setVisibility(View.GONE);
        flAdd.setVisibility(View.GONE);
    }

    @OnClick(R.id.fl_add)
    public void onAddPhotoClick() {
        // Request code 1 must match the case handled in onActivityResult.
        ImagePicker.pickImage(this, 1);
    }

    @OnTextChanged(R.id.et_share)
    public void onTextChanged() {
        setBtnState();
    }

    private void setBtnState() {
        // Whitespace-only text counts as empty; the redeem-all text counts as filled.
        if (views.isEmpty() || etShare.getText().toString().trim().length() <= 0) {
            btnSubmit.setEnabled(false);
        } else {
            btnSubmit.setEnabled(true);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Non-OK results are dropped entirely, without reaching super.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 1:
                    Bitmap bitmap = ImagePicker.getImageFromResult(this, resultCode, data);
                    addImageView(bitmap);
                    setBtnState();
                    break;
                default:
                    super.onActivityResult(requestCode, resultCode, data);
                    break;
            }
        }
    }

    private void addImageView(Bitmap bitmap) {
        View v = LayoutInflater.from(this).inflate(R.layout.add_image_large, null);
        selectedImage = v.findViewById(R.id.iv_image);
        selectedImage.setImageBitmap(bitmap);
        ifDelete = v.findViewById(R.id.if_delete);
        // Inserting at childCount - 1 places the tile before the current last child, so that child
        // stays at the end; on an empty layout the index is -1, which appends.
        llPhoto.addView(v, llPhoto.getChildCount() - 1);

        // Layout params exist only after addView, so the 96dp square size and the 10dp right and
        // bottom margins must be set after it.
        v.getLayoutParams().width = (int) ConvertUtils.convertDpToPixel(96, this);
        v.getLayoutParams().height = (int) ConvertUtils.convertDpToPixel(96, this);
        ViewGroup.MarginLayoutParams margin = (ViewGroup.MarginLayoutParams)v.getLayoutParams();
        margin.setMargins(0, 0, (int)ConvertUtils.convertDpToPixel(10, this), (int)ConvertUtils.convertDpToPixel(10, this));

        ifDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // The icon's parent is the inflated tile, so this removes the whole tile.
                llPhoto.removeView((View) v.getParent());
                ImageView iv = v.getRootView().findViewById(R.id.iv_image);
                views.remove(iv);
                // Removing an image can empty views, which disables submit again.
                setBtnState();
            }
        });

        selectedImage.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                //放大图片
                DisplayUtils.popupBigImage(RedemptionActivity.this, (ImageView) v);
            }
        });

        // Added last, so onSubmitClick uploads the newest picked image.
        views.add(selectedImage);
    }


    /**
     * The keyword must occur in the text; otherwise start is -1 and setSpan throws.
     */
    private void setupDownloadTextView() {
        String downloadText = getString(R.string.download_redemption);
        String downloadKeyword = getString(R.string.download_redemption_link);

        int wordLength = downloadKeyword.length();
        int start = downloadText.indexOf(downloadKeyword);
        int end = start + wordLength;

        SpannableStringBuilder SS = new SpannableStringBuilder(downloadText);
        SS.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(Color.BLUE);
                ds.setUnderlineText(false);
            }

            @Override
            @Instrumented
            public void onClick(View widget) {
                VdsAgent.onClick(this, widget);
                Toast toast = Toast.makeText(getApplicationContext(), "Clicked", Toast.LENGTH_SHORT);
                toast.show();
                VdsAgent.showToast(toast);
            }
        }, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Without LinkMovementMethod the span's onClick is never called.
        tvDownload.setMovementMethod(LinkMovementMethod.getInstance());
        tvDownload.setText(SS);
    }

    private void getVoucher() {
        // A failure shows an error view without a retry action.
        MaterialHelper.getMaterial(this, lifecycleSubject, mOrderId, mProjectId, new MaterialHelper.OnFinishListener() {
            @Override
            public void onSuccess(OrderMaterial orderMaterial) {
                mOrderVersion = orderMaterial.getOrderVersion();
                // Dividing by 10000 always terminates, so no rounding mode is needed: 250000
                // becomes 25 and 15000 becomes 1.5.
                mAmount = orderMaterial.getAmount().divide(BigDecimal.valueOf(10000));
                // A zero amount is shown as the redeem-all text, which sendRedemption maps back to
                // share 0.
                if (mAmount.compareTo(BigDecimal.ZERO) == 0) {
                    etShare.setText(getString(R.string.redemption_all));
                } else {
                    etShare.setText(String.valueOf(mAmount));
                }
                if (orderMaterial.getVouchers() != null) {
                    tvImageTitle.setText(orderMaterial.getVouchers().getDesc());
                }
                // The title is set whenever vouchers exist, but images are added only when the
                // file list is non-empty.
                if (orderMaterial.getVouchers() != null && orderMaterial.getVouchers().getUploadFiles().size() > 0) {
                    fillInImages(orderMaterial.getVouchers().getUploadFiles());
                }
                // Loaded images enter views, so submit can be enabled without picking a new image.
                setBtnState();
            }

            @Override
            public void onFailed(ErrorType errorType, String message) {
                showErrorView(getApplicationContext(), errorType, message, false, null);
            }
        });
    }


    private void fillInImages(List<UploadFile> files) {
        if (files != null && files.size() > 0) {
            String url;
            for (int i = 0; i < files.size(); i++) {
                // The first character of each path is dropped before the URL is built; tiles are
                // created here in file order while the images fill in asynchronously.
                url = Url.getImageUrlById(files.get(i).getPath().substring(1));
                Logger.d("url = " + url);
                GlideImageLoader.setImageBitmapFromUrlWithHeader(this, url, newImageView());
            }
        }
    }

    /**
     * Builds the same tile as addImageView but leaves the image empty for the loader, hides the
     * delete icon in check-only mode and returns the image view.
     */
    private ImageView newImageView() {
        View v = LayoutInflater.from(this).inflate(R.layout.add_image_large, null);
        selectedImage = v.findViewById(R.id.iv_image);
        ifDelete = v.findViewById(R.id.if_delete);
        ifDelete.setVisibility(mIsOnlyCheck ? View.GONE : View.VISIBLE);
        llPhoto.addView(v, llPhoto.getChildCount() - 1);

        v.getLayoutParams().width = (int) ConvertUtils.convertDpToPixel(96, this);
        v.getLayoutParams().height = (int) ConvertUtils.convertDpToPixel(96, this);
        ViewGroup.MarginLayoutParams margin = (ViewGroup.MarginLayoutParams)v.getLayoutParams();
        margin.setMargins(0, 0, (int)ConvertUtils.convertDpToPixel(10, this), (int)ConvertUtils.convertDpToPixel(10, this));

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

        selectedImage.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                //放大图片
                DisplayUtils.popupBigImage(RedemptionActivity.this, (ImageView) v);
            }
        });

        views.add(selectedImage);
        return selectedImage;
    }

    private void sendRedemption(String imgUrl) {
        // Redeem-all is decided by the field text matching the redeem-all string, so a zero-amount
        // voucher that showed that text also submits share 0.
        isRedemptionAll = etShare.getText().toString().equals(getString(R.string.redemption_all));
        // The share is scaled back up by 10000, the inverse of getVoucher, so "25" becomes 250000.
        // The text is parsed as a decimal, so a value such as "1.5" becomes 15000, and a very
        // large value can overflow when converted to long.
        long redemptionShare = isRedemptionAll ? 0 : new BigDecimal(etShare.getText().toString().trim()).multiply(BigDecimal.valueOf(10000)).longValue();
        // A share of 0 stands for redeeming everything.
        Redemption redemption = new Redemption(imgUrl, mProjectId, redemptionShare);
        Observable<HttpResult<String>> ob = Api.getDefault().sendRedemption(redemption);
        HttpUtil.getInstance().toSubscribe(ob, new ProgressSubscriber<String>(this) {
            @Override
            protected void _onNext(String msg) {
                // On success the server's message is shown in a dialog, and the page stays open.
                AlertDialogUtils.showConfirmDialog(
                        RedemptionActivity.this,
                        false,
                        getString(R.string.submit_successful),
                        msg,
                        getString(R.string.understand),
                        null);
            }

            @Override
            protected void _onError(ErrorType errorType, String resultCode, String message) {
                Logger.e(message);
                showErrorView(getApplicationContext(), errorType, message, false, null);
            }
        }, true, CacheKey.DEFAULT, ActivityLifeCycleEvent.DESTROY, lifecycleSubject, false,
                true, ResponseType.TRANDITIONAL);
    }

    /**
     * Uploads the last image shown (the signed application form), then sends the redemption with
     * its path.
     */
    @OnClick(R.id.btn_submit)
    public void onSubmitClick() {
        // Submit is enabled only when views is non-empty and is hidden in check-only mode, so this
        // index is valid when it is clicked.
        Bitmap bitmap = ((BitmapDrawable) views.get(views.size() - 1).getDrawable()).getBitmap();
        // If the upload fails the chain stops here and no redemption is sent.
        UploadHelper.uploadImage(this, lifecycleSubject, UploadHelper.getFileFromBitmap(this, bitmap), "", new UploadHelper.OnFinishListener() {
            @Override
            public void onSuccess(UploadEntity uploadEntity) {
                sendRedemption(uploadEntity.getUploadFile().getPath());
            }

            @Override
            public void onFailed(ErrorType errorType, String message) {
                showErrorView(getApplicationContext(), errorType, message, false, null);
            }
        });
    }

    @OnClick(R.id.tv_redemption_all)
    public void onRedemptionAllClick() {
        // The label shows the opposite action to the current state.
        isRedemptionAll = !isRedemptionAll;
        tvRedemptionAll.setText(isRedemptionAll ?
                getString(R.string.redemption_part) :
                getString(R.string.redemption_all));
        etShare.setEnabled(!isRedemptionAll);
        // setText fires onTextChanged, so the button state follows: redeem-all text enables it if
        // an image exists, and an empty field disables it.
        etShare.setText(isRedemptionAll ? getString(R.string.redemption_all) : "");
        etShare.requestFocus();
        etShare.setSelection(0);
    }

    @Override
    protected void showErrorOnTop(String errorMsg) {

    }

    @Override
    protected void setToolbar() {
        setToolbarTitle(R.string.redemption);
    }

}
