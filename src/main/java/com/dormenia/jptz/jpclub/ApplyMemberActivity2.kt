/*
 * Runs the second step of a club membership application form and forwards the completed
 * JClubMemberApply to ApplyMemberSignActivity. The form is pre-filled from the application passed
 * in the starting Intent. Free-text fields are typed directly and the activity time is picked from
 * a Spinner. Each multi-choice field opens MultipleChoiceActivity and gets a comma-joined
 * selection back in onActivityResult. Every field and the checkbox call refreshSubmitButton, so
 * the submit button follows isAllDone on each edit. DataDictionaryHelper converts between stored
 * dictionary values and the display names held in the views, in both directions.
 */
package com.dormenia.jptz.jpclub

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.AdapterView
import android.widget.ArrayAdapter

import com.dormenia.jptz.BaseActivity
import com.dormenia.jptz.R
import com.dormenia.jptz.bean.jp_club.JClubMemberApply
import com.dormenia.jptz.common.enums.DataDictionaryEnum
import com.dormenia.jptz.common.enums.JClubType
import com.dormenia.jptz.helper.DataDictionaryHelper
import kotlinx.android.synthetic.main.activity_apply_member_2.*

class ApplyMemberActivity2 : BaseActivity(), TextWatcher {
    // Read from the MEMBER_TYPE extra before super.onCreate because setToolbar reads it; it must
    // hold a value before any setToolbar call, or the lateinit access throws.
    private lateinit var mMemberType: String
    // Set from the APPLY_BODY extra; setupRefusedData reads it during onCreate, so that extra is a
    // precondition for opening this screen. nextStep writes the form back into this same object
    // and sends it on.
    private lateinit var mApply: JClubMemberApply
    // True while a restored activity time is on screen. The spinner's next selection callback then
    // leaves that text alone and clears the flag, so only later picks overwrite it.
    private var isActivityTimeInit = false

