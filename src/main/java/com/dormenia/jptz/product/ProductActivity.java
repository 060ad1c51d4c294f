package com.dormenia.jptz.product;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.dormenia.jptz.BaseActivity;
import com.dormenia.jptz.R;

/**
 * The private products by type, one tab each, each tab a paged list of its own. The first four
 * tabs follow R.array.product_type, so the "index" extra the home and investment tabs send (the
 * section whose "more" was tapped) opens the matching tab. The top-right button opens the
 * product search.
 */
public class ProductActivity extends BaseActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product);
        String[] types = getResources().getStringArray(R.array.product_type);
        final String[] titles = {types[0], types[1], types[2], types[3], "跨境项目", "定向融资"};
        final Fragment[] fragments = {new FixedFragment(), new EstateFragment(), new DynamicFragment(),
                new SunshineFragment(), new AbroadPrivateFragment(), new TargetFinancingFragment()};
        ViewPager viewPager = findViewById(R.id.view_pager);
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragments[position];
            }

            @Override
            public int getCount() {
                return fragments.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles[position];
            }
        });
        TabLayout tabLayout = findViewById(R.id.tab_layout);
        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        tabLayout.setupWithViewPager(viewPager);
        viewPager.setCurrentItem(getIntent().getIntExtra("index", 0));
    }

    @Override
    protected void setToolbar() {
        setToolbarTitle("私募产品");
        setTopRightButton("搜索", () -> startActivity(new Intent(this, SearchProductActivity.class)));
    }

    @Override
    protected void showErrorOnTop(String errorMsg) {

    }
}
