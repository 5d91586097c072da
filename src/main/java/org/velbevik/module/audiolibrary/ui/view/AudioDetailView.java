/*
 * Program detail screen: initUi inflates the layout and must run before any other method, since
 * the rest use the views and fragments it creates. It builds a two-page pager whose first page is
 * the album list for topic type 10 or the recommendation list otherwise, with replies always on
 * the second page. It also adds a header fragment and wires the toolbar, tabs, pull-to-refresh and
 * the comment button. User actions go out through AudioDetailEventListener, and the host pushes
 * data back with setAudioDetail, completeRefreshing and the filter methods. The stored AudioDetail
 * is shared with the page-change listener and onGetReplyListSize, and it decides whether the reply
 * tools are shown.
 */
package org.velbevik.module.audiolibrary.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.belnoro.stat.agent.ClickAgent;
import com.belnoro.stat.agent.FragmentTransactionAgent;
import com.belnoro.stat.agent.FragmentViewPagerAgent;
import com.belnoro.stat.agent.InflateAgent;
import com.dalvofen.ajframe.utils.NumberUtil;
import com.belnoro.android.support.frame.utils.ScreenUtils;
import com.dalvofen.ajframe.view.AjSwipeRefreshLayout;
import com.example.ajhttp.retrofit.module.audio.bean.AudioDetail;
import com.example.ajhttp.retrofit.module.topic.bean.AdminAuthority;

import java.util.ArrayList;
import java.util.List;

import org.velbevik.R;
import org.velbevik.module.audiolibrary.ui.AudioAlbumListFragment;
import org.velbevik.module.audiolibrary.ui.AudioDetailHeaderFragment;
import org.velbevik.module.audiolibrary.ui.AudioDetailListFragment;
import org.velbevik.module.audiolibrary.ui.AudioReplyListFragment;
import org.velbevik.module.community.ui.view.ReplyToolsView;
import org.velbevik.module.player.ui.adapter.MyPagerAdapter;
import org.velbevik.myview.CustomToolBar;
import com.belnoro.android.support.frame.utils.ScreenSize;
import org.velbevik.widget.refresh.OnRefreshListener;
import org.velbevik.widget.refresh.RecyclerWrapper;

/**
 * 节目详情界面
 */

