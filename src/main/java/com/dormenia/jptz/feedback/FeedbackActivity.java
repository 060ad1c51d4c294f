/*
 * Collects a feedback or complaint text plus up to five photos and posts it as a comment. Tapping
 * the add icon checks camera permission and starts a picker with request code 1. onActivityResult
 * adds each returned bitmap as a thumbnail in llPhoto and records its ImageView in views. The
 * submit button is enabled only for non-blank text. With photos it uploads their bitmaps first and
 * passes the returned ids to sendComment; without photos it calls sendComment directly.
 * sendComment picks the type from the toolbar title and adds planner details for complaints; on
 * success it shows a toast and closes the screen.
 */
package com.dormenia.jptz.feedback;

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
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnTextChanged;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.jakewharton.rxbinding.view.RxView;
import com.dormenia.jptz.BaseActivity;
import com.dormenia.jptz.R;
import com.dormenia.jptz.base.ActivityLifeCycleEvent;
import com.dormenia.jptz.bean.comment.Comment;
import com.dormenia.jptz.bean.upload.UploadEntity;
import com.dormenia.jptz.bean.user.User;
import com.dormenia.jptz.common.enums.CacheKey;
import com.dormenia.jptz.common.enums.ErrorType;
import com.dormenia.jptz.common.enums.ResponseType;
import com.dormenia.jptz.helper.UploadHelper;
import com.dormenia.jptz.http.Api;
import com.dormenia.jptz.http.HttpUtil;
import com.dormenia.jptz.http.ProgressSubscriber;
import com.dormenia.jptz.utils.AlertDialogUtils;
import com.dormenia.jptz.utils.ConvertUtils;
import com.dormenia.jptz.utils.DisplayUtils;
import com.dormenia.jptz.utils.ImagePicker;
import com.dormenia.jptz.widget.iconfont.IconFontView;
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
 * 意见反馈
 */

public class FeedbackActivity extends BaseActivity {
    //建议和举报
    private static final int TYPE_SUGGEST = 1;
    /**
     * Type sent for any title other than the feedback string; complaints also carry planner
     * details.
     */
    private static final int TYPE_COMPLAINT = 2;

    /**
     * Created in onCreate and used to check the camera permission on each tap of the add icon.
     */
    private RxPermissions rxPermissions;
    // 最多5张图
    private static final int MAX_PHOTO_COUNT = 5;

    @BindView(R.id.scroll_view)
    HorizontalScrollView scrollView;

    @BindView(R.id.ll_photo)
    LinearLayout llPhoto;

    @BindView(R.id.iv_add)
    ImageView ivAdd;

    @BindView(R.id.fl_add)
    FrameLayout flAdd;

    @BindView(R.id.btn_submit)
    Button btnSubmit;

    @BindView(R.id.et_feedback)
    EditText etFeedback;

    @BindView(R.id.ll_container)
    LinearLayout llContainer;

    /**
     * Both fields point at the views of the most recently added thumbnail; the delete and preview
     * listeners act on their own view argument instead.
     */
    private ImageView selectedImage;
    private IconFontView ifDelete;
    private int tagIndex = 0;

    // Map<序号, 文件对象>
    private Map<String, File> files = new HashMap<>();

    //保存已经选择的图片
    private List<ImageView> views = new ArrayList<>();

    // toolbar 标题
    private String mTitle = "";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        ButterKnife.bind(this);
        // setToolbar also fills mTitle, which sendComment later compares to choose the comment
        // type.
        setToolbar();
        rxPermissions = new RxPermissions(this);

