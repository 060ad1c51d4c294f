/*
 * Builds a tabbed pager of investor material pages. initData merges three parallel sources into
 * InvestorTemplateInfo objects: title and content string arrays from resources, plus a hard-coded
 * list of drawable lists. initView then wraps each object in an InvestorTemplateFragment and hands
 * the fragments to a FragmentPagerAdapter linked to the tab layout. initData must run before
 * initView, because initView reads the lateinit fields that initData fills.
 */
package com.dormenia.jptz.investors

import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentPagerAdapter
import com.dormenia.jptz.BaseActivity
import com.dormenia.jptz.R
import com.dormenia.jptz.bean.investor.InvestorTemplateInfo
import kotlinx.android.synthetic.main.activity_investor_template.*

class InvestorTemplateActivity : BaseActivity() {
    private lateinit var templateInfos: ArrayList<InvestorTemplateInfo>
    private lateinit var contentTexts: Array<String>
    private lateinit var contentImages: List<List<Int>>
    private lateinit var titles: Array<String>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_investor_template)
        initData()
        initView()
    }

    override fun showErrorOnTop(errorMsg: String?) {

    }

    private fun initData() {
        templateInfos = ArrayList<InvestorTemplateInfo>()
        titles = this.resources.getStringArray(R.array.investor_template_titles)
        contentTexts = this.resources.getStringArray(R.array.investor_template_contents)
        // Each inner list is the image set for the page at the same position. Entry 2 holds four
        // drawables, so the third page shows four images while each other page shows one.
        contentImages = arrayListOf<List<Int>>(
                arrayListOf(R.drawable.template_income),
                arrayListOf(R.drawable.template_bank_finance),
                arrayListOf(R.drawable.template_stock, R.drawable.template_fund, R.drawable.template_futures, R.drawable.template_bonds),
                arrayListOf(R.drawable.template_trust),
                arrayListOf(R.drawable.template_infomation_management),
                arrayListOf(R.drawable.template_infomation_management)
        )
        // The title count drives the loop, so the content array and contentImages (six entries)
        // must have at least as many items as titles, or indexing throws.
        for (index in 0 until titles.size) {
            val info = InvestorTemplateInfo()
            info.title = titles[index]
            info.content = contentTexts[index]
            info.contentImages = contentImages[index]
            templateInfos.add(info)
        }


    }

    private fun initView() {
        val fragments = ArrayList<Fragment>()
        for (i in 0 until titles.size) {
            fragments.add(InvestorTemplateFragment.newInstance(templateInfos[i]))
        }
        view_pager.adapter = object : FragmentPagerAdapter(supportFragmentManager) {
            override fun getItem(position: Int): Fragment {
                return fragments[position]
            }

            override fun getCount(): Int {
                // This matches the fragments list, which was built with one entry per title.
                return titles.size
            }

            override fun getPageTitle(position: Int): CharSequence {
                return titles[position]
            }
        }
        // With the offscreen limit equal to the page count, every page's fragment stays alive once
        // created, so swiping never rebuilds a page.
        view_pager.offscreenPageLimit = titles.size
        tab_layout.setupWithViewPager(view_pager)
        // This needs at least one title: with none, getTabAt(0) returns null and the !! throws.
        tab_layout.getTabAt(0)!!.select()
    }

    override fun setToolbar() {
        toolbarTitle.text = "详细资料说明"
    }
}
