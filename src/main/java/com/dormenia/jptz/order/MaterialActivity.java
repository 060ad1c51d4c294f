/*
 * Screen for uploading the material photos an order requires, or in read-only mode just viewing
 * them. It loads the required categories and the already uploaded files through MaterialHelper,
 * which builds the photo rows into llContainer and records the shown ImageViews in views. Picked
 * images come back through onActivityResult. On submit, newly added bitmaps are written to files
 * and uploaded, and their upload records are merged with the still-shown earlier files into one
 * Material request. The submit button stays disabled while setBtnState finds a category row whose
 * photo layout holds only one child.
 */
package com.dormenia.jptz.order;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.dormenia.jptz.BaseActivity;
import com.dormenia.jptz.R;
import com.dormenia.jptz.base.ActivityLifeCycleEvent;
import com.dormenia.jptz.bean.HttpResult;
import com.dormenia.jptz.bean.order.Material;
import com.dormenia.jptz.bean.order.OrderMaterial;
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
import com.dormenia.jptz.utils.CheckDoubleClick;
import com.dormenia.jptz.utils.ImagePicker;
import com.dormenia.jptz.widget.FlowLayout;
import com.dormenia.jptz.widget.iconfont.IconFontView;
import com.orhanobut.logger.Logger;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;

public class MaterialActivity extends BaseActivity {
    @BindView(R.id.ll_container)
    LinearLayout llContainer;
    @BindView(R.id.btn_submit)
    Button btnSubmit;

