// Stand-in for the DanmakuFlameMaster library (master.flame.danmaku), written from the app's callers.
package master.flame.danmaku.controller;

import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.android.DanmakuContext;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;

/** A view that shows timed comments (danmaku) flying over its content. */
public interface IDanmakuView {
    /** Reads the parser's items with these settings; the callback's prepared() follows. */
    void prepare(BaseDanmakuParser parser, DanmakuContext config);

    boolean isPrepared();

    void setCallback(DrawHandler.Callback callback);

    /** Starts the clock at 0 and the drawing. */
    void start();

    void pause();

    void resume();

    boolean isPaused();

    /** Stops and forgets everything; prepare is needed again. */
    void release();

    void show();

    void hide();

    void setVisibility(int visibility);

    /** The view's clock in milliseconds. */
    long getCurrentTime();

    void seekTo(long ms);

    /** Queues one item, shown when the clock reaches its time. */
    void addDanmaku(BaseDanmaku item);

    /** Takes away the items now on screen. */
    void clearDanmakusOnScreen();

    /** Takes away every queued item (and those on screen when asked). */
    void removeAllDanmakus(boolean isClearDanmakusOnScreen);

    void enableDanmakuDrawingCache(boolean enable);

    void showFPS(boolean show);
}
