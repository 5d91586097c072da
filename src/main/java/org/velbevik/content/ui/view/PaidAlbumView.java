/*
 * Builds a paid-album detail screen: a toolbar, a pull-to-refresh area with a collapsing header
 * fragment, a tabbed pager, a comment-sort bar, try/buy buttons and an optional membership card.
 * The constructors only call super; setFragments must run first because it inflates the layout,
 * binds the fields and wires all listeners through initUI. After that, the host drives the screen
 * with setAudioDetail, showVipCardView, togglePlayAni and completeRefreshing. Every user action
 * and every callback from the reply list fragment is forwarded to one ViewListener, each behind a
 * null check, and most clicks are also reported to ClickTracker.
 */
package org.velbevik.content.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import butterknife.ButterKnife;

import com.belnoro.android.base.bean.AdminAuthority;
import com.belnoro.android.base.bean.AudioDetail;
import com.belnoro.android.base.stat.StatisticManager;
import com.belnoro.android.base.stat.halfauto.IStat;
import com.belnoro.android.base.view.CustomToolBar;
import com.belnoro.android.base.widget.refresh.RecyclerWrapper;
import com.belnoro.android.support.frame.utils.NumberUtil;
import com.belnoro.android.support.frame.view.AjSwipeRefreshLayout;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.quick.qt.analytics.autotrack.ClickTracker;

import java.util.ArrayList;
import java.util.HashMap;

import org.velbevik.R;
import org.velbevik.content.stat.PaidAlbumStat;
import org.velbevik.content.ui.AudioReplyListFragment;

public class PaidAlbumView extends RelativeLayout implements AudioReplyListFragment.OnAdminGetListener {

    /**
     * Bound fields are package-private so the generated binder in the same package can assign
     * them. They stay null until setFragments has run initUI.
     */
    CustomToolBar mCustomBar;

    AjSwipeRefreshLayout mRefreshLayout;

    AppBarLayout mAppBarLayout;

    ReplyToolsView mReplyToolsView;
    TabLayout mTabLayout;
    ViewPager mViewPager;
    ImageView mIvPostComment;

    //付费专辑
    TextView mTvTry;
    TextView mTvBuy;
    FrameLayout mVipCardView;//开通会员卡片
    FrameLayout mOpen;

    /**
     * Created in initUI and used only by the tab listener to turn each statistic string into an
     * event name and parameter map.
     */
    private IStat mStat;
    /**
     * Stays null until setAudioDetail is called; while it is null, page changes keep the reply
     * tools hidden.
     */
    private AudioDetail mAudioDetail;

    private ViewListener mListener;

    public PaidAlbumView(Context context) {
        this(context, null);
    }

    public PaidAlbumView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * No layout is inflated here. Calling a method that touches a bound field (for example
     * showVipCardView) before setFragments will hit a null field.
     */
    public PaidAlbumView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setViewListener(ViewListener listener) {
        mListener = listener;
    }

    /**
     * Runs once from setFragments. It creates the stat helper, inflates and binds the layout, then
     * attaches every listener and sets the initial visibility.
     */
    private void initUI() {
        mStat = new PaidAlbumStat();
        setBackgroundColor(Color.WHITE);
        // With this view as the root, inflate attaches the layout's children here and returns this
        // view, so the binder searches this view's own hierarchy.
        ButterKnife.bind(this, inflate(getContext(), R.layout.layout_paid_album, this));
        mCustomBar.setTitle("付费专辑详情页");


        // Each of the three toolbar buttons forwards to its own listener callback and then records
        // the click.
        mCustomBar
                .setLeftListener(v -> {
                    if (mListener != null)
                        mListener.onBack();
                    ClickTracker.trackViewOnClick(v);
                })
                .setRightListener(v -> {
                    if (mListener != null)
                        mListener.onEnterFullPlayer();
                    ClickTracker.trackViewOnClick(v);
                })
                .setSelfRightListener(v -> {
                    if (mListener != null)
                        mListener.onMore();
                    ClickTracker.trackViewOnClick(v);
                });
        // togglePlayAni later casts this background to AnimationDrawable, so this assignment must
        // happen before that method is used.
        mCustomBar.rightBtn.setBackgroundResource(R.drawable.anim_play_black);

        RecyclerWrapper wrapper = new RecyclerWrapper(LayoutInflater.from(getContext()), mRefreshLayout);
        // A pull-to-refresh gesture on mRefreshLayout, routed through the wrapper, ends up in the
        // listener's onRefresh.
        wrapper.setOnRefreshListener(() -> {
            if (mListener != null)
                mListener.onRefresh();
        });
        // Pull-to-refresh is allowed only while the app bar is fully expanded. An offset of 0
        // enables it; any negative offset, such as -120 while the header is partly collapsed,
        // disables it, so a downward swipe there does not start a refresh.
        mAppBarLayout.addOnOffsetChangedListener((AppBarLayout.OnOffsetChangedListener) (appBarLayout, verticalOffset) -> {
            if (mRefreshLayout != null) {
                if (verticalOffset >= 0) {
                    mRefreshLayout.setEnabled(true);
                } else
                    mRefreshLayout.setEnabled(false);
            }
        });
        // The bar starts hidden with its count label removed. onPageSelected and setAudioDetail
        // show the bar only on page index 2 when there are replies.
        mReplyToolsView.setNumGone();
        mReplyToolsView.setVisibility(View.GONE);
        // The sort bar's own order click is forwarded with audioProgram true, the same as the
        // reply_tools_view branch of onClick.
        mReplyToolsView.setViewListener(view -> {
            if (mListener != null)
                mListener.onClickOrder(view, true);
        });

        // Negative side margins of x_5_00 push the card outward past its normal bounds on both
        // sides. getDimension returns a float in pixels, which the cast truncates.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mVipCardView.getLayoutParams();
        params.leftMargin = params.rightMargin = (int) -getResources().getDimension(R.dimen.x_5_00);
        mVipCardView.setLayoutParams(params);

        mOpen.setOnClickListener(v -> {
            if (mListener != null)
                mListener.onOpenVipClick();
            ClickTracker.trackViewOnClick(v);
        });
    }

