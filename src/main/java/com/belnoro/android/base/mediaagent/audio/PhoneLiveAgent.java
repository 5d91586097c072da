/*
 * Wraps a single phone live broadcast, identified by phId, as a one-item playlist for the shared
 * media player. Building the agent from a LiveInfo fills the playlist at once. Otherwise prepare
 * fetches the LiveInfo by phId and reports the outcome through the CompleteHandler. Status
 * callbacks mark the current item as live and start playback listening when the active base agent
 * is a PhoneLiveAgent. The static helpers query the global MediaContext to tell whether a given
 * phid is the one loaded or playing.
 */
package com.belnoro.android.base.mediaagent.audio;

import android.app.Activity;
import android.text.TextUtils;

import com.belnoro.android.base.bean.LiveInfo;
import com.belnoro.android.base.bean.PlayListItem;
import com.belnoro.android.base.manager.AppManager;
import com.belnoro.android.base.mediaagent.BaseAgent;
import com.belnoro.android.base.mediaagent.model.ConvertHelper;
import com.belnoro.android.base.mediaagent.model.MediaPresenter;
import com.belnoro.android.base.utils.AJPlayBackListen;
import com.belnoro.android.support.frame.utils.ListUtil;
import com.belnoro.android.support.frame.utils.NumberUtil;
import com.belnoro.android.support.frame.utils.ToastUtil;
import com.belnoro.android.support.http.AjCallback;
import com.belnoro.media.CompleteHandler;
import com.belnoro.media.IMediaListener;
import com.belnoro.media.MediaAction;
import com.belnoro.media.MediaAgent;
import com.belnoro.media.MediaContext;
import com.belnoro.media.MediaInfo;
import com.belnoro.media.MediaManager;
import com.belnoro.media.MediaStatus;
import com.belnoro.media.PrepareResult;

import java.util.ArrayList;

/**
 * @description: 手机直播Agent
 */
public class PhoneLiveAgent extends MediaAgent implements IMediaListener {
    protected MediaPresenter mediaModel = new MediaPresenter();
    /**
     * Kept as a string. Comparisons and requests parse it with NumberUtil.stol, and isEqual
     * compares it as text.
     */
    public String phId;


    public PhoneLiveAgent() {
    }

    public PhoneLiveAgent(LiveInfo liveInfo) {
        this();
        initData(liveInfo);
    }

    /**
     * True only when the global context reports a playing status and isSame also holds for the
     * same phid.
     */
    public static boolean isPlay(long phid) {
        MediaContext context = MediaManager.sharedInstance().getMediaContext();
        if (context != null && context.mediaStatus != null && context.mediaStatus.isPlay() && isSame(phid)) {
            return true;
        }
        return false;
    }

    /**
     * The active agent must be a PhoneLiveAgent with a non-empty playlist. Its current item's
     * phid, or the agent's parsed phId, must equal the argument; either one is enough.
     */
    public static boolean isSame(long phid) {
        MediaContext context = MediaManager.sharedInstance().getMediaContext();
        return context != null && context.mediaAgent.getCurrentMediaInfo() != null &&
                (context.mediaAgent instanceof PhoneLiveAgent &&
                        (((PlayListItem) context.mediaAgent.getCurrentMediaInfo()).phid == phid || NumberUtil.stol(((PhoneLiveAgent) context.mediaAgent).phId) == phid))
                && ListUtil.exist(context.mediaAgent.getPlayList());
    }

    /**
     * Two phone live agents count as the same media when their phId strings are equal. A null phId
     * on both sides also matches, through TextUtils.equals.
     */
    @Override
    public boolean isEqual(MediaAgent next) {
        if(next instanceof PhoneLiveAgent){
            PhoneLiveAgent phoneLiveAgent = (PhoneLiveAgent) next;
            return TextUtils.equals(this.phId, phoneLiveAgent.phId);
        }
        return false;
    }

