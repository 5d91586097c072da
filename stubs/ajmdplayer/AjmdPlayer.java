/*
 * Stand-in for the app vendor's native radio engine service (ajmdplayer.AjmdPlayer, an FFmpeg
 * player), written from the app's callers (RadioManager). The native engine is not on hand, so
 * this service plays nothing: it starts and binds as a Service, but never hands its command
 * receiver back to the app (RadioManager then sends no commands), play() does nothing, and the
 * state reads stopped / not live (live state -1, unknown). openProgramLiveUrl reports failure (-1).
 */
package ajmdplayer;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import java.util.concurrent.atomic.AtomicInteger;

public class AjmdPlayer extends Service {

    private static final AtomicInteger CMD_IDS = new AtomicInteger();
    private static volatile AjmdPlayer instance;

    private final NatureBinder binder = new NatureBinder();
    private volatile boolean live24;
    private volatile long liveTotalDuration;

    public class NatureBinder extends Binder {
        public AjmdPlayer getService() {
            return AjmdPlayer.this;
        }
    }

    public static AjmdPlayer getInstance() {
        if (instance == null) {
            synchronized (AjmdPlayer.class) {
                if (instance == null) {
                    instance = new AjmdPlayer();
                }
            }
        }
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    public static int getNextCMDId() {
        return CMD_IDS.incrementAndGet();
    }

    public void printFFMpegLog(int level, int flags) {
    }

    public void setContext(Context context) {
    }

    /** No engine: nothing is played. */
    public void play(String url, long programId, long startTime) {
    }

    public boolean isPlaying() {
        return false;
    }

    public boolean isPaused() {
        return false;
    }

    public boolean isStopped() {
        return true;
    }

    public void setLive24(boolean live24) {
        this.live24 = live24;
    }

    public boolean isLive24() {
        return live24;
    }

    /** -1: unknown (no stream is open). */
    public int getLiveState() {
        return -1;
    }

    /** -1: failure, no engine to open the stream. */
    public int openProgramLiveUrl(String url) {
        return -1;
    }

    public long getLiveDuration() {
        return 0;
    }

    public void setLiveTotalDuration(long liveTotalDuration) {
        this.liveTotalDuration = liveTotalDuration;
    }

    public long getLiveTotalDuration() {
        return liveTotalDuration;
    }

    public void setPlayerTimeInterval(int timeInterval) {
    }

    public void NativeStatPlayerStatus(String url, String userAgent, String cookies) {
    }
}
