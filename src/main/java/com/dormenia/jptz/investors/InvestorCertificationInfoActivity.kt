/*
 * Shows the current user's investor certification: the type, the asset proof type and its expiry,
 * the uploaded proof images, and buttons to change the type or update the proofs. Loading runs in
 * order: the "assetsCert" data dictionary, then the init info, and only then does initView read
 * the user from UserHelper. If the dictionary fails to load, a toast is shown and the screen
 * closes. onResume asks for the init info again, so returning from the upload or type-change
 * screens rebuilds the view from fresh user data.
 */
package com.dormenia.jptz.investors

import android.content.Intent
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import com.dormenia.jptz.BaseActivity
import com.dormenia.jptz.R
import com.dormenia.jptz.bean.init.Init
import com.dormenia.jptz.bean.upload.UploadFile
import com.dormenia.jptz.common.enums.ErrorType
import com.dormenia.jptz.common.enums.InvestorType
import com.dormenia.jptz.helper.DataDictionaryHelper
import com.dormenia.jptz.helper.InitHelper
import com.dormenia.jptz.helper.UploadHelper
import com.dormenia.jptz.helper.UserHelper
import com.dormenia.jptz.recording.PlayerRecordingEntranceInvstorActivity
import com.dormenia.jptz.utils.GlideImageLoader
import com.dormenia.jptz.utils.PreviewImageLoader

/**
 * 成为投资者 详情
 */
class InvestorCertificationInfoActivity : BaseActivity() {

