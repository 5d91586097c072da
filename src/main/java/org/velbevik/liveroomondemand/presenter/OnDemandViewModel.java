/*
 * Backs an on-demand audio list in a live room. It calls the audio service to list tabs, count,
 * add, remove, sort and clear requests, and publishes the results through LiveData. To play an
 * item it downloads the file, and once the download ends it starts mixing that file through the
 * live presenter. Mixing-engine callbacks arrive here and are turned into status updates on the
 * main thread. The shared state is the current audio, its list, the error set and the play-record
 * flag. setLiveManager must be called before any playback call, because playback dereferences
 * liveManager.
 */
package org.velbevik.liveroomondemand.presenter;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.belnoro.android.base.download.FileManager;
import com.belnoro.android.base.download.OnProgress;
import com.belnoro.android.base.utils.FileUtils;
import com.belnoro.android.media.live.AudioMixingListener;
import com.belnoro.android.support.frame.utils.L;
import com.belnoro.android.support.frame.utils.ListUtil;
import com.belnoro.android.support.frame.utils.LogUtils;
import com.belnoro.android.support.frame.utils.NumberUtil;
import com.belnoro.android.support.frame.utils.ToastUtil;
import com.belnoro.android.support.http.AjCallback;
import com.belnoro.android.support.http.AjRetrofit;

import java.util.ArrayList;
import java.util.HashMap;

import org.velbevik.liveroomondemand.model.bean.OnDemandAudio;
import org.velbevik.liveroomondemand.model.bean.OnDemandTab;
import org.velbevik.liveroomondemand.model.bean.PlayStatus;
import org.velbevik.liveroomondemand.model.service.OnDemandAudioServiceImpl;
import org.velbevik.newliveroom.control.LivePresenter;

import rx.android.schedulers.AndroidSchedulers;

/**
 * Registered as the AudioMixingListener of liveManager.get() both in setAudioMixList and in
 * startAudioMixing.
 */
public class OnDemandViewModel extends AndroidViewModel implements AudioMixingListener {

    private final static String TAG = "OnDemandViewModel";

    /**
     * Used as a set of phids whose playback failed: each key maps to itself. Entries are removed
     * on onPreparing or after a successful add/remove, and all are cleared with the list; only its
     * size is read, in a log line.
     */
    private final HashMap<String, String> errors = new HashMap<>();

    /**
     * Holds the count as text; changedAudioAddOrRemove parses it with NumberUtil.stoi before
     * adjusting it.
     */
    private final MutableLiveData<String> myDemandCountLiveData = new MutableLiveData<>();
    private final MutableLiveData<OnDemandAudio> onAddedOrRemovedLiveData = new MutableLiveData<>();
    private final MutableLiveData<Boolean> onClearedLiveData = new MutableLiveData<>();
    /**
     * Emits whenever the current audio's status changes, including the reset to NONE of an audio
     * being replaced.
     */
    private final MutableLiveData<OnDemandAudio> currentMixingAudioLiveData = new MutableLiveData<>();
    /**
     * Emits instead of currentMixingAudioLiveData when a PLAYING update arrives while the status
     * is already PLAYING, so it carries progress ticks only.
     */
    private final MutableLiveData<OnDemandAudio> currentProgressLiveData = new MutableLiveData<>();

    public Fragment owner;
    /**
     * Its requests are cancelled in onCleared through cancelAll.
     */
    private final OnDemandAudioServiceImpl mService = AjRetrofit.getInstance().getServiceImpl(OnDemandAudioServiceImpl.class);

    private LivePresenter liveManager;

    public OnDemandViewModel(Application application) {
        super(application);
        // startAudioMixing re-posts itself to this thread's looper, so all start work runs
        // serially here.
        myHandlerThread = new HandlerThread("OnDemandViewModel_AUDIO_MIXING");
        myHandlerThread.start();
        myHandler = new Handler(myHandlerThread.getLooper());
        onMyProgress = new OnMySimpleProgress();
    }

