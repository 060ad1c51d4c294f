/*
 * Shows one investor material page. newInstance stores an InvestorTemplateInfo in the fragment
 * arguments under INFO, and onCreate reads it back into mInfo. Once the view exists, initView
 * fills the text view and appends one ImageView per drawable id to the image container, in list
 * order.
 */
package com.dormenia.jptz.investors

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import com.dormenia.jptz.BaseFragment
import com.dormenia.jptz.R
import com.dormenia.jptz.bean.investor.InvestorTemplateInfo
import kotlinx.android.synthetic.main.fragment_investor_template.*

class InvestorTemplateFragment : BaseFragment() {
    private lateinit var mInfo: InvestorTemplateInfo

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_investor_template, container, false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The cast has no null fallback, so a fragment created without newInstance, or without
        // this argument, fails here.
        mInfo = arguments?.getSerializable(INFO) as InvestorTemplateInfo
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // This runs after onCreateView has inflated the layout, so the synthetic view references
        // used in initView resolve.
        initView()
    }

    private fun initView() {
        tv_content.text = mInfo.content
        // One LayoutParams object is shared by every image. Its WRAP_CONTENT height is replaced
        // below by a fixed dimension, so each image gets the same height whatever its source size.
        val params = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        params.topMargin = resources.getDimensionPixelOffset(R.dimen.xxxsmall_margin)
        params.height = resources.getDimensionPixelOffset(R.dimen.investor_template_image_size)

        for (image in mInfo.contentImages) {
            val imageView = ImageView(context)
            //无论图片大小如何都充满屏幕
            imageView.scaleType = ImageView.ScaleType.FIT_XY
            imageView.setImageResource(image)
            ll_image_container.addView(imageView, params)
        }
    }

    companion object {
        /**
         * This key is shared by newInstance and onCreate, so both must use the same value.
         */
        private const val INFO = "template_info"


        fun newInstance(info: InvestorTemplateInfo): InvestorTemplateFragment {
            val args = Bundle()
            args.putSerializable(INFO, info)
            val fragment = InvestorTemplateFragment()
            fragment.arguments = args
            return fragment
        }
    }


}
