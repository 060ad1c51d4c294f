/*
 * Lets the user pick an investor type with two checkboxes that behave as a single choice, and goes
 * straight to the next step on each tap. The first box opens InvestorUploadProofActivity with an
 * "investor_type" extra of "ordinary_type". The second box opens ProfessionalInvestorsActivity
 * with no extras. setToolbar overrides the BaseActivity hook to give the toolbar a white back icon
 * and title on a button-style background.
 */
package com.dormenia.jptz.investors

import android.content.Intent
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.view.View
import android.widget.CheckBox

import com.dormenia.jptz.BaseActivity
import com.dormenia.jptz.R
import com.dormenia.jptz.utils.StatusBarUtils

/**
 * 成为投资者 选择投资人类型
 */
class InvestorCertificationChooseActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_investor_certification_choose)
        StatusBarUtils.statusBlackMode(this)
        initView()
    }

    private fun initView() {
        findViewById<CheckBox>(R.id.checkbox_one).setOnClickListener {
            // Both boxes are set by hand on every click, because a CheckBox toggles itself when
            // tapped; without this, a second tap could uncheck it or leave both boxes checked.
            findViewById<CheckBox>(R.id.checkbox_one).isChecked = true
            findViewById<CheckBox>(R.id.checkbox_two).isChecked = false
            var goIntent = Intent(this@InvestorCertificationChooseActivity, InvestorUploadProofActivity::class.java)
            // "ordinary_type" is the same value that InvestorCertificationInfoActivity sends for
            // ordinary investors when it opens the upload screen.
            goIntent.putExtra("investor_type", "ordinary_type")
            startActivity(goIntent)

        }
        findViewById<CheckBox>(R.id.checkbox_two).setOnClickListener {
            findViewById<CheckBox>(R.id.checkbox_one).isChecked = false
            findViewById<CheckBox>(R.id.checkbox_two).isChecked = true
            startActivity(Intent(this@InvestorCertificationChooseActivity, ProfessionalInvestorsActivity::class.java))
        }
    }

    override fun showErrorOnTop(errorMsg: String?) {
    }

    override fun setToolbar() {
        // Hides the divider so that nothing separates the coloured toolbar from the content below
        // it.
        barDivider.visibility = View.GONE
        toolbar.setNavigationIcon(R.drawable.ic_back_white)
        toolbarTitle.setTextColor(ContextCompat.getColor(applicationContext, android.R.color.white))
        toolbar.setBackgroundResource(R.drawable.bg_button)
        toolbarTitle.text = getString(R.string.investor_qualifications_cert_title)
    }
}
