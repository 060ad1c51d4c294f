/*
 * Shows the signed-in user's profile (avatar, nickname, real name, masked phone, level and ID
 * details) from the user cached in UserHelper, and sends taps to editing screens, the member club
 * page, avatar replacement or logout. Replacing the avatar is a chain of steps: storage
 * permission, then camera permission, then a picker started with request 1, then CropViewActivity
 * started with REQUEST_CROP. The cropped bitmap becomes a file in fileAvatar, UploadHelper uploads
 * it, and changeAvatar saves the new image id into the cached user. Logout first reports the
 * online time and only logs out once that request succeeds.
 */
package com.dormenia.jptz.customer_info;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.dormenia.jptz.BaseActivity;
import com.dormenia.jptz.R;
import com.dormenia.jptz.auth.AuthenticationCenterActivity;
import com.dormenia.jptz.base.ActivityLifeCycleEvent;
import com.dormenia.jptz.bean.HttpResult;
import com.dormenia.jptz.bean.init.Init;
import com.dormenia.jptz.bean.point.UserOnlineTimeBean;
import com.dormenia.jptz.bean.upload.UploadEntity;
import com.dormenia.jptz.bean.user.Avatar;
import com.dormenia.jptz.bean.user.User;
import com.dormenia.jptz.common.enums.CacheKey;
import com.dormenia.jptz.common.enums.CertificateType;
import com.dormenia.jptz.common.enums.ErrorType;
import com.dormenia.jptz.common.enums.IdentifyType;
import com.dormenia.jptz.common.enums.ResponseType;
import com.dormenia.jptz.h5.WebPageActivity;
import com.dormenia.jptz.helper.InitHelper;
import com.dormenia.jptz.helper.LogoutHelper;
import com.dormenia.jptz.helper.UploadHelper;
import com.dormenia.jptz.helper.UserHelper;
import com.dormenia.jptz.http.Api;
import com.dormenia.jptz.http.HttpUtil;
import com.dormenia.jptz.http.ProgressSubscriber;
import com.dormenia.jptz.http.Url;
import com.dormenia.jptz.identification.IdentificationPersonalActivity;
import com.dormenia.jptz.utils.AlertDialogUtils;
import com.dormenia.jptz.utils.DateUtils;
import com.dormenia.jptz.utils.GlideImageLoader;
import com.dormenia.jptz.utils.ImagePicker;
import com.dormenia.jptz.widget.iconfont.IconFontView;
import com.orhanobut.hawk.Hawk;
import com.orhanobut.logger.Logger;
import com.tbruyelle.rxpermissions.Permission;
import com.tbruyelle.rxpermissions.RxPermissions;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;

import rx.Observable;
import rx.functions.Action1;

/**
 * The ButterKnife-bound views below stay null until ButterKnife.bind runs in onCreate, so no view
 * is touched before that call.
 */
public class CustomerInfoActivity extends BaseActivity {

    @BindView(R.id.ll_personal_info)
    LinearLayout llPersonalInfo;
    @BindView(R.id.tv_id_expire)
    TextView tvIdExpire;
    @BindView(R.id.tv_id_number)
    TextView tvIdNumber;
    @BindView(R.id.tv_realname)
    TextView tvRealname;
    @BindView(R.id.civ_profile)
    CircleImageView civProfile;
    @BindView(R.id.tv_nickname)
    TextView tvNickname;
    @BindView(R.id.tv_phone)
    TextView tvPhone;
    @BindView(R.id.tv_level)
    TextView tvLevel;
    @BindView(R.id.if_level)
    IconFontView ifLevel;
    @BindView(R.id.ll_investor_identification)
    LinearLayout llInvestorIdentification;
    @BindView(R.id.tv_investor_identification)
    TextView tvInvestorIdentification;

    /**
     * Created in onCreate and shared by getStoragePermission and chooseImage, which chain their
     * permission requests through it.
     */
    private RxPermissions rxPermissions;
    /**
     * Set in the REQUEST_CROP branch of onActivityResult just before upload() reads it; it holds
     * the file built from the cropped bitmap.
     */
    private File fileAvatar;

    /**
     * Same object as this, kept so the anonymous listeners can pass an Activity context without
     * qualifying the outer class.
     */
    private Context mContext;

    /**
     * Tells the crop result apart from the picker result, which uses the literal request code 1.
     */
    private static final int REQUEST_CROP = 2;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        setContentView(R.layout.activity_customer_info);
        ButterKnife.bind(this);
        rxPermissions = new RxPermissions(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Draws the cached user at once, then getInitInfo redraws after the init request succeeds.
        // On failure the cached view simply stays.
        refreshView();
        getInitInfo();
    }

