/*
 * Collects a handwritten signature on a full-screen pad, submits the user's additional information
 * through one of three API calls, then refreshes init data and navigates back to a known screen.
 * onCreate reads the launch extras into the fields, and setupPad wires the pad so that the confirm
 * button is enabled only while something is drawn. A confirm tap turns the pad into a scaled
 * base64 JPEG and picks submitOne, submitTwo or submitThree from isDirectBaseInfo and startFrom.
 * Each successful submit calls getInitData, which calls overSign on success. Every failure path
 * shows an error view and clears the pad so the user signs again.
 */
package com.dormenia.jptz.identification

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.TextView
import com.github.gcacace.signaturepad.views.SignaturePad
import com.jakewharton.rxbinding.view.RxView
import com.dormenia.jptz.BaseActivity
import com.dormenia.jptz.R
import com.dormenia.jptz.auth.AuthenticationCenterActivity
import com.dormenia.jptz.base.ActivityLifeCycleEvent
import com.dormenia.jptz.bean.crs.FiscalResidentRequest
import com.dormenia.jptz.bean.init.Init
import com.dormenia.jptz.bean.user.UserAdditionalInfo
import com.dormenia.jptz.bean.user.UserAdditionalInfo2
import com.dormenia.jptz.common.enums.CacheKey
import com.dormenia.jptz.common.enums.ErrorType
import com.dormenia.jptz.common.enums.ResponseType
import com.dormenia.jptz.helper.InitHelper
import com.dormenia.jptz.http.Api
import com.dormenia.jptz.http.HttpUtil
import com.dormenia.jptz.http.ProgressSubscriber
import com.dormenia.jptz.mine.ProfileActivity
import com.dormenia.jptz.product.ChooseProductTermActivity
import com.dormenia.jptz.product.ProductDetailActivity
import com.dormenia.jptz.publicoffering.product.PublicProductDetailActivity
import com.dormenia.jptz.transaction.TransactionDetailActivity
import com.dormenia.jptz.utils.ActivityManagerUtils
import com.dormenia.jptz.utils.DisplayUtils
import java.util.Stack
import java.util.concurrent.TimeUnit
import rx.android.schedulers.AndroidSchedulers

class CRSSignActivity : BaseActivity() {

    /**
     * Canonical class name of the launching screen, compared in the confirm handler; any value
     * that matches none of the listed screens, including the empty default, falls through to
     * submitOne.
     */
    var startFrom: String = ""
    /**
     * Stays null when the extra is absent; all three submit methods dereference it with !!, so the
     * launcher must supply it before confirm can succeed.
     */
    var userAdditionalInfo: UserAdditionalInfo? = null
    /**
     * When true it overrides startFrom, and confirm always goes to submitThree.
     */
    var isDirectBaseInfo: Boolean = false

    override fun setToolbar() {
        toolbar.visibility = View.GONE
        barDivider.visibility = View.GONE
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Set before setContentView so the signing layout is shown with the status bar hidden.
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN)

        setContentView(R.layout.activity_crs_sign)

        startFrom = intent.getStringExtra("startFrom")
        if (null != intent.getSerializableExtra("UserAdditionalInfo"))
            userAdditionalInfo = intent.getSerializableExtra("UserAdditionalInfo") as UserAdditionalInfo
        isDirectBaseInfo = intent.getBooleanExtra("isDirectBaseInfo", false)

        findViewById<Button>(R.id.btn_exit_signature).apply {
            text = getString(R.string.sign_exit)
        }

