/*
 * Drives a membership application form: once dictionary data has loaded it fills the form from the
 * signed-in user, and optionally from an earlier refused application. It lets the user complete
 * single-choice, multi-choice, date and photo fields, then uploads any new photos before posting
 * the application. Each watched field reports text changes to the activity, which recomputes
 * whether the submit button is enabled. Photos live as tiles in a FlowLayout, mirrored in the
 * views list. A tile's tag holds the path of a file already on the server; an untagged tile holds
 * a freshly picked bitmap that still has to be uploaded.
 */
package com.dormenia.jptz.jpclub

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import com.bigkoo.pickerview.TimePickerView
import com.bigkoo.pickerview.listener.CustomListener
import com.google.gson.Gson
import com.dormenia.jptz.BaseActivity
import com.dormenia.jptz.R
import com.dormenia.jptz.base.ActivityLifeCycleEvent
import com.dormenia.jptz.bean.jp_club.JpClubApply
import com.dormenia.jptz.bean.jp_club.JpClubRefuse
import com.dormenia.jptz.bean.upload.UploadEntity
import com.dormenia.jptz.bean.upload.UploadFile
import com.dormenia.jptz.common.enums.CacheKey
import com.dormenia.jptz.common.enums.CertType
import com.dormenia.jptz.common.enums.DataDictionaryEnum
import com.dormenia.jptz.common.enums.ErrorType
import com.dormenia.jptz.common.enums.ResponseType
import com.dormenia.jptz.helper.DataDictionaryHelper
import com.dormenia.jptz.helper.UploadHelper
import com.dormenia.jptz.helper.UserHelper
import com.dormenia.jptz.http.Api
import com.dormenia.jptz.http.HttpUtil
import com.dormenia.jptz.http.ProgressSubscriber
import com.dormenia.jptz.http.Url
import com.dormenia.jptz.utils.AlertDialogUtils
import com.dormenia.jptz.utils.ConvertUtils
import com.dormenia.jptz.utils.DisplayUtils
import com.dormenia.jptz.utils.GlideImageLoader
import com.dormenia.jptz.utils.ImagePicker
import com.dormenia.jptz.widget.FlowLayout
import com.dormenia.jptz.widget.MySpinner
import com.dormenia.jptz.widget.iconfont.IconFontView
import com.orhanobut.logger.Logger
import com.tbruyelle.rxpermissions.RxPermissions

import java.io.File
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

/**
 * Acts as the TextWatcher for every form field it registers in initView, so any text change
 * re-checks the submit button through onTextChanged.
 */
class JpClubActivity : BaseActivity(), TextWatcher {

    private var mApplyType = 0
    private var mGenderNumber: String? = null
    private var mIdEndDate: String? = null
    private lateinit var mGenderArray: Array<String>
    internal lateinit var pvTimeStart: TimePickerView
    internal lateinit var pvTimeEnd: TimePickerView
    internal lateinit var imm: InputMethodManager

    /**
     * One flag per spinner, cleared on that spinner's first onItemSelected call. A Spinner reports
     * its initial selection once its adapter is laid out, and the flag keeps that report from
     * overwriting a value already shown, such as the user's gender or refused-application data.
     */
    private var isGenderInit = true
    private var isMarriageInit = true
    private var isEducationInit = true
    private var isJobInit = true
    private var isInvestmentAmount = true
    /**
     * Request codes for MultipleChoiceActivity results; the image picker uses the literal code 1,
     * matched separately in onActivityResult.
     */
    private val REQUEST_CODE_HOBBY = 11
    private val REQUEST_CODE_INDUSTRY = 12
    private val REQUEST_CODE_INVESTMENT_MEANS = 13

    private lateinit var selectedImage : ImageView
    private lateinit var ifDelete : IconFontView
    private lateinit var rxPermissions: RxPermissions
    /**
     * Image views of the photo tiles in insertion order; upload and getUploads read tags and
     * bitmaps from here, and the delete handlers remove entries from it.
     */
    private var views = ArrayList<ImageView>()
    /**
     * Bitmaps waiting to upload, keyed "0", "1", … in tile order; rebuilt from scratch on every
     * upload call.
     */
    private var files = HashMap<String, File>()
    private val CATEGORY_NAME_JPCLUB = "customer_property_file"
    private val MAX_PHOTO_COUNT = 5
    /**
     * Files from the refused application; getUploads matches tile tags against their paths to
     * reuse them without uploading again.
     */
    private var previousUploadFiles: ArrayList<UploadFile>? = null
    /**
     * Set from the "isRefused" extra; when true the failure banner is shown and the previous
     * submission is loaded into the form.
     */
    private var mIsRefused = false

    private lateinit var onDictionaryCompleteListener: DataDictionaryHelper.OnCompleteListener

