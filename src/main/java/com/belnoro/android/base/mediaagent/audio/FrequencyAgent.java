/*
 * Plays a frequency radio station as a media agent, identified either by a frequency id or by a
 * playlist item that already carries program info. When the item at a position isn't valid,
 * prepare fetches the playlist through the presenter, keyed on the frequency id or else on the
 * current program id, marks each returned item live and stores the items as the playlist. Status
 * callbacks in mediaActionResult drive the rest: one state starts a FrequencyLooper that polls the
 * program schedule and, when the item's switch is open, a FrequencyChangStreamHelper with this
 * agent as its listener, whose URL lists arrive through onMediaInfoChange; two other states try
 * switching the item to the next live URL. The frequency id is shared state that prepare may fill
 * in after the fetch, and onDestroy stops both pollers.
 */
package com.belnoro.android.base.mediaagent.audio;

import android.text.TextUtils;

import com.belnoro.android.base.bean.AppConfig;
import com.belnoro.android.base.bean.PlayListItem;
import com.belnoro.android.base.bean.Program;
import com.belnoro.android.base.manager.AppManager;
import com.belnoro.android.base.manager.ErrorReport;
import com.belnoro.android.base.mediaagent.BaseAgent;
import com.belnoro.android.base.mediaagent.model.MediaPresenter;
import com.belnoro.android.base.utils.NetCheck;
import com.belnoro.android.support.frame.utils.ListUtil;
import com.belnoro.android.support.http.AjCallback;
import com.belnoro.android.support.http.bean.Result;
import com.belnoro.media.CompleteHandler;
import com.belnoro.media.MediaAction;
import com.belnoro.media.MediaAgent;
import com.belnoro.media.MediaContext;
import com.belnoro.media.MediaInfo;
import com.belnoro.media.MediaManager;
import com.belnoro.media.MediaStatus;
import com.belnoro.media.PrepareResult;
import com.belnoro.media.QualityItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

/**
 * 频段电台
 * 目前有两种情况
 * 1 只知道frequencyId, 用 playlist接口请求节目信息
 * 2 已有节目信息，从已有节目信息里获取
 * 针对两种情况isEqual这里做了处理，判断是否是同一个电台
 */

public class FrequencyAgent extends MediaAgent implements FrequencyChangStreamHelper.OnFrequencyChangeListener {
    /**
     * Read once at construction; when true, URL checks, switches and updates are reported as
     * custom errors carrying a formatted diagnostic line. The item constructor returns before
     * reading it when the item is null, so it stays false there.
     */
    private boolean isOpenRadioLog;
    /**
     * Sent to the server only when positive; when it is exactly 0, prepare copies the fetched
     * current item's frequency id into it.
     */
    public long frequencyId;
    protected MediaPresenter mediaModel;
    private String frequencyName;
    /**
     * Owned by this agent: started from startFreqLooper, and stopped with all its listeners
     * dropped in onDestroy.
     */
    private final FrequencyLooper frequencyLooper;
    private String frequencyImg;
    /**
     * When false, startFreqLooper skips schedule polling but still starts URL refresh if the
     * item's switch is open.
     */
    private boolean needFrequencyLooper = true;//是否轮询节目信息
    private final FrequencyChangStreamHelper helper;

    /**
     * Sets no playlist, leaving prepare to fetch the items by this id.
     */
    public FrequencyAgent(long frequencyId) {
        mediaModel = new MediaPresenter();
        frequencyLooper = new FrequencyLooper();
        helper = new FrequencyChangStreamHelper();
        this.frequencyId = frequencyId;
        isOpenRadioLog = AppConfig.get().isRadioSpLogOpen();
    }

    /**
     * Seeds the playlist with the given item, so prepare uses it directly when valid and otherwise
     * refetches by its frequency id or program id. A null item leaves the id at 0 and no playlist
     * set.
     */
    public FrequencyAgent(PlayListItem item) {
        mediaModel = new MediaPresenter();
        frequencyLooper = new FrequencyLooper();
        helper = new FrequencyChangStreamHelper();
        if (item == null) {
            return;
        }
        this.frequencyId = item.frequencyId;
        ArrayList<MediaInfo> mediaInfoList = new ArrayList<>();
        mediaInfoList.add(item);
        setPlayList(mediaInfoList);
        isOpenRadioLog = AppConfig.get().isRadioSpLogOpen();
    }

    public String getFrequencyName() {
        return frequencyName == null ? "" : frequencyName;
    }

    public void setFrequencyName(String frequencyName) {
        this.frequencyName = frequencyName;
    }

    public String getFrequencyImg() {
        return frequencyImg == null ? "" : frequencyImg;
    }

