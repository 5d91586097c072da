/*
 * Favorites screen with four tabs titled by mTitles, shown in a ViewPager whose
 * MyFavoriteTopicFragment pages are built in onCreate with indexes 0 to 3. onCreateView inflates
 * and binds the layout only once and caches it in mView, so a returning view skips initView. A
 * continuity-play flag is read from SP, shown on the right button, flipped by clicking it, written
 * back, and pushed to the album page (index 1), the only page that takes it. The starting tab
 * comes from the "type" argument, and the right button is visible only while the album tab is
 * current.
 */
package org.velbevik.module.mine.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.velbevik.ajstatistics.StatisticManager;
import com.belnoro.stat.agent.FragmentAgent;
import com.belnoro.stat.agent.FragmentPagerAdapterAgent;
import com.belnoro.stat.agent.FragmentViewPagerAgent;
import com.belnoro.stat.agent.InflateAgent;
import com.belnoro.android.support.frame.utils.ScreenUtils;
import com.dalvofen.ajframe.view.ATextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.velbevik.R;
import org.velbevik.base.BaseFragment;
import org.velbevik.callback.NavigateCallback;
import org.velbevik.sharedpreferences.SP;
import com.belnoro.android.support.frame.utils.ScreenSize;

public class FavoriteTopicHomeFragment extends BaseFragment {
    @Bind(R.id.tv_right_btn)
    ATextView rightButton;
    @Bind(R.id.favorite_topic_tabs)
    TabLayout favoriteTopicTabs;
    @Bind(R.id.my_favorite_result_viewpager)
    ViewPager myFavoriteResultViewpager;
    /**
     * The order of the titles must match the page indexes passed to newInstance in onCreate, and
     * the list size is the adapter's page count.
     */
    private List<String> mTitles = Arrays.asList("帖子", "专辑", "声音", "回听");

    /**
     * getItem reads list.get(position), so this must hold exactly one fragment per title.
     */
    private ArrayList<Fragment> list;
    private MyFavoriteTopicFragment topicFragment;
    /**
     * Kept apart because only this page receives the continuity flag. It is replaced in
     * instantiateItem by whichever instance the pager actually shows at position 1.
     */
    private MyFavoriteTopicFragment albumFragment;
    private MyFavoriteTopicFragment audioFragment;
    private MyFavoriteTopicFragment reviewFragment;
    /**
     * Index of the initial tab taken from the arguments, later updated to the selected page; 1
     * means the album tab.
     */
    private int mType;
    private boolean isContinuityPlay;
    /**
     * SP key that persists the continuity flag across instances; it reads false when the key has
     * never been written.
     */
    private static final String FAV_TOPIC_CONTINUITY = "fav_topic_continuity";

    /**
     * Same as newInstance(0), so the screen opens on the first tab.
     */
    public static FavoriteTopicHomeFragment newInstance() {
        FavoriteTopicHomeFragment favoriteTopicHomeFragment = new FavoriteTopicHomeFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", 0);
        favoriteTopicHomeFragment.setArguments(bundle);
        return favoriteTopicHomeFragment;
    }

    public static FavoriteTopicHomeFragment newInstance(int type) {
        FavoriteTopicHomeFragment favoriteTopicHomeFragment = new FavoriteTopicHomeFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        favoriteTopicHomeFragment.setArguments(bundle);
        return favoriteTopicHomeFragment;
    }

    @Override
    public boolean isMediaEnabled() {
        return true;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Relies on arguments set by newInstance; a fragment made with the plain constructor has
        // none, and this call then throws.
        mType = getArguments().getInt("type", 0);

        isContinuityPlay = SP.getInstance().readBoolean(FAV_TOPIC_CONTINUITY,false);

        list = new ArrayList<>();
        topicFragment = MyFavoriteTopicFragment.newInstance(0);
        albumFragment = MyFavoriteTopicFragment.newInstance(1);
        albumFragment.setContinuityPlay(isContinuityPlay);
        audioFragment = MyFavoriteTopicFragment.newInstance(2);
        reviewFragment = MyFavoriteTopicFragment.newInstance(3);
        list.add(topicFragment);
        list.add(albumFragment);
        list.add(audioFragment);
        list.add(reviewFragment);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Stat agent hooks record the arguments and wrap the inflation
        FragmentAgent.pushOnCreateViewStackFragment(this);
        FragmentAgent.pushOnCreateViewStackLayoutInflater(inflater);
        FragmentAgent.pushOnCreateViewStackViewGroup(container);
        FragmentAgent.pushOnCreateViewStackBundle(savedInstanceState);
        // mView is cleared only in onDestroy, so a view recreated from the back stack reuses the
        // cached tree instead of inflating and binding again.
        if (mView == null) {
            InflateAgent.beginInflate(inflater, R.layout.favorite_topic_home_layout, container, false);
            mView = InflateAgent.endInflate(InflateAgent.popLayoutInflater()
                    .inflate(InflateAgent.popResource(), InflateAgent.popRoot(), InflateAgent.popAttachToRoot()));
            ButterKnife.bind(this, mView);
            initView();
        }
        // Every value pushed above is popped here, on the cached-view path too, which keeps the
        // agent's stacks balanced on each call.
        return FragmentAgent.onCreateView(mView, FragmentAgent.popOnCreateViewStackFragment(),
                FragmentAgent.popOnCreateViewStackLayoutInflater(), FragmentAgent.popOnCreateViewStackViewGroup(),
                FragmentAgent.popOnCreateViewStackBundle());
    }

