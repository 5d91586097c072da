/*
 * Builds the classify detail screen: a toolbar whose right slot holds a SearchLayout, a TabLayout,
 * and a ViewPager of ClassifyDetailListFragment pages. Text searched in the toolbar drives the
 * current page's searchAudio, and switching pages re-runs the search when the new page's keywords
 * differ. Callers construct the view, then call setCustomBar and initViewPager.
 * notifyDataSetChanged needs the adapter that initViewPager sets. Toolbar clicks are forwarded to
 * the listener given to setViewListener.
 */
package org.velbevik.module.program.view;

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
import com.belnoro.stat.agent.FragmentViewPagerAgent;
import com.dalvofen.ajframe.utils.StringUtils;

import java.util.ArrayList;

import org.velbevik.R;
import org.velbevik.module.home.ui.view.VoiceDetailView;
import org.velbevik.module.program.ClassifyDetailListFragment;
import org.velbevik.myview.CustomToolBar;
import org.velbevik.search.ui.view.SearchLayout;

public class ClassifyDetailView extends LinearLayout{


    @Bind(R.id.custom_bar)
    CustomToolBar mCustomBar;
    @Bind(R.id.tabs)
    TabLayout mTabs;
    @Bind(R.id.viewpager)
    ViewPager mViewPager;

    private VoiceDetailView.ViewListener mListener;
    private SearchLayout mSearchLayout;

    private String searchKeyWord;

    public ClassifyDetailView(Context context) {
        super(context);

        init();
    }

    private void init(){
        setOrientation(VERTICAL);
        setBackgroundColor(Color.WHITE);
        // Inflating with this as root adds the layout's children to this LinearLayout. Binding
        // must come next so that mCustomBar exists before the search layout is placed in its right
        // slot.
        View view = inflate(getContext(), R.layout.layout_classify_detail, this);
        ButterKnife.bind(this, view);

        mSearchLayout = new SearchLayout(getContext());
        mCustomBar.selfRightBtn.setVisibility(GONE);
        mCustomBar.selfRightLayout.addView(mSearchLayout);
    }

    public void setCustomBar(String title){

        // Search is closed before the title is set, because opening search blanks the title
        // through onClickSearch.
        mSearchLayout.closeSearch();

        mCustomBar.setTitle(title);
        mCustomBar
                .setLeftListener(new CustomToolBar.OnToolBarLeftListener() {
                    @Override
                    public void OnLeftClick() {
                        // Clicks that arrive before setViewListener is called are ignored rather
                        // than throwing.
                        if(mListener != null){
                            mListener.onClickBack();
                        }
                    }
                })
                .setRightListener(new CustomToolBar.OnToolBarRightListener() {
                    @Override
                    public void OnRightClick() {
                        if(mListener != null){
                            mListener.onClickMore();
                        }
                    }
                });
    }

    public void initViewPager(FragmentManager fragmentManager, final ArrayList<ClassifyDetailListFragment> fragments, final ArrayList<String> titles) {

        // Up to three pages on each side of the current one are kept alive while swiping.
        mViewPager.setOffscreenPageLimit(3);

        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                if(fragments == null || position >= fragments.size()){
                    return;
                }
                ClassifyDetailListFragment fragment = fragments.get(position);
                if(fragment != null){
                    // A page searches again only when its stored keywords differ from the current
                    // search text, compared case-insensitively. For example, a page already
                    // searched with "Jazz" is not reloaded for "jazz".
                    if(!StringUtils.getStringData(fragment.getKeyWords()).equalsIgnoreCase(mSearchLayout.getText())){
                        fragment.searchAudio(mSearchLayout.getText());
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        FragmentStatePagerAdapter adapter = new FragmentStatePagerAdapter(fragmentManager) {
            @Override
            public int getCount() {
                return fragments.size();
            }

            @Override
            public Fragment getItem(int i) {
                // The two pushes are balanced by the two pops inside the same statement, which run
                // in argument order, so the adapter and index handed on are the ones just pushed.
                FragmentPagerAdapterAgent.pushGetItemStackPagerAdapter(this);
                FragmentPagerAdapterAgent.pushGetItemStackInt(i);
                return FragmentPagerAdapterAgent.getItem(fragments.get(i),
                        FragmentPagerAdapterAgent.popGetItemStackPagerAdapter(),
                        FragmentPagerAdapterAgent.popGetItemStackInt());
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles.get(position);
            }

            @Override
            public int getItemPosition(Object object) {
                // POSITION_NONE makes the pager drop and re-request every page on
                // notifyDataSetChanged, so changes to the fragment list take effect.
                return POSITION_NONE;
            }
        };
        FragmentViewPagerAgent.setAdapter(mViewPager,adapter);
        // The adapter is attached by popping the pager and adapter off FragmentViewPagerAgent's
        // stacks and calling setAdapter on them. setupWithViewPager below needs that adapter to be
        // in place.
        FragmentViewPagerAgent.popSetAdapterStackViewPager()
                .setAdapter(FragmentViewPagerAgent.popSetAdapterStackPagerAdapter());
        mTabs.setupWithViewPager(mViewPager);
        mSearchLayout.setListener(new SearchLayout.SearchCallbackListener() {
            @Override
            public void onSearchCallback() {
                // A current index past the list, such as 3 when there are three fragments, is
                // skipped. Otherwise the submitted text is recorded in searchKeyWord and sent to
                // the current page.
                if (mViewPager.getCurrentItem() >= fragments.size()) return;
                ClassifyDetailListFragment fragment = fragments.get(mViewPager.getCurrentItem());
                if (fragment != null) {
                    searchKeyWord = mSearchLayout.getText();
                    fragment.searchAudio(mSearchLayout.getText());
                }
            }

            @Override
            public void onClickSearch() {
                mCustomBar.setTitle("");
            }
        });
    }

    public void unbind() {
        ButterKnife.unbind(this);
    }

    public void setViewListener(VoiceDetailView.ViewListener listener) {
        mListener = listener;
    }

    public String getKeywords(){
        if(mSearchLayout != null) return mSearchLayout.getText();
        return "";
    }

    /**
     * Refreshes every page and selects index only if it is in range: with three pages, index 2 is
     * selected, while index 3 leaves the current page unchanged.
     */
    public void notifyDataSetChanged(int index) {
        if (mViewPager != null) {
            mViewPager.getAdapter().notifyDataSetChanged();
            if (mViewPager.getAdapter().getCount() > index) {
                mViewPager.setCurrentItem(index);
            }
        }
    }
}