    /**
     * Shown: the refresh area gets a bottom margin of x_48_00 to leave room for the card, and the
     * comment button's bottom margin drops to 0. Hidden: the refresh area margin is 0 and the
     * comment button margin is x_15_00.
     */
    public void showVipCardView(boolean show) {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mRefreshLayout.getLayoutParams();
        if (show)
            params.bottomMargin = getResources().getDimensionPixelOffset(R.dimen.x_48_00);
        else
            params.bottomMargin = 0;

        mVipCardView.setVisibility(show ? VISIBLE : GONE);

        RelativeLayout.LayoutParams commentParams = (RelativeLayout.LayoutParams) mIvPostComment.getLayoutParams();
        if (show) {
            commentParams.bottomMargin = 0;
        } else {
            commentParams.bottomMargin = (int) getResources().getDimension(R.dimen.x_15_00);
        }
        mIvPostComment.setLayoutParams(commentParams);
    }

    /**
     * Nulls every bound field through the generated binder. Any later call that uses those fields
     * will fail, so call this last.
     */
    public void unBind() {
        ButterKnife.unbind(this);
    }

    /**
     * Callback from AudioReplyListFragment, passed straight through to the host.
     */
    @Override
    public void onGetAdmin(AdminAuthority adminAuthority) {
        if (mListener != null)
            mListener.onGetAdmin(adminAuthority);
    }

    @Override
    public void refreshHead() {
        if (mListener != null)
            mListener.onRefreshHead();
    }

