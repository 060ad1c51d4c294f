/*
 * Collects an investor's proof of qualification: a proof category from a spinner, a start date
 * from a date picker, an end date derived from that start date, up to five asset photos and, for a
 * new professional application, up to five experience photos. Nothing is built until the data
 * dictionary loads, and only then does initView wire up the widgets. Typing into the category and
 * start-date views drives the end-date computation and enables or disables the submit button.
 * Submitting uploads the asset images, then the experience images if that section is shown, tags
 * each uploaded file with its category, and builds an InvestorApplyInfo. That info is either
 * posted to the server or stored in Hawk and handed on to a signing screen.
 */
package com.dormenia.jptz.investors

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import android.os.Handler
import android.support.v4.content.ContextCompat
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import com.bigkoo.pickerview.TimePickerView
import com.growingio.android.sdk.autoburry.VdsAgent
import com.jakewharton.rxbinding.view.RxView
import com.dormenia.jptz.BaseActivity
import com.dormenia.jptz.R
import com.dormenia.jptz.base.ActivityLifeCycleEvent
import com.dormenia.jptz.bean.investor.InvestorApplyInfo
import com.dormenia.jptz.bean.upload.UploadEntity
import com.dormenia.jptz.bean.upload.UploadFile
import com.dormenia.jptz.common.enums.CacheKey
import com.dormenia.jptz.common.enums.ErrorType
import com.dormenia.jptz.common.enums.InvestorType
import com.dormenia.jptz.common.enums.ResponseType
import com.dormenia.jptz.helper.DataDictionaryHelper
import com.dormenia.jptz.helper.UploadHelper
import com.dormenia.jptz.helper.UserHelper
import com.dormenia.jptz.http.Api
import com.dormenia.jptz.http.HttpUtil
import com.dormenia.jptz.http.ProgressSubscriber
import com.dormenia.jptz.recording.bean.RecordRequestBean
import com.dormenia.jptz.utils.AlertDialogUtils
import com.dormenia.jptz.utils.ConvertUtils
import com.dormenia.jptz.utils.DateUtils
import com.dormenia.jptz.utils.DisplayUtils
import com.dormenia.jptz.utils.ImagePicker
import com.orhanobut.hawk.Hawk
import com.orhanobut.logger.Logger
import com.tbruyelle.rxpermissions.RxPermissions

import java.io.File
import java.util.Calendar
import java.util.Date

import kotlinx.android.synthetic.main.activity_investor_upload_proof.*

class InvestorUploadProofActivity : BaseActivity(), TextWatcher {
    // INVESTOR_TYPE, IS_UPDATE and IS_ORDINARY_TO_PRO are intent extra keys. PROFESSIONAL_TYPE and
    // ORDINARY_TYPE are the values expected under INVESTOR_TYPE, and mType is also passed to
    // DataDictionaryHelper.getDataDictionaryType. The two CATEGORY values tag the uploaded files.
    companion object {
        const val INVESTOR_TYPE = "investor_type"

        const val PROFESSIONAL_TYPE = "professional_type"

        const val ORDINARY_TYPE = "ordinary_type"

        const val CATEGORY_ASSETS = "assets_cert"

        const val CATEGORY_EXPERIENCE = "investment_experience"

        const val MAX_PHOTO_COUNT = 5

        const val IS_UPDATE = "isUpdate"

        const val IS_ORDINARY_TO_PRO = "isOrdinaryToPro"
    }

    // True when the activity is opened to modify an existing proof rather than to apply. It
    // changes the title, which rows are shown, the operation string sent, and whether an investor
    // type is applied for.
    private var isUpdteProof = false

    /**
     * 双录坐席信息
     */
    private var recordData: RecordRequestBean? = null

    /**
     * 身份类型
     */
    private var mType: String = ""

    // Thumbnails in the order they were added. The upload step reads the bitmaps back from these
    // views, so this list, not the layout, decides what gets uploaded.
    private val assetsViews: ArrayList<ImageView> = ArrayList()

    private val experienceViews: ArrayList<ImageView> = ArrayList()

    // A Spinner reports a selection as soon as its adapter is set. This flag makes that first
    // callback a no-op, so the category text stays blank until the user actually picks one.
    private var isCategoryInit = true

