// Stand-in for the DanmakuFlameMaster library (master.flame.danmaku), written from the app's callers.
package master.flame.danmaku.danmaku.parser;

import master.flame.danmaku.danmaku.model.BaseDanmaku;

/** Makes empty danmaku items of a type. */
public class DanmakuFactory {
    /** A new item of this type, or null for a type the view cannot show. */
    public BaseDanmaku createDanmaku(int type) {
        if (type == BaseDanmaku.TYPE_SCROLL_RL || type == BaseDanmaku.TYPE_FIX_TOP) {
            return new BaseDanmaku(type);
        }
        return null;
    }
}
