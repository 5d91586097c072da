/*
 * Multi-type list adapter for topic-detail replies. It registers ReplyItemView and EmptyItem so
 * each ReplyContainer is drawn by whichever delegate accepts it by its isEmptyTip flag.
 */
package org.velbevik.module.community.ui.adapter.topicsadapter.topicdetail;

import android.content.Context;

import com.zhy.adapter.abslistview.MultiItemTypeAdapter;

import java.util.ArrayList;

import org.velbevik.module.audiolibrary.ui.listener.OnAudioReplyListener;

public class ReplyListAdapter extends MultiItemTypeAdapter<ReplyContainer> {


    private Context mContext;

    public ReplyListAdapter(Context context, OnAudioReplyListener replyListener) {
        super(context, new ArrayList<ReplyContainer>());
        mContext = context;
        addItemViewDelegate(new ReplyItemView(mContext, replyListener));
        addItemViewDelegate(new EmptyItem(mContext));
    }

    public void setData(ArrayList<ReplyContainer> datas){
        // Keeps a reference to the caller's list, so later edits to it show on the next notify.
        this.mDatas = datas;
        notifyDataSetChanged();
    }

    public ArrayList<ReplyContainer> getData(){
        // Never returns null. The cast relies on mDatas being an ArrayList, which holds for lists
        // set by the constructor and by setData.
        return mDatas==null?new ArrayList<ReplyContainer>():(ArrayList<ReplyContainer>) mDatas;
    }

    /**
     * Removes only the first empty-tip row, in place on the live list and without notifying, then
     * returns that list. Example: [r1, tip, r2] becomes [r1, r2].
     */
    public ArrayList<ReplyContainer> getSimpleData(){
        if (mDatas != null) {
            int deleteIndex = -1;
            for(int i=0;i<mDatas.size();i++){
                if(mDatas.get(i).isEmptyTip){
                    deleteIndex = i;
                    break;
                }
            }
            if (deleteIndex != -1)
                mDatas.remove(deleteIndex);
            return (ArrayList<ReplyContainer>) mDatas;
        } else {
            return new ArrayList<ReplyContainer>();
        }
    }
}
