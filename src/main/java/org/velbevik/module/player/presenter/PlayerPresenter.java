/*
 * Drives the player bar and its timed message overlay. Chat messages, music-discern and pack
 * events from the live room are turned into LcDanmu items. While live they go straight to the
 * view. Otherwise they are buffered, sorted, and released by a Handler as the playback time
 * reaches them. The presenter also sends messages, handles play and pause, opens the right screen
 * for the play type with click statistics, and saves or restores the play list. Listeners are
 * registered in the constructor and must be removed in onDestroy.
 */
package org.velbevik.module.player.presenter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.velbevik.ajstatistics.StatisticManager;
import com.velbevik.ajstatistics.halfauto.IStat;
import com.belnoro.radio.RadioContext;
import com.belnoro.radio.RadioManager;
import com.example.ajhttp.retrofit.module.liveroom.bean.MusicInfo;
import com.example.ajhttp.retrofit.module.liveroom.bean.PackInfo;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;

import org.velbevik.R;
import org.velbevik.base.BasePresenterImpl;
import org.velbevik.base.BaseViewListener;
import org.velbevik.callback.NavigateCallback;
import com.belnoro.android.base.bean.PlayListItem;
import org.velbevik.event.EnterCommunitytManager;
import org.velbevik.module.liveroom.model.ILiveRoomImpl;
import org.velbevik.module.liveroom.model.bean.LcMsgInfo;
import org.velbevik.module.liveroom.model.listener.OnGetMsgListener;
import org.velbevik.module.liveroom.model.listener.PlayerListener;
import org.velbevik.module.liveroom.presenter.ILiveRoomPresenterImpl;
import org.velbevik.module.player.model.DanmuCallback;
import org.velbevik.module.player.model.DanmuModel;
import org.velbevik.module.player.model.PlayerModel;
import org.velbevik.module.player.model.localBean.LcDanmu;
import org.velbevik.module.player.stat.PlayBarStat;
import org.velbevik.module.player.ui.FullPlayerFragment;

/**
 * Listens to the live room for player events, for live messages and for history messages, and
 * feeds one overlay view.
 */
public class PlayerPresenter extends BasePresenterImpl<PlayerPresenter.ViewListener> implements PlayerListener, OnGetMsgListener {
    private ViewListener mListener;
    private DanmuModel mDanmuModel;
    private PlayerModel mPlayerModel;

    /**
     * Schedules the timed release of buffered messages; onDestroy removes its pending message so
     * consumeMessages cannot run after teardown.
     */
    private PlayerHandler mHandler;
    private ArrayList<LcDanmu> mBufferList;//播放消息缓存
    private ArrayList<MusicInfo> mMusicList;
    /**
     * Index of the first buffered item not yet sent to the view; reset to 0 whenever the view is
     * cleared so the scan restarts from the beginning.
     */
    private int mBufferPosition;
    private IStat mStat;

    public PlayerPresenter(ViewListener listener) {
        super(listener);
        this.mListener = listener;
        mDanmuModel = new DanmuModel();
        mPlayerModel = new PlayerModel();
        ILiveRoomImpl.getInstance().addPlayerListener(this);
        ILiveRoomImpl.getInstance().addOnGetMsgListener(this);
        // The same object is registered for history messages; onDestroy must remove all three
        // registrations made here.
        ILiveRoomImpl.getInstance().addOnGetHistoryMsgListener(this);
        mBufferList = new ArrayList<>();
        mHandler = new PlayerHandler(this);
        mMusicList = new ArrayList<>();
        mStat = new PlayBarStat();
    }

    public void onDestroy() {
        super.onDestroy();
        ILiveRoomImpl.getInstance().removePlayerListener(this);
        ILiveRoomImpl.getInstance().removeOnGetMsgListener(this);
        ILiveRoomImpl.getInstance().removeOnGetHistoryMsgListener(this);
        // Model requests are cancelled and pending handler work is removed before the view
        // reference is dropped.
        mPlayerModel.cancelAll();
        mHandler.removeAll();
        mListener = null;
    }

    public void sendDanmu(LcMsgInfo lcMsgInfo) {
        if (lcMsgInfo != null && mDanmuModel != null) {
            // The send result is forwarded only if the view is still attached when the callback
            // fires.
            mDanmuModel.postDanmu(lcMsgInfo, new DanmuCallback() {
                @Override
                public void onInputSuccess(boolean succ) {
                    if (mListener != null) {
                        mListener.onInputSuccess(succ);
                    }
                }

                @Override
                public void onInputFailure(String err, String rid, String msg, boolean isPostMedia) {
                    if (mListener != null) {
                        mListener.onInputFailure(err, rid, msg, isPostMedia);
                    }
                }
            });
        }
    }

