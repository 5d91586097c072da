package org.velbevik.module.community.ui.adapter;

import android.content.Context;

import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;

import java.util.ArrayList;

import org.velbevik.entity.GroupMessage;

/**
 * The community's message groups, every row drawn by {@link MessageListDelegate}.
 */
public class MessageListAdapter extends MultiItemTypeAdapter<GroupMessage> {

    public MessageListAdapter(Context context, MessageListDelegate.onMessageItemClickListener listener) {
        super(context, new ArrayList<GroupMessage>());
        addItemViewDelegate(new MessageListDelegate(listener));
    }

    /** Replaces the rows; the caller refreshes the list. */
    public void setData(ArrayList<GroupMessage> data) {
        mDatas.clear();
        mDatas.addAll(data);
    }
}
