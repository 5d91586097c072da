/*
 * A VoiceAgent for recommended voices that syncs with the agent already playing. Both comparison
 * methods look up this agent's current phid in the play list of MediaManager's current context. On
 * a hit, they copy the other agent's position and list into this one, and isEqualContextData also
 * starts or toggles playback. prepare fires an asynchronous fetch when the list holds one item,
 * and the list grows when the reply arrives.
 */
package com.belnoro.android.base.mediaagent.audio;

import com.belnoro.android.base.bean.PlayListItem;
import com.belnoro.android.base.location.LocationInfoManager;
import com.belnoro.android.base.utils.NumberUtil;
import com.belnoro.android.support.http.AjCallback;
import com.belnoro.media.CompleteHandler;
import com.belnoro.media.MediaAgent;
import com.belnoro.media.MediaInfo;
import com.belnoro.media.MediaManager;
import com.belnoro.media.PrepareResult;

import java.util.ArrayList;
import java.util.List;

/**
 * 推荐语音的代理人
 */
public class VoiceRecommendAgent extends VoiceAgent {

    @Override
    public boolean isEqual(MediaAgent mediaInfo) {
        boolean value = super.isEqual(mediaInfo);
        if (value && mediaInfo instanceof VoiceRecommendAgent) {
            VoiceRecommendAgent other = (VoiceRecommendAgent) mediaInfo;
            // This agent takes over the other's list and position only when the parent already
            // reports equality and the phid is found; the returned result is not changed by this.
            int position = other.getVoiceMediaPosition(getPlayPhId());
            if (position != -1) {
                setPlayPosition(other.getPlayPosition());
                setPlayList(other.getPlayList());
            }
        }
        return value;
    }

    public boolean isEqualContextData(MediaAgent mediaContext) {
        if (mediaContext instanceof VoiceRecommendAgent) {
            VoiceRecommendAgent other = (VoiceRecommendAgent) mediaContext;
            int position = other.getVoiceMediaPosition(getPlayPhId());
            if (position == -1)
                return false;

            setPlayPosition(other.getPlayPosition());
            setPlayList(other.getPlayList());

            // If the other agent already sits at the found index, playback is only toggled;
            // otherwise this agent plays from that index.
            if (other.getPlayPosition() == position) {
                MediaManager.sharedInstance().toggle();
            } else {
                MediaManager.sharedInstance().play(this, null, position);
            }

            return true;
        }
        return super.isEqual(mediaContext);
    }

    /**
     * 当播放列表只有一个Item时，请求这个id对应的语音
     */
    @Override
    public PrepareResult prepare(int playPosition, CompleteHandler<PrepareResult> completeHandler) {
        // The request is asynchronous, so super.prepare runs with the one-item list and the extra
        // items arrive later.
        if (getPlayList().size() == 1) {
            requestSingleVoiceList();
        }
        return super.prepare(playPosition, completeHandler);
    }

    /**
     * 查找目标语音位置
     */
    public int getVoiceMediaPosition(String phId) {
        // The list comes from the playing context, not from this agent, so every instance returns
        // the same result; entries that are not PlayListItem are skipped but still count toward
        // the index.
        List<MediaInfo> mediaList = MediaManager.sharedInstance().getMediaContext().mediaAgent.getPlayList();
        int index = -1;
        for (int i = 0; i < mediaList.size(); i++) {
            if (mediaList.get(i) instanceof PlayListItem) {
                PlayListItem playListItem = (PlayListItem) mediaList.get(i);
                if (playListItem.getPhId() == NumberUtil.stringToLong(phId)) {
                    index = i;
                    break;
                }
            }
        }
        return index;
    }

    private void requestSingleVoiceList() {
        getMediaModel().getSingleVoiceList(getPlayPhId(), LocationInfoManager.getInstance().getSelectLocation().getPosition(),
                new AjCallback<ArrayList<PlayListItem>>() {
            @Override
            public void onResponse(ArrayList<PlayListItem> obj) {
                super.onResponse(obj);
                if (obj.size() == 0)
                    return;
                ArrayList<MediaInfo> dataList = new ArrayList<>(getPlayList());
                // Starting at the current size appends only the reply entries beyond the count
                // already held; for example, one held item and five returned items add reply
                // entries 1 to 4.
                for (int i = dataList.size(); i < obj.size(); i++) {
                    PlayListItem item = obj.get(i);
                    item.duration = item.getMusicTime();
                    dataList.add(item);
                }
                setPlayList(dataList);
                // sendDidStatusChanged is called only after setPlayList, so the longer list is
                // already in place.
                MediaManager.sharedInstance().sendDidStatusChanged();
            }

            @Override
            public void onError(String code, String msg) {
                super.onError(code, msg);
            }
        });
    }
}
