/*
 * A LinearLayout holding one tax-residence entry: a country spinner, a yes/no radio choice for
 * having a taxpayer ID, and then either an ID field or a reason spinner with an optional free-text
 * reason. The host must call setTaxInfoListener first, because it wires the text watchers and both
 * spinners. After that, each user change ends in the listener's update call. setupAllInfo refills
 * the form from a saved bean. The getters and checkInfoComplete read the state back, and use which
 * sections are visible to decide what is required.
 */
package com.dormenia.jptz.identification

import android.content.Context
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.LinearLayout

import com.dormenia.jptz.R
import com.dormenia.jptz.bean.common.DataDictionary
import com.dormenia.jptz.bean.crs.FiscalResidentIndividual
import com.dormenia.jptz.helper.CountryDictionaryHelper
import com.orhanobut.hawk.Hawk
import kotlinx.android.synthetic.main.layout_crs_write_tax_info.view.*

class CRSTaxInfoView : LinearLayout, TextWatcher {

    // Dereferenced with !! in every change callback and in setupAllInfo, so it must be set before
    // any of them run.
    private var mListener: CRSWriteActivity.TaxInfoListener? = null
    // Read by checkInfoComplete. It is set by a user pick or by setupAllInfo.
    private var isNationChoose: Boolean = false
    // Set by a reason pick or by setupAllInfo. clearChooseStatus resets it whenever the radio
    // choice changes.
    private var isReasonChoose: Boolean = false

    // The two watchers make every edit of the ID or free-text reason call update.
    fun setTaxInfoListener(listener: CRSWriteActivity.TaxInfoListener?) {
        this.mListener = listener
        et_taxpayer_id.addTextChangedListener(this)
        et_reason.addTextChangedListener(this)

        setupNation()
        setupTaxChoose()
        setupNoNumber()
    }

