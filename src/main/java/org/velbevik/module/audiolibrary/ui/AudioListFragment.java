/*
 * Shows a paged, refreshable list of audio library items for one program and content type.
 * onCreate reads the arguments, builds the model, adapter and video helper, registers for radio
 * changes and picks the title and empty-tip strings by type. onCreateView binds the views and
 * wraps the adapter in a MultiWrapperHelper: refresh requests page 0 and load-more requests the
 * next page. Each response goes through addData, which records the page, shows or hides the
 * load-more footer and replaces or appends items. Radio play-status and stream changes pause video
 * and redraw the audio rows.
 */
package org.velbevik.module.audiolibrary.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.velbevik.ajstatistics.StatisticManager;
import com.belnoro.PlayStatus;
import com.belnoro.radio.RadioManager;
import com.belnoro.stat.agent.FragmentAgent;
import com.belnoro.stat.agent.InflateAgent;
import com.dalvofen.ajframe.view.AjSwipeRefreshLayout;
import com.example.ajhttp.retrofit.AjCallback;

import java.util.ArrayList;

import org.velbevik.R;
import org.velbevik.base.BaseFragment;
import org.velbevik.callback.NavigateCallback;
import com.belnoro.android.base.bean.PlayListItem;
import org.velbevik.module.audiolibrary.model.AudioLibraryModel;
import org.velbevik.module.audiolibrary.model.bean.LocalAudioItem;
import org.velbevik.module.audiolibrary.model.bean.LocalAudioLibrary;
import org.velbevik.module.audiolibrary.ui.listadapter.AudioListAdapter;
import org.velbevik.module.audiolibrary.ui.listener.OnClickItemListener;
import org.velbevik.player.presenter.VideoHelper;
import org.velbevik.myview.CustomToolBar;
import com.belnoro.android.support.frame.utils.ScreenSize;
import org.velbevik.utils.ToastUtil;
import com.belnoro.android.base.view.AutoRecyclerView;
import org.velbevik.widget.refresh.MultiWrapperHelper;
import org.velbevik.widget.refresh.OnLoadMoreListener;
import org.velbevik.widget.refresh.OnRefreshListener;

public class AudioListFragment extends BaseFragment implements RadioManager.OnRadioChangedListener, OnClickItemListener {

    @Bind(R.id.refresh_layout)
    AjSwipeRefreshLayout mRefreshLayout;

    @Bind(R.id.recycle_view)
    AutoRecyclerView mArvAudio;

    @Bind(R.id.custom_bar)
    CustomToolBar customBar;

    /**
     * These belong to this instance; resetStringRes sets them from mType, and the title and
     * statistics use them.
     */
    private String PAGE_NAME = "";
    private String EMPTY_TIP = "";

    private AudioListAdapter mAudioAdapter;
    private MultiWrapperHelper mMultiWrapperHelper;

    private AudioLibraryModel mAudioLibraryModel;
    /**
     * Page size, used both as the request count and in addData's running-total formula.
     */
    private static final int REQUEST_COUNT = 20;
    private int mTotalCount;
    /**
     * Holds the last page applied by addData, not the last page requested, so load-more keeps
     * asking for the same page until a response lands.
     */
    private int mPage;
    private int mType;
    private long mProgramId;
    private boolean isTitleVisible;
    private VideoHelper mVideoHelper;
    /**
     * Shared by the adapter and the GridLayoutManager built for types 2 and 5, so both agree on
     * the column count.
     */
    private static final int ALBUM_SPAN_COUNT = 2;

    public static AudioListFragment newInstance(int type, long programId) {
        return newInstance(type, programId, true);
    }

