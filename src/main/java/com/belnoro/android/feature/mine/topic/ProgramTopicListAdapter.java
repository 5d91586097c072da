/*
 * Recycler adapter that shows topics through a single DelegateTopic delegate, which gets the click
 * listener and filter. Callers change its backing list directly and must refresh the view
 * themselves, because none of these methods notifies the adapter.
 */
package com.belnoro.android.feature.mine.topic;

import android.content.Context;

import com.belnoro.android.base.bean.Topic;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;

import java.util.ArrayList;
import java.util.Collection;

public class ProgramTopicListAdapter extends MultiItemTypeAdapter<Topic> {
    public ProgramTopicListAdapter(Context context, DelegateTopic.OnMyTopicClickListener listener, int filter) {
        super(context, new ArrayList<Topic>());
        addItemViewDelegate(new DelegateTopic(context, listener, filter));
    }

    public void removeAll() {
        mDatas.clear();
    }

    public void addData(ArrayList<?> list) {
        mDatas.addAll((Collection<? extends Topic>) list);
    }

    public void resetData(Topic topic) {
        for (int i = 0; i < mDatas.size(); i++) {
            Topic t = mDatas.get(i);
            // Matches by topic id and replaces only the first hit; a topic with no match is
            // dropped silently.
            if (t != null && t.getTopicId() == topic.getTopicId()) {
                mDatas.set(i, topic);
                break;
            }
        }
    }
}
