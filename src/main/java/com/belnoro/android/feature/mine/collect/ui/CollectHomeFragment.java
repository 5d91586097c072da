/*
 * Shows five pages of CollectResultFragment (types 0–4) in a ViewPager with a TabLayout, opening
 * at the tab given by the "type" argument. A continuous-play toggle button is shown only while the
 * page at index 1 is selected. Its state is read from and written to SPUtil under
 * FAV_TOPIC_CONTINUITY. The state is pushed to the album page when that page is created, on every
 * click, and whenever the pager instantiates that page. Each later page change updates mType and
 * reports the tab title to StatisticManager.
 */
package com.belnoro.android.feature.mine.collect.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.belnoro.android.base.common.BaseFragment2;
import com.belnoro.android.base.stat.StatisticManager;
import com.belnoro.android.base.utils.SPUtil;
import com.belnoro.android.feature.mine.R;
import com.belnoro.android.stat.agent.InflateAgent;
import com.belnoro.android.support.frame.utils.ScreenSize;
import com.belnoro.android.support.frame.view.ATextView;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CollectHomeFragment extends BaseFragment2 {


    /**
     * Preference key for the continuous-play toggle. It is read once in onCreate with a default of
     * false and rewritten on every click of rightButton.
     */
    private static final String FAV_TOPIC_CONTINUITY = "fav_topic_continuity";
    private ATextView rightButton;
    private TabLayout favoriteTopicTabs;
    private ViewPager myFavoriteResultViewpager;
    /**
     * Tab titles. The adapter takes its page count from this list and indexes list with the same
     * position, so the order here must match the order of the fragments added in onCreate.
     */
    private List<String> mTitles = Arrays.asList("帖子", "专辑", "声音","回听","视频");
    /**
     * Index of the starting tab from the arguments. After the first page change it holds the
     * currently selected page.
     */
    private int mType;
    private ArrayList<Fragment> list;
    private CollectResultFragment topicFragment;
    private CollectResultFragment albumFragment;
    private CollectResultFragment audioFragment;
    private CollectResultFragment reviewFragment;
    private CollectResultFragment videoAlbumFragment;
    private boolean isContinuityPlay;


    public static CollectHomeFragment newInstance() {
        CollectHomeFragment fragment = new CollectHomeFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", 0);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * type is used directly as the starting page index, so 0 to 4 select the pages in list order.
     */
    public static CollectHomeFragment newInstance(int type) {
        CollectHomeFragment fragment = new CollectHomeFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mType = getArguments().getInt("type",0);
        isContinuityPlay = SPUtil.readBoolean(FAV_TOPIC_CONTINUITY,false);
        list = new ArrayList<>();
        // Each page gets its own position as its type, so list index, page index and title index
        // all line up.
        topicFragment = CollectResultFragment.newInstance(0);
        albumFragment = CollectResultFragment.newInstance(1);
        // Only the page at index 1 takes part in continuous play. It gets the persisted value
        // before any view exists.
        albumFragment.setContinuityPlay(isContinuityPlay);
        audioFragment = CollectResultFragment.newInstance(2);
        reviewFragment = CollectResultFragment.newInstance(3);
        videoAlbumFragment= CollectResultFragment.newInstance(4);
        list.add(topicFragment);
        list.add(albumFragment);
        list.add(audioFragment);
        list.add(reviewFragment);
        list.add(videoAlbumFragment);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        InflateAgent.beginInflate(inflater,R.layout.fragment_collect_home,container,false);
        // The inflated view becomes mView, which initView reads right after, so inflation has to
        // finish before initView runs.
        mView = InflateAgent.endInflate(InflateAgent.popLayoutInflater().inflate(InflateAgent.popResource(),
                InflateAgent.popRoot(),InflateAgent.popAttachToRoot()));
        initView();
        return mView;
    }

    private void initView() {
        rightButton = mView.findViewById(R.id.tv_right_btn);
        // Each click flips the flag, persists it, restyles the button and forwards the flag to
        // albumFragment. The text never changes, so only the colour and the selected or unselected
        // icon (36 scaled px square) show the state.
        rightButton.setOnClickListener(v -> {
            isContinuityPlay = !isContinuityPlay;
            SPUtil.write(FAV_TOPIC_CONTINUITY, isContinuityPlay);
            rightButton.setTextColor(getResources().getColor(isContinuityPlay?R.color.standard_2:R.color.standard_3));
            rightButton.setLeftDrawable(isContinuityPlay?R.mipmap.selected:R.mipmap.un_selected, ScreenSize.getScaleSizePx(36), ScreenSize.getScaleSizePx(36));
            rightButton.setText(" 开启连播");
            albumFragment.setContinuityPlay(isContinuityPlay);
        });
        favoriteTopicTabs = mView.findViewById(R.id.favorite_topic_tabs);
        myFavoriteResultViewpager = mView.findViewById(R.id.my_favorite_result_viewpager);

        ImageView mytopics_home_back = mView.findViewById(R.id.mytopics_home_back);
        mytopics_home_back.setOnClickListener(v -> popFragment());
        // Same styling as the click handler, applied once so the button matches the persisted flag
        // when the view is built.
        rightButton.setTextColor(getResources().getColor(isContinuityPlay?R.color.standard_2:R.color.standard_3));
        rightButton.setLeftDrawable(isContinuityPlay?R.mipmap.selected:R.mipmap.un_selected, ScreenSize.getScaleSizePx(36), ScreenSize.getScaleSizePx(36));
        rightButton.setText(" 开启连播");
        myFavoriteResultViewpager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public int getCount() {
                // The count comes from mTitles, so list must hold at least five fragments or
                // getItem would fail.
                return mTitles.size();
            }

            @Override
            public Fragment getItem(int position) {
                return list.get(position);
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // FragmentPagerAdapter can hand back a fragment the child FragmentManager already
                // holds instead of calling getItem. albumFragment is therefore repointed to the
                // instance actually on screen and given the current flag, otherwise later clicks
                // would update a fragment that is not shown.
                Object item = super.instantiateItem(container, position);
                if (position == 1 && item instanceof CollectResultFragment) {
                    albumFragment = (CollectResultFragment) item;
                    albumFragment.setContinuityPlay(isContinuityPlay);
                }
                return item;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return mTitles.get(position);
            }
        });
        // Tabs are built from getPageTitle, so they show the entries of mTitles.
        favoriteTopicTabs.setupWithViewPager(myFavoriteResultViewpager);
        myFavoriteResultViewpager.setCurrentItem(mType);
        // Initial visibility mirrors onPageSelected: starting on tab 1 shows the button, and any
        // other start hides it.
        rightButton.setVisibility(mType == 1?View.VISIBLE:View.GONE);
        // The listener is attached after setCurrentItem, so the initial selection fires no
        // statistic; the button visibility for the starting tab is set just above.
        myFavoriteResultViewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // For example, swiping from 1 to 2 hides the button and swiping back to 1 shows it
                // again.
                rightButton.setVisibility(position == 1?View.VISIBLE:View.GONE);
                mType = position;
                // The title of the newly selected tab is sent, looked up through the updated
                // mType.
                StatisticManager.getInstance().statisticMyFavTopic(mTitles.get(mType));
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public boolean isMediaEnabled() {
        return true;
    }
}
