/*
 * Lets the user pick up to five proof photos, shows them as thumbnails in a horizontal strip, and
 * on submit uploads them and then files an investor application. A tap on the add button asks for
 * camera permission through RxPermissions. The answer decides whether the picker offers the
 * camera; the picked image comes back through onActivityResult with request code 1 and is handed
 * to addImageView. The list views holds each thumbnail ImageView in the order added. uploadImages
 * turns each bitmap into a file keyed by its position, and submit tags each returned UploadFile
 * with the proof category before calling investorApply. On success the stored "investorExperience"
 * value is removed and goBack opens a screen chosen by the stored "investorFrom" value.
 */
package com.dormenia.jptz.investors;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.jakewharton.rxbinding.view.RxView;
import com.dormenia.jptz.BaseActivity;
import com.dormenia.jptz.R;
import com.dormenia.jptz.auth.AuthenticationCenterActivity;
import com.dormenia.jptz.base.ActivityLifeCycleEvent;
import com.dormenia.jptz.bean.HttpResult;
import com.dormenia.jptz.bean.investor.InvestorApplyInfo;
import com.dormenia.jptz.bean.upload.UploadEntity;
import com.dormenia.jptz.bean.upload.UploadFile;
import com.dormenia.jptz.common.enums.CacheKey;
import com.dormenia.jptz.common.enums.ErrorType;
import com.dormenia.jptz.common.enums.ResponseType;
import com.dormenia.jptz.helper.UploadHelper;
import com.dormenia.jptz.helper.UserHelper;
import com.dormenia.jptz.http.Api;
import com.dormenia.jptz.http.HttpUtil;
import com.dormenia.jptz.http.ProgressSubscriber;
import com.dormenia.jptz.mine.ProfileActivity;
import com.dormenia.jptz.utils.AlertDialogUtils;
import com.dormenia.jptz.utils.ConvertUtils;
import com.dormenia.jptz.utils.DialUtils;
import com.dormenia.jptz.utils.DisplayUtils;
import com.dormenia.jptz.utils.ImagePicker;
import com.orhanobut.hawk.Hawk;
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

public class InvestorSubmitActivity extends BaseActivity {

    /**
     * Thumbnail cap. Because the add button also sits in llPhoto, the strip is full at
     * MAX_PHOTO_COUNT + 1 children.
     */
    private static final int MAX_PHOTO_COUNT = 5;
    /**
     * Category name stamped onto every uploaded file in submit.
     */
    private static final String CATEGORY_INVESTOR = "investor_proof_file";
    @BindView(R.id.scrollView)
    HorizontalScrollView scrollView;
    @BindView(R.id.fl_add)
    FrameLayout flAdd;
    @BindView(R.id.submit_btn)
    Button submitBtn;
    @BindView(R.id.ll_photo)
    LinearLayout llPhoto;
    @BindView(R.id.iv_add)
    ImageView ivAdd;

    /**
     * Both fields point at the views of the most recently inflated thumbnail and are overwritten
     * on each addImageView call; the click listeners work from their own view arguments instead.
     */
    private ImageView selectedImage;
    private ImageView ifDelete;
    private RxPermissions rxPermissions;

    /**
     * Thumbnails in the order they were added. uploadImages uses each position as a map key, and
     * the delete handler removes entries so the list matches what is on screen.
     */
    private List<ImageView> views = new ArrayList<>();
    /**
     * Rebuilt from views on every submit, with keys "0", "1", ... following positions in views.
     */
    private Map<String, File> imageFiles = new HashMap<>();

