// Stand-in for the DanmakuFlameMaster library (master.flame.danmaku), written from the app's callers.
package master.flame.danmaku.controller;

import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.DanmakuTimer;

/** Holds the callback through which a danmaku view reports its drawing. */
public final class DrawHandler {
    private DrawHandler() {
    }

    public interface Callback {
        /** The view has read its parser's items and can start. */
        void prepared();

        /** The view's clock moved on. */
        void updateTimer(DanmakuTimer timer);

        /** An item came onto the screen. */
        void danmakuShown(BaseDanmaku danmaku);

        /** Every queued item has been shown and has left the screen. */
        void drawingFinished();
    }
}
