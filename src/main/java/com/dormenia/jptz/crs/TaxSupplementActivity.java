/*
 * Collects extra tax residency material through two mutually exclusive choices. Choice one needs
 * one picked image, from the camera or the gallery, which is uploaded and then sent as
 * chinese_resident_certificate material. Choice two sends no file, only the flags of two checkbox
 * options, and at least one of them must be ticked. The flags isCheck1/isCheck2 and
 * isOption1/isOption2, together with the views list, are shared state. refreshSubmitButton rereads
 * them after every change. A submit runs onSubmit, then upload for choice one, then submit, then
 * getInitData, and ends with a toast and finish.
 */
package com.dormenia.jptz.crs;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import com.dormenia.jptz.BaseActivity;
import com.dormenia.jptz.R;
import com.dormenia.jptz.base.ActivityLifeCycleEvent;
import com.dormenia.jptz.bean.HttpResult;
import com.dormenia.jptz.bean.crs.ResidentOtherMaterial;
import com.dormenia.jptz.bean.init.Init;
import com.dormenia.jptz.bean.upload.UploadEntity;
import com.dormenia.jptz.bean.upload.UploadFile;
import com.dormenia.jptz.common.enums.CacheKey;
import com.dormenia.jptz.common.enums.ErrorType;
import com.dormenia.jptz.common.enums.ResponseType;
import com.dormenia.jptz.helper.InitHelper;
import com.dormenia.jptz.helper.UploadHelper;
import com.dormenia.jptz.http.Api;
import com.dormenia.jptz.http.HttpUtil;
import com.dormenia.jptz.http.ProgressSubscriber;
import com.dormenia.jptz.utils.AlertDialogUtils;
import com.dormenia.jptz.utils.CheckDoubleClick;
import com.dormenia.jptz.utils.ConvertUtils;
import com.dormenia.jptz.utils.ImagePicker;
import com.dormenia.jptz.widget.FlowLayout;
import com.dormenia.jptz.widget.iconfont.IconFontView;
import com.orhanobut.logger.Logger;
import com.tbruyelle.rxpermissions.Permission;
import com.tbruyelle.rxpermissions.RxPermissions;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.functions.Action1;

/**
 * 资料补足
 */

public class TaxSupplementActivity extends BaseActivity {
    /**
     * Category name stamped on the uploaded file when choice one is submitted.
     */
    private static final String CATEGORY_NAME_TAX_CHINA = "chinese_resident_certificate";//: 中国纳税申报表

    @BindView(R.id.ll_check1)
    LinearLayout llCheck1;
    @BindView(R.id.img_check1)
    ImageView imgCheck1;
    @BindView(R.id.tv_template)
    TextView tvTemplate;
    @BindView(R.id.ll_check2)
    LinearLayout llCheck2;
    @BindView(R.id.img_check2)
    ImageView imgCheck2;
    @BindView(R.id.tv_special_note)
    TextView tvSpecialNote;
    @BindView(R.id.fl_add)
    FrameLayout flAdd;
    @BindView(R.id.ll_photo)
    FlowLayout llPhoto;
    @BindView(R.id.ll_check1_extend)
    LinearLayout llCheck1Extend;
    @BindView(R.id.ll_check2_extend)
    LinearLayout llCheck2Extend;
    @BindView(R.id.cb_option1)
    CheckBox cbOption1;
    @BindView(R.id.cb_option2)
    CheckBox cbOption2;
    @BindView(R.id.btn_submit)
    Button btnSubmit;
    @BindView(R.id.ll_option1)
    LinearLayout llOption1;
    @BindView(R.id.ll_option2)
    LinearLayout llOption2;

    /**
     * Created in onCreate and used by onAddPhotoClick to ask for the camera permission.
     */
    private RxPermissions rxPermissions;

