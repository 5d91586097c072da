/*
 * Runs the play bar that stays on screen: it builds a PlayView, sends the view's button callbacks
 * to PlayerPresenter or MediaManager, and draws the state of the shared MediaManager context back
 * onto the view. Playback updates arrive through didStatusChanged and didProgressChanged.
 * didStatusChanged calls didPlayListChanged when the state equals 4096. These callbacks keep the
 * last context, item id and saved play mode in fields that later callbacks read. Frequency
 * schedules and program live-room visibility come through the FrequencyLooper and ProgramAgent
 * listener interfaces, which are attached per item in didPlayListChanged and detached in
 * onDestroy. EventBus messages cover jump requests, tearing down live video and dark-mode changes.
 */
package org.velbevik.player.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.belnoro.android.base.bean.AppConfig;
import com.belnoro.android.base.bean.AudioText;
import com.belnoro.android.base.bean.PlayListItem;
import com.belnoro.android.base.bean.Program;
import com.belnoro.android.base.bean.VideoAttach;
import com.belnoro.android.base.common.BaseFragment;
import com.belnoro.android.base.common.InputMediaToggle;
import com.belnoro.android.base.event.MyEventBean;
import com.belnoro.android.base.mediaagent.BaseAgent;
import com.belnoro.android.base.mediaagent.audio.BrandAgent;
import com.belnoro.android.base.mediaagent.audio.FeedListAgent;
import com.belnoro.android.base.mediaagent.audio.FrequencyAgent;
import com.belnoro.android.base.mediaagent.audio.FrequencyLooper;
import com.belnoro.android.base.mediaagent.audio.PhoneLiveAgent;
import com.belnoro.android.base.mediaagent.audio.ProgramAgent;
import com.belnoro.android.base.mediaagent.audio.VoiceAgent;
import com.belnoro.android.base.mediaagent.video.VideoAgent;
import com.belnoro.android.base.mediaplugin.RecentPlayPlugin;
import com.belnoro.android.base.user.UserCenter;
import com.belnoro.android.base.utils.AJPlayBackListen;
import com.belnoro.android.base.utils.ProgressIntervalUtil;
import com.belnoro.android.support.frame.utils.LogUtils;
import com.belnoro.android.support.frame.utils.ToastUtil;
import com.belnoro.android.support.http.AjCallback;
import com.belnoro.media.MediaAgent;
import com.belnoro.media.MediaContext;
import com.belnoro.media.MediaManager;
import com.belnoro.media.MediaStatus;

