// Stand-in for the DanmakuFlameMaster library (master.flame.danmaku), written from the app's callers.
package master.flame.danmaku.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import master.flame.danmaku.controller.DrawHandler;
import master.flame.danmaku.controller.IDanmakuView;
import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.DanmakuTimer;
import master.flame.danmaku.danmaku.model.android.BaseCacheStuffer;
import master.flame.danmaku.danmaku.model.android.DanmakuContext;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Draws the queued danmaku over its area on a clock that starts at start() and stops while
 * paused. An item appears when the clock reaches its time: a scrolling item crosses from the right
 * edge to the left, in the first row where it does not run into the one before; a top item stands
 * centred in the top rows. Both stay on screen for the same time (3.8 s times the context's
 * scroll speed factor). Items can be added from any thread.
 */
public class DanmakuView extends View implements IDanmakuView {
    private static final long BASE_DURATION_MS = 3800;

    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private final Object mLock = new Object();
    /** Waiting to be shown, in order of time. */
    private final List<BaseDanmaku> mQueue = new ArrayList<>();
    private final List<Shown> mOnScreen = new ArrayList<>();
    private final TextPaint mPaint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
    private final DanmakuTimer mTimer = new DanmakuTimer();

    private DanmakuContext mContext;
    private DrawHandler.Callback mCallback;
    private boolean mPrepared;
    private boolean mStarted;
    private boolean mPaused;
    private boolean mShown = true;
    private boolean mShowFps;
    private boolean mFinishedReported;
    private long mClockMs;
    private long mLastTickUptime;
    private long mLastFrameUptime;
    private float mFps;

    private static final class Shown {
        final BaseDanmaku item;
        final int row;

        Shown(BaseDanmaku item, int row) {
            this.item = item;
            this.row = row;
        }
    }

    public DanmakuView(Context context) {
        super(context);
    }