    private void initView() {
        // When the flag is on, the button uses standard_2 and the selected icon; when off, it uses
        // standard_3 and un_selected. onClick repeats these steps after each toggle.
        rightButton.setTextColor(isContinuityPlay ? getResources().getColor(R.color.standard_2) : getResources().getColor(R.color.standard_3));
        rightButton.setLeftDrawable(isContinuityPlay ? R.mipmap.selected : R.mipmap.un_selected,
                ScreenSize.getScaleSizePx(36), ScreenSize.getScaleSizePx(36));
        rightButton.setText(" 开启连播");

        // The agent records the pager and adapter, and the two pops after this call perform the
        // real setAdapter.
        FragmentViewPagerAgent.setAdapter(myFavoriteResultViewpager, new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public int getCount() {
                return mTitles.size();
            }

            @Override
            public Fragment getItem(int position) {
                FragmentPagerAdapterAgent.pushGetItemStackPagerAdapter(this);
                FragmentPagerAdapterAgent.pushGetItemStackInt(position);
                return FragmentPagerAdapterAgent.getItem(list.get(position),
                        FragmentPagerAdapterAgent.popGetItemStackPagerAdapter(),
                        FragmentPagerAdapterAgent.popGetItemStackInt());
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // After a state restore, the FragmentManager may hand back an existing fragment
                // without calling getItem. The album reference and its flag are therefore
                // refreshed from the instance actually displayed; otherwise onClick would update a
                // page that is not on screen.
                Object item = super.instantiateItem(container, position);
                if (position == 1 && item instanceof MyFavoriteTopicFragment) {
                    albumFragment = (MyFavoriteTopicFragment) item;
                    albumFragment.setContinuityPlay(isContinuityPlay);
                }
                return item;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return mTitles.get(position);
            }
        });
        FragmentViewPagerAgent.popSetAdapterStackViewPager()
                .setAdapter(FragmentViewPagerAgent.popSetAdapterStackPagerAdapter());
        // setupWithViewPager builds the tabs from getPageTitle, so it must come after the adapter
        // is set.
        favoriteTopicTabs.setupWithViewPager(myFavoriteResultViewpager);
        // For example, type 1 opens the album tab, and the line below then shows the right button.
        myFavoriteResultViewpager.setCurrentItem(mType);
        rightButton.setVisibility(mType == 1 ? View.VISIBLE : View.GONE);
        myFavoriteResultViewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The toggle button is shown only on the album tab; the listener does not fire for
                // the starting page, whose visibility is set after setCurrentItem.
                rightButton.setVisibility(position == 1 ? View.VISIBLE : View.GONE);
                mType = position;
                // The statistic receives the tab title, so selecting position 2 reports
                // mTitles.get(2).
                StatisticManager.getInstance().statisticMyFavTopic(mTitles.get(mType));
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Posted so the indicator is adjusted after the tab strip has been laid out and its tab
        // views measured.
        favoriteTopicTabs.post(new Runnable() {
            @Override
            public void run() {
                ScreenUtils.setIndicator(favoriteTopicTabs, ScreenSize.getScaleSizePx(60), ScreenSize.getScaleSizePx(60));
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Detaches the cached view from its old container, because a View that still has a parent
        // cannot be added again when onCreateView returns it.
        if (mView.getParent() != null) {
            ((ViewGroup) mView.getParent()).removeView(mView);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The fields are unbound and the view dropped only here, not in onDestroyView, so the
        // bound fields stay valid while the cached view is reused.
        ButterKnife.unbind(this);
        mView = null;
    }

    @OnClick({R.id.mytopics_home_back, R.id.tv_right_btn})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.mytopics_home_back:
                ((NavigateCallback) mContext).popFragment();
                break;
            case R.id.tv_right_btn:

                // The new value is saved immediately, so the next instance starts with it when
                // onCreate reads SP.
                isContinuityPlay = !isContinuityPlay;
                SP.getInstance().write(FAV_TOPIC_CONTINUITY,isContinuityPlay);
                rightButton.setTextColor(isContinuityPlay ? getResources().getColor(R.color.standard_2) : getResources().getColor(R.color.standard_3));
                rightButton.setLeftDrawable(isContinuityPlay ? R.mipmap.selected : R.mipmap.un_selected,
                        ScreenSize.getScaleSizePx(36), ScreenSize.getScaleSizePx(36));
                rightButton.setText(" 开启连播");

                // This may be the instance captured in instantiateItem rather than the one created
                // in onCreate.
                albumFragment.setContinuityPlay(isContinuityPlay);
                break;
        }
    }
}