    /**
     * 当ViewModel不再被使用、将被清除时调用
     */
    @Override
    protected void onCleared() {
        super.onCleared();
        // With the back-reference gone, isSame returns false, so download callbacks that arrive
        // after clearing do nothing.
        onMyProgress.setViewModel(null);
        // Drops pending startAudioMixing posts so nothing starts after clearing, and ends the thread.
        myHandler.removeCallbacksAndMessages(null);
        myHandlerThread.quit();
        currentAudioMixing = null;
        audioMixList = null;
        if (mService != null) {
            mService.cancelAll();
        }
    }
    public boolean isTryListen;
    /**每条点播音频是否发送过播放记录，默认为false，当播放时长 > MIN_PLAY_SEND_TIME时，置为true*/
    public boolean isDemandAudioPlaySent;
    /**播放超过该秒数后发送播放记录*/
    private static final int MIN_PLAY_SEND_TIME = 5;

    private final HandlerThread myHandlerThread;
    private final Handler myHandler;
    private final OnMySimpleProgress onMyProgress;

    public MutableLiveData<OnDemandAudio> getCurrentProgressLiveData() {
        return currentProgressLiveData;
    }

    public MutableLiveData<OnDemandAudio> getCurrentMixingAudioLiveData() {
        return currentMixingAudioLiveData;
    }

    public MutableLiveData<String> getMyDemandCountLiveData() {
        return myDemandCountLiveData;
    }

    public MutableLiveData<OnDemandAudio> getOnAddedOrRemovedLiveData() {
        return onAddedOrRemovedLiveData;
    }

    public MutableLiveData<Boolean> getOnClearedLiveData() {
        return onClearedLiveData;
    }

    public void getOnDemandAudioTabList(AjCallback<ArrayList<OnDemandTab>> callback) {
        mService.getOnDemandAudioTabList(callback);
    }

    public void getMyDemandCount() {
        mService.getMyDemandCount(new AjCallback<String>() {
            @Override
            public void onResponse(String data) {
                super.onResponse(data);
                // setValue is used, and LiveData accepts it only on the main thread.
                myDemandCountLiveData.setValue(data);
            }
        });
    }

    public void setLiveManager(LivePresenter liveManager) {
        this.liveManager = liveManager;
    }

    public void changedAudioAddOrRemove(Context context, OnDemandAudio audio){
        // Rejects only an audio that is neither valid nor already requested, so an invalid audio
        // that is on demand can still be removed.
        if (!audio.isValid() && !audio.isOnDemand()){
            ToastUtil.showToast(context,"抱歉，无法点播该音频");
            return;
        }
        boolean cancelMixing = audio.isPlay();
        if (cancelMixing) {
            stopAudioMixing(audio);
        }
        // 0 means remove, because the audio is already on demand; 1 means add. For example, an
        // on-demand audio sends 0 and ends up with setOnDemand(false).
        int cancel = audio.isOnDemand()?0:1;

        mService.actionDemandAudio(audio.getPhid(), cancel, new AjCallback(){
            @Override
            public void onResponse(Object data) {
                audio.setOnDemand(cancel != 0);
                errors.remove(audio.getPhid());
                onAddedOrRemovedLiveData.setValue(audio);
                int currNumber = NumberUtil.stoi(myDemandCountLiveData.getValue());
                // The count rises on add and falls on remove only while above 0, so it never goes
                // negative. For example, "3" plus an add gives "4", while "0" plus a remove is
                // left unset.
                if (audio.isOnDemand() || currNumber > 0) {
                    if (audio.isOnDemand()) {
                        currNumber = currNumber + 1;
                    } else {
                        currNumber = currNumber - 1;
                    }
                    myDemandCountLiveData.setValue(String.valueOf(currNumber));
                }
                if (audio.isOnDemand()) {
                    // Prefetches the newly added file. Playback still starts only if it is the
                    // current audio, because onProgressEnd is gated by isSame.
                    download(audio);
                }
                boolean add = cancel != 0;

                ToastUtil.showToast(context,add?"点播成功":"取消点播成功");
            }

            @Override
            public void onError(String errorNo, String errorMsg) {
                super.onError(errorNo, errorMsg);
                ToastUtil.showToast(context,cancel!=0?"点播失败":"取消失败");
            }
        });
    }

    public void sortDemandAudio(String audioIds) {
        // The null callback means the sort result is ignored.
        mService.sortDemandAudio(audioIds,null);
    }

    public void clearMyDemandList() {
        mService.clearMyDemandList(new AjCallback() {
            @Override
            public void onResponse(Object data) {
                myDemandCountLiveData.setValue("0");
                onClearedLiveData.setValue(true);
                errors.clear();
            }
        });
    }