import org.velbevik.audioclip.ui.AudioClipFragment;
import org.velbevik.player.presenter.PlayerPresenter;
import org.velbevik.player.ui.view.PlayView;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class PlayerFragment extends BaseFragment<PlayerPresenter> implements FrequencyLooper.Listener, ProgramAgent.ProgramLiveRoomListener {

    /**
     * Assigned only in onCreateView, which is why the small setter helpers below check it for null
     * before forwarding.
     */
    private PlayView mPlayView;
    /**
     * Throttles didProgressChanged: the body runs only when isProgressIntervalEnough(1) returns
     * true.
     */
    private ProgressIntervalUtil progressIntervalUtil = new ProgressIntervalUtil();
    /**
     * Phone id of the item last handled in didPlayListChanged; a different id resets tryPlayAudio
     * so the audio fallback can fire once for each new item.
     */
    private long lastPhid;
    /**
     * Last context seen by the list and status callbacks; the presenter's toggle and jump use it,
     * and the clip jump pauses video only when it is set.
     */
    private MediaContext lastMediaContext;
    /**
     * Play mode saved before forcing LoopList for a feed list. Non-null means a mode was
     * overridden, and the next non-feed agent switches the manager back to Normal and clears it.
     */
    private MediaContext.PlayMode lastPlayMode;
    /**
     * Latch that tryPlayAudioLive sets after starting brand audio, so ended live video does not
     * start a new BrandAgent on every progress tick.
     */
    private boolean tryPlayAudio;

    public static PlayerFragment newInstance() {
        return new PlayerFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister at the end of onDestroy; events arrive in onEventMainThread.
        EventBus.getDefault().register(this);
        // Created once per fragment instance; onDestroyView destroys it and sets it to null, which
        // is why onEventMainThread checks it before use.
        mPresenter = new PlayerPresenter(mContext);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mPlayView = new PlayView(getContext());
        mView = mPlayView;
        // Applies the dark-mode setting current at creation; later switches arrive as event types
        // 47 and 48.
        darkModeUI(AppConfig.get().isDarkMode());
        mPlayView.setViewListener(new PlayView.ViewListener() {
            @Override
            public void onToggleFull() {
                // A non-null base agent means a real context is playing, so the tap opens details.
                // Otherwise the last recent agent is replayed, with isRecentPlay cleared first so
                // getLastRecentAgent no longer treats it as a restored, unplayed entry.
                if (BaseAgent.baseAgent(MediaManager.sharedInstance().getMediaContext()) != null) {//真的播放场景，跳详情。
                    onToggleJumpAction();
                } else {//没播过重启播放，也是报single_top需要处理
                    MediaAgent agent = RecentPlayPlugin.sharedInstance().getLastRecentAgent();
                    if (agent != null && agent.isRecentPlay) {
                        agent.isRecentPlay = false;
                        mPresenter.play(agent,true);
                    }
                }
            }

            @Override
            public void onTogglePlay(boolean autoPlay) {
                onTogglePlayAction(autoPlay);
            }

            @Override
            public void onJumpClip() {
                // An ended program live opens the live-room fragment instead of the clip screen,
                // the same rule the toggle and jump actions follow.
                MediaAgent agent = BaseAgent.currentAgent();
                if (agent instanceof ProgramAgent) {
                    ProgramAgent programAgent = (ProgramAgent) agent;
                    if (programAgent.isEndLive) {
                        mPresenter.jumpLiveRoomFragment();
                        return;
                    }
                }

                MediaContext mediaContext = MediaManager.sharedInstance().getMediaContext();
                if (!UserCenter.getInstance().checkLogin()) {//请求登录
                    return;
                }
                // topClip is true only when the current info is a live PlayListItem; it reaches
                // AudioClipFragment as its isLive flag.
                boolean topClip = false;
                if (mediaContext != null && mediaContext.getCurrentMediaInfo() != null && mediaContext.getCurrentMediaInfo() instanceof PlayListItem) {
                    PlayListItem item = (PlayListItem) mediaContext.mediaAgent.getCurrentMediaInfo();
                    topClip = item.isLive();
                }
                // Uses the larger of play position and live duration, compared in the same unit as
                // the 180 limit. For example, time 95 with liveDuration 170 gives 170, which is at
                // most 180, so the toast shows and no jump happens; liveDuration 200 lets the jump
                // go ahead.
                double playTime = 0;
                if (mediaContext != null && mediaContext.mediaStatus != null) {
                    playTime = Math.max(mediaContext.mediaStatus.time, mediaContext.mediaStatus.liveDuration);
                }
                if (topClip && playTime <= 180) {//直播前3分钟禁止跳转前刀
                    ToastUtil.showToast(mContext, "节目刚开始不支持剪辑，请稍后再试");
                    return;
                }
                // Pausing playback here makes sure the video is not playing when the clip
                // screen opens; the clip screen still reads the current item.
                if (BaseAgent.currentAgent() instanceof VideoAgent) {//视频停止播放
                    // The pause is issued only after a status or list callback has stored a
                    // context.
                    if (lastMediaContext != null) {
                        MediaManager.sharedInstance().pause();
                    }
                }
                jumpClip(topClip);
            }

            @Override
            public void onJumpAlarmClock() {
                TimeOffFragment fragment = TimeOffFragment.Companion.newInstance(true);
                fragment.showAllowingStateLoss(mContext);
            }

            @Override
            public void onJumpLiveRoom() {
                mPresenter.jumpLiveRoom();
            }

            @Override
            public void onPlayNext() {
                MediaManager.sharedInstance().playNext();
            }

            @Override
            public void onJumpAudioText() {
                MediaContext mediaContext = MediaManager.sharedInstance().getMediaContext();
                // Needs audioText, which updateAudioTextVisible fills in from an async response;
                // until then the tap does nothing. videoAttach stays null unless the item is a
                // VideoAttach.
                PlayListItem playListItem = BaseAgent.currentItem(MediaManager.sharedInstance().getMediaContext());
                if (mediaContext != null && playListItem != null && playListItem.audioText != null) {
                    VideoAttach videoAttach = null;
                    if (playListItem instanceof VideoAttach) {
                        videoAttach = (VideoAttach) playListItem;
                    }
                    pushFragment(AudioTextFragment.newInstance(playListItem.getPhId(), playListItem.audioText.getImgPath(), playListItem.audioText.getUrl(), videoAttach));
                }
            }

            @Override
            public void onCloseBar() {
                // Clears stored recent info first so getLastRecentAgent cannot restore the bar.
                // Then it hides the bar, stops playback, empties and destroys the current agent,
                // and finally stops the playback timer.
                RecentPlayPlugin.sharedInstance().clearStoredInfo();
                //清除播放器资源
                InputMediaToggle.getInstance().resetMediaVisible(false);
                MediaManager.sharedInstance().stop();

                MediaContext mediaContext = MediaManager.sharedInstance().getMediaContext();
                if (mediaContext != null) {
                    mediaContext.mediaAgent.getPlayList().clear();
                    mediaContext.mediaAgent.onDestroy();
                }
                AJPlayBackListen.getInstance().stopTimer();
            }

            @Override
            public void onRetractBar(boolean retract) {
                InputMediaToggle.getInstance().resetScreenHeight(retract);
            }
        });

        // Shows the recent-play UI when nothing is playing yet; see getLastRecentAgent for the
        // conditions.
        getLastRecentAgent();

        // Registered here and removed in onDestroyView.
        MediaManager.sharedInstance().addListener(this);
        return mView;
    }

    private void onTogglePlayAction(boolean autoPlay) {
        // With a live agent the presenter toggles lastMediaContext. With none, the last recent
        // agent is played again with autoPlay after its isRecentPlay flag is cleared; if there is
        // no recent agent, nothing happens.
        MediaAgent agent = BaseAgent.currentAgent();
        if (agent != null) {
            if (agent instanceof ProgramAgent) {
                ProgramAgent programAgent = (ProgramAgent) agent;
                if (programAgent.isEndLive) {
                    mPresenter.jumpLiveRoomFragment();
                    return;
                }
            }
            mPresenter.toggle(lastMediaContext, autoPlay);
        } else {
            MediaAgent lastRecentAgent = RecentPlayPlugin.sharedInstance().getLastRecentAgent();
            if (lastRecentAgent != null) {
                lastRecentAgent.isRecentPlay = false;
                mPresenter.play(lastRecentAgent, autoPlay);
            }
        }
    }

    /**
     * Opens details for lastMediaContext unless the current program's live has ended, in which
     * case it opens the live-room fragment instead.
     */
    private void onToggleJumpAction() {
        MediaAgent agent = BaseAgent.currentAgent();
        if (agent instanceof ProgramAgent) {
            ProgramAgent programAgent = (ProgramAgent) agent;
            if (programAgent.isEndLive) {
                mPresenter.jumpLiveRoomFragment();
                return;
            }
        }
        mPresenter.jump(lastMediaContext);
    }

    @Override
    public void onResume() {
        super.onResume();
        mPresenter.onResume();
    }

    @Override
    public void onDestroyView() {
        // Only the presenter and the MediaManager listener are released here; the frequency and
        // live-room listeners are removed in onDestroy.
        super.onDestroyView();
        if (mPresenter != null) {
            mPresenter.onDestroy();
            mPresenter = null;
        }
        MediaManager.sharedInstance().removeListener(this);
        mPlayView.unbind();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Mirrors the attach in didPlayListChanged: it uses the same communityMenu null test and
        // the same case-insensitive simple-name match on ProgramAgent, so agents whose class has a
        // different simple name are not touched.
        MediaContext mediaContext = MediaManager.sharedInstance().getMediaContext();
        if (mediaContext != null
                && mediaContext.mediaAgent.getCurrentMediaInfo() != null
                && mediaContext.mediaAgent.getCurrentMediaInfo() instanceof PlayListItem) {
            PlayListItem item = (PlayListItem) mediaContext.mediaAgent.getCurrentMediaInfo();
            if (item.communityMenu == null) {
                FrequencyAgent freqAgent = BaseAgent.baseAgent(mediaContext, FrequencyAgent.class);
                if (freqAgent != null) {
                    freqAgent.removeFrequencyLooperListener(this);
                }

                MediaAgent currentAgent = BaseAgent.baseAgent(mediaContext);
                if (currentAgent != null && currentAgent.getClass().getSimpleName().equalsIgnoreCase(ProgramAgent.class.getSimpleName())) {
                    ((ProgramAgent) currentAgent).setLiveRoomListener(null);
                }
            }
        }
        EventBus.getDefault().unregister(this);
    }

    /**
     * 重启播放播放条
     */
    private void getLastRecentAgent() {
        // Acts only when MediaManager has no context and the recent agent is still flagged
        // isRecentPlay; its current info is cast to PlayListItem for the bar.
        MediaAgent lastRecentAgent = RecentPlayPlugin.sharedInstance().getLastRecentAgent();
        if (MediaManager.sharedInstance().getMediaContext() == null && lastRecentAgent != null && lastRecentAgent.isRecentPlay) {
            PlayListItem currentMediaInfo = (PlayListItem) lastRecentAgent.getCurrentMediaInfo();
            mPlayView.setRecentPlayUI(currentMediaInfo);
            InputMediaToggle.getInstance().resetMediaVisible(true);
        }
    }

    /**
     * Set play status
     */
    private void setPlayStatus(MediaContext mediaContext) {
        if (mPlayView != null) {
            mPlayView.setPlayStatus(mediaContext);
        }
    }

    /**
     * Set play progress
     */
    private void setPlayProgress(MediaContext mediaContext) {
        if (mPlayView != null) {
            mPlayView.setPlayProgress(mediaContext);
        }
    }

    /**
     * Set frequency program
     */
    private void setFreqProgram(Program program) {
        if (mPlayView != null) {
            mPlayView.setFreqProgram(program);
        }
    }

    /**
     * Update live room
     */
    public void setLiveRoomVisible(Boolean isLive) {
        if (mPlayView != null) {
            mPlayView.setLiveRoomVisible(isLive);
        }
    }


    /**
     * 知音号按钮
     * @param playListItem
     */
    private void updateAudioTextVisible(PlayListItem playListItem) {
        // Hides the button first and shows it again only if the response URL is non-empty. The
        // response is also stored on the item so onJumpAudioText can open it. didStatusChanged
        // calls this on every status change, so each change sends a request.
        mPlayView.setAudioTextVisible(false);
        mPresenter.getAudioText(playListItem.getPhId(), new AjCallback<AudioText>() {
            @Override
            public void onResponse(AudioText s) {
                super.onResponse(s);
                playListItem.audioText = s;
                mPlayView.setAudioTextVisible(!TextUtils.isEmpty(s.getUrl()));
            }
        });
    }

    /**
     * 播放列表改变,主要进行了一次模式切换
     * @param mediaContext
     */
    public void didPlayListChanged(MediaContext mediaContext) {
        // Ignores contexts without valid current info, leaving lastMediaContext and the play mode
        // untouched.
        if (mediaContext == null
                || mediaContext.mediaAgent.getCurrentMediaInfo() == null
                || !mediaContext.mediaAgent.getCurrentMediaInfo().isValid()) {
            return;
        }
        lastMediaContext = mediaContext;
        // A current feed list, or a brand agent whose base is a feed list, saves the mode and
        // forces LoopList. Any other agent restores Normal only if an earlier override left
        // lastPlayMode set.
        if (BaseAgent.currentAgent(FeedListAgent.class) != null) {
            lastPlayMode = mediaContext.playMode;
            MediaManager.sharedInstance().changePlayModel(MediaContext.PlayMode.LoopList);
        } else if (BaseAgent.currentAgent(BrandAgent.class) != null) {
            if (BaseAgent.baseAgent(mediaContext) instanceof FeedListAgent) {
                lastPlayMode = mediaContext.playMode;
                MediaManager.sharedInstance().changePlayModel(MediaContext.PlayMode.LoopList);
            }
        } else {
            if (lastPlayMode != null) {
                MediaManager.sharedInstance().changePlayModel(MediaContext.PlayMode.Normal);
                lastPlayMode = null;
            }
        }

        // 初始化
        PlayListItem item = BaseAgent.currentItem(MediaManager.sharedInstance().getMediaContext());
        // Item lookup uses the manager's current context, not the argument; a new phone id re-arms
        // the live-video audio fallback.
        if (item != null) {
            if (lastPhid != item.getPhId()) {
                tryPlayAudio = false;
            }
            lastPhid = item.getPhId();
            MediaAgent currentAgent = BaseAgent.baseAgent(mediaContext);
            mPlayView.updateUI(item);
            // Community items are skipped. Frequency agents get the schedule listener, and only
            // live program items get the live-room listener.
            if (item.communityMenu == null) {//社区暂时不去管
                FrequencyAgent freqAgent = BaseAgent.baseAgent(mediaContext, FrequencyAgent.class);
                if (freqAgent != null) {
                    freqAgent.addFrequencyLooperListener(this);
                }

                if (currentAgent != null && currentAgent.getClass().getSimpleName().equalsIgnoreCase(ProgramAgent.class.getSimpleName())) {
                    if (item.isLive()) {
                        ((ProgramAgent) currentAgent).setLiveRoomListener(this);
                    }
                }
            }
        }
    }

    /**
     * 播放状态发生变化
     * @param mediaContext
     */
    @Override
    public void didStatusChanged(MediaContext mediaContext) {
        if (mediaContext != null && mediaContext.getCurrentMediaInfo() instanceof PlayListItem) {
            // Runs the list handler first so play mode, listeners and item UI are in place before
            // status and tag are drawn.
            if (mediaContext.mediaStatus.state == 4096) {
                didPlayListChanged(mediaContext);// 播放列表改变
            }
            lastMediaContext = mediaContext;
            setPlayStatus(mediaContext);// 设置播放状态
            updateTag();

            // The agent type decides what the bar shows: a frequency schedule, live-room
            // visibility for programs and phone live, or plain progress for everything else.
            PlayListItem item = BaseAgent.currentItem(MediaManager.sharedInstance().getMediaContext());
            if (item != null) {
                updateAudioTextVisible(item);
                if (item.communityMenu == null) {//社区走外部
                    // 切换进度条或者直播间
                    MediaAgent currentAgent = BaseAgent.baseAgent(mediaContext);
                    if (currentAgent instanceof FrequencyAgent) {//更新电台轮播表
                        FrequencyAgent agent = (FrequencyAgent) currentAgent;
                        setFreqProgram(agent.getProgramSchedule());
                    } else if (currentAgent instanceof ProgramAgent) {//剔除非直播的进度条
                        if (!item.isLive()) {
                            setLiveRoomVisible(false);//进度条
                        }
                    } else if (currentAgent instanceof PhoneLiveAgent) {//电台直播间
                        setLiveRoomVisible(true);
                    } else {//其他走mediaStatus
                        setFreqProgram(null);
                        setPlayProgress(mediaContext);
                    }
                }
            }
        }
    }

    @Override
    public void didProgressChanged(MediaContext mediaContext) {
        // tryPlayAudioLive runs before the visibility check, so the audio fallback still happens
        // while the bar is hidden.
        if (progressIntervalUtil.isProgressIntervalEnough(1)) {
            if (mediaContext.mediaAgent.getCurrentMediaInfo() == null) {
                return;
            }
            tryPlayAudioLive();
            if (!InputMediaToggle.getInstance().isVisible()) {
                return;
            }
            if (BaseAgent.baseAgent(mediaContext) instanceof VoiceAgent && mediaContext.mediaStatus.liveState == MediaStatus.LiveState.Live) {
                mPlayView.updateTag("直播");
                PlayListItem item = (PlayListItem) mediaContext.mediaAgent.getCurrentMediaInfo();
                mPlayView.updateLiveState(item);
            }
            mPlayView.updateAudioClip();
            // Frequency agents and live video show no progress bar, so progress is drawn only for
            // the other items.
            if (BaseAgent.baseAgent(mediaContext, FrequencyAgent.class) == null && !(mediaContext.mediaAgent.getCurrentMediaInfo().isVideo && mediaContext.mediaAgent.getCurrentMediaInfo().isLive)) {//非电台&&非视频直播
                setPlayProgress(mediaContext);
            }
        }
    }

    /**
     * 视频直播结束后切换为音频直播
     */
    private void tryPlayAudioLive() {
        // When a live VideoAttach reports its video has ended, playback switches once to a
        // BrandAgent built from its brandId. tryPlayAudio blocks any repeat until
        // didPlayListChanged sees a new phone id.
        MediaContext mediaContext = MediaManager.sharedInstance().getMediaContext();
        if (mediaContext != null
                && mediaContext.mediaAgent.getCurrentMediaInfo() != null
                && mediaContext.mediaAgent.getCurrentMediaInfo() instanceof VideoAttach) {
            VideoAttach videoAttach = (VideoAttach) mediaContext.mediaAgent.getCurrentMediaInfo();
            boolean isLiveVideo = videoAttach.isLive();
            boolean endLiveVideo = videoAttach.isLiveVideoEnd();
            if (isLiveVideo && endLiveVideo && !tryPlayAudio) {
                tryPlayAudio = true;
                MediaManager.sharedInstance().play(new BrandAgent.Builder().setBrandId(videoAttach.brandId).build());
            }
        }
    }

    /**
     * FrequencyLooper callback, registered in didPlayListChanged; it updates the schedule shown on
     * the bar.
     */
    @Override
    public void onCurrentPlayItem(Program program) {
        LogUtils.e("onCurrentPlayItem = " + program);
        setFreqProgram(program);
    }

    /**
     * update tag
     *
     */
    private void updateTag() {
        // Returns early when any link in the chain is missing. The later cast to PlayListItem
        // relies on didStatusChanged having checked instanceof already.
        MediaContext mediaContext = MediaManager.sharedInstance().getMediaContext();
        if (mediaContext == null
                || mediaContext.mediaAgent == null
                || mediaContext.mediaAgent.getCurrentMediaInfo() == null
                || BaseAgent.currentAgent() == null) {
            return;
        }
        PlayListItem currentItem = (PlayListItem) mediaContext.mediaAgent.getCurrentMediaInfo();
        if (currentItem.communityMenu != null) {
            return;
        }
        // isLive
        boolean isLive = ProgramAgent.class.equals(BaseAgent.currentAgent().getClass()) && mediaContext.mediaStatus.liveState == MediaStatus.LiveState.Live;
        // Both flags need the exact ProgramAgent class (equals, not instanceof) together with the
        // status live state.
        boolean isReview = ProgramAgent.class.equals(BaseAgent.currentAgent().getClass()) && mediaContext.mediaStatus.liveState == MediaStatus.LiveState.NotLive;

        // isPhoneLive
        boolean isPhoneLive = PhoneLiveAgent.class.equals(BaseAgent.currentAgent().getClass());

        mPlayView.updateVoiceIdentification(currentItem.isSpeechAudio());

        // Checks run in this order: playback mode hides the tag, then live, then review, then
        // clip, then no tag. For example, a review item in playBackMode shows no tag.
        if (currentItem.playBackMode) {// 回放模式不显示标签
            mPlayView.updateTag(null);
        } else if (isPhoneLive || currentItem.isFrequency() || currentItem.isLive() || isLive) {// 入口存在电台直播，节目直播以及直播间
            mPlayView.updateTag("直播");
        } else if (currentItem.isReview() || isReview) {// 回听
            mPlayView.updateTag("回听");
        } else if (currentItem.isAudioClip()) {// 前刀
            mPlayView.updateTag("前刀");
        } else {// 点播
            mPlayView.updateTag(null);
        }
    }

    private void jumpClip(boolean isLive) {
        // isLive is topClip from onJumpClip, true only for live PlayListItems.
        PlayerFragment.this.pushFragment(AudioClipFragment.Companion.newInstance(isLive));
    }

    private void darkModeUI(Boolean isDarkMode) {
        // Dereferences mPlayView directly, so it needs onCreateView to have run.
        mPlayView.mPlayBarView.darkModeUI(isDarkMode);
    }

    @Subscribe
    public void onEventMainThread(MyEventBean bean) {
        // Type 24 jumps through the presenter if it still exists. Type 39 tears down a live video
        // exactly as closing the bar does, but without clearing recent info. Types 47 and 48 carry
        // a Boolean dark-mode flag.
        if (bean.type == 24) {
            if (mPresenter != null) {
                mPresenter.jump();
            }
        } else if (bean.type == 39) {//视频直播时清除播放资源
            MediaContext mediaContext = MediaManager.sharedInstance().getMediaContext();
            if (mediaContext != null
                    && mediaContext.mediaAgent.getCurrentMediaInfo() != null
                    && mediaContext.mediaAgent.getCurrentMediaInfo() instanceof VideoAttach) {
                VideoAttach videoAttach = (VideoAttach) mediaContext.mediaAgent.getCurrentMediaInfo();
                if (videoAttach.isLive()) {
                    MediaManager.sharedInstance().stop();
                    mediaContext.mediaAgent.getPlayList().clear();
                    mediaContext.mediaAgent.onDestroy();
                    InputMediaToggle.getInstance().resetMediaVisible(false);
                }
            }
        } else if (bean.type == 47 || bean.type == 48) {
            darkModeUI((Boolean) bean.data);
        }
    }

    @Override
    public void onShowOrHideProgramLiveRoom(boolean show) {
        setLiveRoomVisible(show);
    }

    @Override
    public boolean isSupportAnalysys(){
        return false;
    }

    @Override
    public boolean isMediaFiltered() {
        return true;
    }

    @Override
    public void onFailure() {

    }

    @Override
    public boolean onBackPressed() {
        return false;
    }
}
