/*
 * Hosts a toolbar with an embedded search box, above tabs and a pager of list fragments, for
 * either audio or album lists. After construction, setCustomBar sets the title and the toolbar
 * buttons. Then initViewPager (audio) or initAlbumViewPager (album) installs the fragment adapter,
 * links the tabs and hooks up the search box. The search text is pushed into a fragment whenever
 * its page is selected and whenever the search box reports a search, so the visible page filters
 * by the current keywords.
 */
package org.velbevik.module.home.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.belnoro.stat.agent.FragmentPagerAdapterAgent;

import java.util.ArrayList;

import org.velbevik.R;
import org.velbevik.module.home.ui.VoiceAlbumDetailListFragment;
import org.velbevik.module.home.ui.VoiceDetailListFragment;
import org.velbevik.myview.CustomToolBar;
import org.velbevik.search.ui.view.SearchLayout;
import org.velbevik.widget.viewpager.CustomViewPager;

public class VoiceDetailView extends LinearLayout {

    @Bind(R.id.custom_bar)
    CustomToolBar mCustomBar;
    @Bind(R.id.tabs)
    TabLayout mTabs;
    @Bind(R.id.viewpager)
    CustomViewPager mViewPager;

    public interface ViewListener {
        void onClickBack();

        void onClickMore();

    }

    private ViewListener mListener;
    /**
     * Created in init and placed inside the toolbar. Its text is the keyword shared by every page.
     */
    private SearchLayout mSearchLayout;

    public VoiceDetailView(Context context) {
        super(context);
        init();
    }

    private void init() {
        setOrientation(LinearLayout.VERTICAL);
        setBackgroundColor(Color.WHITE);
        View view = inflate(getContext(), R.layout.layout_voice_detail, this);
        ButterKnife.bind(this, view);
        // The search box is put into the toolbar's selfRightLayout, and the toolbar's own
        // selfRightBtn is hidden.
        mSearchLayout = new SearchLayout(getContext());
        mCustomBar.selfRightLayout.addView(mSearchLayout);
        mCustomBar.selfRightBtn.setVisibility(GONE);
    }

    /**
     * Closes any open search first. isAlbum == 1 gives a fixed album title with the right layout
     * hidden; any other value, such as 0, shows the given title and the right layout. The back and
     * more listeners read mListener at click time.
     */
    public void setCustomBar(String title, int isAlbum) {
        mSearchLayout.closeSearch();
        if (isAlbum == 1) {
            mCustomBar.setTitle("专辑");
            mCustomBar.rightLayout.setVisibility(GONE);
        } else {
            mCustomBar.setTitle(title);
            mCustomBar.rightLayout.setVisibility(VISIBLE);
        }
        mCustomBar.setLeftListener(new CustomToolBar.OnToolBarLeftListener() {
            @Override
            public void OnLeftClick() {
                if (mListener != null) {
                    mListener.onClickBack();
                }
            }
        }).setRightListener(new CustomToolBar.OnToolBarRightListener() {
            @Override
            public void OnRightClick() {
                if (mListener != null) {
                    mListener.onClickMore();
                }
            }
        });
    }

