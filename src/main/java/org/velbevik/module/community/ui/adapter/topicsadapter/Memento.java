/*
 * Holds a named snapshot of topic items that can be moved out of one list and later appended to
 * another.
 */
package org.velbevik.module.community.ui.adapter.topicsadapter;

import com.example.ajhttp.services.communuty.model.topiclist.TopicItem;

import java.util.ArrayList;
import java.util.List;

//备忘录模式中的角色 备忘录
public class Memento {
    private String state;
    private List<TopicItem> mData;

    public Memento(String state) {
        this.state = state;
        mData = new ArrayList<>();
    }
    public String getState() {
        return state;
    }

    public List<TopicItem> getDatas() {
        return mData;
    }

    /**
     * Moves the items rather than sharing them: copies them in, then empties the caller's list.
     */
    public void setDatas(List<TopicItem> datas) {
        mData.clear();
        mData.addAll(datas);
        datas.clear();
    }

    /**
     * Appends without clearing either list, so restoring into a non-empty list keeps its old items
     * ahead of the saved ones.
     */
    public void restore(List<TopicItem> datas) {
        datas.addAll(mData);
    }
}
