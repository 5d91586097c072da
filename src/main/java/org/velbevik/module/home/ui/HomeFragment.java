/*
 * Hosts the home screen: a three-page ViewPager of recommend, program and voice fragments, built
 * once in onCreate, with a TabLayout, a portrait button, a history button and a search bar.
 * onCreateView inflates through the stat agents' push and pop calls, binds views, installs the
 * pager adapter and custom tab views, and then posts a pass that sizes the tab indicator after
 * layout. Page changes flow through setMenuSelected, which reports the switch and refreshes the
 * second referer through setCurrentPage. setSchemaChoice may arrive before or after the view
 * exists, so it stores the requested page and onActivityCreated reapplies it.
 */
package org.velbevik.module.home.ui;

import android.annotation.SuppressLint;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.velbevik.ajstatistics.StatisticManager;
import com.belnoro.stat.agent.FragmentAgent;
import com.belnoro.stat.agent.FragmentPagerAdapterAgent;
import com.belnoro.stat.agent.FragmentViewPagerAgent;
import com.belnoro.stat.agent.InflateAgent;
import com.belnoro.android.support.frame.utils.ScreenUtils;
import com.dalvofen.ajframe.utils.TabInfo;
import com.dalvofen.ajframe.view.AImageView;
import org.velbevik.utils.Referer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.velbevik.R;
import org.velbevik.base.BaseFragment;
import org.velbevik.data.PageName;
import org.velbevik.data.UserCenter;
import org.velbevik.entity.MyEventBean;
import org.velbevik.module.home.ui.program.ProgramFragment;
import org.velbevik.module.home.ui.recommend.RecommendFragment;
import org.velbevik.module.mine.ui.MyPageFragment;
import org.velbevik.module.mine.ui.PlayHistoryListFragment;
import org.velbevik.module.search.ui.SearchFragment;
import com.belnoro.android.support.frame.utils.ScreenSize;
import com.belnoro.android.support.frame.listener.OnFastClickListener;
import org.greenrobot.eventbus.EventBus;

//主页
public class HomeFragment extends BaseFragment {
    @Bind(R.id.vp_home)
    ViewPager mViewPager;
    @Bind(R.id.tabs)
    TabLayout mTabLayout;
    @Bind(R.id.rl_search)
    RelativeLayout mRlSearch;
    @Bind(R.id.tv_search_hint)
    TextView mTvSearchHint;
    @Bind(R.id.iv_history)
    ImageView mIvHistory;
    @Bind(R.id.aiv_portrait)
    AImageView mAivPortrait;
    @Bind(R.id.live_ani)
    View liveAni;
    /**
     * Background animation of liveAni; it is started in onCreateView and stopped in onDestroyView.
     */
    private AnimationDrawable liveAnimDrawable;
    /**
     * Set only by setSchemaChoice; while true, onCreateView leaves the pager's current item alone.
     */
    private boolean isSchemaChoice = false;
    /**
     * Hint passed to the search page when it is opened from the search bar.
     */
    private String mSearchHint;
    /**
     * Tab fragments in page order; the index matches titles and pager positions, and the list's
     * size is the adapter's page count.
     */
    private ArrayList<Fragment> tebFragmenslist;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Reapplies a schema request that arrived before the view existed; page 0 scrolls the tab
        // strip to its first tab.
        if (isSchemaChoice && schemaPage == 0 && mTabLayout != null) {
            mTabLayout.setScrollPosition(0, 0f, true);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Built in onCreate rather than onCreateView, so the list outlives view recreation and the
        // adapter keeps handing out the same fragment instances.
        tebFragmenslist = new ArrayList<>();
        tebFragmenslist.add(new RecommendFragment());
        tebFragmenslist.add(new ProgramFragment());
        tebFragmenslist.add(new VoiceFragment());
    }

    @SuppressLint("InflateParams")
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Each push here is matched by one pop in the return statement, where the agent receives
        // the inflated view together with these arguments.
        FragmentAgent.pushOnCreateViewStackFragment(this);
        FragmentAgent.pushOnCreateViewStackLayoutInflater(inflater);
        FragmentAgent.pushOnCreateViewStackViewGroup(container);
        FragmentAgent.pushOnCreateViewStackBundle(savedInstanceState);
        // beginInflate records the inflater, the layout and a null root, and the pops read them
        // back, so the layout is inflated without being attached to container.
        InflateAgent.beginInflate(inflater, R.layout.fragment_home_v2, null);
        mView = InflateAgent.endInflate(InflateAgent.popLayoutInflater()
                .inflate(InflateAgent.popResource(), InflateAgent.popRoot()));
        // Binding must come right after inflation; every @Bind field used below is null until this
        // runs.
        ButterKnife.bind(this, mView);

