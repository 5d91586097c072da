/*
 * Shows every audio library entry of one program in a three-column grid, with pull-to-refresh, an
 * empty-state image and inline video playback. onCreate builds the model, adapter and video helper
 * and registers for bus events and radio changes. onCreateView lays out the list, and
 * onViewCreated loads data when the adapter is still empty. Initial loads, refreshes and reset
 * events all go through getAudioLibrary, whose callback keeps the share info and library and hands
 * the items to addData. Radio state changes pause the video helper and redraw non-video rows,
 * while header and item taps report statistics; header taps also open a detail list.
 */
package org.velbevik.module.audiolibrary.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.velbevik.ajstatistics.StatisticManager;
import com.belnoro.PlayStatus;
import com.belnoro.radio.RadioManager;
import com.belnoro.stat.agent.FragmentAgent;
import com.belnoro.stat.agent.InflateAgent;
import com.example.ajhttp.retrofit.AjCallback;
import com.example.ajhttp.services.communuty.model.topiclist.ShareInfo;

import java.util.ArrayList;

import org.velbevik.R;
import org.velbevik.base.BaseFragment;
import com.belnoro.android.base.bean.PlayListItem;
import org.velbevik.event.ShareEvent;
import com.belnoro.android.base.framework.view.nested.NestedSwipeRefreshLayout;
import org.velbevik.module.audiolibrary.model.AudioLibraryModel;
import org.velbevik.module.audiolibrary.model.bean.LocalAudioItem;
import org.velbevik.module.audiolibrary.model.bean.LocalAudioLibrary;
import org.velbevik.module.audiolibrary.ui.listadapter.AudioListAdapter;
import org.velbevik.module.audiolibrary.ui.listener.OnClickItemListener;
import org.velbevik.module.audiolibrary.ui.listener.OnClickMoreListener;
import org.velbevik.module.community.ui.CommunityHomeFragment;
import org.velbevik.module.community.ui.event.ResetEventMusic;
import org.velbevik.module.share.LocalShareBean;
import org.velbevik.module.share.ShareControlManager;
import org.velbevik.player.presenter.VideoHelper;
import org.velbevik.module.video.ui.VideoListFragment;
import com.belnoro.android.support.frame.utils.ScreenSize;
import org.velbevik.utils.ToastUtil;
import com.belnoro.android.base.view.AutoRecyclerView;
import org.velbevik.widget.refresh.OnRefreshListener;
import org.velbevik.widget.refresh.RecyclerWrapper;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 语音全部列表
 */
public class AudioAllListFragment extends BaseFragment implements RadioManager.OnRadioChangedListener, OnClickMoreListener, OnClickItemListener, ShareControlManager.ShareClickCallBack {
    /**
     * Bound in onCreateView and set to null in onDestroyView, so code reached from async callbacks
     * must check these for null before use.
     */
    @Bind(R.id.refresh_layout)
    NestedSwipeRefreshLayout mRefreshLayout;
    @Bind(R.id.recycle_view)
    AutoRecyclerView mArvAudio;
    @Bind(R.id.tv_empty_tips)
    ImageView emptyView;

    private AudioLibraryModel mAudioLibraryModel; // 网络请求model
    private AudioListAdapter mAudioAdapter; // 数据适配器
    /**
     * Wraps the adapter with header and footer rows and drives refresh; its positions are shifted
     * by the header count relative to the adapter's data.
     */
    private RecyclerWrapper mMultiWrapperHelper;
    private VideoHelper mVideoHelper;

    /**
     * Program whose library is shown, read from the arguments in onCreate; it is 0 when the
     * argument is absent.
     */
    private long mProgramId;
    /**
     * Share data from the latest successful load; it is shared when a ShareEvent arrives and is
     * null before any load.
     */
    private ShareInfo mShareInfo;
    /**
     * Optional parent screen that is also asked to reload its program on pull-to-refresh.
     */
    private CommunityHomeFragment mCommunityHomeFragment;
    /**
     * Latest loaded library; onClickMore reads it to choose where the voice header leads.
     */
    private LocalAudioLibrary audioLibrary;

    /**
     * Span widths against the three-column grid: a voice item takes one column, so three share a
     * row, while any other item fills the whole row.
     */
    private static final int ALBUM_SPAN_COUNT = 3;
    private static final int OTHER_SPAN_COUNT = 1;
    private static String ALL_NAME = "全部";

