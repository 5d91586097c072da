/*
 * Presenter for the play bar. It forwards the singleton's player events (music recognition, live
 * stop) to a PlayerViewListener and fetches related recommendations through RecommendModel. Each
 * successful fetch is stored in a lazily created RecommendCache, keyed by the play-list item the
 * request was made for, before the caller's own callback runs. onDestroy unregisters from the
 * singleton, drops the listener and cancels any pending fetch, so no callback arrives after that.
 */
package org.velbevik.module.player.presenter;

import java.util.ArrayList;

import com.example.ajhttp.retrofit.module.liveroom.bean.MusicInfo;
import com.example.ajhttp.retrofit.module.liveroom.bean.PackInfo;

import org.velbevik.base.BasePresenter;
import com.belnoro.android.base.bean.PlayListItem;
import org.velbevik.entity.RecommendEntity;
import org.velbevik.http.OnResponse;
import org.velbevik.module.liveroom.model.ILiveRoomImpl;
import org.velbevik.module.liveroom.model.listener.PlayerListener;
import org.velbevik.module.player.model.RecommendModel;
import org.velbevik.module.player.model.cache.RecommendCache;

/**
 * 处理播放器模块的数据
 */
public class PlayerPresenterImpl implements BasePresenter, PlayerListener{
    private PlayerViewListener mListener;
    private RecommendModel mRecommendModel;
    /**
     * Created on first use by getRecommendCache; it holds only the latest successful result.
     */
    private RecommendCache mRecommendCache;//缓存“相关推荐”
    /**
     * Registers with the singleton as one of its player listeners; onDestroy removes it.
     */
    public PlayerPresenterImpl(PlayerViewListener listener) {
        mListener = listener;
        mRecommendModel = new RecommendModel();
        ILiveRoomImpl.getInstance().addPlayerListener(this);
    }

    /**
     * Creates the cache lazily; callers can use isExist on it to decide whether a new fetch is
     * needed.
     */
    public RecommendCache getRecommendCache() {
        if (mRecommendCache == null) {
            mRecommendCache = new RecommendCache();
        }
        return mRecommendCache;
    }

    /**
     * 获取该节目关联推荐
     */
    public void getRecommendProgram(OnResponse<ArrayList<RecommendEntity>> resp) {
        // Wraps the caller's callback so the cache is filled before the caller hears of success; a
        // null resp still fills the cache.
        mRecommendModel.getRecommendProgram(new OnResponse<ArrayList<RecommendEntity>>() {
            @Override
            public void onSuccess(ArrayList<RecommendEntity> data, Object object) {
                // RecommendModel passes the item attached to its request token, so this is the
                // item the request was made for, even if playback has moved on since.
                PlayListItem playListItem = (PlayListItem) object;
                getRecommendCache().setRecommendCache(data, playListItem);
                if (resp != null) {
                    resp.onSuccess(data, object);
                }
            }

            @Override
            public void onFailure(String error) {
                if (resp != null) {
                    resp.onFailure(error);
                }
            }
        });
    }
    @Override
    public void onShowMusicDiscern(MusicInfo musicInfo) {
        if (mListener != null) {
            mListener.onShowMusicDiscern(musicInfo.getAudioDiscern());
        }
    }

    /** The play bar shows no packs. */
    @Override
    public void onShowPack(PackInfo pack) {
    }

    @Override
    public void onHideMusicDiscern() {
        if (mListener != null) {
            mListener.onHideMusicDiscern();
        }
    }
    @Override
    public void onStopLive() {
        if (mListener != null) {
            mListener.onStopLive();
        }
    }
    @Override
    public void onResume() {

    }

    /**
     * Unregisters first so no player event reaches the cleared listener; cancelAll stops a pending
     * recommendation fetch from calling back.
     */
    @Override
    public void onDestroy() {
        ILiveRoomImpl.getInstance().removePlayerListener(this);
        mListener = null;
        if (mRecommendModel != null) {
            mRecommendModel.cancelAll();
            mRecommendModel = null;
        }
    }

    /**
     * Implemented by the player view; the input callbacks are fed by IDanmuPresenterImpl when a
     * sent comment succeeds or fails.
     */
    public interface PlayerViewListener {
        void onInputFailure(String type, String message, boolean isTextPost);
        void onInputSuccess(boolean result);
        void onShowMusicDiscern(String musicName);
        void onHideMusicDiscern();
        void onStopLive();
    }
}
