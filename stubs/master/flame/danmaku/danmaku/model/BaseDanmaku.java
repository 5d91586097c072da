// Stand-in for the DanmakuFlameMaster library (master.flame.danmaku), written from the app's callers.
package master.flame.danmaku.danmaku.model;

/** One comment: its text and look, when it appears, and (once measured) its drawn size. */
public class BaseDanmaku {
    /** Scrolls across from the right edge to the left. */
    public static final int TYPE_SCROLL_RL = 1;
    /** Stands still, centred at the top. */
    public static final int TYPE_FIX_TOP = 5;

    private final int type;
    private long time;

    public CharSequence text;
    public float textSize = -1;
    public int textColor;
    public int textShadowColor;
    public int underlineColor;
    public int padding;
    /** Higher goes first; the app uses 1 for the user's own comments. */
    public byte priority;
    public boolean isLive;
    /** Set by measuring. */
    public float paintWidth = -1;
    public float paintHeight = -1;

    public BaseDanmaku(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public long getTime() {
        return time;
    }

    /** When, on the view's clock (ms), the item appears. */
    public void setTime(long time) {
        this.time = time;
    }
}
