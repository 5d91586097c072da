/*
 * Plays an album as a list of single-item VoiceAgent children, one per track, and selects the
 * child whose index matches the play position. When prepare finds the position unloaded, it
 * fetches the album page by page, PAGE_SIZE tracks at a time, and rebuilds the children after
 * every page. It answers the caller once the page holding the position arrives or loading fails.
 * The answer carries the stored play position and start time that FindRecordAlbum finds for the
 * album. Static isPlay and isSame helpers let other code ask whether the global media context is
 * playing this album or one of its tracks.
 */
package com.belnoro.android.base.mediaagent.audio;

import android.text.TextUtils;

import com.belnoro.android.base.bean.AudioDetail;
import com.belnoro.android.base.bean.AudioLibraryItem;
import com.belnoro.android.base.bean.PlayListItem;
import com.belnoro.android.base.manager.AppManager;
import com.belnoro.android.base.mediaagent.BaseAgent;
import com.belnoro.android.base.mediaagent.model.ConvertHelper;
import com.belnoro.android.base.mediaagent.model.MediaPresenter;
import com.belnoro.android.base.mediaplugin.record.FindRecordAlbum;
import com.belnoro.android.base.mediaplugin.record.RecordPlayPlugin;
import com.belnoro.android.base.share.model.bean.ShareInfo;
import com.belnoro.android.base.user.UserCenter;
import com.belnoro.android.support.frame.utils.ListUtil;
import com.belnoro.android.support.frame.utils.NumberUtil;
import com.belnoro.android.support.frame.utils.ToastUtil;
import com.belnoro.android.support.http.AjCallback;
import com.belnoro.media.CompleteHandler;
import com.belnoro.media.IResponse;
import com.belnoro.media.MediaAgent;
import com.belnoro.media.MediaContext;
import com.belnoro.media.MediaInfo;
import com.belnoro.media.MediaManager;
import com.belnoro.media.MediaStatus;
import com.belnoro.media.PrepareResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

/**
 * 类说明：专辑播放
 */
public class AlbumAgent extends MediaAgent implements RecordPlayPlugin.IRecord {

    /**
     * Looks up and stores play records for this album; findRecord and updateRecord delegate to it.
     */
    private final FindRecordAlbum findRecordAlbum = new FindRecordAlbum();
    /**
     * Number of tracks asked for in each page request.
     */
    public static final int PAGE_SIZE = 30;

    /**
     * Sent as the "phId" request parameter and compared by isSame and isEqual; set by the id
     * constructors.
     */
    public String albumId;
    /**
     * True only when the agent is built from an album id; isEqual then matches agents by album id
     * instead of by current track.
     */
    public boolean isPlayAlbum;
    /**
     * One VoiceAgent per playlist entry, in playlist order, rebuilt by setPlayList.
     */
    private final ArrayList<MediaAgent> agentList = new ArrayList<>();
    /**
     * Index into agentList; setPlayPosition keeps it equal to the play position.
     */
    private int agentPosition = 0;
    /**
     * Page number of the next request; it is reset to 0 whenever loading starts again from the
     * first page.
     */
    private long currentPage;

    public String topicId;
    /** 是否收费专辑 */
    public boolean isChargeAbleAlbum;

    public String subject; //专辑名称
    public String imgPath; //图片地址

    public ShareInfo albumShareInfo;//分享
    protected MediaPresenter mediaModel = new MediaPresenter(); //请求
    /**
     * Defaults to true, so prepare fetches the album when the position is not loaded yet.
     */
    private boolean needToRequestPlayList = true;

    public AlbumAgent() {

    }

    //vip声音且用户不是vip时不播
    @Override
    protected boolean shouldAbandonAfterStatus(MediaStatus status) {
        if (!(getCurrentMediaInfo() instanceof PlayListItem)) return false;
        return ((PlayListItem) getCurrentMediaInfo()).isVipAudio() && !UserCenter.getInstance().getUser().isVipRight();
    }