    /**
     * Left empty; the upload and submit failure paths report through toasts instead.
     */
    @Override
    protected void showErrorOnTop(String errorMsg) {

    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_investor_submit);
        ButterKnife.bind(this);
        rxPermissions = new RxPermissions(this);
        // ensureEach emits one Permission per requested permission on every click. Only CAMERA is
        // requested, so call runs once per tap and asks the system each time.
        RxView.clicks(ivAdd)
                .compose(rxPermissions.ensureEach(Manifest.permission.CAMERA))
                .subscribe(new Action1<Permission>() {
                    @Override
                    public void call(Permission permission) {
                        if (permission.granted) {
                            Intent chooseImageIntent = ImagePicker.getPickImageIntent(InvestorSubmitActivity.this, getString(R.string.pick_image));
                            startActivityForResult(chooseImageIntent, 1);

                        } else if (permission.shouldShowRequestPermissionRationale == false) {
                            AlertDialogUtils.showConfirmDialog(InvestorSubmitActivity.this, false,
                                    getString(R.string.toast_permission_camera_deny_title),
                                    getString(R.string.toast_permission_camera_deny_content),
                                    getString(R.string.understand),
                                    new AlertDialogUtils.ImplAlertDialog() {
                                        @Override
                                        public void onConfirm(Object object) {
                                            Intent chooseImageIntent = ImagePicker.getPickImageIntentWithoutCamera(InvestorSubmitActivity.this, getString(R.string.pick_image));
                                            startActivityForResult(chooseImageIntent, 1);
                                        }
                                    });
                        } else {
                            // An ordinary denial goes straight to the gallery-only picker, with no
                            // dialog.
                            Intent chooseImageIntent = ImagePicker.getPickImageIntentWithoutCamera(InvestorSubmitActivity.this, getString(R.string.pick_image));
                            startActivityForResult(chooseImageIntent, 1);
                        }
                    }
                });
        // Submit starts disabled. onActivityResult enables it once a photo arrives, and the delete
        // handler disables it again when views empties.
        setupBtnSubmit();
    }

    private void setupBtnSubmit() {
        submitBtn.setEnabled(false);
    }

    @Override
    protected void setToolbar() {
        setToolbarTitle(getString(R.string.investor_submit_toolbar_title));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result other than RESULT_OK is dropped, for every request code, so super only ever
        // sees successful results.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 1:
                    // llPhoto also holds the add button, so it has one child more than there are photos
                    if (llPhoto.getChildCount() <= MAX_PHOTO_COUNT) {
                        addImageView(ImagePicker.getImageFromResult(this, resultCode, data));
                    }
                    // Enabled even when the cap skipped the add, since five photos are already
                    // present in that case.
                    submitBtn.setEnabled(true);
                    // Example: after the fifth photo the strip has 6 children, so the add frame
                    // hides; with four photos (5 children) it stays visible.
                    flAdd.setVisibility(llPhoto.getChildCount() == MAX_PHOTO_COUNT + 1 ? View.GONE : View.VISIBLE);
                    break;
                default:
                    super.onActivityResult(requestCode, resultCode, data);
                    break;
            }
        }
    }

    @OnClick({R.id.tv_template, R.id.contact, R.id.submit_btn})
    @Instrumented
    public void onClick(View view) {
        // Reports the tap to GrowingIO before it is routed.
        VdsAgent.onClick(this, view);
        switch (view.getId()) {
            case R.id.submit_btn:
                uploadImages();
                break;
            case R.id.contact:
                // Dials the planner phone number held on the current user.
                DialUtils.dial(this, UserHelper.getUser().getPlannerPhone());
                break;
            case R.id.tv_template:
                startActivity(new Intent(this, TemplateActivity.class));
                break;

        }
    }

    /**
     * For views [a, b, c] the map becomes {"0": fileA, "1": fileB, "2": fileC}. The BitmapDrawable
     * cast holds because addImageView fills each thumbnail with setImageBitmap.
     */
    private void uploadImages() {
        // Cleared first so higher keys from an earlier attempt do not survive. Example: with three
        // photos, one deleted, and a retry, key "2" would otherwise still point at the removed
        // photo.
        imageFiles.clear();
        int temp;
        for (temp = 0; temp < views.size(); temp++) {
            String index = String.valueOf(temp);
            BitmapDrawable bmpDrawable = (BitmapDrawable) views.get(temp).getDrawable();
            Bitmap bitmap = bmpDrawable.getBitmap();
            File file = UploadHelper.getFileFromBitmap(InvestorSubmitActivity.this, bitmap);
            imageFiles.put(index, file);
        }
        UploadHelper.uploadMultiImages(InvestorSubmitActivity.this, lifecycleSubject, imageFiles, new UploadHelper.OnMultiFinishListener() {
            @Override
            public void onSuccess(Map<String, UploadEntity> uploadEntities, Map<String, String> imgIds) {
                submit(uploadEntities);
            }

            @Override
            public void onFailed(ErrorType errorType, String message) {
                // On failure the thumbnails are kept, so the user can tap submit again to repeat
                // the whole upload.
                Logger.e("message = " + message);
                Toast toast = Toast.makeText(InvestorSubmitActivity.this, getString(R.string.submit_failure), Toast.LENGTH_SHORT);
                toast.show();
                VdsAgent.showToast(toast);
            }


        });
    }

    /**
     * Each UploadEntity's UploadFile is changed in place to carry the proof category, then
     * collected into the request list.
     */
    private void submit(Map<String, UploadEntity> uploadEntities) {
        List<UploadFile> fileUploads = new ArrayList<>();
        for (Map.Entry<String, UploadEntity> entry : uploadEntities.entrySet()) {
            UploadFile uploadFile = entry.getValue().getUploadFile();
            uploadFile.setCategoryName(CATEGORY_INVESTOR);
            fileUploads.add(uploadFile);
        }
        // Customer id comes from the current user, 20 and "INVESTOR_APPLY" are fixed, and the
        // experience letter is the one OrdinaryToProfessionalActivity stored, defaulting to an
        // empty string when unset.
        InvestorApplyInfo investorApplyInfo = new InvestorApplyInfo(fileUploads, UserHelper.getUser().getCustomerId(),
                20, "INVESTOR_APPLY", Hawk.get("investorExperience", ""));
        Observable<HttpResult<Object>> ob = Api.getDefault().investorApply(investorApplyInfo);
        ProgressSubscriber progressSubscriber = new ProgressSubscriber(this) {
            @Override
            protected void _onNext(Object message) {
                Logger.d("message = " + message);
                Toast toast = Toast.makeText(InvestorSubmitActivity.this, getString(R.string.submit_successful), Toast.LENGTH_SHORT);
                toast.show();
                VdsAgent.showToast(toast);
                // Removed only on success, so a failed attempt keeps the chosen experience for a
                // retry.
                Hawk.delete("investorExperience");
                goBack();
            }

            @Override
            protected void _onError(ErrorType errorType, String resultCode, String message) {
                Toast toast = Toast.makeText(InvestorSubmitActivity.this, getString(R.string.submit_failure), Toast.LENGTH_SHORT);
                toast.show();
                VdsAgent.showToast(toast);
            }
        };
        // DESTROY together with lifecycleSubject ties the request to this activity's lifecycle.
        // This screen passes ResponseType.TRANDITIONAL, while InvestorTransformSignActivity passes
        // HAL.
        HttpUtil.getInstance().toSubscribe(ob, progressSubscriber, false, CacheKey.DEFAULT, ActivityLifeCycleEvent.DESTROY, lifecycleSubject, false, false, ResponseType.TRANDITIONAL);
    }

    private void goBack() {
        // The default of 1 sends an unset value to ProfileActivity; only 0 opens
        // AuthenticationCenterActivity.
        int from = Hawk.get("investorFrom", 1);
        if (from == 0) {
            startActivity(new Intent(this, AuthenticationCenterActivity.class));
        } else {
            startActivity(new Intent(this, ProfileActivity.class));
        }
    }

    private void addImageView(Bitmap bitmap) {
        // Inflated without a parent, so addView assigns default LinearLayout params. That is what
        // makes the size edits and the MarginLayoutParams cast below work.
        View view = LayoutInflater.from(this).inflate(R.layout.add_investor_image, null);
        selectedImage = (ImageView) view.findViewById(R.id.iv_image);
        selectedImage.setImageBitmap(bitmap);
        ifDelete = (ImageView) view.findViewById(R.id.if_delete);
        // Inserting at childCount - 1 keeps the add button as the last child.
        llPhoto.addView(view, llPhoto.getChildCount() - 1);
        // Each thumbnail is an 88dp square with a 15dp right margin separating it from the next.
        view.getLayoutParams().width = (int) ConvertUtils.convertDpToPixel(88, this);
        view.getLayoutParams().height = (int) ConvertUtils.convertDpToPixel(88, this);
        LinearLayout.MarginLayoutParams marginParams = (LinearLayout.MarginLayoutParams) view.getLayoutParams();
        marginParams.setMargins(0, 0, (int) ConvertUtils.convertDpToPixel(15, this), 0);
        ifDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                // The clicked view is the delete icon, and its parent is the thumbnail being
                // removed.
                llPhoto.removeView((View) view.getParent());
                // Any removal frees a slot, so the add frame always reappears.
                flAdd.setVisibility(View.VISIBLE);
                // This runs after removeView, so the thumbnail is detached and getRootView stops
                // at it, finding this thumbnail's own image. Run before the removal, the search
                // would cover the whole window and could match another thumbnail.
                ImageView iv = (ImageView) view.getRootView().findViewById(R.id.iv_image);
                views.remove(iv);
                // Submit is disabled again once the last photo is gone.
                if (views.size() == 0) {
                    submitBtn.setEnabled(false);
                }
            }
        });
        selectedImage.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Opens an enlarged view of the tapped thumbnail.
                DisplayUtils.popupBigImage(InvestorSubmitActivity.this, (ImageView) v);
            }
        });
        views.add(selectedImage);
        // The 200 ms delay gives the strip time to lay out the new child before scrolling to its
        // right end, so the newest photo comes into view.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                scrollView.fullScroll(View.FOCUS_RIGHT);
            }
        }, 200L);

    }
}