    public DanmakuView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DanmakuView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void prepare(BaseDanmakuParser parser, DanmakuContext config) {
        // This stub reads the parser's items at once, on the calling thread. The library's view
        // reads them on its own drawing thread.
        mContext = config != null ? config : DanmakuContext.create();
        synchronized (mLock) {
            mQueue.clear();
            mOnScreen.clear();
            if (parser != null) {
                for (BaseDanmaku item : parser.getDanmakus().getItems()) {
                    insertByTime(item);
                }
            }
        }
        mPrepared = true;
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mPrepared && mCallback != null) {
                    mCallback.prepared();
                }
            }
        });
    }

    @Override
    public boolean isPrepared() {
        return mPrepared;
    }

    @Override
    public void setCallback(DrawHandler.Callback callback) {
        mCallback = callback;
    }

    @Override
    public void start() {
        mStarted = true;
        mPaused = false;
        mClockMs = 0;
        mLastTickUptime = SystemClock.uptimeMillis();
        postInvalidateOnAnimation();
    }

    @Override
    public void pause() {
        tick();
        mPaused = true;
    }

    @Override
    public void resume() {
        mLastTickUptime = SystemClock.uptimeMillis();
        mPaused = false;
        postInvalidateOnAnimation();
    }

    @Override
    public boolean isPaused() {
        return mPaused;
    }

    @Override
    public void release() {
        mStarted = false;
        mPrepared = false;
        removeAllDanmakus(true);
        postInvalidate();
    }

    @Override
    public void show() {
        mShown = true;
        postInvalidateOnAnimation();
    }

    @Override
    public void hide() {
        mShown = false;
        postInvalidate();
    }

    @Override
    public long getCurrentTime() {
        tick();
        return mClockMs;
    }

    @Override
    public void seekTo(long ms) {
        clearDanmakusOnScreen();
        mClockMs = Math.max(0, ms);
        mLastTickUptime = SystemClock.uptimeMillis();
        postInvalidateOnAnimation();
    }

    @Override
    public void addDanmaku(BaseDanmaku item) {
        if (item == null) {
            return;
        }
        synchronized (mLock) {
            insertByTime(item);
            mFinishedReported = false;
        }
        postInvalidateOnAnimation();
    }

    private void insertByTime(BaseDanmaku item) {
        int i = mQueue.size();
        while (i > 0 && mQueue.get(i - 1).getTime() > item.getTime()) {
            i--;
        }
        mQueue.add(i, item);
    }

    @Override
    public void clearDanmakusOnScreen() {
        List<BaseDanmaku> released = new ArrayList<>();
        synchronized (mLock) {
            for (Shown shown : mOnScreen) {
                released.add(shown.item);
            }
            mOnScreen.clear();
            // Items whose time has come but which are not drawn yet count as on screen too.
            Iterator<BaseDanmaku> it = mQueue.iterator();
            while (it.hasNext()) {
                if (it.next().getTime() <= mClockMs) {
                    it.remove();
                }
            }
        }
        releaseAll(released);
        postInvalidate();
    }

    @Override
    public void removeAllDanmakus(boolean isClearDanmakusOnScreen) {
        List<BaseDanmaku> released = new ArrayList<>();
        synchronized (mLock) {
            mQueue.clear();
            if (isClearDanmakusOnScreen) {
                for (Shown shown : mOnScreen) {
                    released.add(shown.item);
                }
                mOnScreen.clear();
            }
        }
        releaseAll(released);
        postInvalidate();
    }

    private void releaseAll(List<BaseDanmaku> items) {
        if (mContext == null) {
            return;
        }
        for (BaseDanmaku item : items) {
            mContext.getCacheStuffer().releaseResource(item);
        }
    }

    /**
     * The flag is ignored in this stub. In the library, turning it on makes the view draw items
     * from cached bitmaps built off the UI thread.
     */
    @Override
    public void enableDanmakuDrawingCache(boolean enable) {
        // Items are drawn directly each frame; there is no separate cache to switch.
    }

    @Override
    public void showFPS(boolean show) {
        mShowFps = show;
    }

    /** Moves the clock on by the time passed since the last tick while running. */
    private void tick() {
        long now = SystemClock.uptimeMillis();
        if (mStarted && !mPaused) {
            mClockMs += now - mLastTickUptime;
        }
        mLastTickUptime = now;
    }

    private long duration() {
        float factor = mContext == null ? 1f : mContext.getScrollSpeedFactor();
        return (long) (BASE_DURATION_MS * factor);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!mPrepared || !mStarted || mContext == null) {
            return;
        }
        tick();
        mTimer.update(mClockMs);
        if (mCallback != null) {
            mCallback.updateTimer(mTimer);
        }
        long now = mClockMs;
        long duration = duration();
        BaseCacheStuffer stuffer = mContext.getCacheStuffer();
        List<BaseDanmaku> newlyShown = new ArrayList<>();
        List<BaseDanmaku> released = new ArrayList<>();
        List<Shown> toDraw;
        boolean idle;
        synchronized (mLock) {
            Iterator<Shown> it = mOnScreen.iterator();
            while (it.hasNext()) {
                Shown shown = it.next();
                if (now >= shown.item.getTime() + duration || now < shown.item.getTime()) {
                    it.remove();
                    released.add(shown.item);
                }
            }
            Iterator<BaseDanmaku> queued = mQueue.iterator();
            while (queued.hasNext()) {
                BaseDanmaku item = queued.next();
                if (item.getTime() > now) {
                    break;
                }
                if (now >= item.getTime() + duration) {
                    queued.remove();
                    released.add(item);
                    continue;
                }
                int max = mContext.getMaximumVisibleSizeInScreen();
                if (max > 0 && mOnScreen.size() >= max) {
                    break;
                }
                if (mContext.isDuplicateMergingEnabled() && isTextOnScreen(item)) {
                    queued.remove();
                    released.add(item);
                    continue;
                }
                measure(item, stuffer);
                int row = pickRow(item, now, duration);
                if (row < 0) {
                    continue; // no room yet: waits in the queue
                }
                queued.remove();
                mOnScreen.add(new Shown(item, row));
                newlyShown.add(item);
            }
            toDraw = new ArrayList<>(mOnScreen);
            idle = mQueue.isEmpty() && mOnScreen.isEmpty();
        }
        for (BaseDanmaku item : released) {
            stuffer.releaseResource(item);
        }
        if (mShown) {
            for (BaseDanmaku item : newlyShown) {
                stuffer.prepare(item, false);
            }
            for (Shown shown : toDraw) {
                BaseDanmaku item = shown.item;
                applyPaint(item);
                float left = leftOf(item, now, duration);
                float top = shown.row * rowHeight(item);
                stuffer.drawDanmaku(item, canvas, left, top, false, mPaint, mContext.getStrokeWidth());
            }
            if (mShowFps) {
                drawFps(canvas);
            }
        }
        if (mCallback != null) {
            for (BaseDanmaku item : newlyShown) {
                mCallback.danmakuShown(item);
            }
            if (idle && !mFinishedReported) {
                mFinishedReported = true;
                mCallback.drawingFinished();
            }
        }
        if (!mPaused && !idle) {
            postInvalidateOnAnimation();
        }
    }

    private boolean isTextOnScreen(BaseDanmaku item) {
        String text = String.valueOf(item.text);
        for (Shown shown : mOnScreen) {
            if (text.equals(String.valueOf(shown.item.text))) {
                return true;
            }
        }
        return false;
    }

    private void applyPaint(BaseDanmaku item) {
        float size = item.textSize > 0 ? item.textSize
                : TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18, getResources().getDisplayMetrics());
        mPaint.setTextSize(size * mContext.getScaleTextSize());
        mPaint.setColor(item.textColor == 0 ? Color.WHITE : item.textColor);
        mPaint.setStyle(TextPaint.Style.FILL);
    }

    private void measure(BaseDanmaku item, BaseCacheStuffer stuffer) {
        if (item.paintWidth < 0 || item.paintHeight < 0) {
            applyPaint(item);
            stuffer.measure(item, mPaint, false);
        }
    }

    private float rowHeight(BaseDanmaku item) {
        return Math.max(1f, item.paintHeight);
    }

    private float leftOf(BaseDanmaku item, long now, long duration) {
        if (item.getType() == BaseDanmaku.TYPE_FIX_TOP) {
            return (getWidth() - item.paintWidth) / 2f;
        }
        float progress = (now - item.getTime()) / (float) duration;
        return getWidth() - progress * (getWidth() + item.paintWidth);
    }

    /**
     * The first row (from the top) where the item fits: for scrolling items a row whose last item
     * has fully come in from the right edge and will not be caught up; for top items an empty row.
     * When overlapping is allowed and every row is taken, the row whose last item is furthest
     * along. -1 when the item must wait.
     */
    private int pickRow(BaseDanmaku item, long now, long duration) {
        int rows = (int) Math.max(1, getHeight() / rowHeight(item));
        int maxLines = mContext.getMaximumLines(item.getType());
        if (maxLines > 0) {
            rows = Math.min(rows, maxLines);
        }
        boolean prevent = mContext.isPreventOverlapping(item.getType());
        int bestRow = 0;
        float bestRoom = -Float.MAX_VALUE;
        for (int row = 0; row < rows; row++) {
            float room = roomInRow(item, row, now, duration);
            if (room >= 0) {
                return row;
            }
            if (room > bestRoom) {
                bestRoom = room;
                bestRow = row;
            }
        }
        return prevent ? -1 : bestRow;
    }

    /** How much space the item has in this row (negative: it would overlap). */
    private float roomInRow(BaseDanmaku item, int row, long now, long duration) {
        float room = Float.MAX_VALUE;
        for (Shown shown : mOnScreen) {
            if (shown.row != row || shown.item.getType() != item.getType()) {
                continue;
            }
            if (item.getType() == BaseDanmaku.TYPE_FIX_TOP) {
                return -1;
            }
            BaseDanmaku other = shown.item;
            float otherRight = leftOf(other, now, duration) + other.paintWidth;
            float gap = getWidth() - otherRight;
            // The new item is faster when it is shorter; it must not reach the other's tail
            // before the other has left the screen.
            float otherSpeed = (getWidth() + other.paintWidth) / (float) duration;
            float newSpeed = (getWidth() + item.paintWidth) / (float) duration;
            float otherLeftMs = (leftOf(other, now, duration) + other.paintWidth) / otherSpeed;
            float catchUp = gap - (newSpeed - otherSpeed) * otherLeftMs;
            room = Math.min(room, Math.min(gap, catchUp));
        }
        return room;
    }

    private void drawFps(Canvas canvas) {
        long now = SystemClock.uptimeMillis();
        if (mLastFrameUptime > 0 && now > mLastFrameUptime) {
            mFps = 1000f / (now - mLastFrameUptime);
        }
        mLastFrameUptime = now;
        mPaint.setColor(Color.RED);
        mPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics()));
        canvas.drawText(String.format(java.util.Locale.US, "fps %.1f", mFps), 10, getHeight() - 10, mPaint);
    }
}