    /**
     * On state 4097 the current item of the global context, not of this agent, is flagged live if
     * it is a PlayListItem. No player action is ever requested.
     */
    @Override
    public MediaAction mediaActionResult(int playPosition, MediaStatus mediaStatus) {
        if (mediaStatus.state == 4097) {
            MediaContext context = MediaManager.sharedInstance().getMediaContext();
            if (context != null && context.mediaAgent.getCurrentMediaInfo() != null) {
                MediaInfo mediaInfo = context.mediaAgent.getCurrentMediaInfo();
                if (mediaInfo instanceof PlayListItem) {
                    mediaInfo.isLive = true;
                }
            }
        }
        return MediaAction.NONE;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        //释放资源
        AJPlayBackListen.getInstance().stopTimer();
    }

    /**
     * Ready means the position exists in the playlist and that item reports itself valid.
     */
    @Override
    public boolean isReady(int playPosition) {
        return ListUtil.exist(this.playList, playPosition) && this.playList.get(playPosition).isValid();
    }

    /**
     * The returned result is always true. The real outcome reaches the caller only through
     * completeHandler, synchronously when ready or later from the network callback.
     */
    @Override
    public PrepareResult prepare(int playPosition, CompleteHandler<PrepareResult> completeHandler) {
        if (ListUtil.exist(this.playList, playPosition) && this.playList.get(playPosition).isValid()) {
            completeHandler.onComplete(new PrepareResult(true));
        } else {
            // Drops any pending request first, so an older response cannot overwrite the playlist
            // after this one starts.
            cancelRequestPlayList();
            mediaModel.getLiveInfo(NumberUtil.stol(phId), new AjCallback<LiveInfo>() {
                @Override
                public void onResponse(LiveInfo data) {
                    super.onResponse(data);
                    Activity activity = AppManager.getInstance().getCurrentActivity();
                    // A null body or status 2 shows a toast and completes with a failed result.
                    if (data == null){
                        ToastUtil.showToast(activity,"网络异常~");
                        completeHandler.onComplete(new PrepareResult(false));
                    }else if (data.status == 2){
                        ToastUtil.showToast(activity,"直播已结束，点击更多查看其他正在直播的节目");
                        completeHandler.onComplete(new PrepareResult(false));
                    }else{
                        // Replaces the playlist before success is reported, so the player sees the
                        // fetched item.
                        initData(data);

                        completeHandler.onComplete(new PrepareResult(true));
                    }
                }

                @Override
                public void onError(String errCode, String errMessage) {
                    super.onError(errCode, errMessage);
                    ToastUtil.showToast(AppManager.getInstance().getCurrentActivity(),"网络异常~");

                    completeHandler.onComplete(new PrepareResult(false));
                }
            });
        }
        return new PrepareResult(true);
    }

    public void cancelRequestPlayList() {
        mediaModel.cancelAll();
    }

    //初始化 + 设置播放数据
    private void initData(LiveInfo liveInfo) {
        this.phId = String.valueOf(liveInfo.phId);
        ArrayList<MediaInfo> playlist = new ArrayList<>();
        playlist.add(ConvertHelper.convertToItem(liveInfo));
        setPlayList(playlist);
    }

    @Override
    public void didStatusChanged(MediaContext context) {
        if (context != null && context.mediaStatus != null) {
            switch (context.mediaStatus.state) {
                case 4096:
                    // The current item is cast to PlayListItem without a type check. Listening
                    // starts only for items with live equal to 1.
                    PlayListItem playListItem = (PlayListItem) context.mediaAgent.getCurrentMediaInfo();
                    MediaAgent mediaAgent = BaseAgent.baseAgent(context);
                    if (playListItem.live == 1 && mediaAgent instanceof PhoneLiveAgent) {
                        AJPlayBackListen.getInstance().tryPlayBackListen(playListItem);
                    }
                    break;
            }
        }
    }

    @Override
    public void didProgressChanged(MediaContext context) {

    }

    /**
     * Progress callbacks are requested every 1000 ms.
     */
    @Override
    public long getProgressInterval() {
        return 1000L;
    }
}
