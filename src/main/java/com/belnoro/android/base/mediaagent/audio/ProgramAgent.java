/*
 * Plays one or more programs whose ids are held as a comma-separated string. When no ready item
 * exists, prepare fetches the playlist and either wraps the current item's first video attachment
 * in a VideoAgent or keeps the audio items. filterFrequency then drops program type 3 and moves
 * the position back to the same program. getCurrentMediaInfo and subAgent delegate to that sub
 * agent while it exists. Status callbacks ask the server when a live program starts, so
 * mediaActionResult can trigger play once that moment passes. For live programs, a live-room check
 * repeats every 30 seconds through a weakly referenced Handler.
 */
package com.belnoro.android.base.mediaagent.audio;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.belnoro.android.base.bean.LiveRoomCapacity;
import com.belnoro.android.base.bean.PlayListItem;
import com.belnoro.android.base.bean.ProgramTime;
import com.belnoro.android.base.bean.VideoAttach;
import com.belnoro.android.base.manager.AppManager;
import com.belnoro.android.base.mediaagent.BaseAgent;
import com.belnoro.android.base.mediaagent.model.MediaPresenter;
import com.belnoro.android.base.mediaagent.video.VideoAgent;
import com.belnoro.android.base.utils.AJPlayBackListen;
import com.belnoro.android.base.utils.AVListeningLogManager;
import com.belnoro.android.base.utils.TimeUtils;
import com.belnoro.android.support.frame.utils.ListUtil;
import com.belnoro.android.support.frame.utils.StringUtils;
import com.belnoro.android.support.frame.utils.ToastUtil;
import com.belnoro.android.support.http.AjCallback;
import com.belnoro.media.CompleteHandler;
import com.belnoro.media.IMediaListener;
import com.belnoro.media.IResponse;
import com.belnoro.media.MediaAction;
import com.belnoro.media.MediaAgent;
import com.belnoro.media.MediaContext;
import com.belnoro.media.MediaInfo;
import com.belnoro.media.MediaManager;
import com.belnoro.media.MediaStatus;
import com.belnoro.media.PrepareResult;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * @description: 节目播放Agent
 */
public class ProgramAgent extends MediaAgent implements IMediaListener {
    /**
     * Filled only on the video path of requestGetPlayList, with exactly one VideoAgent. It is read
     * by play position in getCurrentMediaInfo and by agentPosition in subAgent, and cleared in
     * onDestroy.
     */
    private ArrayList<MediaAgent> agentList = new ArrayList<>();
    /**
     * Kept equal to the play position by setPlayPosition.
     */
    protected int agentPosition = 0;

    protected MediaPresenter mediaModel = new MediaPresenter();

    /**
     * Sent as the "id" request parameter and split by getPlayProgramId. filterFrequency rebuilds
     * it from the kept items.
     */
    public String programIds;
    /**
     * Copied into startTime of the first fetched item only.
     */
    public double beginTime;

    public boolean isNeedToAutoPlayNextLive; //是否需要自动播放下一个直播节目
    public boolean isEndLive;  //当前播放直播是否结束
    /**
     * When true, the video branch is skipped and items are handled as audio.
     */
    public boolean isPlayAudio; //是否只允许播放音频

    /**
     * 是否显示直播间
     */
    private boolean isLiveRoomShow;

    /**
     * Message code for the delayed live-room check.
     */
    private static final int HANDLER_CODE = 1 << 17;
    /**
     * Created with the no-argument Handler constructor, so it runs on the Looper of the thread
     * that builds the agent.
     */
    private MyHandler handler = new MyHandler(this);
    /**
     * Absolute time in ms at which a live broadcast is due to start, or 0 when unknown.
     */
    private long liveTime;

    public ProgramAgent() {

    }

    /**
     * Holds the agent weakly, so delayed messages do not keep it alive. A message that arrives
     * after collection is ignored.
     */
    private static class MyHandler extends Handler {
        private WeakReference<ProgramAgent> weakReference;

