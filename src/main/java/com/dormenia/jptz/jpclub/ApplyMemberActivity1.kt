/*
 * Collects the first page of a club membership application: marital status, education, hobbies,
 * industry, investment channels and investment amount. On create it requests an existing
 * application body from the server. Whether that call succeeds or fails, it then loads the
 * "memberCode" dictionary, and only when that load succeeds does it build the views and prefill
 * them by turning the body's stored codes into display names. Single-choice fields open a spinner
 * when their row is tapped, and multi-choice fields go through MultipleChoiceActivity and return
 * comma-joined names. Each text change rechecks the required fields to enable submit, which turns
 * names back into codes in applyBody and forwards it to ApplyMemberActivity2.
 */
package com.dormenia.jptz.jpclub

import android.os.Bundle
import android.content.Intent
import android.os.Handler
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Toast

import com.dormenia.jptz.BaseActivity
import com.dormenia.jptz.R
import com.dormenia.jptz.base.ActivityLifeCycleEvent
import com.dormenia.jptz.bean.jp_club.JClubMemberApply
import com.dormenia.jptz.common.enums.CacheKey
import com.dormenia.jptz.common.enums.DataDictionaryEnum
import com.dormenia.jptz.common.enums.ErrorType
import com.dormenia.jptz.common.enums.JClubType
import com.dormenia.jptz.common.enums.ResponseType
import com.dormenia.jptz.helper.DataDictionaryHelper
import com.dormenia.jptz.http.Api
import com.dormenia.jptz.http.HttpUtil
import com.dormenia.jptz.http.ProgressSubscriber

import kotlinx.android.synthetic.main.activity_apply_member_1.*

class ApplyMemberActivity1 : BaseActivity(), TextWatcher {

    // The three request codes tell onActivityResult which multi-choice field a returned result
    // belongs to.
    companion object {
        const val MEMBER_TYPE = "member_type"

        const val REQUEST_CODE_HOBBY = 17
        const val REQUEST_CODE_INDUSTRY = 18
        const val REQUEST_CODE_INVESTMENT_MEANS = 19
    }

    // Comes from the launching intent. It picks the toolbar title, is written into applyBody, and
    // is forwarded to the next step.
    private var mMemberType = ""

    lateinit var imm : InputMethodManager
    // Replaced by the fetched body when the request succeeds, otherwise left as an empty default.
    // setupData overwrites its form fields before nextStep serializes it.
    private var applyBody = JClubMemberApply()

    override fun onCreate(savedInstanceState: Bundle?) {
        // Read before super.onCreate, so it is already set if the base class's onCreate reaches
        // setToolbar, which depends on it.
        mMemberType = intent.getStringExtra(MEMBER_TYPE)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_apply_member_1)
        imm = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager

