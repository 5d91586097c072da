/*
 * Shows one audio category as a white vertical screen: a toolbar, a horizontal strip of sub-tag
 * chips, and a tabbed pager of list fragments titled 全部/最热/直播. The constructor inflates, binds and
 * attaches the chip adapter. Callers then use setCustomBar, setSearchTag to build the chips from
 * the SearchTag data, and initViewPager with the fragments. Toolbar clicks and clicks on an
 * unselected chip go to the ViewListener. The selected chip is tracked by name in searchTagName
 * and matched case-insensitively.
 */
package org.velbevik.search.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.ButterKnife;

import com.belnoro.android.base.view.CustomToolBar;
import com.belnoro.android.base.view.XiaMiTabLayout;
import com.belnoro.android.support.frame.utils.ListUtil;
import com.belnoro.android.support.frame.utils.ScreenSize;
import com.belnoro.android.support.frame.utils.StringUtils;
import com.quick.qt.analytics.autotrack.ClickTracker;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.velbevik.R;
import org.velbevik.search.model.bean.AudioCategory;
import org.velbevik.search.model.bean.AudioTag;
import org.velbevik.search.model.bean.SearchTag;
import org.velbevik.search.ui.ClassifyDetailListFragment;

public class ClassifyDetailView extends LinearLayout {

    /**
     * Tab titles indexed by pager position. initViewPager reads them per tab, so it expects at
     * most three fragments.
     */
    private List<String> titles;
    private ViewListener mListener;

    /**
     * The chip adapter was created over this list, so initTag refills it in place instead of
     * replacing it.
     */
    private ArrayList<AudioTag> tags;
    private SearchTag mSearchTag;

    /**
     * Category whose tags fill the strip.
     */
    private String mTagName;
    /**
     * Chip name to preselect. Empty means 全部.
     */
    private String mSCatName;
    /**
     * Currently selected chip name, compared ignoring case against each chip's name.
     */
    private String searchTagName;
    /**
     * Position of the selected chip, used by refreshTag to scroll the strip.
     */
    private int index;

    /**
     * Package-visible so the ViewBinder can assign it. Null after unbind.
     */
    CustomToolBar mCustomBar;

    ViewPager mViewPager;

    XiaMiTabLayout mTabLayout;

    RecyclerView audioTagRecy;

    public ClassifyDetailView(Context context) {
        super(context);
        init();
    }

    private void init() {
        setOrientation(VERTICAL);
        titles = Arrays.asList("全部", "最热" , "直播");
        tags = new ArrayList<>();
        setBackgroundColor(Color.WHITE);
        // Binding must come before initTagView, which uses audioTagRecy.
        ButterKnife.bind(this, inflate(getContext(), R.layout.layout_classify_detail, this));
        initTagView();
    }

    /**
     * Each of the three toolbar handlers calls the listener only if one is set, then reports the
     * click to ClickTracker either way. The self-right button maps to search, left to back, and
     * right to more.
     */
    public void setCustomBar(String name) {
        mCustomBar.setTitle(name);
        mCustomBar.setSelfRightListener(v -> {
                            if (mListener != null) {
                                mListener.onClickSearch();
                            }
                            ClickTracker.trackViewOnClick(v);
                        }
                )
                .setLeftListener(v -> {
                    if (mListener != null) {
                        mListener.onClickBack();
                    }
                    ClickTracker.trackViewOnClick(v);
                })
                .setRightListener(v -> {
                    if (mListener != null) {
                        mListener.onClickMore();
                    }
                    ClickTracker.trackViewOnClick(v);
                });
    }

    /**
     * initTag must run before refreshTag, because refreshTag reads the visibility and index that
     * initTag sets.
     */
    public void setSearchTag(SearchTag searchTag, String mTagName, String mSCatName) {
        this.mSearchTag = searchTag;
        this.mTagName = mTagName;
        this.mSCatName = mSCatName;
        initTag();
        refreshTag();
    }

