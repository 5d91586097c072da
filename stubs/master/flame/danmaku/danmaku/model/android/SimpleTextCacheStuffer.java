// Stand-in for the DanmakuFlameMaster library (master.flame.danmaku), written from the app's callers.
package master.flame.danmaku.danmaku.model.android;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;

import master.flame.danmaku.danmaku.model.BaseDanmaku;

/**
 * Plain-text drawing: each line of the item's text, surrounded by its padding; the background,
 * then the outline (stroke style), then the text, then an underline when underlineColor is set.
 */
public class SimpleTextCacheStuffer extends BaseCacheStuffer {
    private final Paint mStrokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mUnderlinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    protected static String[] lines(BaseDanmaku danmaku) {
        return String.valueOf(danmaku.text == null ? "" : danmaku.text).split("\n", -1);
    }

    @Override
    public void measure(BaseDanmaku danmaku, TextPaint paint, boolean fromWorkerThread) {
        float width = 0;
        String[] lines = lines(danmaku);
        for (String line : lines) {
            width = Math.max(width, paint.measureText(line));
        }
        Paint.FontMetrics fm = paint.getFontMetrics();
        float lineHeight = fm.descent - fm.ascent;
        danmaku.paintWidth = width + 2 * danmaku.padding;
        danmaku.paintHeight = lineHeight * lines.length + 2 * danmaku.padding;
    }

    public void drawBackground(BaseDanmaku danmaku, Canvas canvas, float left, float top) {
    }

    public void drawStroke(BaseDanmaku danmaku, String lineText, Canvas canvas, float left, float top, Paint paint) {
        if (lineText != null) {
            canvas.drawText(lineText, left, top, paint);
        }
    }

    public void drawText(BaseDanmaku danmaku, String lineText, Canvas canvas, float left, float top, TextPaint paint) {
        if (lineText != null) {
            canvas.drawText(lineText, left, top, paint);
        }
    }

    @Override
    public void drawDanmaku(BaseDanmaku danmaku, Canvas canvas, float left, float top,
                            boolean fromWorkerThread, TextPaint paint, float strokeWidth) {
        drawBackground(danmaku, canvas, left, top);
        Paint.FontMetrics fm = paint.getFontMetrics();
        float lineHeight = fm.descent - fm.ascent;
        String[] lines = lines(danmaku);
        float x = left + danmaku.padding;
        for (int i = 0; i < lines.length; i++) {
            float baseline = top + danmaku.padding + i * lineHeight - fm.ascent;
            if (strokeWidth > 0) {
                mStrokePaint.set(paint);
                mStrokePaint.setStyle(Paint.Style.STROKE);
                mStrokePaint.setStrokeWidth(strokeWidth);
                mStrokePaint.setColor(danmaku.textShadowColor);
                drawStroke(danmaku, lines[i], canvas, x, baseline, mStrokePaint);
            }
            drawText(danmaku, lines[i], canvas, x, baseline, paint);
        }
        if (danmaku.underlineColor != 0) {
            mUnderlinePaint.setColor(danmaku.underlineColor);
            mUnderlinePaint.setStrokeWidth(Math.max(1f, paint.getTextSize() / 12f));
            float y = top + danmaku.paintHeight - 1;
            canvas.drawLine(left, y, left + danmaku.paintWidth, y, mUnderlinePaint);
        }
    }
}
