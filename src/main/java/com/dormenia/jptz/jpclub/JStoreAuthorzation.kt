/*
 * Runs a screen where the user sends a mail to a typed address, attaches one photo of an
 * authorization document and uploads it. The send button checks the address and calls send(),
 * whose success sets isSend. The add tile asks for camera permission and opens an image picker
 * with request code 1. onActivityResult puts the picked bitmap in a thumbnail ahead of that tile,
 * and upload() posts the first thumbnail's bitmap as a PNG. The submit button is enabled only
 * while the address is non-blank, a thumbnail exists and isSend is true, and refreshSubmitButton()
 * recomputes this after every change to those three.
 */
package com.dormenia.jptz.jpclub

import android.Manifest
import android.app.Activity
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.Toast

import com.dormenia.jptz.BaseActivity
import com.dormenia.jptz.R
import com.dormenia.jptz.base.ActivityLifeCycleEvent
import com.dormenia.jptz.common.enums.CacheKey
import com.dormenia.jptz.common.enums.ErrorType
import com.dormenia.jptz.common.enums.ResponseType
import com.dormenia.jptz.helper.UploadHelper
import com.dormenia.jptz.http.Api
import com.dormenia.jptz.http.HttpUtil
import com.dormenia.jptz.http.ProgressSubscriber
import com.dormenia.jptz.utils.AccountUtils
import com.dormenia.jptz.utils.AlertDialogUtils
import com.dormenia.jptz.utils.ConvertUtils
import com.dormenia.jptz.utils.DisplayUtils
import com.dormenia.jptz.utils.ImagePicker
import com.dormenia.jptz.widget.FlowLayout
import com.dormenia.jptz.widget.iconfont.IconFontView
import com.tbruyelle.rxpermissions.RxPermissions

import java.util.ArrayList

import kotlinx.android.synthetic.main.activity_jclub_authorization.*

import okhttp3.MediaType
import okhttp3.RequestBody

class JStoreAuthorzation : BaseActivity() {

    companion object {
        /**
         * Caps the thumbnails, so ll_photo holds at most this many plus the add tile: two children
         * when full.
         */
        private const val MAX_PHOTO_COUNT = 1
    }

