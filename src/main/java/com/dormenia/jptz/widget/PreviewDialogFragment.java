/*
 * Full-screen dialog that pages through images given by URL in a ViewPager. It shows an "n /
 * total" counter and an optional caption for each image, and closes on a tap. The constructor puts
 * the lists and start index into the argument bundle and onCreate reads them back, so the
 * no-argument constructor also works when the system recreates the fragment. initView wires an
 * adapter that recycles PinchImageView pages and a page listener that refreshes the counter and
 * caption.
 */
package com.dormenia.jptz.widget;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.dormenia.jptz.R;
import com.dormenia.jptz.utils.GlideImageLoader;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * 查看大图的dialog
 */
@SuppressLint("ValidFragment")
public class PreviewDialogFragment extends DialogFragment {
    @BindView(R.id.pager)
    ViewPager mViewPager;      //轮播条
    @BindView(R.id.tv_number)
    TextView tvNumber;  //数量
    @BindView(R.id.tv_text)
    TextView tvText;    //文本
    @BindView(R.id.fl_root)
    FrameLayout flRoot;

    private List<String> mUrlLists;   //图片地址
    private List<String> mTextLists; //图片文字
    private int mCurrentIndex;  // 当前需要显示的位置

    /**
     * @param urlLists     图片地址列表
     * @param textLists    文字列表
     * @param currentIndex 当前显示位置
     */
    public PreviewDialogFragment(List<String> urlLists, List<String> textLists, int currentIndex) {
        // Kept as arguments too, so a copy the system recreates shows the same images.
        Bundle args = new Bundle();
        // urlLists must not be null, because copying it into a new ArrayList would throw.
        // textLists may be null and is then stored as null, which leaves the caption untouched.
        args.putStringArrayList("urls", new ArrayList<>(urlLists));
        args.putStringArrayList("texts", textLists == null ? null : new ArrayList<>(textLists));
        args.putInt("index", currentIndex);
        setArguments(args);
    }

    public PreviewDialogFragment() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments must have been set by the list constructor or an equivalent setArguments call.
        // Otherwise getArguments() returns null here.
        this.mUrlLists = getArguments().getStringArrayList("urls");
        this.mTextLists = getArguments().getStringArrayList("texts");
        this.mCurrentIndex = getArguments().getInt("index");
        // setStyle is called in onCreate, before the dialog is created, so the full-screen theme
        // takes effect.
        setStyle(STYLE_NORMAL, R.style.Dialog_Fullscreen);
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_preview_image, container, false);
        ButterKnife.bind(this, view);
        initView();
        return view;
    }

    /**
     * 初始化轮播图UI
     */
    private void initView() {
        // Views that destroyItem takes off screen are queued here and reused by instantiateItem,
        // so swiping does not create a new view for every page. A reused view gets reset() before
        // its next image loads.
        final LinkedList<PinchImageView> viewCache = new LinkedList<>();
        mViewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return mUrlLists.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // instantiateItem returns the page view itself as its key, so an identity check is
                // enough.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, final int position) {
                PinchImageView piv;
                if (viewCache.size() > 0) {
                    piv = viewCache.remove();
                    piv.reset();
                } else {
                    piv = new PinchImageView(getActivity());
                }
                GlideImageLoader.displayImageWithHeader(getActivity(), mUrlLists.get(position), piv, R.drawable.img_preview_placeholder);
                // A tap on any page dismisses the whole dialog, after the click has been reported
                // to VdsAgent.
                piv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View view) {
                        VdsAgent.onClick(this, view);
                        dismiss();
                    }
                });
                container.addView(piv);
                return piv;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                PinchImageView piv = (PinchImageView) object;
                container.removeView(piv);
                viewCache.add(piv);
            }
        });
        //轮播条UI刷新回调
        final ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The counter is 1-based, so position 2 of 5 images shows "3 / 5". A caption list,
                // when present, needs an entry for every URL position, because get(position) is
                // called directly.
                if (mUrlLists != null && !mUrlLists.isEmpty()) {
                    tvNumber.setText((position + 1) + " / " + mUrlLists.size());
                }
                if (mTextLists != null && !mTextLists.isEmpty()) {
                    tvText.setText(mTextLists.get(position));
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        };
        mViewPager.addOnPageChangeListener(onPageChangeListener);
        mViewPager.setCurrentItem(mCurrentIndex);
        // With a start index of 0 the selection never changes, so the pager does not fire
        // onPageSelected for it. Posting one manual call after the queued layout fills in the
        // counter and caption for whichever page is current.
        mViewPager.post(new Runnable() {
            @Override
            public void run() {
                onPageChangeListener.onPageSelected(mViewPager.getCurrentItem());//初始化加载图片的文字信息
            }
        });
    }
}