    /**
     * All view setup waits for the dictionary load, because spinners, labels and value mapping all
     * read names and values from DataDictionaryHelper.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_jp_club)
        imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        rxPermissions = RxPermissions(this)
        // On success the setup order matters: initView and the spinner setups must run before
        // fillRefusedData writes into the same views. On failure the activity shows the message
        // and closes, since the form cannot be built without the dictionary.
        onDictionaryCompleteListener = object : DataDictionaryHelper.OnCompleteListener {
            override fun onSuccess() {
                initView()
                setupDatePicker()
                setupSpinnerGender()
                setupSpinnerMarriage()
                setupSpinnerEducation()
                setupSpinnerJob()
                setupSpinnerInvestmentAmount()
                setupMultiChoiceItems()
                // Checked only after the form is built, so the refused data lands in initialised
                // views and the spinner init flags are already set.
                mIsRefused = intent.getBooleanExtra("isRefused", false)
                if (mIsRefused) {
                    val layout = findViewById(R.id.ll_failed) as LinearLayout
                    layout.visibility = View.VISIBLE
                    getRefusedData()
                }
            }
            override fun onFailed(message: String) {
                Toast.makeText(this@JpClubActivity, message, Toast.LENGTH_SHORT).show()
                finish()
            }
        }
        // Starts the dictionary load; everything else in onCreate happens in the listener
        // callbacks above.
        getDictionary(onDictionaryCompleteListener)
    }

    private fun getDictionary(listener: DataDictionaryHelper.OnCompleteListener) {
        DataDictionaryHelper.getDataDictionaryResource(this, "memberCode", true, listener)
    }

    /**
     * Loads the refused application; a null body is ignored and errors go to showErrorView instead
     * of closing the screen.
     */
    private fun getRefusedData() {
        val apiService = Api.getDefault()
        val ob = apiService.getJpClubRefuse()
        val subscriber = object : ProgressSubscriber<JpClubRefuse?>(this@JpClubActivity) {

            override fun _onNext(t: JpClubRefuse?) {
                Logger.d("getRefusedData response =" + Gson().toJson(t))
                if (t != null) fillRefusedData(t)
            }

            override fun _onError(errorType: ErrorType, resultCode: String, message: String) {
                Logger.d(message)
                showErrorView(applicationContext, errorType, message, false, null)
            }
        }
        // Uses the same subscription arguments as submit, tying the request to this activity's
        // lifecycleSubject with the DESTROY event.
        HttpUtil.getInstance().toSubscribe(ob,
                subscriber,
                true,
                CacheKey.DEFAULT,
                ActivityLifeCycleEvent.DESTROY,
                lifecycleSubject,
                false,
                false,
                ResponseType.TRANDITIONAL)
    }

    /**
     * Overwrites the user-derived defaults with the refused submission. Coded values are turned
     * back into display names through the dictionary, and multi-choice values are joined with ","
     * so the same text can be split again by getMultiValues in getApplyObject.
     */
    private fun fillRefusedData(refuse: JpClubRefuse) {
        // Kept so getUploads can resend these file records; fillInImages creates tagged tiles for
        // them.
        previousUploadFiles = refuse.assetProof
        fillInImages(previousUploadFiles)
        (findViewById(R.id.tv_refuse) as TextView).text = refuse.refuseReason
        (findViewById(R.id.tv_id_start) as TextView).text = refuse.certValidStartDate?.substring(0, 10)
        // A null or empty end date shows the "unexpired" label, which getApplyObject later turns
        // back into an empty string. Otherwise the first ten characters are kept, the same length
        // as the yyyy-MM-dd text produced by getTime.
        if (refuse.certValidEndDate.isNullOrEmpty()) {
            (findViewById(R.id.tv_id_end) as TextView).text = getString(R.string.date_picker_unexpired)
        } else {
            (findViewById(R.id.tv_id_end) as TextView).text = refuse.certValidEndDate?.substring(0, 10)
        }
        (findViewById(R.id.et_city) as EditText).setText(refuse.city)
        (findViewById(R.id.tv_gender) as TextView).text = DataDictionaryHelper.getName(DataDictionaryEnum.GENDER, refuse.sex)
        (findViewById(R.id.tv_marriage) as TextView).text = DataDictionaryHelper.getName(DataDictionaryEnum.MARRIAGE, refuse.maritalStatus)
        (findViewById(R.id.tv_education) as TextView).text = DataDictionaryHelper.getName(DataDictionaryEnum.EDUCATION, refuse.educationLevel)
        (findViewById(R.id.tv_hobby) as TextView).text = DataDictionaryHelper.getMultiNames(DataDictionaryEnum.HOBBY, refuse.hobby, ",")
        (findViewById(R.id.tv_industry) as TextView).text = DataDictionaryHelper.getMultiNames(DataDictionaryEnum.INDUSTRY, refuse.industry, ",")
        (findViewById(R.id.tv_job) as TextView).text = DataDictionaryHelper.getName(DataDictionaryEnum.OCCUPATION, refuse.occupation)
        (findViewById(R.id.tv_investment_means) as TextView).text = DataDictionaryHelper.getMultiNames(DataDictionaryEnum.INVEST_MEANS, refuse.investChannels, ",")
        (findViewById(R.id.tv_investment_amount) as TextView).text = DataDictionaryHelper.getName(DataDictionaryEnum.INVEST_AMOUNT, refuse.investmentMoney)
        // Needed because photo tiles added by fillInImages do not fire any text watcher, while the
        // setText calls above do.
        refreshSubmitButton()
    }