    private lateinit var onDictionaryCompleteListener: DataDictionaryHelper.OnCompleteListener

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_investor_certification_info)
        onDictionaryCompleteListener = object: DataDictionaryHelper.OnCompleteListener {
            override fun onFailed(message: String) {
                Toast.makeText(this@InvestorCertificationInfoActivity, message, Toast.LENGTH_SHORT).show()
                // The screen closes instead of showing partial data, because the proof type label
                // is looked up in this dictionary.
                finish()
            }

            override fun onSuccess() {
                getInitInfo()
            }
        }
        DataDictionaryHelper.getDataDictionaryResource(this, "assetsCert", false, this.onDictionaryCompleteListener)
    }

    private fun getInitInfo() {
        InitHelper.getInitInfo(this, false, lifecycleSubject, object : InitHelper.OnFinishListener {
            override fun onSuccess(init: Init?) {
                // onResume also calls this method, separately from the dictionary load started in
                // onCreate, so initView runs only once the dictionary resource is set.
                if (DataDictionaryHelper.dataDictionaryResource != null) initView()
            }

            override fun onFailed(errorType: ErrorType?, message: String?) {
                Toast.makeText(this@InvestorCertificationInfoActivity, message, Toast.LENGTH_SHORT).show()
            }
        })
    }

    override fun onResume() {
        super.onResume()
        getInitInfo()
    }

    private fun initView() {
        // 投资人信息
        findViewById<TextView>(R.id.tv_investor_type).text = UserHelper.getUser().investorTypeName
        // Any investorType code other than ORDINARY_INVESTOR's is shown as professional.
        findViewById<TextView>(R.id.tv_investor_type).text = if(UserHelper.getUser().investorType == InvestorType.ORDINARY_INVESTOR.code) getString(R.string.ordinary_investor) else getString(R.string.professional_investor)

        findViewById<TextView>(R.id.tv_proof_type).text = DataDictionaryHelper.getName(UserHelper.getUser().userInvestorInfo.proofAssetsType)
        findViewById<TextView>(R.id.tv_proof_expire_date).text = UserHelper.getUser().userInvestorInfo.proofAssetsExpiryDate
        if(UserHelper.getUser().userInvestorInfo.isProofExpire) {
            findViewById<TextView>(R.id.tv_proof_expire_date).setTextColor(ContextCompat.getColor(this, R.color.title_orange))
            findViewById<TextView>(R.id.tv_proof_expire_text).visibility = View.VISIBLE
        } else {
            // A proof that never expires shows a fixed text instead of its stored date.
            if(UserHelper.getUser().userInvestorInfo.isProofAssetsForever())
                findViewById<TextView>(R.id.tv_proof_expire_date).text = getString(R.string.investor_forever_expired)
            findViewById<TextView>(R.id.tv_proof_expire_date).setTextColor(ContextCompat.getColor(this, R.color.text_grey))
            findViewById<TextView>(R.id.tv_proof_expire_text).visibility = View.GONE
        }

        // 图片
        setupProofImage()

        // Ordinary investors get two actions: btn_one changes the type and btn_two updates the
        // proofs. Everyone else gets only btn_one, which updates the proofs.
        if(UserHelper.getUser().investorType == InvestorType.ORDINARY_INVESTOR.code) {
            findViewById<Button>(R.id.btn_one).text = getString(R.string.investor_change)
            findViewById<Button>(R.id.btn_two).text = getString(R.string.investor_proof_update)
            findViewById<Button>(R.id.btn_two).visibility = View.VISIBLE
        } else {
            findViewById<Button>(R.id.btn_one).text = getString(R.string.investor_proof_update)
            findViewById<Button>(R.id.btn_two).visibility = View.GONE
        }

        // Users who are not personal customers see no buttons, whatever the investor type set them
        // to above.
        if(!UserHelper.getUser().isPersonalCusotmer()) {
            findViewById<Button>(R.id.btn_one).visibility = View.GONE
            findViewById<Button>(R.id.btn_two).visibility = View.GONE
        }

        // 事件
        findViewById<Button>(R.id.btn_one).setOnClickListener {
            // The action is chosen by comparing btn_one's label, so this check must stay in step
            // with the texts set above.
            if(findViewById<Button>(R.id.btn_one).text == getString(R.string.investor_change)) {
                changeInvestorType()
            } else  {
                updateInvestorProof()
            }
        }

        findViewById<Button>(R.id.btn_two).setOnClickListener {
            updateInvestorProof()
        }
    }

    private fun setupProofImage() {
        val assetsProofList = ArrayList<UploadFile>()
        val experienceProofList = ArrayList<UploadFile>()
        UserHelper.getUser().userInvestorInfo.attachments.forEach {
            // Attachments are split by categoryName; any other category is left out of both lists.
            if(it.categoryName == "assets_cert") {
                assetsProofList.add(it)
            } else if(it.categoryName == "investment_experience") {
                experienceProofList.add(it)
            }
        }

        // The experience section appears only for non-ordinary investors who have at least one
        // experience attachment.
        findViewById<LinearLayout>(R.id.ll_experience_proof).visibility = if(experienceProofList.isNotEmpty() && UserHelper.getUser().investorType != InvestorType.ORDINARY_INVESTOR.code) View.VISIBLE else View.GONE
        // One LayoutParams object, with a fixed square size and a right margin, is shared by every
        // thumbnail in both rows.
        val layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        layoutParams.rightMargin = resources.getDimensionPixelOffset(R.dimen.xxxsmall_margin)
        layoutParams.width = resources.getDimensionPixelOffset(R.dimen.investor_submit_image_size)
        layoutParams.height = resources.getDimensionPixelOffset(R.dimen.investor_submit_image_size)

        // The container is cleared first because initView runs after every successful init load,
        // including each onResume; without this, thumbnails would pile up.
        findViewById<LinearLayout>(R.id.asserts_container).removeAllViews()
        // With an empty list the range is 0..-1, which is empty, so no views are added.
        for(index in 0..(assetsProofList.size - 1)) {
            val imageView = ImageView(this)
            imageView.setOnClickListener {
                // The preview gets the URLs of the whole list and the tapped index, so it opens on
                // that image and lets the user page through the rest.
                PreviewImageLoader.showPreview(supportFragmentManager, UploadHelper.getUploadImageUrls(assetsProofList), index)
            }
            GlideImageLoader.dispalyImageDefault(this, UploadHelper.getUploadImageUrl(assetsProofList[index].path), imageView)
            findViewById<LinearLayout>(R.id.asserts_container).addView(imageView, layoutParams)
        }

        findViewById<LinearLayout>(R.id.experience_container).removeAllViews()
        for(index in 0..(experienceProofList.size - 1)) {
            val imageView = ImageView(this)
            imageView.setOnClickListener {
                PreviewImageLoader.showPreview(supportFragmentManager, UploadHelper.getUploadImageUrls(experienceProofList), index)
            }
            GlideImageLoader.dispalyImageDefault(this, UploadHelper.getUploadImageUrl(experienceProofList[index].path), imageView)
            findViewById<LinearLayout>(R.id.experience_container).addView(imageView, layoutParams)
        }
    }

    /**
     * 投资人类型变更
     */
    private fun changeInvestorType() {
        startActivity(Intent(this, PlayerRecordingEntranceInvstorActivity::class.java).apply {
            // The recording entrance screen receives isInvestorNeedSign = true when it is opened
            // from here to change the investor type.
            putExtra("isInvestorNeedSign", true)
        })
    }

    /**
     * 投资人附件更新
     */
    private fun updateInvestorProof() {
        // The user's current type is mapped back to the same "investor_type" values that
        // InvestorCertificationChooseActivity sends, and isUpdate marks this as an update of
        // existing proofs.
        var type = if(UserHelper.getUser().investorType == InvestorType.ORDINARY_INVESTOR.code) "ordinary_type" else "professional_type"
        startActivity(Intent(this, InvestorUploadProofActivity::class.java).apply {
            putExtra("isUpdate", true)
            putExtra("investor_type", type)
        })
    }

    override fun setToolbar() {
        toolbarTitle.text = getString(R.string.investor_certification_title)
    }

    override fun showErrorOnTop(errorMsg: String?) {
    }
}