    //按播放类型进入直播间、社区或全屏播放页
    public void jump(Context context) {
        String iphoneCtl = "";
        // Four animations, in the order enter, exit, pop enter and pop exit, used by the push and
        // live-room branches.
        ArrayList<Integer> enterAnimation = new ArrayList<Integer>();
        enterAnimation.add(R.anim.v_fragment_enter);
        enterAnimation.add(R.anim.v_fragment_exit);
        enterAnimation.add(R.anim.v_fragment_pop_enter);
        enterAnimation.add(R.anim.v_fragment_pop_exit);
        RadioContext.PlayType playType = RadioManager.getInstance().getPlayType();
        switch (playType) {
            case LiveRadio://电台
                // The context must implement NavigateCallback; any other context makes this cast
                // throw.
                Fragment currentFragment = ((NavigateCallback) context).getCurrentFragment();
                EnterCommunitytManager.enterCommunityHomeByPlayListItem(context, currentFragment, RadioManager.getInstance().getPlayListItem());
                iphoneCtl = "2.1.1 |3.播放信息 | cli  | plbar | plbar|bar |sub      | commu |phid,pid";
                break;
            case Review://回顾直播
            case Other://其他
            case Clip://剪辑
                ((NavigateCallback) context).pushFragment(FullPlayerFragment.newInstance(), enterAnimation);
                iphoneCtl = "2.1.1 |3.播放信息 | cli  | plbar | plbar|bar |sub      | fullplay |phid,pid";
                break;
            case LivePhone:
            case LiveTradition:// 传统直播
                new ILiveRoomPresenterImpl().enterWithAnimation(context, enterAnimation);
                iphoneCtl = "2.1.1 |3.播放信息 | cli  | plbar | plbar|bar |sub      | live |phid,pid";
                break;
        }
        // The click statistic is sent after navigating; a play type that matches no case sends it
        // with an empty string.
        StatisticManager.getInstance().statClick(mStat.getMaps(iphoneCtl));
    }

    /**
     * 控制播放/暂停
     */
    public void playControl(boolean isPlaying) {
        String iphoneCtl = isPlaying ? "        2.1.1 | 1.播放按钮 | cli  | plbar | plbar|bar |play| emp      |phid,pid, plpo"
                : "        2.1.1 | 1.播放按钮 | cli  | plbar | plbar|bar |stop| emp      |phid,pid, plpo";
        StatisticManager.getInstance().statClick(mStat.getMaps(iphoneCtl));
        // True asks for playback. A paused phone live room uses resumeAudio, and other paused
        // playback uses resume. A finished or stopped item is replayed, and anything else is
        // toggled.
        if (isPlaying) {
            if (ILiveRoomImpl.getInstance().isPhone() && RadioManager.getInstance().isPause()) {
                RadioManager.getInstance().resumeAudio();
            } else if (RadioManager.getInstance().isPause()) {
                RadioManager.getInstance().resume();
            } else if (RadioManager.getInstance().isPlayComplete()) {
                RadioManager.getInstance().replay();
            } else if (RadioManager.getInstance().isStopped() || RadioManager.getInstance().isPlayComplete()) {
                RadioManager.getInstance().replay();
            } else {
                RadioManager.getInstance().toggleAudio();
            }
        } else {
            RadioManager.getInstance().pause();
        }
    }

    /**
     * 保存播放列表
     */
    public void saveLocalPlayList(Context context) {
        mPlayerModel.savePlayList(context);
    }

    /**
     * 加载本地保存的列表
     */
    public boolean loadLocalPlayList(Context context) {
        boolean result = false;
        ArrayList<PlayListItem> playListItems = mPlayerModel.loadPlayList(context);
        int playPos = mPlayerModel.loadPlayPos(context);
        // The saved position must index into the saved list. For example, with 3 items, position 3
        // or -1 is rejected: the method returns false and RadioManager is left unchanged.
        if (playListItems != null && playListItems.size() > playPos && playPos >= 0) {
            RadioManager.getInstance().setPlayListItems(playListItems);
            RadioManager.getInstance().setPosition(playPos);
            result = true;
        }
        return result;
    }

    //切换码流时保存播放列表
    public void changeStream(Context context) {
        saveLocalPlayList(context);
        //清空弹幕队列
        mBufferList.clear();
        mHandler.removeAll();
        mBufferPosition = 0;
    }

    //拖动进度刷新弹幕
    public void seekDanmu() {
        // Only in replay mode: the scan restarts from index 0, so consumeMessages re-sends every
        // buffered item timed up to the new position plus 500.
        if (!ILiveRoomImpl.getInstance().isLiving()) {
            mBufferPosition = 0;
            consumeMessages();
        }
    }

    @Override
    public void onShowMusicDiscern(final MusicInfo musicInfo) {
        // Music events are deduplicated with contains, which uses MusicInfo equality; a repeated
        // one is ignored, even in replay.
        if (mListener != null && !mMusicList.contains(musicInfo)) {
            mMusicList.add(musicInfo);
            if (ILiveRoomImpl.getInstance().isLiving()) {
                mListener.onGetMessages(new ArrayList<LcDanmu>() {
                    {
                        add(new LcDanmu(musicInfo));
                    }
                });
            } else {
                // In replay mode, adding an item clears the view and rescans from the start with
                // no delay, so everything already due is shown again in sorted order.
                mBufferPosition = 0;
                mListener.onClearMessages();
                mBufferList.add(new LcDanmu(musicInfo));
                Collections.sort(mBufferList);
                mHandler.prepareConsumeMessages(0);
            }
        }
    }