    private FlowLayout selectedPhotoContainer;
    private ImageView selectedImage;
    /**
     * Every ImageView currently shown; upload collects only the leading run of views that carry no
     * tag_path.
     */
    private List<ImageView> views = new ArrayList<>();
    /**
     * Keyed by the string index "0", "1", … of a view within that leading run; categoryNames uses
     * the same keys so that sendMaterial can pair each upload result with its category.
     */
    private Map<String, File> newImgFiles = new HashMap<>();
    private Map<String, String> categoryNames = new HashMap<>();
    private long mOrderId;
    private long mProjectId;
    private int mOrderVersion;
    private IconFontView ifDelete;
    private boolean mIsOnlyCheck;
    /**
     * Number of categories from the last load; setBtnState checks this many leading rows of
     * llContainer.
     */
    private int setCount;
    /**
     * Earlier uploaded files flattened across categories; stays null when the server returned no
     * material.
     */
    private List<UploadFile> previousUploadFiles;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Read before super.onCreate so the flag already holds its value if the base class's setup
        // calls setToolbar, which picks the title from it.
        mIsOnlyCheck = getIntent().getBooleanExtra("isOnlyCheck", false);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_material);
        ButterKnife.bind(this);

        // Missing extras default to 0.
        mOrderId = getIntent().getLongExtra("orderId", 0L);
        mProjectId = getIntent().getLongExtra("projectId", 0L);
        Logger.d("orderId = " + mOrderId);
        Logger.d("projectId = " + mProjectId);

        btnSubmit.setText(R.string.btn_submit);
        // Stays disabled until setBtnState runs after the material has loaded.
        btnSubmit.setEnabled(false);
        getMaterial();

        if (mIsOnlyCheck) {
            showCheckView();
        }
    }

    /**
     * 仅查看资料
     */
    private void showCheckView() {
        btnSubmit.setVisibility(View.GONE);
    }

    private void getMaterial() {
        MaterialHelper.getMaterial(this, lifecycleSubject, mOrderId, mProjectId,
                new MaterialHelper.OnFinishListener() {
                    @Override
                    public void onSuccess(OrderMaterial materialInfo) {
                        // A null material list counts as zero categories, which gives setBtnState
                        // nothing to check, so the button then becomes enabled.
                        setCount = materialInfo.getMaterial() == null ? 0 : materialInfo.getMaterial().size();
                        mOrderVersion = materialInfo.getOrderVersion();
                        if (materialInfo.getMaterial() != null && materialInfo.getMaterial().size() > 0) {
                            previousUploadFiles = new ArrayList<>();
                            // Flattens each category's upload files into one list; sendMaterial
                            // later matches the shown views against these by path to resend the
                            // ones that are kept.
                            for (int i = 0; i < materialInfo.getMaterial().size(); i++) {
                                for (int j = 0; j < materialInfo.getMaterial().get(i).getUploadFiles().size(); j++) {
                                    previousUploadFiles.add(materialInfo.getMaterial().get(i).getUploadFiles().get(j));
                                }
                            }
                        }
                        MaterialHelper.fillMultiImages(materialInfo.getMaterial(), MaterialActivity.this,
                                mIsOnlyCheck, llContainer, views, new MaterialHelper.OnPhotoListener() {

                                    @Override
                                    public void onAddClick(FlowLayout flPhoto) {
                                        selectedPhotoContainer = flPhoto;
                                        // Request code 1 is what onActivityResult matches to add
                                        // the picked image into selectedPhotoContainer.
                                        ImagePicker.pickImage(MaterialActivity.this, 1);
                                    }

                                    @Override
                                    public void onDeleteClick(View ivDelete, FlowLayout flPhoto) {
                                        flPhoto.removeView((View) ivDelete.getParent());
                                        ImageView imageView = (ImageView) ivDelete.getRootView().findViewById(R.id.iv_image);
                                        // Removing the view from views keeps the deleted photo out
                                        // of both the new-upload list and the resend list.
                                        views.remove(imageView);
                                        setBtnState();
                                    }

                                });
                        setBtnState();
                    }

                    @Override
                    public void onFailed(ErrorType errorType, String message) {
                        showErrorView(getApplicationContext(), errorType, message, false, null);
                    }
                });
    }

    private void upload() {
        // Any exception in this method, such as a drawable that is not a BitmapDrawable, is only
        // printed, so nothing is sent.
        try {
            newImgFiles.clear();
            // 收集新添加的图片，遇到已上传过的图片即停止
            for (int i = 0; i < views.size() && views.get(i).getTag(R.id.tag_path) == null; i++) {
                String key = String.valueOf(i);
                Bitmap bitmap = ((BitmapDrawable) views.get(i).getDrawable()).getBitmap();
                File file = UploadHelper.getFileFromBitmap(this, bitmap);
                newImgFiles.put(key, file);
                // Each new image's category comes from the tag on its view and is stored under the
                // same key as its file.
                categoryNames.put(key, (String) views.get(i).getTag(R.id.tag_category_name));
            }
            if (newImgFiles.size() > 0) {
                UploadHelper.uploadMultiImages(this, lifecycleSubject, newImgFiles, new UploadHelper.OnMultiFinishListener() {
                    @Override
                    public void onSuccess(Map<String, UploadEntity> results, Map<String, String> ids) {
                        sendMaterial(results);
                    }

                    @Override
                    public void onFailed(ErrorType errorType, String message) {
                        Logger.e("message = " + message);
                        showErrorView(getApplicationContext(), errorType, message, false, null);
                    }
                });
            } else {
                // With no new images, only the earlier files that are still shown are resent.
                sendMaterial(null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void sendMaterial(Map<String, UploadEntity> uploadEntityMap) {
        List<UploadFile> fileUploads = new ArrayList<>();
        //这个遍历是为了第二次上传资料时，以前上传的图片不能丢失
        for (int i = 0; i < views.size(); i++) {
            for (int j = 0; j < previousUploadFiles.size(); j++) {
                Logger.d("fileUploads, views.get(" + i + ").getTag(R.id.tag_file_path) = " + views.get(i).getTag(R.id.tag_path));
                Logger.d("fileUploads, previousUploadFiles.get(" + j + ").getFilePath() = " + previousUploadFiles.get(j).getPath());
                if (views.get(i).getTag(R.id.tag_path) != null &&
                        views.get(i).getTag(R.id.tag_path).equals(previousUploadFiles.get(j).getPath())) {
                    fileUploads.add(previousUploadFiles.get(j));
                }
            }
        }
        Logger.d("fileUploads previous size = " + fileUploads.size());
        // Walks keys 0 to size-1, matching the contiguous keys written by upload; for example,
        // three new images give keys 0, 1 and 2, and each result gets the category name stored
        // under the same key.
        for (int i = 0; uploadEntityMap != null && i < uploadEntityMap.size(); i++) {
            String key = String.valueOf(i);
            UploadFile uploadFile = uploadEntityMap.get(key).getUploadFile();
            uploadFile.setCategoryName(categoryNames.get(key));
            fileUploads.add(uploadFile);
        }
        Logger.d("fileUploads total size = " + fileUploads.size());
        // Sends the order version read at load time together with the kept and the new files.
        Material material = new Material(mOrderId, mOrderVersion, fileUploads);
        Observable<HttpResult<String>> ob = Api.getDefault().sendMaterial(material);
        HttpUtil.getInstance().toSubscribe(ob, new ProgressSubscriber<String>(this) {
            @Override
            protected void _onNext(String message) {
                Logger.d("message = " + message);
                Toast toast = Toast.makeText(MaterialActivity.this, getString(R.string.submit_successful), Toast.LENGTH_SHORT);
                toast.show();
                VdsAgent.showToast(toast);
                // The screen closes only after the server accepts the material.
                finish();
            }

            @Override
            protected void _onError(ErrorType errorType, String errorCode, String message) {
                Logger.e(message);
                showErrorView(getApplicationContext(), errorType, message, false, null);
            }
        }, true, CacheKey.DEFAULT, ActivityLifeCycleEvent.DESTROY, lifecycleSubject, false, true,
                ResponseType.TRANDITIONAL);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Bitmap bitmap;
        // A cancelled or failed pick changes nothing.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case 1:
                bitmap = ImagePicker.getImageFromResult(this, resultCode, data);
                addImageView(bitmap);
                break;
            default:
                super.onActivityResult(requestCode, resultCode, data);
                break;
        }
    }

    private void addImageView(Bitmap bitmap) {
        MaterialHelper.addImageView(this, selectedPhotoContainer, views, bitmap,
                new MaterialHelper.OnPhotoListener() {
                    @Override
                    public void onAddClick(FlowLayout flowLayout) {

                    }

                    @Override
                    public void onDeleteClick(View ivDelete, FlowLayout flowLayout) {
                        // The container is taken from the delete icon's grandparent rather than
                        // the flowLayout argument, and the icon's parent, the photo item, is then
                        // removed from it.
                        selectedPhotoContainer = (FlowLayout) ivDelete.getParent().getParent();
                        selectedPhotoContainer.removeView((View) ivDelete.getParent());
                        views.remove(((View) ivDelete.getParent()).findViewById(R.id.iv_image));
                        setBtnState();
                    }

                });
        setBtnState();
    }

    @OnClick(R.id.btn_submit)
    public void onSubmit() {
        if (!CheckDoubleClick.isFastDoubleClick()) {
            upload();
        }
    }

    /**
     * Treats the first setCount children of llContainer as the category rows. A row whose
     * fl_selected_photos holds exactly one child disables submit; for example, with two rows
     * holding one and three children, the first row disables the button.
     */
    private void setBtnState() {
        boolean enabled = true;
        for (int i = 0; i < setCount; i++) {
            LinearLayout llc = (LinearLayout) llContainer.getChildAt(i);
            FlowLayout flPhoto = ButterKnife.findById(llc, R.id.fl_selected_photos);
            if (flPhoto.getChildCount() == 1) {
                enabled = false;
                break;
            }
        }
        btnSubmit.setEnabled(enabled);
    }

    @Override
    protected void setToolbar() {
        setToolbarTitle(mIsOnlyCheck ? R.string.material_check : R.string.upload_material);
    }

    @Override
    protected void showErrorOnTop(String errorMsg) {

    }
}