    public void setFrequencyImg(String frequencyImg) {
        this.frequencyImg = frequencyImg;
    }

    /**
     * Returns the looper's current program, which is an empty Program when none spans the current
     * time or after the schedule stops.
     */
    public Program getProgramSchedule() {
        return frequencyLooper.getCurrentItem();
    }

    public void addFrequencyLooperListener(FrequencyLooper.Listener listener) {
        frequencyLooper.addListener(listener);
    }

    public void removeFrequencyLooperListener(FrequencyLooper.Listener listener) {
        frequencyLooper.removeListener(listener);
    }

    public void setNeedFrequencyLooper(boolean isNeedFrequencyLooper){
        this.needFrequencyLooper = isNeedFrequencyLooper;
    }
    /**
     * 用于判断是不是同一个电台
     */
    @Override
    public boolean isEqual(MediaAgent to) {

        // Matches when the other agent's id equals this agent's id or its current item's frequency
        // id (positive ids only), or when both current items have the same non-empty program id;
        // e.g. two agents with id 0 whose items both have programId 12 match, while two items
        // without a program id do not.
        if (to instanceof FrequencyAgent){
            FrequencyAgent frequencyAgent = (FrequencyAgent) to;
            return isSameFrequency(frequencyAgent.frequencyId) || ( TextUtils.equals(getPlayProgramId(),frequencyAgent.getPlayProgramId())  && !TextUtils.isEmpty(getPlayProgramId()));
        }
        return false;
    }
    /**
     * Gives an empty string when the current item isn't a PlayListItem or its programId is not
     * positive; prepare then sends that as the id, and isEqual refuses to match on it.
     */
    public String getPlayProgramId(){
        MediaInfo item = getCurrentMediaInfo();
        if(item instanceof PlayListItem && ((PlayListItem) item).programId > 0){
            return String.valueOf(((PlayListItem) item).programId);
        }
        return "";
    }
    /**
     * Uses the same test that lets prepare skip the network fetch.
     */
    @Override
    public boolean isReady(int position) {
        return ListUtil.exist(playList,position) && playList.get(position).isValid();
    }

    /**
     * The returned result is always successful; the real outcome reaches the handler, at once when
     * the item is already valid, otherwise from the response or error callback.
     */
    @Override
    public PrepareResult prepare(int position, CompleteHandler<PrepareResult> handler) {
        if (ListUtil.exist(playList, position) && playList.get(position).isValid()) {
            handler.onComplete(new PrepareResult(true));
        } else {

            mediaModel.cancelAll();
            HashMap<String, Object> params = new HashMap<>();
            // E.g. frequencyId 7 sends frequencyId=7, while frequencyId 0 with program 35 sends
            // id=35 and t=p.
            if (this.frequencyId>0){
                params.put("frequencyId", this.frequencyId);
            }else{
                params.put("id", getPlayProgramId());
                params.put("t","p");
            }


            mediaModel.getPlayList(params, new AjCallback<ArrayList<PlayListItem>>(){

                @Override
                public void onResponse(ArrayList<PlayListItem> response) {
                    super.onResponse(response);
                    if (response != null) {

                        ArrayList<MediaInfo> list = new ArrayList<>();
                        // The handler completes once per response; a response without usable
                        // items completes it with failure.
                        for (PlayListItem item : response) {
                            if (item != null) {
                                item.resetLiveUrl();
                                item.isLive = true;
                                list.add(item);
                            }
                        }
                        setPlayList(list);
                        // Only PlayListItems were added, so the cast holds; the frequency id is
                        // copied only while the agent still has none.
                        PlayListItem item1 = (PlayListItem) getCurrentMediaInfo();
                        if (frequencyId == 0 && item1 != null)
                            frequencyId = item1.frequencyId;
                        handler.onComplete(new PrepareResult(!list.isEmpty()));
                    } else {
                        handler.onComplete(new PrepareResult(false));
                    }
                }

                @Override
                public void onError(Result<ArrayList<PlayListItem>> result) {
                    super.onError(result);
                    handler.onComplete(new PrepareResult(false));
                }
            });
        }
        return new PrepareResult(true);
    }

