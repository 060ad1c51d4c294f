/*
 * Lets the user declare a tax-residency type for CRS by picking one of three radio choices, then
 * sends them to the next screen. onCreate reads the caller's name and a UserAdditionalInfo from
 * the intent and attaches a fresh fiscal-resident request to it. It then fetches the stored
 * residency so a previous answer can be preselected. When the flow came from a product or
 * transaction screen, the submit handler first checks that occupation and certificate are present.
 * It then writes the chosen ResidentType ordinal into the shared UserAdditionalInfo: the first
 * choice submits it or moves to CompleteInvestorInfoActivity, and the other two pass it to
 * CRSWriteActivity.
 */
package com.dormenia.jptz.identification

import android.content.ComponentName
import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.RadioGroup

import com.dormenia.jptz.BaseActivity
import com.dormenia.jptz.R
import com.dormenia.jptz.base.ActivityLifeCycleEvent
import com.dormenia.jptz.bean.crs.FiscalResidentIndividual
import com.dormenia.jptz.bean.crs.FiscalResidentIndividualResource
import com.dormenia.jptz.bean.crs.FiscalResidentRequest
import com.dormenia.jptz.bean.user.UserAdditionalInfo
import com.dormenia.jptz.common.enums.CacheKey
import com.dormenia.jptz.common.enums.CertificateType
import com.dormenia.jptz.common.enums.ErrorType
import com.dormenia.jptz.common.enums.ResidentType
import com.dormenia.jptz.common.enums.ResponseType
import com.dormenia.jptz.helper.UserHelper
import com.dormenia.jptz.http.Api
import com.dormenia.jptz.http.HttpUtil
import com.dormenia.jptz.http.ProgressSubscriber
import com.dormenia.jptz.product.ChooseProductTermActivity
import com.dormenia.jptz.product.ProductDetailActivity
import com.dormenia.jptz.transaction.TransactionDetailActivity
import com.dormenia.jptz.utils.AlertDialogUtils

class CRSChooseActivity : BaseActivity() {
    override fun setToolbar() {
        setToolbarTitle(R.string.crs_title)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_crs_choose)

        // startFrom holds the canonical class name of the launching screen, and every routing
        // decision in the submit handler compares against it.
        startFrom = intent.getStringExtra("startFrom")
        // If the extra is missing, a new empty UserAdditionalInfo is used, so the later !! uses
        // depend on this line running first.
        userAdditionalInfo = intent.getSerializableExtra("UserAdditionalInfo") as UserAdditionalInfo?
                ?: UserAdditionalInfo()
        // Any fiscalResidentRequest that arrived with the extra is replaced by an empty one, so
        // residentType stays unset until the user submits.
        val frr = FiscalResidentRequest()
        frr.fiscalResident = FiscalResidentIndividual()
        userAdditionalInfo!!.fiscalResidentRequest = frr

