/*
 * Collects an individual's tax-residency declaration (name, birthday, current and birth addresses,
 * one or more tax-info rows) and packs it into userAdditionalInfo. onCreate reads the intent
 * extras, initView wires the widgets and adds the first tax row, then getData fetches earlier
 * fiscal-resident data and refreshView pre-fills the form from it. Addresses come back from
 * AddressActivity through onActivityResult into setupNowAddress or setupBirthAddress, which fill
 * paired Chinese and English beans and clear the matching empty flag. checkButtonStatus enables
 * the submit button and runs after text edits, address results and tax-row callbacks. On submit,
 * setupUserAdditionalInfo copies everything into the request, which is then sent to
 * CompleteInvestorInfoActivity or to SubmitHelper.submit.
 */
package com.dormenia.jptz.identification

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import com.bigkoo.pickerview.TimePickerView
import com.dormenia.jptz.BaseActivity
import com.dormenia.jptz.R
import com.dormenia.jptz.base.ActivityLifeCycleEvent
import com.dormenia.jptz.bean.crs.FiscalResidentIndividual
import com.dormenia.jptz.bean.crs.FiscalResidentIndividualResource
import com.dormenia.jptz.bean.crs.IsoAddressModel
import com.dormenia.jptz.bean.user.UserAdditionalInfo
import com.dormenia.jptz.common.enums.CacheKey
import com.dormenia.jptz.common.enums.ErrorType
import com.dormenia.jptz.common.enums.ResidentType
import com.dormenia.jptz.common.enums.ResponseType
import com.dormenia.jptz.crs.AddressActivity
import com.dormenia.jptz.helper.UserHelper
import com.dormenia.jptz.http.Api
import com.dormenia.jptz.http.HttpUtil
import com.dormenia.jptz.http.ProgressSubscriber
import com.dormenia.jptz.utils.HanziToPinyin

import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Date

import kotlinx.android.synthetic.main.activity_crs_write.*

class CRSWriteActivity : BaseActivity(), TextWatcher {

  // Holds the last model passed to either setupNowAddress or setupBirthAddress; both methods
  // overwrite it.
  private var mIsoAddressModel: IsoAddressModel? = null

  override fun setToolbar() {
    setToolbarTitle(R.string.crs_title)
  }

  override fun showErrorOnTop(errorMsg: String?) {
  }

  // Assigned in onCreate only when the "UserAdditionalInfo" extra is present, and read by
  // setupUserAdditionalInfo when submit is tapped, so that extra must be supplied before
  // submitting.
  lateinit var userAdditionalInfo: UserAdditionalInfo
  // Canonical class name of the launching screen; it picks the button text and is forwarded in the
  // outgoing intent.
  var startFrom = ""
  // Only the setup methods set these to false, and checkButtonStatus needs both false before
  // submit can be enabled.
  private var isNowAddressEmpty = true
  private var isBirthAddressEmpty = true

  // Filled by setupNowAddress for Chinese addresses; the request gets it only while
  // ll_now_address_two is visible.
  private var nowAddressCN: FiscalResidentIndividual.CurrentAddressChBean = FiscalResidentIndividual.CurrentAddressChBean()

  private var nowAddressEN: FiscalResidentIndividual.CurrentAddressEnBean = FiscalResidentIndividual.CurrentAddressEnBean()

  private var birthAddressCN: FiscalResidentIndividual.BirthAddressChBean = FiscalResidentIndividual.BirthAddressChBean()

  private var birthAddressEN: FiscalResidentIndividual.BirthAddressEnBean = FiscalResidentIndividual.BirthAddressEnBean()

