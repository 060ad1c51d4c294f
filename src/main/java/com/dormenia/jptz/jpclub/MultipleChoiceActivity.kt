/*
 * Lets the user tick one or more entries from a string list passed in the launching Intent, and
 * returns the ticked ones as one comma-joined string. checkedNameList is the state everything
 * shares. It is seeded from the "checkedNames" extra and toggled by row clicks. The adapter's
 * convert reads it to show each check icon, and submit joins it into the result.
 */
package com.dormenia.jptz.jpclub

import android.app.Activity
import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View

import com.dormenia.jptz.BaseActivity
import com.dormenia.jptz.R
import com.dormenia.jptz.utils.ConvertUtils
import com.dormenia.jptz.widget.iconfont.IconFontView
import com.orhanobut.logger.Logger
import com.zhy.adapter.recyclerview.CommonAdapter
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter
import com.zhy.adapter.recyclerview.base.ViewHolder
import kotlinx.android.synthetic.main.activity_multiple_choice.*

/**
 * 多选单 完全可用于单选
 */
class MultipleChoiceActivity : BaseActivity() {

    lateinit var mTitle: String
    private lateinit var itemList: ArrayList<String>
    private lateinit var mAdapter: CommonAdapter<String>
    private var checkedNames: String? = null
    private lateinit var checkedNameList: ArrayList<String>

    override fun showErrorOnTop(errorMsg: String?) {

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The extras are read before super.onCreate, so mTitle and itemList are already set when
        // the base class setup runs.
        mTitle = intent.getStringExtra("title")
        itemList = intent.getStringArrayListExtra("item")
        checkedNames = intent.getStringExtra("checkedNames")

        Logger.d("checkedNames = $checkedNames")
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_multiple_choice)
        initView()
        setupRecyclerAdapter()
    }

    private fun initView() {
        // For example, "a,b" becomes ["a","b"]. A null or empty string gives an empty list rather
        // than the single "" entry that splitting "" would produce.
        checkedNameList = if (checkedNames.isNullOrEmpty()) ArrayList() else ArrayList(checkedNames!!.split(",").toList())
    }

    private fun setupRecyclerAdapter() {
        recycler_view.layoutManager = LinearLayoutManager(this)
        recycler_view.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(outRect: Rect, itemPosition: Int, parent: RecyclerView) {
                // Adds a 1dp gap below each row, which acts as a divider.
                outRect.set(0, 0, 0,
                        ConvertUtils.convertDpToPixel(1f, applicationContext).toInt())
            }
        })
        Logger.d("itemList.size = ${itemList.size}")
        mAdapter = object : CommonAdapter<String>(this, R.layout.item_recyclerview_multichoice, itemList) {
            override fun convert(holder: ViewHolder, s: String, position: Int) {
                holder.setText(R.id.tv_choice, s)
                // INVISIBLE rather than GONE keeps the icon's space, so checked and unchecked rows
                // line up.
                holder.itemView.findViewById<IconFontView>(R.id.if_check).visibility =
                        if (checkedNameList.contains(itemList[position])) View.VISIBLE
                        else View.INVISIBLE
            }
        }
        mAdapter.setOnItemClickListener(object : MultiItemTypeAdapter.OnItemClickListener {
            override fun onItemClick(view: View, holder: RecyclerView.ViewHolder, position: Int) {
                val name = itemList[position]
                // Toggling works by value. Equal names in itemList share one checked state, and
                // remove drops only the first match.
                if (checkedNameList.contains(name)) {
                    checkedNameList.remove(name)
                } else {
                    checkedNameList.add(name)
                }
                // Rebinds every row so that all check icons match checkedNameList.
                mAdapter.notifyDataSetChanged()
            }

            override fun onItemLongClick(view: View, holder: RecyclerView.ViewHolder, position: Int): Boolean {
                return false
            }
        })
        recycler_view.adapter = mAdapter
    }

    // Finishes without calling setResult, so the caller gets Android's default cancelled result.
    override fun onBackPressed() {
        finish()
    }

    override fun setToolbar() {
        setToolbarTitle(mTitle)
        setTopRightButton(getString(R.string.btn_submit), object : BaseActivity.OnClickListener {
            override fun onClick() {
                // Submit does nothing while nothing is ticked. This also keeps getResultNames from
                // running on an empty list.
                if (checkedNameList.size > 0) {
                    //获取选中的data 返回页面
                    intent = Intent()
                    intent.putExtra("results", getResultNames())
                    this@MultipleChoiceActivity.setResult(Activity.RESULT_OK, intent)
                    finish()
                }
            }
        })
    }

    private fun getResultNames(): String {
        var results = ""
        for (name in checkedNameList) {
            results += "$name,"
        }
        // Cuts off the trailing comma, so ["a","b"] becomes "a,b," and then "a,b". Names come in
        // list order, which is preset names first and then click order, not itemList order.
        return results.substring(0, results.length - 1)
    }
}
