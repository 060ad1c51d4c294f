/*
 * Shows template images full screen in a swipeable, zoomable pager. onCreate binds the views and
 * calls initData, which builds a fixed list of eleven templates and sets the adapter. initView
 * then moves to the page given by the "index" extra, which defaults to 0. The adapter builds a
 * PhotoView for each page when the pager asks for it and removes that view when the pager lets the
 * page go.
 */
package com.dormenia.jptz.investors;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dormenia.jptz.BaseActivity;
import com.dormenia.jptz.R;
import com.dormenia.jptz.bean.investor.TemplateInfo;
import com.previewlibrary.wight.PhotoViewPager;

import java.util.ArrayList;
import java.util.List;

import uk.co.senab2.photoview2.PhotoView;

public class ZoomImageActivity extends BaseActivity {

    private ImagePagerAdapter mAdapter;
    @BindView(R.id.photo_viewpager)
    PhotoViewPager viewPager;
    @BindView(R.id.container)
    LinearLayout mContainer;
    @Override
    protected void setToolbar() {

    }

    @Override
    protected void showErrorOnTop(String errorMsg) {

    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zoom);
        ButterKnife.bind(this);
        // initData must run before initView because setCurrentItem needs the adapter's pages to
        // select from.
        initData();
        initView();
    }
    private void initView() {
        // The index follows the list order in initData. For example, 0 opens template_income and
        // 10 opens template_futures.
        int index=getIntent().getIntExtra("index",0);
        viewPager.setCurrentItem(index);
    }

    private void initData() {
        // The insertion order sets each page's position, running from 0 through 10.
        List<TemplateInfo> templateInfos = new ArrayList<>();
        TemplateInfo info_0 = new TemplateInfo("收入证明模板", R.drawable.template_income);
        templateInfos.add(info_0);
        TemplateInfo info_1 = new TemplateInfo("存款模板", R.drawable.template_deposit);
        templateInfos.add(info_1);
        TemplateInfo info_2 = new TemplateInfo("股票模板", R.drawable.template_stock);
        templateInfos.add(info_2);
        TemplateInfo info_3 = new TemplateInfo("银行理财模板", R.drawable.template_bank_finance);
        templateInfos.add(info_3);
        TemplateInfo info_4 = new TemplateInfo("基金份额模板", R.drawable.template_fund);
        templateInfos.add(info_4);
        TemplateInfo info_5 = new TemplateInfo("保险模板", R.drawable.template_insurance);
        templateInfos.add(info_5);
        TemplateInfo info_6 = new TemplateInfo("信托模板", R.drawable.template_trust);
        templateInfos.add(info_6);
        TemplateInfo info_7 = new TemplateInfo("债券模板", R.drawable.template_bonds);
        templateInfos.add(info_7);
        TemplateInfo info_8 = new TemplateInfo("资管计划模板", R.drawable.template_infomation_management);
        templateInfos.add(info_8);
        TemplateInfo info_9 = new TemplateInfo("有限合伙模板", R.drawable.template_partnership);
        templateInfos.add(info_9);
        TemplateInfo info_10 = new TemplateInfo("期货权益模板", R.drawable.template_futures);
        templateInfos.add(info_10);
        // The adapter reads only the image resource id; the titles are not shown on the pages.
        mAdapter = new ImagePagerAdapter(templateInfos);
        viewPager.setAdapter(mAdapter);
    }

    class ImagePagerAdapter extends PagerAdapter {
        private List<TemplateInfo> mDatas;

        public ImagePagerAdapter(List<TemplateInfo> datas) {
            mDatas = datas;
        }

        @Override
        public int getCount() {
            return mDatas.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {

            // A new PhotoView is built for each page that is instantiated, not reused. It fills
            // the container.
            PhotoView photoView = new PhotoView(container.getContext());
            photoView.setImageResource(mDatas.get(position).getImageResId());
            container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            return photoView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the view that instantiateItem returned for this page.
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            // The page key is the view itself, so an identity check is enough.
            return view == o;
        }
    }
}