        findViewById<Button>(R.id.btn_confirm).apply {
            // Starts disabled so an empty pad cannot be submitted; the pad listener enables it on
            // the first stroke.
            isEnabled = false
        }
        setupPad()
    }

    /**
     * Left empty, so this screen reports errors only through the showErrorView calls in the submit
     * callbacks.
     */
    override fun showErrorOnTop(errorMsg: String?) {
    }

    private fun setupPad() {
        findViewById<SignaturePad>(R.id.signature_pad).apply {
            setOnSignedListener(object : SignaturePad.OnSignedListener {
                // The first stroke hides the hint and unlocks confirm; onClear below undoes both,
                // keeping the button state tied to whether the pad has content.
                override fun onStartSigning() {
                    this@CRSSignActivity.findViewById<TextView>(R.id.tv_hint).apply {
                        visibility = View.GONE
                    }
                    this@CRSSignActivity.findViewById<Button>(R.id.btn_confirm).apply {
                        isEnabled = true
                    }
                }

                override fun onSigned() {

                }

                override fun onClear() {
                    this@CRSSignActivity.findViewById<TextView>(R.id.tv_hint).apply {
                        visibility = View.VISIBLE
                    }

                    this@CRSSignActivity.findViewById<Button>(R.id.btn_confirm).apply {
                        isEnabled = false
                    }
                }
            })
        }

        // Exit simply behaves like the system back button, leaving without submitting.
        findViewById<Button>(R.id.btn_exit_signature).setOnClickListener {
            onBackPressed()
        }

        // Clearing here also fires onClear, so the hint returns and confirm is disabled again.
        findViewById<Button>(R.id.btn_resign).setOnClickListener {
            findViewById<SignaturePad>(R.id.signature_pad).apply {
                clear()
            }
        }

        // throttleFirst passes the first tap and drops any others within 500 ms, so a double tap
        // does not start two submissions.
        RxView.clicks(findViewById<Button>(R.id.btn_confirm))
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribeOn(AndroidSchedulers.mainThread())
                .doOnNext {
                    findViewById<SignaturePad>(R.id.signature_pad).apply {
                        setBackgroundColor(ContextCompat.getColor(this@CRSSignActivity, R.color.white))
                    }
                    var bitmap = findViewById<SignaturePad>(R.id.signature_pad).signatureBitmap
                    // 2.toFloat().toInt() is just 2, so both sides are integer-halved screen
                    // sizes; on a 1080x1920 screen the bitmap becomes 540x960 whatever the pad's
                    // own size, and false means no filtering when scaling.
                    bitmap = Bitmap.createScaledBitmap(bitmap, DisplayUtils.getScreenWidth(this) / 2.toFloat().toInt(), DisplayUtils.getScreenHeight(this) / 2.toFloat().toInt(), false)
                    // Encoded as JPEG at quality 100.
                    val base64Image = DisplayUtils.encodeToBase64(bitmap, Bitmap.CompressFormat.JPEG, 100)
                    // Branch order matters: isDirectBaseInfo is checked first, then four launching
                    // screens share submitTwo; any other startFrom, such as ProfileActivity's
                    // name, goes to submitOne.
                    when {
                        isDirectBaseInfo -> submitThree(base64Image)
                        startFrom == IdentificationPersonalActivity::class.java.canonicalName -> submitTwo(base64Image)
                        startFrom == ProductDetailActivity::class.java.canonicalName -> submitTwo(base64Image)
                        startFrom == ChooseProductTermActivity::class.java.canonicalName -> submitTwo(base64Image)
                        startFrom == TransactionDetailActivity::class.java.canonicalName -> submitTwo(base64Image)
                        else -> submitOne(base64Image)
                    }

                }.subscribe()

    }

    private fun submitOne(base64Image: String) {
        // Ensures a request object exists so the API call below never receives a null body.
        if (userAdditionalInfo!!.fiscalResidentRequest == null) {
            userAdditionalInfo!!.fiscalResidentRequest = FiscalResidentRequest()
        }
        // Only the fiscal-resident part of userAdditionalInfo is sent here, unlike submitTwo,
        // which sends the whole object.
        val ob = Api.getDefault().fiscalResidentInfo(userAdditionalInfo!!.fiscalResidentRequest)
        HttpUtil.getInstance()
                .toSubscribe(ob, object : ProgressSubscriber<String>(this) {
                    // Success does not leave directly; it reloads init data first, and only that
                    // success triggers overSign.
                    override fun _onNext(t: String?) {
                        getInitData()
                    }

                    override fun _onError(errorType: ErrorType?, resultCode: String?, message: String?) {
                        showErrorView(this@CRSSignActivity, errorType, message, false, null)

                        findViewById<SignaturePad>(R.id.signature_pad).apply {
                            clear()
                        }
                        // Result code TA215 is treated as terminal: after the error is shown, the
                        // screen still navigates back as if signing had finished.
                        if ("TA215" == resultCode) {
                            overSign()
                        }
                    }
                }, true, CacheKey.DEFAULT, ActivityLifeCycleEvent.DESTROY, lifecycleSubject, false, true, ResponseType.TRANDITIONAL)
    }

    private fun submitTwo(base64Image: String) {
        if (userAdditionalInfo!!.fiscalResidentRequest == null) {
            userAdditionalInfo!!.fiscalResidentRequest = FiscalResidentRequest()
        }
        // Sends the full userAdditionalInfo, with its fiscalResidentRequest guaranteed non-null by
        // the check above.
        val ob = Api.getDefault().userAdditionalInfo(userAdditionalInfo)
        HttpUtil.getInstance()
                .toSubscribe(ob, object : ProgressSubscriber<String>(this) {
                    override fun _onNext(t: String?) {
                        getInitData()
                    }

                    override fun _onError(errorType: ErrorType?, resultCode: String?, message: String?) {
                        showErrorView(this@CRSSignActivity, errorType, message, false, null)
                        findViewById<SignaturePad>(R.id.signature_pad).apply {
                            clear()
                        }
                        if ("TA215" == resultCode) {
                            overSign()
                        }
                    }
                }, true, CacheKey.DEFAULT, ActivityLifeCycleEvent.DESTROY, lifecycleSubject, false, true, ResponseType.TRANDITIONAL)
    }

    private fun submitThree(base64Image: String) {
        // Copies exactly five fields into the separate UserAdditionalInfo2 request type; the
        // fiscal-resident request is not included in this call.
        val uai = UserAdditionalInfo2().apply {
            investorExperience = userAdditionalInfo!!.investorexperience
            realControl = userAdditionalInfo!!.realControl
            beneficiary = userAdditionalInfo!!.beneficiary
            hasDishonestRecord = userAdditionalInfo!!.hasDishonestRecord
            dishonestRecordMemo = userAdditionalInfo!!.dishonestRecordMemo
        }

        val ob = Api.getDefault().applyAudit4BaseInfo(uai)
        HttpUtil.getInstance()
                .toSubscribe(ob, object : ProgressSubscriber<String>(this) {
                    override fun _onNext(t: String?) {
                        getInitData()
                    }

                    // Unlike the other two submits, there is no TA215 case here, so every error
                    // keeps the user on the pad.
                    override fun _onError(errorType: ErrorType?, resultCode: String?, message: String?) {
                        showErrorView(this@CRSSignActivity, errorType, message, false, null)
                        findViewById<SignaturePad>(R.id.signature_pad).apply {
                            clear()
                        }
                    }
                }, true, CacheKey.DEFAULT, ActivityLifeCycleEvent.DESTROY, lifecycleSubject, false, true, ResponseType.TRANDITIONAL)
    }

    /**
     * Refreshes the cached init data after a successful submit, bound to lifecycleSubject;
     * navigation waits for this to finish.
     */
    private fun getInitData() {
        InitHelper.getInitInfo(this@CRSSignActivity, false, lifecycleSubject, object : InitHelper.OnFinishListener {
            override fun onSuccess(init: Init) {
                overSign()
            }

            // If the refresh fails, the submit has already succeeded but the pad is still cleared,
            // so the user stays here and must sign and confirm again.
            override fun onFailed(errorType: ErrorType, message: String) {
                showErrorView(this@CRSSignActivity, errorType, message, false, null)
                findViewById<SignaturePad>(R.id.signature_pad).apply {
                    clear()
                }
            }
        })
    }

    // Goes back to the topmost known screen found in the activity stack.
    private fun overSign() {
        // Works on a copy, so removing entries while searching leaves the manager's own stack
        // untouched. The top element (lastElement) is checked first. For a stack of Main,
        // ProfileActivity, ProductDetailActivity, CRSSignActivity, the loop drops CRSSignActivity,
        // then matches ProductDetailActivity and starts it with a plain Intent carrying no extras.
        // If nothing matches, the loop empties the copy and the method returns without navigating.
        val stack2 = Stack<Activity>()
        stack2.addAll(ActivityManagerUtils.getInstance().getStack())
        while (stack2.isNotEmpty()) {
            val activity = stack2.lastElement()
            when {
                activity.javaClass.canonicalName == ProfileActivity::class.java.canonicalName -> {
                    startActivity(Intent(this@CRSSignActivity, ProfileActivity::class.java))
                    return
                }
                activity.javaClass.canonicalName == AuthenticationCenterActivity::class.java.canonicalName -> {
                    startActivity(Intent(this@CRSSignActivity, AuthenticationCenterActivity::class.java))
                    return
                }
                activity.javaClass.canonicalName == ProductDetailActivity::class.java.canonicalName -> {
                    startActivity(Intent(this@CRSSignActivity, ProductDetailActivity::class.java))
                    return
                }
                activity.javaClass.canonicalName == TransactionDetailActivity::class.java.canonicalName -> {
                    startActivity(Intent(this@CRSSignActivity, TransactionDetailActivity::class.java))
                    return
                }
                activity.javaClass.canonicalName == PublicProductDetailActivity::class.java.canonicalName -> {
                    startActivity(Intent(this@CRSSignActivity, PublicProductDetailActivity::class.java))
                    return
                }
            }
            // Discards the unmatched top entry so the next iteration examines the activity beneath
            // it.
            stack2.remove(activity)
        }
    }
}
