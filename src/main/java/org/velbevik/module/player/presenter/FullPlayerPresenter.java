/*
 * Backs the full-screen player screen by sending audio-info, like and collect requests to three
 * models and by choosing how the current item is shared. It also wraps a download presenter and
 * passes its download updates on to the view. The constructor registers this object as a player
 * listener on the ILiveRoomImpl singleton, and onDestroy removes it again. Pending model requests
 * are cancelled in onDestroy, and the view reference is cleared there so that late callbacks are
 * dropped.
 */
package org.velbevik.module.player.presenter;

import android.content.Context;

import com.belnoro.radio.RadioManager;
import com.example.ajhttp.retrofit.AjCallback;
import com.example.ajhttp.retrofit.AjCallback2;
import com.example.ajhttp.retrofit.module.liveroom.bean.MusicInfo;
import com.example.ajhttp.retrofit.module.liveroom.bean.PackInfo;
import com.example.ajhttp.retrofit.module.player.bean.AudioInfo;

import java.util.ArrayList;
import java.util.HashMap;

import org.velbevik.base.BasePresenterImpl;
import org.velbevik.base.BaseViewListener;
import org.velbevik.db.bean.AudioTable;
import com.belnoro.android.base.bean.PlayListItem;
import org.velbevik.module.audiolibrary.model.AudioModel;
import org.velbevik.module.download.presenter.IAudioDownloadPresenter;
import org.velbevik.module.download.presenter.IAudioDownloadPresenterImpl;
import org.velbevik.module.download.view.listener.IDownloadView;
import org.velbevik.module.liveroom.model.ILiveRoomImpl;
import org.velbevik.module.liveroom.model.listener.PlayerListener;
import org.velbevik.module.mine.model.CollectModel;
import org.velbevik.module.player.model.PlayListToProgram;
import org.velbevik.module.player.model.PlayerModel;
import org.velbevik.module.share.ShareControlManager;

/**
 * Receives live-room playback events through PlayerListener and download progress through
 * IDownloadView, and passes the ones the screen uses to the ViewListener.
 */
public class FullPlayerPresenter extends BasePresenterImpl<FullPlayerPresenter.ViewListener> implements PlayerListener, IDownloadView<AudioTable> {
    /**
     * Held apart from the base class so that onDestroy can null it; every forwarding callback
     * checks it first, so events that arrive after destroy reach no view.
     */
    private ViewListener mListener;

    private AudioModel mAudioModel;
    private CollectModel mCollectModel;
    private PlayerModel mPlayerModel;
    /**
     * Built with this presenter as its IDownloadView, so the progress it reports comes back
     * through onStatusUpdate and onDownloadUpdate below.
     */
    private IAudioDownloadPresenter mM3u8DownloadPresenter;

    public FullPlayerPresenter(Context context, ViewListener listener) {
        super(listener);
        this.mListener = listener;
        mAudioModel = new AudioModel();
        mCollectModel = new CollectModel();
        mPlayerModel = new PlayerModel();
        mM3u8DownloadPresenter = new IAudioDownloadPresenterImpl(context, this);
        // The singleton keeps this listener until onDestroy removes it, so each constructed
        // presenter must later be destroyed to stop receiving live-room events.
        ILiveRoomImpl.getInstance().addPlayerListener(this);
    }

    public void onResume() {
        super.onResume();
        if (mM3u8DownloadPresenter != null) {
            mM3u8DownloadPresenter.onResume();
        }
    }

    public void onDestroy() {
        super.onDestroy();
        // Unregisters before clearing the view and cancelling requests, so no new live-room event
        // arrives while teardown is under way.
        ILiveRoomImpl.getInstance().removePlayerListener(this);
        mListener = null;
        cancelAll();
        if (mM3u8DownloadPresenter != null) {
            mM3u8DownloadPresenter.onDestroy();
        }
    }

    public void getAudioInfoById(long phId, String topicType, long pid, AjCallback<AudioInfo> callback) {
        mPlayerModel.getAudioInfoById(phId, topicType, pid, callback);
    }

    public void likeAudio(long phId, int action, int topicType, AjCallback<String> onResp) {
        mAudioModel.likeAudio(phId, action, topicType, onResp);
    }

