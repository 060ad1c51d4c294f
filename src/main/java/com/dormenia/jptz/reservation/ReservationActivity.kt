/*
 * Collects a reservation amount for one product term, shown and entered in units of 10,000 of the
 * product's base amount. onCreate reads the product detail and term id from the intent, builds the
 * views, then asks ReservationHelper whether this is a first reservation. That flag arrives
 * through a callback and decides whether isAmountValid enforces the minimum. Each edit enables the
 * submit button only while the text parses as a number. A tap then passes the double-click guard,
 * validation, the risk check and submission; on success the activity sets RESULT_OK, opens the
 * result screen and finishes.
 */
package com.dormenia.jptz.reservation

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.widget.Toast
import com.dormenia.jptz.BaseActivity
import com.dormenia.jptz.R
import com.dormenia.jptz.bean.product.ProductDetailResource
import com.dormenia.jptz.bean.reservation.SendReservation
import com.dormenia.jptz.common.enums.ErrorType
import com.dormenia.jptz.utils.CheckDoubleClick
import com.orhanobut.logger.Logger
import kotlinx.android.synthetic.main.activity_reservation.*
import java.math.BigDecimal
import java.math.RoundingMode
import java.text.DecimalFormat

class ReservationActivity : BaseActivity(), TextWatcher {

    private lateinit var mProductDetailResource: ProductDetailResource
    private var mTermId: Long = -1
    var mProjectId: Long = -1
    /**
     * Stays false until the first-reservation callback runs, so a submit before then is checked
     * only against the step rule.
     */
    private var mIsFirstReservation: Boolean = false
    private var dfAmount = DecimalFormat("#.####")
    /**
     * Written by isAmountValid on every call and shown by the submit click handler when validation
     * fails.
     */
    var mInvalidAmountToast: String = ""
    private val AMOUNT_SCALE = 4

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The caller must supply both extras; a missing termId becomes -1 and matches no term in
        // initView.
        mProductDetailResource = intent.getSerializableExtra("productDetail") as ProductDetailResource
        mTermId = intent.getLongExtra("termId", -1)
        mProjectId = mProductDetailResource.projectId
        Logger.d("mProjectId = $mProjectId")
        Logger.d("mTermId = $mTermId")

        // The layout is inflated before initView because the synthetic view properties used there
        // need it.
        setContentView(R.layout.activity_reservation)

        initView()