    override fun onCreate(savedInstanceState: Bundle?) {
        mMemberType = intent.getStringExtra(MEMBER_TYPE)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_apply_member_2)
        imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        intent.getSerializableExtra(APPLY_BODY)?.let {
            mApply = it as JClubMemberApply
        }
        // Must run after mApply is assigned, since setupRefusedData fills the views from it.
        initView()
    }

    override fun showErrorOnTop(errorMsg: String?) {
    }

    // Used by the activity-time row to check whether the keyboard is up before it opens the
    // spinner.
    private lateinit var imm: InputMethodManager

    private fun initView() {
        // Each watched field calls refreshSubmitButton on every change, including text set in
        // code. So the setText calls in setupRefusedData, which run later, also recompute the
        // button state.
        et_en_name.addTextChangedListener(this)
        et_before_name.addTextChangedListener(this)
        et_mail.addTextChangedListener(this)
        //信息来源
        tv_source_investment.addTextChangedListener(this)
        //偏好投资区域
        tv_hope_investment_area.addTextChangedListener(this)
        //偏好投资行业
        tv_hope_investment_industry.addTextChangedListener(this)
        //偏好投资期限
        et_term_investment.addTextChangedListener(this)
        //过往投资
        tv_investments.addTextChangedListener(this)
        //希望参加活动类型
        tv_activity_type.addTextChangedListener(this)
        //希望参加活动时间
        tv_activity_time.addTextChangedListener(this)
        //愿意分享的内容
        tv_shared_content.addTextChangedListener(this)
        // The checkbox is not restored from mApply, so a restored form stays disabled until it is
        // ticked.
        checkbox.setOnCheckedChangeListener { _, _ -> refreshSubmitButton() }
        btn_submit.setOnClickListener { nextStep() }
        // Order matters: watchers are attached first, then data is restored (which sets
        // isActivityTimeInit), then the spinner listener that reads that flag is set up.
        setupRefusedData()
        setupSpinnerTime()
        setupMultiChoiceItems()
    }

    /**
     * 回显拒绝信息
     */
    private fun setupRefusedData() {
        et_en_name.setText(mApply.enName)
        et_before_name.setText(mApply.berforeUseName)
        et_mail.setText(mApply.email)
        // Stored fields hold dictionary values. getMultiNames turns them into comma-separated
        // display names, the same format MultipleChoiceActivity returns and nextStep parses back
        // with getMultiValues.
        tv_source_investment.text = DataDictionaryHelper.getMultiNames(DataDictionaryEnum.INVEST_SOURCE, mApply.sourceInvestment, ",")
        tv_hope_investment_area.text = DataDictionaryHelper.getMultiNames(DataDictionaryEnum.HOPE_INVEST_AREA, mApply.hopeInvestmentArea, ",")
        tv_hope_investment_industry.text = DataDictionaryHelper.getMultiNames(DataDictionaryEnum.HOPE_INVEST_INDUSTRY, mApply.investmentIndustry, ",")
        et_term_investment.setText(mApply.termInvestment)
        tv_investments.text = DataDictionaryHelper.getMultiNames(DataDictionaryEnum.INVESTMENTS, mApply.investments, ",")
        tv_activity_type.text = DataDictionaryHelper.getMultiNames(DataDictionaryEnum.ACTIVITY_TYPE, mApply.activityType, ",")
        tv_activity_time.text = DataDictionaryHelper.getName(DataDictionaryEnum.ACTIVITY_TIME, mApply.activityTime)
        // Example: a stored time that maps to a non-blank name sets the flag to true. With no
        // stored time the text is blank, the flag is false, and every selection callback writes
        // its name.
        isActivityTimeInit = !tv_activity_time.text.isBlank()
        //愿意分享的内容
        tv_shared_content.text = DataDictionaryHelper.getMultiNames(DataDictionaryEnum.SHARED_CONTENT, mApply.sharedContent, ",")
    }

    private fun setupSpinnerTime() {
        // The adapter and the listener share this one array, so a spinner position maps straight
        // to times[position].
        val times = DataDictionaryHelper.getNameArray(DataDictionaryEnum.ACTIVITY_TIME)
        val adapter =
                ArrayAdapter(this, android.R.layout.simple_spinner_item, times)
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        spinner_activity_time.adapter = adapter
        // Tapping the row opens the spinner. When the input method is active, the keyboard is
        // hidden first and the spinner is opened 100 ms later instead of at once.
        fl_activity_time.setOnClickListener {
            if (imm.isActive) {
                hideKeyboard()
                Handler().postDelayed({ spinner_activity_time.performClick() }, 100)
            } else {
                spinner_activity_time.performClick()
            }
        }

        val listener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(adapterView: AdapterView<*>, view: View, position: Int, id: Long) {
                // Skips exactly one callback while a restored time is shown, keeping that text
                // instead of replacing it with the spinner's current item. The flag is cleared on
                // every callback, so later picks by the user go through.
                if (!isActivityTimeInit) {
                    tv_activity_time.text = times[position]
                }
                isActivityTimeInit = false
            }
            override fun onNothingSelected(adapterView: AdapterView<*>) {
            }

        }

        // Attached in a posted runnable after the adapter is set. Together with
        // isActivityTimeInit, this keeps selection made during setup from overwriting the restored
        // text.
        spinner_activity_time.post {
            spinner_activity_time.onItemSelectedListener = listener
        }
    }

    private fun setupMultiChoiceItems() {
        //选择信息来源
        ll_source_investment.setOnClickListener {
            // Every picker row follows the same pattern. It sends a title, the full option list
            // from the dictionary, and the currently shown comma-joined names under checkedNames
            // so the picker can pre-check them. The request code tells onActivityResult which view
            // gets the result.
            val intent = Intent(this, MultipleChoiceActivity::class.java)
            intent.putExtra("title", getString(R.string.jclub_apply_source_investment))
            intent.putStringArrayListExtra("item", DataDictionaryHelper.getNameList(DataDictionaryEnum.INVEST_SOURCE))
            intent.putExtra("checkedNames", tv_source_investment.text.toString())
            startActivityForResult(intent, REQUEST_CODE_SOURCE_INVESTMENT)
        }
        //偏好投资区域
        ll_hope_investment_area.setOnClickListener {
            val intent = Intent(this, MultipleChoiceActivity::class.java)
            intent.putExtra("title", getString(R.string.jclub_apply_hope_investment_area))
            intent.putStringArrayListExtra("item", DataDictionaryHelper.getNameList(DataDictionaryEnum.HOPE_INVEST_AREA))
            intent.putExtra("checkedNames", tv_hope_investment_area.text.toString())
            startActivityForResult(intent, REQUEST_CODE_HOPE_INVESTMENT_AREA)
        }
        //偏好投资行业
        ll_hope_investment_industry.setOnClickListener {
            val intent = Intent(this, MultipleChoiceActivity::class.java)
            intent.putExtra("title", getString(R.string.jclub_apply_hope_investment_industry))
            intent.putStringArrayListExtra("item", DataDictionaryHelper.getNameList(DataDictionaryEnum.HOPE_INVEST_INDUSTRY))
            intent.putExtra("checkedNames", tv_hope_investment_industry.text.toString())
            startActivityForResult(intent, REQUEST_CODE_HOPE_INVESTMENT_INDUSTRY)
        }
        //过往投资
        ll_investments.setOnClickListener {
            val intent = Intent(this, MultipleChoiceActivity::class.java)
            intent.putExtra("title", getString(R.string.jclub_apply_investments))
            intent.putStringArrayListExtra("item", DataDictionaryHelper.getNameList(DataDictionaryEnum.INVESTMENTS))
            intent.putExtra("checkedNames", tv_investments.text.toString())
            startActivityForResult(intent, REQUEST_CODE_INVESTMENTS)
        }
        //希望参加活动类型
        ll_activity_type.setOnClickListener {
            val intent = Intent(this, MultipleChoiceActivity::class.java)
            intent.putExtra("title", getString(R.string.jclub_apply_activity_type))
            intent.putStringArrayListExtra("item", DataDictionaryHelper.getNameList(DataDictionaryEnum.ACTIVITY_TYPE))
            intent.putExtra("checkedNames", tv_activity_type.text.toString())
            startActivityForResult(intent, REQUEST_CODE_ACTIVITY_TYPE)
        }
        //愿意分享的内容
        ll_shared_content.setOnClickListener {
            val intent = Intent(this, MultipleChoiceActivity::class.java)
            intent.putExtra("title", getString(R.string.jclub_apply_shared_content))
            intent.putStringArrayListExtra("item", DataDictionaryHelper.getNameList(DataDictionaryEnum.SHARED_CONTENT))
            intent.putExtra("checkedNames", tv_shared_content.text.toString())
            startActivityForResult(intent, REQUSST_CODE_SHARED_CONTENT)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Results other than RESULT_OK leave the current text unchanged. Setting a view's text
        // fires its TextWatcher, so each accepted result also refreshes the submit button.
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                REQUEST_CODE_SOURCE_INVESTMENT -> {
                    tv_source_investment.text = data?.getStringExtra("results")
                }

                REQUEST_CODE_HOPE_INVESTMENT_AREA -> {
                    tv_hope_investment_area.text = data?.getStringExtra("results")
                }

                REQUEST_CODE_HOPE_INVESTMENT_INDUSTRY -> {
                    tv_hope_investment_industry.text = data?.getStringExtra("results")
                }

                REQUEST_CODE_INVESTMENTS -> {
                    tv_investments.text = data?.getStringExtra("results")
                }

                REQUEST_CODE_ACTIVITY_TYPE -> {
                    tv_activity_type.text = data?.getStringExtra("results")
                }

                REQUSST_CODE_SHARED_CONTENT -> {
                    tv_shared_content.text = data?.getStringExtra("results")
                }
            }
        }
    }

    override fun setToolbar() {
        // Only LIGHT_BLUE gets the light-blue title; any other member type gets the dark-blue
        // title.
        toolbarTitle.text = if (mMemberType == JClubType.LIGHT_BLUE.type) getString(R.string.light_blue_title) else getString(R.string.dark_blue_title)
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

    }

    // All watched views share this one callback. It does not check which view changed; it just
    // re-evaluates the whole form.
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        refreshSubmitButton()
    }

    override fun afterTextChanged(s: Editable?) {

    }

    private fun refreshSubmitButton() {
        btn_submit.isEnabled = isAllDone()
    }

    private fun isAllDone(): Boolean {
        // Required: source, area, industry, term, past investments and the ticked checkbox. Names,
        // email, activity type, activity time and shared content are watched but optional, so
        // blank values there never disable the button. isBlank treats text of only whitespace as
        // empty.
        return !tv_source_investment.text.isBlank() && !tv_hope_investment_area.text.isBlank()
                && !tv_hope_investment_industry.text.isBlank() && !et_term_investment.text.isBlank()
                && !tv_investments.text.isBlank() && checkbox.isChecked
    }

    private fun nextStep() {
        if (mApply == null) {
            mApply = JClubMemberApply()
        }
        // Copies the form into mApply. Free-text fields are stored as typed, and picker fields are
        // converted from display names back to dictionary values. Optional picker fields that are
        // blank are stored as an empty string rather than passed to the helper.
        mApply.enName = et_en_name.text.toString()
        mApply.berforeUseName = et_before_name.text.toString()
        mApply.email = et_mail.text.toString()
        //信息来源
        mApply.sourceInvestment = DataDictionaryHelper.getMultiValues(DataDictionaryEnum.INVEST_SOURCE, tv_source_investment.text.toString(), ",")
        //偏好投资区域
        mApply.hopeInvestmentArea = DataDictionaryHelper.getMultiValues(DataDictionaryEnum.HOPE_INVEST_AREA, tv_hope_investment_area.text.toString(), ",")
        //偏好投资行业
        mApply.investmentIndustry = DataDictionaryHelper.getMultiValues(DataDictionaryEnum.HOPE_INVEST_INDUSTRY, tv_hope_investment_industry.text.toString(), ",")
        //偏好投资期限
        mApply.termInvestment = et_term_investment.text.toString()
        //过往投资
        mApply.investments = DataDictionaryHelper.getMultiValues(DataDictionaryEnum.INVESTMENTS, tv_investments.text.toString(), ",")
        //希望参加活动类型
        mApply.activityType = if (!tv_activity_type.text.isBlank()) DataDictionaryHelper.getMultiValues(DataDictionaryEnum.ACTIVITY_TYPE, tv_activity_type.text.toString(), ",") else ""
        //希望参加活动时间
        mApply.activityTime = if (!tv_activity_time.text.isBlank()) DataDictionaryHelper.getValue(DataDictionaryEnum.ACTIVITY_TIME, tv_activity_time.text.toString()) else ""
        //愿意分享的内容
        mApply.sharedContent = if (!tv_shared_content.text.isBlank()) DataDictionaryHelper.getMultiValues(DataDictionaryEnum.SHARED_CONTENT, tv_shared_content.text.toString(), ",") else ""
        // The filled object travels on as a Serializable under APPLY_BODY, the same key this
        // screen reads on entry.
        val intent = Intent(this, ApplyMemberSignActivity::class.java)
        val bundle = Bundle()
        bundle.putSerializable(APPLY_BODY, mApply)
        intent.putExtras(bundle)
        startActivity(intent)
    }

    companion object {
        /**
         * Intent extra keys. APPLY_BODY is used for both the incoming and the outgoing
         * application.
         */
        const val MEMBER_TYPE = "member_type"
        const val APPLY_BODY = "apply_body"
        /**
         * Request codes 17 to 22, one per picker. onActivityResult routes on them, so each must
         * stay distinct.
         */
        const val REQUEST_CODE_SOURCE_INVESTMENT = 17
        const val REQUEST_CODE_HOPE_INVESTMENT_AREA = 18
        const val REQUEST_CODE_HOPE_INVESTMENT_INDUSTRY = 19
        const val REQUEST_CODE_INVESTMENTS = 20
        const val REQUEST_CODE_ACTIVITY_TYPE = 21
        const val REQUSST_CODE_SHARED_CONTENT = 22
    }
}
