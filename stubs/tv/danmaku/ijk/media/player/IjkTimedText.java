/*
 * Stand-in for the ijkplayer SDK's IjkTimedText, written from the app's callers: a subtitle cue
 * (text and its box), filled from android.media.TimedText by IjkMediaPlayer.
 */
package tv.danmaku.ijk.media.player;

import android.graphics.Rect;

public final class IjkTimedText {
    private final Rect bounds;
    private final String text;

    public IjkTimedText(Rect bounds, String text) {
        this.bounds = bounds;
        this.text = text;
    }

    public Rect getBounds() {
        return bounds;
    }

    public String getText() {
        return text;
    }
}
