/*
 * Shows the header of one audio detail and keeps its play, download and like indicators in step
 * with the player, the download presenter and the like request. setAudioDetail stores the detail,
 * copies its stored download record (looked up by liveUrl) into it and refreshes the header view;
 * it writes to mView directly, so it must run after onCreateView. Later download progress arrives
 * through onDownloadUpdate, and player changes arrive through onPlayStatusChanged and
 * onStreamChanged, which both end in resetPlayingState. Taps on the header view come back as the
 * listener methods and go to RadioManager, the presenter or AudioModel.
 */
package org.velbevik.module.audiolibrary.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velbevik.ajstatistics.StatisticManager;
import com.belnoro.PlayStatus;
import com.belnoro.radio.ConvertHelper;
import com.belnoro.radio.RadioManager;
import com.belnoro.stat.agent.FragmentAgent;
import com.dalvofen.ajframe.utils.NumberUtil;
import com.dalvofen.ajframe.utils.StringUtils;
import com.example.ajhttp.retrofit.AjCallback;
import com.example.ajhttp.retrofit.module.audio.bean.AudioDetail;
import com.example.ajhttp.retrofit.module.audio.bean.AudioLibraryItem;

import java.util.ArrayList;
import java.util.HashMap;

import org.velbevik.R;
import org.velbevik.base.BaseFragment;
import org.velbevik.data.UserCenter;
import org.velbevik.db.bean.AudioTable;
import com.belnoro.android.base.bean.PlayListItem;
import org.velbevik.module.audiolibrary.model.AudioModel;
import org.velbevik.module.audiolibrary.ui.view.AudioDetailHeadView;
import org.velbevik.module.download.presenter.IAudioDownloadPresenter;
import org.velbevik.module.download.presenter.IAudioDownloadPresenterImpl;
import org.velbevik.module.download.view.listener.IDownloadView;
import org.velbevik.module.user.ui.LoginFragment;
import org.velbevik.utils.ToastUtil;

public class AudioDetailHeaderFragment extends BaseFragment<IAudioDownloadPresenter> implements AudioDetailHeadView.AudioDetailHeaderEventListener, IDownloadView<AudioTable>, RadioManager.OnRadioChangedListener {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        audioModel = new AudioModel();
        // The presenter gets this fragment as its view here, but it only calls back once
        // addListener runs in onCreateView, and it stops at removeListener in onDestroyView.
        mPresenter = new IAudioDownloadPresenterImpl(mContext, this);
        // Registration lasts for the whole fragment life and is paired with the removal in
        // onDestroy, not with the view life.
        RadioManager.getInstance().addOnRadioChangedListener(this);
    }

    private AudioDetailHeadView mView;

    private AudioModel audioModel;

    private AudioDetail mAudioDetail;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // 埋点