    /**
     * Reassigned on every addImageView call to the newest tile's image.
     */
    private ImageView selectedImage;
    private IconFontView ifDelete;
    /**
     * Holds at most one image, because addImageView clears it before adding. Its size is what lets
     * choice one enable the submit button.
     */
    private List<ImageView> views = new ArrayList<>();
    /**
     * Rebuilt on each upload, keyed by list index as a string ("0", "1", ...), and those keys come
     * back in the upload result map.
     */
    private Map<String, File> files = new HashMap<>();

    /**
     * Exactly one of these is true once onCreate has simulated the first click.
     */
    private boolean isCheck1, isCheck2;
    /**
     * Mirrors the two checkboxes through the OnCheckedChanged handlers.
     */
    private boolean isOption1, isOption2;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tax_supplement);
        ButterKnife.bind(this);
        rxPermissions = new RxPermissions(this);
        // The button starts disabled. The simulated click below keeps it disabled because no image
        // is picked yet.
        btnSubmit.setEnabled(false);
        btnSubmit.setText(R.string.btn_submit);
        // Runs onCheck as if the user tapped choice one, making it the default and setting the
        // matching indicator and visible sections.
        llCheck1.performClick();
    }

    /**
     * Switching choices does not reset the other choice's data. Ticked options and a picked image
     * survive a switch and count again when the user switches back.
     */
    @OnClick({R.id.ll_check1, R.id.ll_check2, R.id.tv_template, R.id.ll_option1, R.id.ll_option2})
    public void onCheck(View view) {
        switch (view.getId()) {
            case R.id.ll_check1:
                isCheck1 = true;
                isCheck2 = false;
                imgCheck1.setImageResource(R.drawable.ic_oval_checked);
                imgCheck2.setImageResource(R.drawable.ic_oval_unchecked);
                llCheck1Extend.setVisibility(View.VISIBLE);
                llCheck2Extend.setVisibility(View.GONE);
                tvSpecialNote.setVisibility(View.GONE);
                break;
            case R.id.ll_check2:
                isCheck1 = false;
                isCheck2 = true;
                imgCheck1.setImageResource(R.drawable.ic_oval_unchecked);
                imgCheck2.setImageResource(R.drawable.ic_oval_checked);
                llCheck1Extend.setVisibility(View.GONE);
                llCheck2Extend.setVisibility(View.VISIBLE);
                tvSpecialNote.setVisibility(View.VISIBLE);
                break;
            case R.id.ll_option1:
                // Toggling the box also fires OnOption1Changed, which updates isOption1 before the
                // refresh below runs.
                cbOption1.setChecked(!cbOption1.isChecked());
                break;
            case R.id.ll_option2:
                cbOption2.setChecked(!cbOption2.isChecked());
                break;
            case R.id.tv_template:
                startActivity(new Intent(this, ChinaTaxTemplateActivity.class));
                break;
        }
        // Runs after every branch, including the template link, which leaves the state unchanged.
        refreshSubmitButton();
    }

    @OnCheckedChanged(R.id.cb_option1)
    public void OnOption1Changed() {
        isOption1 = cbOption1.isChecked();
        refreshSubmitButton();
    }

    @OnCheckedChanged(R.id.cb_option2)
    public void OnOption2Changed() {
        isOption2 = cbOption2.isChecked();
        refreshSubmitButton();
    }

    /**
     * Choice one needs at least one image and choice two needs at least one option. For example,
     * with choice two and option one ticked the button is enabled. Switching to choice one with no
     * image disables it, even though isOption1 stays true.
     */
    private void refreshSubmitButton() {
        if (isCheck1 && views.size() > 0) {
            btnSubmit.setEnabled(true);
        } else if (isCheck2 && (isOption1 || isOption2)) {
            btnSubmit.setEnabled(true);
        } else {
            btnSubmit.setEnabled(false);
        }
    }

    @OnClick(R.id.btn_submit)
    public void onSubmit() {
        // Rapid repeated taps are ignored so a single submit is not sent twice.
        if (!CheckDoubleClick.isFastDoubleClick()) {
            if (isCheck1) {
                upload();
            } else if (isCheck2) {
                submit(null);
            }
        }

    }

    /**
     * Converts each picked bitmap into a file keyed by its index and uploads them together. On
     * success the result map is handed to submit.
     */
    private void upload() {
        try {
            files.clear();
            for (int i = 0; i < views.size(); i++) {//如果后面的ImageView是线上的图像是不再上传，所以判断tag是否为空
                if (views.get(i).getTag() != null) {
                    // The loop stops at the first tagged view, so no view after it is uploaded
                    // either.
                    break;
                }
                String key = String.valueOf(i);
                // The cast relies on the drawable having been set with setImageBitmap in
                // addImageView.
                Bitmap bitmap = ((BitmapDrawable) views.get(i).getDrawable()).getBitmap();
                File file = UploadHelper.getFileFromBitmap(this, bitmap);
                files.put(key, file);
            }
            // With no files collected, nothing is uploaded or submitted.
            if (files.size() > 0) {
                UploadHelper.uploadMultiImages(this, lifecycleSubject, files, (new UploadHelper.OnMultiFinishListener() {
                    @Override
                    public void onSuccess(Map<String, UploadEntity> uploadEntityMap, final Map<String, String> stringMap) {//key代表同上传时一样。为了区分哪个成功哪个失败了
                        submit(uploadEntityMap);
                    }

                    @Override
                    public void onFailed(ErrorType errorType, String message) {
                        Logger.e("message = " + message);
                        showErrorView(getApplicationContext(), errorType, message, false, null);

                    }
                }));
            }
        } catch (Exception ex) {
            // Any exception during conversion or upload setup is only printed, and no submit
            // follows.
            ex.printStackTrace();
        }
    }

    /**
     * Builds the request body for the selected choice and posts it. Choice one sends the uploaded
     * file with both flags false, and choice two sends no file with the two option flags.
     */
    private void submit(Map<String, UploadEntity> uploadEntityMap) {
        ResidentOtherMaterial residentOtherMaterial = null;
        if (isCheck1 && uploadEntityMap != null) {
            try {
                // Only entry "0" is read, which matches the single image stored at index 0.
                UploadEntity uploadEntity = uploadEntityMap.get("0");
                UploadFile uploadFile = uploadEntity.getUploadFile();
                uploadFile.setCategoryName(CATEGORY_NAME_TAX_CHINA);
                residentOtherMaterial = new ResidentOtherMaterial(uploadFile, false, false);
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
        } else if (isCheck2) {
            residentOtherMaterial = new ResidentOtherMaterial(null, isOption1, isOption2);
        }
        // Null means nothing is posted, for example choice one reached with a null map.
        if (residentOtherMaterial != null) {
            Observable<HttpResult<String>> ob = Api.getDefault().residentOtherMaterial(residentOtherMaterial);
            HttpUtil.getInstance().toSubscribe(ob, new ProgressSubscriber<String>(this) {
                @Override
                protected void _onNext(String s) {
                    Logger.d("residentOtherMaterial successful!!");
                    // The screen closes only after the init data has been reloaded, not directly
                    // on the submit response.
                    getInitData();
                }

                @Override
                protected void _onError(ErrorType errorType, String resultCode, String errorMessage) {
                    Logger.d("residentOtherMaterial errorMessage = " + errorMessage);
                    showErrorView(TaxSupplementActivity.this, errorType, errorMessage, false, null);
                }
            }, true, CacheKey.DEFAULT, ActivityLifeCycleEvent.DESTROY, lifecycleSubject, false, true, ResponseType.TRANDITIONAL);
        }
    }

    //获取init数据
    private void getInitData() {
        // On success it toasts and closes. On failure it shows the error and stays open so the
        // user can submit again.
        InitHelper.getInitInfo(this, false, lifecycleSubject, new InitHelper.OnFinishListener() {
            @Override
            public void onSuccess(Init init) {
                Toast.makeText(TaxSupplementActivity.this, getString(R.string.submit_successful), Toast.LENGTH_SHORT).show();
                finish();
            }

            @Override
            public void onFailed(ErrorType errorType, String message) {
                showErrorView(TaxSupplementActivity.this, errorType, message, false, null);
            }
        });
    }

    @OnClick(R.id.fl_add)
    public void onAddPhotoClick() {
        // requestEach emits one Permission result per requested permission, here just the camera.
        rxPermissions.requestEach(Manifest.permission.CAMERA)
                .subscribe(
                        new Action1<Permission>() {
                            @Override
                            public void call(Permission permission) {
                                // Granted opens a picker that includes the camera. A permanent
                                // denial, where no rationale is to be shown, first shows an
                                // explanation dialog and then a gallery-only picker. A plain
                                // denial goes straight to the gallery-only picker. Every path uses
                                // request code 1.
                                if (permission.granted) {
                                    Intent chooseImageIntent = ImagePicker.
                                            getPickImageIntent(TaxSupplementActivity.this, getString(R.string.pick_image));
                                    startActivityForResult(chooseImageIntent, 1);
                                } else if (!permission.shouldShowRequestPermissionRationale) {
                                    AlertDialogUtils.showConfirmDialog(TaxSupplementActivity.this, false,
                                            getString(R.string.toast_permission_camera_deny_title), getString(R.string.toast_permission_camera_deny_content), getString(R.string.understand), new AlertDialogUtils.ImplAlertDialog() {
                                                @Override
                                                public void onConfirm(Object object) {
                                                    Intent chooseImageIntent = ImagePicker.
                                                            getPickImageIntentWithoutCamera(TaxSupplementActivity.this, getString(R.string.pick_image));
                                                    startActivityForResult(chooseImageIntent, 1);
                                                }
                                            });
                                } else {
                                    Intent chooseImageIntent = ImagePicker.
                                            getPickImageIntentWithoutCamera(TaxSupplementActivity.this, getString(R.string.pick_image));
                                    startActivityForResult(chooseImageIntent, 1);
                                }
                            }
                        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only an OK result with request code 1 adds an image, while super still receives every
        // result.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1:
                    Bitmap bitmap = ImagePicker.getImageFromResult(this, resultCode, data);
                    addImageView(bitmap);
                    // After the first image the add button is hidden. Tapping the image itself
                    // reopens the picker to replace it.
                    flAdd.setVisibility(View.GONE);
                    refreshSubmitButton();
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void addImageView(Bitmap bitmap) {
        LayoutInflater mInflater = LayoutInflater.from(this);
        // Inflated with no parent, so size and margins can only be set after addView gives it
        // layout params.
        View view = mInflater.inflate(R.layout.add_image_large, null);
        selectedImage = (ImageView) view.findViewById(R.id.iv_image);
        selectedImage.setImageBitmap(bitmap);
        ifDelete = (IconFontView) view.findViewById(R.id.if_delete);
        ifDelete.setVisibility(View.GONE);
        // Clearing the layout here and the views list below keeps a single image, so a new pick
        // replaces the old one.
        llPhoto.removeAllViews();
        llPhoto.addView(view);
        view.getLayoutParams().width = (int) ConvertUtils.convertDpToPixel(90f, this);
        view.getLayoutParams().height = (int) ConvertUtils.convertDpToPixel(90f, this);
        ViewGroup.MarginLayoutParams marginParams = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        // The tile is 90dp square with an 8dp right margin and a 10dp bottom margin.
        marginParams.setMargins(0, 0, (int) ConvertUtils.convertDpToPixel(8, this), (int) ConvertUtils.convertDpToPixel(10, this));


        selectedImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onAddPhotoClick();
            }
        });
        views.clear();
        views.add(selectedImage);
    }


    @Override
    protected void showErrorOnTop(String errorMessage) {

    }

    @Override
    protected void setToolbar() {
        setToolbarTitle(R.string.template_china_tax_identification);
    }
}
