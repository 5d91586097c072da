/*
 * Turns H5 play-list data into one sub-agent (a voice, program or album agent), which is stored in
 * subAgent and returned by subAgent(). buildUniversallyAudio is the entry point: it tags the raw
 * items, picks a builder from data.type, then sets the global play mode on MediaManager. Until a
 * build method runs, subAgent is null, and each later build replaces the earlier one.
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

/**
 * H5代理人，根据不同的值会创建不同的代理人
 */
public class HtmlAgent extends MediaAgent {

    public static final int NORMAL = 0; // H5内部打开声音列表的类型
    public static final int ALBUM = 1; // H5内部打开专辑的类型
    public static final int SINGLE = 2; // H5内部打开单个声音的类型

    private MediaAgent subAgent; // 代理人

    @Override
    public MediaAgent subAgent() {
        return subAgent;
    }

    /**
     * 语音
     */
    public void buildVoice(String topicId, String phIds, int playPosition, ArrayList<MediaInfo> playList) {
        VoiceAgent voiceAgent = new VoiceAgent();
        voiceAgent.setVoiceId(topicId);
        voiceAgent.setPhIds(phIds);

        voiceAgent.setPlayPosition(playPosition);
        voiceAgent.setPlayList(playList);

        subAgent = voiceAgent;
    }

    /**
     * 节目
     */
    public void buildProgram(String programId, int playPosition) {

        ProgramAgent programAgent = new ProgramAgent(programId);

        programAgent.setPlayPosition(playPosition);
        subAgent = programAgent;
    }

    /**
     * 专辑
     */
    public void buildAlbum(H5PlayList data) {

        AlbumAgent albumAgent = new AlbumAgent(data.phid);
        albumAgent.albumShareInfo = data.getShareInfo();
        // The album agent is flagged to play as an album and gets the share info, title and image
        // taken from the H5 data.
        albumAgent.isPlayAlbum = true;
        albumAgent.topicId = data.topicId;
        albumAgent.subject = data.getSharetitle();
        albumAgent.imgPath = data.getShareImgPath();

        albumAgent.setPlayPosition(data.position);
        subAgent = albumAgent;
    }

    /**
     * H5内部打开声音，按类型创建代理人并设置播放模式
     */
    public void buildUniversallyAudio(H5PlayList data) {
        // Items are tagged before the switch, so the flags are already set when the items are
        // converted below; null entries are skipped here and again in the conversion loop.
        boolean isHotMusic = data.isShowTopic == 0;
        if (data.getList() != null) {
            for (int i = 0; i < data.getList().size(); i++) {
                H5PlayList.ListItem listItem = data.getList().get(i);
                if (listItem == null)
                    continue;
                listItem.isHtmlAudio = isHotMusic;
                listItem.setHotMusicUrl(data.getHotMusicUrl());
            }
        }

        switch (data.type) {
            case NORMAL:
                // An out-of-range position builds nothing and leaves subAgent as it was, but the
                // play mode below is still applied.
                if (!ListUtil.exist(data.getList(), data.position))
                    break;
                long phId = 0;
                int playPosition = 0;
                ArrayList<MediaInfo> playList = new ArrayList<>();
                // Null items are skipped, so the play position counts only the non-null items
                // before the selected one.
                for (int i = 0; i < data.getList().size(); i++) {
                    H5PlayList.ListItem listItem = data.getList().get(i);
                    if (listItem != null) {
                        PlayListItem item = ConvertHelper.convertToItem(data, listItem);
                        // For example, items [a, null, b, c] with position 3 give playPosition 2,
                        // which is the index of c in playList.
                        if (i < data.position) playPosition++;
                        if (i == data.position) {
                            phId = item.phid;
                            // A selected item with phid 0 gets an mId from TimeUtils.now() divided
                            // by 1000, while the phIds passed to buildVoice stay "0".
                            if (phId == 0) item.mId = TimeUtils.now() / 1000L;
                        }
                        item.isSpecialTopic = data.loop == 1;
                        playList.add(item);
                    }
                }
                buildVoice("", String.valueOf(phId), playPosition, playList);
                break;
            case ALBUM:
                buildAlbum(data);
                break;
            case SINGLE:
                // Unlike NORMAL, the raw data.position is passed through without recounting null
                // items.
                buildVoice("", String.valueOf(data.phid), data.position, ConvertHelper.convertToMediaList(data));
                break;
        }

        // A loop value of 1 overrides data.playMode and forces LoopList; in the NORMAL case it
        // also marks every converted item as a special topic.
        if (data.loop == 1) {
            setPlayModel(1);
        } else {
            setPlayModel(data.playMode);
        }

    }

    /**
     * 设置播放模式
     * @param mode 0：列表播放一次 1：循环播放列表 2：循环播放单曲 3：单曲播放一次
     */
    private void setPlayModel(int mode) {
        // Values outside 0 to 3 match no case, so the current play mode stays unchanged.
        switch (mode) {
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