    private void getInitInfo() {
        InitHelper.getInitInfo(mContext, false, lifecycleSubject, new InitHelper.OnFinishListener() {
            @Override
            public void onSuccess(Init init) {
                refreshView();
            }

            @Override
            public void onFailed(ErrorType errorType, String message) {

            }
        });
    }


    /**
     * Calls UserHelper.getUser() again for every field, so it expects a non-null cached user. It
     * is safe to call repeatedly because it only sets view state.
     */
    private void refreshView() {
        String sex = UserHelper.getUser().getSex();
        String imgId = UserHelper.getUser().getAvatar();

        // Avatar choice: with an image id, the URL is loaded with a placeholder; without one, only
        // the placeholder is shown. A sex of "02" picks the male drawable, any other non-null
        // value the female one, and a null sex the male one.
        if (!TextUtils.isEmpty(imgId)) {
            String imgUrl = Url.getImageUrlById(imgId);
            if (sex != null) {
                GlideImageLoader.displayImageWithHeader(mContext, imgUrl, civProfile, sex.equals("02") ? R.drawable.ic_user_profile_male : R.drawable.ic_user_profile_female);

            } else {
                GlideImageLoader.displayImageWithHeader(mContext, imgUrl, civProfile, R.drawable.ic_user_profile_male);
            }
        } else {
            if (sex != null) {
                civProfile.setImageResource(sex.equals("02") ? R.drawable.ic_user_profile_male : R.drawable.ic_user_profile_female);
            } else {
                civProfile.setImageResource(R.drawable.ic_user_profile_male);
            }
        }

        tvNickname.setText(UserHelper.getUser().getNickname());
        tvRealname.setText(UserHelper.getUser().getName());
        tvPhone.setText(UserHelper.getUser().getPhoneMask());
        tvLevel.setText(UserHelper.getUser().getCurrentLevelName());
        // The level icon is made visible on every refresh, whatever the level.
        ifLevel.setVisibility(View.VISIBLE);

        // The personal-info row appears only when all three hold: the certificate type equals
        // AUDIT_PASS's ordinal, base info exists, and the identify type equals INDIVIDUAL's value.
        // Otherwise it is GONE, which also removes its click target.
        if (UserHelper.getUser().getCertificateType() == CertificateType.AUDIT_PASS.ordinal() && UserHelper.getUser().isHasBaseInfo() && UserHelper.getUser().getIdentifyType() == IdentifyType.INDIVIDUAL.getValue()) {
            llPersonalInfo.setVisibility(View.VISIBLE);
        } else {
            llPersonalInfo.setVisibility(View.GONE);
        }

        // If there is no default certificate, or reading it throws, the exception is caught and
        // the ID number keeps its previous text.
        try {
            tvIdNumber.setText(UserHelper.getUser().getDefaultCert().getCertMask());
        } catch (Exception e) {

        }
        try {
            // A null or empty end date means the certificate has no expiry, shown as the unexpired label.
            if (TextUtils.isEmpty(UserHelper.getUser().getDefaultCert().getEndValidCert())) {
                tvIdExpire.setText(R.string.date_picker_unexpired);
            } else {
                // Only the first ten characters of the end date go to formatBirth. A shorter
                // string makes substring throw, the catch absorbs it, and the expiry label is left
                // unchanged.
                tvIdExpire.setText(DateUtils.formatBirth(UserHelper.getUser().getDefaultCert().getEndValidCert().substring(0, 10)));
            }
        } catch (Exception e) {

        }
    }

    @Override
    protected void setToolbar() {
        setToolbarTitle(R.string.profile_title);
    }

    @Override
    protected void showErrorOnTop(String errorMsg) {

    }

