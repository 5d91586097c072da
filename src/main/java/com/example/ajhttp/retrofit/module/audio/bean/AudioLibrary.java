/*
 * Holds an audio library split into ClassItem groups, each tagged with a topicType and a type, and
 * answers lookups over those groups. Filter types chosen by the caller are mapped to topicType
 * codes by changeToTopicType before the group list is searched. Every lookup walks list directly,
 * so list must be set before any of them is called. getSize caps how many items of a single group
 * are shown.
 */
package com.example.ajhttp.retrofit.module.audio.bean;

import com.dalvofen.ajframe.utils.ListUtil;
import com.example.ajhttp.services.communuty.model.topiclist.ShareInfo;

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

    /**
     * Returns the declared count of the last non-empty group whose topicType matches, skipping
     * null or empty groups. Types 2 and 5 both map to 8, so when a non-empty audio group and a
     * non-empty clip group both have topicType 8, the later one in list wins.
     */
    public int getAudioTotalCount(int type) {
        int result = 0;
        int topicType = changeToTopicType(type);
        for (ClassItem item : list) {
            if (item != null && item.list != null && item.list.size() != 0) {
                if (item.topicType == topicType) {
                    result = item.count;
                }
            }
        }
        return result;
    }

    /**
     * Same search as getAudioTotalCount, but returns how many items are actually loaded rather
     * than the declared count.
     */
    public int getAudioCount(int type) {
        int result = 0;
        int topicType = changeToTopicType(type);
        for (ClassItem item : list) {
            if (item != null && item.list != null && item.list.size() != 0) {
                if (item.topicType == topicType) {
                    result = item.list.size();
                }
            }
        }
        return result;
    }

    public boolean hasClipAudios() {
        boolean hasClipAudios = false;
        for (int i = 0; i < list.size(); i++) {
            ClassItem classItem = list.get(i);
            if (classItem != null && classItem.topicType == 8 && classItem.type == 1) {
                if (classItem.list != null && classItem.list.size() > 0) {
                    hasClipAudios = true;
                    break;
                }
            }
        }
        return hasClipAudios;
    }

    /**
     * Skips empty audio groups and keeps looking, whereas getAudioClassItem returns the first
     * audio group even when it is empty.
     */
    public boolean hasCommonAudios() {
        boolean hasCommonAudios = false;
        for (int i = 0; i < list.size(); i++) {
            ClassItem classItem = list.get(i);
            if (classItem != null && classItem.topicType == 8 && classItem.type == 0) {
                if (classItem.list != null && classItem.list.size() > 0) {
                    hasCommonAudios = true;
                    break;
                }
            }
        }
        return hasCommonAudios;
    }

    /**
     * 获取音频列表组件
     */
    public ClassItem getAudioClassItem() {
        // Stays null when no group has topicType 8 and type 0.
        ClassItem classItem = null;
        for (int i = 0; i < list.size(); i++) {
            ClassItem item = list.get(i);
            if (item != null && item.topicType == 8 && item.type == 0) {
                classItem = item;
                break;
            }
        }
        return classItem;
    }

    /**
     * 筛选类型改变为主题类型
     */
    protected int changeToTopicType(int type) {
        // Types not listed, such as 4, fall through to 0 and so match only groups whose topicType
        // is 0.
        int result = 0;
        switch (type) {
            case 0:
                result = 0;
                break;
            case 1:
                result = 10;
                break;
            case 2:
                result = 8;
                break;
            case 3:
                result = 7;
                break;
            case 5:
                result = 8;
                break;
            default:
        }
        return result;
    }

    /**
     * 获取显示的音频数
     */
    protected int getSize(ClassItem classItem) {
        // Example: an audio group (topicType 8, type 0) with 10 items shows 6, and a clip group
        // with 2 items shows 2. Requires classItem.list to be non-null.
        int result = 0;
        switch (classItem.topicType) {
            case 10:
                result = 2;
                break;
            case 7:
                result = 30;
                break;
            case 8:
                result = classItem.type == 0 ? 6 : 3;
                break;
            default:
                result = 30;
        }
        // 不能超出总数
        result = classItem.list.size() > result ? result : classItem.list.size();
        return result;
    }

    // 是否显示音编的更多
    public boolean hasClipAudio() {
        // Unlike hasClipAudios, stops at the first clip group and answers from that group alone
        // through ListUtil.exist, without checking later groups.
        boolean result = false;
        for (int i = 0; i < list.size(); i++) {
            ClassItem classItem = list.get(i);
            if (classItem != null && classItem.topicType == 8 && classItem.type == 1) {
                result = ListUtil.exist(classItem.list);
                break;
            }
        }
        return result;
    }

    public class ClassItem implements Serializable {
        public int topicType; // 8:音频
        public int type; // 0:音频；1:音编；2精选
        public String name;
        public int count;
        public ArrayList<AudioLibraryItem> list;
    }
}