    /**
     * Set only by a successful send() and never cleared, so removing a photo later does not
     * require sending again.
     */
    var isSend = false
    private lateinit var rxPermissions: RxPermissions
    /**
     * Thumbnail ImageViews in insertion order; upload() reads index 0 and the delete handler
     * removes its own entry.
     */
    private var views = ArrayList<ImageView>()
    /**
     * Overwritten by each addImageView call, so it refers to the most recently added thumbnail.
     */
    private lateinit var selectedImage: ImageView
    private lateinit var ifDelete: IconFontView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_jclub_authorization)
        rxPermissions = RxPermissions(this)
        initView()
    }

    private fun initView() {
        // The address is checked before any network call; an invalid one only shows a toast asking
        // for a correct email format.
        tv_send.setOnClickListener {
            if (AccountUtils.isEmail(et_email_account.text.toString())) {
                send()
            } else {
                Toast.makeText(this, "请输入正确的邮箱格式", Toast.LENGTH_SHORT).show()
            }
        }
        fl_add.setOnClickListener { onAddPhotoClick() }
        btn_submit.setOnClickListener { upload() }
    }

    private fun onAddPhotoClick() {
        // requestEach emits one Permission result per requested permission, here just CAMERA.
        rxPermissions.requestEach(Manifest.permission.CAMERA).subscribe { permission ->
            if (permission.granted) {
                val chooseImageIntent = ImagePicker.getPickImageIntent(this,
                        getString(R.string.pick_image))
                startActivityForResult(chooseImageIntent, 1)
            } else if (!permission.shouldShowRequestPermissionRationale) {
                AlertDialogUtils.showConfirmDialog(this,
                        false,
                        getString(R.string.toast_permission_camera_deny_title),
                        getString(R.string.toast_permission_camera_deny_content),
                        getString(R.string.understand),
                        object : AlertDialogUtils.ImplAlertDialog {
                            override fun onConfirm(it: Any?) {
                                val chooseImageIntent = ImagePicker.getPickImageIntentWithoutCamera(this@JStoreAuthorzation, getString(R.string.pick_image))
                                startActivityForResult(chooseImageIntent, 1)
                            }
                        })
            } else {
                val chooseImageIntent = ImagePicker.getPickImageIntentWithoutCamera(this@JStoreAuthorzation, getString(R.string.pick_image))
                startActivityForResult(chooseImageIntent, 1)
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (resultCode == Activity.RESULT_OK) {
            data?.getStringExtra("results")
            // Code 1 is the request code used by all three picker launches.
            when (requestCode) {
                1 -> {
                    // the photo layout always holds the add button as its last child
                    if (ll_photo.childCount <= MAX_PHOTO_COUNT) {
                        // With only the add tile present (childCount 1) the photo is added; at 2
                        // children the result is dropped.
                        addImageView(ImagePicker.getImageFromResult(this, resultCode, data))
                    }
                    val layout = findViewById<FrameLayout>(R.id.fl_add)
                    // After an add, 2 children equals MAX_PHOTO_COUNT + 1, so the add tile is
                    // hidden until a photo is deleted.
                    layout.visibility = if (ll_photo.childCount == (MAX_PHOTO_COUNT + 1)) View.GONE else View.VISIBLE
                    refreshSubmitButton()
                }
            }
        }
    }

    private fun refreshSubmitButton() {
        btn_submit.isEnabled = isAllDone()
    }

    private fun isAllDone(): Boolean {
        // childCount > 1 means at least one thumbnail besides the add tile, e.g. 2 after one pick.
        return !et_email_account.text.isBlank() && ll_photo.childCount > 1 && isSend
    }

    private fun addImageView(bitmap: Bitmap) {
        // Inflated with no parent, so the thumbnail has no layout params until addView gives it
        // some; the sizing below must come after the insert.
        val photo = LayoutInflater.from(this).inflate(R.layout.add_image_large, null)
        selectedImage = photo.findViewById(R.id.iv_image)
        selectedImage.setImageBitmap(bitmap)
        ifDelete = photo.findViewById(R.id.if_delete)
        // Inserting at childCount - 1 keeps the add tile last: with 1 child the thumbnail goes to
        // index 0.
        findViewById<FlowLayout>(R.id.ll_photo).addView(photo, findViewById<FlowLayout>(R.id.ll_photo).childCount - 1)
        photo.layoutParams.width = ConvertUtils.convertDpToPixel(90F, this).toInt()
        photo.layoutParams.height = ConvertUtils.convertDpToPixel(90F, this).toInt()
        // The cast requires FlowLayout to give its children margin-capable params.
        val layoutParams: ViewGroup.MarginLayoutParams = photo.layoutParams as ViewGroup.MarginLayoutParams
        layoutParams.setMargins(0, 0,
                ConvertUtils.convertDpToPixel(8F, this).toInt(),
                ConvertUtils.convertDpToPixel(10F, this).toInt())
        // The delete icon's parent is the thumbnail root, so removing it frees a slot; the add
        // tile reappears and the submit state is recomputed.
        ifDelete.setOnClickListener {
            findViewById<FlowLayout>(R.id.ll_photo).removeView(it.parent as View)
            findViewById<FrameLayout>(R.id.fl_add).visibility = View.VISIBLE
            views.remove(it.rootView.findViewById(R.id.iv_image) as ImageView)
            refreshSubmitButton()
        }
        selectedImage.setOnClickListener {
            DisplayUtils.popupBigImage(this@JStoreAuthorzation, it as ImageView)
        }
        views.add(selectedImage)
    }

    private fun send() {
        HttpUtil.getInstance().toSubscribe(Api.getDefault().sendBluePointStoreEmail(et_email_account.text.toString()),
                object : ProgressSubscriber<Any>(this) {
                    override fun _onError(errorType: ErrorType?, resultCode: String?, message: String?) {
                        Toast.makeText(this@JStoreAuthorzation, "发送失败", Toast.LENGTH_SHORT).show()
                    }

                    // Sending succeeds only here, so this is where the submit button can first
                    // become enabled.
                    override fun _onNext(any: Any) {
                        isSend = true
                        refreshSubmitButton()
                        Toast.makeText(this@JStoreAuthorzation, "发送成功", Toast.LENGTH_SHORT).show()
                    }
                }, true, CacheKey.DEFAULT, ActivityLifeCycleEvent.DESTROY, lifecycleSubject, false, false,
                ResponseType.TRANDITIONAL)
    }

    private fun upload() {
        // Only the first photo is sent, matching MAX_PHOTO_COUNT of 1; the cast holds because
        // setImageBitmap gives the ImageView a BitmapDrawable.
        val dr = views[0].drawable
        val bitmap = (dr as BitmapDrawable).bitmap
        val file = UploadHelper.getFileFromBitmap(this, bitmap)
        // The part is labelled image/png whatever format UploadHelper wrote.
        val requestFile = RequestBody.create(MediaType.parse("image/png"), file)
        HttpUtil
                .getInstance()
                .toSubscribe(Api.getDefault().uploadBluePointStoreAuthorization(requestFile),
                        object : ProgressSubscriber<Any>(this) {
                    override fun _onError(errorType: ErrorType?, resultCode: String?, message: String?) {
                        Toast.makeText(this@JStoreAuthorzation, "上传失败", Toast.LENGTH_SHORT).show()
                    }

                    // After a successful upload the user must confirm the dialog, which closes the
                    // screen.
                    override fun _onNext(t: Any?) {
                        AlertDialogUtils.showConfirmDialog(this@JStoreAuthorzation
                                , false
                                , null
                                , "您的授权书已上传，工作人员正在审核，请耐心等待。"
                                , getString(R.string.understand),
                                object : AlertDialogUtils.ImplAlertDialog {
                                    override fun onConfirm(it: Any?) {
                                        finish()
                                    }
                                })
                    }
                }, true, CacheKey.DEFAULT, ActivityLifeCycleEvent.DESTROY, lifecycleSubject, false, false,
                        ResponseType.TRANDITIONAL)
    }

    /**
     * Overridden with an empty body, so this screen does nothing when the base class passes it an
     * error message.
     */
    override fun showErrorOnTop(errorMsg: String?) {
    }

    override fun setToolbar() {
        // toolbarTitle is nullable, and !! throws if it is still null when this runs.
        toolbarTitle!!.setText(R.string.jclub_store_title)
    }
}
