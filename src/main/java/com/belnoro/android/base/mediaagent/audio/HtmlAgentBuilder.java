/*
 * Builds MediaAgents from playlist data. buildUniversallyAudio is the main path: it flags each
 * item, sets the global play mode, then by type builds a voice agent from converted items, an
 * album agent, or a voice agent from the whole converted list. buildVoice chooses a
 * VoiceGroupAgent for more than one item and otherwise a VoiceAgent that also carries a channel id
 * and phId path; buildProgram wraps a program id with a start position.
 */
package com.belnoro.android.base.mediaagent.audio;

import com.belnoro.android.base.bean.H5PlayList;
import com.belnoro.android.base.bean.PlayListItem;
import com.belnoro.android.base.mediaagent.model.ConvertHelper;
import com.belnoro.android.base.utils.TimeUtils;
import com.belnoro.android.support.frame.utils.ListUtil;
import com.belnoro.media.MediaAgent;
import com.belnoro.media.MediaContext;
import com.belnoro.media.MediaInfo;
import com.belnoro.media.MediaManager;

import java.util.ArrayList;

public class HtmlAgentBuilder {

    /**
     * Values of H5PlayList.type handled in buildUniversallyAudio; any other type makes it return
     * null.
     */
    public static final int NORMAL = 0;
    public static final int ALBUM = 1;
    public static final int SINGLE = 2;

    /**
     * The channel id and path reach only the single VoiceAgent; the group agent gets just the
     * position and list.
     */
    public static MediaAgent buildVoice(String channelID, String path, int index, ArrayList<MediaInfo> playList) {
        if (ListUtil.size(playList) > 1) {
            VoiceGroupAgent agent = new VoiceGroupAgent();
            agent.setPlayPosition(index);
            agent.setPlayList(playList);
            return agent;
        } else {
            VoiceAgent voiceAgent = new VoiceAgent();
            voiceAgent.setVoiceId(channelID);
            voiceAgent.setPhIds(path);
            voiceAgent.setPlayPosition(index);
            voiceAgent.setPlayList(playList);
            return voiceAgent;
        }
    }

    public static MediaAgent buildProgram(String programId, int position) {
        ProgramAgent agent = new ProgramAgent(programId);
        agent.setPlayPosition(position);
        return agent;
    }

    /**
     * Copies the album id, share data, topic and position and marks the agent as playing an album;
     * the playlist's items are not passed in.
     */
    public static MediaAgent buildAlbum(H5PlayList playList) {
        AlbumAgent albumAgent = new AlbumAgent(playList.phid);
        albumAgent.albumShareInfo = playList.getShareInfo();
        albumAgent.isPlayAlbum = true;
        albumAgent.topicId = playList.topicId;
        albumAgent.subject = playList.getSharetitle();
        albumAgent.imgPath = playList.getShareImgPath();
        albumAgent.setPlayPosition(playList.position);
        return albumAgent;
    }

    public static MediaAgent buildUniversallyAudio(H5PlayList playList) {
        MediaAgent agent = null;
        // isShowTopic 0 marks every item as HTML audio, and each item also receives the playlist's
        // hot music URL.
        boolean htmlAudio = playList.isShowTopic == 0;
        if (ListUtil.exist(playList.getList())) {
            for (int i = 0; i < playList.getList().size(); i++) {
                H5PlayList.ListItem item = playList.getList().get(i);
                if (item != null) {
                    item.isHtmlAudio = htmlAudio;
                    item.setHotMusicUrl(playList.getHotMusicUrl());
                }
            }
        }
        // loop 1 overrides playMode with list looping; this changes the global media manager's
        // mode before any agent exists.
        if (playList.loop == 1) {
            setPlayModel(1);
        } else {
            setPlayModel(playList.playMode);
        }
        switch (playList.type) {
            case NORMAL: {
                // NORMAL with an existing position converts every non-null item; otherwise it
                // falls back to an album agent.
                if (ListUtil.exist(playList.getList(), playList.position)) {
                    ArrayList<MediaInfo> mediaList = new ArrayList<>();
                    long phId = 0;
                    int playIndex = 0;
                    for (int i = 0; i < playList.getList().size(); i++) {
                        H5PlayList.ListItem item = playList.getList().get(i);
                        if (item != null) {
                            PlayListItem playListItem = ConvertHelper.convertToItem(playList, item);
                            // playIndex follows the chosen item after null items are skipped; e.g.
                            // items [a, null, c] with position 2 give playIndex 1.
                            if (i <= playList.position) {
                                playIndex = mediaList.size();
                            }
                            if (i == playList.position) {
                                phId = playListItem.phid;
                                // A chosen item whose phid is 0 gets its mId from
                                // TimeUtils.now()/1000 instead.
                                if (phId == 0) {
                                    playListItem.mId = TimeUtils.now()/1000;
                                }
                            }
                            // loop 1 also flags each converted item as a special topic.
                            playListItem.isSpecialTopic = playList.loop == 1;
                            mediaList.add(playListItem);
                        }
                    }

                    agent = buildVoice("", phId + "", playIndex, mediaList);
                } else {
                    agent = buildAlbum(playList);
                }
                break;
            }
            case ALBUM: {
                agent = buildAlbum(playList);
                break;
            }
            case SINGLE: {
                // SINGLE passes the position through unchanged, unlike NORMAL, which recomputes
                // it.
                agent = buildVoice("", playList.phid + "", playList.position, ConvertHelper.convertToMediaList(playList));
                break;
            }
        }
        return agent;
    }

    /**
     * Codes outside 0–3 leave the manager's play mode unchanged.
     */
    private static void setPlayModel(int model) {
        // 播放模式 (1列表循环 2单曲循环 3单曲播放 0顺序播放)
        switch (model) {
            case 0:
                MediaManager.sharedInstance().changePlayModel(MediaContext.PlayMode.Normal);
                break;
            case 1:
                MediaManager.sharedInstance().changePlayModel(MediaContext.PlayMode.LoopList);
                break;
            case 2:
                MediaManager.sharedInstance().changePlayModel(MediaContext.PlayMode.LoopSingle);
                break;
            case 3:
                MediaManager.sharedInstance().changePlayModel(MediaContext.PlayMode.Single);
                break;
        }
    }
}
