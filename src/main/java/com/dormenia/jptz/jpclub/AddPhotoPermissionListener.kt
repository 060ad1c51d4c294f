/*
 * Opens an image chooser for adding a photo in JpClubActivity, based on the result of a permission
 * request. If the permission is granted, ImagePicker's full chooser is used. If it is refused, the
 * chooser without the camera opens, either at once or after the user confirms an explanatory
 * dialog. Every path starts the chooser with request code 1, so the picked image reaches the
 * activity's onActivityResult under that code.
 */
package com.dormenia.jptz.jpclub

import com.dormenia.jptz.R
import com.dormenia.jptz.utils.AlertDialogUtils
import com.dormenia.jptz.utils.ImagePicker
import com.tbruyelle.rxpermissions.Permission

import rx.functions.Action1

class AddPhotoPermissionListener<T>(private val activity: JpClubActivity):Action1<Permission>{
    override fun call(permission: Permission) {
        if (permission.granted) {
            val chooseImageIntent = ImagePicker.getPickImageIntent(
                activity,
                activity.getString(R.string.pick_image)
            )

            activity.startActivityForResult(chooseImageIntent, 1)
        } else {
            // When a refusal comes with no rationale to show, the system will not ask again, so
            // the user is told why before the camera-less chooser opens.
            if (!permission.shouldShowRequestPermissionRationale) {
                AlertDialogUtils.showConfirmDialog(
                    activity,
                    false,
                    activity.getString(R.string.toast_permission_camera_deny_title),
                    activity.getString(R.string.toast_permission_camera_deny_content),
                    activity.getString(R.string.understand),
                    object : AlertDialogUtils.ImplAlertDialog {
                        override fun onConfirm(it: Any) {

                            val chooseImageIntent = ImagePicker.getPickImageIntentWithoutCamera(
                                activity,
                                activity.getString(R.string.pick_image)
                            )

                            activity.startActivityForResult(
                                chooseImageIntent,
                                1
                            )

                        }
                    }
                )
            } else {
                val chooseImageIntent = ImagePicker.getPickImageIntentWithoutCamera(
                    activity,
                    activity.getString(R.string.pick_image)
                )

                activity.startActivityForResult(chooseImageIntent, 1)
            }
        }
    }
}
