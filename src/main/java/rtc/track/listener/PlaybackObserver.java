/*
 * Deprecated callback interface with seven methods covering playback position, pause, resume,
 * stop, completion, preparation and errors.
 */
package rtc.track.listener;

/**
 * !!! Deprecated. DO NOT USE
 */
@Deprecated
public interface PlaybackObserver {
    void onPlaying(long currentPosition, long totalDuration);

    void onPaused();

    void onResumed();

    void onStopped();

    void onCompleted();

    void onPreparing();

    void onError(int errorCode);
}