    constructor(context: Context) : super(context) {
        init(null, 0)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init(attrs, 0)
    }

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle) {
        init(attrs, defStyle)
    }

    private fun init(attrs: AttributeSet?, defStyle: Int) {
        val view = LayoutInflater.from(context)
                .inflate(R.layout.layout_crs_write_tax_info, null)
        addView(view)

        // Notifies the listener with this view first, then detaches the view if its parent is a
        // ViewGroup.
        delete.setOnClickListener {
            mListener!!.delete(this@CRSTaxInfoView)
            (parent as? ViewGroup)?.removeView(this@CRSTaxInfoView)
        }
    }

    // Calling check may run the radio listener, which clears the ID and reason through
    // clearChooseStatus. For that reason the texts are written only after check; reversing the
    // order would erase them.
    fun setupAllInfo(info: FiscalResidentIndividual.TaxInfosBean) {
        tv_nation_choose.visibility = LinearLayout.VISIBLE
        tv_nation_choose.text = info.residentStateDesc
        isNationChoose = true

        if (info.isHasTaxIdNo) {
            radio_group.check(R.id.radio_yes)
            et_taxpayer_id.setText(info.taxIdNo)
        } else {
            radio_group.check(R.id.radio_no)
            if (info.taxIdNoAbsentReason.contains(Regex("(:|：)"))) {
                ll_reason.visibility = LinearLayout.VISIBLE
                // The limit of 2 splits only at the first ASCII or full-width colon, so "A:b:c"
                // gives label "A" and text "b:c". This reverses the ":" join done in getReason.
                val arr = info.taxIdNoAbsentReason.split(Regex("(:|：)"), 2)
                tv_choose_no_number.text = arr[0]
                et_reason.setText(arr[1])
            } else {
                // With no colon, the whole string becomes the label and the free-text row is left
                // unchanged.
                tv_choose_no_number.text = info.taxIdNoAbsentReason
            }
            isReasonChoose = true
        }

        mListener!!.update()
    }

    private fun setupNation() {
        // ignores the selection the spinner fires on its own when the adapter is set
        var isInit = true
        // Names come from the "countryDictionary" entry cached in Hawk. If it is missing or empty,
        // the spinner gets no adapter or listener.
        val dict = Hawk.get<List<DataDictionary>>("countryDictionary", null)
        val dataList = mutableListOf<String>()
        dict?.forEach { dataList.add(it.name) }
        if (dataList.isEmpty()) return

        val adapter = ArrayAdapter(context, android.R.layout.simple_spinner_item, dataList)
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        spinner_nation.adapter = adapter
        spinner_nation.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onNothingSelected(parent: AdapterView<*>?) {

            }

            // The first callback is skipped through isInit. Later picks show the name, set the
            // flag and notify the listener.
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                if (!isInit) {
                    val chooseText = parent?.getItemAtPosition(position) as String
                    tv_nation_choose.visibility = View.VISIBLE
                    tv_nation_choose.text = chooseText
                    isNationChoose = true
                    dict.forEach {
                        if (chooseText == it.name) {
                            chooseNationCode = it.code
                        }
                    }
                    mListener!!.update()
                }
                isInit = false
            }

        }

        // Tapping the row opens the spinner's dropdown.
        ll_nation.setOnClickListener {
            spinner_nation.performClick()
        }
    }

    private fun setupTaxChoose() {
        radio_group.setOnCheckedChangeListener { _, i ->
            when (i) {
                R.id.radio_yes -> {
                    // Switching either way wipes the typed ID and all reason state, so nothing
                    // stale carries over.
                    clearChooseStatus()
                    ll_write_taxpayer_id.visibility = View.VISIBLE
                    ll_choose_no_number.visibility = View.GONE
                }
                R.id.radio_no -> {
                    clearChooseStatus()
                    ll_write_taxpayer_id.visibility = View.GONE
                    ll_choose_no_number.visibility = View.VISIBLE
                }
                else -> {

                }
            }
        }
    }

    private fun setupNoNumber() {
        // ignores the selection the spinner fires on its own when the adapter is set
        var isInit = true
        val reason = resources.getStringArray(R.array.crs_no_number_reason)
        val adapter = ArrayAdapter.createFromResource(context, R.array.crs_no_number_reason,
                android.R.layout.simple_spinner_item)
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        spinner_choose_reason.adapter = adapter
        spinner_choose_reason.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onNothingSelected(parent: AdapterView<*>?) {

            }

            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                if (!isInit) {
                    tv_choose_no_number.text = reason[position]
                    // Position 0 hides the free-text row. Any other position shows it, and
                    // checkInfoComplete then requires text in it.
                    ll_reason.visibility = if (position == 0) View.GONE else View.VISIBLE
                    isReasonChoose = true
                    mListener!!.update()
                }
                isInit = false
            }

        }

        ll_choose_no_number.setOnClickListener {
            spinner_choose_reason.performClick()
        }
    }

    // Restores the reason label to its default prompt and clears the ID, the reason flag and the
    // free text.
    private fun clearChooseStatus() {
        et_taxpayer_id.text.clear()
        tv_choose_no_number.text = "为什么没有纳税人识别号"
        isReasonChoose = false
        ll_reason.visibility = View.GONE
        et_reason.text.clear()
    }

    fun setDeleteVisible(isShow: Boolean) {
        delete.visibility = if (isShow) View.VISIBLE else View.GONE
    }

    private var chooseNationCode = ""

    //居民国（或地区）
    fun getNationName(): String {
        return tv_nation_choose.text.toString()
    }

    // Looked up from the displayed name through CountryDictionaryHelper, so it relies on the label
    // matching a dictionary name.
    fun getNationCode(): String {
        return CountryDictionaryHelper.getCountryCodeByName(tv_nation_choose.text.toString())
    }

    //居民国（或地区）识别编号
    fun getTaxpayerId(): String {
        return et_taxpayer_id.text.toString()
    }

    //居民国（或地区）识别标志
    fun hasTaxIdNo(): Boolean {
        // Based on whether the ID field has text, not on which radio button is checked.
        return !TextUtils.isEmpty(et_taxpayer_id.text)
    }

    //未能提供识别编号的原因
    fun getReason(): String {
        // Empty when an ID was typed. Otherwise it is the reason label, plus ":" and the free text
        // if there is any; for example, label "B" and text "abc" give "B:abc".
        return if (et_taxpayer_id.text.isEmpty()) {
            tv_choose_no_number.text.toString() +
                    if (et_reason.text.isEmpty()) "" else (":" + et_reason.text.toString())
        } else ""
    }

    override fun afterTextChanged(s: Editable?) {

    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

    }

    // Fires for each character typed in either watched field, so the host re-checks on every
    // keystroke.
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        mListener!!.update()
    }

    // Checks in order that a country was picked, that a visible ID section has an ID, that a
    // visible reason section has a picked reason, and that a visible free-text row has text. The
    // first failed check returns false.
    fun checkInfoComplete() = if (!isNationChoose) false
    else if (ll_write_taxpayer_id.visibility == View.VISIBLE && et_taxpayer_id.text.isEmpty()) false
    else if (ll_choose_no_number.visibility == View.VISIBLE && !isReasonChoose) false
    else if (ll_reason.visibility == View.VISIBLE && et_reason.text.isEmpty()) false
    else true

}
