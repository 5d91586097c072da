/*
 * A process-wide singleton that links the shared MediaManager to Android audio focus, a partial
 * wake lock, media buttons and the system media session. At construction it registers as a
 * MediaManager listener. A status change into state 4097 or 4101 requests focus, a playing status
 * holds the wake lock and any other status releases it, and every change refreshes the session's
 * metadata and playback state. On focus loss it records whether media or short audio was playing
 * and pauses. A focus gain within one minute resumes what was interrupted, unless the force-stop
 * flag is set. Both gain and loss are posted on EventBus as an Event, and an interruption still
 * pending is shown as a toast when the app returns to the foreground.
 */
package com.belnoro.android.base.mediaplugin;

import android.app.Application;
import android.bluetooth.BluetoothA2dp;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.media.MediaMetadata;
import android.media.session.MediaSession;
import android.media.session.PlaybackState;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;
import android.os.SystemClock;
import android.util.Log;

import com.belnoro.android.base.bean.PlayListItem;
import com.belnoro.android.base.manager.AppManager;
import com.belnoro.android.base.video.utils.L;
import com.belnoro.android.support.frame.utils.ToastUtil;
import com.belnoro.media.IMediaListener;
import com.belnoro.media.MediaContext;
import com.belnoro.media.MediaManager;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

/**
 * 音频焦点插件
 * <p>
 * 功能：
 * - 控制播放及暂停
 * - Receiver接收
 * - 自动管理音频焦点
 */
public class AudioFocusPlugin implements IMediaListener, AudioManager.OnAudioFocusChangeListener {
    /**
     * Compared with the time elapsed since focusLossTime (60 000 ms). A loss at t followed by a
     * gain at t+59 s resumes playback; a gain at t+61 s pauses instead.
     */
    private static final long MAX_FOCUS_RESUME_TIME = 60 * 1000;//自动播放的失去焦点时间限制不能超过1分钟
    /**
     * Created eagerly, so the constructor's calls to AppManager's application run when the class
     * is first loaded.
     */
    private static final AudioFocusPlugin mInstance = new AudioFocusPlugin();
    private final AudioManager mAudioManager;

    private final ComponentName mComponentName;
    /**
     * Set from outside. When true, the next focus gain pauses instead of resuming, and that gain
     * clears the flag.
     */
    private boolean isHiCarForceStop;
    private boolean isInterruptAudio;  //失去焦点时，是否正在播放。
    /**
     * Set when a focus loss paused short audio that was playing; the next gain clears it.
     */
    private boolean isInterruptShortAudio;
    /**
     * Zero means no loss is pending. It is set on every loss and reset on gain.
     */
    private long focusLossTime;
    /**
     * Set on a loss that interrupted playback and cleared either by a gain or by the toast in
     * enterForeground.
     */
    private boolean interruptForToast;
    private PowerManager.WakeLock wakeLock;
    //媒体中控制
    private MediaSession session;

    private AudioFocusPlugin() {
        Application application = AppManager.getInstance().getApplication();
        mAudioManager = (AudioManager) application.getSystemService(Context.AUDIO_SERVICE);
        PowerManager powerManager = (PowerManager) application.getSystemService(Context.POWER_SERVICE);
        if (powerManager != null) {
            // A partial wake lock keeps the CPU running while media plays with the screen off.
            wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE, AudioFocusPlugin.class.getName());
            // Without reference counting, one release frees the lock however many acquires came
            // before; acquireWakeLock also checks isHeld.
            wakeLock.setReferenceCounted(false);
        }
        MediaManager.sharedInstance().addListener(this);
        //添加媒体按钮的处理
        registerHeadsetReceiver();

