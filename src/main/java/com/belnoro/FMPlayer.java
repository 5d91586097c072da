/*
 * Plays an audio source through a native decoder into an Android AudioTrack and reports playback
 * status to weakly held listeners. play sets buffer times, opens the source natively and starts a
 * ReadPacketThread, which decodes frames, writes PCM into the track, and works out position,
 * buffered time and state from the track's playback head. Each status goes through
 * dispatchPlayStatusEvent, which stores it in lastPlayStatus and posts a copy to a Handler; the
 * Handler side drops events whose id is above availablePSId, which is how stop and pause silence
 * later updates from the thread. The lock guards the track and tid, and a thread returns once its
 * connectTid differs from tid.
 */
package com.belnoro;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;

public class FMPlayer {

    static {
        // Both libraries are loaded once when the class initializes, before any native method can
        // be called; an Exception thrown here is ignored.
        try {
            System.loadLibrary("ffmpeg");
            System.loadLibrary("nativeplayer");
        } catch (Exception e) {
        }
    }

    /**
     * When true, the reader thread logs end of stream, native stop and rebuffering with Log.i.
     */
    public static boolean DEBUG = true;
    /**
     * When true and the native duration is 0 or less, the reader thread reports totalduration as
     * the duration. When false, the stream-type, file-duration and live getters return -1 without
     * calling native code.
     */
    public static boolean enableLiveBack = true;
    /**
     * Set after the first NativeConnect whose native call does not throw; until then the
     * stream-type, file-duration and live getters return -1.
     */
    public static boolean IsLoad = false;
    /**
     * Static and set by InitAudioFocus; requesting or abandoning focus does nothing while it is
     * null.
     */
    public static AudioManager audioMgr = null;
    public static String sharedObject = null;

    /**
     * Created lazily by getInstance. The focus listener always acts on this instance, even when
     * the listener belongs to another object built with the public constructor.
     */
    private static FMPlayer instance = null;

    private final String TAG = "FMPlayer";

    private final int SLEEP_TIME = 100;

    /**
     * Bounds for the id filter in dispatchPlayStatusEventDirect: an event is delivered when its id
     * is at most availablePSId, so MAX_VALUE passes every id and 0 passes only ids of 0 or less.
     */
    private static final long PLAY_STATUS_ID_AVAILABLE_ALL = Long.MAX_VALUE;
    private static final long PLAY_STATUS_ID_DISCARD_ALL = 0;

    private AudioTrack audioTrack;
    /**
     * Copy of the most recent dispatched status. It is written by dispatchPlayStatusEvent under
     * this object's monitor and cloned by getPlayStatus; stop and isPlaying read its state.
     */
    private PlayStatus lastPlayStatus = new PlayStatus(0, 0);
    /**
     * Remembered from play so that the event dispatched by stop carries the same program id.
     */
    private long lastProgramId = 0;

    private long liveDuration = 0;
    /**
     * play resets this to 0. It is the duration the thread reports when the native duration is 0
     * or less and enableLiveBack is set.
     */
    public long totalduration = 0;
    private boolean live24 = false;

    /**
     * Buffer times passed to NativeConnect. play replaces minBufferTime with 5000 or 500 according
     * to the source suffix.
     */
    private int minBufferTime = 5000;
    private int maxBufferTime = 30000;
    /**
     * Format used to size and build the AudioTrack and to convert frames to time; resetAll puts
     * back these defaults after each stop.
     */
    private int sampleRate = 44100;
    private int channelNum = AudioFormat.CHANNEL_CONFIGURATION_STEREO;
    private int audioFormat = AudioFormat.ENCODING_PCM_16BIT;
    private final int maxTrackLength = 1000;
    /**
     * Milliseconds of audio still queued in the track at or below which end of stream counts as
     * playback complete.
     */
    private final int minPlayTimeEventLength = 100;
    /**
     * Both are set by buildAudioTrack and used as byte counts that the reader thread divides by 4
     * to get frame thresholds for writing.
     */
    private int maxWriteBytes = 0;
    private int minBufferBytes = 0;
    private boolean decodeCompleteFlag = false;

    private String source;

    /**
     * Listeners are held weakly, so a listener that is no longer referenced elsewhere is dropped.
     * Cleared references are pruned on add, on remove and during delivery.
     */
    private HashSet<WeakReference<IMediaEventListener>> listeners = new HashSet<>();

    /**
     * Zero-length array used only as a monitor. It guards audioTrack and tid between the caller of
     * play or stop and the reader thread.
     */
    private final byte[] lock = new byte[0];
    private byte[] flushBuffer = new byte[0];

    /**
     * Connection id from NativeConnect, or 0 after stop. Each reader thread compares its
     * connectTid with this under the lock and returns when they differ, so stop or a new play ends
     * the old thread.
     */
    private int tid = 0;

    /**
     * paused is the Java-side pause flag that the reader thread checks before decoding. hasPaused
     * is set by any pause and cleared when the thread decides to write more audio, or by resetAll.
     */
    private boolean paused = false;
    private boolean hasPaused = false;

    /**
     * Both are static, so they are shared by every instance. playTimeStep holds the time of the
     * last forwarded state-4096 event and is not reset by play.
     */
    private static int playTimeInterval = 1;//UI界面刷新频率，可设置，单位秒
    private static long playTimeStep = 0;//播放时刻

    /**
     * Upper bound on the ids delivered to listeners. stop caps it at its own event's id, pause at
     * the pause event's id, and play and resume open it to all.
     */
    private long availablePSId = PLAY_STATUS_ID_DISCARD_ALL;