        //检查是否为初次预约
        ReservationHelper.checkFirstReservation(this, mProjectId, mTermId,
                object : ReservationHelper.OnCheckFirstReservationListener {
                    override fun onSuccessful(isFirstReservation: Boolean) {
                        mIsFirstReservation = isFirstReservation // 记录是否是初次预约
                    }
                })
    }

    private fun initView() {
        //显示产品期限标题
        for (i in 0 until mProductDetailResource.terms.size) {
            // The first term with a matching id sets both titles; with no match they keep their
            // layout defaults.
            if (mProductDetailResource.terms[i].termId == mTermId) {
                tv_term.text = mProductDetailResource.terms[i].term
                tv_name.text = mProductDetailResource.terms[i].projectName
                break
            }
        }

        //隐藏键盘
        ll_root.setOnClickListener { hideKeyboard() }

        //预约金额提示，单位转成万位
        val investMinStr = dfAmount.format(mProductDetailResource.investMin.toDouble().div(10000))
        // Both limits are divided by 10000 and formatted to at most four decimals without trailing
        // zeros, so 1000000 shows as 100 and 15000 as 1.5.
        val minAddAmountStr = dfAmount.format(mProductDetailResource.minAddAmount.toDouble().div(10000))
        //显示最低投资额
        initCurrencySymbol()
        et_amount.hint = String.format(getString(R.string.purchase_amount_hint), investMinStr, mProductDetailResource.raiseCurrencyCH, minAddAmountStr, mProductDetailResource.raiseCurrencyCH)
        //预约金额显示币种
        tv_purchase_amount.text = String.format(getString(R.string.purchase_amount), mProductDetailResource.raiseCurrencyCH)
        setupSubmitButton()
        et_amount.addTextChangedListener(this)
        // Runs once after the listener is attached, so the button starts disabled while the field
        // is empty.
        refreshSubmitButton()
    }

    /**
     * Any currency code not listed falls back to the yuan sign.
     */
    private fun initCurrencySymbol() {
        //显示币种符号如￥
        tv_currency_symbol.text = when (mProductDetailResource.raiseCurrency) {
            "CNY" -> "￥"
            "JPY" -> "¥"
            "GBP" -> "￡"
            "HKD" -> "HK$"
            "CAD" -> "C$"
            "USD" -> "$"
            "EUR" -> "€"
            "KRW" -> "₩"
            "AUD" -> "A$"
            else -> "￥"
        }
    }

    private fun setupSubmitButton() {
        /* 设置提交按钮 */
        btn_submit.setText(R.string.btn_submit)
        btn_submit.setOnClickListener {
            // A tap is ignored when CheckDoubleClick reports it as a fast repeat.
            if (!CheckDoubleClick.isFastDoubleClick()) {
                //判断输入金额是否合法
                if (isAmountValid()) {
                    //风险评估
                    ReservationHelper.checkRisk(this, mProjectId,
                            object : ReservationHelper.OnCheckRiskCompletedListener {
                                override fun onSuccessful() {
                                    // Submission happens only through this success callback of the
                                    // risk check.
                                    submit()
                                }
                            })
                } else {
                    Toast.makeText(this, mInvalidAmountToast, Toast.LENGTH_SHORT).show()
                }
            }
        }
    }

    /**
     * The entered amount is multiplied back by 10000 into base units, so 130 is sent as 1300000.0.
     */
    fun submit() {
        //构建请求对象
        val sendReservation = SendReservation(BigDecimal(et_amount.text.toString()).multiply(BigDecimal(10000)).toDouble(), mProjectId, mTermId)
        //提交预约
        ReservationHelper.submitReservation(this, sendReservation,
                object : ReservationHelper.OnSubmitCompletedListener {
                    override fun onSuccessful(requestAppointId: String?) {
                        //跳转到预约完成界面
                        setResult(Activity.RESULT_OK)
                        // The result is set before finish so the calling activity receives
                        // RESULT_OK.
                        val intent = Intent(this@ReservationActivity, ReservationResultActivity::class.java)
                        intent.putExtra("requestAppointId", requestAppointId)
                        startActivity(intent)
                        finish()
                    }

                    override fun onError(errorType: ErrorType, message: String?) {
                        // Errors go to the base class's showErrorView.
                        showErrorView(this@ReservationActivity, errorType, message, false, null)
                    }
                })
    }

    /**
     * The input is in units of 10,000 while investMin and minAddAmount are in base units. With
     * investMin 1000000 and minAddAmount 100000, the minimum is 100 and the step 10.0000, so 130
     * passes (aboveMinimum 30, mod 0) and 135 fails.
     */
    fun isAmountValid(): Boolean { // productDetail里返回的investMin和minAddAmount的值需要转化成万元
        // Cleared first so that a passing call leaves no stale message.
        mInvalidAmountToast = ""
        val inputAmount = BigDecimal(et_amount.text.toString())
        val investMin = BigDecimal(mProductDetailResource.investMin) // 最小投资额
        val minAddAmount = BigDecimal(mProductDetailResource.minAddAmount) // 最小递增金额
        // This divide keeps AMOUNT_SCALE decimals, so a minimum such as 15000 stays 1.5 万.
        val aboveMinimum = inputAmount.subtract(investMin.divide(BigDecimal(10000), AMOUNT_SCALE, RoundingMode.HALF_EVEN)) // 入参金额 - 最小投资额
        // The two-argument divide keeps the dividend's scale, hence setScale first: without it,
        // 15000 / 10000 would round to 2 under HALF_EVEN instead of 1.5000.
        val stepAmount = minAddAmount.setScale(AMOUNT_SCALE).divide(BigDecimal(10000), RoundingMode.HALF_EVEN) // 最小递增金额
        // The remainder takes the sign of aboveMinimum, so an amount below the minimum can still
        // give zero, for example 80 gives -20 remainder 10 = 0.
        val mod = aboveMinimum.remainder(stepAmount) // (入参金额 - 最小投资额) % 最小递增金额

        // A first reservation must reach the minimum and be a whole number of steps above it.
        if (mIsFirstReservation) {
            if (inputAmount.compareTo(investMin.divide(BigDecimal(10000), AMOUNT_SCALE, RoundingMode.HALF_EVEN)) >= 0) {
                if (mod.compareTo(BigDecimal.ZERO) == 0) {
                    return true
                }
                mInvalidAmountToast = getString(R.string.invalid_amount_add)
            } else {
                mInvalidAmountToast = getString(R.string.invalid_amount_invest)
            }
        } else {
            // Other reservations check only the step, so the 80 example above passes here.
            if (mod.compareTo(BigDecimal.ZERO) == 0) {
                return true
            }
            mInvalidAmountToast = getString(R.string.invalid_amount_add)
        }
        return false
    }

    override fun setToolbar() {
        setToolbarTitle(R.string.reservation)
    }

    override fun showErrorOnTop(errorMsg: String?) {

    }

    /* TextWatcher */

    override fun afterTextChanged(s: Editable?) {

    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        // The button state is recomputed on every text change.
        refreshSubmitButton()
    }

    /**
     * toBigDecimalOrNull rejects empty text and lone signs or points, so submit's BigDecimal
     * parsing only ever sees text that parses.
     */
    private fun refreshSubmitButton() {
        // 当金额为有效数字时，"确认"按钮设为可用
        btn_submit.isEnabled = et_amount.text.toString().toBigDecimalOrNull() != null
    }
}
