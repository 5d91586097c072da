/*
 * Plays a list of voice items by giving each item its own VoiceAgent and treating the one at
 * agentPosition as current. setPlayList builds the sub-agents and setPlayPosition selects one.
 * prepare, the record lookups and getCurrentMediaInfo all go through that selection. Playback is
 * abandoned after a status change when the current item is VIP audio and the user lacks VIP
 * rights.
 */
package com.belnoro.android.base.mediaagent.audio;

import com.belnoro.android.base.bean.PlayListItem;
import com.belnoro.android.base.mediaplugin.record.RecordPlayPlugin;
import com.belnoro.android.base.user.UserCenter;
import com.belnoro.android.support.frame.utils.ListUtil;
import com.belnoro.media.CompleteHandler;
import com.belnoro.media.MediaAgent;
import com.belnoro.media.MediaContext;
import com.belnoro.media.MediaInfo;
import com.belnoro.media.MediaStatus;
import com.belnoro.media.PrepareResult;

import java.util.ArrayList;
import java.util.List;

public class VoiceGroupAgent extends MediaAgent implements RecordPlayPlugin.IRecord {

    /**
     * One sub-agent per playlist entry, in the same order, so index i in the playlist is index i
     * here.
     */
    protected ArrayList<MediaAgent> agentList = new ArrayList<>();
    /**
     * Index of the current sub-agent. Only setPlayPosition changes it and it is not range-checked,
     * so subAgent returns null when it falls outside agentList.
     */
    protected int agentPosition = 0;

    @Override
    public PrepareResult prepare(int position, CompleteHandler<PrepareResult> completeHandler) {
        // An out-of-range position, including any position on an empty list, is reported as a
        // success rather than a failure.
        if (!ListUtil.exist(agentList, position)) {
            completeHandler.onComplete(new PrepareResult(true));
            return new PrepareResult(true);
        }
        MediaAgent agent = agentList.get(position);
        MediaInfo mediaInfo = agent.getCurrentMediaInfo();
        boolean isVip = false;
        if(mediaInfo instanceof PlayListItem) {
            isVip = ((PlayListItem) mediaInfo).isVipAudio();
        }
        // For VIP audio a failed sub-agent prepare is turned into success, and the playback
        // position and start time are passed on only when present.
        // Each sub-agent holds its one item at index 0, as AlbumAgent's do.
        if(isVip) {
            // The wrapping handler reports success in both branches, so the caller never sees a
            // failed prepare for VIP audio.
            agent.prepare(0, new CompleteHandler<PrepareResult>() {
                @Override
                public void onComplete(PrepareResult data) {
                    super.onComplete(data);
                    if(data != null && Boolean.FALSE.equals(data.isSuccess)) {
                        completeHandler.onComplete(new PrepareResult(true));
                    }else {
                        completeHandler.onComplete(new PrepareResult(true, data != null ? data.playPosition : null, data != null ? data.platStartTime : null));
                    }

                }
            });
        }else {
            agent.prepare(0, completeHandler);
        }
        return new PrepareResult(true);
    }

    @Override
    public PrepareResult findRecord(MediaAgent agent, int position) {
        MediaAgent subAgent = subAgent();
        // Record lookups go to the current sub-agent when it supports them; otherwise there is no
        // record and null is returned.
        if (subAgent instanceof RecordPlayPlugin.IRecord) {
            return ((RecordPlayPlugin.IRecord) subAgent).findRecord(agent, position);
        }
        return null;
    }

    @Override
    public void updateRecord(MediaContext context) {
        MediaAgent subAgent = subAgent();
        if (subAgent instanceof RecordPlayPlugin.IRecord) {
            ((RecordPlayPlugin.IRecord) subAgent).updateRecord(context);
        }
    }

    @Override
    protected boolean shouldAbandonAfterStatus(MediaStatus status) {
        if(!(getCurrentMediaInfo() instanceof PlayListItem)){
            return false;
        }
        // getCurrentMediaInfo resolves through the current sub-agent, so this checks the item
        // being played; items that are not PlayListItem are never abandoned.
        return ((PlayListItem) getCurrentMediaInfo()).isVipAudio() && !UserCenter.getInstance().getUser().isVipRight();
    }

    @Override
    public MediaAgent subAgent() {
        if (ListUtil.exist(agentList, agentPosition)) {
            return agentList.get(agentPosition);
        } else {
            return null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        agentList.clear();
    }

    @Override
    public void setPlayList(List<MediaInfo> playList) {
        super.setPlayList(playList);
        agentList.clear();
        // For example, three items give three VoiceAgents in matching order, each with a
        // single-item playlist.
        for (int i = 0; i < playList.size(); i++) {
            VoiceAgent agent = new VoiceAgent();
            ArrayList<MediaInfo> list = new ArrayList<>();
            list.add(playList.get(i));
            agent.setPlayList(list);
            agentList.add(agent);
        }
    }

    @Override
    public MediaInfo getCurrentMediaInfo() {
        if(ListUtil.exist(agentList, agentPosition)) {
            return agentList.get(agentPosition).getCurrentMediaInfo();
        }
        // Falls back to the base list when agentPosition has no sub-agent, for instance before
        // setPlayList or after onDestroy clears agentList.
        return super.getCurrentMediaInfo();
    }

    @Override
    public void setPlayPosition(int position) {
        super.setPlayPosition(position);
        agentPosition = position;
    }

    @Override
    public boolean isReady(int position) {
        return false;
    }
}
