/*
 * Shows one audio split into items under a header and drives their playback. AudioSplitViewModel
 * loads the split list and the header bean, and LiveData observers copy them into the shared list,
 * the binding and the input bar. MediaManager status callbacks go to updateViewStatus, which marks
 * the playing row and switches the header play button. Row clicks turn the raw split beans into a
 * playlist through parseArray and hand it to an AudioSplitAgent. The header play button plays only
 * the main audio through a VoiceAgent. Comment, like, collect, favourite and share actions act on
 * mTopicId and header data.
 */
package org.velbevik.content.ui;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.ViewModelProvider;

import com.belnoro.android.base.bean.AppConfig;
import com.belnoro.android.base.bean.AudioDetail;
import com.belnoro.android.base.bean.AudioSplitBean;
import com.belnoro.android.base.bean.AudioSplitHeaderBean;
import com.belnoro.android.base.bean.PlayListItem;
import com.belnoro.android.base.bean.Topic;
import com.belnoro.android.base.common.BaseFragment2;
import com.belnoro.android.base.manager.AppManager;
import com.belnoro.android.base.mediaagent.BaseAgent;
import com.belnoro.android.base.mediaagent.audio.AudioSplitAgent;
import com.belnoro.android.base.mediaagent.audio.VoiceAgent;
import com.belnoro.android.base.mediaagent.model.ConvertHelper;
import com.belnoro.android.base.share.model.bean.ShareInfo;
import com.belnoro.android.base.share.ui.ShareCustomFragment;
import com.belnoro.android.base.stat.quicktracking.QtPageInfo;
import com.belnoro.android.base.stat.quicktracking.QtTopicMapper;
import com.belnoro.android.base.stat.quicktracking.QuickTrackingManager;
import com.belnoro.android.base.user.UserCenter;
import com.belnoro.android.base.widget.layoutmanager.SafeLinearLayoutManager;
import com.belnoro.android.feature.content.comment.ui.CommentFragment;
import com.belnoro.android.feature.content.comment.ui.view.TopicInputView;
import com.belnoro.android.support.frame.utils.ListUtil;
import com.belnoro.android.support.frame.utils.NumberUtil;
import com.belnoro.android.support.frame.utils.ScreenSize;
import com.belnoro.android.support.frame.utils.ToastUtil;
import com.belnoro.android.support.social.share.ShareMedia;
import com.belnoro.media.MediaContext;
import com.belnoro.media.MediaInfo;
import com.belnoro.media.MediaManager;
import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.google.android.material.appbar.AppBarLayout;

import java.util.ArrayList;
import java.util.List;

import org.velbevik.R;
import org.velbevik.content.ui.adapter.AudioSplitAdapter;
import org.velbevik.content.viewmodel.AudioSplitViewModel;
import org.velbevik.databinding.FragmentAudioSplitBinding;
import org.velbevik.player.presenter.PlayerPresenter;
import org.velbevik.topic.ui.ParentTopicFragment;

/**
 * 文图拆分
 */
public class AudioSplitFragment extends BaseFragment2 implements AudioSplitAdapter.OnItemClickListener, TopicInputView.ViewListener {
    /**
     * Bundle keys written by newInstance and read back in onCreate.
     */
    private static final String PH_ID = "phId";
    private static final String TOPIC_ID = "topicId";

    private FragmentAudioSplitBinding viewDataBinding;
    private AudioSplitAdapter adapter;
    public  AudioSplitHeaderBean mHeadBean;
    private ColorDrawable        drawable;
    /**
     * Cached from the header bean and passed to CommentFragment; it stays 0 until the header has
     * loaded.
     */
    private long mProgramId;
    private AudioSplitViewModel viewModel;
    /**
     * Backing list owned by the adapter. Once data arrives, index 0 holds a placeholder, so list
     * index i is split item i - 1.
     */
    List<AudioSplitBean.ListBean> list = new ArrayList<>();
    /**
     * 主音频id
     */
    private long mPhId;