        // Used only on the pre-Lollipop path of requestAudioFocus to register the media-button
        // receiver.
        mComponentName = new ComponentName(application.getPackageName(), HeadsetReceiver.class.getName());
        registerHeadsetPlugReceiver(application);

    }

    public static AudioFocusPlugin sharedInstance() {
        return mInstance;
    }

    public void setHiCarForceStop(boolean isHiCarForceStop) {
        this.isHiCarForceStop = isHiCarForceStop;
    }

    /**
     * 运行到后台
     */
    public void enterBackground() {
        L.d("AudioFocusPlugin:enterBackground");
    }

    /**
     * 回到前台
     */
    public void enterForeground() {
        L.d("AudioFocusPlugin:enterForeground");
        if (interruptForToast) {
            ToastUtil.showToast(AppManager.getInstance().getCurrentActivity(), "上次播放被系统中断，可手动恢复播放");
            interruptForToast = false;
        }
    }

    /**
     * 注册监听广播
     */
    private void registerHeadsetReceiver() {
        HeadsetReceiver headsetReceiver = new HeadsetReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_HEADSET_PLUG);
        filter.addAction(Intent.ACTION_MEDIA_BUTTON);
        filter.addAction(BluetoothA2dp.ACTION_CONNECTION_STATE_CHANGED);//监听与蓝牙A2DP连接状态的改变
        filter.addAction(BluetoothA2dp.ACTION_PLAYING_STATE_CHANGED);   //监听与蓝牙A2DP连接的播放状态
        filter.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);    //监听蓝牙对端设备绑定状态的改变
        filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        // Priority 1000 orders this receiver high among the receivers of ordered broadcasts.
        filter.setPriority(1000);
        // From API 33 the exported flag is passed explicitly so that broadcasts from the system
        // and from other apps still reach the receiver.
        if (Build.VERSION.SDK_INT >= 33) {
            AppManager.getInstance().getApplication().registerReceiver(headsetReceiver, filter, Context.RECEIVER_EXPORTED);
        } else {
            AppManager.getInstance().getApplication().registerReceiver(headsetReceiver, filter);
        }
    }

    /**
     * The filter carries only the becoming-noisy action, for example when headphones are
     * unplugged, and each delivery pauses both the main media and short audio.
     */
    private final BroadcastReceiver headsetPlugReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent){
            String intentAction = intent.getAction();
            AudioManager.ACTION_AUDIO_BECOMING_NOISY.equals(intentAction);
            autoPause();
            ShortAudioPlugin.sharedInstance().pausePlayingAac();
        }
    };

    private void registerHeadsetPlugReceiver(Context context) {
        IntentFilter filter = new IntentFilter(AudioManager.ACTION_AUDIO_BECOMING_NOISY);
        if (Build.VERSION.SDK_INT >= 33) {
            context.registerReceiver(headsetPlugReceiver, filter, Context.RECEIVER_EXPORTED);
        } else {
            context.registerReceiver(headsetPlugReceiver, filter);
        }
    }

    private void autoResume() {
        // The resume is tracked as an audio_play with start_cause switch before the manager
        // resumes.
        StatPlugin.sharedInstance().track("audio_play", MediaManager.sharedInstance().getMediaContext(), new HashMap<String, String>() {{
            put("start_cause", "switch");
        }});
        MediaManager.sharedInstance().resume();
    }

    private void autoPause() {
        // The pause is tracked as an audio_stop with end_cause switch, whether it came from a
        // loss, a gain without a pending resume, or the noisy receiver.
        StatPlugin.sharedInstance().track("audio_stop", MediaManager.sharedInstance().getMediaContext(), new HashMap<String, String>() {{
            put("end_cause", "switch");
        }});
        MediaManager.sharedInstance().pause();
    }

    /**
     * 当前媒体的状态发生变化
     */
    @Override
    public void didStatusChanged(MediaContext mediaContext) {
        // Focus is requested only on entry to these two states; other status changes leave focus
        // as it is.
        if (mediaContext != null && (mediaContext.mediaStatus.state == 4097 || mediaContext.mediaStatus.state == 4101)) {
            requestAudioFocus();
        }
        // The wake lock follows the playing state on every status change, so a pause or stop
        // releases it.
        if (mediaContext.mediaStatus.isPlay()) {
            acquireWakeLock();
        } else {
            releaseWakeLock();
        }
        // Keeps the session's title, artist and playing state in step with each status change.
        updateMediaCenterInfo(mediaContext);
    }

    /**
     * 媒体播放进度发生变化
     */
    @Override
    public void didProgressChanged(MediaContext mediaContext) {

    }

    /**
     * 获取进度更新的间隔
     */
    @Override
    public long getProgressInterval() {
        // Progress callbacks are asked for every 1000 ms, but didProgressChanged does nothing with
        // them.
        return 1000L;
    }


    /**
     * 音频焦点监听事件
     * <p>
     * AUDIOFOCUS_GAIN：获得焦点
     * AUDIOFOCUS_LOSS：丢失焦点
     * AUDIOFOCUS_LOSS_TRANSIENT：暂时丢失焦点，比如来了电话
     * AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK：短暂性丢失焦点，这时可以降低音量。
     */
    @Override
    public void onAudioFocusChange(int focusChange) {
        switch (focusChange) {
            case AudioManager.AUDIOFOCUS_GAIN:
            case AudioManager.AUDIOFOCUS_GAIN_TRANSIENT:
            case AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK:
                // When no loss was recorded, focusLossTime is 0, so the difference equals the
                // current epoch time, far above the limit, and isAuto is false.
                boolean isAuto = System.currentTimeMillis() - focusLossTime < MAX_FOCUS_RESUME_TIME;   //失去焦点的时间限制是否超时。
                if (isInterruptShortAudio && isAuto) {   //线音播放被中断
                    ShortAudioPlugin.sharedInstance().resumePlayingAac();
                }
                // A gain with no pending interruption still calls autoPause, so every gain ends in
                // either a resume or a pause.
                if (isInterruptAudio && !isHiCarForceStop && isAuto) { //HiCar主动停止的话，不自动恢复播放。
                    autoResume();
                } else {
                    autoPause();
                }
                // Resetting here means a second gain with no new loss between finds nothing to
                // resume.
                focusLossTime = 0;
                isHiCarForceStop = false;
                isInterruptAudio = false;
                isInterruptShortAudio = false;
                interruptForToast = false;
                EventBus.getDefault().post(new Event(true));
                break;
            case AudioManager.AUDIOFOCUS_LOSS:
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                //判断线音是否为播放状态
                if (ShortAudioPlugin.sharedInstance().isAudioPlay()) {
                    ShortAudioPlugin.sharedInstance().pausePlayingAac();
                    isInterruptShortAudio = true;  //标记线音播放被中断
                    interruptForToast = true;
                }
                //判断音频是否为播放状态
                focusLossTime = System.currentTimeMillis();
                MediaContext context = MediaManager.sharedInstance().getMediaContext();
                if (context != null && context.mediaStatus != null && context.mediaStatus.isPlay()) {
                    isInterruptAudio = true;
                    interruptForToast = true;
                }
                // Media is paused on every loss kind; it is not ducked.
                autoPause();
                EventBus.getDefault().post(new Event(false));
                break;
        }
    }

    public AudioManager getAudioManager() {
        return mAudioManager;
    }

    public void requestAudioFocus() {
        if (null == mAudioManager) {
            return;
        }

        // The music stream is passed with a permanent GAIN request; the listener is this
        // singleton.
        int ret = mAudioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
        // A request that is not granted registers nothing, and a later status change will request
        // again.
        if (AudioManager.AUDIOFOCUS_REQUEST_GRANTED == ret) {
            // 获取焦点成功，注册媒体控制
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                // The session is created once and then reused, so a repeated grant does nothing
                // more on Lollipop and later.
                if (null != session) { // session已经创建就不用了
                    return;
                }
                // MediaSession creation is posted to the main thread when the request arrives from
                // another thread.
                if (!isMainThread()) {
                    runOnMainThread(() -> setMediaButtonEvent());
                } else {
                    setMediaButtonEvent();
                }
            } else {
                // Before Lollipop, media buttons are routed to the component built in the
                // constructor.
                mAudioManager.registerMediaButtonEventReceiver(mComponentName);
            }
        }
    }

    /**
     * Releasing focus leaves the media session and the playback state as they are.
     */
    public void removeAudioFocus() {
        if (null != mAudioManager) {
            mAudioManager.abandonAudioFocus(this);
        }
    }

    private void acquireWakeLock() {
        if (null != wakeLock && !wakeLock.isHeld()) {
            wakeLock.acquire();
        }
    }

    private void releaseWakeLock() {
        if (null != wakeLock && wakeLock.isHeld()) {
            wakeLock.release();
        }
    }

    public void updateMediaCenterInfo(MediaContext mediaContext) {
        // Only PlayListItem media reach the session, and only once a session exists, which happens
        // after the first granted request on Lollipop and later.
        if (session != null && mediaContext != null && mediaContext.getCurrentMediaInfo() instanceof PlayListItem) {
            PlayListItem playListItem = (PlayListItem) mediaContext.getCurrentMediaInfo();
            MediaMetadata.Builder builder = new MediaMetadata.Builder();

            if (playListItem != null) {
                builder.putString(MediaMetadata.METADATA_KEY_TITLE, playListItem.getName());
                builder.putString(MediaMetadata.METADATA_KEY_ARTIST, playListItem.getPresenter());
            }
            session.setMetadata(builder.build());
            // The playing flag comes from the same context, so the metadata and the state always
            // describe the same item.
            updatePlaybackState(mediaContext.mediaStatus.isPlay());
        }
    }

    private void updatePlaybackState(boolean play) {
        // These actions are advertised in every state so that controllers keep showing play, pause
        // and skip.
        PlaybackState.Builder playbackStateBuilder = new PlaybackState.Builder()
                .setActions(PlaybackState.ACTION_PAUSE | PlaybackState.ACTION_PLAY
                        | PlaybackState.ACTION_STOP | PlaybackState.ACTION_SKIP_TO_PREVIOUS
                        | PlaybackState.ACTION_SKIP_TO_NEXT | PlaybackState.ACTION_PLAY_PAUSE
                        | PlaybackState.ACTION_PLAY_FROM_MEDIA_ID);
        if (play) {
            // The position is reported as unknown, with elapsedRealtime as the update time.
            playbackStateBuilder.setState(PlaybackState.STATE_PLAYING, PlaybackState.PLAYBACK_POSITION_UNKNOWN, SystemClock.elapsedRealtime());
        } else {
            playbackStateBuilder.setState(PlaybackState.STATE_PAUSED, PlaybackState.PLAYBACK_POSITION_UNKNOWN, SystemClock.elapsedRealtime());
        }
        session.setPlaybackState(playbackStateBuilder.build());
    }

    /**
     * 当前线程是否为主线程
     */
    public static boolean isMainThread() {
        return Looper.getMainLooper().getThread() == Thread.currentThread();
    }

    /**
     * 在主线程执行，非主线程时投递到主线程
     */
    public static void runOnMainThread(Runnable runnable) {
        if (isMainThread()) {
            runnable.run();
        } else {
            // A new main-looper Handler is made for each post; the runnable runs later, not before
            // this returns.
            new Handler(Looper.getMainLooper()).post(runnable);
        }
    }

    private void setMediaButtonEvent(){
        // Checked again because two posts queued before the first one runs would otherwise build
        // two sessions.
        if (session != null)
            return;
        Application application = AppManager.getInstance().getApplication();
        // The session tag is the package name.
        session = new MediaSession(application, application.getPackageName());

        session.setCallback(new MediaSession.Callback() {
            @Override
            public void onPlay() {
                super.onPlay();
                updatePlaybackState(true);
                // Play toggles only when nothing plays, so it never pauses; toggle resumes a paused
                // item or restarts a live, stopped or finished one. Pause pauses.
                MediaContext context = MediaManager.sharedInstance().getMediaContext();
                if (context == null || !context.mediaStatus.isPlay()) {
                    MediaManager.sharedInstance().toggle();
                }
                Log.d(AudioFocusPlugin.class.getSimpleName(), "onPlay: ");
            }

            @Override
            public void onPause() {
                super.onPause();
                // The session is told it is paused before the manager pauses, so controllers
                // update at once.
                updatePlaybackState(false);
                MediaManager.sharedInstance().pause();
                Log.d(AudioFocusPlugin.class.getSimpleName(), "onPause: ");
            }

            @Override
            public void onSkipToNext() {
                super.onSkipToNext();
                // Skip buttons step through the manager's play list; the session state is then
                // refreshed through didStatusChanged.
                MediaManager.sharedInstance().playNext();
            }

            @Override
            public void onSkipToPrevious() {
                super.onSkipToPrevious();
                MediaManager.sharedInstance().playPrevious();
            }
        });
        // Activating the session is what makes it receive media-button and controller commands.
        session.setActive(true);
    }

    /**
     * An inner class, so each instance keeps a reference to the singleton. Subscribers tell gain
     * from loss by isAudioFocusGain.
     */
    public class Event{
        public boolean isAudioFocusGain;

        public Event(boolean gain) {
            isAudioFocusGain = gain;
        }
    }
}