    /**
     * Set by play when the source starts with "rtmp". Such a source reconnects at end of stream
     * instead of completing, and the thread does not wait on the native seek flag for it.
     */
    private boolean isRtmp = false;

    private WeakReference<Context> contextRef;

    /**
     * Built without a Looper argument, so it uses the Looper of the thread that constructs the
     * player; listeners are called on that thread, not on the reader thread.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // msg.obj is always a clone made in dispatchPlayStatusEvent, so later changes to the
            // thread's working status do not reach it.
            PlayStatus ps = (PlayStatus) msg.obj;
            dispatchPlayStatusEventDirect(ps);
        }
    };

    AudioManager.OnAudioFocusChangeListener afChangeListener = new AudioManager.OnAudioFocusChangeListener() {
        @Override
        public void onAudioFocusChange(int focusChange) {
            switch (focusChange) {
                // Only has an effect when the player is paused, because resume does nothing
                // otherwise.
                case AudioManager.AUDIOFOCUS_GAIN:// 你已经得到了音频焦点。
                    getInstance().resume();
                    break;
                // After focus is abandoned no GAIN callback arrives, so playback resumes only
                // after GetAudioFocusPlay is called again.
                case AudioManager.AUDIOFOCUS_LOSS:// 你已经失去了音频焦点很长时间了。你必须停止所有的音频播放。
                    getInstance().pause();
                    audioMgr.abandonAudioFocus(afChangeListener);
                    break;
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:// 你暂时失去了音频焦点，但很快就会重新得到焦点，当你的应用程序不能发出声音时，此时可以降低音量。
                    getInstance().pause();
                    break;
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:// 你暂时失去了音频焦点，但你可以音量小声播放。
                    // Ducking is ignored: playback continues at the same volume.
                    break;
            }
        }
    };

    /**
     * The first call creates the player, and its constructor initializes the native side.
     */
    public static FMPlayer getInstance() {
        if (instance == null)
            instance = new FMPlayer();
        return instance;
    }

    /**
     * Each construction runs NativeInit, so every new instance initializes the native player
     * again.
     */
    public FMPlayer() {
        NativeInit();
    }

    public void setContext(Context context) {
        contextRef = new WeakReference<>(context);
    }

    public Context getContext() {
        return contextRef != null ? contextRef.get() : null;
    }

    /**
     * Must be called before GetAudioFocusPlay, which does nothing while audioMgr is null. The
     * manager is kept in a static field shared by all instances.
     */
    public void InitAudioFocus(Context cont) {
        audioMgr = (AudioManager) cont.getSystemService(Context.AUDIO_SERVICE);
    }

    public void GetAudioFocusPlay() {
        try {
            if (audioMgr != null) {
                // The music stream used by the track is passed, and only permanent gain is requested.
                audioMgr.requestAudioFocus(afChangeListener, AudioManager.STREAM_MUSIC,
                        AudioManager.AUDIOFOCUS_GAIN);
            }
        } catch (Exception ex) {
            // A failed request is only printed. Playback state then changes only through the focus
            // callbacks.
            ex.printStackTrace();
        }
    }

    public void RemoveAudioFocus() {
        if (audioMgr != null)
            audioMgr.abandonAudioFocus(afChangeListener);
    }


    /**
     * play resets this to 0, so set it after play for it to take effect.
     */
    public void setTotalLiveDuration(long time) {
        totalduration = time;
    }

    public long getTotalLiveDuration() {
        return totalduration;
    }

    /**
     * play resets this to false, so set it after play.
     */
    public void setLive24(boolean is24) {
        live24 = is24;
    }

    public boolean getLive24() {
        return live24;
    }

    public void printFFMpegLog(int print, int level) {
        NativePrintFFMpegLog(print, level);
    }

    /**
     * Same as play(source, 0, 0).
     */
    public void play(String source) {
        play(source, 0);
    }

    public void play(String source, long programId) {
        play(source, programId, 0);
    }

    /**
     * Picks a minimum buffer time from the suffix, stops any current playback, connects natively,
     * builds a fresh track and starts a new reader thread for the new connection id.
     */
    public void play(String source, long programId, long seekTime) {
        // A null or empty source only stops playback.
        if (source == null || source.length() == 0) {
            stop();
            return;
        }

        String suffix = "";
        final int startPos = source.lastIndexOf('.');
        if (startPos >= 0) {
            suffix = source.substring(startPos, source.length());
        }

        if (suffix.equals(".m3u8")) {
            minBufferTime = 5000;
        } else {
            minBufferTime = 500;
        }
        totalduration = 0;
        live24 = false;
        // The timeout is set before stop and connect, so it applies to the new connection.
        NativeSetReadTimeout(10000);
        // stop must come before rtmp detection because its resetAll clears isRtmp.
        stop();
        // Only the first four characters are compared, so a source must be longer than 4
        // characters to count as rtmp.
        if (source.length() > 4) {
            String scheme = source.substring(0, 4);
            if (scheme.equals("rtmp")) {
                isRtmp = true;
            }
        }

        lastProgramId = programId;
        // Reopens the filter that stop just capped, so the new source's events reach listeners.
        availablePSId = PLAY_STATUS_ID_AVAILABLE_ALL;

        this.source = source;
        // Both opening events are dispatched before connecting, with time and buffer length 0 and
        // the chosen minBufferTime.
        dispatchPlayStatusEvent(new PlayStatus(4097, programId, 0, 0, minBufferTime, 0));
        dispatchPlayStatusEvent(new PlayStatus(4098, programId, 0, 0, minBufferTime, 0));
        // tid, the track and the thread are set up together under the lock, so a thread checking
        // tid never sees the new id without the new track. connectTid and programId are set before
        // start, so the thread reads them once they are set.
        synchronized (lock) {
            tid = NativeConnect(this.source, programId, minBufferTime, maxBufferTime, seekTime);
            buildAudioTrack();
            readPacketThread = new ReadPacketThread();
            readPacketThread.connectTid = tid;
            readPacketThread.programId = programId;
            readPacketThread.start();
        }
    }