    private void sendDemandAudioPlay() {
        // 每条点播音频只发送一次播放记录
        if (currentAudioMixing != null && !isDemandAudioPlaySent) {
            if (mService != null) {
                    isDemandAudioPlaySent = true;
                    mService.sendDemandAudioPlay(currentAudioMixing.getPhid(), String.valueOf(liveManager.getPhId()), null);
            }
        }
    }

    private ArrayList<OnDemandAudio> audioMixList;

    /**
     * If the current audio appears in the new list by phid, its status and times are copied onto
     * the list's instance, and that instance becomes current. This keeps the identity check in
     * toggleAudioMixing(OnDemandAudio) and indexOf in playNext working on the new list.
     */
    public void setAudioMixList(ArrayList<OnDemandAudio> audioList) {
        this.audioMixList = audioList;
        if (currentAudioMixing != null) {
            for (OnDemandAudio audio : audioList) {
                if (TextUtils.equals(audio.getPhid(), currentAudioMixing.getPhid())) {
                    audio.setLcPlayStatus(currentAudioMixing.getLcPlayStatus());
                    audio.setLcCurrentTime(currentAudioMixing.getLcCurrentTime());
                    audio.setLcTotalTime(currentAudioMixing.getLcTotalTime());
                    currentAudioMixing = audio;
                    break;
                }
            }
        }
        if (liveManager != null) {
            liveManager.get().setAudioMixingListener(this);
        }
    }

    public void playNext() {
        if (audioMixList != null && audioMixList.size() > 0) {
            int playId = audioMixList.indexOf(currentAudioMixing);
            // Wraps around. With size 3 and the current audio at index 2, play moves to 0. If the
            // current audio is absent, indexOf gives -1, and the first item plays.
            playId = (playId + 1) % audioMixList.size();
            startAudioMixing(audioMixList.get(playId));
        }
    }

    public void toggleAudioMixing() {
        // When the current audio is not in the list, indexOf yields -1, which goes down the
        // onError(null, -1) branch of the overload below.
        this.toggleAudioMixing(this.audioMixList, this.audioMixList.indexOf(currentAudioMixing));
    }

    public void toggleAudioMixing(ArrayList<OnDemandAudio> audioList, int position) {
        if (ListUtil.exist(audioList, position)) {
            this.audioMixList = audioList;
            OnDemandAudio audio = audioList.get(position);
            this.toggleAudioMixing(audio);
        } else {
            // The null path never equals the current file path, so setCurrentMixingAudioPlayStatus
            // publishes STOPPED rather than ERROR, even though the error code and the errors entry
            // are recorded.
            onError(null, -1);
        }
    }

    private OnDemandAudio currentAudioMixing;

    public void toggleAudioMixing(OnDemandAudio audio) {
        // This is an identity comparison: a different audio replaces the current one, and the same
        // one toggles between pause, resume and restart.
        if (audio != currentAudioMixing) {
            if (currentAudioMixing != null) {
                currentAudioMixing.setLcPlayStatus(PlayStatus.NONE);
                currentMixingAudioLiveData.setValue(currentAudioMixing);
            }
            currentAudioMixing = audio;
            if (currentAudioMixing.isValid()) {
                startAudioMixing(currentAudioMixing);
            } else {
                errors.put(currentAudioMixing.getPhid(), currentAudioMixing.getPhid());
                // The path is taken from the new current audio, so it matches, and ERROR is
                // applied instead of the fallback to STOPPED.
                setCurrentMixingAudioPlayStatus(getCurrentFilePath(), PlayStatus.ERROR);
            }
        } else if (currentAudioMixing != null) {
            if (currentAudioMixing.isPlay()) {
                liveManager.get().pauseAudioMixing();
            } else {
                // Any status that is neither playing nor paused, such as STOPPED, COMPLETION or
                // ERROR, restarts from a fresh download and start.
                if (currentAudioMixing.getLcPlayStatus() == PlayStatus.PAUSED) {
                    liveManager.get().resumeAudioMixing();
                } else {
                    startAudioMixing(currentAudioMixing);
                }
            }
        }
    }

