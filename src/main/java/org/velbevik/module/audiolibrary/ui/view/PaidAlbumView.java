/*
 * Builds the screen for a paid album: a toolbar, a header fragment, a three-titled tab pager, a
 * pull-to-refresh layout, a comment-sort bar and try/buy buttons. It turns user actions into
 * ViewListener callbacks and reports tab clicks to StatisticManager. Inflation and binding happen
 * only in setFragments, so it must run before setAudioDetail, completeRefreshing or togglePlayAni,
 * which use the bound fields without null checks. setAudioDetail stores the AudioDetail that later
 * page-change and reply-count callbacks read to decide whether the sort bar shows. unBind releases
 * the ButterKnife references.
 */
package org.velbevik.module.audiolibrary.ui.view;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.velbevik.ajstatistics.StatisticManager;
import com.velbevik.ajstatistics.halfauto.IStat;
import com.dalvofen.ajframe.utils.NumberUtil;
import com.dalvofen.ajframe.view.AjSwipeRefreshLayout;
import com.example.ajhttp.retrofit.module.audio.bean.AudioDetail;
import com.example.ajhttp.retrofit.module.topic.bean.AdminAuthority;

import java.util.ArrayList;
import java.util.HashMap;

import org.velbevik.R;
import org.velbevik.module.audiolibrary.stat.PaidAlbumStat;
import org.velbevik.module.audiolibrary.ui.AudioReplyListFragment;
import org.velbevik.module.community.ui.view.ReplyToolsView;
import org.velbevik.module.player.ui.adapter.MyPagerAdapter;
import org.velbevik.myview.CustomToolBar;
import org.velbevik.widget.refresh.OnRefreshListener;
import org.velbevik.widget.refresh.RecyclerWrapper;

public class PaidAlbumView extends RelativeLayout implements CustomToolBar.OnToolBarLeftListener, CustomToolBar.OnToolBarRightListener, CustomToolBar.OnToolBarSelfRightListener, AudioReplyListFragment.OnAdminGetListener {

    @Bind(R.id.custom_bar)
    CustomToolBar mCustomBar;
    @Bind(R.id.refresh_layout)
    AjSwipeRefreshLayout mRefreshLayout;
    @Bind(R.id.app_bar_layout)
    AppBarLayout mAppBarLayout;
    @Bind(R.id.reply_tools_view)
    ReplyToolsView mReplyToolsView;
    @Bind(R.id.tabLayout)
    TabLayout mTabLayout;
    @Bind(R.id.view_pager)
    ViewPager mViewPager;
    @Bind(R.id.iv_post_comment)
    ImageView mIvPostComment;
    @Bind(R.id.tv_try)
    TextView mTvTry;
    @Bind(R.id.tv_buy)
    TextView mTvBuy;

    /**
     * Callback target for every user action. It may stay null, and each forwarding method checks
     * it before calling.
     */
    private ViewListener mListener;
    /**
     * Latest album data from setAudioDetail. It stays null until then, and the callbacks that read
     * it treat null as having no replies.
     */
    private AudioDetail mAudioDetail;
    /**
     * Builds the statistics parameters for tab clicks. It is created in initUI, so tab statistics
     * only work after setFragments.
     */
    private IStat mStat;

    public interface ViewListener {
        void onRefresh();

        void onBack();

        void onEnterFullPlayer();

        void onMore();

        void onEnter();

        void onRefreshHead();

        void onClickTryListenerOrJump();

        void onClickBuyOrPlay();

        void onPostComment();

        void onClickOrder(View view, boolean isClick);

        void onGetAdmin(AdminAuthority authority);
    }

    public void setViewListener(ViewListener l) {
        mListener = l;
    }

    public PaidAlbumView(Context context) {
        this(context, null);
    }

