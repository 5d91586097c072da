/*
 * ReplacementSpan that draws its text in fixed grey at the x_12_00 size and centres it vertically
 * in the line. getSize and draw build the same paint, so the measured width matches the drawn
 * text.
 */
package org.velbevik.recommendhome.ui.adapter.delegates;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextPaint;
import android.text.style.ReplacementSpan;

import org.velbevik.R;

/**
 * textview设置ReplacementSpan后导致文字垂直居中
 */

public class CustomVerticalCenterSpan extends ReplacementSpan {
    private Context context;

    public CustomVerticalCenterSpan(Context context) {
        this.context = context;
    }

    //重写方法，测量文字宽度，返回的int作为文字宽度
    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        final CharSequence sequence = text.subSequence(start, end);
        Paint p = getCustomTextPatin(paint);
        return (int) p.measureText(sequence.toString());
    }

    //重写方法，绘制自定义样式文字
    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        final CharSequence sequence = text.subSequence(start, end);
        Paint p = getCustomTextPatin(paint);
        Paint.FontMetricsInt fontMetricsInt = p.getFontMetricsInt();
        // Moves the baseline by the gap between the text's centre and the line's centre: with y
        // 40, ascent -28, descent 7, top 0 and bottom 50, the text centre is 29 and the line
        // centre 25, so text is drawn at 36.
        canvas.drawText(sequence.toString(), x, y - (((y + fontMetricsInt.descent + y + fontMetricsInt.ascent) / 2) -((bottom + top) / 2)), p);
    }

    private TextPaint getCustomTextPatin(Paint srcPaint) {
        // Copies the incoming paint so the TextView's own paint keeps its colour and size.
        TextPaint textPaint = new TextPaint(srcPaint);
        textPaint.setColor(Color.parseColor("#999999"));
        //定制画笔的颜色和大小
        textPaint.setTextSize(context.getResources().getDimensionPixelSize(R.dimen.x_12_00));
        return textPaint;
    }
}