        getData()
        initView()
    }

    override fun showErrorOnTop(errorMsg: String?) {
    }

    /**
     * Loads the saved fiscal-residency records and passes the first one to refreshView; errors are
     * ignored, which leaves the form unselected.
     */
    private fun getData() {
        val apiService = Api.getDefault()
        val obResult = apiService.fiscalResidents
        val subscriber = object : ProgressSubscriber<FiscalResidentIndividualResource>(this) {
            override fun _onNext(t: FiscalResidentIndividualResource?) {
                val fri = t!!.fiscalResidents[0]
                refreshView(fri)
            }

            override fun _onError(errorType: ErrorType?, resultCode: String?, message: String?) {
            }
        }
        // The subscription is given lifecycleSubject with the DESTROY event and expects a
        // HAL-formatted response.
        HttpUtil.getInstance().toSubscribe(obResult, subscriber, false, CacheKey.DEFAULT, ActivityLifeCycleEvent.DESTROY, lifecycleSubject, false, true, ResponseType.HAL)
    }

    private fun initView() {
        setupBtnText()

        // Only the first option keeps the submit label, because options two and three lead on to
        // CRSWriteActivity and so show a next-step label.
        findViewById<RadioGroup>(R.id.radioGroup).setOnCheckedChangeListener { _, checkedId ->
            when (checkedId) {
                R.id.radioButton_one -> {
                    setupBtnText()
                }
                R.id.radioButton_two -> {// 非居民
                    findViewById<Button>(R.id.btn_submit).setText(R.string.btn_next_step)
                }
                R.id.radioButton_three -> {
                    findViewById<Button>(R.id.btn_submit).setText(R.string.btn_next_step)
                }
            }
        }

        findViewById<LinearLayout>(R.id.ll_announcement).setOnClickListener {
            CRSAnnouncementDialog().show(supportFragmentManager, "CRSAnnouncementDialog")
        }
        // The confirmation checkbox gates the submit button, so unticking it disables submission
        // again.
        findViewById<CheckBox>(R.id.checkbox).setOnCheckedChangeListener { _, isChecked ->
            val btnSubmit = findViewById<Button>(R.id.btn_submit)
            btnSubmit.isEnabled = isChecked
        }
        findViewById<Button>(R.id.btn_submit).setOnClickListener {
            // 是否完善个人信息
            if (startFrom == ProductDetailActivity::class.java.canonicalName
                    || startFrom == ChooseProductTermActivity::class.java.canonicalName
                    || startFrom == TransactionDetailActivity::class.java.canonicalName) {
                // For example, with no occupation recorded, the dialog offers
                // IdentificationPersonalActivity and forwards startFrom so that screen knows the
                // original caller; this click ends without saving a choice.
                if (userAdditionalInfo!!.occupation == null) {
                    AlertDialogUtils.showConfirmCancelDialog(this,
                            getString(R.string.hint),
                            getString(R.string.crs_no_occupation_error),
                            getString(R.string.goto_identification_personal),
                            getString(R.string.cancel),
                            object : AlertDialogUtils.ImplAlertDialog {
                                override fun onConfirm(`object`: Any?) {
                                    val intent = Intent(this@CRSChooseActivity, IdentificationPersonalActivity::class.java)
                                    intent.putExtra("startFrom", startFrom)
                                    startActivity(intent)
                                }
                            })
                    return@setOnClickListener
                } else {
                    val user = UserHelper.getUser()
                    // The certificate type is compared with the ordinal of UNCOMMITTED, so the
                    // order of the CertificateType constants must match the stored value.
                    if (user.certificateType == CertificateType.UNCOMMITTED.ordinal) {
                        AlertDialogUtils.showConfirmCancelDialog(this,
                                getString(R.string.hint),
                                getString(R.string.crs_no_certificate_error),
                                getString(R.string.goto_identification),
                                getString(R.string.cancel),
                                object : AlertDialogUtils.ImplAlertDialog {
                                    override fun onConfirm(`object`: Any?) {
                                        AlertDialogUtils.showIdentificationDialog(this@CRSChooseActivity, false)
                                    }
                                })
                        return@setOnClickListener
                    }
                }
            }
            // If no radio button is checked, no branch matches and the click does nothing.
            when (findViewById<RadioGroup>(R.id.radioGroup).checkedRadioButtonId) {
                R.id.radioButton_one -> {
                    // Residency is stored as a ResidentType ordinal, so reordering that enum would
                    // change the value that is sent.
                    userAdditionalInfo!!.fiscalResidentRequest.fiscalResident.residentType = ResidentType.CHINESE.ordinal
                    val intent = Intent()
                    val bundle = Bundle()
                    intent.putExtra("startFrom", startFrom)
                    bundle.putSerializable("UserAdditionalInfo", userAdditionalInfo)
                    intent.putExtras(bundle)

                    // When this screen is reached from IdentificationPersonalActivity, the
                    // collected info goes on to CompleteInvestorInfoActivity instead of being
                    // submitted here.
                    if (startFrom == IdentificationPersonalActivity::class.java.canonicalName) {
                        intent.component = ComponentName(this@CRSChooseActivity, CompleteInvestorInfoActivity::class.java)
                        startActivity(intent)
                    } else {
                        SubmitHelper.submit(this@CRSChooseActivity, false, startFrom, userAdditionalInfo!!)
                    }
                }
                // Both non-Chinese choices share the route to CRSWriteActivity and differ only in
                // the ordinal written: NON_RESIDENT for option two and MULTI_STATE for option
                // three.
                R.id.radioButton_two, R.id.radioButton_three -> {
                    if (findViewById<RadioGroup>(R.id.radioGroup).checkedRadioButtonId == R.id.radioButton_two) {
                        userAdditionalInfo!!.fiscalResidentRequest.fiscalResident.residentType = ResidentType.NON_RESIDENT.ordinal
                    } else {
                        userAdditionalInfo!!.fiscalResidentRequest.fiscalResident.residentType = ResidentType.MULTI_STATE.ordinal
                    }
                    val intent = Intent(this@CRSChooseActivity, CRSWriteActivity::class.java)
                    val bundle = Bundle()
                    intent.putExtra("startFrom", startFrom)
                    bundle.putSerializable("UserAdditionalInfo", userAdditionalInfo)
                    intent.putExtras(bundle)
                    startActivity(intent)
                }
            }
        }
    }

    /**
     * Restores a previous answer only when the record has a submitTime; an unrecognised
     * residentType leaves every button unchecked but still ticks the checkbox.
     */
    private fun refreshView(fri: FiscalResidentIndividual?) {
        if (fri?.submitTime != null) {
            when (fri.residentType) {
                ResidentType.CHINESE.ordinal -> {
                    // If the radio-group listener is already installed, check() fires it, so the
                    // button label follows the restored choice.
                    findViewById<RadioGroup>(R.id.radioGroup).check(R.id.radioButton_one)
                }
                ResidentType.NON_RESIDENT.ordinal -> {
                    findViewById<RadioGroup>(R.id.radioGroup).check(R.id.radioButton_two)
                }
                ResidentType.MULTI_STATE.ordinal -> {
                    findViewById<RadioGroup>(R.id.radioGroup).check(R.id.radioButton_three)
                }
            }

            val checkBox = findViewById<CheckBox>(R.id.checkbox)
            // If the checkbox listener is already installed, ticking the box in code runs it too,
            // which enables submit for a returning user.
            checkBox.isChecked = true
        }
    }

    /**
     * Restores the label used by the first option, which submits directly.
     */
    private fun setupBtnText() {
        val btnSubmit = findViewById<Button>(R.id.btn_submit)
        btnSubmit.text = "提交"
    }

    /**
     * Replaced in onCreate by the intent extra.
     */
    private var startFrom: String = ""
    private var userAdditionalInfo: UserAdditionalInfo? = null
}