        // Assigned before getData because both request callbacks reach handleApply, which reads
        // this lateinit field. On failure the activity closes, since the form cannot show names
        // without the dictionary.
        onDictionaryCompleteListener = object : DataDictionaryHelper.OnCompleteListener{
            override fun onSuccess() {
                initView()
            }

            override fun onFailed(message: String) {
                Toast.makeText(this@ApplyMemberActivity1, message, Toast.LENGTH_SHORT).show()
                finish()
            }
        }
        getData()
    }

    private fun getData(){
        // On success the response becomes applyBody. On error the default empty body is kept, so
        // the form starts blank. Both paths continue to the dictionary load.
        val ob = Api.getDefault().currentRefuseJClubMemberApply()
        HttpUtil.getInstance().toSubscribe(ob, object: ProgressSubscriber<JClubMemberApply>(this){
            override fun _onNext(t: JClubMemberApply?) {
                applyBody = t!!
                handleApply()
            }

            override fun _onError(errorType: ErrorType?, resultCode: String?, message: String?) {
                handleApply()
            }

        }, false, CacheKey.DEFAULT, ActivityLifeCycleEvent.DESTROY, lifecycleSubject, false, false, ResponseType.TRANDITIONAL)
    }

    private fun handleApply(){
        getDictionary(onDictionaryCompleteListener)
    }

    private fun getDictionary(listener: DataDictionaryHelper.OnCompleteListener){
        DataDictionaryHelper.getDataDictionaryResource(this, "memberCode", true, listener)
    }

    // Watchers are attached before setupRefusedData fills the fields, so the prefilled text
    // already triggers onTextChanged and sets the submit button state. tv_hobby is watched but is
    // not required by isAllDone.
    private fun initView(){
        tv_marriage.addTextChangedListener(this)
        tv_education.addTextChangedListener(this)
        tv_hobby.addTextChangedListener(this)
        tv_industry.addTextChangedListener(this)
        tv_investment_means.addTextChangedListener(this)
        tv_investment_amount.addTextChangedListener(this)

        // setupData must run before nextStep so the serialized body carries codes for the current
        // selections.
        btn_submit.setOnClickListener {
            setupData()
            nextStep()
        }
        setupRefusedData()
        setupSpinnerMarriage()
        setupSpinnerEducation()
        setupSpinnerInvestmentAmount()
        setupMultiChoiceItems()
    }

    // Turns stored codes into display names. The "," delimiter here must match the one setupData
    // passes to getMultiValues so that names and codes round-trip.
    private fun setupRefusedData(){
        tv_marriage.text = DataDictionaryHelper.getName(DataDictionaryEnum.MARRIAGE, applyBody.marital)
        tv_education.text = DataDictionaryHelper.getName(DataDictionaryEnum.EDUCATION, applyBody.educationLevel)
        tv_hobby.text = DataDictionaryHelper.getMultiNames(DataDictionaryEnum.HOBBY, applyBody.hobby, ",")
        tv_industry.text = DataDictionaryHelper.getMultiNames(DataDictionaryEnum.INDUSTRY, applyBody.industry, ",")
        tv_investment_means.text = DataDictionaryHelper.getMultiNames(DataDictionaryEnum.INVEST_MEANS, applyBody.historicalInvestmentChannel, ",")
        tv_investment_amount.text = DataDictionaryHelper.getName(DataDictionaryEnum.INVEST_AMOUNT_BLUE, applyBody.investmentAmount)
    }

    // Runs once the dictionary load finishes and is assigned in onCreate.
    private lateinit var onDictionaryCompleteListener: DataDictionaryHelper.OnCompleteListener
    // The first selection event fires when the adapter is set and must not overwrite the shown text
    private var isMarriageInit = true
    private fun setupSpinnerMarriage(){
        val marriages = DataDictionaryHelper.getNameArray(DataDictionaryEnum.MARRIAGE)
        val adapter = ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, marriages)
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        spinner_marriage.adapter = adapter
        // The visible row is a wrapping layout; tapping it opens the spinner's dropdown through
        // performClick rather than by touching the spinner itself.
        fl_marriage.setOnClickListener {
            if(imm != null && imm.isActive){
                hideKeyboard()
                // open the dropdown once the keyboard has been hidden
                Handler().postDelayed({
                    spinner_marriage.performClick()
                }, 100)
            }
            else {
                spinner_marriage.performClick()
            }
        }

        spinner_marriage.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onNothingSelected(adapterView: AdapterView<*>) {
            }

            // The name is taken by position from the same array given to the adapter, so the
            // indexes match. Writing it to the text view fires onTextChanged and refreshes submit.
            override fun onItemSelected(adapterView: AdapterView<*>, view: View, position: Int, id: Long) {
                if(!isMarriageInit){
                    tv_marriage.text = marriages[position]
                }
                isMarriageInit = false
            }
        }
    }

    // Same first-selection guard as the marriage spinner, for education.
    private var isEducationInit = true
    private fun setupSpinnerEducation(){
        val educations = DataDictionaryHelper.getNameArray(DataDictionaryEnum.EDUCATION)
        val adapter = ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, educations)
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        spinner_education.adapter = adapter
        fl_education.setOnClickListener {
            // If the keyboard is showing, it is hidden first and the dropdown opens 100 ms later;
            // otherwise it opens at once.
            if(imm != null && imm.isActive){
                hideKeyboard()
                Handler().postDelayed({
                    spinner_education.performClick()
                }, 100)
            }
            else {
                spinner_education.performClick()
            }
        }

        spinner_education.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onNothingSelected(adapterView: AdapterView<*>) {
            }

            override fun onItemSelected(adapterView: AdapterView<*>, view: View, position: Int, id: Long) {
                if(!isEducationInit){
                    tv_education.text = educations[position]
                }
                isEducationInit = false
            }
        }
    }

    // First-selection guard for the investment amount spinner, working like isMarriageInit.
    private var isInvestmentAmount = true
    private fun setupSpinnerInvestmentAmount(){
        // The INVEST_AMOUNT_BLUE list is used whatever the member type, matching setupRefusedData
        // and setupData.
        val amounts = DataDictionaryHelper.getNameArray(DataDictionaryEnum.INVEST_AMOUNT_BLUE)
        val adapter = ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, amounts)
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        spinner_investment_amount.adapter = adapter
        fl_investment_amount.setOnClickListener {
            if(imm != null && imm.isActive){
                hideKeyboard()
                Handler().postDelayed({
                    spinner_investment_amount.performClick()
                }, 100)
            }
            else {
                spinner_investment_amount.performClick()
            }
        }

        spinner_investment_amount.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onNothingSelected(adapterView: AdapterView<*>) {
            }

            override fun onItemSelected(adapterView: AdapterView<*>, view: View, position: Int, id: Long) {
                if(!isInvestmentAmount){
                    tv_investment_amount.text = amounts[position]
                }
                isInvestmentAmount = false
            }
        }
    }

    // Each row launches MultipleChoiceActivity with a title, the full list of dictionary names,
    // and the currently shown comma-joined names as the preselection. Each row uses its own
    // request code.
    private fun setupMultiChoiceItems(){
        ll_hobby.setOnClickListener {
            val intent = Intent(this, MultipleChoiceActivity::class.java)
            intent.putExtra("title", getString(R.string.jpclub_apply_hobby_choose))
            intent.putStringArrayListExtra("item", DataDictionaryHelper.getNameList(DataDictionaryEnum.HOBBY))
            intent.putExtra("checkedNames", tv_hobby.text.toString())
            startActivityForResult(intent, REQUEST_CODE_HOBBY)
        }
        ll_industry.setOnClickListener {
            val intent = Intent(this, MultipleChoiceActivity::class.java)
            intent.putExtra("title", getString(R.string.jpclub_apply_industry_choose))
            intent.putStringArrayListExtra("item", DataDictionaryHelper.getNameList(DataDictionaryEnum.INDUSTRY))
            intent.putExtra("checkedNames", tv_industry.text.toString())
            startActivityForResult(intent, REQUEST_CODE_INDUSTRY)
        }
        ll_investment_means.setOnClickListener {
            val intent = Intent(this, MultipleChoiceActivity::class.java)
            intent.putExtra("title", getString(R.string.jpclub_apply_investment_means_choose))
            intent.putStringArrayListExtra("item", DataDictionaryHelper.getNameList(DataDictionaryEnum.INVEST_MEANS))
            intent.putExtra("checkedNames", tv_investment_means.text.toString())
            startActivityForResult(intent, REQUEST_CODE_INVESTMENT_MEANS)
        }
    }

    // Only RESULT_OK updates a field, so a cancelled choice leaves the text unchanged. If the
    // "results" extra is absent, names is null and the field becomes empty, and through its
    // watcher that disables submit.
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (resultCode == RESULT_OK) {
            val names = data?.getStringExtra("results")
            when (requestCode) {
                REQUEST_CODE_HOBBY -> tv_hobby.text = names
                REQUEST_CODE_INDUSTRY -> tv_industry.text = names
                REQUEST_CODE_INVESTMENT_MEANS -> tv_investment_means.text = names
            }
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    // Hobby is optional. The other five fields must contain non-whitespace text, so a field
    // holding only spaces counts as empty.
    private fun isAllDone() :Boolean{
        return tv_marriage.text.isNotBlank() &&
                tv_education.text.isNotBlank() &&
                tv_industry.text.isNotBlank() &&
                tv_investment_means.text.isNotBlank() &&
                tv_investment_amount.text.isNotBlank()
    }

    override fun afterTextChanged(s: Editable?) {
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    // Every watched field routes here, and the button state is recomputed on each change.
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        refreshSubmitButton()
    }

    // Any member type other than LIGHT_BLUE, including an empty one, gets the dark blue title.
    override fun setToolbar() {
        toolbarTitle.text = if (mMemberType == JClubType.LIGHT_BLUE.type) getString(R.string.light_blue_title)
        else getString(R.string.dark_blue_title)
    }

    // Turns the shown names back into dictionary codes. Fields of the fetched body not touched
    // here keep their fetched values.
    private fun setupData() {
        applyBody.applyMemberType = mMemberType

        applyBody.marital = DataDictionaryHelper.getValue(DataDictionaryEnum.MARRIAGE, tv_marriage.text?.toString())
        applyBody.educationLevel = DataDictionaryHelper.getValue(DataDictionaryEnum.EDUCATION, tv_education.text?.toString())
        applyBody.hobby = DataDictionaryHelper.getMultiValues(DataDictionaryEnum.HOBBY, tv_hobby.text?.toString(), ",")
        applyBody.industry = DataDictionaryHelper.getMultiValues(DataDictionaryEnum.INDUSTRY, tv_industry.text?.toString(), ",")
        applyBody.historicalInvestmentChannel = DataDictionaryHelper.getMultiValues(DataDictionaryEnum.INVEST_MEANS, tv_investment_means.text?.toString(), ",")
        applyBody.investmentAmount = DataDictionaryHelper.getValue(DataDictionaryEnum.INVEST_AMOUNT_BLUE, tv_investment_amount.text?.toString())
    }

    // The member type travels as a string and the body as a Serializable under "apply_body". This
    // activity is not finished, so going back returns to the filled-in form.
    private fun nextStep() {
        val intent = Intent(this, ApplyMemberActivity2::class.java)
        val bundle = Bundle()
        bundle.putString(MEMBER_TYPE, mMemberType)
        bundle.putSerializable("apply_body", applyBody)

        intent.putExtras(bundle)
        startActivity(intent)
    }

    private fun refreshSubmitButton(){
        btn_submit.isEnabled = isAllDone()
    }

    // Left empty, so error messages passed here are not shown.
    override fun showErrorOnTop(errorMsg: String?) {
    }


}
