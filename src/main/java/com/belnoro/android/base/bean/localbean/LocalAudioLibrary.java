package com.belnoro.android.base.bean.localbean;

import com.belnoro.android.base.bean.AudioLibrary;
import com.belnoro.android.base.bean.AudioLibraryItem;
import com.belnoro.android.base.bean.PlayList;
import com.belnoro.android.base.bean.Topic;

import java.util.ArrayList;

/**
 * An AudioLibrary as the download screens read it: its sections flattened into PlayList rows.
 * (Newer-generation port of org.velbevik.module.audiolibrary.model.bean.LocalAudioLibrary.)
 */
public class LocalAudioLibrary extends AudioLibrary {

    /**
     * Takes over the parent's fields; a null source leaves a default-constructed library.
     */
    public LocalAudioLibrary(AudioLibrary audioLibrary) {
        super();
        if (audioLibrary != null) {
            list = audioLibrary.list;
            shareInfo = audioLibrary.shareInfo;
        }
    }

    public PlayList convertToPlayList(AudioLibraryItem audioLibraryItem) {
        PlayList playList = new PlayList();
        // A null item still yields a non-null, empty PlayList, so the output keeps one entry per
        // source item.
        if (audioLibraryItem != null) {
            // Type "t" for every converted entry; shareUrl reuses liveUrl.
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

    /**
     * Flattens all sections in order with no cap.
     */
    public ArrayList<PlayList> getPlayList() {
        ArrayList<PlayList> outList = new ArrayList<PlayList>();
        if (list != null && list.size() != 0) {
            for (ClassItem classItem : list) {
                if (classItem != null && classItem.list != null && classItem.list.size() != 0) {
                    for (int i = 0; i < classItem.list.size(); i++) {
                        outList.add(convertToPlayList(classItem.list.get(i)));
                    }
                }
            }
        }
        return outList;
    }

    /**
     * Flattens all sections in order into audio rows, with no header rows; each row keeps its
     * index within its section.
     */
    public ArrayList<LocalAudioItem> getAudioItemListWithoutHeader() {
        ArrayList<LocalAudioItem> outList = new ArrayList<LocalAudioItem>();
        if (list != null && list.size() != 0) {
            for (ClassItem classItem : list) {
                if (classItem != null && classItem.list != null && classItem.list.size() != 0) {
                    for (int i = 0; i < classItem.list.size(); i++) {
                        outList.add(new LocalAudioItem(classItem.list.get(i), i, 0));
                    }
                }
            }
        }
        return outList;
    }
}