    /**
     * Target of the binder's click listeners for four ids. Each id maps to one listener callback.
     * Every click is tracked afterwards, including ids that match no case.
     */
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_post_comment:
                if (mListener != null)
                    mListener.onPostComment();
                break;
            case R.id.reply_tools_view:
                if (mListener != null)
                    mListener.onClickOrder(view, true);
                break;
            case R.id.tv_try:
                if (mListener != null)
                    mListener.onClickTryListenerOrJump();
                break;
            case R.id.tv_buy:
                if (mListener != null)
                    mListener.onClickBuyOrPlay();
                break;
            default:
                break;
        }
        ClickTracker.trackViewOnClick(view);
    }

    /**
     * This is the entry point that makes the view usable: it builds the UI first, then installs
     * the header fragment and pager, and finally starts a refresh.
     */
    public void setFragments(Fragment fragment, ArrayList<Fragment> fragments, String[] titles,
                             FragmentManager manager) {
        initUI();

        // The header fragment goes into the audio_detail_head container. commit only schedules the
        // transaction, so the fragment is attached later on the main thread.
        FragmentTransaction transaction1 = manager.beginTransaction();
        transaction1.add(R.id.audio_detail_head, fragment);
        transaction1.commit();

        // The adapter keeps the titles array by reference, so setAudioDetail's later writes to
        // mTitles[2] change the tab text after notifyDataSetChanged.
        PagerAdapter mAdapter = new PagerAdapter(manager, fragments, titles);

        mViewPager.setAdapter(mAdapter);
        // Pages within three positions of the current one are kept alive instead of being
        // destroyed when the user switches tabs.
        mViewPager.setOffscreenPageLimit(3);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int i) {
                // The reply tools appear only on page index 2, and only after a detail whose
                // replyCount converts to a positive number has been set. Page 1, or a count of 0,
                // hides them.
                if ((mAudioDetail != null && NumberUtil.stoi(mAudioDetail.replyCount) > 0 && i == 2)) {
                    mReplyToolsView.setVisibility(View.VISIBLE);
                } else {
                    mReplyToolsView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });
        // Tabs are created from the adapter's count and titles, so this call must come after
        // setAdapter.
        mTabLayout.setupWithViewPager(mViewPager);
        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                String param;
                // Position 0 selects the detail string, 1 the album-list string, and 2 or higher
                // the comment string. One string feeds both getParam1 and getParam2.
                if (tab.getPosition() == 0) {
                    param = "2.2.9|1.详情|click|payalbumdetail|center|tabs|detail|ept|ept";
                } else if (tab.getPosition() == 1) {
                    param = "2.2.9|1.专辑列表|click|payalbumdetail|center|tabs|albumlist|ept|ept";
                } else {
                    param = "2.2.9|1.发表评论|click|payalbumdetail|float|round|comment|ept|ept";
                }
                HashMap<String, Object> params = mStat.getParam2(param);
                StatisticManager.getInstance().statClick(mStat.getParam1(param), params);

                ClickTracker.trackTabLayoutSelected(this, tab);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        // Starts a refresh once all wiring is in place.
        mRefreshLayout.autoRefresh();
    }

    /**
     * The null check lets this be called before setFragments without failing.
     */
    public void setCurrentItem(int position) {
        if (mViewPager != null) {
            mViewPager.setCurrentItem(position);
        }
    }

    /**
     * Stops the refresh indicator. The host calls this after the data requested through onRefresh
     * has arrived.
     */
    public void completeRefreshing() {
        mRefreshLayout.setRefreshing(false);
    }


    /**
     * Updates the toolbar, the comment tab title and the sort-bar visibility, and picks the button
     * labels from the purchase state. It needs setFragments to have run and at least three titles.
     * The raw count string is used in the title: a replyCount of "8" gives 评论(8), while a count of
     * 0 gives plain 评论.
     */
    public void setAudioDetail(AudioDetail audioDetail, boolean hidePlay) {
        mAudioDetail = audioDetail;
        setCustomerBar(audioDetail.getProgramName(), audioDetail.getProgramImgpath(), hidePlay);

        PagerAdapter mAdapter = (PagerAdapter) mViewPager.getAdapter();
        if (mAdapter != null) {
            if (NumberUtil.stoi(audioDetail.replyCount) > 0) {
                // Visibility depends on the page currently shown, so a detail that arrives while
                // page 0 is showing keeps the bar hidden until the user reaches page 2.
                mReplyToolsView.setVisibility(mViewPager.getCurrentItem() == 2 ? View.VISIBLE : View.GONE);
                mAdapter.mTitles[2] = String.format("评论(%s)", mAudioDetail.replyCount);
            } else {
                mReplyToolsView.setVisibility(View.GONE);
                mAdapter.mTitles[2] = "评论";
            }
            mAdapter.notifyDataSetChanged();
        }

        if (mAudioDetail.isPurchased()) {
            mTvTry.setText("我的音频");
            mTvBuy.setText("已购买，立即播放");
        } else {
            mTvTry.setText("免费试听");
            mTvBuy.setText("购买");
        }
    }

    /**
     * With hidePlay set, the title becomes clickable, shows the given text and icon, and the more
     * button is hidden. Otherwise only the more button is shown, and title and icon are ignored.
     */
    public void setCustomerBar(String title, String icon, boolean hidePlay) {
        if (hidePlay) {
            mCustomBar
                    .setTitleListener(v -> {
                        if (mListener != null)
                            mListener.onEnter();
                        ClickTracker.trackViewOnClick(v);
                    })
                    .setTitle(title, icon);
            mCustomBar.selfRightLayout.setVisibility(View.GONE);
        } else {
            mCustomBar.selfRightLayout.setVisibility(View.VISIBLE);
        }
    }

    public void setOrderFilter(String name) {
        mReplyToolsView.setReplyOrder(name);
    }

    /**
     * Starts the animation only if it is not running and stops it only if it is, so repeated calls
     * with the same flag change nothing.
     */
    public void togglePlayAni(boolean flag) {
        AnimationDrawable animationDrawable = (AnimationDrawable) mCustomBar.rightBtn.getBackground();
        if (flag) {
            if (!animationDrawable.isRunning())
                animationDrawable.start();
        } else {
            if (animationDrawable.isRunning()) {
                animationDrawable.stop();
            }
        }
    }

    /**
     * Host callbacks for every action on this screen; each is called only while a listener is set.
     */
    public interface ViewListener {
        void onBack();

        void onEnter();

        void onEnterFullPlayer();

        void onMore();

        /**
         * This view passes true for audioProgram on every call.
         */
        void onClickOrder(View v, boolean audioProgram);

        void onPostComment();

        void onRefreshHead();

        void onRefresh();

        //付费专辑
        void onClickTryListenerOrJump();

        void onClickBuyOrPlay();

        void onOpenVipClick();

        void onGetAdmin(AdminAuthority adminAuthority);
    }

    /**
     * The page count comes from the fragment list, so the titles array needs at least as many
     * entries; otherwise getPageTitle indexes past its end.
     */
    public static class PagerAdapter extends FragmentPagerAdapter {

        private final ArrayList<Fragment> mFragments;
        private final String[] mTitles;

        public PagerAdapter(FragmentManager fm, ArrayList<Fragment> mFragments, String[] mTitles) {
            super(fm);
            this.mFragments = mFragments;
            this.mTitles = mTitles;
        }

        @Override
        public int getCount() {
            return mFragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mTitles[position];
        }

        @Override
        public Fragment getItem(int position) {
            return mFragments.get(position);
        }
    }
}
