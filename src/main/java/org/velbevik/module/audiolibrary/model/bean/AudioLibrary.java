/*
 * Holds a program's audio library response as groups of audio items, with each group tagged by a
 * topic type, plus share info, and flattens it into rows for lists and playback. getAudioItemList
 * filters groups by the tab's topic type and can put a header row before each group.
 * getAudioItemListWithoutHeader and getPlayList flatten every non-empty group. changeToTopicType
 * and changeToHeaderType translate between tab indices and topic types, and the count methods
 * report a tab's totals. Null or empty groups are skipped everywhere, and a missing list gives an
 * empty result or zero.
 */
package org.velbevik.module.audiolibrary.model.bean;

import com.example.ajhttp.services.communuty.model.topiclist.ShareInfo;

import java.util.ArrayList;

import org.velbevik.entity.PlayList;
import org.velbevik.module.audiolibrary.model.localbean.LocalAudioItem;
import org.velbevik.module.audiolibrary.model.localbean.LocalAudioItemType;

public class AudioLibrary {
    public ArrayList<ClassItem> list;
    public ShareInfo shareInfo;

    /**
     * One group from the response: count is used as the group's total, while list holds only the
     * items actually delivered, so the two can differ.
     */
    private class ClassItem{
        private String name;
        public int count;
        public int topicType;

        public ArrayList<AudioItem> list;
    }

    /**
     * Flattens all groups in order with no header rows; each item's position restarts at 0 in
     * every group, and its source is TAB_FUNCTION.
     */
    public ArrayList<LocalAudioItem> getAudioItemListWithoutHeader(){
        ArrayList<LocalAudioItem> list = new ArrayList<>();

        if(this.list == null || this.list.size() == 0){
            return list;
        }

        for (ClassItem item : this.list){
            if (item == null || item.list == null || item.list.size() == 0){
                continue;
            }

            for (int i = 0; i < item.list.size(); i++){
                list.add(new LocalAudioItem(item.list.get(i), i, LocalAudioItemType.TAB_FUNCTION));
            }
        }

        return list;
    }

    /**
     * 专辑分类最多只取两条；isMore 为 false 时每个分类前加上分类头
     */
    public ArrayList<LocalAudioItem> getAudioItemList(int tabType, boolean isMore){

        // For example, tab 1 maps to ALBUM_TYPE 10; for the TAB_FUNCTION tab the filter below is
        // bypassed, so every group passes.
        int topicType = changeToTopicType(tabType);
        ArrayList<LocalAudioItem> list = new ArrayList<>();

        if(this.list == null || this.list.size() == 0){
            return list;
        }

        for (ClassItem item : this.list){
            if (item == null || item.list == null || item.list.size() == 0){
                continue;
            }
            // Keeps only groups whose topic type matches the tab, except on the TAB_FUNCTION tab,
            // which takes all groups.
            if(item.topicType != topicType && tabType != LocalAudioItemType.TAB_FUNCTION){
                continue;
            }

            int count = item.list.size();
            // Album groups are capped at two rows, so an album group of 5 items gives items 0 and
            // 1 only; other types keep all their items.
            if (item.topicType == LocalAudioItemType.ALBUM_TYPE && count > 2){
                count = 2;
            }

            // Header rows are added only when isMore is false, which the fragment passes for page
            // 0; a header carries the group name, its total count and a header type from
            // changeToHeaderType.
            if (!isMore){
                list.add(new LocalAudioItem(item.name, item.count, changeToHeaderType(item.topicType), tabType));
            }

            for (int i = 0; i < count; i++){
                list.add(new LocalAudioItem(item.list.get(i), i, LocalAudioItemType.TAB_COMMENT));
            }
        }

        return list;
    }

    /**
     * Maps a tab index to a topic type: 0 to 0, 1 to ALBUM_TYPE, 2 to AUDIO_TYPE, 3 to
     * BACK_VOICE_TYPE; any other tab also gives 0.
     */
    private int changeToTopicType(int tabType){
        int topicType = 0;

        switch (tabType){
            case LocalAudioItemType.TAB_FUNCTION :
                topicType = 0;
                break;
            case LocalAudioItemType.TAB_COMMENT :
                topicType = LocalAudioItemType.ALBUM_TYPE;
                break;
            case 2 :
                topicType = LocalAudioItemType.AUDIO_TYPE;
                break;
            case 3 :
                topicType = LocalAudioItemType.BACK_VOICE_TYPE;
                break;
        }

        return topicType;
    }

    /**
     * Reverses changeToTopicType: topic types 0, 10, 8 and 7 give header types 0, 1, 2 and 3,
     * which are the tab indices; an unknown topic type gives 0.
     */
    private int changeToHeaderType(int topicType){
        int headerType = 0;

        switch (topicType){
            case 0 :
                headerType = LocalAudioItemType.TAB_FUNCTION;
                break;
            case LocalAudioItemType.ALBUM_TYPE :
                headerType = 1;
                break;
            case LocalAudioItemType.AUDIO_TYPE :
                headerType = 2;
                break;
            case LocalAudioItemType.BACK_VOICE_TYPE :
                headerType = 3;
                break;
        }

        return headerType;
    }

    /**
     * Converts every item of every non-empty group to a PlayList entry, keeping group order and
     * giving no album cap and no headers.
     */
    public ArrayList<PlayList> getPlayList(){
        ArrayList<PlayList> list = new ArrayList<>();

        if (this.list == null || this.list.size() == 0){
            return list;
        }

        for (ClassItem item : this.list){
            if (item == null || item.list == null || item.list.size() == 0){
                continue;
            }

            for (int i = 0; i < item.list.size(); i++){
                list.add(item.list.get(i).convertToPlayList());
            }
        }

        return list;
    }

    /**
     * Returns the count field of the group that matches the tab's topic type; if several groups
     * match, the last one wins, and empty groups are ignored even when their count is non-zero. On
     * the TAB_FUNCTION tab it matches only a group whose topic type is 0.
     */
    public int getAudioTotalCount(int type){
        int count = 0;
        int topicType = changeToTopicType(type);

        if (list == null){
            return count;
        }

        for (ClassItem item : list){
            if (item == null || item.list == null || item.list.size() == 0){
                continue;
            }

            if (item.topicType == topicType){
                count = item.count;
            }
        }

        return count;
    }


    /**
     * Uses the same matching as getAudioTotalCount, but returns how many items the matching group
     * actually delivered.
     */
    public int getAudioCount(int type){
        int count = 0;
        int topicType = changeToTopicType(type);

        if (list == null){
            return count;
        }

        for (ClassItem item : list){
            if (item == null || item.list == null || item.list.size() == 0){
                continue;
            }

            if (item.topicType == topicType){
                count = item.list.size();
            }
        }

        return count;
    }
}
