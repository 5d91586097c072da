/*
 * Feeds a mixed list of albums, replay audio, user clips, section headers and two kinds of video
 * into one adapter, where the base class picks a delegate for each item. The adapter passes itself
 * to its delegates as the play, item and more listener, so taps in those rows come back here. Play
 * taps build a playlist and hand it to the shared RadioManager, item taps open a detail fragment,
 * and more taps go to an optional outside listener.
 */
package org.velbevik.module.audiolibrary.ui.listadapter;

import android.content.Context;

import com.belnoro.radio.RadioManager;
import com.example.ajhttp.retrofit.module.audio.bean.AudioLibraryItem;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;

import java.util.ArrayList;

import org.velbevik.callback.NavigateCallback;
import com.belnoro.android.base.bean.PlayListItem;
import org.velbevik.module.audiolibrary.model.bean.LocalAudioItem;
import org.velbevik.module.audiolibrary.ui.AudioDetailFragment;
import org.velbevik.module.audiolibrary.ui.listener.OnClickItemListener;
import org.velbevik.module.audiolibrary.ui.listener.OnClickMoreListener;
import org.velbevik.module.audiolibrary.ui.listener.OnClickPlayListener;
import org.velbevik.module.video.ui.adapter.DelegateH5Video;
import org.velbevik.module.video.ui.adapter.DelegateVideo;
import org.velbevik.player.presenter.VideoListener;

public class AudioListAdapter extends MultiItemTypeAdapter<LocalAudioItem>
        implements OnClickItemListener, OnClickPlayListener, OnClickMoreListener {
    private OnClickItemListener onClickItemListener;
    private OnClickMoreListener mOnClickMoreListener;

    public AudioListAdapter(Context context, VideoListener videoListener) {
        // The default audioSize of 3 is handed on to the user clip delegate.
        this(context,3, videoListener);
    }

    public AudioListAdapter(Context context, int audioSize, VideoListener videoListener) {
        super(context, new ArrayList<>());
        addItemViewDelegate(new ListItemDelegateAlbum(this, this));
        addItemViewDelegate(new ListItemDelegateAudio(this, this));
        addItemViewDelegate(new ListItemDelegateUserClipAudio(this, this, audioSize));
        addItemViewDelegate(new ListItemDelegateHeader(this));
        addItemViewDelegate(new DelegateVideo(videoListener));
        addItemViewDelegate(new DelegateH5Video());
    }

    public void setOnClickMoreListener(OnClickMoreListener listener) {
        mOnClickMoreListener = listener;
    }

    public void setOnClickItemListener(OnClickItemListener listener) {
        onClickItemListener = listener;
    }

    /**
     * Clears the list first only when isAppend is false; no notify call is made here, so rows
     * change only after the caller notifies the adapter.
     */
    public void setData(ArrayList<LocalAudioItem> data, boolean isAppend) {
        if(!isAppend) mDatas.clear();
        mDatas.addAll(data);
    }

    @Override
    public void onClickPlay(int position) {
        LocalAudioItem data = mDatas.get(position);
        AudioLibraryItem albumLibraryItem = data.getAudioLibraryItem();
        boolean isAlbum = albumLibraryItem.isAlbum();
        long phId = albumLibraryItem.phId;
        int topicType = albumLibraryItem.topicType;
        int pos = 0;
        // Collects every non-header item whose topicType equals the clicked one, and pos records
        // where the clicked item lands in that list. Example: a header at 0 and items at 1 (type
        // 1), 2 (type 2) and 3 (type 1); a click at 3 gives a playlist of items 1 and 3 with pos
        // 1.
        ArrayList<PlayListItem> playList = new ArrayList<>();
        for (int i = 0; i < mDatas.size(); i++) {
            if (mDatas.get(i).isHeader()) continue;
            AudioLibraryItem libraryItem = mDatas.get(i).getAudioLibraryItem();
            if (libraryItem.topicType == topicType) {
                if(i == position) pos = playList.size();
                playList.add(mDatas.get(i).getPlayListItem());
            }
        }
        // Albums are toggled by phId together with their share info; any other item toggles the
        // built playlist, starting at pos.
        if (isAlbum) {
            RadioManager.getInstance().toggleAlbum(phId, albumLibraryItem.shareInfo);
        } else {
            RadioManager.getInstance().toggleAudio(playList, pos);
        }
    }

    @Override
    public void onClickItem(long phId, long topicId, int topicType) {
        // The outside listener runs first, then the detail page is pushed; mContext must implement
        // NavigateCallback, or the cast throws ClassCastException.
        if (onClickItemListener != null) onClickItemListener.onClickItem(phId, topicId, topicType);
        ((NavigateCallback)mContext).pushFragment(AudioDetailFragment.newInstance(phId, topicId, topicType), "");
    }

    @Override
    public void onClickMore(int type) {
        if (mOnClickMoreListener != null) mOnClickMoreListener.onClickMore(type);
    }
}
