/*
 * Extends the server's audio library response with views built for the list screens. The
 * constructor copies the parent's fields into this instance through ClassUtil; given null, it
 * leaves a default object. The inherited sections in list, each a ClassItem holding its own beans,
 * are flattened into rows with a header per section, flattened without headers, or mapped to
 * PlayList entries for playback. Every path skips null or empty sections, and an absent or empty
 * section list gives an empty result, not null.
 */
package org.velbevik.module.audiolibrary.model.bean;

import com.dalvofen.ajframe.utils.ClassUtil;
import com.example.ajhttp.retrofit.module.audio.bean.AudioLibrary;
import com.example.ajhttp.retrofit.module.audio.bean.AudioLibraryItem;
import com.example.ajhttp.retrofit.module.topic.bean.Topic;

import java.util.ArrayList;

import org.velbevik.entity.PlayList;

public class LocalAudioLibrary extends AudioLibrary {

    public LocalAudioLibrary(AudioLibrary audioLibrary) {
        super();
        if (audioLibrary != null){
            ClassUtil.fatherToChild(audioLibrary, this);
        }
    }

    /**
     * 外层没有标题
     */
    public ArrayList<LocalAudioItem> getAudioItemListWithoutHeader(int fromType){
        ArrayList<LocalAudioItem> outList = new ArrayList<LocalAudioItem>();
        if (list != null && list.size() != 0){
            LocalAudioItem localAudioItem = null;
            for (ClassItem classItem : list){
                if (classItem != null && classItem.list != null && classItem.list.size() != 0){
                    for (int i = 0; i < classItem.list.size(); i++){
                        // position restarts at 0 in each section, so it is not an index into
                        // outList.
                        localAudioItem = new LocalAudioItem(classItem.list.get(i), i, 0);
                        // Every row starts as type 2 when fromType is 5 and as 0 otherwise. Voice
                        // rows are reassigned below, so fromType only affects non-voice rows.
                        localAudioItem.type = (fromType == 5) ? 2 : 0;
                        if (localAudioItem.isVoice()){
                            // Voice rows alternate 0 and 1 by their index in the section; for
                            // example, i = 3 gives 1. The headed list uses i % 3 instead.
                            localAudioItem.audioPosition = i % 2;
                            localAudioItem.type = (classItem.topicType == LocalAudioItemType.AUDIO_TYPE && classItem.type == 1) ? 1 : 0;
                        }
                        outList.add(localAudioItem);
                    }
                }
            }
        }

        return outList;
    }

    public ArrayList<LocalAudioItem> getAudioItemList() {
        ArrayList<LocalAudioItem> outList = new ArrayList<LocalAudioItem>();
        if (list != null && list.size() != 0) {
            LocalAudioItem localAudioItem = null;
            int maxSize = 0;
            for (ClassItem classItem : list) {
                if (classItem != null && classItem.list != null && classItem.list.size() != 0) {
                    // getSize bounds how many of the section's beans become rows. It must not
                    // exceed classItem.list.size(), or get(i) below throws.
                    maxSize = getSize(classItem);
                    outList.add(new LocalAudioItem(classItem.name, classItem.count, changeToHeaderType(classItem.topicType, classItem.type)));
                    for (int i = 0; i < maxSize; i++) {
                        localAudioItem = new LocalAudioItem(classItem.list.get(i), i, 1);
                        // Here type depends only on the section, for every row including non-voice
                        // ones: an AUDIO_TYPE section (8) with section type 1 gives 1, any other
                        // gives 0.
                        localAudioItem.type = (classItem.topicType == LocalAudioItemType.AUDIO_TYPE && classItem.type == 1) ? 1 : 0;
                        if (localAudioItem.isVoice()){
                            // Positions cycle 0, 1, 2 within the section, so i = 4 gives 1.
                            localAudioItem.audioPosition = i % 3;
                        }
                        outList.add(localAudioItem);
                    }
                }
            }
        }
        return outList;
    }

    public PlayList convertToPlayList(AudioLibraryItem audioLibraryItem) {
        PlayList playList = new PlayList();
        if (audioLibraryItem != null) {
            // Each converted entry gets id "0" and type "t", and its topic is rebuilt from topicId
            // alone. A null bean yields a PlayList with default fields, not null.
            playList.id = "0";
            playList.subject = audioLibraryItem.subject;
            playList.liveUrl = audioLibraryItem.liveUrl;
            playList.shareUrl = audioLibraryItem.liveUrl;
            playList.url = audioLibraryItem.imgPath;
            playList.phid = String.valueOf(audioLibraryItem.phId);
            playList.subTitle = audioLibraryItem.subject;
            playList.musicTime = String.valueOf(audioLibraryItem.audioTime);
            playList.type = "t";
            playList.topic = new Topic(audioLibraryItem.topicId);
            playList.audioTime = audioLibraryItem.audioTime;
            playList.likeCount = audioLibraryItem.likeCount;
            playList.replyCount = audioLibraryItem.replyCount;
        }
        return playList;
    }

    public ArrayList<PlayList> getPlayList() {
        ArrayList<PlayList> outList = new ArrayList<PlayList>();
        if (list != null && list.size() != 0) {
            for (ClassItem classItem : list) {
                if (classItem != null && classItem.list != null && classItem.list.size() != 0) {
                    for (int i = 0; i < classItem.list.size(); i++) {
                        // Unlike the row lists, this converts every bean of each section, with no
                        // getSize limit and no headers.
                        outList.add(convertToPlayList(classItem.list.get(i)));
                    }
                }
            }
        }
        return outList;
    }

    /**
     * Maps a section to a header type: topicType 0 gives 5, BACK_VOICE_TYPE (7) gives 4,
     * AUDIO_TYPE (8) gives 2 when type is 0 and 3 otherwise, ALBUM_TYPE (10) gives 1, and any
     * other topic type gives 0. For example, topicType 8 with type 1 gives 3.
     */
    private int changeToHeaderType(int topicType, int type){
        int headerType = 0;
        switch (topicType){
            case 0:
                headerType = 5;
                break;
            case LocalAudioItemType.BACK_VOICE_TYPE://直播回听
                headerType = 4;
                break;
            case LocalAudioItemType.AUDIO_TYPE:
                if (type == 0){
                    headerType = 2;
                }else {
                    headerType = 3;
                }
                break;
            case LocalAudioItemType.ALBUM_TYPE:
                headerType = 1;
                break;
        }
        return headerType;
    }
}