    /**
     * Each row opens MultipleChoiceActivity with the full name list for its dictionary and the
     * row's current comma-joined text as checkedNames. The chosen names come back in
     * onActivityResult under the matching request code.
     */
    private fun setupMultiChoiceItems() {
        findViewById<View>(R.id.ll_hobby)!!.setOnClickListener {
            val intent = Intent(this@JpClubActivity, MultipleChoiceActivity::class.java)
            intent.putExtra("title", getString(R.string.jpclub_apply_hobby_choose))
            intent.putStringArrayListExtra("item", DataDictionaryHelper.getNameList(DataDictionaryEnum.HOBBY))
            // Passes the displayed text as is, so the chooser receives the same comma-separated
            // names that fillRefusedData or an earlier result wrote.
            intent.putExtra("checkedNames", (findViewById(R.id.tv_hobby) as TextView).text.toString())
            startActivityForResult(intent, REQUEST_CODE_HOBBY)
        }

        findViewById<View>(R.id.ll_industry)!!.setOnClickListener {
            val intent = Intent(this@JpClubActivity, MultipleChoiceActivity::class.java)
            intent.putExtra("title", getString(R.string.jpclub_apply_industry_choose))
            intent.putStringArrayListExtra("item", DataDictionaryHelper.getNameList(DataDictionaryEnum.INDUSTRY))
            intent.putExtra("checkedNames", (findViewById(R.id.tv_industry) as TextView).text.toString())
            startActivityForResult(intent, REQUEST_CODE_INDUSTRY)
        }

        findViewById<View>(R.id.ll_investment_means)!!.setOnClickListener {
            val intent = Intent(this@JpClubActivity, MultipleChoiceActivity::class.java)
            intent.putExtra("title", getString(R.string.jpclub_apply_investment_means_choose))
            intent.putStringArrayListExtra("item", DataDictionaryHelper.getNameList(DataDictionaryEnum.INVEST_MEANS))
            intent.putExtra("checkedNames", (findViewById(R.id.tv_investment_means) as TextView).text.toString())
            startActivityForResult(intent, REQUEST_CODE_INVESTMENT_MEANS)
        }
    }