    public void collect(long phId, long channelId, long topicId, int topicType, int action, AjCallback2 onResp) {
        mCollectModel.collect(phId, channelId, topicId, topicType, action, onResp);
    }

    /**
     * In a phone live room the live info is shared. Otherwise the current playlist item decides:
     * valid share info comes first, then topic, then program. If there is no item, or it matches
     * none of these, nothing is shared.
     */
    public void share() {
        if (ILiveRoomImpl.getInstance().isPhone()) {
            ShareControlManager.getInstance().shareLiveRoom(ILiveRoomImpl.getInstance().getLiveInfo());
        } else {
            PlayListItem playListItem = RadioManager.getInstance().getPlayListItem();
            if (playListItem != null) {
                if (playListItem.shareInfo != null && playListItem.shareInfo.isValid()) {
                    ShareControlManager.getInstance().shareAudio(playListItem);
                } else if (playListItem.isTopic()) {
                    ShareControlManager.getInstance().shareTopicBarrage(ShareControlManager.SHARE_TOPIC, playListItem);
                } else if (playListItem.isProgram()) {
                    // The item is read again here; an empty string stands in for the AAC URL if it
                    // has become null since the check above.
                    ShareControlManager.getInstance().ShareProgramBarrage(ShareControlManager.SHARE_PROGRAM, RadioManager.getInstance().getPlayListItem() != null ? RadioManager.getInstance().getPlayListItem().getAacUrl() : "", PlayListToProgram.playListToprogram(RadioManager.getInstance().getPlayListItem()));
                }
            }
        }
    }

    public void toggleDownloadTask(PlayListItem playListItem) {
        if (mM3u8DownloadPresenter != null) {
            mM3u8DownloadPresenter.toggleTask(playListItem);
        }
    }

    /**
     * Registers this presenter as the progress listener for these items; removeDownloadListener
     * detaches the same items.
     */
    public void addDownloadListener(ArrayList<PlayListItem> playListItems) {
        if (mM3u8DownloadPresenter != null) {
            mM3u8DownloadPresenter.addListener(playListItems, this);
        }
    }

    public void removeDownloadListener(ArrayList<PlayListItem> playListItems) {
        if (mM3u8DownloadPresenter != null) {
            mM3u8DownloadPresenter.removeListener(playListItems);
        }
    }

    @Override
    public void onShowMusicDiscern(MusicInfo musicInfo) {
        if (mListener != null) {
            // Only the discern text is passed to the view, not the rest of the MusicInfo.
            mListener.onShowMusicDiscern(musicInfo.getAudioDiscern());
        }
    }

    @Override
    public void onHideMusicDiscern() {
        if (mListener != null) {
            mListener.onHideMusicDiscern();
        }
    }

    /**
     * Pack events are not used on this screen.
     */
    @Override
    public void onShowPack(PackInfo packInfo) {

    }

    @Override
    public void onStopLive() {
        // Stops playback only when the live room is the phone type; other live types keep playing.
        if (ILiveRoomImpl.getInstance().isPhone()) {
            RadioManager.getInstance().stop();
        }
    }

    @Override
    public void onStatusUpdate(HashMap<String, AudioTable> map) {

    }

    @Override
    public void onDownloadUpdate(HashMap<String, AudioTable> map) {
        if (mListener != null) {
            mListener.onDownloadUpdate(map);
        }
    }

    /**
     * Cancels outstanding requests on all three models; each is null-checked because this method
     * is public and may run at any time.
     */
    public void cancelAll() {
        if (mAudioModel != null) {
            mAudioModel.cancelAll();
        }
        if (mCollectModel != null) {
            mCollectModel.cancelAll();
        }
        if (mPlayerModel != null) {
            mPlayerModel.cancelAll();
        }
    }

    /**
     * Callbacks the full player view implements to show or hide the music-discern text and to
     * refresh download state, keyed by string.
     */
    public interface ViewListener extends BaseViewListener {
        void onShowMusicDiscern(String discern);
        void onHideMusicDiscern();
        void onDownloadUpdate(HashMap<String, AudioTable> data);
    }
}
