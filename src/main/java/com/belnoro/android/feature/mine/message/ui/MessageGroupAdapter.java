/*
 * Backs a message group list with a single row type: every row is bound by one
 * MessageGroupDelegate, and setData replaces the backing list in place.
 */
package com.belnoro.android.feature.mine.message.ui;

import android.content.Context;

import com.belnoro.android.feature.mine.message.model.bean.GroupMessage;
import com.belnoro.android.support.frame.utils.ListUtil;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;

import java.util.ArrayList;

class MessageGroupAdapter extends MultiItemTypeAdapter<GroupMessage> {

    public interface Listener {

        void onClickMessage(GroupMessage groupMessage, int postion);

        void onLongClickMessage(GroupMessage groupMessage, int position);

    }

    public MessageGroupAdapter(Context context, Listener listener) {
        super(context, new ArrayList<>());
        // This delegate binds every row and forwards taps and long presses to the listener.
        addItemViewDelegate(new MessageGroupDelegate(listener));
    }

    public void setData(ArrayList<GroupMessage> datas) {
        // When ListUtil.exist returns false, the rows already held are kept as they are.
        if (!ListUtil.exist(datas)) {
            return;
        }
        mDatas.clear();
        mDatas.addAll(datas);
    }
}
