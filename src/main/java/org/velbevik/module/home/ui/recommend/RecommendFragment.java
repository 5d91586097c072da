/*
 * Shows the home recommend feed in a swipe-refresh recycler list and adds an activity entry
 * banner, inline audio clips and video playback. Pull-to-refresh and load-more on the adapter's
 * wrapper call onRefreshData or onLoadMoreData, which ask the presenter for a page. The callback
 * clears or appends to mRecommendList, the list shared with the adapter, or shows a lazily
 * inflated error view when nothing has loaded. The fragment also listens to RadioManager playback
 * and EventBus events: both are registered in onCreate and removed in onDestroy. Flags those
 * events set decide whether the next visibility change re-binds the list or auto-refreshes it.
 * Scroll-state changes and visibility drive the presenter's exposure statistics.
 */
package org.velbevik.module.home.ui.recommend;

import android.net.Uri;
import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.velbevik.ajstatistics.StatisticManager;
import com.belnoro.PlayStatus;
import com.belnoro.audio.SimpleAudioPlayListener;
import com.belnoro.radio.RadioManager;
import com.belnoro.stat.agent.ClickAgent;
import com.belnoro.stat.agent.FragmentAgent;
import com.belnoro.stat.agent.InflateAgent;
import com.dalvofen.ajframe.utils.ImageUtils;
import com.dalvofen.ajframe.utils.ListUtil;
import com.dalvofen.ajframe.utils.StringUtils;
import com.example.ajhttp.retrofit.AjCallback;
import com.example.ajhttp.retrofit.module.home.bean.HotTopicItem;
import com.example.ajhttp.retrofit.module.home.bean.MediaAttachItem;

import java.util.ArrayList;