    public void startAudioMixing(OnDemandAudio audio) {
        // Calls from other threads are posted back here, so the body below runs only on
        // myHandlerThread.
        if (Looper.myLooper() != myHandlerThread.getLooper()) {
            myHandler.post(() -> startAudioMixing(audio));
            return;
        }
        if (audio != null) {
            isDemandAudioPlaySent = false;
            liveManager.get().setAudioMixingListener(this);
            onMyProgress.setViewModel(this);
            currentAudioMixing = audio;
            // STARTED is published before the download; actual mixing begins in
            // OnMySimpleProgress.onProgressEnd once the file is in place.
            setCurrentMixingAudioPlayStatus(getCurrentFilePath(), PlayStatus.STARTED);
            download(audio);
        }
    }

    public void stopAudioMixing(OnDemandAudio playing) {
        // Matches by identity or by phid, so an equal item from a reloaded list also stops
        // playback.
        if (playing == currentAudioMixing || (playing != null && currentAudioMixing != null && TextUtils.equals(playing.getPhid(), currentAudioMixing.getPhid()))) {
            liveManager.get().stopAudioMixing();
            // Set directly without emitting LiveData. Since the current audio becomes null, a
            // later onStopped callback fails the path check and changes nothing.
            currentAudioMixing.setLcPlayStatus(PlayStatus.STOPPED);
            currentAudioMixing = null;
        }
    }

    @Override
    public void onPreparing(String path) {
        if (currentAudioMixing != null) {
            errors.remove(currentAudioMixing.getPhid());
        }
        setCurrentMixingAudioPlayStatus(path, PlayStatus.PREPARING);
    }

    @Override
    public void onPlaying(String path, long currentTime, long totalTime) {
        // The incoming times are divided by 1000 before being stored and compared below.
        LogUtils.e("onPlaying = " + path + " sampleTimeUs = " + currentTime + "   duration = " + totalTime);
        if (currentAudioMixing != null) {
            currentAudioMixing.setLcCurrentTime(currentTime / 1000);
            currentAudioMixing.setLcTotalTime(totalTime / 1000);
            setCurrentMixingAudioPlayStatus(path, PlayStatus.PLAYING);

            //播放超过MIN_PLAY_SEND_TIME或播放到结尾时，发送到服务器
            if((int)(currentTime / 1000) > MIN_PLAY_SEND_TIME || (int)(currentTime / 1000) == (int)(totalTime/1000)){
                sendDemandAudioPlay();
            }
         }
    }

    @Override
    public void onStopped(String path) {
        setCurrentMixingAudioPlayStatus(path, PlayStatus.STOPPED);
    }


    @Override
    public void onPaused(String path) {
        setCurrentMixingAudioPlayStatus(path, PlayStatus.PAUSED);
    }

    @Override
    public void onResumed(String path) {
        setCurrentMixingAudioPlayStatus(path, PlayStatus.RESUMED);
    }

    @Override
    public void onCompletion(String path) {
        if (currentAudioMixing != null && mService != null) {
            // Unlike sendDemandAudioPlay, this send is not gated by isDemandAudioPlaySent, so a
            // record may already have been sent for this start.
            mService.sendDemandAudioPlay(currentAudioMixing.getPhid(), String.valueOf(liveManager.getPhId()), null);
        }
        setCurrentMixingAudioPlayStatus(path, PlayStatus.COMPLETION);
    }

    @Override
    public void onError(String path, int errorCode) {
        if (currentAudioMixing != null) {
            this.currentAudioMixing.setLcErrorCode(errorCode);
            errors.put(currentAudioMixing.getPhid(), currentAudioMixing.getPhid());
            setCurrentMixingAudioPlayStatus(path, PlayStatus.ERROR);
        }
    }

