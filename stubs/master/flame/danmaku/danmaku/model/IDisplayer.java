// Stand-in for the DanmakuFlameMaster library (master.flame.danmaku), written from the app's callers.
package master.flame.danmaku.danmaku.model;

/** Drawing styles for danmaku text. */
public interface IDisplayer {
    /** Text outlined in the item's textShadowColor; the style's value is the outline width. */
    int DANMAKU_STYLE_STROKEN = 2;
}