    @Override
    public void onHideMusicDiscern() {

    }

    @Override
    public void onShowPack(final PackInfo packInfo) {
        // Unlike music events, packs are not deduplicated; each non-null pack is shown or
        // buffered.
        if (mListener != null && packInfo != null) {
            if (ILiveRoomImpl.getInstance().isLiving()) {
                mListener.onGetMessages(new ArrayList<LcDanmu>() {
                    {
                        add(new LcDanmu(packInfo));
                    }
                });
            } else {
                mBufferPosition = 0;
                mListener.onClearMessages();
                mBufferList.add(new LcDanmu(packInfo));
                Collections.sort(mBufferList);
                mHandler.prepareConsumeMessages(0);
            }
        }
    }

    @Override
    public void onStopLive() {
        if (ILiveRoomImpl.getInstance().isPhone()) {
            RadioManager.getInstance().stop();
        }
    }

    @Override
    public void onGetMsgs(ArrayList<LcMsgInfo> lcMsgInfos) {
        // An empty batch is ignored, and messages with empty text are dropped before display or
        // buffering.
        if (mListener != null && !lcMsgInfos.isEmpty()) {
            ArrayList<LcDanmu> list = new ArrayList<>();
            for (int i = 0; i < lcMsgInfos.size(); i++) {
                LcDanmu lcDanmu = new LcDanmu(lcMsgInfos.get(i));
                if (!TextUtils.isEmpty(lcDanmu.getMessage())) {
                    list.add(lcDanmu);
                }
            }
            if (ILiveRoomImpl.getInstance().isLiving()) {
                mListener.onGetMessages(list);
            } else {
                mBufferPosition = 0;
                mListener.onClearMessages();
                mBufferList.addAll(list);
                Collections.sort(mBufferList);
                // Batches of messages wait 500 before the first release, while single music or
                // pack items are released at once.
                mHandler.prepareConsumeMessages(500);
            }
        }
    }

    /**
     * Sends every buffered item whose time is at most the current play time plus 500, then
     * schedules the next one. For example, at play time 10000 with items at 9000, 10400 and 10600,
     * the first two are sent, the position becomes 2, and the release is scheduled 600 later. The
     * early break relies on the sort placing earlier times first.
     */
    private void consumeMessages() {
        long curPlayTime = RadioManager.getInstance().getPlayStatus().getTime();
        ArrayList<LcDanmu> consumeList = new ArrayList<>();
        for (int i = mBufferPosition; i < mBufferList.size(); i++) {
            LcDanmu lcMsgInfo = mBufferList.get(i);
            if (lcMsgInfo.getTime() > curPlayTime + 500) {
                break;
            } else {
                consumeList.add(lcMsgInfo);
                mBufferPosition = i + 1;
            }
        }
        if (mListener != null && !consumeList.isEmpty()) {
            mListener.onGetMessages(consumeList);
        }
        if (mBufferPosition < mBufferList.size()) {
            LcDanmu lcMsgInfo = mBufferList.get(mBufferPosition);
            long offsetTime = lcMsgInfo.getTime() - curPlayTime;
            // The handler treats this offset as a delay in milliseconds.
            mHandler.prepareConsumeMessages(offsetTime);
        }
    }

    public interface ViewListener extends BaseViewListener {

        void onInputSuccess(boolean isTextPost);

        void onInputFailure(String err, String rid, String msg, boolean isPostMedia);

        void onGetMessages(ArrayList<LcDanmu> lcMsgInfos);

        void onClearMessages();

    }

    /**
     * Static, and holds the presenter only through a weak reference, so a queued message does not
     * keep a discarded presenter alive; message code 1 means release buffered messages.
     */
    private static class PlayerHandler extends Handler {
        WeakReference<PlayerPresenter> mRef;

        private PlayerHandler(PlayerPresenter presenter) {
            mRef = new WeakReference<PlayerPresenter>(presenter);
        }

        void removeAll() {
            this.removeMessages(1);
        }

        void prepareConsumeMessages(long time) {
            // Removes any pending release first, so at most one is queued; a negative delay is
            // replaced by 500.
            this.removeMessages(1);
            this.sendEmptyMessageDelayed(1, time < 0 ? 500 : time);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            PlayerPresenter presenter = mRef == null ? null : mRef.get();
            // The presenter has already been collected, so the message is dropped.
            if (presenter == null) {
                return;
            }
            switch (msg.what) {
                case 1:
                    presenter.consumeMessages();
                    break;
                default:
                    break;
            }
        }

    }
}
