/*
 * Builds a white vertical screen with a custom toolbar, tab strip and pager, and puts a
 * SearchLayout into the toolbar's right slot. The caller sets the title and back/more handlers
 * with setCustomBar, then calls one of the two pager set-up methods with fragments, titles and a
 * start index. Page changes and search callbacks both read the current search text and push it to
 * the shown fragment, through searchAudio for voice lists or searchAlbum for album lists.
 */
package org.velbevik.search.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.ButterKnife;

import com.belnoro.android.base.view.CustomToolBar;
import com.belnoro.android.base.widget.viewpager.CustomViewPager;
import com.google.android.material.tabs.TabLayout;
import com.quick.qt.analytics.autotrack.ClickTracker;

import java.util.ArrayList;

import org.velbevik.R;
import org.velbevik.search.ui.VoiceAlbumDetailListFragment;
import org.velbevik.search.ui.VoiceDetailListFragment;

public class VoiceDetailView extends LinearLayout {
    CustomToolBar mCustomBar;
    TabLayout mTabs;
    CustomViewPager mViewPager;
    private ViewListener mListener;
    /**
     * Search box added to the toolbar; its text is the keyword sent to the fragments and returned
     * by getKeywords.
     */
    private SearchLayout mSearchLayout;

    public VoiceDetailView(Context context) {
        super(context);
        init();
    }

    /**
     * Inflating with this as root attaches the layout directly to this LinearLayout; binding must
     * come before the toolbar is touched, because mCustomBar stays null until then.
     */
    private void init() {
        setOrientation(VERTICAL);
        setBackgroundColor(Color.WHITE);
        View view = inflate(getContext(), R.layout.layout_voice_detail, this);
        ButterKnife.bind(this, view);

        mSearchLayout = new SearchLayout(getContext());
        mCustomBar.selfRightLayout.addView(mSearchLayout);
        mCustomBar.selfRightBtn.setVisibility(View.GONE);
    }

    public boolean isShowSearch() {
        return mSearchLayout.isShowSearch();
    }

    /**
     * Closes any open search first, then picks the title: type 1 shows the fixed title "专辑" and
     * hides the right layout, any other type shows the given title with the right layout visible.
     * Both handlers check mListener for null, so clicks before setViewListener are only tracked.
     */
    public void setCustomBar(String title, int type) {
        mSearchLayout.closeSearch();
        if (type == 1) {
            mCustomBar.setTitle("专辑");
            mCustomBar.rightLayout.setVisibility(View.GONE);
        } else {
            mCustomBar.setTitle(title);
            mCustomBar.rightLayout.setVisibility(View.VISIBLE);
        }
        mCustomBar.setLeftListener(
                v -> {
                    if (null != mListener) {
                        mListener.onClickBack();
                    }
                    ClickTracker.trackViewOnClick(v);
                }
        ).setRightListener(
                v -> {
                    if (null != mListener) {
                        mListener.onClickMore();
                    }
                    ClickTracker.trackViewOnClick(v);
                }
        );
    }

    /**
     * Each call adds another page change listener and replaces the adapter and the search
     * listener. The index is clamped, so with three fragments an index of 5 or -1 starts on page
     * 0.
     */
    public void initViewPager(FragmentManager fragmentManager, ArrayList<VoiceDetailListFragment> fragments, ArrayList<String> titles, int index) {
        mViewPager.setScanScroll(false);
        // Keeps up to three pages on each side alive, so with four tabs or fewer no fragment is
        // destroyed while switching.
        mViewPager.setOffscreenPageLimit(3);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                if (null != fragments && position < fragments.size()) {
                    VoiceDetailListFragment frag = fragments.get(position);
                    if (null != frag) {
                        frag.searchAudio(mSearchLayout.getText());
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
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
                return titles.get(position);
            }

            @Override
            public int getItemPosition(Object object) {
                return POSITION_NONE;
            }
        });
        mTabs.setupWithViewPager(mViewPager);

        mSearchLayout.setListener(new SearchLayout.SearchCallbackListener() {
            @Override
            public void onSearchCallback() {
                // Pushes the search text only to the fragment on the current page; other pages get
                // it when they are selected.
                if (mViewPager.getCurrentItem() < fragments.size()) {
                    VoiceDetailListFragment frag = fragments.get(mViewPager.getCurrentItem());
                    frag.searchAudio(mSearchLayout.getText());
                }
            }

            @Override
            public void onClickSearch() {

                // Clears the title while the search box is in use; setCustomBar sets it again.
                mCustomBar.setTitle("");
            }
        });
        // With an empty list, size minus one is -1, so any index is reset to 0.
        if (index < 0 || index > fragments.size() - 1) {
            index = 0;
        }
        mViewPager.setCurrentItem(index);
    }

    /**
     * Same set-up as initViewPager, but for album fragments, which receive the keyword through
     * searchAlbum.
     */
    public void initAlbumViewPager(FragmentManager fragmentManager, ArrayList<VoiceAlbumDetailListFragment> fragments, ArrayList<String> titles, int index) {
        mViewPager.setScanScroll(false);
        mViewPager.setOffscreenPageLimit(3);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                if (null != fragments && position < fragments.size()) {
                    VoiceAlbumDetailListFragment frag = fragments.get(position);
                    if (null != frag) {
                        frag.searchAlbum(mSearchLayout.getText());
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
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
                return titles.get(position);
            }

            @Override
            public int getItemPosition(Object object) {
                return POSITION_NONE;
            }
        });
        mTabs.setupWithViewPager(mViewPager);

        mSearchLayout.setListener(new SearchLayout.SearchCallbackListener() {
            @Override
            public void onSearchCallback() {
                if (mViewPager.getCurrentItem() < fragments.size()) {
                    VoiceAlbumDetailListFragment frag = fragments.get(mViewPager.getCurrentItem());
                    frag.searchAlbum(mSearchLayout.getText());
                }
            }

            @Override
            public void onClickSearch() {

                mCustomBar.setTitle("");
            }
        });
        if (index < 0 || index > fragments.size() - 1) {
            index = 0;
        }
        mViewPager.setCurrentItem(index);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        ButterKnife.unbind(this);
    }

    public void setViewListener(ViewListener listener) {
        mListener = listener;
    }

    /**
     * Returns the search layout's current text, the same text the page listeners send to the
     * fragments.
     */
    public String getKeywords() {
        return null != mSearchLayout ? mSearchLayout.getText() : "";
    }

    /**
     * Rebuilds all pages through the adapter's POSITION_NONE rule, then moves to index only if it
     * is below the page count; with 3 pages, index 3 leaves the current page as is.
     */
    public void notifyDataSetChanged(int index) {
        if (null != mViewPager) {
            mViewPager.getAdapter().notifyDataSetChanged();
            if (mViewPager.getAdapter().getCount() > index) {
                mViewPager.setCurrentItem(index);
            }
        }

    }

    public interface ViewListener {
        void onClickSearch();

        void onClickBack();

        void onClickMore();
    }
}
