/*
 * Plays a list of audio segments for a given phId and topicId, each wrapped in its own single-item
 * VoiceAgent that is chosen by the play position. prepare never fetches; it only reports whether
 * the position is already in the list, so the first list must come through setPlayList. When
 * mediaActionResult sees state 4096 and the position is near the middle of the list, another page
 * is requested. That page uses the current list size as its offset and is appended to the list.
 * Paging stops for good once an empty page sets hasNoMore.
 */
package com.belnoro.android.base.mediaagent.audio;

import com.belnoro.android.base.bean.AudioSplitBean;
import com.belnoro.android.base.bean.PlayListItem;
import com.belnoro.android.base.mediaagent.BaseAgent;
import com.belnoro.android.base.mediaagent.model.ConvertHelper;
import com.belnoro.android.base.mediaagent.model.MediaPresenter;
import com.belnoro.android.support.frame.utils.ListUtil;
import com.belnoro.android.support.http.AjCallback;
import com.belnoro.media.CompleteHandler;
import com.belnoro.media.IResponse;
import com.belnoro.media.MediaAction;
import com.belnoro.media.MediaAgent;
import com.belnoro.media.MediaContext;
import com.belnoro.media.MediaInfo;
import com.belnoro.media.MediaManager;
import com.belnoro.media.MediaStatus;
import com.belnoro.media.PrepareResult;

import java.util.ArrayList;
import java.util.List;

public class AudioSplitAgent extends MediaAgent {
    /**
     * Number of segments asked for in each request.
     */
    private static final int PAGE_SIZE = 20;
    public long topicId;
    public long phId;
    /**
     * Set once a page comes back empty; nothing here clears it, so later statuses no longer
     * request pages.
     */
    private boolean hasNoMore;
    private final ArrayList<MediaAgent> agentList = new ArrayList<>();
    private int agentPosition = 0;
    protected MediaPresenter mediaModel = new MediaPresenter(); //请求

    public AudioSplitAgent(long phId, long topicId) {
        this.phId = phId;
        this.topicId = topicId;
    }

    public static boolean isPlay(long phId) {
        MediaContext context = MediaManager.sharedInstance().getMediaContext();
        if (context == null) return false;
        MediaAgent agent = BaseAgent.baseAgent(context);
        if (agent instanceof AudioSplitAgent) {
            PlayListItem item = (PlayListItem) ((AudioSplitAgent) agent).getCurrentMediaInfo();
            // The base agent of the global context must be an AudioSplitAgent that is playing and
            // whose current item has the given phId.
            return item != null && context.mediaStatus.isPlay()
                    && phId == ((PlayListItem) ((AudioSplitAgent) agent).getCurrentMediaInfo()).getPhId();
        }
        return false;
    }

    @Override
    public MediaAgent subAgent() {
        if (ListUtil.exist(agentList, agentPosition)) return agentList.get(agentPosition);
        else return null;
    }

    @Override
    public boolean isReady(int playPosition) {
        return ListUtil.exist(playList, playPosition);
    }

    @Override
    public PrepareResult prepare(int playPosition, CompleteHandler<PrepareResult> completeHandler) {
        // The answer goes through completeHandler: true when playPosition lies in the list, false
        // otherwise. The returned value is always true.
        boolean isReady = ListUtil.exist(playList, playPosition);
        if (isReady) {
            completeHandler.onComplete(new PrepareResult(true));
        } else {
            completeHandler.onComplete(new PrepareResult(false));
        }
        return new PrepareResult(true);
    }