    /**
     * Ends playback: interrupts the reader thread, then zeroes tid and releases the track under
     * the lock so the thread's next check returns.
     */
    public void stop() {
        if (readPacketThread != null)
            readPacketThread.interrupt();
        synchronized (lock) {
            tid = 0;
            // pause and flush drop the queued audio before the track is stopped and released.
            if (audioTrack != null) {
                audioTrack.pause();
                audioTrack.flush();
                audioTrack.stop();
                audioTrack.release();
                audioTrack = null;
            }
        }
        readPacketThread = null;
        // A stop event goes out only when the last status was neither 0 nor 2. Repeated stops, or
        // a stop after playComplete, do not notify listeners again.
        boolean needId = lastPlayStatus.state != 0 && lastPlayStatus.state != 2;
        PlayStatus ps = new PlayStatus(0, lastProgramId, 0, 0, minBufferTime, 0);
        // Capping the filter at this event's id drops any later-numbered event the old thread
        // dispatches while it winds down.
        availablePSId = ps.id;
        if (needId) {
            dispatchPlayStatusEvent(ps);
        }

        // Format, pause flags and isRtmp go back to defaults only after the event is dispatched.
        resetAll();
        NativeStatSetBufferLength();
    }

    /**
     * Flips the native pause state, then reads it back to set paused, so the Java flag follows the
     * native result.
     */
    public void togglePause() {
        NativeTogglePause();
        paused = NativeIsPaused() == 1;
        // State 1 is sent when now paused and 4096 when not. The track is only paused here; the
        // reader thread restarts it once the native buffer is full.
        int state = paused ? 1 : 4096;
        hasPaused |= paused;
        synchronized (lock) {
            if (audioTrack != null && paused) {
                audioTrack.pause();
            }
        }
        // When pausing, the filter is capped at the pause event's id, so the thread's later time
        // updates are not delivered. Resuming opens it again.
        PlayStatus ps = getPlayStatus();
        ps.state = state;
        ps.id = PlayStatus.getNextId();
        availablePSId = state == 1 ? ps.id : PLAY_STATUS_ID_AVAILABLE_ALL;
        dispatchPlayStatusEvent(ps);
        NativeStatSetBufferLength();
    }

    /**
     * The guard keeps repeated calls from dispatching duplicate pause events or pausing the native
     * side twice.
     */
    public void pause() {
        if (!paused) {
            NativePause();
            paused = true;
            hasPaused |= paused;
            synchronized (lock) {
                if (audioTrack != null) {
                    audioTrack.pause();
                }
            }
            PlayStatus ps = getPlayStatus();
            ps.state = 1;
            ps.id = PlayStatus.getNextId();
            availablePSId = ps.id;
            dispatchPlayStatusEvent(ps);
            NativeStatSetBufferLength();
        }
    }

    /**
     * Does not start the track itself: the reader thread calls play on it once the native buffer
     * is full. State 4113 falls to the default case in dispatch, so it is always forwarded.
     */
    public void resume() {
        if (paused) {
            NativeResume();
            paused = false;
            // ORing with false leaves hasPaused unchanged.
            hasPaused |= paused;
            availablePSId = PLAY_STATUS_ID_AVAILABLE_ALL;
            PlayStatus ps = getPlayStatus();
            ps.state = 4113;
            ps.id = PlayStatus.getNextId();
            dispatchPlayStatusEvent(ps);
            NativeStatSetBufferLength();
        }
    }

    public boolean isEof() {
        return NativeIsEOF() == 1;
    }

    public boolean isBufferFull() {
        return NativeIsBufferFull() == 1;
    }

    /**
     * Combines the Java paused flag with the last dispatched status.
     */
    public boolean isPlaying() {
        return !paused && lastPlayStatus.getPlayingState() == 4096;
    }

    /**
     * Asks the native side, so it can differ from the paused field.
     */
    public boolean isPaused() {
        return NativeIsPaused() == 1;
    }

    /**
     * True before the first play and after any stop, because both leave tid at 0.
     */
    public boolean isStopped() {
        return tid == 0;
    }

    /**
     * Only acts while a track and a thread exist. It hands the target to the thread, which picks
     * it up on its next pass, and dispatches state 4096 at once with the last known time rather
     * than the target.
     */
    public void seek(long time) {
        if (audioTrack != null && readPacketThread != null) {
            readPacketThread.seekTime = time;
            PlayStatus ps = getPlayStatus();
            ps.state = 4096;
            ps.id = PlayStatus.getNextId();
            dispatchPlayStatusEvent(ps);
            NativeStatSetBufferLength();
        }
    }

    /**
     * Synchronized on the same monitor as dispatchPlayStatusEvent, so the clone never mixes fields
     * from two updates.
     */
    public synchronized PlayStatus getPlayStatus() {
        return lastPlayStatus.clone();
    }

