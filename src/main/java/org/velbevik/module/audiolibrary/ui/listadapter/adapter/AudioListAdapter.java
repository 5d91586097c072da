/*
 * Binds a list of LocalAudioItem rows to RecyclerView views through three delegates: album tiles,
 * voice/review rows and section headers. The adapter passes itself to each delegate as its click
 * listener, so every tap comes back here. Item taps go to an optional outside listener and then
 * open AudioDetailFragment through the context. Play taps toggle an album, or start a queue built
 * from the audio rows that share the tapped row's topicType. Header "more" taps forward the
 * headerType. Rows live in mDatas and are filled through setData.
 */
package org.velbevik.module.audiolibrary.ui.listadapter.adapter;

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

public class AudioListAdapter extends MultiItemTypeAdapter<LocalAudioItem> implements OnClickItemListener, OnClickPlayListener, OnClickMoreListener {

    private OnClickMoreListener mOnClickMoreListener;
    private OnClickItemListener onClickItemListener;

    /**
     * The context is later cast to NavigateCallback in onClickItem, so it must implement that
     * interface. The list starts empty until setData is called.
     */
    public AudioListAdapter(Context mContext) {
        super(mContext, new ArrayList<LocalAudioItem>());
        addItemViewDelegate(new ListItemDelegateAlbum(this, this));
        addItemViewDelegate(new ListItemDelegateAudio(this, this));
        addItemViewDelegate(new ListItemDelegateHeader(this));
    }

    public void setOnClickMoreListener(OnClickMoreListener onClickMoreListener) {
        mOnClickMoreListener = onClickMoreListener;
    }

    public void setOnClickItemListener(OnClickItemListener onClickItemListener) {
        this.onClickItemListener = onClickItemListener;
    }

    /**
     * When fresh is false, the current rows are replaced; when true, the new rows are appended.
     * Nothing here notifies the RecyclerView, so the caller must refresh it after this call.
     */
    public void setData(ArrayList<LocalAudioItem> audioItems, boolean fresh) {
        if (!fresh) {
            mDatas.clear();
        }

        mDatas.addAll(audioItems);
    }

    /**
     * The position indexes mDatas directly, so it must be the adapter position that the delegate
     * captured at bind time.
     */
    @Override
    public void onClickPlay(int position) {
        AudioItem audioItem = mDatas.get(position).getAudioItem();
        boolean isAlbum = audioItem.isAlbum();
        long phId = audioItem.phId;
        int listenMode = audioItem.topicType;

        int curIndex = 0;

        ArrayList<PlayListItem> items = new ArrayList<PlayListItem>();

        for (int i = 0; i < mDatas.size(); i++) {
            if (mDatas.get(i).isHeader()) {
                continue;
            }

            // Only rows with the tapped row's topicType join the queue. For example, with rows
            // [header, A(1), B(2), C(1)] and a tap on C at position 3, the queue is [A, C] and
            // curIndex is 1.
            if (mDatas.get(i).getAudioItem().topicType != listenMode) {
                continue;
            }

            // curIndex is set before the add, so it is the tapped row's slot in the filtered
            // queue, not its adapter position.
            if (i == position) {
                curIndex = items.size();
            }

            items.add(mDatas.get(i).getPlayListItem());

        }

        // For albums the built queue goes unused: the album is toggled by phId and shareInfo
        // alone.
        if (isAlbum) {
            RadioManager.getInstance().toggleAlbum(phId, audioItem.shareInfo);
        } else {
            RadioManager.getInstance().toggleAudio(items, curIndex);
        }

    }

    @Override
    public void onClickItem(long phId, long topicId, int topicType) {
        // The outside listener runs first; navigation happens either way. A context that does not
        // implement NavigateCallback throws ClassCastException here.
        if (onClickItemListener != null) {
            onClickItemListener.onClickItem(phId, topicId, topicType);
        }

        ((NavigateCallback) mContext).addFragment(AudioDetailFragment.newInstance(phId, topicId, topicType), "");
    }

    @Override
    public void onClickMore(int headerType) {
        if (mOnClickMoreListener != null) {
            mOnClickMoreListener.onClickMore(headerType);
        }
    }
}