        // Logged-in users see their avatar from its URL, everyone else the default face image;
        // onSupportVisible repeats this so a login change shows when the page is seen again.
        if (UserCenter.getInstance().isLogin()) {
            mAivPortrait.setImageUrl(UserCenter.getInstance().getUser().getImgPath());
        } else {
            mAivPortrait.setActualImageResource(R.mipmap.face200);
        }
        mAivPortrait.setOnClickListener(new OnFastClickListener() {
            @Override
            public void onFastClickListener(View view) {
                pushFragment(new MyPageFragment(), "");
            }
        });
        mIvHistory.setOnClickListener(new OnFastClickListener() {
            @Override
            public void onFastClickListener(View v) {
                pushFragment(new PlayHistoryListFragment(), "历史播放");
            }
        });

        // Three titles for three fragments; getPageTitle and the tab loop index this list by pager
        // position.
        final List<String> titles = Arrays.asList("我喜欢", "节目", "声音");

        // The agent's setAdapter records the pager and the adapter, and the pop line after it
        // performs the actual setAdapter on the pager.
        FragmentViewPagerAgent.setAdapter(mViewPager, new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public int getCount() {
                return tebFragmenslist.size();
            }

            @Override
            public Fragment getItem(int position) {
                // Returns the prebuilt fragment for the position, routed through the agent with
                // the same push and pop pairing.
                FragmentPagerAdapterAgent.pushGetItemStackPagerAdapter(this);
                FragmentPagerAdapterAgent.pushGetItemStackInt(position);
                return FragmentPagerAdapterAgent.getItem(tebFragmenslist.get(position),
                        FragmentPagerAdapterAgent.popGetItemStackPagerAdapter(),
                        FragmentPagerAdapterAgent.popGetItemStackInt());
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles.get(position);
            }
        });
        FragmentViewPagerAgent.popSetAdapterStackViewPager().setAdapter(FragmentViewPagerAgent.popSetAdapterStackPagerAdapter());

        // Tabs are created from the adapter's page titles, so getTabAt below finds one tab for
        // each title.
        mTabLayout.setupWithViewPager(mViewPager);

        for (int i = 0; i < titles.size(); i++) {
            TabLayout.Tab tab = mTabLayout.getTabAt(i);
            tab.setCustomView(R.layout.home_tab_layout_item);
            TextView textView = (TextView) tab.getCustomView().findViewById(R.id.text_view);
            textView.setText(titles.get(i));

            // Three-character titles get a text width of 135 scaled pixels and the rest 90; with
            // these titles the first tab gets 135 and the other two get 90.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((titles.get(i).length() == 3 ? ScreenSize.getScaleSizePx(135) : ScreenSize.getScaleSizePx(90)), LinearLayout.LayoutParams.WRAP_CONTENT);
            textView.setLayoutParams(params);
        }

        // Posted so it runs after the tab strip has been laid out; each tab is given a third of
        // the screen width.
        mTabLayout.post(new Runnable() {
            @Override
            public void run() {
                ArrayList<TabInfo> tabInfos = new ArrayList<>();
                int itemWidth = ScreenSize.width / 3;
                // Worked example, assuming a 1080 px screen and getScaleSizePx returning its
                // argument: itemWidth is 360, leftPadding1 is (360-135)/2 = 112 and leftPadding2
                // is (360-90)/2 = 135.
                int surplus1 = itemWidth - ScreenSize.getScaleSizePx(135);
                int leftPadding1 = surplus1 / 2;
                int surplus2 = itemWidth - ScreenSize.getScaleSizePx(90);
                int leftPadding2 = surplus2 / 2;
                // With the numbers above the three TabInfo pairs come out as (151+20, 72) = (171,
                // 72), then (115, 115), then (101, 168+20) = (101, 188); the float casts truncate.
                tabInfos.add(new TabInfo((int) (leftPadding1 * 1.35f) + ScreenSize.getScaleSizePx(20), (int) (leftPadding1 * 0.65f)));
                tabInfos.add(new TabInfo(leftPadding2 - ScreenSize.getScaleSizePx(20), leftPadding2 - ScreenSize.getScaleSizePx(20)));
                tabInfos.add(new TabInfo((int) (leftPadding2 * 0.75f), (int) (leftPadding2 * 1.25f) + ScreenSize.getScaleSizePx(20)));
                ScreenUtils.setIndicator(mTabLayout, tabInfos);
            }
        });
        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                // Reselecting the current tab posts an event carrying code 2 and the tab index,
                // for subscribers to react to.
                EventBus.getDefault().post(new MyEventBean(2, tab.getPosition()));
            }
        });
        // A limit of 3 covers every neighbour of every page, so none of the three pages is torn
        // down when the user switches tabs.
        mViewPager.setOffscreenPageLimit(3);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                setMenuSelected(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // A schema request chooses the page itself, so the default jump to the first page is
        // skipped.
        if (!isSchemaChoice) {
            mViewPager.setCurrentItem(0, false);
        }
        // Sets the home referer first, then the tab-level referer taken from the pager's current
        // item.
        Referer.getinstance().setFirstReferer(PageName.HOMEPAGE);
        setCurrentPage();
        // The cast expects liveAni's background to be an AnimationDrawable; the null check covers
        // a view that has no background.
        liveAnimDrawable = (AnimationDrawable) liveAni.getBackground();
        if (liveAnimDrawable != null && !liveAnimDrawable.isRunning()) {
            liveAnimDrawable.start();
        }
        return FragmentAgent.onCreateView(mView, FragmentAgent.popOnCreateViewStackFragment(), FragmentAgent.popOnCreateViewStackLayoutInflater(), FragmentAgent.popOnCreateViewStackViewGroup(), FragmentAgent.popOnCreateViewStackBundle());
    }

    @Override
    protected void onSupportVisible(boolean isVisible) {
        // mAivPortrait is null before binding, so the refresh runs only once the view exists and
        // the page is visible.
        if (mAivPortrait != null && isVisible) {
            if (UserCenter.getInstance().isLogin()) {
                mAivPortrait.setImageUrl(UserCenter.getInstance().getUser().getImgPath());
            } else {
                mAivPortrait.setActualImageResource(R.mipmap.face200);
            }
        }
    }

    @OnClick(R.id.rl_search)
    public void enterSearch(View view) {
        pushFragment(SearchFragment.newInstance(mSearchHint), "Search");
    }


    /**
     * Index of the page last reported; it starts at 0, which matches the first page.
     */
    public int currentPage;

    private void setMenuSelected(int position) {
        // Only a real change is reported, from the old page's name to the new one; the old index
        // is read here before it is overwritten, so a move from 0 to 2 reports RecommendFragment's
        // page name as the previous page and VoiceFragment's as the new one.
        if (currentPage != position)
            StatisticManager.getInstance().pushUserPageData(PageName.getPageName(tebFragmenslist.get(position).getClass().getSimpleName()), PageName.getPageName(tebFragmenslist.get(currentPage).getClass().getSimpleName()));
        currentPage = position;
        setCurrentPage();
    }

    /**
     * Simple class name of the current tab's fragment, for example RecommendFragment while on page
     * 0.
     */
    public String getHomePageName() {
        return tebFragmenslist.get(currentPage).getClass().getSimpleName();
    }

    /**
     * Page asked for by a schema link; only 0 and 2 change anything here.
     */
    private int schemaPage = 0;

    public void setSchemaChoice(int schemaChoice) {
        // The flag is set before any view work, so a view built later keeps the requested page
        // instead of resetting to page 0.
        isSchemaChoice = true;
        schemaPage = schemaChoice;
        if (schemaPage == 0) {
            if (mTabLayout != null) {
                mTabLayout.setScrollPosition(0, 0f, true);
            }
        } else if (schemaPage == 2) {
            // Page 2 opens the personal page on top of home rather than selecting a tab.
            pushFragment(new MyPageFragment(), "");
        }
    }

    @Override
    public boolean isMediaEnabled() {
        return true;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The animation runs in a loop with the view, so it is stopped with it; the next
        // onCreateView starts it again.
        if (liveAnimDrawable != null)
            liveAnimDrawable.stop();
    }

    /**
     * Three seconds, in milliseconds.
     */
    private static final int FLIP_MESSAGE_DURATION = 3 * 1000; //滚动间隔
    private static final int FLIP_MESSAGE = 2;

    public void setCurrentPage() {
        // Maps the pager index to the second referer: 0 gives DISCOVERY, 1 gives CATEGORY and
        // anything else MY_HOME; it reads mViewPager, so it needs the view to have been created.
        String page = PageName.DISCOVERY;
        if (mViewPager.getCurrentItem() == 0) {                                   //我喜欢
            page = PageName.DISCOVERY;
        } else if (mViewPager.getCurrentItem() == 1) { //节目
            page = PageName.CATEGORY;
        } else {                                //声音
            page = PageName.MY_HOME;
        }
        Referer.getinstance().setSecondReferer(page);
    }
}
