/*
 * Stand-in for the ijkplayer SDK's IjkMediaPlayer (an FFmpeg player), written from the app's
 * callers. Playback is handed on to android.media.MediaPlayer: data source, prepareAsync, start,
 * pause, stop, seek, position, duration, volume, surface and every listener are passed through.
 * What only FFmpeg had is not on hand: setOption values are kept but have no effect, "secret"
 * sources are played as plain URLs (no decryption), there is no native-invoke callback, and the
 * TCP speed and bit rate read 0. Live streams (no duration) report their played time as the live
 * duration.
 */
package tv.danmaku.ijk.media.player;

import android.content.Context;
import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.media.TimedText;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Surface;
import android.view.SurfaceHolder;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class IjkMediaPlayer implements IMediaPlayer {
    private static final String TAG = "IjkMediaPlayer";

    public static final int OPT_CATEGORY_FORMAT = 1;
    public static final int OPT_CATEGORY_CODEC = 2;
    public static final int OPT_CATEGORY_SWS = 3;
    public static final int OPT_CATEGORY_PLAYER = 4;

    public static final int IJK_LOG_DEFAULT = 1;
    public static final int IJK_LOG_DEBUG = 3;

    /** Called by FFmpeg in the real SDK; android.media.MediaPlayer has no such hook, so never called here. */
    public interface OnNativeInvokeListener {
        boolean onNativeInvoke(int what, Bundle args);
    }

    private static volatile int sLogLevel = IJK_LOG_DEFAULT;

    private final Context context;
    private final MediaPlayer player;
    private final Map<String, Object> options = new HashMap<>();
    private String dataSource;
    private boolean prepared;
    private boolean released;
    private int bufferedPercent;
    private float speed = 1.0f;
    private boolean logEnabled;

    private OnPreparedListener onPreparedListener;
    private OnCompletionListener onCompletionListener;
    private OnBufferingUpdateListener onBufferingUpdateListener;
    private OnSeekCompleteListener onSeekCompleteListener;
    private OnVideoSizeChangedListener onVideoSizeChangedListener;
    private OnErrorListener onErrorListener;
    private OnInfoListener onInfoListener;
    private OnTimedTextListener onTimedTextListener;
    private OnNativeInvokeListener onNativeInvokeListener;

    public IjkMediaPlayer() {
        this(null);
    }

    public IjkMediaPlayer(Context context) {
        this.context = context == null ? null : context.getApplicationContext();
        this.player = new MediaPlayer();
        player.setOnPreparedListener(mp -> {
            prepared = true;
            applySpeedIfPlaying();
            if (onPreparedListener != null) onPreparedListener.onPrepared(this);
        });
        player.setOnCompletionListener(mp -> {
            if (onCompletionListener != null) onCompletionListener.onCompletion(this);
        });
        player.setOnBufferingUpdateListener((mp, percent) -> {
            bufferedPercent = percent;
            if (onBufferingUpdateListener != null) onBufferingUpdateListener.onBufferingUpdate(this, percent);
        });
        player.setOnSeekCompleteListener(mp -> {
            if (onSeekCompleteListener != null) onSeekCompleteListener.onSeekComplete(this);
            // As FFmpeg does, a playing player buffers at the new position and then plays on
            // (android.media.MediaPlayer reports no such info after a seek).
            if (onInfoListener != null && isPlaying()) {
                onInfoListener.onInfo(this, MEDIA_INFO_BUFFERING_START, 0);
                onInfoListener.onInfo(this, MEDIA_INFO_BUFFERING_END, 0);
            }
        });
        player.setOnVideoSizeChangedListener((mp, width, height) -> {
            // android.media.MediaPlayer gives no sample aspect ratio: square pixels (1:1) are reported.
            if (onVideoSizeChangedListener != null) onVideoSizeChangedListener.onVideoSizeChanged(this, width, height, 1, 1);
        });
        player.setOnErrorListener((mp, what, extra) -> {
            prepared = false;
            return onErrorListener != null && onErrorListener.onError(this, what, extra);
        });
        player.setOnInfoListener((mp, what, extra) ->
                onInfoListener != null && onInfoListener.onInfo(this, what, extra));
        player.setOnTimedTextListener((MediaPlayer mp, TimedText text) -> {
            if (onTimedTextListener != null) {
                onTimedTextListener.onTimedText(this,
                        text == null ? null : new IjkTimedText(text.getBounds(), text.getText()));
            }
        });
    }

    // ---- data source ----

    /** A source android.media.MediaPlayer refuses (IllegalArgumentException, SecurityException) is reported as an IOException. */
    public void setDataSource(String path) throws IOException {
        dataSource = path;
        try {
            player.setDataSource(path);
        } catch (IllegalArgumentException | SecurityException e) {
            throw new IOException("data source refused: " + path, e);
        }
    }

    /** Headers are sent when a Context was given to the constructor; without one they are dropped. */
    public void setDataSource(String path, Map<String, String> headers) throws IOException {
        if (headers != null && !headers.isEmpty() && context != null) {
            dataSource = path;
            try {
                player.setDataSource(context, Uri.parse(path), headers);
            } catch (IllegalArgumentException | SecurityException e) {
                throw new IOException("data source refused: " + path, e);
            }
        } else {
            setDataSource(path);
        }
    }

    /** No decryption is on hand: the URL is played as a plain source. */
    public void setDataSourceSecret(String path) throws IOException {
        setDataSource(path);
    }

    /** No decryption is on hand: the key and value are ignored and the URL is played as a plain source. */
    public void setDataSourceSecret(String path, String key, String value) throws IOException {
        setDataSource(path);
    }

    public String getDataSource() {
        return dataSource;
    }

    // ---- options (FFmpeg only: kept, no effect) ----

    public void setOption(int category, String name, String value) {
        options.put(category + ":" + name, value);
    }

    public void setOption(int category, String name, long value) {
        options.put(category + ":" + name, value);
    }

    public void setLogEnabled(boolean enable) {
        logEnabled = enable;
    }

    public static void native_setLogLevel(int level) {
        sLogLevel = level;
    }

    // ---- playback ----

    public void prepareAsync() throws IllegalStateException {
        prepared = false;
        player.prepareAsync();
    }

    @Override
    public void start() throws IllegalStateException {
        if (released) return;
        player.start();
        applySpeedIfPlaying();
    }

    public void pause() throws IllegalStateException {
        if (released) return;
        try {
            player.pause();
        } catch (IllegalStateException e) {
            log("pause in wrong state: " + e);
        }
    }

    public void stop() throws IllegalStateException {
        if (released) return;
        prepared = false;
        try {
            player.stop();
        } catch (IllegalStateException e) {
            log("stop in wrong state: " + e);
        }
    }

    public void reset() {
        if (released) return;
        prepared = false;
        bufferedPercent = 0;
        dataSource = null;
        player.reset();
    }

    public void release() {
        if (released) return;
        released = true;
        prepared = false;
        player.release();
    }

    @Override
    public void seekTo(long msec) throws IllegalStateException {
        if (released) return;
        try {
            player.seekTo((int) Math.min(Integer.MAX_VALUE, Math.max(0, msec)));
        } catch (IllegalStateException e) {
            log("seekTo in wrong state: " + e);
        }
    }

    public boolean isPlaying() {
        if (released) return false;
        try {
            return player.isPlaying();
        } catch (IllegalStateException e) {
            return false;
        }
    }

    @Override
    public long getCurrentPosition() {
        if (released || !prepared) return 0;
        try {
            return Math.max(0, player.getCurrentPosition());
        } catch (IllegalStateException e) {
            return 0;
        }
    }

    /** 0 until prepared, and for live streams (android.media.MediaPlayer reports no duration for them). */
    @Override
    public long getDuration() {
        if (released || !prepared) return 0;
        try {
            return Math.max(0, player.getDuration());
        } catch (IllegalStateException e) {
            return 0;
        }
    }

    /** For a live stream (prepared, no duration), the time played so far; 0 otherwise. */
    public long getLiveDuration() {
        return prepared && getDuration() == 0 ? getCurrentPosition() : 0;
    }

    public long getLiveCurrentPosition() {
        return getCurrentPosition();
    }

    /** Buffered media ahead of the play position, from the buffering percentage. */
    public long getAudioCachedDuration() {
        long duration = getDuration();
        if (duration <= 0) return 0;
        return Math.max(0, duration * bufferedPercent / 100 - getCurrentPosition());
    }

    public void setVolume(float left, float right) {
        if (released) return;
        player.setVolume(left, right);
    }

    @SuppressWarnings("deprecation")
    public void setAudioStreamType(int streamType) {
        if (released) return;
        player.setAudioStreamType(streamType);
    }

    public void setDisplay(SurfaceHolder holder) {
        if (released) return;
        player.setDisplay(holder);
    }

    public void setSurface(Surface surface) {
        if (released) return;
        player.setSurface(surface);
    }

    public void setScreenOnWhilePlaying(boolean screenOn) {
        if (released) return;
        player.setScreenOnWhilePlaying(screenOn);
    }

    public void setLooping(boolean looping) {
        if (released) return;
        player.setLooping(looping);
    }

    /** Applied at once while playing, else at the next start. */
    public void setSpeed(float speed) {
        this.speed = speed;
        applySpeedIfPlaying();
    }

    public float getSpeed(float defaultSpeed) {
        return speed > 0 ? speed : defaultSpeed;
    }

    @Override
    public int getVideoWidth() {
        return released ? 0 : player.getVideoWidth();
    }

    @Override
    public int getVideoHeight() {
        return released ? 0 : player.getVideoHeight();
    }

    /** android.media.MediaPlayer gives no sample aspect ratio: 1:1 is reported. */
    public int getVideoSarNum() {
        return 1;
    }

    public int getVideoSarDen() {
        return 1;
    }

    /** Not measured by android.media.MediaPlayer: always 0. */
    public long getTcpSpeed() {
        return 0;
    }

    /** Not measured by android.media.MediaPlayer: always 0. */
    public long getBitRate() {
        return 0;
    }

    // ---- listeners ----

    public void setOnPreparedListener(OnPreparedListener listener) {
        onPreparedListener = listener;
    }

    public void setOnCompletionListener(OnCompletionListener listener) {
        onCompletionListener = listener;
    }

    public void setOnBufferingUpdateListener(OnBufferingUpdateListener listener) {
        onBufferingUpdateListener = listener;
    }

    public void setOnSeekCompleteListener(OnSeekCompleteListener listener) {
        onSeekCompleteListener = listener;
    }

    public void setOnVideoSizeChangedListener(OnVideoSizeChangedListener listener) {
        onVideoSizeChangedListener = listener;
    }

    public void setOnErrorListener(OnErrorListener listener) {
        onErrorListener = listener;
    }

    public void setOnInfoListener(OnInfoListener listener) {
        onInfoListener = listener;
    }

    public void setOnTimedTextListener(OnTimedTextListener listener) {
        onTimedTextListener = listener;
    }

    public void setOnNativeInvokeListener(OnNativeInvokeListener listener) {
        onNativeInvokeListener = listener;
    }

    private void applySpeedIfPlaying() {
        if (released || !prepared || Build.VERSION.SDK_INT < 23) return;
        try {
            // Changing PlaybackParams while paused would start playback, so only a playing player is touched.
            if (player.isPlaying()) {
                PlaybackParams params = player.getPlaybackParams();
                if (params.getSpeed() != speed) {
                    player.setPlaybackParams(params.setSpeed(speed));
                }
            }
        } catch (RuntimeException e) {
            log("speed not applied: " + e);
        }
    }

    private void log(String message) {
        if (logEnabled || sLogLevel >= IJK_LOG_DEBUG) {
            Log.d(TAG, message);
        }
    }
}