        private MyHandler(ProgramAgent programAgent) {
            weakReference = new WeakReference<>(programAgent);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case HANDLER_CODE:
                    if (weakReference != null && weakReference.get() != null)
                        weakReference.get().tryCheckProgramLiveRoom();
                    break;
            }

        }
    }

    /**
     * Seeds a one-item playlist, so prepare can succeed without a request if that item is valid.
     */
    public ProgramAgent(PlayListItem playListItem) {
        this.programIds = String.valueOf(playListItem.programId);
        this.isNeedToAutoPlayNextLive = true;

        ArrayList<MediaInfo> playlist = new ArrayList<>();
        playlist.add(playListItem);
        setPlayList(playlist);
    }

    /**
     * The playlist stays empty until prepare fetches it.
     */
    public ProgramAgent(String programIds) {
        this.programIds = programIds;
        this.isNeedToAutoPlayNextLive = true;
    }

    public void setPlayAudio(boolean playAudio) {
        isPlayAudio = playAudio;
    }

    /**
     * Prefers the current item's programId when it is positive. Otherwise it picks by position
     * from programIds: "11,22,33" at position 1 gives "22", but position 5 returns the whole
     * string. An empty string comes back for empty ids or a negative position.
     */
    public String getPlayProgramId() {
        if (getCurrentMediaInfo() instanceof PlayListItem) {
            PlayListItem playListItem = (PlayListItem) getCurrentMediaInfo();
            if (playListItem.programId > 0) {
                return String.valueOf(playListItem.programId);
            }
        }
        if (TextUtils.isEmpty(programIds) || getPlayPosition() < 0) {
            return "";
        } else {
            String[] pids = programIds.split(",");
            if (pids.length > getPlayPosition()) {
                return pids[getPlayPosition()];
            } else {
                return programIds;
            }
        }
    }

    private void requestGetProgramTime(String programIds) {
        // Reset before the request, so a start time from an earlier program is not used while this
        // request is pending or after it fails.
        liveTime = 0;
        if (TextUtils.isEmpty(programIds))
            return;
        mediaModel.getProgramTime(programIds, new AjCallback<ProgramTime>() {
            @Override
            public void onResponse(ProgramTime data) {
                super.onResponse(data);
                long l = TimeUtils.now();
                // toLive is in seconds. For example, toLive 30 gives now plus 30000 ms.
                liveTime = data.toLive > 0 ? data.toLive * 1000 + l : 0;  //开播时间点(ms)，0表示无
            }

            @Override
            public void onError(String errCode, String errMessage) {
                super.onError(errCode, errMessage);
            }
        });
    }

    /**
     * Returns true at most once per start time. That requires a known start time that has passed
     * and an app in the foreground; liveTime is then cleared.
     */
    private boolean tryToLive() {
        if (liveTime == 0) {
            return false;
        }
        if (AppManager.getInstance().isBackground) {
            return false;
        }

        if (TimeUtils.now() > liveTime) {
            ToastUtil.showToast(AppManager.getInstance().getCurrentActivity(), "直播即将开始...");
            liveTime = 0;
            return true;
        }
        return false;
    }

    /**
     * Keeps agentPosition in step, so subAgent follows position changes.
     */
    @Override
    public void setPlayPosition(int playPosition) {
        super.setPlayPosition(playPosition);
        this.agentPosition = playPosition;
    }

    /**
     * While a sub agent exists at the play position, its item is reported instead of this agent's
     * own playlist entry.
     */
    @Override
    public MediaInfo getCurrentMediaInfo() {
        MediaInfo mediaInfo;
        if (ListUtil.exist(this.agentList, getPlayPosition())) {
            MediaAgent mediaAgent = this.agentList.get(getPlayPosition());
            mediaInfo = mediaAgent.getCurrentMediaInfo();
        } else {
            mediaInfo = super.getCurrentMediaInfo();
        }
        return mediaInfo;
    }

    @Override
    public MediaAgent subAgent() {
        return ListUtil.exist(this.agentList, agentPosition) ? this.agentList.get(agentPosition) : null;
    }

    @Override
    public boolean isSupportGlobalSpeed() {
        return false;
    }

    @Override
    public boolean isEqual(MediaAgent next) {
        if(next instanceof ProgramAgent) {
            ProgramAgent programAgent = (ProgramAgent) next;
            return TextUtils.equals(this.getPlayProgramId(), programAgent.getPlayProgramId());
        }
        return false;
    }

    /**
     * Validity is checked on getCurrentMediaInfo, the item at the current play position, not on
     * the item at the passed position.
     */
    @Override
    public boolean isReady(int playPosition) {
        return ListUtil.exist(this.playList, playPosition) && getCurrentMediaInfo().isValid();
    }

    /**
     * Always returns true. The caller learns the fetch result only through completeHandler.
     */
    @Override
    public PrepareResult prepare(int playPosition, CompleteHandler<PrepareResult> completeHandler) {
        if (ListUtil.exist(this.playList, playPosition) && getCurrentMediaInfo().isValid()) {
            completeHandler.onComplete(new PrepareResult(true));
        } else {
            requestPlayList(new IResponse() {
                @Override
                public void onSuccess(Object data) {
                    completeHandler.onComplete(new PrepareResult(true));
                }

                @Override
                public void onFailure(Error error) {
                    completeHandler.onComplete(new PrepareResult(false));
                }
            });
        }
        return new PrepareResult(true);
    }

    private void requestPlayList(IResponse response) {
        HashMap<String, Object> params = new HashMap<>();
        if (!TextUtils.isEmpty(programIds)) {
            params.put("id", programIds);
        }
        // "t" is always "p", and "id" is added only when programIds is non-empty.
        params.put("t", "p");
        requestGetPlayList(params, new IResponse() {
            @Override
            public void onSuccess(Object data) {
                // Filtering runs before the caller is told of success, so the caller sees the
                // filtered list and corrected position.
                filterFrequency();
                if (response != null)
                    response.onSuccess(data);
            }

            @Override
            public void onFailure(Error error) {
                if (response != null)
                    response.onFailure(error);
            }
        });
    }

    private void requestGetPlayList(HashMap<String, Object> params, IResponse response) {
        mediaModel.getPlayList(params, new AjCallback<ArrayList<PlayListItem>>() {
            @Override
            public void onResponse(ArrayList<PlayListItem> data) {
                super.onResponse(data);
                // A null or empty response counts as failure, and a null Error is passed on.
                if (!ListUtil.exist(data)) {
                    if (response != null)
                        response.onFailure(null);
                    return;
                }
                ArrayList<MediaInfo> dataList = new ArrayList<>();
                // Only when the response covers the current play position is that item examined
                // for video. Otherwise the plain loop below is used.
                if (ListUtil.exist(data, getPlayPosition())) {
                    //数据处理
                    PlayListItem item = data.get(getPlayPosition());
                    // Video path: the first attachment inherits the program's metadata and becomes
                    // the only playlist entry. A new VideoAgent replaces any earlier sub agent.
                    if (item.hasVideo() && !isPlayAudio) {
                        VideoAttach videoAttach = item.getVideoAttachList().get(0);
                        videoAttach.live = 1;
                        videoAttach.title = item.getName();
                        videoAttach.subject = item.getName();
                        videoAttach.producer = item.getProducer();
                        videoAttach.programId = item.programId;
                        videoAttach.brandId = item.brandId;
                        videoAttach.topicId = item.topicId;
                        videoAttach.phid = item.phid;
                        videoAttach.isNews = item.isNews;
                        videoAttach.authorId = item.brandId;
                        videoAttach.authorName = item.name;
                        videoAttach.setCreateTimeBySource(item.postTime);
                        dataList.add(videoAttach);
                        VideoAgent videoAgent = new VideoAgent(videoAttach);
                        agentList.clear();
                        agentList.add(videoAgent);
                        // On this path the list is set and success is reported here, once.
                        setPlayList(dataList);
                        if (response != null)
                            response.onSuccess(dataList);
                        return;
                    } else {
                        // Audio path: each item gets its create time and duration. Its liveUrl
                        // comes from the first live URL entry, and only when that URL is
                        // non-empty.
                        for (int i = 0; i < data.size(); i++) {
                            PlayListItem tmp = data.get(i);
                            tmp.setCreateTimeBySource(tmp.getPostTime());
                            if (i == 0)
                                tmp.startTime = beginTime;
                            tmp.duration = tmp.getMusicTime();
                            if (ListUtil.exist(tmp.liveUrlList)) {
                                String url = tmp.liveUrlList.get(0).getUrl();
                                if (!StringUtils.isEmptyData(url))
                                    tmp.liveUrl = url;
                            }

                            tmp.isUploadAudioLog = AVListeningLogManager.getInstance().isUploadAudioLog();
                            dataList.add(tmp);
                        }
                        // Cleared after the loop, so only the items of this batch carry the upload
                        // flag read before it.
                        AVListeningLogManager.getInstance().setUploadAudioLog(false);
                    }
                } else {
                    // Same preparation as the audio path, but without create time or the
                    // upload-log flag.
                    for (int i = 0; i < data.size(); i++) {
                        PlayListItem tmp = data.get(i);
                        if (i == 0)
                            tmp.startTime = beginTime;
                        tmp.duration = tmp.getMusicTime();
                        if (ListUtil.exist(tmp.liveUrlList)) {
                            String url = tmp.liveUrlList.get(0).getUrl();
                            if (!StringUtils.isEmptyData(url))
                                tmp.liveUrl = url;
                        }
                        dataList.add(tmp);
                    }
                }
                setPlayList(dataList);
                if (response != null)
                    response.onSuccess(dataList);
            }

            @Override
            public void onError(String errCode, String errMessage) {
                super.onError(errCode, errMessage);
                if (response != null)
                    response.onFailure(new Error(errMessage));
            }
        });

    }

    @Override
    public void didProgressChanged(MediaContext context) {

    }

    /**
     * The context and its status are used without null checks. On state 4097 or 4096, the current
     * item's isLive and cache count are refreshed from its server fields and the start time is
     * requested. Live programs also start playback listening and a live-room check.
     */
    @Override
    public void didStatusChanged(MediaContext context) {
        switch (context.mediaStatus.state) {
            case 4097:
            case 4096:
                PlayListItem playListItem = (PlayListItem) context.mediaAgent.getCurrentMediaInfo();
                playListItem.isLive = playListItem.live == 1;
                playListItem.liveStartCacheCount = playListItem.live_start_cache_count;
                requestGetProgramTime(getPlayProgramId());

                if (isProgramLive(context)) {
                    AJPlayBackListen.getInstance().tryPlayBackListen(playListItem);
                    tryCheckProgramLiveRoom();
                }
                break;
        }
    }

    @Override
    public MediaAction mediaActionResult(int playPosition, MediaStatus mediaStatus) {
        // For state 4096 with NotLive, play is requested only when tryToLive reports the start
        // time has passed. Other live states do nothing, and other states defer to the parent.
        if (mediaStatus.state == 4096) {
            if (mediaStatus.liveState == MediaStatus.LiveState.NotLive) {
                if (tryToLive()) {
                    return MediaAction.PLAY_ACTION;
                }
                return MediaAction.NONE;
            } else {
                return MediaAction.NONE;
            }
        }
        return super.mediaActionResult(playPosition, mediaStatus);
    }

    private boolean isProgramLive(MediaContext context) {
        if (context == null)
            return false;
        if (context.getCurrentMediaInfo() instanceof PlayListItem) {
            PlayListItem playListItem = (PlayListItem) context.mediaAgent.getCurrentMediaInfo();
            MediaAgent mediaAgent = BaseAgent.baseAgent(context);
            // Compares simple class names ignoring case rather than using instanceof, so a
            // subclass with a different simple name is not treated as a program agent.
            if (playListItem.live == 1 && mediaAgent != null && mediaAgent.getClass().getSimpleName().equalsIgnoreCase(ProgramAgent.class.getSimpleName())) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        this.agentList.clear();
        // Removing pending messages stops the live-room polling.
        handler.removeCallbacksAndMessages(null);
        AJPlayBackListen.getInstance().stopTimer();
    }

    //去掉节目类型为3的条目，并重新定位当前播放位置
    private void filterFrequency() {
        // The current item is captured before the list is replaced. Its programId is used to find
        // the new position. If it was dropped or is not found, play starts at the first kept item.
        PlayListItem playListItem = (PlayListItem) getCurrentMediaInfo();
        // Example: ids [5 (type 3), 7, 9] with 9 current. 5 is skipped, 7 raises playPosition to
        // 1, and 9 matches, so programIds becomes "7,9" and the position is 1. isLive is set on
        // every item, dropped ones included.
        boolean find = false;
        int playPosition = 0;
        StringBuilder stringBuilder = new StringBuilder();
        ArrayList<MediaInfo> dataList = new ArrayList<>();
        for (int i = 0; i < getPlayList().size(); i++) {
            PlayListItem tmp = (PlayListItem) getPlayList().get(i);
            tmp.isLive = tmp.live == 1;
            if (tmp.getProgramType() == 3)
                continue;
            // Adds a comma only between ids, never at the start.
            if (!TextUtils.isEmpty(stringBuilder)) {
                stringBuilder.append(",");
            }
            stringBuilder.append(tmp.programId);
            dataList.add(tmp);
            if (find)
                continue;
            if (playListItem.programId == tmp.programId) {
                find = true;
            } else {
                playPosition++;
            }
        }
        programIds = stringBuilder.toString();
        setPlayList(dataList);
        setPlayPosition(find ? playPosition : 0);

    }

    public interface ProgramLiveRoomListener {
        void onShowOrHideProgramLiveRoom(boolean isLiveRoomShow);
    }

    private ProgramLiveRoomListener liveRoomListener;

    public void setLiveRoomListener(ProgramLiveRoomListener liveRoomListener) {
        this.liveRoomListener = liveRoomListener;
    }

    /**
     * Reads the current item of the global media context, not necessarily this agent's item, and
     * queries by its phId.
     */
    private void tryCheckProgramLiveRoom() {
        if (isLiveRoomShow)
            return;
        if (MediaManager.sharedInstance().getMediaContext() != null && MediaManager.sharedInstance().getMediaContext().mediaAgent != null && MediaManager.sharedInstance().getMediaContext().mediaAgent.getCurrentMediaInfo() != null) {
            PlayListItem playListItem = (PlayListItem) MediaManager.sharedInstance().getMediaContext().mediaAgent.getCurrentMediaInfo();
            mediaModel.checkLightroomCapacity(playListItem.getPhId(), new AjCallback<LiveRoomCapacity>() {
                @Override
                public void onResponse(LiveRoomCapacity data) {
                    super.onResponse(data);
                    if (data != null) {
                        if (liveRoomListener != null) {
                            // The room is shown when it exists or the response has video.
                            isLiveRoomShow = !data.noExistLiveRoom() || data.hasVideo();
                            liveRoomListener.onShowOrHideProgramLiveRoom(isLiveRoomShow);
                            // Clearing before sending keeps at most one check pending. Without a
                            // listener or with null data, nothing is rescheduled and polling
                            // stops.
                            handler.removeCallbacksAndMessages(null);
                            handler.sendEmptyMessageDelayed(HANDLER_CODE, 30 * 1000);
                        }
                    }
                }

                @Override
                public void onError(String errCode, String errMessage) {
                    super.onError(errCode, errMessage);
                    // Errors reschedule the check, so polling continues through network failures.
                    handler.removeCallbacksAndMessages(null);
                    handler.sendEmptyMessageDelayed(HANDLER_CODE, 30 * 1000);
                }
            });
        }
    }

    /**
     * Progress callbacks are requested every 1000 ms.
     */
    @Override
    public long getProgressInterval() {
        return 1000L;
    }
}