    /**
     * Handles the five rows listed in the annotation. VdsAgent gets each click first, before the
     * switch.
     */
    @OnClick({R.id.ll_logout, R.id.ll_nickname, R.id.ll_level, R.id.ll_personal_info, R.id.ll_thumbnail})
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        Intent intent;
        switch (view.getId()) {
            case R.id.ll_thumbnail:
                // Starts the avatar chain. Nothing opens until the storage permission callback
                // fires.
                getStoragePermission();
                break;
            case R.id.ll_nickname:
                intent = new Intent(this, ChangeNicknameActivity.class);
                startActivity(intent);
                break;
            case R.id.ll_level:
                checkMemberLevel();
                break;
            case R.id.ll_personal_info:
                intent = new Intent(this, IdentificationPersonalActivity.class);
                // The identification screen is opened with isEditMode set to true.
                intent.putExtra("isEditMode", true);
                startActivity(intent);
                break;
            case R.id.ll_logout:
                logout();
                break;
            default:
                break;
        }
    }


    /**
     * If UserHelper.isCheck3Passed() is true, it opens WebPageActivity with the club URL and
     * web_type "jclub". Otherwise a dialog shows the identify, questionnaire and planner
     * completion flags, and confirming it opens AuthenticationCenterActivity.
     */
    private void checkMemberLevel() {
        Logger.d("会员状态: " + UserHelper.getUser().getMemberApplyType());
        if (UserHelper.isCheck3Passed()) {
            Intent clubIntent = new Intent();
            clubIntent.setClass(this, WebPageActivity.class);
            clubIntent.putExtra("url", "https://web.example/2.32.0/index.html#/jPlus/jplusClub/");
            clubIntent.putExtra("web_type", "jclub");
            startActivity(clubIntent);

        } else {
            AlertDialogUtils.showCheck3Dialog(mContext, UserHelper.isIdentifyDone(), UserHelper.isQuestionnaireDone(), UserHelper.isPlannerDone(), new AlertDialogUtils.ImplAlertDialog() {
                @Override
                public void onConfirm(Object object) {
                    startActivity(new Intent(mContext, AuthenticationCenterActivity.class));
                }
            });
        }
    }

    /**
     * Reads the start time stored under "appUserUseTime", turns it into elapsed seconds with
     * DateUtils, and sends them as a "custOnlineTime" point. Logout happens only in the success
     * callback. If the request fails, the error view is shown and the user stays signed in.
     */
    private void uploadUserUseTime() {

        String startTime = Hawk.get("appUserUseTime");
        long second = DateUtils.getSecondFromStartToEnd(startTime);

        UserOnlineTimeBean timeBean = new UserOnlineTimeBean();
        UserOnlineTimeBean.ParamsBean paramsBean = new UserOnlineTimeBean.ParamsBean();
        paramsBean.setOnlineTime(second);
        timeBean.setCode("custOnlineTime");
        timeBean.setParams(paramsBean);

        Observable<HttpResult<String>> ob = Api.getDefault().sendPoint(timeBean);
        HttpUtil.getInstance().toSubscribe(ob, new ProgressSubscriber(this) {

            @Override
            protected void _onNext(Object code) {
                // The stored start time is emptied before LogoutHelper.logout runs.
                Hawk.put("appUserUseTime", "");
                LogoutHelper.logout(CustomerInfoActivity.this);
            }

            @Override
            protected void _onError(ErrorType errorType, String resultCode, String message) {
                showErrorView(CustomerInfoActivity.this, errorType, message, false, null);
            }
        }, false, CacheKey.DEFAULT, ActivityLifeCycleEvent.DESTROY, lifecycleSubject, false, true, ResponseType.HAL);
    }

    /**
     * Confirming the dialog starts uploadUserUseTime, whose success triggers the actual logout.
     * Cancelling does nothing.
     */
    private void logout() {
        AlertDialogUtils.showCustomConfirmCancelDialog(this, false, null, getString(R.string.logout_content), getString(R.string.confirm), getString(R.string.cancel), new AlertDialogUtils.AlertDialogListener() {
            @Override
            public void onConfirm(Object object) {
                uploadUserUseTime();
            }

            @Override
            public void onCancel(Object object) {

            }
        });
    }

    /**
     * If the storage permission is granted, the flow moves on to chooseImage. A denial with "don't
     * ask again" (no rationale to show) brings up an explanatory dialog whose button does nothing.
     * A plain denial ends the flow silently.
     */
    private void getStoragePermission() {
        rxPermissions
                .requestEach(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(new Action1<Permission>() {
                    @Override
                    public void call(Permission permission) {
                        if (permission.granted) {
                            chooseImage();
                        } else if (!permission.shouldShowRequestPermissionRationale) {
                            AlertDialogUtils.showConfirmDialog(CustomerInfoActivity.this, false, getString(R.string.toast_permission_storage_deny_title), getString(R.string.toast_permission_storage_deny_content), getString(R.string.understand), new AlertDialogUtils.ImplAlertDialog() {
                                @Override
                                public void onConfirm(Object object) {

                                }
                            });
                        }
                    }
                });

    }


    /**
     * All three outcomes lead to a picker started with request 1. When granted, the picker
     * includes the camera. When denied permanently, the picker without the camera opens after the
     * user confirms the dialog. When denied once, the picker without the camera opens straight
     * away.
     */
    private void chooseImage() {
        rxPermissions
                .requestEach(Manifest.permission.CAMERA)
                .subscribe(new Action1<Permission>() {
                    @Override
                    public void call(Permission permission) {
                        if (permission.granted) {
                            Intent chooseImageIntent = ImagePicker.getPickImageIntent(CustomerInfoActivity.this, getString(R.string.pick_image));
                            CustomerInfoActivity.this.startActivityForResult(chooseImageIntent, 1);
                        } else if (!permission.shouldShowRequestPermissionRationale) {
                            AlertDialogUtils.showConfirmDialog(CustomerInfoActivity.this, false, getString(R.string.toast_permission_camera_deny_title), getString(R.string.toast_permission_camera_deny_content), getString(R.string.understand), new AlertDialogUtils.ImplAlertDialog() {
                                @Override
                                public void onConfirm(Object object) {
                                    Intent chooseImageIntent = ImagePicker.getPickImageIntentWithoutCamera(CustomerInfoActivity.this, getString(R.string.pick_image));
                                    CustomerInfoActivity.this.startActivityForResult(chooseImageIntent, 1);
                                }
                            });
                        } else {
                            Intent chooseImageIntent = ImagePicker.getPickImageIntentWithoutCamera(CustomerInfoActivity.this, getString(R.string.pick_image));
                            CustomerInfoActivity.this.startActivityForResult(chooseImageIntent, 1);
                        }
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 当resultCode == -1，表示当前操作执行成功
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 1:
                    Uri imgUri;
                    // A null Intent, or one without a data Uri, on request 1 means the camera path:
                    // the picture was written to ImagePicker's temp file rather than returned as a
                    // content Uri.
                    if (data == null || data.getData() == null) {
                        // 从拍照返回的图片
                        File imageFile = ImagePicker.getTempFile(this);
                        // The photo is read through FileProvider, which needs this authority to
                        // match a provider the app declares.
                        imgUri = FileProvider.getUriForFile(this, "com.dormenia.jptz.fileProvider", imageFile);
                    } else {
                        imgUri = data.getData();
                    }

                    // 进入图片裁剪页面
                    Intent intent = new Intent(this, CropViewActivity.class);
                    // The Uri is passed as a string, and CropViewActivity sends its result back in
                    // the "croppedUri" string extra.
                    intent.putExtra("imgUri", imgUri.toString());
                    startActivityForResult(intent, REQUEST_CROP);
                    break;
                case REQUEST_CROP:
                    // Parses the cropped Uri, loads it as a bitmap, and has UploadHelper write
                    // that bitmap to a file. The file is stored in fileAvatar, which upload() then
                    // reads.
                    Uri croppedUri = Uri.parse(data.getExtras().getString("croppedUri"));
                    Bitmap bitmap = ImagePicker.getImageFromUri(this, croppedUri);
                    fileAvatar = UploadHelper.getFileFromBitmap(this, bitmap);
                    upload();
                    break;
                default:
                    // Other request codes go to the base class.
                    super.onActivityResult(requestCode, resultCode, data);
                    break;
            }
        }
    }


    /**
     * Uploads fileAvatar. On success, the path of the uploaded file is passed to changeAvatar as
     * the new image id. On failure, the error view is shown and the cached user is not changed.
     */
    private void upload() {
        UploadHelper.uploadImage(this, lifecycleSubject, fileAvatar, "", new UploadHelper.OnFinishListener() {
            @Override
            public void onSuccess(UploadEntity uploadEntity) {

                changeAvatar(uploadEntity.getUploadFile().getPath());

            }

            @Override
            public void onFailed(ErrorType errorType, String message) {
                showErrorView(CustomerInfoActivity.this, errorType, message, false, null);
            }
        });
    }


    /**
     * Sends the image id for the user id stored in Hawk under "userId", with an empty string if
     * none is stored. The cached user is updated only after the server accepts the change.
     */
    private void changeAvatar(final String imgId) {
        final Avatar avatar = new Avatar(imgId);

        Observable<User> ob = Api.getDefault().changeAvatar(Hawk.get("userId", ""), avatar);
        HttpUtil.getInstance().toSubscribe(ob, new ProgressSubscriber<User>(this) {
            @Override
            protected void _onNext(User user) {

                Logger.d("change Avatar Successful!");
                String imgUrl = Url.getImageUrlById(imgId);
                Logger.d("avatar url = " + imgUrl);
                // Here the placeholder is always the male drawable, whatever the user's sex,
                // unlike in refreshView.
                GlideImageLoader.displayImageWithHeader(CustomerInfoActivity.this, imgUrl, civProfile, R.drawable.ic_user_profile_male);

                User myUser = UserHelper.getUser();
                myUser.setAvatar(imgId);
                // Saving the updated user means the next refreshView, for example on resume, shows
                // the new avatar.
                UserHelper.saveUser(myUser);

                Toast toast = Toast.makeText(CustomerInfoActivity.this, getString(R.string.edit_avatar_successful), Toast.LENGTH_SHORT);
                toast.show();
                // VdsAgent is told about the toast after it is shown.
                VdsAgent.showToast(toast);


            }

            @Override
            protected void _onError(ErrorType errorType, String resultCode, String message) {
                Logger.e("change Avatar Failed...");
                Logger.e(message);

                showErrorView(CustomerInfoActivity.this, errorType, message, false, null);

            }
        }, true, CacheKey.DEFAULT, ActivityLifeCycleEvent.DESTROY, lifecycleSubject, false, true, ResponseType.HAL);
    }


}
