/*
 * Lists play-history entries of two kinds, audio items and programs, told apart by isAudio. A
 * single delegate renders the rows and reports clicks to the given callback. Besides loading data,
 * the adapter derives views of the list: the program ids of program entries and play-list items
 * for the audio entries. It can also remove one entry, matched by the id its kind uses.
 */
package org.velbevik.module.mine.ui.adapter;

import android.content.Context;

import com.belnoro.radio.ConvertHelper;
import com.example.ajhttp.retrofit.module.mypage.bean.PlayHistory;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;

import java.util.ArrayList;

import com.belnoro.android.base.bean.PlayListItem;

public class PlayHistoryAdapter extends MultiItemTypeAdapter<PlayHistory> {

    public PlayHistoryAdapter(Context context,PlayHistoryCallBack callBack) {
        super(context, new ArrayList<PlayHistory>());
        mContext = context;
        addItemViewDelegate(new PlayHistoryDelegate(callBack));
    }

    /**
     * Null input is ignored; a refresh clears the list first, otherwise entries are appended. No
     * change notification is sent here.
     */
    public void setData(ArrayList<PlayHistory> datas, boolean isRefresh) {
        if(datas != null) {
            if(isRefresh) {
                mDatas.clear();
            }
            mDatas.addAll(datas);
        }
    }

    /**
     * Comma-joined ids of program entries only, in list order; programs 5 and 9 with an audio
     * entry between them give "5,9", and a list with no programs gives an empty string.
     */
    public String getProgramIds() {
        StringBuilder sb = new StringBuilder();
        PlayHistory temp;
        for (int i = 0;i < mDatas.size();i ++) {
            temp = mDatas.get(i);
            if(null != temp && !temp.isAudio()) {
                if(sb.length() > 0) {
                    sb.append(",");
                }
                sb.append(temp.getProgramId());
            }
        }
        return sb.toString();
    }

    /**
     * Converts only the audio entries, in list order, skipping nulls.
     */
    public ArrayList<PlayListItem> getPlayListItem() {
        ArrayList<PlayListItem> playListItems = new ArrayList<>();
        PlayHistory temp;
        for (int i = 0;i < mDatas.size();i ++) {
            temp = mDatas.get(i);
            if(null != temp && temp.isAudio()) {
                playListItems.add(ConvertHelper.convertToItem(temp));
            }
        }
        return playListItems;
    }

    /**
     * Removes only the first entry of the same kind as des, matching audio entries by phId and
     * programs by programId; entries of the other kind and nulls are skipped.
     */
    public void removeData(PlayHistory des) {
        if (null != des) {
            for (int i = 0;i < mDatas.size();i ++) {
                PlayHistory temp = mDatas.get(i);
                if(null != temp) {
                    if(temp.isAudio() && des.isAudio()) {
                        if (temp.getPhId().equals(des.getPhId())) {
                            mDatas.remove(i);
                            return;
                        }
                    } else if(!temp.isAudio() && !des.isAudio()) {
                        if (temp.getProgramId().equals(des.getProgramId())) {
                            mDatas.remove(i);
                            return;
                        }
                    }
                }
            }
        }
    }
    
    /**
     * Handed to the row delegate; each method receives the position and entry of the row involved.
     */
    public interface PlayHistoryCallBack {
        void onItemClick(int position, PlayHistory playHistory);
        void onItemPlayClick(int position, PlayHistory playHistory);
        void onItemLongClick(int position, PlayHistory playHistory);
    }
}
