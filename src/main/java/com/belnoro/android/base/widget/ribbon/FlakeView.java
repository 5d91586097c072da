package com.belnoro.android.base.widget.ribbon;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.SystemClock;
import android.view.View;

import java.util.ArrayList;
import java.util.Random;

/**
 * 彩带雨: coloured ribbons falling over the view while it is shown. Ribbons that leave the bottom
 * start again above the top, so their number only grows through addFlakes.
 */
public class FlakeView extends View {

    private static final int[] COLORS = {0xFFFF5A5F, 0xFFFFC93C, 0xFF5BC0EB, 0xFF9BC53D, 0xFFE55934, 0xFFB388EB};

    private final ArrayList<Flake> flakes = new ArrayList<>();
    private final Random random = new Random();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private long lastFrame;

    public FlakeView(Context context) {
        super(context);
        setBackgroundColor(Color.TRANSPARENT);
    }

    /**
     * Adds quantity ribbons just above the top edge, at random places across the width.
     */
    public void addFlakes(int quantity) {
        for (int i = 0; i < quantity; i++) {
            flakes.add(newFlake(true));
        }
        if (lastFrame == 0) {
            lastFrame = SystemClock.uptimeMillis();
        }
        invalidate();
    }

    public int getNumFlakes() {
        return flakes.size();
    }

    private Flake newFlake(boolean aboveTop) {
        float density = getResources().getDisplayMetrics().density;
        Flake flake = new Flake();
        flake.width = (4 + random.nextInt(5)) * density;
        flake.height = flake.width * (2 + random.nextFloat());
        flake.x = random.nextFloat() * Math.max(getWidth(), 1);
        flake.y = aboveTop ? -flake.height - random.nextFloat() * Math.max(getHeight(), 1) / 4f : 0;
        // 60-180 dp per second downwards, turning up to 180 degrees a second either way
        flake.speed = (60 + random.nextInt(120)) * density;
        flake.rotation = random.nextInt(360);
        flake.rotationSpeed = random.nextInt(361) - 180;
        flake.color = COLORS[random.nextInt(COLORS.length)];
        return flake;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (flakes.isEmpty()) {
            return;
        }
        long now = SystemClock.uptimeMillis();
        float seconds = Math.min((now - lastFrame) / 1000f, 0.1f);
        lastFrame = now;
        int height = getHeight();
        for (Flake flake : flakes) {
            flake.y += flake.speed * seconds;
            flake.rotation += flake.rotationSpeed * seconds;
            if (flake.y > height) {
                // Back above the top at a new place across the width.
                flake.y = -flake.height;
                flake.x = random.nextFloat() * Math.max(getWidth(), 1);
            }
            paint.setColor(flake.color);
            canvas.save();
            canvas.translate(flake.x, flake.y);
            canvas.rotate(flake.rotation);
            canvas.drawRect(-flake.width / 2, -flake.height / 2, flake.width / 2, flake.height / 2, paint);
            canvas.restore();
        }
        // Keeps falling while the view is attached.
        postInvalidateOnAnimation();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        lastFrame = 0;
    }

    private static class Flake {
        float x;
        float y;
        float width;
        float height;
        float speed;
        float rotation;
        float rotationSpeed;
        int color;
    }
}