  // Rows in the order they were added to ll_tax_info; setupUserAdditionalInfo turns them into
  // TaxInfosBean entries in that order.
  private var taxInfos = ArrayList<CRSTaxInfoView>()

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)

    setContentView(R.layout.activity_crs_write)
    startFrom = intent.getStringExtra("startFrom")
    if (intent.getSerializableExtra("UserAdditionalInfo") != null) {
      userAdditionalInfo = intent.getSerializableExtra("UserAdditionalInfo") as UserAdditionalInfo
    }
    // initView must run first: it adds the single starting tax row that refreshView counts on
    // before it adds more rows.
    initView()
    getData()
  }

  private fun getData() {
    val observable = Api.getDefault().getFiscalResidents()
    HttpUtil.getInstance().toSubscribe(observable, object : ProgressSubscriber<FiscalResidentIndividualResource>(this@CRSWriteActivity) {
      override fun _onError(errorType: ErrorType?, resultCode: String?, message: String?) {

      }

      override fun _onNext(t: FiscalResidentIndividualResource?) {
        // Only the first fiscal resident in the response is used to pre-fill the form.
        refreshView(t!!.fiscalResidents[0])
      }
    }, false, CacheKey.DEFAULT, ActivityLifeCycleEvent.DESTROY, lifecycleSubject, false, true, ResponseType.HAL)
  }

  private fun refreshView(fri: FiscalResidentIndividual) {
    // Pre-fills only a record that was already submitted and whose stored resident type equals the
    // ordinal of MULTI_STATE or NON_RESIDENT.
    if (fri.submitTime != null) {
      if (fri.residentType == ResidentType.MULTI_STATE.ordinal || fri.residentType == ResidentType.NON_RESIDENT.ordinal) {
        et_last_name.setText(fri.familyName)
        et_first_name.setText(fri.firstName)
        if (!TextUtils.isEmpty(fri.birthday)) {
          // Dropping the click listener stops the date picker from opening, so a saved birthday
          // stays fixed.
          et_birth.setOnClickListener(null)
          et_birth.setText(fri.birthday)
        }

        var currentIsoAddressModel: IsoAddressModel
        // With a Chinese bean, the state, province, city, detail and cn flag come from it and only
        // the English nation name comes from the English bean; otherwise everything comes from the
        // English bean and the Chinese nation name is empty.
        if (fri.currentAddressCh != null)
          currentIsoAddressModel = IsoAddressModel(fri.currentAddressCh.state, fri.currentAddressCh.stateDesc,
              fri.currentAddressEn.stateDesc, fri.currentAddressCh.province, fri.currentAddressCh.city, fri.currentAddressCh.detail, fri.currentAddressCh.isCn)
        else
          currentIsoAddressModel = IsoAddressModel(fri.currentAddressEn.state, "", fri.currentAddressEn.stateDesc,
              fri.currentAddressEn.province, fri.currentAddressEn.city, fri.currentAddressEn.detail, fri.currentAddressEn.isCn)

        setupNowAddress(currentIsoAddressModel)

        var birthIsoAddressModel: IsoAddressModel
        if (fri.birthAddressCh != null)
          birthIsoAddressModel = IsoAddressModel(fri.birthAddressCh.state, fri.birthAddressCh.stateDesc,
              fri.birthAddressEn.stateDesc, fri.birthAddressCh.province, fri.birthAddressCh.city, fri.birthAddressCh.detail, fri.birthAddressCh.isCn)
        else
          birthIsoAddressModel = IsoAddressModel(fri.birthAddressEn.state, "", fri.birthAddressEn.stateDesc,
              fri.birthAddressEn.province, fri.birthAddressEn.city, fri.birthAddressEn.detail, fri.birthAddressEn.isCn)

        setupBirthAddress(birthIsoAddressModel)

        // One row already exists from initView, so size - 1 removable rows are added; e.g. 3 saved
        // entries add 2 rows, giving 3.
        if (fri.taxInfos.size > 1) {
          for (number in 0 until (fri.taxInfos.size - 1)) {
            addTaxInfo(true)
          }
        }

        // Row i is filled from saved entry i, which relies on the row count matching the saved
        // list.
        for (i in 0 until taxInfos.size) {
          taxInfos[i].setupAllInfo(fri.taxInfos[i])
        }
      }
    }
  }

  private fun setupBtnText() {
    // Opened from IdentificationPersonalActivity, the button reads as a next step; from anywhere
    // else it reads as submit.
    if (startFrom == IdentificationPersonalActivity::class.java.canonicalName)
      btn_submit.setText(R.string.btn_next_step)
    else
      btn_submit.text = "提交"
  }

  private fun initView() {
    setupBtnText()
    // Without focus the keyboard never opens on the birthday field; it changes only through the
    // picker or in code.
    et_birth.isFocusable = false
    et_birth.isFocusableInTouchMode = false

    //若存在birthday不能改,否则弹出picker
    if (!TextUtils.isEmpty(UserHelper.getUser().birthDay)) {
      et_birth.setText(UserHelper.getUser().birthDay)
    } else
      setupDatePicker()

    // The first row has no delete button and no top margin, so the form always starts with one tax
    // row.
    addTaxInfo(false)
    // A new row starts empty, so the button is rechecked and normally turns disabled.
    tv_add_info.setOnClickListener {
      addTaxInfo(true)
      checkButtonStatus()
    }

    tv_now_address_one.text = "请选择地址"
    ll_now_address_one.setOnClickListener {
      // The request code tells onActivityResult which address the returned model belongs to.
      startActivityForResult(Intent(this@CRSWriteActivity, AddressActivity::class.java), REQUEST_CODE_NOW)
    }

    tv_birth_address_one.text = "请选择地址"
    ll_birth_address_one.setOnClickListener {
      startActivityForResult(Intent(this@CRSWriteActivity, AddressActivity::class.java), REQUEST_CODE_BIRTH)
    }

    et_first_name.addTextChangedListener(this)
    et_last_name.addTextChangedListener(this)
    et_birth.addTextChangedListener(this)

    btn_submit.setOnClickListener {
      setupUserAdditionalInfo()
      val intent = Intent()
      val bundle = Bundle()
      bundle.putSerializable("UserAdditionalInfo", userAdditionalInfo)
      intent.putExtra("startFrom", startFrom)
      intent.putExtras(bundle)
      // Compares the button's current text with a string resource to choose between opening the
      // next screen and submitting directly.
      if (btn_submit.text == resources.getString(R.string.next_step)) {
        intent.component = ComponentName(this@CRSWriteActivity, CompleteInvestorInfoActivity::class.java)
        startActivity(intent)
      } else {
        SubmitHelper.submit(this@CRSWriteActivity, false, startFrom, userAdditionalInfo)
      }
    }
  }

  private fun setupDatePicker() {
    val startDate = Calendar.getInstance()
    // Calendar months count from 0, so this is 1 January 1900, the earliest selectable date; the
    // latest is today.
    startDate.set(1900, 0, 1)
    // The picker writes the formatted date into the view it was shown for (et_birth), which fires
    // the text watcher and rechecks the button.
    val pvTime = TimePickerView.Builder(this, TimePickerView.OnTimeSelectListener { date, v -> (v as TextView).text = getTime(date) })
        .setType(booleanArrayOf(true, true, true, false, false, false))
        .setLabel(getString(R.string.date_picker_year), getString(R.string.date_picker_month), getString(R.string.date_picker_day), "", "", "")
        .isCenterLabel(false)
        .setDividerColor(Color.DKGRAY)
        .setSubmitColor(ContextCompat.getColor(this, R.color.picker_blue))
        .setCancelColor(ContextCompat.getColor(this, R.color.title_gray))
        .setSubCalSize(16)
        .setContentSize(20)
        .setDate(Calendar.getInstance())
        .setRangDate(startDate, Calendar.getInstance())
        .setDecorView(null)
        .build()
    et_birth.isClickable = true
    et_birth.setOnClickListener {
      hideKeyboard()
      pvTime.show(et_birth)
    }
  }

  private fun getTime(date: Date): String {
    // Formats as year-month-day with padding, e.g. 5 March 1990 becomes "1990-03-05".
    val format = SimpleDateFormat("yyyy-MM-dd")
    return format.format(date)
  }

  private fun setupUserAdditionalInfo() {
    userAdditionalInfo.fiscalResidentRequest.fiscalResident.familyName = et_last_name.text.toString()
    userAdditionalInfo.fiscalResidentRequest.fiscalResident.firstName = et_first_name.text.toString()
    userAdditionalInfo.fiscalResidentRequest.fiscalResident.birthday = et_birth.text.toString()
    // The Chinese bean is sent only while the second address row is visible, i.e. when the last
    // chosen address was Chinese; otherwise it is sent as null.
    if (ll_now_address_two.visibility == View.VISIBLE)
      userAdditionalInfo.fiscalResidentRequest.fiscalResident.currentAddressCh = nowAddressCN
    else
      userAdditionalInfo.fiscalResidentRequest.fiscalResident.currentAddressCh = null
    userAdditionalInfo.fiscalResidentRequest.fiscalResident.currentAddressEn = nowAddressEN
    if (ll_birth_address_two.visibility == View.VISIBLE)
      userAdditionalInfo.fiscalResidentRequest.fiscalResident.birthAddressCh = birthAddressCN
    else
      userAdditionalInfo.fiscalResidentRequest.fiscalResident.birthAddressCh = null
    userAdditionalInfo.fiscalResidentRequest.fiscalResident.birthAddressEn = birthAddressEN

    val taxinfoBeans = ArrayList<FiscalResidentIndividual.TaxInfosBean>()
    // Each row's nation code, nation name, taxpayer id, has-id flag and absence reason become one
    // bean.
    taxInfos.forEach {
      var bean = FiscalResidentIndividual.TaxInfosBean()
      bean.residentState = it.getNationCode()
      bean.residentStateDesc = it.getNationName()
      bean.taxIdNo = it.getTaxpayerId()
      bean.isHasTaxIdNo = it.hasTaxIdNo()
      bean.taxIdNoAbsentReason = it.getReason()
      taxinfoBeans.add(bean)
    }
    userAdditionalInfo.fiscalResidentRequest.fiscalResident.taxInfos = taxinfoBeans
  }

  override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    if (resultCode == Activity.RESULT_OK) {
      // A RESULT_OK reply is expected to carry the chosen IsoAddressModel under "isoAddress"; data
      // is force-unwrapped.
      var isoAddressModel = data!!.getSerializableExtra("isoAddress")
      if (requestCode == REQUEST_CODE_NOW) {
        setupNowAddress(isoAddressModel as IsoAddressModel)
      } else if (requestCode == REQUEST_CODE_BIRTH) {
        setupBirthAddress(isoAddressModel as IsoAddressModel)
      }
      // Runs after either address is set, since a new address can complete the form.
      checkButtonStatus()
    }
  }

  private fun setupNowAddress(isoAddressModel: IsoAddressModel?) {
    if (isoAddressModel != null) {

      mIsoAddressModel = isoAddressModel
      // A Chinese address is transliterated with HanziToPinyin to fill the English bean and the
      // editable English line.
      if (isoAddressModel.cn) {
        ll_now_address_two.visibility = View.VISIBLE

        var source = ""

        // Tokens are joined by single spaces with none at the ends, e.g. tokens A and B give "A
        // B"; city and detail are built the same way.
        val provinceTokens = HanziToPinyin.getInstance().get(isoAddressModel.province)
        provinceTokens.indices.forEach {
          source = "$source${if (it == 0) "" else " "}${provinceTokens[it].target}"
        }

        val provinceStr = source
        source = ""

        val cityTokens = HanziToPinyin.getInstance().get(isoAddressModel.city)
        cityTokens.indices.forEach {
          source = "$source${if (it == 0) "" else " "}${cityTokens[it].target}"
        }

        val cityStr = source
        source = ""

        val detailTokens = HanziToPinyin.getInstance().get(isoAddressModel.address)
        detailTokens.indices.forEach {
          source = "$source${if (it == 0) "" else " "}${detailTokens[it].target}"
        }

        val detailStr = source
        source = ""

        val cnStr = isoAddressModel.province + " " + isoAddressModel.city + " " + isoAddressModel.address

        val tokens = HanziToPinyin.getInstance().get(cnStr)

        // The shown line starts with the upper-cased English nation name and adds a space after
        // every token, e.g. "china" with tokens X, Y gives "CHINA X Y ".
        source = "${isoAddressModel.nationNameEn.toUpperCase()} "
        tokens.forEach {
          source = "$source${it.target} "
        }
        val result = source

        tv_now_address_two.text = "(英文或拼音)"
        et_now_address_two.setText(result)

        tv_now_address_one.text = "${isoAddressModel.nationNameCN} $cnStr"

        // The Chinese bean keeps the original characters; the English bean below gets the same
        // nation code with the per-part pinyin.
        nowAddressCN.state = isoAddressModel.nationCode
        nowAddressCN.province = isoAddressModel.province
        nowAddressCN.city = isoAddressModel.city
        nowAddressCN.detail = isoAddressModel.address
        nowAddressCN.setCn(true)

        nowAddressEN.state = isoAddressModel.nationCode
        nowAddressEN.province = provinceStr
        nowAddressEN.city = cityStr
        nowAddressEN.detail = detailStr

      } else {
        // A non-Chinese address is stored as entered in the English bean only, and hiding the
        // second row keeps the Chinese bean out of the request.
        tv_now_address_one.text = "${isoAddressModel.nationNameEn.toUpperCase()} ${isoAddressModel.province} ${isoAddressModel.city} ${isoAddressModel.address}"
        ll_now_address_two.visibility = View.GONE
        nowAddressEN.state = isoAddressModel.nationCode
        nowAddressEN.province = isoAddressModel.province
        nowAddressEN.city = isoAddressModel.city
        nowAddressEN.detail = isoAddressModel.address
      }
      // The replacement listener reopens AddressActivity with the current model as an extra so it
      // can be edited, and also sets this activity's own result to the same intent.
      ll_now_address_one.setOnClickListener(null)
      ll_now_address_one.setOnClickListener {
        val intent = Intent(this@CRSWriteActivity, AddressActivity::class.java)
        val bundle = Bundle()
        bundle.putSerializable("isoAddress", isoAddressModel)
        intent.putExtras(bundle)
        setResult(Activity.RESULT_OK, intent)
        startActivityForResult(intent, REQUEST_CODE_NOW)
      }

      isNowAddressEmpty = false
    }
  }

  // Mirrors setupNowAddress, but fills the birth widgets and beans, reopens the picker with
  // REQUEST_CODE_BIRTH and clears isBirthAddressEmpty.
  private fun setupBirthAddress(isoAddressModel: IsoAddressModel?) {
    if (isoAddressModel != null) {

      mIsoAddressModel = isoAddressModel
      if (isoAddressModel.cn) {
        ll_birth_address_two.visibility = View.VISIBLE

        var source = ""
        val provinceTokens = HanziToPinyin.getInstance().get(isoAddressModel.province)
        provinceTokens.indices.forEach {
          source = "$source${if (it == 0) "" else " "}${provinceTokens[it].target}"
        }

        val provinceStr = source
        source = ""

        val cityTokens = HanziToPinyin.getInstance().get(isoAddressModel.city)
        cityTokens.indices.forEach {
          source = "$source${if (it == 0) "" else " "}${cityTokens[it].target}"
        }

        val cityStr = source
        source = ""

        val detailTokens = HanziToPinyin.getInstance().get(isoAddressModel.address)
        detailTokens.indices.forEach {
          source = "$source${if (it == 0) "" else " "}${detailTokens[it].target}"
        }

        val detailStr = source
        source = ""

        val cnStr = isoAddressModel.province + " " + isoAddressModel.city + " " + isoAddressModel.address

        val tokens = HanziToPinyin.getInstance().get(cnStr)

        source = "${isoAddressModel.nationNameEn.toUpperCase()} "
        tokens.forEach {
          source = "$source${it.target} "
        }
        val result = source

        tv_birth_address_two.text = "(英文或拼音)"
        et_birth_address_two.setText(result)

        tv_birth_address_one.text = "${isoAddressModel.nationNameCN} $cnStr"

        birthAddressCN.state = isoAddressModel.nationCode
        birthAddressCN.province = isoAddressModel.province
        birthAddressCN.city = isoAddressModel.city
        birthAddressCN.detail = isoAddressModel.address
        birthAddressCN.setCn(true)

        birthAddressEN.state = isoAddressModel.nationCode
        birthAddressEN.province = provinceStr
        birthAddressEN.city = cityStr
        birthAddressEN.detail = detailStr

      } else {
        tv_birth_address_one.text = "${isoAddressModel.nationNameEn.toUpperCase()} ${isoAddressModel.province} ${isoAddressModel.city} ${isoAddressModel.address}"
        ll_birth_address_two.visibility = View.GONE
        birthAddressEN.state = isoAddressModel.nationCode
        birthAddressEN.province = isoAddressModel.province
        birthAddressEN.city = isoAddressModel.city
        birthAddressEN.detail = isoAddressModel.address
      }
      ll_birth_address_one.setOnClickListener(null)
      ll_birth_address_one.setOnClickListener {
        val intent = Intent(this@CRSWriteActivity, AddressActivity::class.java)
        val bundle = Bundle()
        bundle.putSerializable("isoAddress", isoAddressModel)
        intent.putExtras(bundle)
        setResult(Activity.RESULT_OK, intent)
        startActivityForResult(intent, REQUEST_CODE_BIRTH)
      }

      isBirthAddressEmpty = false
    }
  }

  // Builds one tax row whose listener removes it from taxInfos on delete and rechecks the button
  // on delete or update.
  private fun addTaxInfo(isShowDel: Boolean) {
    val taxInfoView = CRSTaxInfoView(this)
    taxInfoView.setTaxInfoListener(object : TaxInfoListener {
      override fun delete(taxInfo: CRSTaxInfoView) {
        taxInfos.remove(taxInfo)
        checkButtonStatus()
      }

      override fun update() {
        checkButtonStatus()
      }
    })
    val lp = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    // Only removable rows get a top margin; the first row sits flush.
    lp.topMargin = if (isShowDel) resources.getDimensionPixelOffset(R.dimen.xxsmall_margin) else 0
    ll_tax_info.addView(taxInfoView, lp)
    taxInfoView.setDeleteVisible(isShowDel)
    taxInfos.add(taxInfoView)
  }

  // Stops at the first incomplete row; an empty list counts as complete.
  private fun isTaxInfoComplete(): Boolean {
    taxInfos.forEach {
      if (!it.checkInfoComplete()) {
        return false
      }
    }
    return true
  }

  private fun checkButtonStatus() {
    // Submit is enabled only when both names and the birthday are non-empty, both addresses have
    // been chosen and every tax row is complete.
    btn_submit.isEnabled = et_last_name.text.isNotEmpty() && et_first_name.text.isNotEmpty() && et_birth.text.isNotEmpty() && !isNowAddressEmpty && !isBirthAddressEmpty && isTaxInfoComplete()
  }

  override fun afterTextChanged(s: Editable?) {
  }

  override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
  }

  // Registered on the two name fields and the birthday field, so any edit to them rechecks the
  // button.
  override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
    checkButtonStatus()
  }

  companion object {
    /**
     * Request codes passed to startActivityForResult and matched in onActivityResult.
     */
    var REQUEST_CODE_NOW = 1
    var REQUEST_CODE_BIRTH = 2
  }

  // Callbacks a CRSTaxInfoView uses to report that its contents changed or that it is being
  // removed.
  interface TaxInfoListener {
    fun update()
    fun delete(taxInfo: CRSTaxInfoView)
  }
}
