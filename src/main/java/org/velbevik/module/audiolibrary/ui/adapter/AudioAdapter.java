/*
 * Feeds a RecyclerView with a mixed list of LocalAudioItem rows, where four item delegates choose
 * the layout for album, voice, replay and header rows. The adapter passes itself to the delegates
 * as their click listener, so every row tap comes back here. Item taps are forwarded to the outer
 * listener and then open a detail fragment. Play taps build a playlist from the shared mDatas
 * list, and "more" taps are forwarded unchanged. setData fills mDatas, which later play taps index
 * by adapter position.
 */
package org.velbevik.module.audiolibrary.ui.adapter;

import android.content.Context;

import com.belnoro.RadioManager;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;

import java.util.ArrayList;

import org.velbevik.callback.NavigateCallback;
import com.belnoro.android.base.bean.PlayListItem;
import org.velbevik.module.audiolibrary.model.bean.AudioItem;
import org.velbevik.module.audiolibrary.model.localbean.LocalAudioItem;
import org.velbevik.module.audiolibrary.ui.AudioDetailFragment;
import org.velbevik.module.audiolibrary.ui.listener.OnClickItemListener;
import org.velbevik.module.audiolibrary.ui.listener.OnClickMoreListener;
import org.velbevik.module.audiolibrary.ui.listener.OnClickPlayListener;

public class AudioAdapter extends MultiItemTypeAdapter<LocalAudioItem>
        implements OnClickMoreListener, OnClickItemListener, OnClickPlayListener {
    private OnClickMoreListener mOnClickMoreListener;
    private OnClickItemListener mOnClickItemListener;

    public AudioAdapter(Context context, OnClickMoreListener clickMoreListener,
                        OnClickItemListener clickItemListener) {
        super(context, new ArrayList<LocalAudioItem>());
        // The adapter itself is handed in as both the play listener and the item listener, so row
        // clicks route through onClickPlay and onClickItem below; the header delegate only takes
        // the more listener.
        addItemViewDelegate(new ItemDelegateAlbum(this, this));
        addItemViewDelegate(new ItemDelegateVoice(this, this));
        addItemViewDelegate(new ItemDelegateReview(this, this));
        addItemViewDelegate(new ItemDelegateHeader(this));
        mOnClickMoreListener = clickMoreListener;
        mOnClickItemListener = clickItemListener;
    }

    /**
     * 重置数据
     *
     * @param isMore(是否加载更多，true为是)
     */
    public void setData(ArrayList<LocalAudioItem> datas, boolean isMore) {
        // When isMore is false the list is replaced; when true the new page is appended after the
        // rows already held.
        if (!isMore)
            mDatas.clear();
        mDatas.addAll(datas);
    }

    @Override
    public void onClickMore(int headerType) {
        if (mOnClickMoreListener != null)
            mOnClickMoreListener.onClickMore(headerType);
    }

    @Override
    public void onClickPlay(int position) {
        AudioItem clickItem = mDatas.get(position).getAudioItem();
        boolean isAlbum = clickItem.isAlbum();
        long phId = clickItem.phId;
        int topicType = clickItem.topicType;

        int newPosition = 0;
        ArrayList<PlayListItem> playListItems = new ArrayList<>();
        // Collects the non-header rows that share the tapped row's topicType. The isHeader test
        // runs first, so getAudioItem is never read on a header row. newPosition becomes the
        // tapped row's index inside this filtered list: rows [header, A(type 1), B(type 2), C(type
        // 1)] and a tap at 3 give the playlist [A, C] and newPosition 1.
        for (int i = 0; i < mDatas.size(); i++) {
            if (!mDatas.get(i).isHeader()
                    && mDatas.get(i).getAudioItem().topicType == topicType) {
                if (i == position) {
                    newPosition = playListItems.size();
                }
                playListItems.add(mDatas.get(i).getPlayListItem());
            }
        }

        // An album is toggled as a whole by phId with its share info; any other row toggles the
        // filtered playlist, starting at the tapped entry.
        if (isAlbum) {
            RadioManager.getInstance().toggleAlbum(phId, clickItem.shareInfo);
        } else {
            RadioManager.getInstance().toggleAudio(playListItems, newPosition);
        }
    }

    @Override
    public void onClickItem(long phId, long topicId, int topicType) {
        if (mOnClickItemListener != null)
            mOnClickItemListener.onClickItem(phId, topicId, topicType);
        ((NavigateCallback) (mContext)).pushFragment(
                AudioDetailFragment.newInstance(phId, topicId, topicType), "");
    }
}
