// Stand-in for the DanmakuFlameMaster library (master.flame.danmaku), written from the app's callers.
package master.flame.danmaku.danmaku.model.android;

import master.flame.danmaku.danmaku.model.IDisplayer;
import master.flame.danmaku.danmaku.parser.DanmakuFactory;

import java.util.HashMap;
import java.util.Map;

/** The settings a danmaku view draws with; the setters chain. */
public class DanmakuContext {
    public final DanmakuFactory mDanmakuFactory = new DanmakuFactory();

    private float strokeWidth;
    private boolean duplicateMergingEnabled;
    private float scrollSpeedFactor = 1f;
    private float scaleTextSize = 1f;
    private BaseCacheStuffer cacheStuffer = new SimpleTextCacheStuffer();
    private final Map<Integer, Integer> maximumLines = new HashMap<>();
    private final Map<Integer, Boolean> overlappingEnabled = new HashMap<>();
    private int maximumVisibleSizeInScreen = -1;

    public static DanmakuContext create() {
        return new DanmakuContext();
    }

    /** For DANMAKU_STYLE_STROKEN, values[0] is the outline width in pixels. */
    public DanmakuContext setDanmakuStyle(int style, float... values) {
        strokeWidth = style == IDisplayer.DANMAKU_STYLE_STROKEN && values != null && values.length > 0 ? values[0] : 0;
        return this;
    }

    /** Whether an item whose text is already on screen is dropped. */
    public DanmakuContext setDuplicateMergingEnabled(boolean enabled) {
        duplicateMergingEnabled = enabled;
        return this;
    }

    /** Greater than 1 slows scrolling down (items stay longer), smaller speeds it up. */
    public DanmakuContext setScrollSpeedFactor(float factor) {
        if (factor > 0) {
            scrollSpeedFactor = factor;
        }
        return this;
    }

    public DanmakuContext setScaleTextSize(float scale) {
        if (scale > 0) {
            scaleTextSize = scale;
        }
        return this;
    }

    public DanmakuContext setCacheStuffer(BaseCacheStuffer stuffer, BaseCacheStuffer.Proxy proxy) {
        if (stuffer != null) {
            cacheStuffer = stuffer;
        }
        cacheStuffer.setProxy(proxy);
        return this;
    }

    /** Per item type, the most rows it may use (absent or 0: as many as fit). */
    public DanmakuContext setMaximumLines(Map<Integer, Integer> maxLinesPair) {
        maximumLines.clear();
        if (maxLinesPair != null) {
            maximumLines.putAll(maxLinesPair);
        }
        return this;
    }

    /** The most items on screen at once; -1 or 0 for no limit. */
    public DanmakuContext setMaximumVisibleSizeInScreen(int maxSize) {
        maximumVisibleSizeInScreen = maxSize;
        return this;
    }

    /**
     * Per item type, whether its items may overlap (true) or must not (false: a new item waits
     * for room in a row). Types not named may overlap.
     */
    public DanmakuContext preventOverlapping(Map<Integer, Boolean> overlappingEnablePair) {
        overlappingEnabled.clear();
        if (overlappingEnablePair != null) {
            overlappingEnabled.putAll(overlappingEnablePair);
        }
        return this;
    }

    public float getStrokeWidth() {
        return strokeWidth;
    }

    public boolean isDuplicateMergingEnabled() {
        return duplicateMergingEnabled;
    }

    public float getScrollSpeedFactor() {
        return scrollSpeedFactor;
    }

    public float getScaleTextSize() {
        return scaleTextSize;
    }

    public BaseCacheStuffer getCacheStuffer() {
        return cacheStuffer;
    }

    public int getMaximumLines(int type) {
        Integer lines = maximumLines.get(type);
        return lines == null ? 0 : lines;
    }

    public boolean isPreventOverlapping(int type) {
        Boolean enabled = overlappingEnabled.get(type);
        return enabled != null && !enabled;
    }

    public int getMaximumVisibleSizeInScreen() {
        return maximumVisibleSizeInScreen;
    }
}
