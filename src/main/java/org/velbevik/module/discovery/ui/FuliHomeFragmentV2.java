/*
 * Shows a two-tab welfare screen: a ViewPager over two FuliResultFragmentV2 pages labelled from
 * mTitles, plus back, exchange and notice buttons. onCreate reads the arguments written by
 * newInstance, builds both page fragments and registers with EventBus. onCreateView inflates the
 * layout once, and initView wires its views. Page changes make only the selected page live through
 * setLive. An EventBus event of type 5 stores the link that the exchange button later opens.
 */
package org.velbevik.module.discovery.ui;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.belnoro.stat.agent.ClickAgent;
import com.belnoro.stat.agent.FragmentAgent;
import com.belnoro.stat.agent.FragmentPagerAdapterAgent;
import com.belnoro.stat.agent.FragmentViewPagerAgent;
import com.belnoro.stat.agent.InflateAgent;
import com.dalvofen.ajframe.utils.StringUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.velbevik.R;
import org.velbevik.base.BaseFragment;
import org.velbevik.callback.NavigateCallback;
import org.velbevik.data.UserCenter;
import org.velbevik.entity.MyEventBean;
import org.velbevik.module.activity.ui.ExhibitionFragment;
import org.velbevik.module.user.ui.LoginFragment;
import com.belnoro.android.feature.mine.index.ui.RedCircleView;
import com.belnoro.android.support.frame.utils.Keyboard;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 新版福利仓库
 */

public class FuliHomeFragmentV2 extends BaseFragment implements ViewPager.OnPageChangeListener, View.OnClickListener {

    /**
     * The root view is cached across onCreateView calls; it is inflated once and set to null only
     * in onDestroy.
     */
    private View view;
    private ImageView backImageView;//返回
    private TextView titleTextView;
    private String titleName;//标题
    /**
     * Fixed-size list whose order matches the fragments in list; its size is the adapter's page
     * count.
     */
    private List<String> mTitles = Arrays.asList("最新福利", "往期福利");//标签
    private TabLayout tabLayout;
    private FuliResultFragmentV2 todayFragment;//最新福利
    private FuliResultFragmentV2 histroyFragment;//往期福利
    private ArrayList<Fragment> list;
    private ViewPager viewPager;
    private RedCircleView welfareHint;//红点
    private boolean mGiftNew;//是否为新福利通知
    /**
     * Passed unchanged to NewFuliListFragment when the notice page opens.
     */
    private int favCount = 0;
    private ImageView welfareNotice;
    private ImageView welfareExchange;//福利兑换
    /**
     * Stays null until a type 5 event arrives. While it is null or empty, the exchange button does
     * nothing for a logged-in user.
     */
    private String link;


    /**
     * @param isGiftNew 是否为新福利通知
     * @return 福利仓库头
     */
    public static FuliHomeFragmentV2 newInstance(boolean isGiftNew, int favCount) {
        // Stores both values under the keys "mGiftNew" and "favCount", which onCreate reads back,
        // so the keys in the two places must match.
        FuliHomeFragmentV2 fragment = new FuliHomeFragmentV2();
        Bundle args = new Bundle();
        args.putBoolean("mGiftNew", isGiftNew);
        args.putInt("favCount", favCount);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() is dereferenced directly, so the fragment needs arguments, as set by
        // newInstance. The defaults apply only when a key is missing.
        mGiftNew = getArguments().getBoolean("mGiftNew", false);
        favCount = getArguments().getInt("favCount", 0);
        titleName = "福利仓库";
        list = new ArrayList<Fragment>();

        // Built in the order they are added to list, so page 0 is todayFragment and page 1 is
        // histroyFragment.
        todayFragment = FuliResultFragmentV2.newInstance(0);//最新登场
        histroyFragment = FuliResultFragmentV2.newInstance(1);//往期登场
        list.add(todayFragment);
        list.add(histroyFragment);
        // Paired with the unregister in onDestroy, so events keep arriving for the fragment's
        // whole life, even while its view is destroyed.
        EventBus.getDefault().register(this);
    }