    public void initViewPager(FragmentManager fragmentManager, ArrayList<ClassifyDetailListFragment> fragments) {
        // Keeps three pages on each side alive, so with three tabs none of the fragments is
        // destroyed while swiping.
        mViewPager.setOffscreenPageLimit(3);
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
            public int getItemPosition(Object object) {
                // POSITION_NONE makes the pager rebuild every page whenever the adapter is
                // notified, instead of keeping existing fragments.
                return POSITION_NONE;
            }

            @Nullable
            @Override
            public CharSequence getPageTitle(int position) {
                // Left empty because tab text comes from the tab update listener below.
                return "";
            }
        });
        mViewPager.setCurrentItem(0);

        // The tab layout asks this callback for each tab's text. For example, position 1 yields
        // 最热.
        mTabLayout.setOnTabUpdateListener(position -> titles.get(position));
        mTabLayout.setupWithViewPager(mViewPager);
    }

    public void unbind() {
        ButterKnife.unbind(this);
    }

    public void setViewListener(ViewListener viewListener) {
        mListener = viewListener;
    }

    private void initTagView() {
        audioTagRecy.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        audioTagRecy.setAdapter(new CommonAdapter<AudioTag>(getContext(), R.layout.item_classify_tag, tags) {
            @Override
            protected void convert(ViewHolder holder, AudioTag audioTag, int position) {
                if (audioTag == null) {
                    return;
                }
                TextView tvTag = (TextView) holder.getView(R.id.tv_classify_tag);
                tvTag.setText(audioTag.getTagName());
                // The chip whose name equals searchTagName, ignoring case, gets the
                // white-on-highlight style. All others get the standard style.
                if (StringUtils.getStringData(searchTagName).equalsIgnoreCase(audioTag.getTagName())) {
                    //被选中
                    tvTag.setTextColor(getResources().getColor(R.color.white));
                    tvTag.setBackgroundDrawable(getResources().getDrawable(R.drawable.item_classify_tag_back1));
                } else {
                    //没有被选中
                    tvTag.setTextColor(getResources().getColor(R.color.standard_2));
                    tvTag.setBackgroundDrawable(getResources().getDrawable(R.drawable.item_classify_tag_back2));
                }
                // Only the first chip gets a left inset of 60 scaled px. Every other chip resets
                // to 0, because views are recycled.
                holder.getConvertView().setPadding(position == 0 ? ScreenSize.getScaleSizePx(60) : 0, 0, 0 , 0);
                holder.getConvertView().setOnClickListener(v -> {
                    //Tag没有在使用
                    if (!StringUtils.getStringData(searchTagName).equalsIgnoreCase(audioTag.getTagName())) {
                        searchTagName = audioTag.getTagName();
                        // Redraws every chip so the old selection loses its highlight and the new
                        // one gains it. Only then is the listener told. Clicking the already
                        // selected chip only records the click.
                        audioTagRecy.getAdapter().notifyDataSetChanged();
                        if (mListener != null) {
                            mListener.onClickTag(searchTagName);
                        }
                    }
                    ClickTracker.trackViewOnClick(v);
                });
            }
        });
    }

    /**
     * Redraws the chips and scrolls the strip so the selected chip sits at the left edge (offset
     * 0).
     */
    private void refreshTag() {
        // The list always holds at least "全部" after initTag, so the strip stays hidden when
        // initTag hid it.
        audioTagRecy.setVisibility(audioTagRecy.getVisibility() == VISIBLE && ListUtil.exist(tags) ? VISIBLE : GONE);
        audioTagRecy.getAdapter().notifyDataSetChanged();
        ((LinearLayoutManager) audioTagRecy.getLayoutManager()).scrollToPositionWithOffset(index, 0);
    }

    /**
     * Rebuilds tags as 全部 followed by the non-null tags of every category in mSearchTag.list whose
     * name exactly equals mTagName, then records the selected chip's index.
     */
    private void initTag() {
        if (StringUtils.isEmptyData(mSCatName)) {
            searchTagName = "全部";
        } else {
            searchTagName = mSCatName;
        }
        tags.clear();
        tags.add(new AudioTag("全部"));
        // The strip is shown only when there is category data and a category name. Otherwise only
        // the 全部 chip exists, hidden.
        if (mSearchTag == null || !ListUtil.exist(mSearchTag.list) || StringUtils.isEmptyData(mTagName)) {
            audioTagRecy.setVisibility(GONE);
        } else {
            audioTagRecy.setVisibility(VISIBLE);
        }
        if (mSearchTag != null && ListUtil.exist(mSearchTag.list)) {
            for (int i = 0; i < mSearchTag.list.size(); i++) {
                // Entries whose transformation yields null are skipped.
                AudioCategory audioCategory = mSearchTag.list.get(i).transformAudioCategory();
                // TextUtils.equals is an exact, case-sensitive match and accepts nulls. The chip
                // matching below ignores case.
                if (audioCategory != null && TextUtils.equals(audioCategory.name, mTagName)) {
                    for (int j = 0; j < audioCategory.getTags().size(); j++) {
                        AudioTag audioTag = audioCategory.getTags().get(j);
                        if (audioTag != null) {
                            tags.add(audioTag);
                        }
                    }
                }
            }
        }
        // If several chips match, the last one's index wins. If none matches, index keeps its
        // previous value. Example: tags [全部, Rock, Jazz] with mSCatName "jazz" gives index 2.
        for (int i = 0; i < tags.size(); i++) {
            AudioTag audioTag = tags.get(i);
            if (audioTag != null) {
                if (StringUtils.getStringData(searchTagName).equalsIgnoreCase(audioTag.getTagName())) {
                    index = i;
                }
            }
        }
    }

    /**
     * Receives toolbar clicks and the name of a newly selected chip.
     */
    public interface ViewListener {
        void onClickSearch();
        void onClickBack();
        void onClickMore();
        void onClickTag(String tagName);
    }
}