    public PaidAlbumView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The constructors only call the superclass and do not inflate anything. The view stays empty,
     * and its bound fields stay null, until setFragments calls initUI.
     */
    public PaidAlbumView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Inflates layout_paid_album into this view, binds the fields and wires the toolbar, refresh
     * and app bar listeners. It is called once per setFragments call, so calling setFragments
     * twice inflates the layout a second time.
     */
    private void initUI() {
        mStat = new PaidAlbumStat();
        setBackgroundColor(0xffffffff);
        View rootView = inflate(getContext(), R.layout.layout_paid_album, this);
        ButterKnife.bind(this, rootView);
        mCustomBar.setTitle("付费专辑详情页");
        mCustomBar.setLeftListener(this).setRightListener(this).setSelfRightListener(this);
        // togglePlayAni later casts this background to AnimationDrawable, so the right button must
        // keep a frame-animation background.
        mCustomBar.rightBtn.setBackgroundResource(R.drawable.anim_play_black);
        RecyclerWrapper recyclerRefreshWrapper = new RecyclerWrapper(LayoutInflater.from(getContext()), mRefreshLayout);
        recyclerRefreshWrapper.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (mListener != null) {
                    mListener.onRefresh();
                }
            }
        });
        // The offset is 0 when the app bar is fully expanded and negative while it collapses.
        // Pull-to-refresh is allowed only at 0. For example, offset -120 disables it, so a
        // downward drag re-expands the header instead of starting a refresh.
        mAppBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int offset) {
                if (offset >= 0) {
                    mRefreshLayout.setEnabled(true);
                } else {
                    mRefreshLayout.setEnabled(false);
                }
            }
        });
        // The sort bar starts hidden. It becomes visible only when the album has replies and the
        // comment page at pager position 2 is current.
        mReplyToolsView.setNumGone();
        mReplyToolsView.setVisibility(GONE);
        mReplyToolsView.setViewListener(new ReplyToolsView.ViewListener() {
            @Override
            public void onClickOrder(View view) {
                if (mListener != null) {
                    mListener.onClickOrder(view, true);
                }
            }
        });
    }

    public void unBind() {
        ButterKnife.unbind(this);
    }

    @Override
    public void OnLeftClick() {
        if (mListener != null) {
            mListener.onBack();
        }
    }

    @Override
    public void OnRightClick() {
        if (mListener != null) {
            mListener.onEnterFullPlayer();
        }
    }

    @Override
    public void OnSelfRightClick() {
        if (mListener != null) {
            mListener.onMore();
        }
    }

    @Override
    public void onGetAdmin(AdminAuthority adminAuthority) {
        if (mListener != null) {
            mListener.onGetAdmin(adminAuthority);
        }
    }

    /**
     * Reacts when the reply list reports its size. A stored reply count that parses to zero asks
     * the listener to refresh the header. With no AudioDetail yet, nothing happens.
     */
    @Override
    public void onGetReplyListSize() {
        if (mAudioDetail != null) {
            if (NumberUtil.stringToLong(mAudioDetail.replyCount) == 0) {
                if (mListener != null) {
                    mListener.onRefreshHead();
                }
            }
        }
    }

    /**
     * The binder installs a listener for these same four ids, and all of them land here. A click
     * on the sort bar calls onClickOrder with isClick true, the same call the bar's own listener
     * set in initUI makes.
     */
    @OnClick({R.id.reply_tools_view, R.id.iv_post_comment, R.id.tv_try, R.id.tv_buy})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.reply_tools_view:
                if (mListener != null) {
                    mListener.onClickOrder(view, true);
                }
                break;
            case R.id.iv_post_comment:
                if (mListener != null) {
                    mListener.onPostComment();
                }
                break;
            case R.id.tv_try:
                if (mListener != null) {
                    mListener.onClickTryListenerOrJump();
                }
                break;
            case R.id.tv_buy:
                if (mListener != null) {
                    mListener.onClickBuyOrPlay();
                }
                break;
        }
    }

    /**
     * Entry point that builds the whole UI: inflation, header fragment, pager, tabs, and finally
     * an automatic refresh that ends up in ViewListener.onRefresh through the wrapper.
     */
    public void setFragments(Fragment headerFragment, ArrayList<Fragment> fragments, String[] titles, FragmentManager fragmentManager) {
        initUI();
        fragmentManager.beginTransaction().add(R.id.audio_detail_head, headerFragment).commit();
        final MyPagerAdapter adapter = new MyPagerAdapter(fragmentManager, fragments, titles);
        mViewPager.setAdapter(adapter);
        // Keeps up to three pages on each side of the current one alive, so switching between
        // nearby tabs does not recreate their fragments.
        mViewPager.setOffscreenPageLimit(3);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The sort bar is shown only on the page at index 2, and only once data says there
                // are replies. For example, with replyCount "5" it appears on position 2 and hides
                // on positions 0 and 1. With "0", or before setAudioDetail, it always hides.
                if (mAudioDetail != null && NumberUtil.stringToLong(mAudioDetail.replyCount) > 0 && position == 2) {
                    mReplyToolsView.setVisibility(VISIBLE);
                } else {
                    mReplyToolsView.setVisibility(GONE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        mTabLayout.setupWithViewPager(mViewPager);
        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                String click = "";
                // The tab position picks one of three fixed click strings. Position 0 and position
                // 1 each get their own string, and position 2 or any higher position falls to the
                // third. mStat splits the chosen string into the two arguments that statClick
                // needs.
                if (tab.getPosition() == 0) {
                    click = "2.2.9|1.详情|click|payalbumdetail|center|tabs|detail|ept|ept";
                } else if (tab.getPosition() == 1) {
                    click = "2.2.9|1.专辑列表|click|payalbumdetail|center|tabs|albumlist|ept|ept";
                } else {
                    click = "2.2.9|1.发表评论|click|payalbumdetail|float|round|comment|ept|ept";
                }
                HashMap<String, Object> otherParams = mStat.getParam2(click);
                StatisticManager.getInstance().statClick(mStat.getParam1(click), otherParams);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        mRefreshLayout.autoRefresh();
    }

    public void setCurrentItem(int position) {
        if (mViewPager != null) {
            mViewPager.setCurrentItem(position);
        }
    }

    public void completeRefreshing() {
        mRefreshLayout.setRefreshing(false);
    }

    /**
     * Stores the data, updates the toolbar and refreshes the comment tab title, sort bar and
     * button labels. The pager adapter must already exist from setFragments, or the cast adapter
     * is null here.
     */
    public void setAudioDetail(AudioDetail audioDetail, boolean isFromRecommend) {
        mAudioDetail = audioDetail;
        setCustomerBar(audioDetail.getProgramName(), audioDetail.getProgramImgpath(), isFromRecommend);
        MyPagerAdapter adapter = (MyPagerAdapter) mViewPager.getAdapter();
        if (NumberUtil.stringToLong(audioDetail.replyCount) > 0) {
            mReplyToolsView.setVisibility(mViewPager.getCurrentItem() == 2 ? VISIBLE : GONE);
            // This writes into the adapter's titles array in place, so the array needs at least
            // three entries. A replyCount of "12" makes the third title include "(12)".
            // notifyDataSetChanged then makes the tabs pick up the new text.
            adapter.getTitles()[2] = String.format("评论(%s)", mAudioDetail.replyCount);
        } else {
            mReplyToolsView.setVisibility(GONE);
            adapter.getTitles()[2] = "评论";
        }
        adapter.notifyDataSetChanged();
        // Whether the album is purchased switches both button labels. The clicks still go to the
        // same listener methods, which decide between trial, playback and buying.
        if (mAudioDetail.isPurchased()) {
            mTvTry.setText("我的音频");
            mTvBuy.setText("已购买，立即播放");
        } else {
            mTvTry.setText("免费试听");
            mTvBuy.setText("购买");
        }
    }

    /**
     * When the screen is reached from a recommendation, the title shows the program name and image
     * and calls onEnter when tapped, and the self-right "more" area is hidden. Otherwise only that
     * area is made visible, and the title set in initUI stays.
     */
    public void setCustomerBar(String title, String img, boolean isFromRecommend) {
        if (isFromRecommend) {
            mCustomBar.setTitle(title, img, new CustomToolBar.OnToolBarTitleListener() {
                @Override
                public void OnTitleClick() {
                    if (mListener != null) {
                        mListener.onEnter();
                    }
                }
            });
            mCustomBar.selfRightLayout.setVisibility(GONE);
        } else {
            mCustomBar.selfRightLayout.setVisibility(VISIBLE);
        }
    }

    public void setOrderFilter(String title) {
        mReplyToolsView.setReplyOrder(title);
    }

    public void togglePlayAni(boolean isPlay) {
        // Relies on the AnimationDrawable background set in initUI. The start and stop calls
        // happen only on a change of running state, so repeated calls with the same flag do
        // nothing.
        AnimationDrawable player = (AnimationDrawable) mCustomBar.rightBtn.getBackground();
        if (isPlay) {
            if (!player.isRunning()) {
                player.start();
            }
        } else {
            if (player.isRunning()) {
                player.stop();
            }
        }
    }
}