    /**
     * Stops the schedule and URL pollers started in startFreqLooper and drops every looper
     * listener.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        frequencyLooper.stopSchedule();
        frequencyLooper.removeAllListener();
        helper.stopRefreshPlayList();
    }

    /**
     * Dispatches on raw status codes: 4102 starts the pollers, 4096 or 4101 returns PLAY_ACTION
     * when the next live URL was switched in, and 4097 marks the context's current PlayListItem
     * live and copies its start cache count. Every other case returns NONE.
     */
    @Override
    public MediaAction mediaActionResult(int position, MediaStatus mediaStatus) {
            if (mediaStatus.state == 4102) {
                MediaContext mediaContext = MediaManager.sharedInstance().getMediaContext();
                startFreqLooper(mediaContext);
            } else if (mediaStatus.state == 4096 || mediaStatus.state == 4101) {
                if (checkToPlayNextLiveUrl()) {
                    return MediaAction.PLAY_ACTION;
                }

            } else if (mediaStatus.state == 4097) {
                MediaContext mediaContext = MediaManager.sharedInstance().getMediaContext();

                // Reads the item from the global media context, not from this agent's own
                // playlist.
                if(mediaContext!=null && mediaContext.mediaAgent.getCurrentMediaInfo()!=null){
                    MediaInfo item = mediaContext.mediaAgent.getCurrentMediaInfo();
                    if(item instanceof PlayListItem){
                        item.isLive = true;
                        item.liveStartCacheCount = ((PlayListItem) item).live_start_cache_count;
                    }
                }
            }
        return MediaAction.NONE;
    }

    /**
     * Runs only when isSameAgent accepts the context; schedule polling then depends on
     * needFrequencyLooper and URL refresh on the item's switch flag, both using the resolved
     * frequency id.
     */
    private void startFreqLooper(MediaContext mediaContext) {

        if (!isSameAgent(mediaContext)) {//不是同一个Agent
            return;
        }
        PlayListItem item = (PlayListItem) mediaContext.mediaAgent.getCurrentMediaInfo();
        if(needFrequencyLooper){
            frequencyLooper.refreshProgramList(getFrequencyId());
        }
        if (item.isSwitchOpen()) {
            helper.setListener(this);
            helper.startRefreshPlayList(getFrequencyId());
        }
    }

    /**
     * 电台地址失败时切换下一个地址
     */
    private boolean checkToPlayNextLiveUrl() {
        // Works on the global context's current item. A switch happens only when the current base
        // agent has auto play on, the item's switch is open and its URL list reports that the
        // present media URL needs changing; the item's live URL and a new quality item are then
        // both set to the list's current live URL and true is returned. With logging on, a report
        // is sent on each check and before and after a switch.
        MediaContext mediaContext = MediaManager.sharedInstance().getMediaContext();
        if(mediaContext!=null && mediaContext.mediaAgent.getCurrentMediaInfo()!=null){
            PlayListItem item = (PlayListItem) mediaContext.mediaAgent.getCurrentMediaInfo();
            if (item.isSwitchOpen()){
                if(isOpenRadioLog){
                    String log = String.format(Locale.CHINA,"checkToPlayNextLiveUrl: item.getMediaUrl() = %s  getCurrentLiveUrl() = %s  getLeftTime = %d  currentThread = %d  currentPlayState = %d  netState =%d  currentAgent = %s currentTime = %d",
                            item.getMediaUrl(),item.getSpUrlList().getCurrentLiveUrl(),item.getSpUrlList().getLeftTime(),Thread.currentThread().getId(), mediaContext.mediaStatus.state, NetCheck.getNetWorkType(AppManager.getInstance().getApplication()),this,System.currentTimeMillis());
                    ErrorReport.reportCustomError(new Throwable(log));
                }
            }


            if (BaseAgent.currentAgent().isAutoPlay && item.isSwitchOpen() && item.getSpUrlList().isNeedChangeUrl(item.getMediaUrl())) {
                if (item.isSwitchOpen()){
                    if(isOpenRadioLog){
                        String log = String.format(Locale.CHINA,"changePlayUrl before: item.getMediaUrl() = %s getCurrentLiveUrl() = %s getLeftTime = %d currentThread = %d currentPlayState = %d  netState =%d  currentAgent = %s currentTime = %d",
                                item.getMediaUrl(),item.getSpUrlList().getCurrentLiveUrl(),item.getSpUrlList().getLeftTime(),Thread.currentThread().getId(), mediaContext.mediaStatus.state,NetCheck.getNetWorkType(AppManager.getInstance().getApplication()),this,System.currentTimeMillis());
                        ErrorReport.reportCustomError(new Throwable(log));
                    }
                }
                item.liveUrl = item.getSpUrlList().getCurrentLiveUrl();
                QualityItem qualityItem = new QualityItem();
                qualityItem.setUrl(item.getSpUrlList().getCurrentLiveUrl());
                item.setQualityItem(qualityItem);
                if (item.isSwitchOpen()){
                    if(isOpenRadioLog){
                        String log = String.format(Locale.CHINA,"changePlayUrl after: item.getMediaUrl() = %s getCurrentLiveUrl() = %s getLeftTime = %d currentThread = %d currentPlayState = %d netState =%d currentAgent = %s  currentTime = %d",
                                item.getMediaUrl(),item.getSpUrlList().getCurrentLiveUrl(),item.getSpUrlList().getLeftTime(),Thread.currentThread().getId(), mediaContext.mediaStatus.state,NetCheck.getNetWorkType(AppManager.getInstance().getApplication()),this,System.currentTimeMillis());
                        ErrorReport.reportCustomError(new Throwable(log));
                    }
                }
                return true;
            }
        }
        return false;
    }

