/*
 * Holds an audio library split into class groups, each with a topic type and a list of
 * AudioLibraryItem, plus share info. changeToTopicType maps a caller's tag to a topic type,
 * getAudioCount uses that to find a group's item count, and getSize caps how many of a group's
 * items are taken.
 */
package com.belnoro.android.base.bean;

import com.belnoro.android.base.share.model.bean.ShareInfo;

import java.io.Serializable;
import java.util.ArrayList;

public class AudioLibrary implements Serializable {
    public ArrayList<ClassItem> list;

    public ShareInfo shareInfo;


    public ArrayList<ClassItem> getList() {
        return list;
    }

    public void setList(ArrayList<ClassItem> list) {
        this.list = list;
    }

    public ShareInfo getShareInfo() {
        return shareInfo;
    }

    public void setShareInfo(ShareInfo shareInfo) {
        this.shareInfo = shareInfo;
    }

    public class ClassItem implements Serializable {


        public String name;
        public int type;
        public int topicType;
        public int count;
        public ArrayList<AudioLibraryItem> list;
    }

    /**
     * Assigns rather than adds, so when several non-empty groups share the topic type, the last
     * one's size wins. Tag 2 maps to 8, so a group with topicType 8 and 4 items gives 4. list must
     * be non-null.
     */
    public int getAudioCount(int type) {
        int result = 0;
        int topicType = changeToTopicType(type);
        for (ClassItem item : list) {
            if (item != null && item.list != null && item.list.size() != 0 && item.topicType == topicType) {
                result = item.list.size();
            }
        }
        return result;
    }

    /**
     * Cap per group, never more than the group holds: 30 by default and for type 7, 2 for 10, and
     * 6 for 8 with type 0, otherwise 3. A topicType 8, type 1 group of 5 items gives 3.
     */
    protected int getSize(ClassItem item) {
        int size = 30;
        switch (item.topicType) {
            case 10:
                size = 2;
                break;
            case 8:
                if (item.type == 0) {
                    size = 6;
                } else {
                    size = 3;
                }
                break;
            case 7:
                break;
        }
        if (item.list.size() <= size) {
            return item.list.size();
        }
        return size;
    }

    // Maps a tag index to its topic type; unknown tags give 0
    protected int changeToTopicType(int tag) {
        int type = 0;
        switch (tag) {
            case 1:
                type = 10;
                break;
            case 2:
            case 5:
                type = 8;
                break;
            case 3:
                type = 7;
        }
        return type;
    }
}
