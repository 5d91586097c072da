/*
 * List adapter for the reply-detail comments that routes each CommentContainer to the comment row
 * or the placeholder row; setData swaps in a new list and redraws.
 */
package org.velbevik.module.community.ui.adapter.topicsadapter.replydetail;

import android.content.Context;

import com.zhy.adapter.abslistview.MultiItemTypeAdapter;

import java.util.ArrayList;

import org.velbevik.module.audiolibrary.ui.listener.OnAudioReplyListener;

public class CommentListAdapter extends MultiItemTypeAdapter<CommentContainer> {
    private Context mContext;
    public CommentListAdapter(Context context, OnAudioReplyListener replyListener) {
        super(context, new ArrayList<CommentContainer>());
        mContext = context;
        addItemViewDelegate(new CommentItemView(mContext, replyListener));
        addItemViewDelegate(new CommentEmptyItem(mContext));
    }

    public void setData(ArrayList<CommentContainer> datas) {
        mDatas = datas;
        notifyDataSetChanged();
    }

    public ArrayList<CommentContainer> getmData() {
        // Falls back to a fresh empty list that is not attached to the adapter; the cast holds
        // while mDatas comes from the constructor or setData, which store ArrayLists.
        return mDatas == null ? new ArrayList<CommentContainer>() : (ArrayList<CommentContainer>) mDatas;
    }

}