    /**
     * 子音频id
     */
    public long mTopicId;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Bundle ids are read first, and non-empty phId and topicId strings replace them
        // afterwards.
        if (getArguments() != null) {
            mPhId = getArguments().getLong(PH_ID);
            mTopicId = getArguments().getLong(TOPIC_ID);
        }
        if (!TextUtils.isEmpty(phId)) {
            mPhId = NumberUtil.stol(phId);
        }
        if (!TextUtils.isEmpty(topicId)) {
            mTopicId = NumberUtil.stol(topicId);
        }
        // The view model must exist before onRefreshData runs. Loading starts here before any view
        // exists, and the observers attached in onCreateView receive the latest LiveData value
        // once they start observing.
        obtainViewModel();
        onRefreshData();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        viewDataBinding =
                DataBindingUtil.inflate(
                        inflater,
                        R.layout.fragment_audio_split,
                        container,
                        false);
        // initRecy must come before observerData, because the observers submit to the adapter it
        // creates.
        initRecy();
        initHeader();
        updateParams();
        observerData();
        viewDataBinding.inputView.setOnViewClickListener(this);
        viewDataBinding.setFragment(this);
        // The header's play text toggles the main audio, not a split item.
        viewDataBinding.getRoot().findViewById(R.id.tv_split_play_word).setOnClickListener(v -> playAudio());
        return viewDataBinding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Registers this fragment with MediaManager so that didStatusChanged receives playback
        // changes.
        MediaManager.sharedInstance().addListener(this);
    }

    private void initRecy() {
        viewDataBinding.recy.setLayoutManager(new SafeLinearLayoutManager(getContext()));
        adapter = new AudioSplitAdapter(getContext(), list, viewDataBinding.recy, this);
        // Refresh reloads both the list and the header. Load-more calls loadData with the same
        // ids.
        adapter.getWrapper().setOnRefreshListener(this::onRefreshData);
        adapter.getWrapper().setOnLoadMoreListener(this::onLoadMoreData);
        viewDataBinding.recy.setAdapter(adapter.getWrapper().getAdapter());
    }

    private void onLoadMoreData() {
        viewModel.loadData(mPhId, mTopicId);
    }

    private void onRefreshData() {
        viewModel.loadData(mPhId, mTopicId);
        viewModel.getHeadData(mPhId, mTopicId);
    }

    private void observerData() {
        viewModel.getSplitBeans().observe(getViewLifecycleOwner(), c -> {
            // A null or empty result returns early and leaves the rows already shown unchanged.
            if (!ListUtil.exist(c)) return;
            list.clear();
            // A ListBean built with 1 goes in at index 0, ahead of the loaded items, which shifts
            // every split item down by one.
            list.add(new AudioSplitBean.ListBean(1));
            list.addAll(c);
            adapter.getWrapper().submitList(list);
            // Play marks are reapplied because the rows were just rebuilt.
            updateViewStatus(MediaManager.sharedInstance().getMediaContext());
        });
        viewModel.getHeadBean().observe(getViewLifecycleOwner(), c -> {
            if (c != null) {
                this.mHeadBean = c;
                this.mProgramId = c.getProgramId();
                viewDataBinding.setHeadBean(c);
                viewDataBinding.inputView.updateCount(c.getReplyCount());
                // Like and favourite flags count as set only when equal to 1.
                viewDataBinding.inputView.updateLikeStatus(c.getIsTopicLike() == 1);
                viewDataBinding.inputView.updateCollectStatus(c.getIsTopicFav() == 1);
            }
        });
        viewModel.getIsShowLoadMore().observe(getViewLifecycleOwner(), c -> {
            // A null value is treated as false and hides load-more.
            if (c != null && c) {
                adapter.getWrapper().showLoadMore();
            } else {
                adapter.getWrapper().hideLoadMore();
            }
        });
    }

    private void obtainViewModel() {
        viewModel = new ViewModelProvider(this).get(AudioSplitViewModel.class);
    }

    private void initHeader() {
        ConstraintLayout.LayoutParams p = ((ConstraintLayout.LayoutParams) viewDataBinding.aivImage.getLayoutParams());
        // Both the image height and the bar margin grow by the status bar height in place. This
        // runs once per inflated binding, so each new view gets the extra space once.
        p.height += ScreenSize.getStatusHeight(mContext);

        RelativeLayout.LayoutParams p2 = ((RelativeLayout.LayoutParams) viewDataBinding.rlBarContainer.getLayoutParams());
        p2.topMargin += ScreenSize.getStatusHeight(mContext);

        viewDataBinding.appBarLayout.addOnOffsetChangedListener((AppBarLayout.OnOffsetChangedListener) (appBarLayout, verticalOffset) -> {
            int offset = Math.abs(verticalOffset);
            if (offset < 0) offset = 0;
            // If the bar height is still 0, this test fails and the else branch runs, which avoids
            // a division by zero.
            if (offset < viewDataBinding.rlBar.getHeight()) {
                viewDataBinding.rlFavorite.setVisibility(View.GONE);
                // The alpha ramps linearly with collapse. For example, with a bar height of 100
                // and an offset of 50, alpha is 0.5 and the drawable gets 127. From an offset of
                // 100 on, it is fully opaque and the favourite container shows.
                float alpha = (float) (offset / (viewDataBinding.rlBar.getHeight() * 1.0));
                drawable.setAlpha((int) (alpha * 255));
            } else {
                viewDataBinding.rlFavorite.setVisibility(View.VISIBLE);
                drawable.setAlpha(255);
            }
        });
        drawable = new ColorDrawable(getResources().getColor(R.color.white));
        // Starts fully transparent, so the bar shows the header image until the user scrolls.
        drawable.setAlpha(0);
        viewDataBinding.rlBar.setBackgroundDrawable(drawable);
        viewDataBinding.rlBar.setOnClickListener(null);
    }

    private void updateParams() {
        ViewGroup.MarginLayoutParams params = (CoordinatorLayout.LayoutParams) viewDataBinding.recy.getLayoutParams();
        // A negative top margin pulls the list up by that dimension so that it overlaps the bottom
        // of the header.
        params.topMargin = -mContext.getResources().getDimensionPixelOffset(R.dimen.x_10_00);
        viewDataBinding.recy.setLayoutParams(params);
    }

    public void playAudio() {
        // Does nothing until the header bean has loaded.
        if (viewModel.getHeadBean().getValue() != null) {
            ArrayList<MediaInfo> mediaInfos = new ArrayList<>();
            AudioDetail audioAttach = viewModel.getHeadBean().getValue().getAudioAttach();
            // Fills in the share info on the attach object itself, taking it from the header when
            // the attach has none.
            if (audioAttach.shareInfo == null) {
                audioAttach.shareInfo = viewModel.getHeadBean().getValue().getShareInfo();
            }
            // Builds a one-item playlist. VIP state comes from the current user, and mustVip and
            // brandId come from the header.
            PlayListItem convertToItem = ConvertHelper.convertToItem(audioAttach, 0);
            convertToItem.isVipUser = UserCenter.getInstance().getUser().isVipRight();
            convertToItem.mustVip = viewModel.getHeadBean().getValue().getMustVip();
            convertToItem.brandId = viewModel.getHeadBean().getValue().getBrandId();
            convertToItem.isNews = 1;
            mediaInfos.add(convertToItem);
            QuickTrackingManager.trackHomeClick(QtTopicMapper.fromPlayListItem(convertToItem), QtPageInfo.articleDetails());
            VoiceAgent agent = new VoiceAgent();
            agent.setPlayList(mediaInfos);
            // The single-item VoiceAgent goes to toggle, and updateViewStatus later reads
            // VoiceAgent.isPlay for the header phId.
            MediaManager.sharedInstance().toggle(agent);
        }
    }

    @Override
    public void didStatusChanged(MediaContext context) {
        super.didStatusChanged(context);
        updateViewStatus(context);
    }


    public void backClick() {
        popFragment();
    }

    public void updateViewStatus(MediaContext context) {
        if (context == null) return;
        // Row marks are touched only when the current agent is an AudioSplitAgent. Other agents
        // just refresh the header controls below.
        if (BaseAgent.baseAgent(context) instanceof AudioSplitAgent) {
            if (!ListUtil.exist(list)) return;
            for (int i = 0; i < list.size(); i++) {
                AudioSplitBean.ListBean listBean = list.get(i);
                if (listBean != null) {
                    // The -1 offset accounts for the placeholder at index 0. For example, a
                    // playPosition of 2 marks list index 3, and the placeholder compares against
                    // -1. The row also needs its phId to be reported as playing.
                    listBean.setPlay(context.playPosition == i - 1 && AudioSplitAgent.isPlay(listBean.getPhId()));
                }
            }
            adapter.getWrapper().submitList(list);
        }
        // Guards calls that arrive while no view has been inflated.
        if (viewDataBinding != null) {
            viewDataBinding.inputView.didStatusChanged(context);
            // The header button shows pause only while the header's phId is playing through
            // VoiceAgent.
            boolean isPlay = viewModel.getHeadBean().getValue() != null && VoiceAgent.isPlay(viewModel.getHeadBean().getValue().getPhId());
            viewDataBinding.playAniView.setImageResource(isPlay ? R.mipmap.ic_audio_split_pause : R.mipmap.ic_audio_split_play);
            ((TextView) viewDataBinding.getRoot().findViewById(R.id.tv_split_play_word)).setText(isPlay ? R.string.tb_pause : R.string.audio_split_play);
        }
    }

    /**
     * Skips header placeholders, so result index k is split item k; brandId is set only when the
     * header bean is loaded.
     */
    private ArrayList<MediaInfo> parseArray(List<AudioSplitBean.ListBean> beans) {
        ArrayList<MediaInfo> mediaInfos = new ArrayList<>();
        for (AudioSplitBean.ListBean bean : beans) {
            if (bean != null && bean.itemType != 1) {
                PlayListItem convertToItem = ConvertHelper.convertToItem(bean.getAudioAttach(), 0);
                AudioSplitHeaderBean headBean = viewModel.getHeadBean().getValue();
                if (headBean != null) {
                    convertToItem.brandId = headBean.getBrandId();
                }
                convertToItem.isNews = 1;
                mediaInfos.add(convertToItem);
            }
        }
        return mediaInfos;
    }

    /**
     * Works on the raw split beans from the view model, which do not include the placeholder row.
     */
    private void playAudioSplit(int position) {
        AudioSplitAgent agent = new AudioSplitAgent(mPhId, mTopicId);
        if (viewModel.getSplitBeans().getValue() != null) {
            ArrayList<MediaInfo> mediaInfos = parseArray(viewModel.getSplitBeans().getValue());
            agent.setPlayList(mediaInfos);
            // If the item at position is already playing, the click pauses it. Otherwise the click
            // is tracked and the agent starts from position through toggle.
            if (AudioSplitAgent.isPlay(viewModel.getSplitBeans().getValue().get(position).getPhId())) {
                MediaManager.sharedInstance().pause();
            } else {
                // Tracking is skipped when position has no matching converted item.
                if (ListUtil.exist(mediaInfos, position) && mediaInfos.get(position) instanceof PlayListItem) {
                    PlayListItem convertToItem = (PlayListItem) mediaInfos.get(position);
                    convertToItem.isNews = 1;
                    QuickTrackingManager.trackHomeClick(QtTopicMapper.fromPlayListItem(convertToItem), QtPageInfo.articleDetails());//首页点击
                }
                agent.setPlayPosition(position);
                MediaManager.sharedInstance().toggle(agent);
            }
        }
    }

    @Override
    public void onClickPlay(AudioSplitBean.ListBean item, int position) {
        playAudioSplit(position);
    }

    @Override
    public void onClickExpand(AudioSplitBean.ListBean item) {
        if (viewModel.getSplitBeans().getValue() == null) return;
        // Toggles the clicked row and clears every other selection, so at most one row stays
        // expanded.
        item.setSelected(!item.isSelected());
        for (AudioSplitBean.ListBean itemX : list) {
            if (itemX == null || itemX == item) continue;
            if (itemX.isSelected()) itemX.setSelected(false);
        }
        adapter.getWrapper().submitList(list);
    }

    @Override
    public void onClickFindAll(AudioSplitBean.ListBean item, int position) {
        AudioSplitAgent agent = new AudioSplitAgent(mPhId, mTopicId);
        if (viewModel.getSplitBeans().getValue() != null) {
            ArrayList<MediaInfo> mediaInfos = parseArray(viewModel.getSplitBeans().getValue());
            agent.setPlayList(mediaInfos);
            // The list index becomes a split index by subtracting the placeholder. For example,
            // list index 3 starts item 2. tryPlay is used rather than toggle.
            agent.setPlayPosition(position - 1);
            MediaManager.sharedInstance().tryPlay(agent);
        }
        // Opens the topic page even when no split data has loaded and so nothing was queued.
        pushFragment(ParentTopicFragment.newInstance(item.getTopicId()));
    }

    @Override
    public void onClickLike() {
        if (viewModel.getHeadBean().getValue() == null) return;
        // Passes the current like flag, so the view model receives the state before the toggle.
        viewModel.like(viewModel.getHeadBean().getValue().getIsTopicLike(), getContext());
    }

    @Override
    public void onClickCollect() {
        if (viewModel.getHeadBean().getValue() == null) return;
        // The topic id comes from this fragment, and program, phId and type come from the loaded
        // header.
        Topic topic = new Topic(mTopicId);
        topic.setProgramId(viewModel.getHeadBean().getValue().getProgramId());
        topic.setPhId(viewModel.getHeadBean().getValue().getPhId());
        topic.setTopicType(viewModel.getHeadBean().getValue().getTopicType());
        viewModel.collect(getContext(), topic);
    }

    @Override
    public void onClickPlay() {
        // Resumes whatever MediaManager holds and then opens the player screen.
        MediaManager.sharedInstance().resume();
        new PlayerPresenter(getContext()).jump();
    }

    @Override
    public void onInputClick(View etInput) {
        // Passing true opens the comments with the input shown, and the reply path passes false.
        jumpComment(true);
    }

    @Override
    public void onReplyClick() {
        jumpComment(false);
    }

    public void fav() {
        // Favouriting goes ahead only after the login check passes.
        if (!UserCenter.getInstance().checkLogin()) return;
        viewModel.fav(getContext());
    }

    public void share(ShareInfo shareInfo) {
        if (shareInfo != null) {
            ShareMedia shareMedia = shareInfo.getShareMedia(0);
            ShareCustomFragment.newInstance()
                    .setShareMedia(shareMedia)
                    .setShowCardType(5)
                    .setHintString("长按识别图中二维码收听")
                    .setTopicId(mTopicId)
                    .setShareCompleteEventListener((topicId, channel, shareMedia1) -> {
                        // Share completion is reported with the topic id and channel from the
                        // callback.
                        AudioSplitFragment_AnalysisKt.trackShare(this, topicId, channel);
                    })
                    .showAllowingStateLoss(mContext);
        }
    }

    public void jumpComment(boolean isInput) {
        // Comments are blocked in teenager mode with a toast, and nothing is pushed.
        if (AppConfig.get().isTeenager()) {
            ToastUtil.showToast(AppManager.INSTANCE.getCurrentActivity(), "青少年模式下不可用");
            return;
        }
        CommentFragment fragment = CommentFragment.newInstance(mTopicId, false);
        // mProgramId is 0 if the header has not loaded yet.
        fragment.setProgramId(mProgramId);
        fragment.setIsShowFooterAndHeader(true, true);
        fragment.setIsShowInput(isInput);
        pushFragment(fragment);
    }

    /**
     * @param phId 主音频 id
     */
    public static AudioSplitFragment newInstance(long phId, long topicId) {
        Bundle args = new Bundle();

        AudioSplitFragment fragment = new AudioSplitFragment();
        // Ids are stored as longs under the keys that onCreate reads back.
        args.putLong(PH_ID, phId);
        args.putLong(TOPIC_ID, topicId);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * These string ids come from router injection, and a non-empty value here overrides the bundle
     * in onCreate.
     */
    @Autowired
    String phId;
    @Autowired
    String topicId;
}
