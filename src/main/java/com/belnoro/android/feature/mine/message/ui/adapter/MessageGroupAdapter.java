/*
 * Feeds group message rows to a RecyclerView through a multi-type adapter that has only
 * MessageGroupDelegate registered, so that delegate binds every row and sends its clicks to the
 * Listener passed in.
 */
package com.belnoro.android.feature.mine.message.ui.adapter;

import android.content.Context;

import com.belnoro.android.feature.mine.message.model.bean.GroupMessage;
import com.belnoro.android.feature.mine.message.ui.delegate.MessageGroupDelegate;
import com.belnoro.android.support.frame.utils.ListUtil;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;

import java.util.ArrayList;

public class MessageGroupAdapter extends MultiItemTypeAdapter<GroupMessage> {

    public interface Listener {
        void onClickMessage(GroupMessage groupMessage, int position);
        void onLongClickMessage(GroupMessage groupMessage, int position);
    }

    public MessageGroupAdapter(Context context, MessageGroupAdapter.Listener listener) {
        super(context, new ArrayList<>());
        addItemViewDelegate(new MessageGroupDelegate(listener));
    }

    public void setData(ArrayList<GroupMessage> messages) {
        // Replaces the items only when ListUtil.exist accepts the list; otherwise the current
        // items are kept.
        if (ListUtil.exist(messages)) {
            mDatas.clear();
            mDatas.addAll(messages);
        }
    }
}