    //用来判断是否可以循环频段
    private boolean isSameAgent(MediaContext context) {
        // True only when the context's current item is a PlayListItem with a positive phId and the
        // context resolves to a FrequencyAgent with the same frequency id; e.g. ids 7 and 7 still
        // give false when the item's phId is 0.
        if (context != null && context.getCurrentMediaInfo() instanceof PlayListItem) {
            PlayListItem item = (PlayListItem) context.mediaAgent.getCurrentMediaInfo();
            boolean isNor = BaseAgent.baseAgent(context, FrequencyAgent.class) != null;
            FrequencyAgent frequencyAgent = BaseAgent.baseAgent(context, FrequencyAgent.class);

            if (item.getPhId() <= 0) {
                return false;
            }
            if (frequencyAgent != null && isNor && frequencyAgent.getFrequencyId() == getFrequencyId()) {
                return true;
            }
        }

        return false;
    }
    /**
     * Frequency playback reports no support for the global speed setting.
     */
    @Override
    public boolean isSupportGlobalSpeed(){
        return false;
    }
    /**
     * Prefers the agent's own positive id, then the current item's frequency id, then 0; e.g. an
     * agent built with id 0 resolves through its item until prepare fills in the id.
     */
    private long getFrequencyId() {
        if (frequencyId > 0) {
            return frequencyId;
        }
        MediaInfo item = getCurrentMediaInfo();
        if (item instanceof PlayListItem) {
            return ((PlayListItem) item).frequencyId;
        }
        return 0;
    }

    /**
     * A target of 0 or less never matches; otherwise the agent's own id is checked before the
     * current item's.
     */
    public boolean isSameFrequency(long targetId) {
        // agent 和目标 frequencyId 相同
        if(frequencyId == targetId && targetId>0){
            return true;
        }
        MediaInfo item = getCurrentMediaInfo();
        if (item instanceof PlayListItem) {
            // Falls back to the current item's frequency id; a target of 0 never matches.
            return targetId > 0 && ((PlayListItem) getCurrentMediaInfo()).frequencyId == targetId;
        }
        return false;
    }
    /**
     * Ignores lists for any other frequency. Every element of the incoming list is cast to
     * PlayListItem, so it must hold only those.
     */
    @Override
    public void onMediaInfoChange(ArrayList<MediaInfo> playlist, long freqId) {

        // 不是当前电台，不更新
        if(freqId != getFrequencyId()){
            return;
        }

        // 日志上传
        if(ListUtil.exist(playlist) && isOpenRadioLog){
            // Only the first incoming item is logged.
            PlayListItem item = (PlayListItem) playlist.get(0);
            MediaContext mediaContext = MediaManager.sharedInstance().getMediaContext();
            if (mediaContext != null && mediaContext.mediaStatus != null) {
                String log = String.format(Locale.CHINA,"updatePlayUrl: item.getMediaUrl() = %s getCurrentLiveUrl() = %s getLeftTime = %d currentThread = %d currentPlayState = %d netState =%d currentAgent = %s currentTime = %d",
                        item.getMediaUrl(), item.getSpUrlList().getCurrentLiveUrl(), item.getSpUrlList().getLeftTime(), Thread.currentThread().getId(), mediaContext.mediaStatus.state, NetCheck.getNetWorkType(AppManager.getInstance().getApplication()),this,System.currentTimeMillis());
                ErrorReport.reportCustomError(new Throwable(log));
            }
        }

        // 更新playList的url
        int i = 0;
        while (i < getPlayList().size()) {
            PlayListItem item = (PlayListItem) getPlayList().get(i);
            for (int j = 0; j < playlist.size(); j++) {
                PlayListItem item1 = (PlayListItem) playlist.get(j);
                // Items are matched by phId rather than position; each item takes the URL list of
                // the first incoming item with its phId, items with no match keep their old list,
                // and incoming items with no counterpart are ignored.
                if (item.getPhId() == item1.getPhId()) {
                    item.setSpUrlList(item1.getSpUrlList());
                    break;
                }
            }

            i = i + 1;
        }
    }
}