    @Override
    public void setPlayList(List<MediaInfo> playList) {
        // All children are rebuilt on each call, so appending a page recreates every VoiceAgent.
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
    public void onDestroy() {
        super.onDestroy();
        agentList.clear();
    }

    @Override
    public MediaInfo getCurrentMediaInfo() {
        if (ListUtil.exist(agentList, agentPosition))
            return agentList.get(agentPosition).getCurrentMediaInfo();
        else return super.getCurrentMediaInfo();
    }

    @Override
    public void setPlayPosition(int playPosition) {
        super.setPlayPosition(playPosition);
        agentPosition = playPosition;
    }

    @Override
    public boolean isEqual(MediaAgent mediaAgent) {
        // The other agent's current item must have this agent's phId, and the base class must also
        // report equality. When that phId is 0, the items' mId values must match too, so two items
        // with phId 0 are told apart by mId.
        PlayListItem other = (PlayListItem) mediaAgent.getCurrentMediaInfo();
        PlayListItem selfItem = ((PlayListItem) getCurrentMediaInfo());
        boolean superEqual = super.isEqual(mediaAgent);
        if (other != null && selfItem != null && other.getPhId() == phId && other.getPhId() == 0) {
            return other.mId == selfItem.mId && superEqual;
        }
        return other != null && selfItem != null
                && other.getPhId() == phId && superEqual;
    }

    @Override
    public MediaAction mediaActionResult(int playPosition, MediaStatus mediaStatus) {
        //播放完成时尝试加载更多
        if (mediaStatus.state == 4096) {
            // Uses the global context's position and list, not this agent's own, to decide on
            // loading more.
            MediaContext mediaContext = MediaManager.sharedInstance().getMediaContext();
            tryLoadMore(mediaContext);
        }
        return super.mediaActionResult(playPosition, mediaStatus);
    }

    //获取精彩分段
    private void loadAudioSplitPlayList(final IResponse<ArrayList<MediaInfo>> iResponse) {
        // The current list size is the offset of the next page; for example, 20 loaded items
        // request from index 20. An empty list is replaced rather than appended to.
        final int startIndex = getPlayList().size();
        getAudioSplitList(startIndex, new IResponse<ArrayList<MediaInfo>>() {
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
                if (iResponse != null) iResponse.onSuccess((ArrayList<MediaInfo>) getPlayList());
                // Set only after the listener has run; an empty page makes it true.
                hasNoMore = !ListUtil.exist(mediaInfos);
            }

            @Override
            public void onFailure(Error error) {
                if (iResponse != null) iResponse.onFailure(error);
            }
        });
    }

    private void cancelRequestPlayList() {
        mediaModel.cancelAll();
    }

    private void getAudioSplitList(final int index, final IResponse<ArrayList<MediaInfo>> iResponse) {
        // Cancels any earlier request first, so only the latest page request is in flight.
        cancelRequestPlayList();
        mediaModel.getAudioSplitList(phId, topicId, index, PAGE_SIZE, new AjCallback<AudioSplitBean>() {
            @Override
            public void onResponse(AudioSplitBean audioSplitBean) {
                super.onResponse(audioSplitBean);
                //转化成媒体接口的数据
                ArrayList<MediaInfo> newList = parseArray(audioSplitBean);
                // An error never reaches iResponse, so the listener is not called in that case.
                if (newList != null) {
                    if (iResponse != null) iResponse.onSuccess(newList);
                }
            }

            @Override
            public void onError(String errCode, String errMsg) {
                // Errors end here without a callback, so hasNoMore stays unchanged and the next
                // matching status tries again.
                super.onError(errCode, errMsg);
            }
        });
    }

    private ArrayList<MediaInfo> parseArray(AudioSplitBean audioLibraryList) {
        ArrayList<MediaInfo> newPlayList = new ArrayList<>();
        for (AudioSplitBean.ListBean listBean : audioLibraryList.getList()) {
            if (listBean == null) continue;
            // Each segment is built from its audio attachment with parent id 0 and is marked with
            // isNews 1.
            PlayListItem item = ConvertHelper.convertToItem(listBean.getAudioAttach(), 0L);
            item.isNews = 1;
            newPlayList.add(item);
        }
        return newPlayList;
    }

    private void tryLoadMore(MediaContext context) {
        int playPosition = context.playPosition;
        // Example: with 20 items, middle is 10, so loading starts once the play position is 9 or
        // more, unless hasNoMore is already true.
        int middle = context.mediaAgent.getPlayList().size() / 2;
        if (!hasNoMore && playPosition >= middle - 1)
            loadAudioSplitPlayList(null);
    }
}