    /**
     * The program id travels in the arguments Bundle, so it is restored when the system recreates
     * the fragment.
     */
    public static AudioAllListFragment newInstance(long programId) {
        AudioAllListFragment fragmentAudio = new AudioAllListFragment();
        Bundle bundle = new Bundle();
        bundle.putLong("programId", programId);
        fragmentAudio.setArguments(bundle);
        return fragmentAudio;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // All of this is built before the view exists, because onCreateView, onViewCreated and the
        // listeners use the adapter and the video helper; onDestroy undoes the bus and radio
        // registrations.
        mVideoHelper = new VideoHelper(mContext);
        EventBus.getDefault().register(this);
        mProgramId = getArguments().getLong("programId", 0);
        mAudioLibraryModel = new AudioLibraryModel();
        mAudioAdapter = new AudioListAdapter(mContext, mVideoHelper);
        mAudioAdapter.setOnClickItemListener(this);
        mAudioAdapter.setOnClickMoreListener(this);
        RadioManager.getInstance().addOnRadioChangedListener(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Each argument is pushed onto FragmentAgent and popped back in the return statement, so
        // these pushes and pops have to stay paired.
        FragmentAgent.pushOnCreateViewStackFragment(this);
        FragmentAgent.pushOnCreateViewStackLayoutInflater(inflater);
        FragmentAgent.pushOnCreateViewStackViewGroup(container);
        FragmentAgent.pushOnCreateViewStackBundle(savedInstanceState);
        // InflateAgent is given the inflate arguments first, and the next statement pops them back
        // in the same order to do the real inflation.
        InflateAgent.beginInflate(inflater, R.layout.audio_all_list_layout, container, false);
        mView = InflateAgent.endInflate(InflateAgent.popLayoutInflater()
                .inflate(InflateAgent.popResource(), InflateAgent.popRoot(), InflateAgent.popAttachToRoot()));
        ButterKnife.bind(this, mView);
        // Bottom padding equal to ScreenSize.playerHeight reserves space under the last rows; the
        // same padding is reapplied on visibility and stream changes.
        mArvAudio.setPadding(getResources().getDimensionPixelOffset(R.dimen.x_20_00), 0, getResources().getDimensionPixelOffset(R.dimen.x_20_00), ScreenSize.playerHeight);
        mArvAudio.setHasFixedSize(true);
        // Three columns, matching ALBUM_SPAN_COUNT.
        GridLayoutManager layoutManager = new GridLayoutManager(mContext,3 );
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Looks up the adapter data by position; since voice items span one of three
                // columns, a run of four voice items fills one row and starts a second.
                if (mAudioAdapter.getDatas().get(position).isVoice()) {//声音
                    return OTHER_SPAN_COUNT;
                }
                return ALBUM_SPAN_COUNT;
            }
        });
        mArvAudio.setLayoutManager(layoutManager);
        mMultiWrapperHelper = new RecyclerWrapper(mAudioAdapter, inflater, mRefreshLayout);
        // No load-more path is set up here, and every load requests only the first page.
        mMultiWrapperHelper.hideFooter();
        mMultiWrapperHelper.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh reloads 20 items and, when a parent screen is set, asks it to reload its
                // program as well.
                getAudioLibrary(mProgramId, 20);
                if (mCommunityHomeFragment != null) {
                    mCommunityHomeFragment.getProgram();
                }
            }
        });
        mArvAudio.setAdapter(mMultiWrapperHelper.getWrapper());

        mArvAudio.setOnScrollStateChangedListener(new AutoRecyclerView.OnScrollStateChangedListener() {
            @Override
            public void onScrollStateChanged(int newState, int first, int last) {
                // Every scroll state change is forwarded to the video helper, whatever the visible
                // range.
                mVideoHelper.onScrolled();
            }
        });
        return FragmentAgent.onCreateView(mView, FragmentAgent.popOnCreateViewStackFragment(),
                FragmentAgent.popOnCreateViewStackLayoutInflater(), FragmentAgent.popOnCreateViewStackViewGroup(),
                FragmentAgent.popOnCreateViewStackBundle());
    }

    @Override
    protected void onSupportVisible(boolean hidden) {
        super.onSupportVisible(hidden);
        // When the flag is true and the adapter exists, rows are redrawn and the bottom padding is
        // restored if the player height no longer matches it.
        mVideoHelper.onSupportVisible(hidden);
        if (mAudioAdapter != null && hidden) {
            mMultiWrapperHelper.notifyDataSetChanged();
            if (mArvAudio.getPaddingBottom() != ScreenSize.playerHeight) {
                mArvAudio.setPadding(getResources().getDimensionPixelOffset(R.dimen.x_20_00), 0, getResources().getDimensionPixelOffset(R.dimen.x_20_00), ScreenSize.playerHeight);
            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Loads only when the adapter holds no data, so a view recreated while this instance lives
        // on keeps the earlier items without a new request.
        if (mAudioAdapter.getDatas().size() == 0) {
            getAudioLibrary(mProgramId, 20);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding nulls the view fields; mView is cleared too, and later callbacks test these
        // before touching the UI.
        ButterKnife.unbind(this);
        mView = null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes the registrations from onCreate, cancels the model's pending requests and
        // releases video playback.
        EventBus.getDefault().unregister(this);
        RadioManager.getInstance().removeOnRadioChangedListener(this);
        if (mAudioLibraryModel != null) {
            mAudioLibraryModel.cancelAll();
        }
        mVideoHelper.releaseAll();
    }

    /**
     * Set by the parent; if it is never set, refresh reloads only this list.
     */
    public void setCommunityHomeFragment(CommunityHomeFragment communityHomeFragment) {
        mCommunityHomeFragment = communityHomeFragment;
    }

    /**
     * 获取资料库第一页
     *
     * @param progamId 节目Id
     */
    private void getAudioLibrary(long progamId, int pageSize) {
        // Video playback is released before each reload because the list is about to be replaced.
        // The offset and the last argument are fixed at 0, so every call fetches the first page.
        // Both callbacks stop the refresh spinner only while the view is still bound.
        mVideoHelper.releaseAll(); // 释放资源
        // 刷新加载第一页
        mAudioLibraryModel.getAudioLibrary(progamId, 0, pageSize, 0, new AjCallback<LocalAudioLibrary>() {
            @Override
            public void onResponse(LocalAudioLibrary audioLibrary) {
                if (mRefreshLayout != null) {
                    mRefreshLayout.setRefreshing(false);
                }
                // A null response leaves the previous list, share info and library untouched.
                if (audioLibrary != null) {
                    mShareInfo = audioLibrary.shareInfo;

                    AudioAllListFragment.this.audioLibrary = audioLibrary;
                    addData(audioLibrary, 0);
                }
            }

            @Override
            public void onError(String code, String errMsg) {
                if (mRefreshLayout != null) {
                    mRefreshLayout.setRefreshing(false);
                }
                // On error the current list stays and only the server message is shown.
                ToastUtil.showToast(mContext, errMsg);
            }
        });
    }

    /**
     * 添加数据到界面
     *
     * @param audioLibrary
     */
    private void addData(LocalAudioLibrary audioLibrary, int page) {
        // Returns when the view has been destroyed, since the bound fields would then be null.
        if (audioLibrary == null || mView == null)
            return;
        ArrayList<LocalAudioItem> data = audioLibrary.getAudioItemList();
        // A null or empty list on page 0 replaces the list with the empty image; on any later page
        // it is ignored, and the loaded items stay shown.
        if (data == null || data.size() <= 0) {
            if (page == 0) {
                mRefreshLayout.setVisibility(View.GONE);
                emptyView.setVisibility(View.VISIBLE);
            }
            return;
        }
        mRefreshLayout.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);
        // 数据展示
        mAudioAdapter.setData(data, false);
        mMultiWrapperHelper.notifyDataSetChanged();
        // Adapter data is replaced and the wrapper redraws before the video helper is given the
        // same items.
        mVideoHelper.addList(data, true);
    }

    @Override
    public void onPlayStatusChanged(PlayStatus playStatus) {
        // State 1 only redraws rows; states 0, 2, 4097, 4113 and 8192 pause inline video first,
        // and any other state is ignored.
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
            default:
        }
    }

    @Override
    public void onStreamChanged(ArrayList<PlayListItem> streamItemList, int index) {
        if (mArvAudio != null) {
            // The player bar height may differ after a stream change, so the bottom padding is set
            // again while the view is bound.
            mArvAudio.setPadding(getResources().getDimensionPixelOffset(R.dimen.x_20_00), 0, getResources().getDimensionPixelOffset(R.dimen.x_20_00), ScreenSize.playerHeight);
        }
        mVideoHelper.pause();
        resetPlayingState();
    }

    /**
     * Redraws every non-null item whose library entry is not a video, adding the wrapper's header
     * count to map a data index to an adapter position; with one header, data index 2 is position
     * 3.
     */
    private void resetPlayingState() {
        int headCount = mMultiWrapperHelper.getHeaderCount();
        int groupCount = mAudioAdapter.getDatas().size();
        for (int i = 0; i < groupCount; i++) {
            LocalAudioItem item = mAudioAdapter.getDatas().get(i);
            if (item == null) {
                continue;
            }
            if(!item.getAudioLibraryItem().isVideo()){
                mMultiWrapperHelper.notifyItemChanged(i + headCount);
            }
        }
    }


    /**
     * First maps the header type to a statistics label, then opens the matching list. VOICE_HEAD
     * and REVIEW_HEAD share one label, while USER_CLIP_HEAD, VIDEO_HEAD and unknown types get the
     * default label; unknown types open nothing.
     */
    @Override
    public void onClickMore(int type) {
        String name;
        switch (type) {
            case AudioClassificationType.ALBUM_HEAD:
                name = "专辑";
                break;
            case AudioClassificationType.VOICE_HEAD:
            case AudioClassificationType.REVIEW_HEAD:
                name = "声音";
                break;
            default:
                name = "回听";
        }
        StatisticManager.getInstance().pushAudioLibraryPushMore(String.valueOf(mProgramId),name);
        switch (type) {
            case AudioClassificationType.ALBUM_HEAD:
                // The AudioListFragment type arguments 1, 2 and 3 equal ALBUM, VOICE and REVIEW in
                // AudioClassificationType.
                pushFragment(AudioListFragment.newInstance(1, mProgramId), "");
                break;
            case AudioClassificationType.VOICE_HEAD:
                // Voice opens VoiceHomeFragment with index 0 when the library has clip audio, and
                // the plain voice list otherwise; USER_CLIP_HEAD opens VoiceHomeFragment with
                // index 1.
                if (audioLibrary.hasClipAudio()) {
                    pushFragment(VoiceHomeFragment.newInstance(mProgramId, 0), "");
                } else {
                    pushFragment(AudioListFragment.newInstance(2, mProgramId), "");
                }
                break;
            case AudioClassificationType.USER_CLIP_HEAD:
                pushFragment(VoiceHomeFragment.newInstance(mProgramId, 1), "");
                break;
            case AudioClassificationType.REVIEW_HEAD:
                pushFragment(AudioListFragment.newInstance(3, mProgramId), "");
                break;
            case AudioClassificationType.VIDEO_HEAD:
                pushFragment(VideoListFragment.newInstance(mProgramId), "");
                break;
        }
    }

    /**
     * Only reports a statistic, with ALL_NAME as the list name; programType 7 and 8 map to their
     * own labels and any other type maps to the album label.
     */
    @Override
    public void onClickItem(long programId, long programParentId,int programType) {
        String head;
        switch (programType){
            case 7:
                head = "回听";
                break;
            case 8:
                head = "声音";
                break;
            default:
                head = "专辑";
        }
        StatisticManager.getInstance().pushAudioLibraryPush(String.valueOf(mProgramId),ALL_NAME, String.valueOf
                (programId),head);

    }


    /**
     * Makes this fragment the share callback, then shares the latest share info, which is null
     * before the first successful load.
     */
    @Subscribe
    public void onEventMainThread(ShareEvent shareEvent) {
        ShareControlManager.getInstance().setShareClickCallBack(this);
        ShareControlManager.getInstance().shareAudio(mShareInfo);
    }

    @Override
    public void onShareClick(LocalShareBean localShareBean) {
        String shareOut = ShareControlManager.getInstance().getShareOut(localShareBean);
        StatisticManager.getInstance().pushAudioLibraryShare(String.valueOf(mProgramId),ALL_NAME,shareOut);
    }

    @Subscribe
    public void onEventMainThread(ResetEventMusic resetEventMusic) {
        // Reloads only while the fragment is attached and has a view, because the load callback
        // updates bound views.
        if (isAdded() && mView != null) {
            getAudioLibrary(mProgramId, 20);
        }
    }

}