    @Override
    @SuppressLint("InflateParams")
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        FragmentAgent.pushOnCreateViewStackFragment(this);
        FragmentAgent.pushOnCreateViewStackLayoutInflater(inflater);
        FragmentAgent.pushOnCreateViewStackViewGroup(container);
        FragmentAgent.pushOnCreateViewStackBundle(savedInstanceState);
        // Inflation and initView run only on the first call. Later calls return the same view with
        // its listeners and adapter already set.
        if (view == null) {
            // With attachToRoot false, the container only supplies layout parameters, and the
            // fragment manager attaches the view itself.
            InflateAgent.beginInflate(inflater, R.layout.new_fuli_home_v2, container, false);
            view = InflateAgent.endInflate(InflateAgent.popLayoutInflater()
                    .inflate(InflateAgent.popResource(), InflateAgent.popRoot(), InflateAgent.popAttachToRoot()));
            initView();
        }
        return FragmentAgent.onCreateView(view, FragmentAgent.popOnCreateViewStackFragment(),
                FragmentAgent.popOnCreateViewStackLayoutInflater(), FragmentAgent.popOnCreateViewStackViewGroup(),
                FragmentAgent.popOnCreateViewStackBundle());
    }

    /**
     * 初始化
     */
    private void initView() {
        welfareHint = (RedCircleView) view.findViewById(R.id.welfare_hint);
        // The red dot shows only when the fragment was created with isGiftNew true.
        welfareHint.setVisibility(mGiftNew ? View.VISIBLE : View.GONE);
        //第一级标题
        titleTextView = (TextView) view.findViewById(R.id.fuli_home_title);
        titleTextView.setText(titleName);
        //返回
        backImageView = (ImageView) view.findViewById(R.id.fuli_home_back);
        backImageView.setOnClickListener(this);
        //第二级标题
        tabLayout = (TabLayout) view.findViewById(R.id.tabs);
        //兑换中心
        welfareExchange = (ImageView) view.findViewById(R.id.welfare_exchange);
        welfareExchange.setOnClickListener(this);
        //福利通知
        welfareNotice = (ImageView) view.findViewById(R.id.welfare_notice);
        welfareNotice.setOnClickListener(this);
        //ViewPager
        viewPager = (ViewPager) view.findViewById(R.id.fuli_result_viewpager);
        viewPager.setOnPageChangeListener(this);
        // getItem returns the fragment already held in list at that position, passed through
        // FragmentPagerAdapterAgent.getItem.
        FragmentViewPagerAgent.setAdapter(viewPager, new FragmentPagerAdapter(getChildFragmentManager()) {

            @Override
            public int getCount() {
                // The count comes from mTitles, so mTitles and list must have the same size for
                // list.get to find a fragment at every position.
                return mTitles.size();
            }

            @Override
            public Fragment getItem(int arg0) {
                FragmentPagerAdapterAgent.pushGetItemStackPagerAdapter(this);
                FragmentPagerAdapterAgent.pushGetItemStackInt(arg0);
                return FragmentPagerAdapterAgent.getItem(list.get(arg0),
                        FragmentPagerAdapterAgent.popGetItemStackPagerAdapter(),
                        FragmentPagerAdapterAgent.popGetItemStackInt());
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return mTitles.get(position);
            }
        });
        // The adapter installed on the pager is the one returned by these pop calls.
        FragmentViewPagerAgent.popSetAdapterStackViewPager()
                .setAdapter(FragmentViewPagerAgent.popSetAdapterStackPagerAdapter());
        // Runs after the adapter is set, so the tabs are built from getPageTitle.
        tabLayout.setupWithViewPager(viewPager);
        viewPager.setOffscreenPageLimit(3);
        // ViewPager does not call onPageSelected for its initial page 0, so the live state for
        // that page is set here directly.
        choiceToday();
    }

    @Override
    public void onClick(View v) {
        ClickAgent.onClick(this, v);
        // Closes the keyboard for every click before any branch runs.
        Keyboard.close(view);
        if (v == backImageView) {//返回上一页
            ((NavigateCallback) getActivity()).popFragment();
        } else if (v == welfareExchange) {//福利兑换
            // A logged-out user is sent to login instead. A logged-in user gets the exchange page
            // only once link has been received.
            if (!UserCenter.getInstance().isLogin()) {
                pushFragment(new LoginFragment(),"");
            } else {
                if (!TextUtils.isEmpty(link)) {
                    pushFragment(ExhibitionFragment.newInstance(link), "");
                }
            }

        } else if (v == welfareNotice) {//福利通知
            // The red dot is hidden on any tap of the notice button, including when the user is
            // sent to log in.
            welfareHint.setVisibility(View.GONE);
            if (!UserCenter.getInstance().isLogin()) {
                pushFragment(new LoginFragment(),"");
            } else {
                pushFragment(NewFuliListFragment.newInstance(favCount),"福利通知");
            }

        }
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    @Override
    public void onPageSelected(int arg0) {
        // Position 0 makes the latest page live and position 1 the earlier page; any other
        // position changes nothing.
        if (arg0 == 0) {
            choiceToday();
        } else if (arg0 == 1) {
            choiceHistroy();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        // A View can have only one parent, and the next onCreateView returns this same cached
        // view, so it is detached here to allow it to be attached again.
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // The cached view and the EventBus registration are released only when the fragment itself
        // is destroyed, not when just its view is.
        view = null;
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public boolean isMediaEnabled() {
        return true;
    }

    public void choiceToday() {
        // After either choice method, exactly one page has setLive(true).
        todayFragment.setLive(true);
        histroyFragment.setLive(false);
    }

    public void choiceHistroy() {
        todayFragment.setLive(false);
        histroyFragment.setLive(true);
    }

    @Subscribe
    public void onEventMainThread(MyEventBean event) {
        // Only type 5 is handled, and each such event replaces the stored link. For example, after
        // one arrives, a logged-in tap on the exchange button opens ExhibitionFragment with that
        // link.
        switch (event.type) {
            case 5:
                link = StringUtils.getStringData(event.data);//福利兑换地址
                break;
            default:
                break;
        }
    }
}
