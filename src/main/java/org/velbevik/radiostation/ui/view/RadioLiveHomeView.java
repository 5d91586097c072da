/*
 * Builds a vertical screen from layout_radio_live_home with a toolbar, a tab strip and a fragment
 * pager, whose views ButterKnife binds. Toolbar left and right taps and page switches go to one
 * ViewListener, and each tap is also click-tracked. initViewPager must be called after
 * construction to attach the fragments and link the tabs. unbind clears the bound views, and after
 * that setCurrentItem does nothing.
 */
package org.velbevik.radiostation.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.ButterKnife;

import com.belnoro.android.base.view.CustomToolBar;
import com.belnoro.android.base.view.XiaMiTabLayout;
import com.quick.qt.analytics.autotrack.ClickTracker;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.velbevik.R;

public class RadioLiveHomeView extends LinearLayout {

    /**
     * The generated binder assigns these three fields, so they are not private; they are null
     * before binding and after unbind.
     */
    CustomToolBar mCustomBar;

    ViewPager mViewPager;

    XiaMiTabLayout mTabLayout;

    private ViewListener mListener;
    private List<String> titles;
    /**
     * Index of the last selected page. It starts at 0 to match setCurrentItem(0), so the first
     * swipe reports the right old title.
     */
    private int mCurrentPage;

    public RadioLiveHomeView(Context context) {
        super(context);
        init();
    }

    private void init() {
        setOrientation(VERTICAL);
        titles = Arrays.asList("图文直播","哈基米直播");
        setBackgroundColor(Color.WHITE);
        View rootView = inflate(getContext(), R.layout.layout_radio_live_home, this);
        // Binding must come before setCustomBar, because mCustomBar stays null until this call.
        ButterKnife.bind(this, rootView);

        setCustomBar("独家直播");
    }

    private void setCustomBar(String strTitle) {
        mCustomBar.setTitle(strTitle);
        mCustomBar.setLeftListener(v -> {
            if(mListener != null){
                mListener.onClickBack();
            }
            ClickTracker.trackViewOnClick(v);
        }).setRightListener(v-> {
            if(mListener != null){
                mListener.onClickSearch();
            }
            ClickTracker.trackViewOnClick(v);
        });
    }

    public void initViewPager(FragmentManager fragmentManager, ArrayList<Fragment> fragments) {
        // Keeps two pages on each side of the current one alive, so with two tabs both fragments
        // stay created.
        mViewPager.setOffscreenPageLimit(2);
        mViewPager.setAdapter(new FragmentStatePagerAdapter(fragmentManager) {

            @Override
            public int getCount() {
                return fragments.size();
            }

            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return "";
            }

            @Override
            public int getItemPosition(@NonNull Object object) {
                return POSITION_NONE;
            }
        });
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int position) {
                // Example: swiping from page 0 to page 1 reports (titles[0], titles[1]), and then
                // mCurrentPage becomes 1.
                if (mListener != null) {
                    mListener.onChangePage(titles.get(mCurrentPage), titles.get(position));
                }
                mCurrentPage = position;
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        mViewPager.setCurrentItem(0);
        // Tab text comes from titles, not from the adapter's empty page titles. Positions index
        // titles, so the fragments must number no more than its two entries.
        mTabLayout.setOnTabUpdateListener(position -> {
           return titles.get(position);
        });
        mTabLayout.setupWithViewPager(mViewPager);
    }

    public void unbind() {
        ButterKnife.unbind(this);
    }

    public void setViewListener(ViewListener listener) {
        mListener = listener;
    }

    public interface ViewListener {
        void onClickBack();

        void onClickSearch();

        void onChangePage(String oldTitle, String curTitle);
    }

    public void setCurrentItem(int id) {
        if (mViewPager != null)
            mViewPager.setCurrentItem(id);
    }
}
