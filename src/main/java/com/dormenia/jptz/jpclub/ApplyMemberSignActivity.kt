/*
 * Captures a handwritten signature for a club membership application and submits it. The
 * application object arrives as a serializable intent extra. The signature pad's listener enables
 * the confirm button only while something is drawn. Confirm turns the drawing into a Base64 JPEG
 * stored in the application's signGraphic, and submit posts the whole object. A successful reply
 * is shown in a dialog whose button opens WebPageActivity and closes this screen; a failure is
 * logged and shown as an error view.
 */
package com.dormenia.jptz.jpclub

import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.view.View
import android.view.WindowManager
import com.github.gcacace.signaturepad.views.SignaturePad
import com.dormenia.jptz.BaseActivity
import com.dormenia.jptz.R
import com.dormenia.jptz.base.ActivityLifeCycleEvent
import com.dormenia.jptz.bean.jp_club.JClubMemberApply
import com.dormenia.jptz.common.enums.CacheKey
import com.dormenia.jptz.common.enums.ErrorType
import com.dormenia.jptz.common.enums.ResponseType
import com.dormenia.jptz.h5.WebPageActivity
import com.dormenia.jptz.http.Api
import com.dormenia.jptz.http.HttpUtil
import com.dormenia.jptz.http.ProgressSubscriber
import com.dormenia.jptz.utils.AlertDialogUtils
import com.dormenia.jptz.utils.DisplayUtils
import com.orhanobut.logger.Logger
import kotlinx.android.synthetic.main.activity_crs_sign.*

/**
 * 申请加入JPClub签名页面
 */
class ApplyMemberSignActivity : BaseActivity() {
    private lateinit var mApply: JClubMemberApply

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN)
        setContentView(R.layout.activity_crs_sign)
        // This throws if the starting intent lacks an "apply_body" extra of this type, since the
        // cast has no fallback.
        mApply = intent.getSerializableExtra("apply_body") as JClubMemberApply
        btn_exit_signature.text = getString(R.string.sign_exit)
        // The button stays disabled until onStartSigning, so an empty pad cannot be submitted;
        // onClear disables it again.
        btn_confirm.isEnabled = false
        setupPad()
    }

    override fun showErrorOnTop(errorMsg: String?) {
    }

    private fun setupPad() {
        signature_pad.setOnSignedListener(object : SignaturePad.OnSignedListener {
            override fun onStartSigning() {
                tv_hint.visibility = View.GONE
                btn_confirm.isEnabled = true
            }

            override fun onSigned() {

            }

            override fun onClear() {
                tv_hint.visibility = View.VISIBLE
                btn_confirm.isEnabled = false
            }
        })
        btn_exit_signature.setOnClickListener { onBackPressed() }
        btn_resign.setOnClickListener { signature_pad.clear() }
        btn_confirm.setOnClickListener {
            signature_pad.setBackgroundColor(ContextCompat.getColor(this@ApplyMemberSignActivity, R.color.white))
            var myBitmap = signature_pad.signatureBitmap
            // Scales to half the screen in each dimension regardless of the pad's own aspect
            // ratio, e.g. 540×960 on a 1080×1920 screen; filter false skips bilinear filtering.
            myBitmap = Bitmap.createScaledBitmap(myBitmap, DisplayUtils.getScreenWidth(this@ApplyMemberSignActivity) / 2, DisplayUtils.getScreenHeight(this@ApplyMemberSignActivity) / 2, false)
            // JPEG has no alpha channel, so the image is stored fully opaque; 100 is the highest
            // quality setting.
            val myBase64Image = DisplayUtils.encodeToBase64(myBitmap, Bitmap.CompressFormat.JPEG, 100)
            mApply.signGraphic = myBase64Image
            // This runs after signGraphic is set because the request body is mApply itself.
            submit()

        }
    }

    private fun submit() {
        val service = Api.getDefault()
        val ob = service.submitJClubMemberApply(mApply)
        HttpUtil.getInstance()
                .toSubscribe(ob, object : ProgressSubscriber<String>(this) {
                    override fun _onNext(response: String?) {
                        // The server's response string becomes the dialog message.
                        AlertDialogUtils.showConfirmDialog(this@ApplyMemberSignActivity, false, null, response
                                , getString(R.string.understand), object : AlertDialogUtils.ImplAlertDialog {
                            override fun onConfirm(it: Any?) {
                                val intent = Intent(this@ApplyMemberSignActivity, WebPageActivity::class.java)
                                // With CLEAR_TOP plus SINGLE_TOP, an existing WebPageActivity in
                                // the task has the activities above it removed and receives the
                                // intent through onNewIntent instead of being recreated; otherwise
                                // a new one starts.
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
                                startActivity(intent)
                                finish()
                            }
                        })
                    }

                    override fun _onError(errorType: ErrorType?, resultCode: String?, message: String?) {
                        Logger.d(message)
                        showErrorView(applicationContext, errorType, message, false, null)
                    }
                }, true, CacheKey.DEFAULT, ActivityLifeCycleEvent.DESTROY, lifecycleSubject, false, false, ResponseType.TRANDITIONAL)
    }

    override fun setToolbar() {
        // Both bars are hidden to match the full-screen window set in onCreate.
        toolbar.visibility = View.GONE
        barDivider.visibility = View.GONE
    }
}