FragmentAgent.pushOnCreateViewStackFragment(this);
FragmentAgent.pushOnCreateViewStackLayoutInflater(inflater);
FragmentAgent.pushOnCreateViewStackViewGroup(container);
FragmentAgent.pushOnCreateViewStackBundle(savedInstanceState);

        // The header view is built in code; the inflater and container are only handed on to
        // FragmentAgent.
        mView = new AudioDetailHeadView(mContext);
        mView.setListener(this);
        mPresenter.addListener(this);

        // Each value pushed above is popped back in the same order, so FragmentAgent receives the
        // original arguments along with the built view.
        return FragmentAgent.onCreateView(mView, FragmentAgent.popOnCreateViewStackFragment(), FragmentAgent.popOnCreateViewStackLayoutInflater(), FragmentAgent.popOnCreateViewStackViewGroup(), FragmentAgent.popOnCreateViewStackBundle());
    }

    public void setAudioDetail(AudioDetail audioDetail) {
        mAudioDetail = audioDetail;
        mView.setAudioDetail(mAudioDetail);
        resetPlayingState();
        // liveUrl is the same key that onDownloadUpdate looks up, and a null record means the
        // audio was never queued, so the status is set to 0.
        AudioTable audioTable = mPresenter.getProgramAudio(mAudioDetail.liveUrl);
        if (audioTable == null) {
            mAudioDetail.downloadStatus = 0;
        } else {
            mAudioDetail.downloadStatus = audioTable.getDownloadStatus();
            mAudioDetail.progress = audioTable.getProgress();
        }
        mView.updateAudioDetail(mAudioDetail);
        mView.resetDownState();
    }

    @Override
    public void onDestroyView() {
        // Detaching before super stops download callbacks from reaching a view that is being torn
        // down.
        mPresenter.removeListener();
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        RadioManager.getInstance().removeOnRadioChangedListener(this);
        // Cancels the requests started through audioModel, such as a pending like request.
        audioModel.cancelAll();
        super.onDestroy();
    }

    @Override
    public void onTogglePlay() {
        if (mAudioDetail == null) return;
        // An album toggles as one unit by its parsed phId. Otherwise the playlist is this audio
        // followed by each recommended audio, and playback starts at index 0: with 3
        // recommendations the list holds 4 items and this audio plays first.
        if (mAudioDetail.isAlbum()) {
            RadioManager.getInstance().toggleAlbum(NumberUtil.stringToLong(mAudioDetail.phId), mAudioDetail.shareInfo);
        } else {
            ArrayList<PlayListItem> list = new ArrayList<PlayListItem>();
            list.add(ConvertHelper.convertToItem(mAudioDetail));
            for (com.belnoro.android.base.bean.AudioLibraryItem item : mAudioDetail.recommendAudios.getList()) {
                list.add(com.belnoro.android.base.mediaagent.model.ConvertHelper.convertToItem(item));
            }
            RadioManager.getInstance().toggleAudio(list, 0);
        }
    }

    @Override
    public void onEnterClipSource() {
        if (mAudioDetail == null) return;
        // Opens the clip's source audio, with phId and topicId parsed to long and topicType parsed
        // to int.
        pushFragment(AudioDetailFragment.newInstance(NumberUtil.stringToLong(mAudioDetail.getSourceAudio().getPhId()), NumberUtil.stringToLong(mAudioDetail.getSourceAudio().getTopicId()), NumberUtil.stringToInt(mAudioDetail.getSourceAudio().getTopicType())),"");
    }

    @Override
    public void onDownEvent() {
        // status 2: already downloaded
        if (mAudioDetail != null && mAudioDetail.downloadStatus != 2)
            mPresenter.toggleTask(ConvertHelper.convertToItem(mAudioDetail));
    }

    @Override
    public void onLikeEvent() {
        if (mAudioDetail == null) return;
        // Users who are not logged in are sent to the login page, and no request is made.
        if (UserCenter.getInstance().isLogin()) {

            // The last argument is 1 when the tap likes the audio and 0 when it unlikes it, the
            // same value as likeType.
            StatisticManager.getInstance().statisticMyLikeTopic(mAudioDetail.getProgramId(),NumberUtil.stringToLong(mAudioDetail.topicId),NumberUtil.stringToInt(mAudioDetail.topicType),NumberUtil.stringToLong(mAudioDetail.phId),mAudioDetail.isLike()?0:1);

            // likeType is captured before the request, so the callback applies the state that was
            // requested rather than reading the state again.
            int likeType = mAudioDetail.isLike() ? 0 : 1;
            audioModel.likeAudio(NumberUtil.stringToLong(mAudioDetail.phId), likeType, NumberUtil.stringToInt(mAudioDetail.topicType), new AjCallback<String>() {
                @Override
                public void onResponse(String data) {
                    super.onResponse(data);
                    // On success the like flag becomes the requested value and the count moves by
                    // one. For example, a likeCount of "12" becomes "13" after a like and "11"
                    // after an unlike.
                    mAudioDetail.isLike =  String.valueOf(likeType);
                    if (mAudioDetail.isLike.equalsIgnoreCase("1")) {
                        mAudioDetail.likeCount = StringUtils.getStringData(NumberUtil.stringToLong(mAudioDetail.likeCount) + 1);
                    } else {
                        mAudioDetail.likeCount = StringUtils.getStringData(NumberUtil.stringToLong(mAudioDetail.likeCount) - 1);
                    }
                    mView.updateAudioDetail(mAudioDetail);
                    mView.setAudioLike();
                }

                @Override
                public void onError(String code, String msg) {
                    super.onError(code, msg);
                    // The toast names the action that failed: cancelling the like when likeType is
                    // 0, liking otherwise.
                    ToastUtil.showToast(mContext, likeType == 0 ? "取消点赞失败" : "点赞失败");
                }
            });
        }else{

            pushFragment(new LoginFragment(), getResources().getString(R.string.login_name));
        }
    }


    @Override
    public void onDownloadUpdate(HashMap<String, AudioTable> mDownloadMap) {
        // Only the entry keyed by this detail's liveUrl matters; the other entries in the map are
        // ignored.
        if (mAudioDetail != null && mDownloadMap.containsKey(mAudioDetail.liveUrl)) {
            AudioTable audioTable = mDownloadMap.get(mAudioDetail.liveUrl);
            mAudioDetail.downloadStatus = audioTable.getDownloadStatus();
            mAudioDetail.progress = audioTable.getProgress();
            mView.updateAudioDetail(mAudioDetail);
            mView.resetDownState();
        }
    }

    @Override
    public void onStatusUpdate(HashMap<String, AudioTable> mDownloadMap) {

    }

    @Override
    public void onPlayStatusChanged(PlayStatus playStatus) {
        // Only the listed player states refresh the indicator; every other state is ignored.
        switch (playStatus.getState()) {
            case 0:
            case 1:
            case 2:
            case 4097:
            case 4113:
            case 8192:
                resetPlayingState();
                break;
            default:
                break;
        }
    }

    @Override
    public void onStreamChanged(ArrayList<PlayListItem> items, int index) {
        resetPlayingState();
    }

    private void resetPlayingState() {
        PlayListItem playListItem = RadioManager.getInstance().getPlayListItem();
        long currentPhid = RadioManager.getInstance().getCurrentPhid();
        // With no current play item, albumPhid is -1.
        long albumPhid = playListItem == null ? -1 : playListItem.albumPhId;
        // topic type 10: album
        if (mAudioDetail != null && NumberUtil.stringToInt(mAudioDetail.topicType) == 10) {
            boolean isPlaying = false;
            if(albumPhid == NumberUtil.stringToLong(mAudioDetail.phId)) {
                isPlaying = RadioManager.getInstance().isPlaying();
            }
            mView.setAudioPlay(isPlaying);
        } else if (mAudioDetail != null) {
            // For a single audio, the indicator is on whenever it is the current item, whether or
            // not the player is playing.
            mView.setAudioPlay(currentPhid == NumberUtil.stringToLong(mAudioDetail.phId));
        }
    }

    /**
     * Releases the header view; after this mView is null.
     */
    public void unBind(){
        if(mView != null){
            mView.unBind();
            mView = null;
        }
    }
}