    /**
     * fragments and mTabList are indexed by the same position, so tab i titles fragment i.
     * mTabList needs at least as many entries as fragments, or getPageTitle goes out of range.
     */
    public void initViewPager(FragmentManager fragmentManager, final ArrayList<VoiceDetailListFragment> fragments, final ArrayList<String> mTabList) {
        mViewPager.setScanScroll(false);
        // Keeps up to three pages on each side of the current one alive, instead of destroying
        // them when they leave the screen.
        mViewPager.setOffscreenPageLimit(3);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Pages outside the list and null entries are skipped. The selected fragment
                // searches again with the current text, so switching tabs keeps the filter.
                if (fragments != null && position < fragments.size()) {
                    VoiceDetailListFragment curFragment = fragments.get(position);
                    if (curFragment != null) {
                        curFragment.searchAudio(mSearchLayout.getText());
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
                // Pushes the adapter and the position onto FragmentPagerAdapterAgent, then pops
                // them as arguments. Java evaluates arguments left to right, so
                // fragments.get(position) runs first and each pop follows its own push. The page
                // shown is whatever the agent's getItem returns.
                FragmentPagerAdapterAgent.pushGetItemStackPagerAdapter(this);
                FragmentPagerAdapterAgent.pushGetItemStackInt(position);
                return FragmentPagerAdapterAgent.getItem(fragments.get(position),
                        FragmentPagerAdapterAgent.popGetItemStackPagerAdapter(),
                        FragmentPagerAdapterAgent.popGetItemStackInt());
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return mTabList.get(position);
            }

            @Override
            public int getItemPosition(Object object) {
                // POSITION_NONE makes the pager treat every page as changed on
                // notifyDataSetChanged, so pages are rebuilt from the list instead of being kept
                // at their old positions.
                return POSITION_NONE;
            }

        });
        // Linked after setAdapter, so the tabs take their titles from getPageTitle.
        mTabs.setupWithViewPager(mViewPager);
        mSearchLayout.setListener(new SearchLayout.SearchCallbackListener() {
            @Override
            public void onSearchCallback() {
                // Applies the typed text only to the visible page; other pages get it through
                // onPageSelected when they are shown.
                if (mViewPager.getCurrentItem() < fragments.size()) {
                    VoiceDetailListFragment curFragment = fragments.get(mViewPager.getCurrentItem());
                    curFragment.searchAudio(mSearchLayout.getText());
                }
            }

            @Override
            public void onClickSearch() {
                // Clears the title while searching; a later setCustomBar closes the search and
                // sets a title again.
                mCustomBar.setTitle("");
            }
        });
    }

    /**
     * Album version of initViewPager with the same pager and tab setup. Page selection and search
     * call searchAlbum on VoiceAlbumDetailListFragment instead of searchAudio.
     */
    public void initAlbumViewPager(FragmentManager fragmentManager, final ArrayList<VoiceAlbumDetailListFragment> fragments, final ArrayList<String> mTabList) {
        mViewPager.setScanScroll(false);
        mViewPager.setOffscreenPageLimit(3);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                if (fragments != null && position < fragments.size()) {
                    VoiceAlbumDetailListFragment curFragment = fragments.get(position);
                    if (curFragment != null) {
                        curFragment.searchAlbum(mSearchLayout.getText());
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
                FragmentPagerAdapterAgent.pushGetItemStackPagerAdapter(this);
                FragmentPagerAdapterAgent.pushGetItemStackInt(position);
                return FragmentPagerAdapterAgent.getItem(fragments.get(position),
                        FragmentPagerAdapterAgent.popGetItemStackPagerAdapter(),
                        FragmentPagerAdapterAgent.popGetItemStackInt());
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return mTabList.get(position);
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
                    VoiceAlbumDetailListFragment curFragment = fragments.get(mViewPager.getCurrentItem());
                    curFragment.searchAlbum(mSearchLayout.getText());
                }
            }

            @Override
            public void onClickSearch() {
                mCustomBar.setTitle("");
            }
        });
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        ButterKnife.unbind(this);
    }

    /**
     * Read at click time by the back and more listeners set in setCustomBar.
     */
    public void setViewListener(ViewListener listener) {
        mListener = listener;
    }

    /**
     * Returns the search box text, or an empty string when there is no search layout.
     */
    public String getKeywords() {
        return mSearchLayout != null ? mSearchLayout.getText() : "";
    }

    /**
     * Rebuilds the pages through the adapter, then moves only to a position in range: with 3
     * pages, position 2 is selected, but position 3 leaves the current page as it is. The
     * mViewPager check covers calls after detach has cleared the field.
     */
    public void notifyDataSetChanged(int position) {
        if (mViewPager != null) {
            mViewPager.getAdapter().notifyDataSetChanged();
            if (mViewPager.getAdapter().getCount() > position) {
                mViewPager.setCurrentItem(position);
            }
        }
    }
}
