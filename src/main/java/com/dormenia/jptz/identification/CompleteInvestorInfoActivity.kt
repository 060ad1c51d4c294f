/*
 * Collects an investor's yes/no answers to six questions and up to three free-text notes, then
 * writes them into a UserAdditionalInfo that is passed on for submission. Each question is a pair
 * of TextViews, and the answer is whichever one is selected. Taps switch the pair through
 * setupOptionStatus and show or hide the matching note field. Every tap, checkbox change or text
 * edit reruns checkButtonStatus, which works out from the current views whether submit is enabled.
 * On submit, setupUserAdditionalInfo copies the view state into the object before
 * SubmitHelper.submit receives it.
 */
package com.dormenia.jptz.identification

import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView

import com.dormenia.jptz.BaseActivity
import com.dormenia.jptz.R
import com.dormenia.jptz.bean.user.UserAdditionalInfo
import com.dormenia.jptz.utils.StatusBarUtils

import org.jsoup.helper.StringUtil

class CompleteInvestorInfoActivity : BaseActivity(), View.OnClickListener, TextWatcher{


    /**
     * Comes from the intent or is built fresh in onCreate; the submit handler overwrites its
     * answer fields in place, so any other fields it arrived with are passed along unchanged.
     */
    private lateinit var userAdditionalInfo: UserAdditionalInfo
    /**
     * Read from the intent with a default of false and forwarded untouched to SubmitHelper.submit.
     */
    private var isDirectBaseInfo = false
    /**
     * Stays empty unless the intent carries a non-null "startFrom" extra.
     */
    private var startFrom = ""

    /**
     * Left empty, so error messages routed here are not shown by this screen.
     */
    override fun showErrorOnTop(errorMsg: String?) {
    }

    /**
     * Gives the toolbar a back icon, a button-style background and a white title, and hides the
     * divider below it.
     */
    override fun setToolbar() {
        setToolbarTitle(R.string.crs_complete_investor_info_title)
        toolbar.setNavigationIcon(R.drawable.ic_back_white)
        toolbar.setBackgroundResource(R.drawable.bg_button)
        barDivider.visibility = View.GONE
        toolbarTitle.setTextColor(ContextCompat.getColor(applicationContext, android.R.color.white))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_complete_investor_info)
        StatusBarUtils.statusBlackMode(this)