        // 拍照或选择照片
        RxView.clicks(ivAdd)
                .compose(rxPermissions.ensureEach(Manifest.permission.CAMERA))
                .subscribe(new Action1<Permission>() {
                    @Override
                    public void call(Permission permission) {
                        // One Permission result arrives per tap. If granted, the picker can use
                        // the camera. A plain denial opens a gallery-only picker. A permanent
                        // denial shows a notice whose confirm button opens the gallery-only
                        // picker.
                        if (permission.granted) {
                            Intent chooseImageIntent = ImagePicker.getPickImageIntent(FeedbackActivity.this, getString(R.string.pick_image));
                            // Request code 1 is the only code handled in onActivityResult.
                            startActivityForResult(chooseImageIntent, 1);
                        } else if (permission.shouldShowRequestPermissionRationale) {
                            //禁止
                            Intent chooseImageIntent = ImagePicker.getPickImageIntentWithoutCamera(FeedbackActivity.this, getString(R.string.pick_image));
                            startActivityForResult(chooseImageIntent, 1);
                        } else {
                            //禁止并且不再提示
                            AlertDialogUtils.showConfirmDialog(FeedbackActivity.this, false,
                                    getString(R.string.toast_permission_camera_deny_title),
                                    getString(R.string.toast_permission_camera_deny_content),
                                    getString(R.string.understand),
                                    new AlertDialogUtils.ImplAlertDialog() {
                                        @Override
                                        public void onConfirm(Object object) {
                                            Intent chooseImageIntent = ImagePicker.getPickImageIntentWithoutCamera(FeedbackActivity.this, getString(R.string.pick_image));
                                            startActivityForResult(chooseImageIntent, 1);
                                        }
                                    });
                        }
                    }
                });

        llContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Tapping the background dismisses the keyboard.
                hideKeyboard();
            }
        });

        setupBtnSubmit();
    }

    private void setupBtnSubmit() {
        btnSubmit.setText(R.string.btn_submit);
        // Starts disabled; onTextChanged enables it once the trimmed text is non-empty.
        btnSubmit.setEnabled(false);
        // throttleFirst passes the first tap and drops further taps within 500 ms, so a quick
        // double tap does not post twice.
        RxView.clicks(btnSubmit)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        // If any thumbnail exists, the images are uploaded first and the comment
                        // is sent from the upload callback; otherwise it is sent with no image
                        // ids.
                        if (views.size() > 0) {
                            submit();
                        } else {
                            sendComment(null);
                        }
                    }
                })
                .subscribe();
    }

    @OnTextChanged(R.id.et_feedback)
    public void onTextChanged() {
        // Whitespace alone does not count, so text made only of spaces keeps the button disabled.
        if (etFeedback.getText().toString().trim().length() > 0){
            btnSubmit.setEnabled(true);
        } else {
            btnSubmit.setEnabled(false);
        }
    }

    private void submit() {
        // files is rebuilt on each submit, so a retry after a failed upload uses the thumbnails
        // shown at that moment.
        files.clear();
        for (int i = 0; i < views.size(); i++) {
            String index = String.valueOf(i);
            // Each thumbnail's bitmap is written to a file and keyed by its index, so views in
            // order 0, 1, 2 map to keys "0", "1", "2".
            BitmapDrawable bd = (BitmapDrawable) views.get(i).getDrawable();
            Bitmap bitmap = bd.getBitmap();
            File file = UploadHelper.getFileFromBitmap(this, bitmap);
            files.put(index, file);
        }
        UploadHelper.uploadMultiImages(this, lifecycleSubject, files, new UploadHelper.OnMultiFinishListener() {
            @Override
            public void onSuccess(Map<String, UploadEntity> data, Map<String, String> imgIds) {
                // The comment is posted only from this success callback, with the returned image
                // ids; onFailed shows the error and sends nothing.
                sendComment(imgIds);
            }

            @Override
            public void onFailed(ErrorType errorType, String errorMessage) {
                Logger.e("message = " + errorMessage);
                showErrorView(getApplicationContext(), errorType, errorMessage, false, null);
            }
        });
    }

    private void sendComment(Map<String, String> imgIds) {
        List<String> imgUrls = new ArrayList<>();
        // Reads the ids by the same string keys "0" to "n-1", so imgUrls keeps thumbnail order; a
        // null map leaves the list empty.
        for (int i = 0; imgIds != null && i < imgIds.size(); i++) {
            String index = String.valueOf(i);
            imgUrls.add(imgIds.get(index));
        }

        // 类型：1建议 2举报
        int type =  mTitle.equals(getString(R.string.feedback)) ? TYPE_SUGGEST : TYPE_COMPLAINT;

        Comment comment = new Comment(type, mTitle, etFeedback.getText().toString().trim());
        Comment.PayloadBean payload = new Comment.PayloadBean(imgUrls);

        Logger.d("feedback type = " + type);

        if (type == TYPE_COMPLAINT) {
            // 被投诉的理财师的 id 和 name
            String plannerId = getIntent().getStringExtra("plannerId");
            String plannerName = getIntent().getStringExtra("plannerName");
            payload.setPlannerId(plannerId);
            payload.setPlannerName(plannerName);
        }

        comment.setPayload(payload);

        Observable<User> ob = Api.getDefault().sendComment(comment);
        // On success a toast is shown and the screen closes; on error the message is logged and
        // shown, and the form stays open for another try.
        HttpUtil.getInstance().toSubscribe(ob, new ProgressSubscriber<User>(this) {
            @Override
            protected void _onNext(User user) {

                Toast toast = Toast.makeText(FeedbackActivity.this, getString(R.string.submit_successful), Toast.LENGTH_SHORT);
                toast.show();
                VdsAgent.showToast(toast);
                finish();
            }

            @Override
            protected void _onError(ErrorType errorType, String errorCode, String errorMsg) {
                Logger.e(errorMsg);
                showErrorView(getApplicationContext(), errorType, errorMsg, false, null);
            }
        }, true, CacheKey.DEFAULT, ActivityLifeCycleEvent.DESTROY, lifecycleSubject, false, true, ResponseType.HAL);
    }

    @Override
    protected void setToolbar() {
        // onCreate calls this after binding, so mTitle is read from the launching intent before
        // any submit can happen.
        mTitle = getIntent().getStringExtra("title");
        setToolbarTitle(mTitle);
    }

    @Override
    protected void showErrorOnTop(String errorMsg) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Canceled picks are ignored, so no thumbnail is added.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 1:
                    // The count includes the trailing child that thumbnails are inserted before.
                    // With 4 photos the count is 5, so the pick is added; the count becomes 6 and
                    // flAdd is hidden below.
                    if (llPhoto.getChildCount() <= MAX_PHOTO_COUNT){
                        addImageView(ImagePicker.getImageFromResult(this, resultCode, data));
                    }

                    flAdd.setVisibility(llPhoto.getChildCount() == MAX_PHOTO_COUNT + 1 ? View.GONE : View.VISIBLE);
                    break;
                default:
                    super.onActivityResult(requestCode, resultCode, data);
                    break;
            }
        }
    }

    private void addImageView(Bitmap bitmap) {
        View view = LayoutInflater.from(this).inflate(R.layout.add_image, null);

        selectedImage = (ImageView) view.findViewById(R.id.iv_image);
        selectedImage.setImageBitmap(bitmap);

        ifDelete = (IconFontView) view.findViewById(R.id.if_delete);

        // Inserted before the last child, so that child stays at the end of the row.
        llPhoto.addView(view, llPhoto.getChildCount() - 1);

        // 把图片项宽高设置成 48dp
        view.getLayoutParams().width = (int) (ConvertUtils.convertDpToPixel(48, this));
        view.getLayoutParams().height = (int) (ConvertUtils.convertDpToPixel(48, this));

        ViewGroup.MarginLayoutParams marginParams = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        marginParams.setMargins(0, 0, (int) (ConvertUtils.convertDpToPixel(15, this)), 0);

        ifDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Deleting removes the whole thumbnail item and shows the add frame again, since a
                // slot is free. It also drops the ImageView from views, so it is no longer
                // uploaded.
                llPhoto.removeView((View) v.getParent());
                flAdd.setVisibility(View.VISIBLE);
                ImageView deleteView = (ImageView) v.getRootView().findViewById(R.id.iv_image);
                views.remove(deleteView);
            }
        });

        selectedImage.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Tapping a thumbnail shows it enlarged.
                DisplayUtils.popupBigImage(FeedbackActivity.this, (ImageView) v);
            }
        });

        // The order of views matches the display order, which decides the upload keys in submit.
        views.add(selectedImage);

        // The scroll waits 200 ms so the new item can be laid out first, then scrolls to the right
        // end to bring it into view.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                scrollView.fullScroll(HorizontalScrollView.FOCUS_RIGHT);
            }
        }, 200L);
    }
}