    private void setCurrentMixingAudioPlayStatus(String path, PlayStatus playStatus) {
        // Callbacks can arrive off the main thread, so the update is scheduled on the main thread,
        // where setValue is allowed. getCurrentFilePath is read when the task runs, not when it is
        // scheduled.
        AndroidSchedulers.mainThread().createWorker().schedule(() -> {
            // A callback for any other file means the engine is no longer playing the current
            // audio, which is marked STOPPED and published.
            if (!TextUtils.equals(path, getCurrentFilePath())) {
                if (currentAudioMixing != null) {
                    currentAudioMixing.setLcPlayStatus(PlayStatus.STOPPED);
                    currentMixingAudioLiveData.setValue(currentAudioMixing);
                }
                return;
            }
            if (currentAudioMixing != null) {
                // STOPPED is ignored unless the audio is PLAYING; this keeps a paused, completed
                // or errored status from being overwritten by a trailing stop.
                if (currentAudioMixing.getLcPlayStatus() != PlayStatus.PLAYING && playStatus == PlayStatus.STOPPED) {
                    return;
                }
                L.i(TAG + " " + currentAudioMixing.getName() + ":" + playStatus.name() + ":" + currentAudioMixing.getLcCurrentTime() + ":" + currentAudioMixing.getLcTotalTime() + ":" + currentAudioMixing.getLcErrorCode() + ":" + errors.size() + ":" + currentAudioMixing.getLcPlayStatus().name());
                if (currentAudioMixing.getLcPlayStatus() == PlayStatus.PLAYING && playStatus == PlayStatus.PLAYING) {
                    currentProgressLiveData.setValue(currentAudioMixing);
                } else {
                    currentAudioMixing.setLcPlayStatus(playStatus);
                    currentMixingAudioLiveData.setValue(currentAudioMixing);
                }
            }
        });
    }

    public OnDemandAudio getCurrentMixingAudio() {
        return currentAudioMixing;
    }

    /**
     * Returns "" when nothing is current, so callback paths and download paths never match then.
     */
    private String getCurrentFilePath() {
        if (currentAudioMixing != null) {
            return getFilePath(currentAudioMixing.getAudio_url());
        }
        return "";
    }

    private String getFilePath(String url) {
        // The local file lives in FileUtils' default location under "OnDemandAudio", keyed by url;
        // the same url always maps to the same path.
        return FileUtils.getDefaultFile("OnDemandAudio", url).getAbsolutePath();
    }

    private void download(OnDemandAudio onDemandAudio) {
        if (onDemandAudio != null) {
            String url = onDemandAudio.getAudio_url();
            String path = getFilePath(url);
            // The single onMyProgress listener serves every download; it tells them apart through
            // isSame.
            FileManager.getInstance().download2(onMyProgress, url, path);
        }
    }

    /**
     * A static class holding an explicit, settable back-reference rather than an implicit outer
     * instance; setting it to null in onCleared turns every callback into a no-op.
     */
    private static final class OnMySimpleProgress implements OnProgress {

        private OnDemandViewModel viewModel;

        private void setViewModel(OnDemandViewModel viewModel) {
            this.viewModel = viewModel;
        }

        @Override
        public void onProgressStart(String url, String path) {
            if (!isSame(url, path)) {
                return;
            }
            if (viewModel != null) {
                L.d(TAG, "onProgressStart:" + viewModel.currentAudioMixing);
            }
        }

        @Override
        public void onProgress(String url, String path, float progress, long total) {
            if (!isSame(url, path)) {
                return;
            }
            if (viewModel != null) {
                L.d(TAG, "onProgress:" + viewModel.currentAudioMixing + ":" + progress + ":" + total);
            }
        }

        @Override
        public void onProgressEnd(String url, String path) {
            if (!isSame(url, path)) {
                return;
            }
            if (viewModel != null) {
                L.d(TAG, "onProgressEnd:" + viewModel.currentAudioMixing + ":" + path);
                // The downloaded file is handed to the mixer here. Its later callbacks report this
                // same path, which passes the path check in setCurrentMixingAudioPlayStatus.
                viewModel.liveManager.get().startAudioMixing(path);
            }
        }

        @Override
        public void onError(String url, String path, Throwable error) {
            if (!isSame(url, path)) {
                return;
            }
            if (viewModel != null) {
                // Download failures are reported with code -1, the same code used for an invalid
                // list position.
                viewModel.onError(path, -1);
            }
        }

        private boolean isSame(String url, String path) {
            if (viewModel == null) {
                return false;
            }
            // Both the url and the target path must match the current audio, so downloads of stale
            // or prefetched items are ignored.
            return viewModel.currentAudioMixing != null && TextUtils.equals(url, viewModel.currentAudioMixing.getAudio_url()) && TextUtils.equals(path, viewModel.getCurrentFilePath());
        }

    }

}