        // The extra is read twice, once as a null check and once for the cast; when it is absent,
        // a default object is used so later field writes have a target.
        if (intent.getSerializableExtra("UserAdditionalInfo") != null){
            userAdditionalInfo = intent.getSerializableExtra("UserAdditionalInfo") as UserAdditionalInfo
        } else {
            userAdditionalInfo = UserAdditionalInfo()
        }
        if (intent.getStringExtra("startFrom") != null){
            startFrom = intent.getStringExtra("startFrom")
        }
        isDirectBaseInfo = intent.getBooleanExtra("isDirectBaseInfo", false)
        // Has to follow setContentView, because initView looks up every view by id.
        initView()
    }

    private fun initView() {
        findViewById<TextView>(R.id.tv_option_one_yes).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_option_one_no).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_option_two_yes).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_option_two_no).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_option_three_yes).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_option_three_no).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_option_four_yes).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_option_four_no).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_option_five_yes).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_option_five_no).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_option_six_yes).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_option_six_no).setOnClickListener(this)

        findViewById<EditText>(R.id.et_option_four).addTextChangedListener(this)
        findViewById<EditText>(R.id.et_option_five).addTextChangedListener(this)
        findViewById<EditText>(R.id.et_option_six).addTextChangedListener(this)


        // Sets the starting answers: one and three "yes", two and six "no". Option four starts
        // with only its "no" visible and option five with only its "yes" visible, and neither pair
        // starts with a selection.
        setupOptionStatus(findViewById(R.id.tv_option_one_yes), findViewById(R.id.tv_option_one_no), true)
        setupOptionStatus(findViewById(R.id.tv_option_two_yes), findViewById(R.id.tv_option_two_no), false)
        setupOptionStatus(findViewById(R.id.tv_option_three_yes), findViewById(R.id.tv_option_three_no), true)
        findViewById<TextView>(R.id.tv_option_four_yes).visibility = View.GONE
        findViewById<TextView>(R.id.tv_option_five_no).visibility = View.GONE
        setupOptionStatus(findViewById(R.id.tv_option_six_yes), findViewById(R.id.tv_option_six_no), false)



        // Both arguments are ignored, because checkButtonStatus reads the checkbox state itself.
        findViewById<CheckBox>(R.id.checkbox).setOnCheckedChangeListener { _, _ ->
            checkButtonStatus()
        }


        // The answers are read from the views only at tap time, so the object holds the latest
        // selections and text when it is submitted.
        findViewById<Button>(R.id.btn_submit).setOnClickListener {
            setupUserAdditionalInfo()
            SubmitHelper.submit(this, isDirectBaseInfo, startFrom, userAdditionalInfo)
        }
    }

    /**
     * Turns the current selections into model fields: a yes/no flag or code for each question, and
     * a note that is filled only when the answer that shows its field is selected.
     */
    private fun setupUserAdditionalInfo() {
        // Holds one slot for each of questions one to three, either a letter or an empty string.
        var investorexperience = ArrayList<String>()
        if (findViewById<TextView>(R.id.tv_option_one_yes).isSelected) {
            investorexperience.add("A")
        } else {
            investorexperience.add("")
        }

        if (findViewById<TextView>(R.id.tv_option_two_yes).isSelected) {
            investorexperience.add("B")
        } else {
            investorexperience.add("")
        }

        if (findViewById<TextView>(R.id.tv_option_three_yes).isSelected) {
            investorexperience.add("C")
        } else {
            investorexperience.add("")
        }



        // Joining with no separator drops the empty slots: one "yes", two "no" and three "yes"
        // gives "AC", and all three "no" gives an empty string.
        userAdditionalInfo.investorexperience = StringUtil.join(investorexperience, "")
        // A "yes" on question four sets the flag and keeps the note typed into et_option_four.
        userAdditionalInfo.realControl = findViewById<TextView>(R.id.tv_option_four_yes).isSelected
        userAdditionalInfo.realControlMemo =
                if (findViewById<TextView>(R.id.tv_option_four_yes).isSelected) {
                    findViewById<EditText>(R.id.et_option_four).text.toString()
                } else {
                    ""
                }
        // Question five is stored the other way around: a "yes" gives 0 and an empty note, while
        // any other state gives 1 and the text of et_option_five.
        userAdditionalInfo.beneficiary = if (findViewById<TextView>(R.id.tv_option_five_yes).isSelected){
            0
        } else {
            1
        }
        userAdditionalInfo.beneficiaryMemo =
                if (findViewById<TextView>(R.id.tv_option_five_yes).isSelected) {
                    ""
                } else {
                    findViewById<EditText>(R.id.et_option_five).text.toString()
                }
        // Question six follows the same pattern as four: a "yes" sets the flag and keeps the
        // et_option_six note.
        userAdditionalInfo.hasDishonestRecord =
                findViewById<TextView>(R.id.tv_option_six_yes).isSelected
        userAdditionalInfo.dishonestRecordMemo =
                if (findViewById<TextView>(R.id.tv_option_six_yes).isSelected) {
                    findViewById<EditText>(R.id.et_option_six).text.toString()
                } else {
                    ""
                }

    }

    /**
     * Makes the pair mutually exclusive: true selects the left (yes) view and clears the right
     * one, and false does the opposite.
     */
    private fun setupOptionStatus(leftOption: View, rightOption: View, isTure: Boolean) {
        if (isTure) {
            leftOption.isSelected = true
            rightOption.isSelected = false
        } else {
            leftOption.isSelected = false
            rightOption.isSelected = true
        }
    }

    /**
     * Ids not listed below change nothing, but checkButtonStatus still runs at the end.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tv_option_one_yes -> {
                setupOptionStatus(findViewById(R.id.tv_option_one_yes), findViewById(R.id.tv_option_one_no), true)
            }
            R.id.tv_option_one_no -> {
                setupOptionStatus(findViewById(R.id.tv_option_one_yes), findViewById(R.id.tv_option_one_no), false)
            }

            R.id.tv_option_two_yes -> {
                setupOptionStatus(findViewById(R.id.tv_option_two_yes), findViewById(R.id.tv_option_two_no), true)
            }
            R.id.tv_option_two_no -> {
                setupOptionStatus(findViewById(R.id.tv_option_two_yes), findViewById(R.id.tv_option_two_no), false)
            }

            R.id.tv_option_three_yes -> {
                setupOptionStatus(findViewById(R.id.tv_option_three_yes), findViewById(R.id.tv_option_three_no), true)
            }
            R.id.tv_option_three_no -> {
                setupOptionStatus(findViewById(R.id.tv_option_three_yes), findViewById(R.id.tv_option_three_no), false)
            }

            // For questions four and six the note field shows on "yes". For question five it shows
            // on "no", matching where setupUserAdditionalInfo reads each note.
            R.id.tv_option_four_yes -> {
                findViewById<EditText>(R.id.et_option_four).visibility = View.VISIBLE
                setupOptionStatus(findViewById(R.id.tv_option_four_yes), findViewById(R.id.tv_option_four_no), true)
            }
            R.id.tv_option_four_no -> {
                findViewById<EditText>(R.id.et_option_four).visibility = View.GONE
                setupOptionStatus(findViewById(R.id.tv_option_four_yes), findViewById(R.id.tv_option_four_no), false)
            }

            R.id.tv_option_five_yes -> {
                findViewById<EditText>(R.id.et_option_five).visibility = View.GONE
                setupOptionStatus(findViewById(R.id.tv_option_five_yes), findViewById(R.id.tv_option_five_no), true)
            }
            R.id.tv_option_five_no -> {
                findViewById<EditText>(R.id.et_option_five).visibility = View.VISIBLE
                setupOptionStatus(findViewById(R.id.tv_option_five_yes), findViewById(R.id.tv_option_five_no), false)
            }

            R.id.tv_option_six_yes -> {
                findViewById<EditText>(R.id.et_option_six).visibility = View.VISIBLE
                setupOptionStatus(findViewById(R.id.tv_option_six_yes), findViewById(R.id.tv_option_six_no), true)
            }
            R.id.tv_option_six_no -> {
                findViewById<EditText>(R.id.et_option_six).visibility = View.GONE
                setupOptionStatus(findViewById(R.id.tv_option_six_yes), findViewById(R.id.tv_option_six_no), false)
            }
        }

        // Always runs last, so the submit state matches the selections and field visibility that
        // were just changed.
        checkButtonStatus()
    }

    /**
     * Submit is enabled only when the checkbox is checked, options one and two are not both "no",
     * option four is "no" and option five is "yes". Option three plays no part, and any visible text
     * field left empty keeps submit disabled.
     */
    private fun checkButtonStatus() {
        var buttonStatus = false

        if (findViewById<CheckBox>(R.id.checkbox).isChecked) {
            // Example: with one "no" and two "no", the button stays disabled whatever questions
            // four and five say. With one "yes" and two "no", it depends on four being "no" and
            // five being "yes".
            if (findViewById<TextView>(R.id.tv_option_one_no).isSelected &&
                    findViewById<TextView>(R.id.tv_option_two_no).isSelected)
                buttonStatus = false
            else {
                buttonStatus = if (findViewById<TextView>(R.id.tv_option_four_no).isSelected) {
                    findViewById<TextView>(R.id.tv_option_five_yes).isSelected
                } else {
                    false
                }
            }
        } else {
            buttonStatus = false
        }
        // Hidden fields are skipped, so text left in a field that is now hidden does not affect
        // the result.
        if (findViewById<EditText>(R.id.et_option_four).visibility == View.VISIBLE &&
                    findViewById<EditText>(R.id.et_option_four).text.length == 0){
            buttonStatus = false
        }
        if (findViewById<EditText>(R.id.et_option_five).visibility == View.VISIBLE &&
                    findViewById<EditText>(R.id.et_option_five).text.length == 0){
            buttonStatus = false
        }
        if (findViewById<EditText>(R.id.et_option_six).visibility == View.VISIBLE &&
                    findViewById<EditText>(R.id.et_option_six).text.length == 0){
            buttonStatus = false
        }
        // The enabled state is set after the text-length checks, so an empty visible field
        // keeps the button disabled.
        findViewById<Button>(R.id.btn_submit).isEnabled = buttonStatus
    }

    override fun afterTextChanged(s: Editable?) {
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    /**
     * Each of the three note fields shares this watcher, so every keystroke in any of them
     * rechecks the button. The other two callbacks do nothing.
     */
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        checkButtonStatus()
    }


}
