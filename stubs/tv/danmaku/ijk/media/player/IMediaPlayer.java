/*
 * Stand-in for the ijkplayer SDK's IMediaPlayer, written from the app's callers. It holds the
 * listener interfaces and info codes the app uses; IjkMediaPlayer implements it on top of
 * android.media.MediaPlayer.
 */
package tv.danmaku.ijk.media.player;

public interface IMediaPlayer {

    /** Same numbers as android.media.MediaPlayer's buffering info codes, which are passed on as is. */
    int MEDIA_INFO_BUFFERING_START = 701;
    int MEDIA_INFO_BUFFERING_END = 702;
    /** Never reported by this stand-in: android.media.MediaPlayer has no rotation event. */
    int MEDIA_INFO_VIDEO_ROTATION_CHANGED = 10001;

    void start() throws IllegalStateException;

    void seekTo(long msec) throws IllegalStateException;

    long getDuration();

    long getCurrentPosition();

    int getVideoWidth();

    int getVideoHeight();

    interface OnPreparedListener {
        void onPrepared(IMediaPlayer mp);
    }

    interface OnCompletionListener {
        void onCompletion(IMediaPlayer mp);
    }

    interface OnBufferingUpdateListener {
        void onBufferingUpdate(IMediaPlayer mp, int percent);
    }

    interface OnSeekCompleteListener {
        void onSeekComplete(IMediaPlayer mp);
    }

    interface OnVideoSizeChangedListener {
        void onVideoSizeChanged(IMediaPlayer mp, int width, int height, int sarNum, int sarDen);
    }

    interface OnErrorListener {
        boolean onError(IMediaPlayer mp, int what, int extra);
    }

    interface OnInfoListener {
        boolean onInfo(IMediaPlayer mp, int what, int extra);
    }

    interface OnTimedTextListener {
        void onTimedText(IMediaPlayer mp, IjkTimedText text);
    }
}