    /**
     * The returned value is always PrepareResult(true); the real result goes to completeHandler,
     * sometimes only after network calls. If the position is loaded, the current child is prepared
     * first. If it is not loaded and fetching is off, the answer comes at once. Otherwise the
     * album is fetched, and for a VIP track the child is prepared before the answer.
     */
    @Override
    public PrepareResult prepare(int playPosition, CompleteHandler<PrepareResult> completeHandler) {
        //数据已加载  先准备当前的子agent
        if (ListUtil.exist(playList, playPosition)) {
            // The child is prepared at position 0 because each child holds exactly one item.
            if (!ListUtil.exist(agentList, agentPosition)) {
                completeAction(completeHandler, playPosition);
            } else agentList.get(agentPosition).prepare(0, new CompleteHandler<PrepareResult>() {
                @Override
                public void onComplete(PrepareResult prepareResult) {
                    super.onComplete(prepareResult);
                    completeAction(completeHandler, playPosition);
                }
            });
            //数据未加载  远程去拿playList
        } else if (!needToRequestPlayList) {
            completeAction(completeHandler, playPosition);
        } else requestPlayList(new IResponse() {
            @Override
            public void onSuccess(Object o) {
                //vip声音先准备当前的子agent
                boolean isVip = getCurrentMediaInfo() instanceof PlayListItem
                        && ((PlayListItem) getCurrentMediaInfo()).isVipAudio();
                // Only a VIP track has its child prepared before the answer; other tracks answer
                // as soon as the list arrives.
                if (isVip) {
                    if (!ListUtil.exist(agentList, agentPosition)) {
                        completeAction(completeHandler, playPosition);
                    } else agentList.get(agentPosition).prepare(0, new CompleteHandler<PrepareResult>() {
                        @Override
                        public void onComplete(PrepareResult prepareResult) {
                            super.onComplete(prepareResult);
                            completeAction(completeHandler, playPosition);
                        }
                    });
                } else completeAction(completeHandler, playPosition);
            }

            //失败
            @Override
            public void onFailure(Error error) {
                // A failed load still answers, so the caller is not left waiting; completeAction
                // then finds no record if the list is still empty.
                completeAction(completeHandler, playPosition);
            }
        });
        return new PrepareResult(true);
    }