    /**
     * Only RESULT_OK results are applied, so cancelling the picker or a chooser leaves the form
     * unchanged. Writing to a watched TextView re-checks the submit button through onTextChanged.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if(resultCode == Activity.RESULT_OK) {
            // Read before branching; only the multi-choice branches use it, and it is null when
            // data is null.
            val names = data?.getStringExtra("results")
            when (requestCode) {
                1 -> {
                    // ll_photo keeps one child last, and new tiles are inserted before it, so
                    // childCount is the number of photos plus one. For example, with 4 photos the
                    // count is 5, which is at most 5, so a fifth photo is added and the count
                    // becomes 6 = MAX_PHOTO_COUNT + 1, which hides the add button.
                    if ((findViewById(R.id.ll_photo) as FlowLayout).childCount <= MAX_PHOTO_COUNT) addImageView(ImagePicker.getImageFromResult(this, resultCode, data))
                    (findViewById(R.id.fl_add) as FrameLayout).visibility = if ((findViewById(R.id.ll_photo) as FlowLayout).childCount == MAX_PHOTO_COUNT + 1) View.GONE else View.VISIBLE
                    refreshSubmitButton()
                }
                REQUEST_CODE_HOBBY -> (findViewById(R.id.tv_hobby) as TextView).text = names
                REQUEST_CODE_INDUSTRY -> (findViewById(R.id.tv_industry) as TextView).text = names
                REQUEST_CODE_INVESTMENT_MEANS -> (findViewById(R.id.tv_investment_means) as TextView).text = names
            }
        }
        // Called for every result, including ones handled above.
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    /**
     * The only hook used; it fires for user typing and for programmatic setText alike.
     */
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        refreshSubmitButton()
    }

    override fun afterTextChanged(s: Editable?) {
    }

    /**
     * Prefills the read-only identity fields from the signed-in user's first certificate, then
     * registers the activity as watcher on every field that isAllDone checks.
     */
    private fun initView() {
        // Reads certs[0] directly, so the user is expected to have at least one certificate.
        val user = UserHelper.getUser()

        // 姓名
        (findViewById(R.id.tv_name) as TextView).text = user.name ?: ""

        // 证件类型
        val idType = user.certs[0].certType
        // Finds the enum constant whose value equals the stored type and shows its toString; if
        // none matches, the label keeps its layout text.
        for (cert in CertType.values()) {
            if (cert.value == idType) {
                (findViewById(R.id.tv_id_type) as TextView).text = cert.toString()
                break
            }
        }

        // 证件号
        val idNumber = user.certs[0].certMask
        (findViewById(R.id.tv_id_number) as TextView).text = idNumber

        // 性别
        user.sex?.apply {
            (findViewById(R.id.tv_gender) as TextView).text = DataDictionaryHelper.getName(DataDictionaryEnum.GENDER, this)
        }

        // 证件到期时间
        val idEndDate = user.certs[0].endValidCert
        (findViewById(R.id.tv_id_end) as TextView).text = if (idEndDate.isNullOrEmpty()) getString(R.string.date_picker_unexpired) else idEndDate.substring(0, 10)

        (findViewById(R.id.tv_name) as TextView).addTextChangedListener(this)
        (findViewById(R.id.tv_gender) as TextView).addTextChangedListener(this)
        (findViewById(R.id.tv_id_type) as TextView).addTextChangedListener(this)
        (findViewById(R.id.tv_id_number) as TextView).addTextChangedListener(this)
        (findViewById(R.id.tv_id_start) as TextView).addTextChangedListener(this)
        (findViewById(R.id.tv_id_end) as TextView).addTextChangedListener(this)
        (findViewById(R.id.et_city) as EditText).addTextChangedListener(this)
        (findViewById(R.id.tv_marriage) as TextView).addTextChangedListener(this)
        (findViewById(R.id.tv_education) as TextView).addTextChangedListener(this)
        (findViewById(R.id.tv_hobby) as TextView).addTextChangedListener(this)
        (findViewById(R.id.tv_industry) as TextView).addTextChangedListener(this)
        (findViewById(R.id.tv_job) as TextView).addTextChangedListener(this)
        (findViewById(R.id.tv_investment_means) as TextView).addTextChangedListener(this)
        (findViewById(R.id.tv_investment_amount) as TextView).addTextChangedListener(this)

        (findViewById(R.id.btn_submit) as Button).setOnClickListener { upload() }

        (findViewById(R.id.fl_add) as FrameLayout).setOnClickListener { onAddPhotoClick() }
    }

    /**
     * The row clicks refer to pvTimeStart and pvTimeEnd, which are assigned further down. This
     * works because the lambdas run only on a later click, after both pickers are built.
     */
    private fun setupDatePicker() {
        (findViewById<View>(R.id.ll_id_start)!!).setOnClickListener { pvTimeStart.show() }
        (findViewById<View>(R.id.ll_id_end)!!).setOnClickListener { pvTimeEnd.show() }
        // Calendar months are zero-based, so (1900, 0, 1) is January 1 and (2100, 11, 31) below is
        // December 31.
        val startDate = Calendar.getInstance()
        startDate.set(1900, 0, 1)
        val endDate = Calendar.getInstance()
        // The start date can range from the lower bound up to today; the end date from today up to
        // this upper bound.
        endDate.set(2100, 11, 31)

        // On selection the date is written as yyyy-MM-dd and the button is re-checked explicitly
        // as well. The type array enables only year, month and day, with empty labels for the
        // hidden columns.
        pvTimeStart = TimePickerView.Builder(this@JpClubActivity, TimePickerView.OnTimeSelectListener {
            date, v ->  (findViewById<View>(R.id.tv_id_start)!! as TextView).text = getTime(date)
            refreshSubmitButton()
        }).setType(booleanArrayOf(true, true, true, false, false, false))
                .setLabel(getString(R.string.date_picker_year), getString(R.string.date_picker_month), getString(R.string.date_picker_day), "", "", "")
                .isCenterLabel(false)
                .setDividerColor(Color.DKGRAY)
                .setContentSize(20)
                .setBgColor(0xfff5f5f5.toInt())
                .setDate(Calendar.getInstance())
                .setRangDate(startDate, Calendar.getInstance())
                .setLayoutRes(R.layout.pickerview_custom_date, CustomListener { v ->
                    v.findViewById<View>(R.id.tv_finish).setOnClickListener {
                        // The custom layout supplies its own finish button; returnData delivers
                        // the current wheel value to the OnTimeSelectListener before the dialog
                        // closes.
                        pvTimeStart.returnData()
                        pvTimeStart.dismiss()
                    }
                    v.findViewById<View>(R.id.iv_cancel).setOnClickListener { pvTimeStart.dismiss() }
                })
                .build()

        // Same setup as the start picker except for the range, which starts today so the end date
        // cannot be set in the past.
        pvTimeEnd = TimePickerView.Builder(this@JpClubActivity, TimePickerView.OnTimeSelectListener {
            date, v -> (findViewById<View>(R.id.tv_id_end)!! as TextView).text = getTime(date)
            refreshSubmitButton()
        }).setType(booleanArrayOf(true, true, true, false, false, false))
                .setLabel(getString(R.string.date_picker_year), getString(R.string.date_picker_month), getString(R.string.date_picker_day), "", "", "")
                .isCenterLabel(false)
                .setDividerColor(Color.DKGRAY)
                .setContentSize(20)
                .setBgColor(0xfff5f5f5.toInt())
                .setDate(Calendar.getInstance())
                .setRangDate(Calendar.getInstance(), endDate)
                .setLayoutRes(R.layout.pickerview_custom_date, CustomListener { v ->
                    v.findViewById<View>(R.id.tv_finish).setOnClickListener {
                        pvTimeEnd.returnData()
                        pvTimeEnd.dismiss()
                    }
                    v.findViewById<View>(R.id.iv_cancel).setOnClickListener { pvTimeEnd.dismiss() }
                })
                .build()
    }

    /**
     * Produces the same ten-character shape that fillRefusedData and initView cut from server
     * dates with substring(0, 10).
     */
    private fun getTime(date: Date): String {
        val format = SimpleDateFormat("yyyy-MM-dd")
        return format.format(date)
    }

    /**
     * The visible spinner is opened by tapping the surrounding fl_gender row; the chosen name is
     * copied into tv_gender, which is the field that is validated and submitted. The array is kept
     * in a field for the listener.
     */
    private fun setupSpinnerGender() {
        mGenderArray = DataDictionaryHelper.getNameArray(DataDictionaryEnum.GENDER)
        val adapter = ArrayAdapter(
                this, android.R.layout.simple_spinner_item, mGenderArray)

        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        (findViewById(R.id.spinner_gender) as MySpinner).adapter = adapter

        (findViewById<View>(R.id.fl_gender)!!).setOnClickListener { (findViewById(R.id.spinner_gender) as MySpinner).performClick() }
        (findViewById(R.id.spinner_gender) as MySpinner).onItemSelectedListener = object : AdapterView.OnItemSelectedListener {

            override fun onNothingSelected(p0: AdapterView<*>?) {

            }

            // The first callback is the spinner's initial selection and only clears the flag;
            // later callbacks copy the name at position p2 into the text field.
            override fun onItemSelected(p0: AdapterView<*>?, p1: View?, p2: Int, p3: Long) {
                if (!isGenderInit) {
                    (findViewById(R.id.tv_gender) as TextView).text = mGenderArray[p2]
                }
                // The other spinner setups below follow this same pattern, each with its own init
                // flag and name array.
                isGenderInit = false
            }
        }
    }

    private fun setupSpinnerMarriage() {
        val marriages = DataDictionaryHelper.getNameArray(DataDictionaryEnum.MARRIAGE)
        val adapter = ArrayAdapter(
                this, android.R.layout.simple_spinner_item, marriages)

        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        (findViewById(R.id.spinner_marriage) as MySpinner).adapter = adapter

        (findViewById<View>(R.id.fl_marriage)!!).setOnClickListener { (findViewById(R.id.spinner_marriage) as MySpinner).performClick() }
        (findViewById(R.id.spinner_marriage) as MySpinner).onItemSelectedListener = object : AdapterView.OnItemSelectedListener {

            override fun onNothingSelected(p0: AdapterView<*>?) {

            }

            override fun onItemSelected(p0: AdapterView<*>?, p1: View?, p2: Int, p3: Long) {
                if (!isMarriageInit) {
                    (findViewById(R.id.tv_marriage) as TextView).text = marriages[p2]
                }
                isMarriageInit = false
            }
        }
    }

    private fun setupSpinnerEducation() {
        val educations = DataDictionaryHelper.getNameArray(DataDictionaryEnum.EDUCATION)
        val adapter = ArrayAdapter(
                this, android.R.layout.simple_spinner_item, educations)

        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        (findViewById(R.id.spinner_education) as MySpinner).adapter = adapter

        (findViewById<View>(R.id.fl_education)!!).setOnClickListener { (findViewById(R.id.spinner_education) as MySpinner).performClick() }
        (findViewById(R.id.spinner_education) as MySpinner).onItemSelectedListener = object : AdapterView.OnItemSelectedListener {

            override fun onNothingSelected(p0: AdapterView<*>?) {

            }

            override fun onItemSelected(p0: AdapterView<*>?, p1: View?, p2: Int, p3: Long) {
                if (!isEducationInit) {
                    (findViewById(R.id.tv_education) as TextView).text = educations[p2]
                }
                isEducationInit = false
            }
        }
    }

    private fun setupSpinnerJob() {
        val jobs = DataDictionaryHelper.getNameArray(DataDictionaryEnum.OCCUPATION)
        val adapter = ArrayAdapter(
                this, android.R.layout.simple_spinner_item, jobs)

        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        (findViewById(R.id.spinner_job) as MySpinner).adapter = adapter

        (findViewById<View>(R.id.fl_job)!!).setOnClickListener { (findViewById(R.id.spinner_job) as MySpinner).performClick() }
        (findViewById(R.id.spinner_job) as MySpinner).onItemSelectedListener = object : AdapterView.OnItemSelectedListener {

            override fun onNothingSelected(p0: AdapterView<*>?) {

            }

            override fun onItemSelected(p0: AdapterView<*>?, p1: View?, p2: Int, p3: Long) {
                if (!isJobInit) {
                    (findViewById(R.id.tv_job) as TextView).text = jobs[p2]
                }
                isJobInit = false
            }
        }
    }

    private fun setupSpinnerInvestmentAmount() {
        val amounts = DataDictionaryHelper.getNameArray(DataDictionaryEnum.INVEST_AMOUNT)
        val adapter = ArrayAdapter(
                this, android.R.layout.simple_spinner_item, amounts)

        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        (findViewById(R.id.spinner_investment_amount) as MySpinner).adapter = adapter

        (findViewById<View>(R.id.fl_investment_amount)!!).setOnClickListener {
            (findViewById(R.id.spinner_investment_amount) as MySpinner).performClick()
        }
        (findViewById(R.id.spinner_investment_amount) as MySpinner).onItemSelectedListener = object : AdapterView.OnItemSelectedListener {

            override fun onNothingSelected(p0: AdapterView<*>?) {

            }

            override fun onItemSelected(p0: AdapterView<*>?, p1: View?, p2: Int, p3: Long) {
                if (!isInvestmentAmount) {
                    (findViewById(R.id.tv_investment_amount) as TextView).text = amounts[p2]
                }
                isInvestmentAmount = false
            }
        }
    }

    /**
     * Uses the infix and, which does not short-circuit, so every field is looked up and checked
     * each time. Blank text in any field, or no photo tile (childCount of 1, only the trailing
     * child), makes the form incomplete.
     */
    private fun isAllDone(): Boolean = !(findViewById(R.id.tv_name) as TextView).text.isBlank() and
            !(findViewById(R.id.tv_gender) as TextView).text.isBlank() and
            !(findViewById(R.id.tv_id_type) as TextView).text.isBlank() and
            !(findViewById(R.id.tv_id_number) as TextView).text.isBlank() and
            !(findViewById(R.id.tv_id_start) as TextView).text.isBlank() and
            !(findViewById(R.id.tv_id_end) as TextView).text.isBlank() and
            !(findViewById(R.id.et_city) as EditText).text.isBlank() and
            !(findViewById(R.id.tv_marriage) as TextView).text.isBlank() and
            !(findViewById(R.id.tv_education) as TextView).text.isBlank() and
            !(findViewById(R.id.tv_hobby) as TextView).text.isBlank() and
            !(findViewById(R.id.tv_industry) as TextView).text.isBlank() and
            !(findViewById(R.id.tv_job) as TextView).text.isBlank() and
            !(findViewById(R.id.tv_investment_means) as TextView).text.isBlank() and
            !(findViewById(R.id.tv_investment_amount) as TextView).text.isBlank() and
            ((findViewById(R.id.ll_photo) as FlowLayout).childCount > 1)


    /**
     * Asks for the camera permission before opening the picker; if it is denied nothing happens
     * and no message is shown.
     */
    private fun onAddPhotoClick() {
        rxPermissions.requestEach(Manifest.permission.CAMERA)
                .subscribe { permission ->
                    if (permission.granted) {
                        // Request code 1 is the case onActivityResult sends to
                        // ImagePicker.getImageFromResult.
                        startActivityForResult(ImagePicker.getPickImageIntent(this@JpClubActivity), 1)
                    }
                }
    }

    /**
     * Builds an untagged tile for a freshly picked bitmap; the missing tag is what marks it for
     * upload in upload().
     */
    private fun addImageView(bitmap: Bitmap? = null) {
        val view = LayoutInflater.from(this).inflate(R.layout.add_image_large, null)
        selectedImage = view.findViewById(R.id.iv_image) as ImageView
        selectedImage.setImageBitmap(bitmap)
        ifDelete = view.findViewById(R.id.if_delete) as IconFontView
        (findViewById(R.id.ll_photo) as FlowLayout).addView(view, (findViewById(R.id.ll_photo) as FlowLayout).childCount - 1)
        // Sized after addView because the tile was inflated with a null parent, so it has no
        // layout params until the FlowLayout assigns them. The result is a 90dp square with 8dp
        // right and 10dp bottom margins.
        view.layoutParams.width = ConvertUtils.convertDpToPixel(90f, this).toInt()
        view.layoutParams.height = ConvertUtils.convertDpToPixel(90f, this).toInt()
        val p = view.layoutParams as ViewGroup.MarginLayoutParams
        p.setMargins(0,
                0,
                ConvertUtils.convertDpToPixel(8f, this).toInt(),
                ConvertUtils.convertDpToPixel(10f, this).toInt())
        // Removes the whole tile (the delete icon's parent) and shows the add button again, since
        // one slot is now free.
        ifDelete.setOnClickListener { deleteView ->
            (findViewById(R.id.ll_photo) as FlowLayout).removeView(deleteView.parent as View)
            (findViewById(R.id.fl_add) as FrameLayout).visibility = View.VISIBLE
            // Because the tile has just been detached, rootView resolves to that tile itself, so
            // the lookup finds this tile's image rather than the first iv_image in the window.
            views.remove(deleteView.rootView.findViewById(R.id.iv_image) as ImageView)
            refreshSubmitButton()
        }
        // Tapping a thumbnail opens it enlarged.
        selectedImage.setOnClickListener { imageView -> DisplayUtils.popupBigImage(this@JpClubActivity, imageView as ImageView) }

        // selectedImage and ifDelete only hold the latest tile; the listeners capture their own
        // views, so overwriting these fields later has no effect on them.
        views.add(selectedImage)
    }

    /**
     * Adds one tagged tile per previous file and loads each image by URL into the returned view,
     * then hides the add button when the tiles fill all MAX_PHOTO_COUNT slots.
     */
    private fun fillInImages(uploadFiles: List<UploadFile>?) {
        if (uploadFiles != null && uploadFiles.size > 0) {
            for (i in 0..uploadFiles.size - 1) {
                val url = Url.getImageUrlById(uploadFiles[i].path)
                Logger.d("url = $url")
                GlideImageLoader.setImageBitmapFromUrlWithHeader(this, url, newImageView(uploadFiles[i].path))
            }
        }
        (findViewById<View>(R.id.fl_add)!!).visibility = if ((findViewById<View>(R.id.ll_photo)!! as FlowLayout).childCount == MAX_PHOTO_COUNT + 1) View.GONE else View.VISIBLE
    }

    /**
     * Same tile construction as addImageView, but the image is loaded later by the caller and the
     * view is tagged with the server path.
     */
    private fun newImageView(path: String): ImageView {
        val view = LayoutInflater.from(this).inflate(R.layout.add_image_large, null)
        selectedImage = view.findViewById(R.id.iv_image) as ImageView
        // The path tag marks this tile as already uploaded; upload skips it and getUploads matches
        // it against previousUploadFiles.
        selectedImage.tag = path
        ifDelete = view.findViewById(R.id.if_delete) as IconFontView
        (findViewById(R.id.ll_photo) as FlowLayout).addView(view, (findViewById(R.id.ll_photo) as FlowLayout).childCount - 1)
        view.layoutParams.width = ConvertUtils.convertDpToPixel(90f, this).toInt()
        view.layoutParams.height = ConvertUtils.convertDpToPixel(90f, this).toInt()
        val p = view.layoutParams as ViewGroup.MarginLayoutParams
        p.setMargins(0,
                0,
                ConvertUtils.convertDpToPixel(8f, this).toInt(),
                ConvertUtils.convertDpToPixel(10f, this).toInt())
        ifDelete.setOnClickListener { deleteView ->
            (findViewById(R.id.ll_photo) as FlowLayout).removeView(deleteView.parent as View)
            (findViewById(R.id.fl_add) as FrameLayout).visibility = View.VISIBLE
            views.remove(deleteView.rootView.findViewById(R.id.iv_image) as ImageView)
            refreshSubmitButton()
        }
        selectedImage.setOnClickListener { imageView -> DisplayUtils.popupBigImage(this@JpClubActivity, imageView as ImageView) }

        // Returned so the caller can hand it to the image loader.
        views.add(selectedImage)
        return selectedImage
    }

    /**
     * Converts every untagged tile's bitmap into a file, uploads them all in one batch, then
     * submits with the upload results. When no tile is new, it submits at once with null.
     */
    private fun upload() {
        try {
            files.clear()
            var index = 0
            // Keys count only the untagged tiles. For example, tiles [tagged, new, new] give files
            // {"0": second bitmap, "1": third bitmap}, which getUploads later reads back in key
            // order.
            views.indices.forEach {
                if (views[it].tag == null) {
                    // Reads the bitmap back from the ImageView's drawable, so the drawable must be
                    // a BitmapDrawable. A failed cast or failed conversion falls through to the
                    // catch below.
                    files.put(index.toString(), UploadHelper.getFileFromBitmap(this@JpClubActivity, (views[it].drawable as BitmapDrawable).bitmap))
                    index++
                }
            }
            // Submission happens only from the success callback; on failure the error view is
            // shown and nothing is posted.
            if (files.size > 0) {
                UploadHelper.uploadMultiImages(this@JpClubActivity, lifecycleSubject, files, object: UploadHelper.OnMultiFinishListener {
                    override fun onSuccess(uploadEntities: Map<String, UploadEntity>, imgIds: Map<String, String>) {
                        submit(uploadEntities)
                    }

                    override fun onFailed(errorType: ErrorType, message: String) {
                        Logger.e("message = $message")
                        showErrorView(applicationContext, errorType, message, false, null)
                    }
                })
            } else {
                submit(null)
            }

        } catch (e: Exception) {
            // Any exception while building the files is shown as a toast, using the message or, if
            // there is none, the exception text.
            e.printStackTrace()
            Toast.makeText(this@JpClubActivity, e.message ?: e.toString(), Toast.LENGTH_SHORT).show()
        }

    }

    /**
     * Builds the file list and the request body from the current form, posts them, and closes the
     * screen on success. Errors leave the form open so the user can try again.
     */
    private fun submit(uploadEntities: Map<String, UploadEntity>?) {
        val fileUploads = getUploads(uploadEntities)
        val ob = Api.getDefault().sendJpClubApply(getApplyObject(fileUploads))
        val subscriber = object : ProgressSubscriber<String>(this@JpClubActivity) {

            override fun _onNext(t: String?) {
                finish()
            }

            override fun _onError(errorType: ErrorType, resultCode: String, message: String) {
                Logger.d(message)
                showErrorView(applicationContext, errorType, message, false, null)
            }
        }
        HttpUtil.getInstance().toSubscribe(ob,
                subscriber,
                true,
                CacheKey.DEFAULT,
                ActivityLifeCycleEvent.DESTROY,
                lifecycleSubject,
                false,
                false,
                ResponseType.TRANDITIONAL)
    }

    /**
     * Builds the asset-proof list: first the previous files whose paths match tagged tiles, in
     * tile order, then the newly uploaded files tagged with CATEGORY_NAME_JPCLUB.
     */
    private fun getUploads(uploadEntities: Map<String, UploadEntity>?): ArrayList<UploadFile> {
        val fileUploads = ArrayList<UploadFile>()
        // The scan stops at the first untagged tile. Tagged tiles are only added through
        // fillInImages before any photo is picked, so they sit at the front of views.
        for (i in 0..views.size - 1) {
            if (views[i].tag != null) {
                (0..previousUploadFiles!!.size - 1).filter { views[i].tag == previousUploadFiles!![it].path }.forEach { fileUploads.add(previousUploadFiles!![it]) }
            } else {
                // For example, views [A, B, new] yields A and B, then stops here; the new bitmap
                // is added from uploadEntities below.
                break
            }
        }
        Logger.d("fileUploads previous size = " + fileUploads.size)
        // Walks keys "0" to size − 1, the same keys upload() used, so new files keep their tile
        // order. The !! requires every such key to be present in the upload result.
        if (uploadEntities != null) {
            var i = 0
            while (i < uploadEntities.size) {
                val uploadEntity = uploadEntities[i.toString()]!!
                val uploadFile = uploadEntity.uploadFile
                // Previous files keep their own category; only the new uploads are labelled here.
                uploadFile.categoryName = CATEGORY_NAME_JPCLUB
                fileUploads.add(uploadFile)
                i++
            }
        }
        return fileUploads
    }

    /**
     * Maps displayed names back to dictionary values and multi-choice text back to comma-separated
     * values, then packs them with the file list into the request body.
     */
    private fun getApplyObject(uploadFiles: ArrayList<UploadFile>): JpClubApply {
        val idEndDate: String
        // Reverses the display rule in fillRefusedData and initView: the "unexpired" label is sent
        // as an empty end date.
        if ((findViewById(R.id.tv_id_end) as TextView).text.toString() == getString(R.string.date_picker_unexpired)) {
            idEndDate = ""
        } else {
            idEndDate = (findViewById(R.id.tv_id_end) as TextView).text.toString()
        }
        val idStartDate = (findViewById(R.id.tv_id_start) as TextView).text?.toString()
        val city = (findViewById(R.id.et_city) as EditText).text?.toString()
        val sex: String = DataDictionaryHelper.getValue(DataDictionaryEnum.GENDER, (findViewById(R.id.tv_gender) as TextView).text?.toString())
        val maritalStatus: String = DataDictionaryHelper.getValue(DataDictionaryEnum.MARRIAGE, (findViewById(R.id.tv_marriage) as TextView).text?.toString())
        val educationLevel: String = DataDictionaryHelper.getValue(DataDictionaryEnum.EDUCATION, (findViewById(R.id.tv_education) as TextView).text?.toString())
        val hobby = DataDictionaryHelper.getMultiValues(DataDictionaryEnum.HOBBY, (findViewById(R.id.tv_hobby) as TextView).text?.toString(), ",")
        val industry = DataDictionaryHelper.getMultiValues(DataDictionaryEnum.INDUSTRY, (findViewById(R.id.tv_industry) as TextView).text?.toString(), ",")
        val occupation = DataDictionaryHelper.getValue(DataDictionaryEnum.OCCUPATION, (findViewById(R.id.tv_job) as TextView).text?.toString())
        val investChannels = DataDictionaryHelper.getMultiValues(DataDictionaryEnum.INVEST_MEANS, (findViewById(R.id.tv_investment_means) as TextView).text?.toString(), ",")
        val investmentMoney = DataDictionaryHelper.getValue(DataDictionaryEnum.INVEST_AMOUNT, (findViewById(R.id.tv_investment_amount) as TextView).text?.toString())
        return JpClubApply(
                idStartDate,
                idEndDate,
                city,
                sex,
                maritalStatus,
                educationLevel,
                hobby,
                industry,
                occupation,
                investChannels,
                investmentMoney,
                uploadFiles)
    }

    /**
     * Replaces the default back behaviour with a confirmation dialog; the activity closes only
     * when the user confirms, and cancelling keeps the form.
     */
    override fun onBackPressed() {
        AlertDialogUtils.showConfirmCancelDialog(this@JpClubActivity, null,
                getString(R.string.jpclub_apply_back_content), getString(R.string.jpclub_apply_back), getString(R.string.cancel),
                object : AlertDialogUtils.ImplAlertDialog {
                    override fun onConfirm(it: Any?) {
                        finish()
                    }
                })
    }

    /**
     * Single place that applies isAllDone to the button; it is called from the text watcher, the
     * date pickers, photo changes and fillRefusedData.
     */
    private fun refreshSubmitButton() {
        (findViewById<View>(R.id.btn_submit)!! as Button).isEnabled = isAllDone()
    }

    override fun setToolbar() {
        setToolbarTitle(R.string.jpclub_apply)
    }

    override fun showErrorOnTop(errorMsg: String?) {

    }
}