    /**
     * Prunes cleared references and adds the listener only if it is not already present by
     * identity, so adding twice registers it once.
     */
    public void addPlayStatusListener(IMediaEventListener listener) {
        if (listener != null) {
            Iterator<WeakReference<IMediaEventListener>> iter = listeners.iterator();
            ArrayList<WeakReference<IMediaEventListener>> removed = new ArrayList<>();
            WeakReference<IMediaEventListener> exist = null;
            while (iter.hasNext()) {
                WeakReference<IMediaEventListener> ref = iter.next();
                IMediaEventListener obj = ref.get();
                if (obj == null) {
                    removed.add(ref);
                } else if (obj == listener) {
                    exist = ref;
                }
            }
            listeners.removeAll(removed);
            if (exist == null)
                listeners.add(new WeakReference<>(listener));
        }
    }

    /**
     * Prunes cleared references, then removes the entry holding this exact listener, if there is
     * one.
     */
    public void removePlayStatusListener(IMediaEventListener listener) {
        if (listener != null) {
            Iterator<WeakReference<IMediaEventListener>> iter = listeners.iterator();
            ArrayList<WeakReference<IMediaEventListener>> removed = new ArrayList<>();
            WeakReference<IMediaEventListener> exist = null;
            while (iter.hasNext()) {
                WeakReference<IMediaEventListener> ref = iter.next();
                IMediaEventListener obj = ref.get();
                if (obj == null) {
                    removed.add(ref);
                } else if (obj == listener) {
                    exist = ref;
                }
            }
            listeners.removeAll(removed);
            if (exist != null)
                listeners.remove(exist);
        }
    }

    /**
     * play replaces minBufferTime from the source suffix before connecting, so only the
     * maxBufferTime set here reaches NativeConnect.
     */
    public void setBufferTime(int minBufferTime, int maxBufferTime) {
        this.minBufferTime = minBufferTime;
        this.maxBufferTime = maxBufferTime;
    }