    /**
     * With a non-empty list, the answer carries the record found for playPosition; with an empty
     * list it is a plain PrepareResult(true) with no position or start time.
     */
    private void completeAction(CompleteHandler<PrepareResult> completeHandler, int playPosition){
        if (ListUtil.exist(playList)) {
            PrepareResult result = findRecord(this, playPosition);//找到播放记录的位置和进度
            completeHandler.onComplete(new PrepareResult(true, result.playPosition, result.platStartTime));
        } else {
            completeHandler.onComplete(new PrepareResult(true));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        agentList.clear();
        // Cancels requests still pending on mediaModel, including an album page that is still
        // loading.
        mediaModel.cancelAll();
    }


    @Override
    public boolean isReady(int playPosition) {
        // Always false, whatever the position, even when the list is already loaded.
        return false;
    }

    //专辑或 albumId 是该专辑的单曲播放
    public static boolean isPlay(long albumId) {
        // False when there is no context or status or playback is not running; otherwise album
        // membership is checked through isSame.
        MediaContext context = MediaManager.sharedInstance().getMediaContext();
        return context != null
                && context.mediaStatus != null
                && context.mediaStatus.isPlay()
                && isSame(context, String.valueOf(albumId));
    }

    //检查该专辑 albumid phid 是否在播放
    public static boolean isPlay(MediaContext mediaContext, String albumId, String phid) {
        // Unlike the single-argument form, this one requires mediaContext and its status to be
        // non-null.
        return mediaContext.mediaStatus.isPlay() && isSame(mediaContext, albumId, phid);
    }

    //检查当前播放上下文是否属于该专辑 albumid
    public static boolean isSame(MediaContext mediaContext, String albumId) {
        // An AlbumAgent compares album ids directly. A FeedListAgent matches through its
        // AlbumAgent child, else through the current item's parent album id, else through its
        // origin album id. Every other agent type gives false.
        if (mediaContext == null) return false;
        MediaAgent mediaAgent = mediaContext.mediaAgent;
        if (mediaAgent instanceof AlbumAgent) {
            return TextUtils.equals(albumId, ((AlbumAgent) mediaAgent).albumId);
        } else if (mediaAgent instanceof FeedListAgent) {
            PlayListItem playListItem = (PlayListItem) mediaAgent.getCurrentMediaInfo();
            if (mediaAgent.subAgent() instanceof AlbumAgent) {
                AlbumAgent albumAgent = (AlbumAgent) mediaAgent.subAgent();
                return albumAgent != null && TextUtils.equals(albumId, albumAgent.albumId);
            } else if (playListItem != null && playListItem.parentAlbum != null) {
                return playListItem.parentAlbum.phId == NumberUtil.stol(albumId);
            } else if (playListItem != null) {
                return playListItem.originAlbumPhId == NumberUtil.stol(albumId);
            }
        }
        return false;
    }

    //检查当前播放的单曲 phid 是否属于该专辑 albumid
    public static boolean isSame(MediaContext mediaContext, String albumId, String phid) {
        // The phid and the album are both matched against the passed mediaContext.
        PlayListItem playListItem = BaseAgent.currentItem(mediaContext);
        if (playListItem == null) return false;
        // Both the current track's phid and the album must match, so a track with the same phid in
        // another album gives false.
        return Objects.requireNonNull(BaseAgent.currentItem(mediaContext)).phid == NumberUtil.stol(phid)
                && isSame(mediaContext, albumId);
    }

    @Override
    public MediaAgent subAgent() {
        if (ListUtil.exist(agentList, agentPosition)) return agentList.get(agentPosition);
        else return null;
    }

    @Override
    public void setPlayList(List<MediaInfo> playList) {
        // Every call rebuilds all children, so appending a page also recreates the VoiceAgents for
        // earlier items.
        super.setPlayList(playList);
        agentList.clear();
        for (int i = 0; i < playList.size(); i++) {
            MediaAgent agent = new VoiceAgent();
            ArrayList<MediaInfo> infoList = new ArrayList<>();
            infoList.add(playList.get(i));
            agent.setPlayList(infoList);
            agentList.add(agent);
        }
    }

    @Override
    public MediaInfo getCurrentMediaInfo() {
        // Falls back to the base list entry when no child exists at the position, for example
        // before any list is set.
        if (ListUtil.exist(agentList, agentPosition))
            return agentList.get(agentPosition).getCurrentMediaInfo();
        else return super.getCurrentMediaInfo();
    }

    @Override
    public void setPlayPosition(int playPosition) {
        super.setPlayPosition(playPosition);
        // Keeps the child selection in step with the play position; subAgent and
        // getCurrentMediaInfo read it.
        agentPosition = playPosition;
    }

    @Override
    public boolean isEqual(MediaAgent mediaAgent) {//是专辑内相同的voiceagent或albumagent
        // The other agent may be an AlbumAgent or wrap one as its child. When that album agent
        // plays a whole album, only album ids are compared. Otherwise both current items must
        // share the same positive phId and play address.
        MediaAgent subAgent = mediaAgent.subAgent();
        boolean isSameAgent = mediaAgent instanceof AlbumAgent
                || subAgent instanceof AlbumAgent;
        if (isSameAgent) {
            AlbumAgent agent = mediaAgent instanceof AlbumAgent
                    ? (AlbumAgent) mediaAgent : (AlbumAgent) subAgent;
            mediaAgent = agent;
            if (agent.isPlayAlbum) return TextUtils.equals(albumId, agent.albumId);
        }
        PlayListItem selfItem = (PlayListItem) getCurrentMediaInfo();
        PlayListItem other = (PlayListItem) mediaAgent.getCurrentMediaInfo();
        // A download's file (playAddress) is another source than the network address.
        return selfItem != null && other != null
                && selfItem.getPhId() == other.getPhId()
                && selfItem.getPhId() > 0
                && TextUtils.equals(selfItem.getPlayAddress(), other.getPlayAddress());
    }

    /**
     * Success is passed on only for the page that holds the play position, so prepare answers
     * once. The paging chain ends only with a failure, so a failure is passed on only when the
     * position was never reached.
     */
    private void requestPlayList(final IResponse iResponse) {
        loadAlbumPlayList(true, new IResponse<Boolean>() {
            @Override
            public void onSuccess(Boolean aBoolean) {
                if (aBoolean && iResponse != null) iResponse.onSuccess(null);
            }

            @Override
            public void onFailure(Error error) {
                //当前位置还没有加载到
                if (getPlayPosition() >= getPlayList().size() && iResponse != null)
                    iResponse.onFailure(error);
            }
        });
    }

    //专辑完整播放
    private void loadAlbumPlayList(boolean reset, final IResponse<Boolean> iResponse) {
        // Example with PAGE_SIZE 30 and play position 45: page 0 gives 30 items and reports false.
        // Page 1 then loads with startIndex 30 and the list grows to 60. Since 45 lies in 30..59,
        // it reports true.
        final int startIndex = reset ? 0 : getPlayList().size();
        // Restarting from page 0 replaces the whole list instead of appending to it.
        if (startIndex == 0) currentPage = 0;
        getAlbumAudioList(currentPage, new IResponse<ArrayList<MediaInfo>>() {
            @Override
            public void onSuccess(ArrayList<MediaInfo> mediaInfos) {
                if (startIndex == 0) {
                    setPlayList(mediaInfos);//各自的agent设置了
                } else {
                    ArrayList<MediaInfo> newList = new ArrayList<>();
                    newList.addAll(getPlayList());
                    newList.addAll(mediaInfos);
                    setPlayList(newList);
                }
                boolean isAddLength = getPlayPosition() >= startIndex && getPlayPosition() < getPlayList().size();
                if (iResponse != null) iResponse.onSuccess(isAddLength);
                //本页有数据就继续加载下一页
                if (mediaInfos.size() > 0) {
                    // getAlbumAudioList reports success only with a non-empty page, so the chain
                    // keeps requesting pages until one comes back empty or a request fails.
                    currentPage++;
                    loadAlbumPlayList(false, iResponse);
                }
            }

            @Override
            public void onFailure(Error error) {
                if (iResponse != null) iResponse.onFailure(error);
            }
        });
    }

    /**
     * startIndex here is the page number taken from currentPage, not an item offset.
     */
    private void getAlbumAudioList(final long startIndex, final IResponse<ArrayList<MediaInfo>> iResponse) {
        // Starting a page cancels any earlier request, so only one request is in flight.
        this.mediaModel.cancelAll();
        HashMap<String, Object> params = new HashMap<>();
        // phId is sent only when the album id is non-empty.
        if (albumId.length() > 0) params.put("phId", albumId);
        params.put("pageSize", PAGE_SIZE);
        params.put("page", startIndex);
        params.put("login_status", UserCenter.getInstance().isLogin() ? 1 : 0);//0:未登录  1:登录
        this.mediaModel.getAlbumAudioList(params, new AjCallback<ArrayList<AudioLibraryItem>>() {
            @Override
            public void onResponse(ArrayList<AudioLibraryItem> audioLibraryList) {
                //转化成媒体接口的数据
                ArrayList<MediaInfo> newList = parseArray(audioLibraryList);
                // An empty page counts as a failure. On page 0 it also shows a toast; on later
                // pages it ends the paging chain without one.
                if (ListUtil.exist(newList)) {
                    if (iResponse != null) iResponse.onSuccess(newList);
                } else {
                    if (startIndex == 0)
                        ToastUtil.showToast(AppManager.getInstance().getCurrentActivity(), "该专辑已经被删除");
                    if (iResponse != null) iResponse.onFailure(null);
                }
            }

            @Override
            public void onError(String errCode, String errMsg) {
                // Request errors follow the same rule: only the first page shows the toast.
                if (startIndex == 0)
                    ToastUtil.showToast(AppManager.getInstance().getCurrentActivity(), "该专辑已经被删除");
                if (iResponse != null) iResponse.onFailure(new Error(errMsg));
            }
        });
    }

    /**
     * Null entries are skipped. Each item gets this album's id as a number and the album share
     * info, and records whether the current user had VIP rights at conversion time.
     */
    private ArrayList<MediaInfo> parseArray(ArrayList<AudioLibraryItem> audioLibraryList) {
        ArrayList<MediaInfo> newPlayList = new ArrayList<MediaInfo>();
        for (AudioLibraryItem audioLibraryItem : audioLibraryList) {
            if (audioLibraryItem == null) continue;
            PlayListItem playListItem = ConvertHelper.convertToItem(audioLibraryItem, NumberUtil.stol(albumId), albumShareInfo);
            playListItem.isVipUser = UserCenter.getInstance().getUser().isVipRight();
            newPlayList.add(playListItem);
        }
        return newPlayList;
    }


    @Override
    public boolean isSupportGlobalSpeed() {
        // Speech audio opts out of the global speed, and no current item also gives false.
        if (getCurrentMediaInfo() == null) return false;
        return !((PlayListItem) getCurrentMediaInfo()).isSpeechAudio();
    }

    @Override
    public PrepareResult findRecord(MediaAgent mediaAgent, int playPosition) {
        return findRecordAlbum.findRecord(mediaAgent, playPosition);
    }

    @Override
    public void updateRecord(MediaContext mediaContext) {
        findRecordAlbum.updateRecord(mediaContext);
    }

    /**
     * Sets isPlayAlbum, so isEqual compares this agent by album id.
     */
    public AlbumAgent(String albumId) {
        this();
        this.albumId = albumId;
        this.isPlayAlbum = true;
    }

    public AlbumAgent(long albumId) {
        this(String.valueOf(albumId));
    }

    /** The album's topic, title, picture and share info, taken from its detail. */
    public void setItem(AudioDetail audioDetail) {
        topicId = String.valueOf(audioDetail.getTopicId());
        subject = audioDetail.getSubject();
        imgPath = audioDetail.imgPath;
        albumShareInfo = audioDetail.shareInfo;
    }

    public void setTopicId(String topicId) {
        this.topicId = topicId;
    }

    /** With false, prepare plays the list set on the agent and never fetches the album's list. */
    public void setNeedToRequestPlayList(boolean needToRequestPlayList) {
        this.needToRequestPlayList = needToRequestPlayList;
    }

}