    /**
     * The argument keys here must match those read back in onCreate.
     */
    public static AudioListFragment newInstance(int type, long programId, boolean isTitleVisible) {
        AudioListFragment myFavFragment = new AudioListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        bundle.putLong("programId", programId);
        bundle.putBoolean("isTitleVisible", isTitleVisible);
        myFavFragment.setArguments(bundle);
        return myFavFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mVideoHelper = new VideoHelper(mContext);
        // Missing arguments give type 0, which leaves both strings empty and gets a linear layout,
        // and a hidden title bar.
        mType = getArguments().getInt("type", 0);
        mProgramId = getArguments().getLong("programId", 0l);
        isTitleVisible = getArguments().getBoolean("isTitleVisible", false);
        mAudioLibraryModel = new AudioLibraryModel();
        mAudioAdapter = new AudioListAdapter(mContext, ALBUM_SPAN_COUNT, mVideoHelper);
        mAudioAdapter.setOnClickItemListener(this);
        // Registration is undone in onDestroy rather than onDestroyView, so radio callbacks can
        // arrive while the views are unbound.
        RadioManager.getInstance().addOnRadioChangedListener(this);
        // Must run after mType is read and before onCreateView sets the title from PAGE_NAME.
        resetStringRes();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState
    ) {
        // These four pushes are popped in the same order in the return statement; the stacks must
        // stay balanced.
        FragmentAgent.pushOnCreateViewStackFragment(this);
        FragmentAgent.pushOnCreateViewStackLayoutInflater(inflater);
        FragmentAgent.pushOnCreateViewStackViewGroup(container);
        FragmentAgent.pushOnCreateViewStackBundle(savedInstanceState);
        InflateAgent.beginInflate(inflater, R.layout.audio_list_layout, container, false);
        mView = InflateAgent.endInflate(InflateAgent.popLayoutInflater().inflate(
                InflateAgent.popResource(), InflateAgent.popRoot(), InflateAgent.popAttachToRoot()));
        // Binding must come before any use of customBar, mArvAudio or mRefreshLayout below.
        ButterKnife.bind(this, mView);
        customBar.setTitle(PAGE_NAME);
        customBar.setVisibility(isTitleVisible ? View.VISIBLE : View.GONE);
        customBar.setLeftListener(new CustomToolBar.OnToolBarLeftListener() {
            @Override
            public void OnLeftClick() {
                ((NavigateCallback) mContext).popFragment();
            }
        });
        mArvAudio.setLayoutManager(resetLayoutManager());
        // The RecyclerView shows the helper's wrapper (set below), so change notifications go
        // through the helper rather than the adapter.
        mMultiWrapperHelper = new MultiWrapperHelper(mAudioAdapter, inflater, mRefreshLayout, true);
        mMultiWrapperHelper.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // For example, once page 0 is applied, mPage is 0 and this requests page 1.
                getAudioLibrary(mProgramId, mType, REQUEST_COUNT, mPage + 1);
            }
        });

        mMultiWrapperHelper.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Page 0 makes getAudioLibrary re-show the footer and release video players before
                // the list is replaced.
                getAudioLibrary(mProgramId, mType, REQUEST_COUNT, 0);
            }
        });
        // Bottom padding of ScreenSize.playerHeight; onSupportVisible and onStreamChanged re-apply
        // it with the current value.
        mArvAudio.setPadding(getResources().getDimensionPixelOffset(R.dimen.x_20_00), 0, getResources()
                .getDimensionPixelOffset(R.dimen.x_20_00), ScreenSize.playerHeight);
        mArvAudio.setAdapter(mMultiWrapperHelper.getWrapper());
        mArvAudio.setOnScrollStateChangedListener(new AutoRecyclerView.OnScrollStateChangedListener() {
            @Override
            public void onScrollStateChanged(int state, int last, int lastPosition) {
                mVideoHelper.onScrolled();
            }
        });

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mRefreshLayout.getLayoutParams();
        // The refresh layout is pushed down by x_48_00 when the toolbar is visible and gets no top
        // margin when the toolbar is gone.
        params.setMargins(0, isTitleVisible ? getResources().getDimensionPixelOffset(R.dimen.x_48_00) : 0, 0, 0);
        mRefreshLayout.setLayoutParams(params);
        return FragmentAgent.onCreateView(mView, FragmentAgent.popOnCreateViewStackFragment(),
                FragmentAgent.popOnCreateViewStackLayoutInflater(), FragmentAgent.popOnCreateViewStackViewGroup(),
                FragmentAgent.popOnCreateViewStackBundle());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The adapter outlives the view, so recreating the view keeps loaded items and
        // auto-refreshes only when nothing is loaded yet.
        if (mAudioAdapter.getDatas().size() == 0) {
            mRefreshLayout.autoRefresh();
        }
    }

    @Override
    protected void onSupportVisible(boolean isSupportVisible) {
        super.onSupportVisible(isSupportVisible);

        mVideoHelper.onSupportVisible(isSupportVisible);
        // Visibility can change before onCreateView or after unbind, so the video helper is told
        // first and view work is skipped.
        if (mArvAudio == null || mMultiWrapperHelper == null) {
            return;
        }
        // Padding and a full redraw are applied only when playerHeight differs from the current
        // bottom padding.
        if (isSupportVisible && mArvAudio.getPaddingBottom() != ScreenSize.playerHeight) {
            mArvAudio.setPadding(getResources().getDimensionPixelOffset(R.dimen.x_20_00), 0, getResources()
                    .getDimensionPixelOffset(R.dimen.x_20_00), ScreenSize.playerHeight);
            mMultiWrapperHelper.notifyDataSetChanged();
        }
        if (isSupportVisible) {
            mArvAudio.getAdapter().notifyDataSetChanged();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        RadioManager.getInstance().removeOnRadioChangedListener(this);
        if (mAudioLibraryModel != null) {
            mAudioLibraryModel.cancelAll();
        }
        mVideoHelper.releaseAll();
    }

    private void getAudioLibrary(long phId, int type, int count, final int page) {
        // Page 0 is a fresh load: the load-more footer comes back and all video players are
        // released before new data replaces the list.
        if (page == 0) {
            mMultiWrapperHelper.showLoadMore();
            mVideoHelper.releaseAll();
        }
        mAudioLibraryModel.getAudioLibrary(phId, type, count, page, new AjCallback<LocalAudioLibrary>() {
            @Override
            public void onResponse(LocalAudioLibrary localAudioLibrary) {
                // page is the final parameter, so each response is applied as the page it asked
                // for.
                addData(localAudioLibrary, page);
                // The views may have been unbound by the time the response arrives.
                if (mRefreshLayout != null) {
                    mRefreshLayout.setRefreshing(false);
                }
            }

            @Override
            public void onError(String code, String msg) {
                ToastUtil.showToast(mContext, msg);
                if (mRefreshLayout != null) {
                    mRefreshLayout.setRefreshing(false);
                }
            }
        });
    }

    private void addData(LocalAudioLibrary localAudioLibrary, int page) {
        // A null library or an absent view drops the response without touching mPage.
        if (localAudioLibrary == null || mView == null) {
            return;
        }
        mPage = page;
        // false for page 0 and true for later pages; the adapter gets it as is and the video
        // helper gets its inverse.
        boolean isMore = !(mPage == 0);
        mTotalCount = localAudioLibrary.getAudioTotalCount(mType);
        // Assumes every earlier page was full: page 2 returning 20 items gives 20 + 2 × 20 = 60,
        // so a total of 60 hides the footer and a total of 75 shows it.
        int count = localAudioLibrary.getAudioCount(mType) + mPage * REQUEST_COUNT;
        if (count >= mTotalCount) {
            mMultiWrapperHelper.hideLoadMore();
        } else {
            mMultiWrapperHelper.showLoadMore();
        }
        ArrayList<LocalAudioItem> localAudioItemList = localAudioLibrary
                .getAudioItemListWithoutHeader(mType);
        // An empty list on page 0 shows EMPTY_TIP; an empty later page leaves the items as they
        // were.
        if (localAudioItemList != null && localAudioItemList.size() > 0) {
            mAudioAdapter.setData(localAudioItemList, isMore);
            mMultiWrapperHelper.notifyDataSetChanged();
            mVideoHelper.addList(localAudioItemList, isMore ? false : true);
        } else if (mPage == 0) {
            mMultiWrapperHelper.showEmpty(EMPTY_TIP);
        }
    }

    @Override
    public void onPlayStatusChanged(PlayStatus playStatus) {
        // State 1 only redraws rows; states 0, 2, 4097, 4113 and 8192 also pause video first; any
        // other state is ignored.
        switch (playStatus.getState()) {
            case 1:
                resetPlayingState();
                break;
            case 0:
            case 2:
            case 4097:
            case 4113:
            case 8192:
                mVideoHelper.pause();
                resetPlayingState();
                break;
        }
    }

    @Override
    public void onStreamChanged(ArrayList<PlayListItem> playList, int index) {
        // Padding is reset only while views are bound, but video is paused and rows redrawn either
        // way.
        if (mArvAudio != null) {
            mArvAudio.setPadding(getResources().getDimensionPixelOffset(R.dimen.x_20_00), 0, getResources()
                    .getDimensionPixelOffset(R.dimen.x_20_00), ScreenSize.playerHeight);
        }
        mVideoHelper.pause();
        resetPlayingState();
    }

    private void resetPlayingState() {
        // Walks the adapter's items and asks the helper to redraw index i for each non-null,
        // non-video item.
        for (int i = 0; i < mAudioAdapter.getDatas().size(); i++) {
            LocalAudioItem localAudioItem = mAudioAdapter.getDatas().get(i);
            if (localAudioItem == null || localAudioItem.getAudioLibraryItem().isVideo()) {
                continue;
            }
            mMultiWrapperHelper.notifyItemChanged(i);
        }
    }

    @Override
    public boolean isMediaEnabled() {
        return true;
    }

    /**
     * Any type other than 1, 2, 3 or 5 leaves the strings empty.
     */
    private void resetStringRes() {
        // Types 2 and 5 share the same strings; the title is read once in onCreateView, so
        // changing mType afterwards would not retitle the page.
        switch (mType) {
            case 3:
                PAGE_NAME = "回听";
                EMPTY_TIP = "还没回听哦，看看别的吧";
                break;
            case 1:
                PAGE_NAME = "专辑";
                EMPTY_TIP = "还没专辑哦，看看别的吧";
                break;
            case 2:
            case 5:
                EMPTY_TIP = "还没声音哦，看看别的吧";
                PAGE_NAME = "声音";
                break;
        }
    }

    private int getTopPadding() {
        int paddingTop = 0;
        switch (mType) {
            case 2:
            case 3:
            case 5:
                paddingTop = ScreenSize.getScaleSizeDp(14);
                break;
        }
        return paddingTop;
    }

    private RecyclerView.LayoutManager resetLayoutManager() {
        RecyclerView.LayoutManager layoutManager = null;
        // Types 1, 3 and any unlisted type get a single-column list; types 2 and 5 get an
        // ALBUM_SPAN_COUNT-column grid.
        switch (mType) {
            case 3:
            case 1:
                layoutManager = new LinearLayoutManager(mContext);
                break;
            case 2:
            case 5:
                layoutManager = new GridLayoutManager(mContext, ALBUM_SPAN_COUNT);
                break;
            default:
                layoutManager = new LinearLayoutManager(mContext);
                break;
        }
        return layoutManager;
    }

    @Override
    public void onClickItem(long programId, long phId, int contentType) {
        // contentType 7 and 8 map to the type-3 and type-2/5 labels from resetStringRes, and any
        // other value maps to the type-1 label; the fragment's own mProgramId and PAGE_NAME go
        // with the clicked programId.
        StatisticManager.getInstance().pushAudioLibraryPush(String.valueOf(mProgramId), PAGE_NAME,
                String.valueOf(programId), contentType == 7 ? "回听" : (contentType == 8 ? "声音" : "专辑"));
    }
}