public class AudioDetailView extends RelativeLayout implements CustomToolBar.OnToolBarLeftListener,
        CustomToolBar.OnToolBarRightListener , CustomToolBar.OnToolBarSelfRightListener, AudioReplyListFragment.OnAdminGetListener {


    private long mPhId;
    private long mTopicId;
    /**
     * Topic type 10 selects the album list as the first page and as the target of setAudioDetail
     * and startRefresh; any other value uses the recommendation list.
     */
    private int mTopicType;

    /**
     * Null until setAudioDetail runs, and while it is null the reply tools stay hidden and
     * onGetReplyListSize does nothing.
     */
    private AudioDetail mAudioDetail;

    protected CustomToolBar customBar;

    private AppBarLayout appBarLayout;
    private TabLayout tabLayout;
    private ViewPager mViewPager;
    private AjSwipeRefreshLayout refreshLayout;
    //评论评论区控制
    private ReplyToolsView replyToolsView;

    private LayoutInflater inflater;

    private RecyclerWrapper mRecyclerWrapper;

    private AudioDetailEventListener mListener;

    private AudioDetailHeaderFragment headerFragment;
    private AudioAlbumListFragment audioAlbumListFragment;
    private AudioDetailListFragment audioDetailListFragment;
    private AudioReplyListFragment audioReplyListFragment;

    /**
     * Tab titles backing pagerAdapter; setAudioDetailTool overwrites both entries in place once
     * counts are known.
     */
    private String[] mTitles;
    private MyPagerAdapter pagerAdapter;
    private ImageView postAudioComment;

    public AudioDetailView(Context context) {
        this(context, null);
    }

    public AudioDetailView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AudioDetailView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * defaultComment is passed unchanged to the reply list fragment, and fragmentManager hosts
     * both the pager pages and the header fragment.
     */
    public void initUi(long phId, long topicId, int topicType, int defaultComment, FragmentManager fragmentManager) {

        this.setBackgroundColor(Color.WHITE);
        this.mPhId = phId;
        this.mTopicId = topicId;
        this.mTopicType = topicType;
        List<Fragment> mFragments = new ArrayList<>();
        // Initial labels: 列表 for type 10, otherwise 更多推荐, and 评论 for the second tab until reply
        // counts arrive.
        mTitles = new String[]{topicType == 10 ? "列表" : "更多推荐", "评论"};
        // Both list fragments are created whatever the type, so unBind can reach either one, but
        // only the one matching the type is added to the pager.
        audioAlbumListFragment = AudioAlbumListFragment.newInstance(phId, false);
        audioDetailListFragment = new AudioDetailListFragment();
        audioReplyListFragment = AudioReplyListFragment.newInstance(mPhId, mTopicId, mTopicType, defaultComment, 0);
        // This view receives admin and reply-size callbacks from the reply list and forwards them
        // through onGetAdmin and onGetReplyListSize.
        audioReplyListFragment.setListener(this);
        if(topicType == 10)
            mFragments.add(audioAlbumListFragment);
        else
            mFragments.add(audioDetailListFragment);
        mFragments.add(audioReplyListFragment);
        this.setBackgroundColor(Color.WHITE);
        inflater = LayoutInflater.from(this.getContext());
        // The begin call hands InflateAgent the inflater, audio_detail_layout and this view as
        // root; the three pops pass them back to inflate, so the layout ends up attached to this
        // view before any findViewById below.
        InflateAgent.beginInflate(inflater, R.layout.audio_detail_layout, this);
        InflateAgent.endInflate(InflateAgent.popLayoutInflater()
                .inflate(InflateAgent.popResource(), InflateAgent.popRoot()));
        // The cast holds because mFragments was created as an ArrayList; page order here is the
        // order the fragments were added above.
        pagerAdapter = new MyPagerAdapter(fragmentManager, (ArrayList<Fragment>) mFragments, mTitles);

        customBar = (CustomToolBar)this.findViewById(R.id.custom_bar);
        customBar.setLeftListener(this).setRightListener(this).setSelfRightListener(this);

        // One transaction, routed through the FragmentTransactionAgent before and pop calls, adds
        // the header fragment into the audio_detail_head container and commits it.
        FragmentTransactionAgent.beforeBeginTransaction(
                fragmentManager);
        FragmentTransaction fragmentTransaction = FragmentTransactionAgent.afterBeginTransaction(
                FragmentTransactionAgent.peekBeginTransactionStackFragmentManager(),
                FragmentTransactionAgent.popBeginTransactionStackFragmentManager()
                        .beginTransaction());
        headerFragment = new AudioDetailHeaderFragment();
        FragmentTransactionAgent.beforeAdd(fragmentTransaction,
                R.id.audio_detail_head, headerFragment);
        FragmentTransactionAgent.popAddStackFragmentTransaction().add(
                FragmentTransactionAgent.popAddStackContainerViewId(),
                FragmentTransactionAgent.popAddStackFragment());
        FragmentTransactionAgent.beforeCommit(fragmentTransaction);
        FragmentTransactionAgent.afterCommit(
                FragmentTransactionAgent.peekCommitStackFragmentTransaction(),
                FragmentTransactionAgent.popCommitStackFragmentTransaction().commit());

        replyToolsView = (ReplyToolsView)this.findViewById(R.id.reply_tools_view);
        // The reply tools start hidden and are shown only on the comments page when the reply
        // count is positive.
        replyToolsView.setNumGone();
        replyToolsView.setVisibility(GONE);
        replyToolsView.setViewListener(new ReplyToolsView.ViewListener() {
            @Override
            public void onClickOrder(View view) {
                // The order button always reports true as isOpenOrderTool.
                if(mListener != null)
                    mListener.onClickOrder(view, true);
            }
        });
        tabLayout = (TabLayout) this.findViewById(R.id.tabLayout);
        tabLayout.setSelectedTabIndicatorColor(getResources().getColor(R.color.standard_1));
        tabLayout.setSelectedTabIndicatorHeight(getResources().getDimensionPixelOffset(R.dimen.x_3_00));
        // Posted so the indicator is resized after the tabs have been laid out.
        tabLayout.post(new Runnable() {
            @Override
            public void run() {
                ScreenUtils.setIndicator(tabLayout, ScreenSize.getScaleSizeDp(20), ScreenSize.getScaleSizePx(10));
            }
        });

        appBarLayout = (AppBarLayout)this.findViewById(R.id.app_bar_layout);
        mViewPager = (ViewPager)this.findViewById(R.id.view_pager);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // For example, replyCount "3" on page 1 shows the tools, while "0", a detail not
                // yet loaded, or page 0 hides them; setAudioDetailTool applies the same rule when
                // data arrives.
                if(mAudioDetail != null && NumberUtil.stringToLong(mAudioDetail.replyCount) > 0 &&  position == 1){
                    replyToolsView.setVisibility(VISIBLE);
                }else{
                    replyToolsView.setVisibility(GONE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {}
        });

        refreshLayout = (AjSwipeRefreshLayout)this.findViewById(R.id.refresh_layout);
        refreshLayout.autoRefresh();
        // Pull-to-refresh does not load anything here; it only forwards to the listener, which
        // ends the spinner with completeRefreshing.
        mRecyclerWrapper = new RecyclerWrapper(inflater, refreshLayout);
        mRecyclerWrapper.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (mListener != null)
                    mListener.onRefresh();
            }
        });
        FragmentViewPagerAgent.setAdapter(mViewPager, pagerAdapter);
        FragmentViewPagerAgent.popSetAdapterStackViewPager()
                .setAdapter(FragmentViewPagerAgent.popSetAdapterStackPagerAdapter());
        // With only two pages, a limit of 2 keeps both fragments alive, so switching tabs does not
        // rebuild either list.
        mViewPager.setOffscreenPageLimit(2);
        tabLayout.setupWithViewPager(mViewPager);
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int i) {
                // Refresh is enabled only when the app bar is fully expanded at offset 0; any
                // collapse gives a negative offset and disables it, so scrolling the lists back up
                // does not start a refresh.
                if (i >= 0) {
                    refreshLayout.setEnabled(true);
                } else {
                    refreshLayout.setEnabled(false);
                }
            }
        });
        postAudioComment = (ImageView) this.findViewById(R.id.post_audio_comment);
        postAudioComment.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // 增加点击统计
                ClickAgent.onClick(this, view);
                if(mListener != null)
                    mListener.onPostComment();
            }
        });
        // A positive player height means the player bar is showing, so the comment button is
        // raised at once.
        if(ScreenSize.playerHeight > 0){
            changePadding(true);
        }
    }

    public void setListener(AudioDetailEventListener mListener) {
        this.mListener = mListener;
    }

    /**
     * Sets the comment button's bottom margin: x_120_00 while playing, so it sits above the player
     * bar, and x_62_00 otherwise.
     */
    public void changePadding(boolean isPlaying) {
        RelativeLayout.LayoutParams lp = (LayoutParams) postAudioComment.getLayoutParams();
        lp.bottomMargin = isPlaying ? getResources().getDimensionPixelOffset(R.dimen.x_120_00)
                : getResources().getDimensionPixelOffset(R.dimen.x_62_00);
        postAudioComment.setLayoutParams(lp);
    }

    public void completeRefreshing(){
        refreshLayout.setRefreshing(false);
    }

    /**
     * audioDetail must be non-null because its getters are called first; the list fragment chosen
     * by mTopicType is the same one initUi added to the pager.
     */
    public void setAudioDetail(AudioDetail audioDetail, boolean isRecm){
        this.setCustomerBar(audioDetail.getProgramName(), audioDetail.getProgramImgpath(), isRecm);
        mAudioDetail = audioDetail;
        setAudioDetailTool(audioDetail);
        headerFragment.setAudioDetail(audioDetail);
        audioReplyListFragment.setAudioDetail(audioDetail);
        if(mTopicType == 10)
            audioAlbumListFragment.setAudioDetail(audioDetail);
        else
            audioDetailListFragment.setAudioDetail(audioDetail);
    }

    @Override
    public void OnLeftClick() {
        if(mListener != null)
            mListener.onBack();
    }

    @Override
    public void OnRightClick() {
        if(mListener != null)
            mListener.onMore();
    }

    @Override
    public void OnSelfRightClick() {
        if(mListener != null)
            mListener.onEnter();
    }

    public void startRefresh(){
        // Reloads only the visible page: the album list through loadAlbumList(0) on page 0 for
        // type 10, and the reply list on page 1; page 0 of other types does nothing.
        if(mViewPager.getCurrentItem() == 0 && (mTopicType == 10)){
            audioAlbumListFragment.loadAlbumList(0);
        }else if(mViewPager.getCurrentItem() == 1){
            audioReplyListFragment.onRefresh();
        }
    }

    public void setCustomerBar(String title, String image, boolean isRecm){
        // For a recommendation the title becomes clickable and triggers onEnter while the
        // right-side entry is hidden; otherwise the right entry is shown and the title is left as
        // it was.
        if(isRecm){
            customBar.setTitle(title, image, new CustomToolBar.OnToolBarTitleListener() {
                @Override
                public void OnTitleClick() {
                    if(mListener != null)
                        mListener.onEnter();
                }
            });
            customBar.selfRightLayout.setVisibility(GONE);
        }else{
            customBar.selfRightLayout.setVisibility(VISIBLE);
        }
    }

    public void setFilter(int filter){
        audioReplyListFragment.setFilter(filter);
    }

    public void postComment(){
        audioReplyListFragment.postComment();
    }

    public void setOrderFilter(String filterName, String text, int condition, boolean refresh){
        // The text is only shown as the order label; filterName and condition drive the reply list
        // query.
        replyToolsView.setReplyOrder(text);
        audioReplyListFragment.setOrderFilter(filterName, condition, refresh);
    }

    @Override
    public void onGetAdmin(AdminAuthority admin) {
        if(mListener != null)
            mListener.onGetAdmin(admin);
    }

    @Override
    public void onGetReplyListSize() {
        // Acts only when the loaded detail reports zero replies; before setAudioDetail nothing
        // happens.
        if(mAudioDetail != null && NumberUtil.stringToLong(mAudioDetail.replyCount) == 0){
            if(mListener != null)
                mListener.onRefreshHead();
        }
    }

    /**
     * 设置topic title
     */
    private void setAudioDetailTool(AudioDetail audioDetailTool) {
        // Builds new titles from the detail: an album with audioCount 12 gives 列表(12), otherwise
        // 更多推荐, and replyCount 5 gives 评论(5); the first title follows isAlbum, not mTopicType.
        String[] temp = new String[2];
        String commentPostTitle;
        String commentCount;
        if(audioDetailTool.isAlbum())
            temp[0] = String.format("列表(%s)", audioDetailTool.audioCount);
        else
            temp[0] = "更多推荐";

        if(NumberUtil.stringToLong(audioDetailTool.replyCount) > 0){
            // Uses the same visibility rule as onPageSelected, so the tools show only if the
            // comments page is already selected.
            replyToolsView.setVisibility(mViewPager.getCurrentItem() == 1 ? VISIBLE : GONE);
            commentPostTitle = "评论";
            commentCount = audioDetailTool.replyCount;
            temp[1] = String.format("%s(%s)", commentPostTitle, commentCount);
        }else{
            replyToolsView.setVisibility(GONE);
            temp[1] = "评论";
        }

        // Tabs are rebuilt only when a title changed, because setupWithViewPager recreates every
        // tab and the indicator has to be reapplied afterwards.
        if(!(temp[0].equalsIgnoreCase(mTitles[0]) && temp[1].equalsIgnoreCase(mTitles[1]))){
            mTitles[0] = temp[0];
            mTitles[1] = temp[1];
            pagerAdapter.setTitles(mTitles);
            tabLayout.setupWithViewPager(mViewPager);
            tabLayout.post(new Runnable() {
                @Override
                public void run() {
                    ScreenUtils.setIndicator(tabLayout, ScreenSize.getScaleSizeDp(20), ScreenSize.getScaleSizePx(10));
                }
            });
        }
    }

    /**
     * unbind
     */
    public void unBind() {
        // Each fragment is null-checked, so calling this before initUi does nothing.
        if(headerFragment != null)
            headerFragment.unBind();
        if(audioAlbumListFragment != null)
            audioAlbumListFragment.unBind();
        if(audioDetailListFragment != null)
            audioDetailListFragment.unBind();
        if (audioReplyListFragment != null)
            audioReplyListFragment.unBind();
    }

    public void getReplyList(long topicId) {
        // The new id is stored so the field matches the topic whose replies are now loading.
        this.mTopicId = topicId;
        if (audioReplyListFragment != null)
            audioReplyListFragment.getReplyList(topicId);
    }

    /**
     * Host callbacks; every call from this view is skipped when no listener has been set.
     */
    public interface AudioDetailEventListener {
        void onRefresh();

        void onBack();

        void onMore();

        void onEnter();

        void onRefreshHead();

        void onPostComment();

        void onClickOrder(View view, boolean isOpenOrderTool);

        void onGetAdmin(AdminAuthority admin);
    }
}