import org.velbevik.R;
import org.velbevik.base.BaseFragment;
import org.velbevik.entity.ActivityEnterBean;
import org.velbevik.entity.MyEventBean;
import com.belnoro.android.base.bean.PlayListItem;
import org.velbevik.event.SchemaPath;
import com.belnoro.android.base.framework.view.nested.NestedSwipeRefreshLayout;
import org.velbevik.http.OnResponse;
import org.velbevik.module.home.model.LocRecommendItem;
import org.velbevik.module.home.presenter.IRecommendPresenterImpl;
import org.velbevik.module.home.stat.HomeStat;
import org.velbevik.player.presenter.VideoHelper;
import org.velbevik.widget.ActivityEnterView;
import org.velbevik.myview.WebErrorView;
import com.belnoro.android.support.frame.utils.ScreenSize;
import org.velbevik.utils.ToastUtil;
import com.belnoro.android.base.view.AutoRecyclerView;
import org.velbevik.widget.refresh.OnLoadMoreListener;
import org.velbevik.widget.refresh.OnRefreshListener;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class RecommendFragment extends BaseFragment<IRecommendPresenterImpl> implements RecommendAdapter.AdapterListener,
        RadioManager.OnRadioChangedListener {
    @Bind(R.id.vs_view_error)
    ViewStub mVsViewError;

    @Bind(R.id.refresh_layout)
    NestedSwipeRefreshLayout mRefreshLayout;

    @Bind(R.id.arv_recommend)
    AutoRecyclerView mArvRecommend;

    @Bind(R.id.activity_enter)
    ActivityEnterView mActivityEnterView;

    private RecommendAdapter mRecommendAdapter;
    /**
     * The adapter is built over this same instance, and responses clear and append it in place
     * rather than replacing it.
     */
    private ArrayList<LocRecommendItem> mRecommendList;
    /**
     * Inflated from mVsViewError on the first toggleViewError call and reused afterwards.
     */
    private WebErrorView mViewError;

    /**
     * Set before each request: true for pull-to-refresh, false for load-more.
     */
    private boolean mIsRefresh = true;
    /**
     * Set by event type 6 and event type 14. The next visible onSupportVisible auto-refreshes
     * instead of re-binding, then resets both flags.
     */
    private boolean mIsUserChange;
    private boolean mIsFavChange;

    private HomeStat homeStat;
    private ActivityEnterBean mActivityEnterBean;

    /**
     * Released on every refresh and on destroy, and paused when radio playback or the stream
     * changes.
     */
    private VideoHelper mVideoHelper;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Both registrations are undone in onDestroy, so the fragment stops getting callbacks
        // after it is destroyed.
        RadioManager.getInstance().addOnRadioChangedListener(this);
        EventBus.getDefault().register(this);
        homeStat = new HomeStat();
        mPresenter = new IRecommendPresenterImpl();
        mRecommendList = new ArrayList<>();
        mVideoHelper = new VideoHelper(mContext);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        // The four values are pushed here and popped in the same order on both return paths, so
        // each push has a matching pop.
        FragmentAgent.pushOnCreateViewStackFragment(this);
        FragmentAgent.pushOnCreateViewStackLayoutInflater(inflater);
        FragmentAgent.pushOnCreateViewStackViewGroup(container);
        FragmentAgent.pushOnCreateViewStackBundle(savedInstanceState);
        // A view kept from an earlier call is returned as is, so inflation, binding and listener
        // setup run once per fragment instance.
        if (mView != null) {
            return FragmentAgent.onCreateView(mView, FragmentAgent.popOnCreateViewStackFragment(), FragmentAgent.popOnCreateViewStackLayoutInflater(), FragmentAgent.popOnCreateViewStackViewGroup(), FragmentAgent.popOnCreateViewStackBundle());
        }
        InflateAgent.beginInflate(inflater, R.layout.fragment_recommend, container, false);
        mView = InflateAgent.endInflate(InflateAgent.popLayoutInflater().inflate(InflateAgent.popResource(), InflateAgent.popRoot(), InflateAgent.popAttachToRoot()));
        // Binding must come before any use of mActivityEnterView, mRefreshLayout or mArvRecommend
        // below.
        ButterKnife.bind(this, mView);
        mActivityEnterView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickAgent.onClick(this, v);
                // Clicks do nothing until getActivityEnter has stored a bean that has a schema.
                if (mActivityEnterBean != null && mActivityEnterBean.schema != null) {
                    SchemaPath.schemaResponse(mContext, Uri.parse(mActivityEnterBean.schema));
                }
            }
        });
        mRecommendAdapter = new RecommendAdapter(mContext, mRecommendList, mRefreshLayout, mVideoHelper, this);
        mRecommendAdapter.getRecyclerWrapper().setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                onRefreshData();
            }
        });
        mRecommendAdapter.getRecyclerWrapper().setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                onLoadMoreData();
            }
        });
        mArvRecommend.setLayoutManager(new LinearLayoutManager(mContext));
        // The recycler gets the wrapper's adapter, so notifications throughout this class go
        // through getRecyclerWrapper().
        mArvRecommend.setAdapter(mRecommendAdapter.getRecyclerWrapper().getWrapper());
        mArvRecommend.setPadding(0, 0, 0, ScreenSize.playerHeight);
        mArvRecommend.setOnScrollStateChangedListener(new AutoRecyclerView.OnScrollStateChangedListener() {
            @Override
            public void onScrollStateChanged(int newState, int firstPos, int lastPos) {
                mVideoHelper.onScrolled();
                ArrayList<LocRecommendItem> itemList = (ArrayList<LocRecommendItem>) mRecommendAdapter.getDatas();
                // Skips the event when the list is missing, when firstPos is negative, or when
                // firstPos is past the last row (e.g. 5 rows and firstPos 5).
                if (itemList == null || itemList.size() <= firstPos || firstPos < 0) {
                    return;
                }
                // Clamps lastPos to the last row, e.g. 10 rows and lastPos 11 becomes 9, so the
                // presenter gets an in-range window.
                if (lastPos > itemList.size() - 1) {
                    lastPos = itemList.size() - 1;
                }
                // State 0 stops the entry view, reports the visible range and resumes image
                // loading. State 1 starts the entry view and a scroll stat. State 2 adds a scroll
                // session unless the list is settling. State 3 pauses image loading.
                switch (newState) {
                    case 0:
                        mActivityEnterView.stop();
                        mPresenter.stopScrollStat(itemList, firstPos, lastPos);
                        ImageUtils.resume();
                        break;
                    case 1:
                        mActivityEnterView.start();
                        mPresenter.startScrollStat();
                        break;
                    case 2:
                        if (!mArvRecommend.isSettling()) {
                            mPresenter.addScrollSession(itemList, firstPos, lastPos);
                        }
                        break;
                    case 3:
                        ImageUtils.pause();
                        break;
                }
            }
        });

        return FragmentAgent.onCreateView(mView, FragmentAgent.popOnCreateViewStackFragment(), FragmentAgent.popOnCreateViewStackLayoutInflater(), FragmentAgent.popOnCreateViewStackViewGroup(), FragmentAgent.popOnCreateViewStackBundle());
    }

    @Override
    protected void onSupportVisible(boolean visible) {
        super.onSupportVisible(visible);
        // The adapter is null until onCreateView has run.
        if (mRecommendAdapter != null) {
            mRecommendAdapter.setSupportVisible(visible);
        }
        this.mVideoHelper.onSupportVisible(visible);
        if (visible && mArvRecommend != null && mRecommendAdapter.getRecyclerWrapper() != null) {
            // With more than two rows and no flagged change, only rows 0 and 1 are re-bound and
            // the first-screen stat is sent. With two rows or fewer, or after event type 6 or 14,
            // the list is auto-refreshed, e.g. after event type 6 even 20 rows get refreshed.
            if (mRecommendAdapter.getDatas().size() > 2 && !mIsUserChange && !mIsFavChange) {
                mRecommendAdapter.getRecyclerWrapper().notifyItemChanged(0);
                mRecommendAdapter.getRecyclerWrapper().notifyItemChanged(1);
                firstScrollStat();
            } else {
                mRefreshLayout.autoRefresh();
            }
            // Reset after use so one user or favourite change triggers one refresh only.
            mIsUserChange = false;
            mIsFavChange = false;
            // onStreamChanged also sets this padding, so the padding is reapplied only when it
            // differs.
            if (mArvRecommend.getPaddingBottom() != ScreenSize.playerHeight) {
                mArvRecommend.setPadding(0, 0, 0, ScreenSize.playerHeight);
            }
            mRecommendAdapter.getRecyclerWrapper().notifyDataSetChanged();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases video players before the views are unbound and the listeners removed.
        mVideoHelper.releaseAll();
        ButterKnife.unbind(this);
        RadioManager.getInstance().removeOnRadioChangedListener(this);
        EventBus.getDefault().unregister(this);
    }

    private void onRefreshData() {
        EventBus.getDefault().post(new MyEventBean(3));
        mIsRefresh = true;
        getRecommendList(mIsRefresh);

        // 拉取活动入口
        getActivityEnter();

        // After a refresh, scroll statistics start from an empty session instead of carrying over
        // rows from the previous list.
        mPresenter.clearScrollSession();
    }

    private void onLoadMoreData() {
        mIsRefresh = false;
        getRecommendList(mIsRefresh);
    }

    /**
     * Reports the rows currently on screen as one scroll stat; it does nothing if the list or
     * adapter is not ready.
     */
    private void firstScrollStat() {
        if (mArvRecommend == null || mRecommendAdapter == null || mRecommendAdapter.getDatas() == null) {
            return;
        }
        int firstPos = mArvRecommend.findFirstVisibleItemPosition();
        int lastPos = mArvRecommend.findLastVisibleItemPosition();
        ArrayList<LocRecommendItem> itemList = (ArrayList<LocRecommendItem>) mRecommendAdapter.getDatas();
        mPresenter.sendScrollStat(itemList, firstPos, lastPos);
    }

    private void getRecommendList(final boolean isRefresh) {
        // A refresh releases video players and hides the load-more footer before the request,
        // because the rows they belong to are about to be cleared.
        if (isRefresh) {
            mVideoHelper.releaseAll();
            mRecommendAdapter.getRecyclerWrapper().hideLoadMore();
        }
        mPresenter.getRecommendList(isRefresh, new AjCallback<ArrayList<LocRecommendItem>>() {
            @Override
            public void onResponse(ArrayList<LocRecommendItem> list) {
                toggleViewError(false);
                mRefreshLayout.setVisibility(View.VISIBLE);
                mRefreshLayout.setRefreshing(false);
                // Refresh replaces the contents, load-more appends: e.g. 20 rows plus a 10-row
                // page gives 30, while a refresh with 10 rows gives 10.
                if (isRefresh) {
                    mRecommendList.clear();
                }
                mRecommendList.addAll(list);
                mRecommendAdapter.getRecyclerWrapper().notifyDataSetChanged();
                // An empty page is taken as the end of the feed, so the load-more footer is
                // hidden.
                if (list.size() > 0) {
                    mRecommendAdapter.getRecyclerWrapper().showLoadMore();
                } else {
                    mRecommendAdapter.getRecyclerWrapper().hideLoadMore();
                }

                if (isRefresh) {
                    // 停止声音日历的播放
                    RadioManager.getInstance().getAudioHelper().pausePlayingAac();
                    // The 100 ms delay lets the list lay out the new rows before firstScrollStat
                    // reads the visible positions.
                    mArvRecommend.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            firstScrollStat();
                        }
                    }, 100);
                }
            }

            @Override
            public void onError(String code, String msg) {
                mRefreshLayout.setRefreshing(false);
                mRecommendAdapter.getRecyclerWrapper().hideLoadMore();
                ToastUtil.showToast(mContext, msg);

                // The full-screen error view replaces the list only when no rows are loaded. If
                // rows are already shown, they stay visible and only the toast reports the
                // failure.
                if (mRecommendList.size() == 0) {
                    toggleViewError(true);
                    mRefreshLayout.setVisibility(View.GONE);
                } else {
                    toggleViewError(false);
                    mRefreshLayout.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    private void getActivityEnter() {
        mPresenter.getActivityEnter(new OnResponse<ActivityEnterBean>() {
            @Override
            public void onSuccess(ActivityEnterBean activityEnterBean, Object ext) {
                // The bean is stored even when null, which turns the entry click into a no-op.
                mActivityEnterBean = activityEnterBean;

                if (mActivityEnterView != null && activityEnterBean != null) {

                    mActivityEnterView.setImageUrl(mActivityEnterBean.imgPath);
                    mActivityEnterView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(String msg) {
                if (mActivityEnterView != null) {
                    mActivityEnterView.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public void onClickRecord(final MediaAttachItem item) {
        String aacUrl = item.getUrl();
        // The callback turns this item on or off. When playback starts, the previously playing
        // attachment is turned off first. This item then becomes mLastMediaAttach and the
        // adapter's playing state is reset.
        RadioManager.getInstance().getAudioHelper().toggleAudioAac(aacUrl, new SimpleAudioPlayListener() {
            @Override
            public void onPlayStateChanged(String url, boolean play) {
                if (play && mRecommendAdapter.mLastMediaAttach != null) {
                    mRecommendAdapter.mLastMediaAttach.toggle(false);
                }
                item.toggle(play);
                mRecommendAdapter.mLastMediaAttach = item;
                mRecommendAdapter.resetPlayingState();
            }
        });
    }

    @Override
    public void onClickCalendarRecord(String aacUrl) {
        // An empty URL shows a failure toast and starts no playback.
        if (StringUtils.isEmptyData(aacUrl)) {
            ToastUtil.showToast(mContext, "声音日历播放失败");
            return;
        }
        RadioManager.getInstance().getAudioHelper().toggleAudioAac(aacUrl, new SimpleAudioPlayListener() {
            @Override
            public void onPlayStateChanged(String url, boolean play) {
                // Walks every row with a calendar plugin. Its first calendar attachment is marked
                // playing only if its record URL equals the callback URL and play is true; the
                // row's first media attachment is switched off. E.g. URL A starts: the row with A
                // shows playing and all others show stopped.
                for (int i = 0; i < mRecommendAdapter.getDatas().size(); i++) {
                    LocRecommendItem item = mRecommendAdapter.getDatas().get(i);
                    if (item != null && item.getSummary() != null && item.getSummary().hasCalendarPlugin()) {
                        HotTopicItem summaryItem = item.getSummary();
                        if (summaryItem.getCalendarPluginAttach().get(0) != null) {
                            summaryItem.getCalendarPluginAttach().get(0).setPlaying(summaryItem.getCalendarPluginAttach().get(0).getRecordUrl().equals(url) && play);
                        }
                        if (ListUtil.exist(summaryItem.getMediaAttach())) {
                            summaryItem.getMediaAttach().get(0).toggle(false);
                        }
                    }
                }
                mRecommendAdapter.getRecyclerWrapper().notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onSlidePageSelected(boolean isUserAction, int columnId, int index, String url) {
        // Slide statistics are sent only while the fragment is visible, split into user swipes and
        // automatic scrolls.
        if (isSupportVisible()) {
            if (isUserAction) {
                StatisticManager.getInstance().statScrollHorizontal(homeStat.getParam1("2.1.5|1.轮播图|click|home-like|head|pager|image|schema|column,url,pos"),
                        homeStat.getSlideValue(columnId, index, url));
            } else {
                StatisticManager.getInstance().statAutoScrollHorizontal(homeStat.getParam1("2.1.5|1.轮播图|click|home-like|head|pager|image|schema|column,url,pos"),
                        homeStat.getSlideValue(columnId, index, url));
            }
        }
    }

    @Override
    public void onPlayStatusChanged(PlayStatus status) {
        // States 0, 2, 4097, 4113 and 8192 pause video and then fall into case 1. State 1 only
        // resets the adapter's playing state. Any other state is ignored.
        switch (status.getState()) {
            case 0:
            case 2:
            case 4097:
            case 4113:
            case 8192:
                mVideoHelper.pause();
                // fall through
            case 1:
                if( mRecommendAdapter != null )
                {
                    mRecommendAdapter.resetPlayingState();
                }
                break;
        }
    }


    @Override
    public void onStreamChanged(ArrayList<PlayListItem> playList, int openType) {
        // A new stream pauses video and reapplies the bottom padding.
        mVideoHelper.pause();
        mArvRecommend.setPadding(0, 0, 0, ScreenSize.playerHeight);
        if (mRecommendAdapter != null) {
            mRecommendAdapter.resetPlayingState();
        }
    }

    @Override
    public boolean isMediaEnabled() {
        return true;
    }

    @Subscribe
    public void onEventMainThread(MyEventBean event) {
        // Types 6 and 14 only set flags for the next onSupportVisible. Type 2 with data 0 scrolls
        // to the top and auto-refreshes, and only once the views are bound.
        switch (event.type) {
            case 6:
                mIsUserChange = true;
                break;
            case 2:
                if ((Integer) event.data == 0 && mArvRecommend != null && mRefreshLayout != null) {
                    mArvRecommend.scrollTo(0);
                    mRefreshLayout.autoRefresh();
                }
                break;
            case 14:
                mIsFavChange = true;
                break;
        }
    }

    private void toggleViewError(boolean isShow) {
        // ViewStub.inflate works only once, so the inflated view is cached in mViewError. Clicking
        // it retries through onRefreshData.
        if (mViewError == null) {
            mViewError = (WebErrorView) mVsViewError.inflate();
            mViewError.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ClickAgent.onClick(this, v);
                    onRefreshData();
                }
            });
        }
        // Showing calls showErrorImage on the error view; hiding sets it GONE.
        if (isShow) {
            mViewError.showErrorImage();
        } else {
            mViewError.setVisibility(View.GONE);
        }
    }
}
