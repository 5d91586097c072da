/*
 * Plays a ranked list of voice items chosen by type, one VoiceAgent per item, and refreshes the
 * list from the server on the first prepare. The refresh merges the response into the current
 * playlist with compareAndGet, rebuilds the sub-agents and moves the play position to the item
 * that was current. A static cache keyed by phId, shared by every instance, keeps the items seen,
 * and createWithTop3List uses it to swap in cached copies. Instances come only from the two
 * factory methods.
 */
package com.belnoro.android.base.mediaagent.audio;

import com.belnoro.android.base.bean.PlayListItem;
import com.belnoro.android.base.mediaagent.model.MediaPresenter;
import com.belnoro.android.support.frame.utils.ListUtil;
import com.belnoro.android.support.http.AjCallback;
import com.belnoro.media.CompleteHandler;
import com.belnoro.media.MediaAgent;
import com.belnoro.media.MediaInfo;
import com.belnoro.media.PrepareResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

public class VoiceRankAgent extends MediaAgent {


    public int type;
    private VoiceRankAgent(int type) {
        this.type = type;
    }

    @Override
    public MediaAgent subAgent() {
        if (ListUtil.exist(agentList, agentPosition)) {
            return agentList.get(agentPosition);
        } else {
            return null;
        }
    }

    protected MediaPresenter mediaModel = new MediaPresenter();
    protected ArrayList<MediaAgent> agentList = new ArrayList<>();
    protected int agentPosition = 0;
    /**
     * Cleared at the start of the first prepare, before the response arrives, so isReady turns
     * true while the refresh may still be pending.
     */
    private boolean isFirst = true;

    public static VoiceRankAgent createWithFullList(int type, ArrayList<PlayListItem> playList, int position) {
        VoiceRankAgent agent = new VoiceRankAgent(type);
        agent.setPlayList(new ArrayList<>(playList));
        agent.setPlayPosition(position);
        return agent;
    }

    public static VoiceRankAgent createWithTop3List(int type, ArrayList<PlayListItem> top3PlayList, int position) {
        VoiceRankAgent agent = new VoiceRankAgent(type);
        ArrayList<MediaInfo> playList = new ArrayList<>();
        for (int i = 0; i < top3PlayList.size(); i++) {
            // Entries whose phId is cached are replaced by the cached item and the others are used
            // as given, so the list keeps its size and order.
            PlayListItem playListItem = loadCache(top3PlayList.get(i));
            if (playListItem != null) {
                if (i == position) {
                    // If the starting entry was cached, a refresh is requested at once with no
                    // handler. isFirst stays set, so the first prepare still fetches again.
                    agent.getHomeRankPlayList(null);
                }
                playList.add(playListItem);
            } else {
                playList.add(top3PlayList.get(i));
            }
        }
        agent.setPlayList(playList);
        agent.setPlayPosition(position);
        return agent;
    }

    @Override
    public void setPlayList(List<MediaInfo> playList) {
        super.setPlayList(playList);
        agentList.clear();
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
        if (ListUtil.exist(agentList, agentPosition)) {
            return agentList.get(agentPosition).getCurrentMediaInfo();
        }
        return super.getCurrentMediaInfo();
    }

    @Override
    public void setPlayPosition(int position) {
        super.setPlayPosition(position);
        agentPosition = position;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        agentList.clear();
    }

    @Override
    public boolean isReady(int position) {
        return !isFirst;
    }

    @Override
    public PrepareResult prepare(int position, CompleteHandler<PrepareResult> completeHandler) {
        if (isFirst) {
            isFirst = false;
            // The first call hands completion to the network callback instead of completing now;
            // later calls only check that position lies within the base playlist.
            getHomeRankPlayList(completeHandler);
        } else if (ListUtil.exist(playList, position)) {
            completeHandler.onComplete(new PrepareResult(true));
        } else {
            completeHandler.onComplete(new PrepareResult(false));
        }
        return new PrepareResult(true);
    }

