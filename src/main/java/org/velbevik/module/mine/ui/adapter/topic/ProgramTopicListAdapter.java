/*
 * Topic list adapter that starts empty and renders every item with one DelegateTopic. Callers fill
 * it through removeAll and addData, and swap in a changed topic with resetData; none of these
 * notify observers.
 */
package org.velbevik.module.mine.ui.adapter.topic;

import android.content.Context;

import com.example.ajhttp.retrofit.module.topic.bean.Topic;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;

import java.util.ArrayList;
import java.util.Collection;

import org.velbevik.framework.data.ResultToken;

public class ProgramTopicListAdapter extends MultiItemTypeAdapter<Topic> {
    private ResultToken rt;

    public ProgramTopicListAdapter(Context context, DelegateTopic.OnMyTopicClickListener listener, int filter) {
        super(context, new ArrayList<Topic>());
        addItemViewDelegate(new DelegateTopic(context, listener, filter));
    }

    public void removeAll() {
        mDatas.clear();
    }

    /**
     * The cast is unchecked, so a non-Topic element fails only later, when it is read as a Topic.
     */
    public void addData(ArrayList<?> data) {
        mDatas.addAll((Collection<? extends Topic>) data);
    }

    /**
     * Replaces only the first entry with the same topic id, skipping null entries; with no match
     * the list stays unchanged.
     */
    public void resetData(Topic topic) {
        for (int i = 0; i < mDatas.size(); i++) {
            Topic mTopic = mDatas.get(i);
            if (mTopic != null && mTopic.getTopicId() == topic.getTopicId()) {
                mDatas.set(i, topic);
                break;
            }
        }
    }
}