    /**
     * The track gets the platform minimum buffer size, while the thread's write thresholds are 4
     * and 40 times it. Example: a minimum of 4096 bytes gives minBufferBytes 16384 and
     * maxWriteBytes 163840, that is 4096 and 40960 frames, or about 92 ms and 928 ms at 44100 Hz.
     */
    private void buildAudioTrack() {
        int audioTrackMinBuffer = AudioTrack.getMinBufferSize(sampleRate, channelNum, audioFormat);
        minBufferBytes = audioTrackMinBuffer * 4;
        maxWriteBytes = minBufferBytes * 10;

        audioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, sampleRate, channelNum, audioFormat, audioTrackMinBuffer, AudioTrack.MODE_STREAM);
    }

    private void resetAll() {
        sampleRate = 44100;
        channelNum = AudioFormat.CHANNEL_CONFIGURATION_STEREO;
        audioFormat = AudioFormat.ENCODING_PCM_16BIT;
        decodeCompleteFlag = false;

        paused = false;
        hasPaused = false;

        isRtmp = false;
    }

    /**
     * At the defaults: 44100 × 2 × 2 = 176400 bytes per second.
     */
    private int getBytesPerSecond() {
        return getBytesForFrames(sampleRate);
    }

    /**
     * Example: one frame at the stereo 16-bit defaults is 1 × 2 × 2 = 4 bytes; mono or 8-bit
     * halves each factor.
     */
    private int getBytesForFrames(int frames) {
        int bytesPerChannel = channelNum == AudioFormat.CHANNEL_CONFIGURATION_STEREO ? 2 : 1;
        int bytesPerSample = audioFormat == AudioFormat.ENCODING_PCM_16BIT ? 2 : 1;
        return frames * bytesPerChannel * bytesPerSample;
    }

    /**
     * Integer milliseconds, truncated: 22050 frames at 44100 Hz gives 500.
     */
    private long getTimeForFrames(long frames) {
        return 1000 * frames / sampleRate;
    }

    /**
     * Example: 17640 bytes / 4 = 4410 frames, which is 100 ms at 44100 Hz.
     */
    private long getTimeForBytes(int bytes) {
        return getTimeForFrames(bytes / getBytesForFrames(1));
    }

    /**
     * Replaced on each play and set to null by stop.
     */
    private ReadPacketThread readPacketThread;

    /**
     * Seconds between forwarded state-4096 events. It is static, so it applies to every instance;
     * 0 forwards every such event.
     */
    public void setPlayerTimeInterval(int interval) {
        playTimeInterval = interval;
    }

    /**
     * Decode-and-write loop for one connection. It writes PCM into the shared track, derives the
     * play position from the track's head, moves the status between buffering, playing, seeking
     * and complete, and returns when interrupted or when its connectTid no longer matches tid.
     */
    private class ReadPacketThread extends Thread {

        public int connectTid = 0;
        public long programId = 0;

        /**
         * -1 means no pending seek. seek writes it from the caller's thread, and the loop reads it
         * and resets it to -1.
         */
        private long seekTime = -1;
        /**
         * Frames written to the track since the connection or the last seek, counted at 4 bytes
         * per frame; subtracting the track's head position gives the frames still queued.
         */
        private long trackFrames = 0;
        private long duration = 0;
        /**
         * Milliseconds at the end of the last written frame; subtracting the queued duration gives
         * the current position.
         */
        private long frameTime;
        /**
         * Makes the silence write and flush at end of stream happen once; it is cleared when the
         * track is restarted on a full buffer.
         */
        private boolean flushEOF = false;

        /**
         * The thread's working status, changed in place. Each dispatch copies it into
         * lastPlayStatus, and the Handler gets a clone.
         */
        private PlayStatus playStatus = new PlayStatus();

        /**
         * A new id is taken on every call, but the event is dispatched only when time or duration
         * changed and the state is 4096 or 4098.
         */
        protected void updateTime(long time, long duration) {
            boolean needId = (playStatus.time != time || playStatus.duration != duration) && (playStatus.state == 4096 || playStatus.state == 4098);
            playStatus.duration = duration;
            playStatus.time = time;
            playStatus.id = PlayStatus.getNextId();
            if (needId) {
                dispatchPlayStatusEvent(playStatus);
            }
        }

        /**
         * Same rule as updateTime, with duration alone deciding whether anything changed.
         */
        protected void updateDuration(int duration) {
            boolean needId = playStatus.duration != duration && (playStatus.state == 4096 || playStatus.state == 4098);
            playStatus.duration = duration;
            playStatus.id = PlayStatus.getNextId();
            if (needId) {
                dispatchPlayStatusEvent(playStatus);
            }
        }

        /**
         * Buffer-length changes are only dispatched in state 4098.
         */
        protected void updateBufferLength(long length) {
            boolean needId = playStatus.bufferLength != length && (playStatus.state == 4098);
            playStatus.bufferLength = length;
            playStatus.id = PlayStatus.getNextId();
            if (needId) {
                dispatchPlayStatusEvent(playStatus);
            }
        }

        /**
         * Both callers hold the lock here. Releasing the track makes the thread's next check find
         * it null and return, and the state-2 event keeps stop from dispatching again.
         */
        private void playComplete() {
            if (audioTrack != null) {
                audioTrack.stop();
                audioTrack.release();
                audioTrack = null;
            }

            seekTime = -1;
            PlayStatus ps = playStatus.clone();
            ps.state = 2;
            ps.time = 0;
            ps.bufferLength = 0;
            ps.id = PlayStatus.getNextId();
            dispatchPlayStatusEvent(ps);
        }

        @Override
        public void run() {
            // A thread interrupted before it starts running does nothing.
            if (!Thread.currentThread().isInterrupted()) {

                playStatus.programId = programId;

                byte[] buffer = null;
                int bufferSize = 0;

                int frameDataSize = 0;

                // Zeroed audio of minBufferBytes, written once at end of stream.
                byte[] flushData = new byte[minBufferBytes];
                Arrays.fill(flushData, (byte) 0);

                // Last computed position, passed to NativeSeek as the start point.
                long time = 0;

                while (!Thread.currentThread().isInterrupted() && !isInterrupted()) {
                    // The target is read once into a local and the field is reset before the seek
                    // is handled.
                    long seekTimeTmp = seekTime;
                    if (seekTimeTmp >= 0) {
                        seekTime = -1;
                        // Pausing and flushing drops audio queued from before the target, so it is
                        // not heard after the seek.
                        synchronized (lock) {
                            if (!(connectTid == tid && audioTrack != null))
                                return;
                            audioTrack.pause();
                            audioTrack.flush();
                        }
                        // Listeners get state 4112 at the target time with an empty buffer before
                        // the native seek runs.
                        playStatus.state = 4112;
                        playStatus.bufferLength = 0;
                        playStatus.time = seekTimeTmp;
                        playStatus.id = PlayStatus.getNextId();
                        dispatchPlayStatusEvent(playStatus);
                        NativeSeek(seekTimeTmp, time);
                        // Position arithmetic restarts from the target with no frames counted as
                        // written.
                        frameTime = seekTimeTmp;
                        trackFrames = 0;
                        try {
                            sleep(10);
                        } catch (InterruptedException e) {
                            return;
                        }
                        continue;
                    } else if (!isRtmp && NativeGetSeekFlags() == 1) {
                        try {
                            sleep(10);
                        } catch (InterruptedException e) {
                            return;
                        }
                        continue;
                    }

                    // The first pass after the seek has finished moves the status from 4112 to
                    // 4098.
                    if (playStatus.state == 4112) {
                        playStatus.state = 4098;
                        playStatus.bufferLength = 0;
                        playStatus.id = PlayStatus.getNextId();
                        dispatchPlayStatusEvent(playStatus);
                    }

                    if (!paused) {
                        int playbackPosition = 0;
                        synchronized (lock) {
                            if (connectTid != tid || audioTrack == null) {
                                return;
                            }

                            try {
                                // If reading the head throws, position stays 0 and every written
                                // frame counts as queued.
                                playbackPosition = audioTrack.getPlaybackHeadPosition();
                            }
                            catch(Exception e) {
                                e.printStackTrace();
                            }
                        }
                        // Example: 88200 frames written and head at 66150 leave 22050 queued,
                        // which is 500 ms; with frameTime 10500 the position is 10000 ms.
                        int bufferedDuration = frame2time(trackFrames - playbackPosition);
                        time = frameTime - bufferedDuration;

                        // Native duration first; 0 or less falls back to totalduration when
                        // enableLiveBack is set.
                        long duration = NativeGetDuration();
                        if (enableLiveBack && duration <= 0)
                            duration = getTotalLiveDuration();

                        updateTime(time, duration);
                        int bufferLength = NativeGetBufferLength();
                        // The reported buffer adds native buffered time to the audio queued in the
                        // track.
                        updateBufferLength(bufferLength + bufferedDuration);

                        int playState = AudioTrack.PLAYSTATE_STOPPED;
                        synchronized (lock) {
                            if (!(connectTid == tid && audioTrack != null))
                                return;
                            playState = audioTrack.getPlayState();
                        }
                        boolean needPlay = false;
                        // While playing, the thread keeps writing until maxWriteBytes/4 frames are
                        // queued; while not playing, it fills only up to minBufferBytes/4, so
                        // playback starts from the native buffer-full check.
                        if (playState == AudioTrack.PLAYSTATE_PLAYING && trackFrames - playbackPosition < maxWriteBytes / 4)
                            needPlay = true;
                        if (playState != AudioTrack.PLAYSTATE_PLAYING && trackFrames - playbackPosition < minBufferBytes / 4)
                            needPlay = true;
                        if (needPlay) {
                            hasPaused = false;
                            // A frame decoded on an earlier pass but not yet written is reused
                            // instead of decoding another.
                            if (frameDataSize <= 0) {
                                frameDataSize = NativeDecodeNextFrame();
                            }
                            if (frameDataSize > 0) {
                                if (frameDataSize > bufferSize) {
                                    // Grows to the next multiple of 1024 above the frame size:
                                    // 3000 bytes gives 3072, and 4096 gives 5120.
                                    bufferSize = ((frameDataSize / 1024) + 1) * 1024;
                                    buffer = new byte[bufferSize];
                                }
                                NativeReadFrameData(buffer, 0, frameDataSize);

                                long pts = NativeGetFramePTS();
                                // The frame's end time is its PTS plus its length: 4608 bytes is
                                // 1152 frames, about 26 ms at 44100 Hz.
                                frameTime = pts + frame2time(frameDataSize / 4);

                                synchronized (lock) {
                                    if (!(connectTid == tid && audioTrack != null))
                                        return;
                                    // a frame decoded while paused is kept for the next pass
                                    if (!paused) {
                                        audioTrack.write(buffer, 0, frameDataSize);
                                        trackFrames += frameDataSize / 4;
                                        frameDataSize = 0;
                                        // Recomputed with the head position read earlier, so it
                                        // includes the frame just written.
                                        bufferedDuration = frame2time(trackFrames - playbackPosition);
                                    }
                                }
                            } else if (frameDataSize <= 0) {
                                // End of stream with no frame left: an rtmp source reconnects
                                // unless it is paused, and any other source plays out the queued
                                // audio and ends playback once it has drained.
                                if (NativeIsEOF() == 1) {
                                    // A paused rtmp source is not reconnected. The returned
                                    // connection id is not stored, so tid and connectTid stay as
                                    // they were.
                                    if (isRtmp) {
                                        if (!isPaused())
                                            NativeConnect(source, programId, minBufferTime, maxBufferTime, seekTime);
                                    } else {
                                        synchronized (lock) {
                                            if (!(connectTid == tid && audioTrack != null))
                                                return;
                                            // 100 ms or less still queued ends playback; more than
                                            // that starts the track so the rest drains.
                                            if (bufferedDuration <= minPlayTimeEventLength)
                                                playComplete();
                                            else if (!paused && audioTrack.getPlayState() != AudioTrack.PLAYSTATE_PLAYING)
                                                audioTrack.play();
                                        }
                                    }
                                }
                            } else if (NativeIsEOF() == 1 && !paused && audioTrack.getPlayState() == AudioTrack.PLAYSTATE_PAUSED) {
                                if (audioTrack.getState() == AudioTrack.STATE_INITIALIZED) {
                                    audioTrack.play();
                                } else {
                                    int audioTrackMinBuffer = AudioTrack.getMinBufferSize(sampleRate, channelNum, audioFormat);
                                    if (audioTrack == null) {
                                        audioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, sampleRate, channelNum, audioFormat, audioTrackMinBuffer, AudioTrack.MODE_STREAM);
                                    }
                                    audioTrack.play();
                                }
                            }
                        }

                        // Every pass that is not paused ends here, checking whether to start the
                        // track or rebuffer.
                        synchronized (lock) {
                            if (!(connectTid == tid && audioTrack != null))
                                return;
                            if (NativeIsBufferFull() == 1) {
                                // A full native buffer starts a track that is not playing, and a
                                // status of 4097 or 4098 passes through 4100 before 4096 is sent.
                                if (audioTrack.getPlayState() != AudioTrack.PLAYSTATE_PLAYING) {
                                    if (audioTrack.getState() == AudioTrack.STATE_INITIALIZED) {
                                        audioTrack.play();
                                    } else {
                                        int audioTrackMinBuffer = AudioTrack.getMinBufferSize(sampleRate, channelNum, audioFormat);
                                        if (audioTrack == null) {
                                            audioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, sampleRate, channelNum, audioFormat, audioTrackMinBuffer, AudioTrack.MODE_STREAM);
                                        }
                                        audioTrack.play();
                                    }

                                    flushEOF = false;
                                    bufferLength = NativeGetBufferLength();
                                    playStatus.bufferLength = bufferLength + bufferedDuration;
                                    if (playStatus.state == 4098 || playStatus.state == 4097) {
                                        playStatus.state = 4100;
                                        playStatus.id = PlayStatus.getNextId();
                                        dispatchPlayStatusEvent(playStatus);
                                    }
                                    playStatus.state = 4096;
                                    playStatus.id = PlayStatus.getNextId();
                                    dispatchPlayStatusEvent(playStatus);
                                }
                            } else {
                                // Checked in order: end of stream with 100 ms or less queued
                                // completes; nothing queued with the native side stopped ends
                                // playback; a playing track with the native buffer not full
                                // rebuffers or, at end of stream, flushes silence once.
                                if (bufferedDuration <= minPlayTimeEventLength && NativeIsEOF() == 1) {
                                    if (DEBUG)
                                        Log.i(TAG, "eof and play complete");
                                    playComplete();
                                } else if (bufferedDuration <= 0 && NativeIsStopped() == 1) {
                                    if (DEBUG)
                                        Log.i(TAG, "stop");
                                    // Called while holding the lock, which the same thread may
                                    // take again inside stop. stop interrupts this thread and
                                    // releases the track, so the next check returns.
                                    FMPlayer.this.stop();
                                } else if (audioTrack.getPlayState() == AudioTrack.PLAYSTATE_PLAYING && NativeIsBufferFull() == 0) {
                                    if (NativeIsEOF() != 1) {
                                        if (DEBUG)
                                            Log.i(TAG, "buffer empty pause");
                                        // Rebuffering: the track pauses and state 4098 is sent
                                        // until the buffer-full branch restarts it.
                                        audioTrack.pause();
                                        bufferLength = NativeGetBufferLength();
                                        playStatus.bufferLength = bufferLength + bufferedDuration;
                                        playStatus.state = 4098;
                                        playStatus.id = PlayStatus.getNextId();
                                        dispatchPlayStatusEvent(playStatus);
                                    } else if (!flushEOF) {
                                        flushEOF = true;
                                        audioTrack.write(flushData, 0, flushData.length);
                                        audioTrack.flush();
                                        if (DEBUG)
                                            Log.i(TAG, "eof flush");
                                    }
                                } else {
                                    try {
                                        // Nothing to do on this pass; waits 10 ms before polling
                                        // again.
                                        sleep(10);
                                    } catch (InterruptedException e) {
                                        return;
                                    }
                                }
                            }
                        }
                    } else {
                        try {
                            sleep(10);
                        } catch (InterruptedException e) {
                            return;
                        }
                    }
                }
            }
        }
    }

    /**
     * Frames to integer milliseconds at the current rate: 44100 frames at 44100 Hz gives 1000.
     */
    private int frame2time(long l) {
        return (int) (1 * 1000 * l / sampleRate);
    }

    /**
     * Synchronized with getPlayStatus. lastPlayStatus is updated even when nothing is posted.
     * State 4096 is posted only when time has moved at least playTimeInterval seconds from the
     * last one posted, in either direction: with interval 1 and last 5000, 5800 is skipped, 6000
     * is posted, and a seek back to 0 is posted.
     */
    private synchronized void dispatchPlayStatusEvent(PlayStatus ps) {
        lastPlayStatus.setPlayStatus(ps);

        switch (ps.state) {
            case 0:
            case 1:
            case 2:
            case 4097:
            case 4098:
            case 4100:
            case 4112:
            case 8192:
                handler.sendMessage(handler.obtainMessage(0, lastPlayStatus.clone()));
                break;
            case 4096:
                if (Math.abs(ps.time - playTimeStep) >= playTimeInterval * 1000) {
                    playTimeStep = ps.time;
                    handler.sendMessage(handler.obtainMessage(0, lastPlayStatus.clone()));
                }
                break;
            default:
                handler.sendMessage(handler.obtainMessage(0, lastPlayStatus.clone()));
                break;
        }
    }

    /**
     * Runs on the Handler's thread. It iterates a copy, so cleared references can be removed from
     * the set during the loop.
     */
    private void dispatchPlayStatusEventDirect(PlayStatus ps) {
        if (ps.id <= availablePSId) {
            ArrayList<WeakReference<IMediaEventListener>> listeners = new ArrayList<>(this.listeners);
            for (WeakReference<IMediaEventListener> ref : listeners) {
                IMediaEventListener obj = ref.get();
                if (obj == null) {
                    this.listeners.remove(ref);
                } else {
                    obj.onPlayStatusUpdated(ps);
                }
            }
        }
    }

    /**
     * Each wrapper calls its native method and, if that throws an Exception, returns -1 or, for
     * void methods, does nothing.
     */
    public int NativeOpenMediaUrl(String source) {
        int result = -1;
        try {
            result = nativeOpenMediaUrl(source);
        } catch (Exception e) {
        }
        return result;
    }

    public void NativeInit() {
        try {
            nativeInit();
        } catch (Exception e) {
        }
    }

    /**
     * IsLoad is set only when the native call returns without throwing.
     */
    public int NativeConnect(String source, long programId, int minBufferTime, int maxBufferTime, long seekTime) {
        int result = -1;
        try {
            result = nativeConnect(source, programId, minBufferTime, maxBufferTime, seekTime);
            IsLoad = true;
        } catch (Exception e) {
        }
        return result;
    }

    public int NativeSetReadTimeout(int timeout) {
        int result = -1;
        try {
            result = nativeSetReadTimeout(timeout);
        } catch (Exception e) {
        }
        return result;
    }

    /**
     * Returns -1 until a connection has been made or while enableLiveBack is false.
     */
    public int NativeGetStreamType() {
        int result = -1;
        try {
            if (!IsLoad || !enableLiveBack) {
                return result;
            }
            result = nativeGetStreamType();
        } catch (Exception e) {
        }
        return result;
    }

    public long NativeGetFileDuration() {
        long result = -1l;
        try {
            if (!IsLoad || !enableLiveBack) {
                return result;
            }
            result = nativeGetFileDuration();
        } catch (Exception e) {
        }
        return result;
    }

    public int NativeGetLiveState() {
        int result = -1;
        try {
            if (!IsLoad || !enableLiveBack) {
                return result;
            }
            result = nativeGetLiveState();
        } catch (Exception e) {
        }
        return result;
    }

    public long NativeGetLiveDuration() {
        long result = -1l;
        try {
            if (!IsLoad || !enableLiveBack) {
                return result;
            }
            result = nativeGetLiveDuration();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public int NativeDecodeNextFrame() {
        int result = -1;
        try {
            result = nativeDecodeNextFrame();
        } catch (Exception e) {
        }
        return result;
    }

    public int NativeReadFrameData(byte[] buffer, int offset, int length) {
        int result = -1;
        try {
            result = nativeReadFrameData(buffer, offset, length);
        } catch (Exception e) {
        }
        return result;
    }

    public long NativeGetFramePTS() {
        long result = -1;
        try {
            result = nativeGetFramePTS();
        } catch (Exception e) {
        }
        return result;
    }

    public long NativeGetFrameDuration() {
        long result = -1;
        try {
            result = nativeGetFrameDuration();
        } catch (Exception e) {
        }
        return result;
    }

    public void NativeTogglePause() {
        try {
            nativeTogglePause();
        } catch (Exception e) {
        }
    }

    public void NativePause() {
        try {
            nativePause();
        } catch (Exception e) {
        }
    }

    public void NativeResume() {
        try {
            nativeResume();
        } catch (Exception e) {
        }
    }

    public int NativeIsPaused() {
        int result = -1;
        try {
            result = nativeIsPaused();
        } catch (Exception e) {
        }
        return result;
    }

    public int NativeGetDuration() {
        int result = -1;
        try {
            result = nativeGetDuration();
        } catch (Exception e) {
        }
        return result;
    }

    public int NativeGetBufferLength() {
        int result = -1;
        try {
            result = nativeGetBufferLength();
        } catch (Exception e) {
        }
        return result;
    }

    public int NativeGetBufferSamples() {
        int result = -1;
        try {
            result = nativeGetBufferSamples();
        } catch (Exception e) {
        }
        return result;
    }

    public int NativeGetDecodeSamples() {
        int result = -1;
        try {
            result = nativeGetDecodeSamples();
        } catch (Exception e) {
        }
        return result;
    }

    public int NativeIsBufferFull() {
        int result = -1;
        try {
            result = nativeIsBufferFull();
        } catch (Exception e) {
        }
        return result;
    }

    public int NativeIsEOF() {
        int result = -1;
        try {
            result = nativeIsEOF();
        } catch (Exception e) {
        }
        return result;
    }

    public int NativeIsStopped() {
        int result = -1;
        try {
            result = nativeIsStopped();
        } catch (Exception e) {
        }
        return result;
    }

    public int NativeSeek(long targetTime, long startTime) {
        int result = -1;
        try {
            result = nativeSeek(targetTime, startTime);
        } catch (Exception e) {
        }
        return result;
    }

    public int NativeGetSeekFlags() {
        int result = -1;
        try {
            result = nativeGetSeekFlags();
        } catch (Exception e) {
        }
        return result;
    }

    public long NativeGetSeekPos() {
        long result = -1;
        try {
            result = nativeGetSeekPos();
        } catch (Exception e) {
        }
        return result;
    }

    public long NativePrintFFMpegLog(int print, int level) {
        long result = -1;
        try {
            result = nativePrintFFMpegLog(print, level);
        } catch (Exception e) {
        }
        return result;
    }

    /**
     * Passes the given values straight to the native statistics calls.
     */
    public void NativeStatPlayerStatus(String ip, String apkName, String deviceId) {
        try {
            nativeStatPlayerStatus(ip, apkName, deviceId);
        } catch (Exception e) {
        }
    }

    public void NativeStatSetDeviceId(String deviceId) {
        try {
            nativeStatSetDeviceId(deviceId);
        } catch (Exception e) {
        }
    }

    public void NativeStatSetBufferLength() {
        try {
            nativeStatSetBufferLength();
        } catch (Exception e) {
        }
    }

    public void NativeStatPostData(long programId) {
        try {
            nativeStatPostData(programId);
        } catch (Exception e) {
        }
    }

    /**
     * Implemented in the libraries loaded by the static block.
     */
    private native int nativeOpenMediaUrl(String source);

    private native void nativeInit();

    private native int nativeConnect(String source, long programId, int minBufferTime, int maxBufferTime, long seekTime);

    private native int nativeSetReadTimeout(int timeout);

    private native int nativeGetStreamType();

    private native long nativeGetFileDuration();

    private native int nativeGetLiveState();

    private native long nativeGetLiveDuration();

    private native int nativeDecodeNextFrame();

    private native int nativeReadFrameData(byte[] buffer, int offset, int length);

    private native long nativeGetFramePTS();

    private native long nativeGetFrameDuration();

    private native void nativeTogglePause();

    private native void nativePause();

    private native void nativeResume();

    private native int nativeIsPaused();

    private native int nativeGetDuration();

    private native int nativeGetBufferLength();

    private native int nativeGetBufferSamples();

    private native int nativeGetDecodeSamples();

    private native int nativeIsBufferFull();

    private native int nativeIsEOF();

    private native int nativeIsStopped();

    private native int nativeSeek(long targetTime, long startTime);

    private native int nativeGetSeekFlags();

    private native long nativeGetSeekPos();

    private native long nativePrintFFMpegLog(int print, int level);

    private native void nativeStatPlayerStatus(String ip, String apkName, String deviceId);

    private native void nativeStatSetDeviceId(String deviceId);

    private native void nativeStatSetBufferLength();

    private native void nativeStatPostData(long programId);

}