    private void getHomeRankPlayList(CompleteHandler<PrepareResult> completeHandler) {
        mediaModel.getHomeRankPlayList(type, new AjCallback<ArrayList<PlayListItem>>() {
            @Override
            public void onResponse(ArrayList<PlayListItem> res) {
                super.onResponse(res);
                // The merged list replaces the playlist and rebuilds every sub-agent; the play
                // position follows the current item to its new index, which prepare reports too.
                MediaInfo current = getCurrentMediaInfo();
                ArrayList<MediaInfo> merged = compareAndGet((ArrayList<MediaInfo>) getPlayList(), res);
                setPlayList(merged);
                int index = indexOfItem(merged, current);
                if (index >= 0) {
                    setPlayPosition(index);
                }
                if (completeHandler != null) {
                    // For example, if the current item's phId is now at index 0 of the merged
                    // list, the handler gets success with position 0. If it was not found, plain
                    // success is reported and the position is unchanged.
                    completeHandler.onComplete(index >= 0 ? new PrepareResult(true, index, null) : new PrepareResult(true));
                }
            }

            @Override
            public void onError(String code, String message) {
                super.onError(code, message);
                if (completeHandler != null) {
                    // A failed request still reports success, leaving the playlist and sub-agents
                    // unchanged.
                    completeHandler.onComplete(new PrepareResult(true));
                }
            }
        });
    }

    private ArrayList<MediaInfo> compareAndGet(ArrayList<MediaInfo> oldPlayList, ArrayList<PlayListItem> res) {
        // When ListUtil.exist rejects the response, the old list object itself is returned.
        if (!ListUtil.exist(res)) {
            return oldPlayList;
        }
        ArrayList<MediaInfo> playList = new ArrayList<>();
        if (ListUtil.exist(oldPlayList)) {
            ArrayList<MediaInfo> copiedList = new ArrayList<>(oldPlayList);
            ArrayList<PlayListItem> copiedRes = new ArrayList<>(res);
            // Trace, by phId: with old [A(1), B(2), C(3)] and response [B'(2), D(4)], B matches
            // B', so B' goes first and both are removed. The leftover A and C follow, then D,
            // giving [B', A, C, D]. Old entries that are not PlayListItem are dropped.
            for (MediaInfo item : copiedList) {
                if (!(item instanceof PlayListItem)) {
                    continue;
                }
                PlayListItem oldItem = (PlayListItem) item;
                for (PlayListItem playItem : copiedRes) {
                    // Caches every response item on each pass of the outer loop, before the phId
                    // check.
                    saveCache(playItem);
                    if (oldItem.getPhId() == playItem.getPhId()) {
                        playList.add(playItem);
                        // Removes from the argument lists themselves, which keeps matched items
                        // out of the two appending loops below.
                        res.remove(playItem);
                        oldPlayList.remove(oldItem);
                        break;
                    }
                }
            }
        }
        for (MediaInfo info : oldPlayList) {
            if(info instanceof PlayListItem){
                saveCache((PlayListItem) info);
                playList.add(info);
            }
        }
        for (PlayListItem item : res) {
            saveCache(item);
            playList.add(item);
        }
        return playList;
    }


    private static final HashMap<Long, PlayListItem> playListCache = new HashMap<>();

    private static void saveCache(PlayListItem playListItem) {
        // Only valid items are cached. A later item with the same phId replaces the earlier one,
        // and nothing in this class removes entries.
        if (playListItem != null && playListItem.isValid()) {
            playListCache.put(playListItem.getPhId(), playListItem);
        }
    }

    private static int indexOfItem(List<MediaInfo> list, MediaInfo info) {
        for (int i = 0; i < list.size(); i++) {
            MediaInfo item = list.get(i);
            // Matches by identity, or by equal phId when both are PlayListItem; returns -1 when
            // nothing matches.
            if (item == info || (item instanceof PlayListItem && info instanceof PlayListItem
                    && Objects.equals(((PlayListItem) item).getPhId(), ((PlayListItem) info).getPhId()))) {
                return i;
            }
        }
        return -1;
    }

    private static PlayListItem loadCache(PlayListItem info) {
        if(info != null) {
            return playListCache.get(info.getPhId());
        }
        return null;
    }
}