    // Rebuilt on every submit, keyed by the thumbnail's index as a string ("0", "1", ...), and
    // passed to UploadHelper.uploadMultiImages.
    private val assetsImageFiles: HashMap<String, File> = HashMap()

    private val experienceImageFiles: HashMap<String, File> = HashMap()

    private var rxPermissions: RxPermissions? = null

    // When set, the finished apply info is not posted here but stored in Hawk for
    // OrdinaryToProfessionalTableActivity.
    private var isNeedSign = false

    // The INVESTOR_TYPE extra is a precondition, because mType is a non-null String. The
    // double-record data is optional and is passed through unchanged to the apply info and the
    // signing screen.
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_investor_upload_proof)
        rxPermissions = RxPermissions(this)
        mType = intent.getStringExtra(INVESTOR_TYPE)
        isUpdteProof = intent.getBooleanExtra(IS_UPDATE, false)
        if (intent.getSerializableExtra("double_record_data") != null) {
            recordData = intent.getSerializableExtra("double_record_data") as RecordRequestBean
        }
        isNeedSign = intent.getBooleanExtra("isInvestorNeedSign", false)
        //获取资格证明数据字典
        DataDictionaryHelper.getDataDictionaryResource(this, "assetsCert", false, onDictionaryCompleteListener)
    }

    /**
     * 获取数据字典回调
     */
    private val onDictionaryCompleteListener = object : DataDictionaryHelper.OnCompleteListener {
        // Views that read dictionary entries (the spinner, the end-date lookup) are only set up
        // after the dictionary has loaded.
        override fun onSuccess() {
            initView()
        }

        // Without the dictionary the category list cannot be built, so the screen closes after
        // showing the message.
        override fun onFailed(message: String) {
            val toast = Toast.makeText(this@InvestorUploadProofActivity, message, Toast.LENGTH_SHORT)
            toast.show()
            VdsAgent.showToast(toast)
            finish()
        }
    }

    // The experience section is shown only for a professional application that is not an update.
    // isAllDone checks that section's visibility, so this line also decides whether experience
    // photos are required.
    private fun initView() {
        //设置标题
        setToolbar()
        //设置顶部文字内容
        if (ORDINARY_TYPE == mType) {
            tv_require.text = getString(R.string.investor_upload_proof_ordinary_require_content)
        } else {
            tv_require.text = getString(R.string.investor_upload_proof_pro_require_content)
        }
        //更新合格证明时，显示用户原身份类型（新建合格证明终没有此项）
        rl_investor_type.visibility = if (isUpdteProof) View.VISIBLE else View.GONE
        // In update mode the row shows the user's current investor type. Any code other than
        // ordinary is shown as professional.
        if (isUpdteProof) {
            val user = UserHelper.getUser()
            if (user.investorType == InvestorType.ORDINARY_INVESTOR.code) {
                tv_investor_type.text = getString(R.string.ordinary_investor)
            } else {
                tv_investor_type.text = getString(R.string.professional_investor)
            }
        } else {
            tv_investor_type.text = getString(R.string.professional_investor)
        }
        //普通投资者转为专业投资者，需要上传投资经验材料
        ll_experience_root.visibility = if (mType == PROFESSIONAL_TYPE && !isUpdteProof) View.VISIBLE else View.GONE
        //投资经验要求描述
        tv_experience_content.text = if (mType == PROFESSIONAL_TYPE){
            //获取用户的身份类型，专业、普通
            val user = UserHelper.getUser()
            // The experience wording depends on the user's current type, not on the type being
            // applied for.
            if(user.investorType == InvestorType.ORDINARY_INVESTOR.code){
                //普通转专业，上传投资经验需要用普通投资者的
                getString(R.string.investor_upload_proof_experience_ordinary_content)
            }else{
                getString(R.string.investor_upload_proof_experience_professional_content)
            }
        }else{
            getString(R.string.investor_upload_proof_experience_professional_content)
        }
        //针对提交按钮
        btn_submit.setEnabled(false)
        //针对证明文件类型
        setupProofCategorySpinner()
        //针对证明文件生效时间
        setupStartTime()
        //针对资产证明上传
        setupUpload()
        //针对监听提交按钮的显示与隐藏
        tv_proof_category.addTextChangedListener(this)
        tv_proof_start_time.addTextChangedListener(this)
        //提交资产证明
        btn_submit.setOnClickListener {
            uploadAssetsImages()
        }
        //点击模板示例
        show_template.setOnClickListener {
            startActivity(Intent(this@InvestorUploadProofActivity, InvestorTemplateActivity::class.java))
        }
    }

    /**
     * 文件类型选择
     */
    private fun setupProofCategorySpinner() {
        // The spinner items are the names of the dictionary type chosen by mType. prepareSubmit
        // maps the selected name back to its dictionary value.
        val datas = DataDictionaryHelper.getNameArraySort(DataDictionaryHelper.getDataDictionaryType(mType))
        val adapter = ArrayAdapter(this, android.R.layout.simple_spinner_item, datas)
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        spinner_proof_category.adapter = adapter
        fl_proof_category.setOnClickListener { spinner_proof_category.performClick() }
        spinner_proof_category.setOnItemSelectedListener(object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(adapterView: AdapterView<*>, view: View, positon: Int, id: Long) {
                // Changing the category clears the start and end dates, because the expiry period
                // in months comes from the category.
                if (!isCategoryInit) {
                    //clear time window
                    clearTime()

                    //set the spinner value
                    tv_proof_category.text = datas[positon]
                }
                isCategoryInit = false
            }

            override fun onNothingSelected(adapterView: AdapterView<*>) {

            }
        })
    }

    private fun clearTime() {
        tv_proof_start_time.text = ""
        tv_proof_end_time.text = ""
        ll_proof_end_time.visibility = View.GONE
    }

    private fun setupStartTime() {
        val startDate = Calendar.getInstance()
        // The picker range runs from 1900-01-01 to today, so future start dates cannot be chosen.
        startDate.set(1900, 0, 1)

        //起始时间选择器
        val pvTime = TimePickerView.Builder(this, TimePickerView.OnTimeSelectListener { date, v ->
            val tvExpire = v as TextView
            // The picker writes into whichever view was passed to show(), here the start-date
            // text. That change fires onTextChanged, which recomputes the end date.
            tvExpire.text = DateUtils.millisecond2String(date, "yyyy.MM.dd")
        })
                .setType(booleanArrayOf(true, true, true, false, false, false))
                .setLabel(getString(R.string.date_picker_year), getString(R.string.date_picker_month),
                        getString(R.string.date_picker_day), "", "", "")
                .isCenterLabel(false) //是否只显示中间选中项的label文字，false则每项item全部都带有label。
                .setDividerColor(Color.DKGRAY)
                .setSubmitColor(ContextCompat.getColor(this@InvestorUploadProofActivity, R.color.picker_blue))
                .setCancelColor(ContextCompat.getColor(this@InvestorUploadProofActivity, R.color.title_gray))
                .setSubCalSize(16)
                .setContentSize(20)
                .setDate(Calendar.getInstance())
                .setRangDate(startDate, Calendar.getInstance())
                .setDecorView(null)
                .build()
        tv_proof_start_time.setClickable(true)
        tv_proof_start_time.setOnClickListener {
            this@InvestorUploadProofActivity.hideKeyboard()
            pvTime.show(tv_proof_start_time)
        }

    }

    // The end date is the start date plus the category's attribute1, read as a whole number of
    // months. If either is empty, nothing changes here; the end-date row stays as clearTime left
    // it.
    private fun setupEndTime() {
        val mCategoryType = DataDictionaryHelper.getDataDictionaryType(mType)
        val expired = DataDictionaryHelper.getAttribute1(mCategoryType, tv_proof_category.text.toString())
        if (!TextUtils.isEmpty(expired) && !TextUtils.isEmpty(tv_proof_start_time.text.toString())) {
            ll_proof_end_time.visibility = View.VISIBLE
            val time = tv_proof_start_time.text.toString()
            val endTime = DateUtils.string2Millisecond(time, "yyyy.MM.dd")
            val calendar = Calendar.getInstance()
            // The value from string2Millisecond is multiplied by 1000 before the Date is built.
            calendar.time = Date(1000 * endTime)
            // Calendar.add clamps to the end of the month. For example, a start on the 31st plus 1
            // month lands on the last day of a 30-day month, and plus 12 months gives the same day
            // one year later.
            calendar.add(Calendar.MONTH, Integer.parseInt(expired))
            tv_proof_end_time.text = DateUtils.millisecond2String(calendar.time, "yyyy.MM.dd")
        }
    }

    /**
     * 注册监听事件
     */
    private fun setupUpload() {
        // Each click asks for camera permission. If it is granted, the picker can offer the
        // camera; otherwise it only offers the gallery. Request code 1 marks an asset photo and 2
        // an experience photo, and onActivityResult dispatches on these codes.
        RxView.clicks(iv_add).compose(rxPermissions!!.ensureEach(Manifest.permission.CAMERA)).subscribe { permission ->
            if (permission.granted) {
                val chooseImageIntent = ImagePicker.getPickImageIntent(this@InvestorUploadProofActivity,
                        getString(R.string.pick_image))
                startActivityForResult(chooseImageIntent, 1)
            } else {
                // A denial with no rationale to show means the user chose not to be asked again. A
                // dialog explains this before the gallery-only picker opens.
                if (!permission.shouldShowRequestPermissionRationale) {
                    //相机权限被拒绝且不再询问时，提示后仅从相册选择
                    AlertDialogUtils.showConfirmDialog(this@InvestorUploadProofActivity, false,
                            getString(R.string.toast_permission_camera_deny_title),
                            getString(R.string.toast_permission_camera_deny_content),
                            getString(R.string.understand), { _ ->
                        val chooseImageIntent = ImagePicker.getPickImageIntentWithoutCamera(this@InvestorUploadProofActivity,
                                getString(R.string.pick_image))
                        startActivityForResult(chooseImageIntent, 1)
                    })
                } else {
                    // An ordinary denial goes straight to the gallery-only picker without a
                    // dialog.
                    val chooseImageIntent = ImagePicker.getPickImageIntentWithoutCamera(this@InvestorUploadProofActivity,
                            getString(R.string.pick_image))
                    startActivityForResult(chooseImageIntent, 1)
                }
            }
        }
        // Same flow as the asset button, but results come back with request code 2 and go to the
        // experience row.
        RxView.clicks(iv_add_experience).compose(rxPermissions!!.ensureEach(Manifest.permission.CAMERA)).subscribe { permission ->
            if (permission.granted) {
                val chooseImageIntent = ImagePicker.getPickImageIntent(this@InvestorUploadProofActivity,
                        getString(R.string.pick_image))
                startActivityForResult(chooseImageIntent, 2)
            } else {
                if (!permission.shouldShowRequestPermissionRationale) {
                    //相机权限被拒绝且不再询问时，提示后仅从相册选择
                    AlertDialogUtils.showConfirmDialog(this@InvestorUploadProofActivity, false,
                            getString(R.string.toast_permission_camera_deny_title),
                            getString(R.string.toast_permission_camera_deny_content),
                            getString(R.string.understand), { _ ->
                        val chooseImageIntent = ImagePicker.getPickImageIntentWithoutCamera(this@InvestorUploadProofActivity,
                                getString(R.string.pick_image))
                        startActivityForResult(chooseImageIntent, 2)
                    })
                } else {
                    val chooseImageIntent = ImagePicker.getPickImageIntentWithoutCamera(this@InvestorUploadProofActivity,
                            getString(R.string.pick_image))
                    startActivityForResult(chooseImageIntent, 2)
                }
            }
        }
    }

    // Results that are not RESULT_OK, including cancelled picks, are dropped without reaching
    // super.
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                1 -> {
                    // The row's last child is the add button, so childCount is photos + 1. For
                    // example, with 4 photos childCount is 5 and one more is accepted. That makes
                    // 6, which equals MAX_PHOTO_COUNT + 1, so the add button is hidden.
                    if (ll_photo.childCount <= MAX_PHOTO_COUNT) {
                        addImageView(ImagePicker.getImageFromResult(this, resultCode, data))
                    }
                    //增加图片数量等于MAX_PHOTO_COUNT，隐藏添加按钮
                    fl_add.visibility = if (ll_photo.getChildCount() == MAX_PHOTO_COUNT + 1) View.GONE else View.VISIBLE
                    //判断是否满足提交条件
                    refreshSubmitButton()
                }
                // Same counting as the asset row, applied to the experience row.
                2 -> {
                    if (ll_photo_experience.childCount <= MAX_PHOTO_COUNT) {
                        addExperienceImageView(ImagePicker.getImageFromResult(this, resultCode, data))
                    }
                    //增加图片数量等于MAX_PHOTO_COUNT，隐藏添加按钮
                    fl_add_experience.visibility = if (ll_photo_experience.getChildCount() == MAX_PHOTO_COUNT + 1) View.GONE else View.VISIBLE
                    //判断是否满足提交条件
                    refreshSubmitButton()
                }
                else -> super.onActivityResult(requestCode, resultCode, data)
            }
        }
    }

    // The thumbnail is inserted at childCount - 1, so it always sits just before the add button.
    // It is sized 88dp square with a 15dp right gap.
    private fun addImageView(bitmap: Bitmap) {
        val view = LayoutInflater.from(this).inflate(R.layout.add_investor_image, null)
        val selectedImage = view.findViewById(R.id.iv_image) as ImageView
        selectedImage.setImageBitmap(bitmap)
        val ifDelete = view.findViewById(R.id.if_delete) as ImageView
        ll_photo.addView(view, ll_photo.childCount - 1)
        view.layoutParams.width = ConvertUtils.convertDpToPixel(88f, this).toInt()
        view.layoutParams.height = ConvertUtils.convertDpToPixel(88f, this).toInt()
        val marginParams = view.layoutParams as ViewGroup.MarginLayoutParams
        marginParams.setMargins(0, 0, ConvertUtils.convertDpToPixel(15f, this).toInt(), 0)

        ifDelete.setOnClickListener {
            // The item is removed first. Once detached, it.rootView resolves to this item's own
            // root, so the iv_image lookup below finds this item's image rather than another in
            // the window.
            ll_photo.removeView(it.parent as View)
            fl_add.visibility = View.VISIBLE
            // 移除图片，同步删除图片View
            val imageView = it.rootView.findViewById(R.id.iv_image) as ImageView
            assetsViews.remove(imageView)
            // A delete only ever disables submit, and only when no asset photos remain. It is
            // re-enabled by the next refreshSubmitButton call.
            if (assetsViews.size == 0) {
                btn_submit.setEnabled(false)
            }
        }

        selectedImage.setOnClickListener { view -> DisplayUtils.popupBigImage(this, view as ImageView) }
        // The 200 ms delay lets the new child be laid out before scrolling, so the newest
        // thumbnail comes into view.
        assetsViews.add(selectedImage)
        //scroll right
        Handler().postDelayed({ scroll_view.fullScroll(View.FOCUS_RIGHT) }, 200)

    }

    // Mirrors addImageView for the experience row and experienceViews.
    private fun addExperienceImageView(bitmap: Bitmap) {
        val view = LayoutInflater.from(this).inflate(R.layout.add_investor_image, null)
        val selectedImage = view.findViewById(R.id.iv_image) as ImageView
        selectedImage.setImageBitmap(bitmap)
        val ifDelete = view.findViewById(R.id.if_delete) as ImageView
        ll_photo_experience.addView(view, ll_photo_experience.childCount - 1)
        view.layoutParams.width = ConvertUtils.convertDpToPixel(88f, this).toInt()
        view.layoutParams.height = ConvertUtils.convertDpToPixel(88f, this).toInt()
        val marginParams = view.layoutParams as ViewGroup.MarginLayoutParams
        marginParams.setMargins(0, 0, ConvertUtils.convertDpToPixel(15f, this).toInt(), 0)

        ifDelete.setOnClickListener {
            ll_photo_experience.removeView(it.parent as View)
            fl_add_experience.visibility = View.VISIBLE
            // 移除图片，同步删除图片View
            val imageView = it.rootView.findViewById(R.id.iv_image) as ImageView
            experienceViews.remove(imageView)
            if (experienceViews.size == 0) {
                btn_submit.setEnabled(false)
            }
        }

        selectedImage.setOnClickListener { view -> DisplayUtils.popupBigImage(this, view as ImageView) }
        experienceViews.add(selectedImage)
        //scroll right
        Handler().postDelayed({ scroll_view_experience.fullScroll(View.FOCUS_RIGHT) }, 200)

    }

    override fun setToolbar() {
        toolbarTitle.text = if (isUpdteProof) getString(R.string.investor_update_proof_title) else getString(R.string.investor_upload_proof_title)
    }

    // Left empty, so errors routed here by the base class are not shown on this screen.
    override fun showErrorOnTop(errorMsg: String?) {

    }

    /**
     * 判断是否填写完整
     * @return true------填写完整
     * false-----未填写完整
     */
    private fun isAllDone(): Boolean {
        // Complete means a category and start date are set and there is at least one asset photo
        // (childCount > 1, because the add button is also a child). Experience photos are required
        // only while their section is visible.
        return if (tv_proof_category.text.isBlank() || tv_proof_start_time.text.isBlank() || ll_photo.childCount <= 1) {
            false
        } else if (ll_experience_root.visibility != View.GONE && ll_photo_experience.childCount <= 1) {
            false
        } else {
            true
        }
    }

    private fun refreshSubmitButton() {
        btn_submit.setEnabled(this.isAllDone())
    }

    /**
     * 提交资产证明
     */
    private fun uploadAssetsImages() {
        // The files are rebuilt from the current thumbnails on each tap, so deleted photos are
        // never sent again.
        assetsImageFiles.clear()
        val count = assetsViews.size
        for (i in 0..count - 1) {
            val index = i.toString()
            val imageView = assetsViews[i]

            // The cast relies on addImageView having set a Bitmap on each view.
            val bitmap = (imageView.drawable as BitmapDrawable).bitmap
            val file = UploadHelper.getFileFromBitmap(this, bitmap)
            assetsImageFiles.put(index, file)
        }

        (UploadHelper.uploadMultiImages(this, lifecycleSubject, assetsImageFiles, object : UploadHelper.OnMultiFinishListener {
            // The experience upload starts only after the asset upload succeeds, and the asset
            // results are carried forward so both sets go out in one request.
            override fun onSuccess(uploadEntities: MutableMap<String, UploadEntity>, imgIds: Map<String, String>) {

                //if ll_experience_root gone, submit directly
                if (ll_experience_root.visibility == View.GONE) {
                    handleAssetData(uploadEntities)
                } else {
                    uploadExperienceImages(uploadEntities)
                }

            }

            // On failure nothing is submitted, and the user can tap submit again to re-upload
            // every image.
            override fun onFailed(errorType: ErrorType, message: String) {
                Logger.e("message = " + message)

                val toast = Toast.makeText(this@InvestorUploadProofActivity, getString(R.string.submit_failure), Toast.LENGTH_SHORT)
                toast.show()
                VdsAgent.showToast(toast)
            }
        }))
    }

    // If this upload fails, the asset images already uploaded are not submitted, because
    // handleExperiencesData is never reached.
    private fun uploadExperienceImages(uploadEntites: Map<String, UploadEntity>) {
        experienceImageFiles.clear()
        val count = experienceViews.size
        for (i in 0..count - 1) {
            val experienceIndex = i.toString()
            val imageView = experienceViews[i]

            val bitmap = (imageView.drawable as BitmapDrawable).bitmap
            val file = UploadHelper.getFileFromBitmap(this, bitmap)
            experienceImageFiles.put(experienceIndex, file)
        }

        UploadHelper.uploadMultiImages(this, lifecycleSubject, experienceImageFiles, object : UploadHelper.OnMultiFinishListener {
            override fun onSuccess(uploadExperienceEntities: MutableMap<String, UploadEntity>, imgIds: Map<String, String>) {
                handleExperiencesData(uploadEntites, uploadExperienceEntities)
            }

            override fun onFailed(errorType: ErrorType, message: String) {
                Logger.e("message = " + message)

                val toast = Toast.makeText(this@InvestorUploadProofActivity, getString(R.string.submit_failure), Toast.LENGTH_SHORT)
                toast.show()
                VdsAgent.showToast(toast)
            }

        })
    }

    // Only asset files are tagged, with CATEGORY_ASSETS, before building the request.
    private fun handleAssetData(uploadAssetsEntites: Map<String, UploadEntity>) {
        val fileUploads = ArrayList<UploadFile>()
        for (assetsEntry in uploadAssetsEntites.entries) {
            val assetsUploadFile = assetsEntry.value.uploadFile
            assetsUploadFile.setCategoryName(CATEGORY_ASSETS)
            fileUploads.add(assetsUploadFile)
        }

        prepareSubmit(fileUploads)
    }

    // Asset files are added to the list before experience files, each tagged with its own category
    // so one attachment list can carry both kinds.
    private fun handleExperiencesData(uploadAssetsEntites: Map<String, UploadEntity>, uploadExperienceEntities: Map<String, UploadEntity>) {
        val fileUploads = ArrayList<UploadFile>()
        for (assetsEntry in uploadAssetsEntites.entries) {
            val assetsUploadFile = assetsEntry.value.uploadFile
            assetsUploadFile.setCategoryName(CATEGORY_ASSETS)
            fileUploads.add(assetsUploadFile)
        }

        for (experienceEntry in uploadExperienceEntities.entries) {
            val experienceUploadFile = experienceEntry.value.uploadFile
            experienceUploadFile.setCategoryName(CATEGORY_EXPERIENCE)
            fileUploads.add(experienceUploadFile)
        }

        prepareSubmit(fileUploads)
    }

    private fun prepareSubmit(fileUploads: ArrayList<UploadFile>) {
        val applyInfo = InvestorApplyInfo()

        // An investor type is applied for only in a new application. An update leaves it unset.
        if (!isUpdteProof) {
            applyInfo.setApplyInvestorType(if (mType == ORDINARY_TYPE) InvestorType.ORDINARY_INVESTOR.code else InvestorType.PROFESSIONAL_INVESTOR.code)
        }

        val user = UserHelper.getUser()
        applyInfo.setCustomerId(user.customerId)
        applyInfo.setAttachments(fileUploads)
        // The operation string tells the server whether this modifies an existing proof or starts
        // a new application.
        applyInfo.setOperation(if (isUpdteProof) "MODIFY_PROOF_ASSETS" else "INVESTOR_APPLY")
        // The displayed category name is mapped back to its dictionary value under the same
        // dictionary type that filled the spinner.
        applyInfo.setProofAssetsType(DataDictionaryHelper.getValue(DataDictionaryHelper.getDataDictionaryType(mType), tv_proof_category.text.toString()))
        applyInfo.setProofAssetsTakeTime(tv_proof_start_time.text.toString())
        // Dates are sent as shown ("yyyy.MM.dd"). The expiry is an empty string when the category
        // has no expiry period.
        applyInfo.setProofAssetsExpiryDate(tv_proof_end_time.text.toString())
        applyInfo.setRecordRequest(recordData)

        // Experience answers are read from Hawk only for a new non-ordinary application. They are
        // deleted from Hawk after a successful submit.
        if (mType != ORDINARY_TYPE && !isUpdteProof) {
            applyInfo.setInvestorExperience(Hawk.get("investorExperience"))
        }

        // On the signing path the whole request is stored under "investor_apply_info", and this
        // screen sends nothing itself.
        if (isNeedSign) {
            Hawk.put("investor_apply_info", applyInfo)
            val intent = Intent(this@InvestorUploadProofActivity, OrdinaryToProfessionalTableActivity::class.java)
            val bundle = Bundle()
            bundle.putSerializable("double_record_data", recordData)
            intent.putExtras(bundle)
            startActivity(intent)
        } else {

            submit(applyInfo)
        }
    }

    private fun submit(applyInfo: InvestorApplyInfo) {
        val ob = Api.getDefault().investorApply(applyInfo)
        // The request is tied to the DESTROY lifecycle event of lifecycleSubject and uses a
        // ProgressSubscriber bound to this activity.
        HttpUtil.getInstance().toSubscribe(ob, object : ProgressSubscriber<Any>(this) {
            override fun _onNext(t: Any?) {
                // The stored experience is cleared only once the server has accepted the
                // application, so a failed attempt keeps it for a retry.
                Hawk.delete("investorExperience")
                startActivity(Intent(this@InvestorUploadProofActivity, InvestorApplyResultActivity::class.java).putExtra("isApplying", true))
            }

            override fun _onError(errorType: ErrorType?, resultCode: String?, message: String?) {
                val toast = Toast.makeText(this@InvestorUploadProofActivity, message, Toast.LENGTH_SHORT)
                toast.show()
                VdsAgent.showToast(toast)
            }
        }, false, CacheKey.DEFAULT, ActivityLifeCycleEvent.DESTROY,
                lifecycleSubject, false, false, ResponseType.HAL)
    }

    override fun afterTextChanged(s: Editable?) {
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    // Both the category and start-date views report here. Each change recomputes the end date and
    // then re-evaluates isAllDone, so the button tracks the form as it is filled in.
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        setupEndTime()
        refreshSubmitButton()
    }
}
