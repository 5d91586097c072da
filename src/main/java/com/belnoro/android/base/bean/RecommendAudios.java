/*
 * Holds one named group of audio library items, with a count and topic type kept as strings.
 * Getters turn null into an empty string or into a fresh empty list that is not stored.
 */
package com.belnoro.android.base.bean;

import com.belnoro.android.base.utils.NumberUtil;

import java.io.Serializable;
import java.util.ArrayList;

public class RecommendAudios implements Serializable {

    private String count;
    private String name;
    private String topicType;

    private ArrayList<AudioLibraryItem> list;

    public String getCount() {
        return count == null ? "" : count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public String getName() {
        return name == null ? "" : name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTopicType() {
        return topicType == null ? "" : topicType;
    }

    public void setTopicType(String topicType) {
        this.topicType = topicType;
    }

    public ArrayList<AudioLibraryItem> getList() {
        return list == null ? new ArrayList<AudioLibraryItem>() : list;
    }

    public void setList(ArrayList<AudioLibraryItem> list) {
        this.list = list;
    }


    /**
     * Topic type 7 is the same code RecommendModule.isReview checks, parsed here with the base
     * package's NumberUtil.
     */
    public boolean isReview(){
        return NumberUtil.stringToInt(topicType) == 7;
    }
}
