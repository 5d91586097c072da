/*
 * Animates ribbon rectangles with one endlessly repeating ValueAnimator that serves only as a
 * frame clock. Each update moves every flake by its speed times the real seconds since the
 * previous update, then invalidates so onDraw paints each flake rotated about its centre.
 * addFlakes appends flakes and starts the clock if it is not running; onDetachedFromWindow stops
 * it. The flakes list is shared by the update listener and onDraw.
 */
package org.velbevik.widget.ribbon;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import java.util.ArrayList;
import java.util.Random;

/**
 * Ribbons falling over the gift dialog: each {@link #addFlakes(int)} drops that many more from
 * above the top edge, each falling at its own speed and turning as it falls; a ribbon that leaves
 * the bottom starts again at the top.
 */
public class FlakeView extends View {

    /**
     * Each flake takes one of these colours at random.
     */
    private static final int[] COLORS = {Color.RED, Color.YELLOW, Color.MAGENTA, Color.CYAN, Color.GREEN};

    private final ArrayList<Flake> flakes = new ArrayList<Flake>();
    private final Random random = new Random();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Flake width of 8 dp in pixels; flakes are drawn size wide and size/2 tall.
     */
    private final float size;
    /**
     * Its 0 to 1 value is never read; only the timing of its updates matters.
     */
    private final ValueAnimator animator = ValueAnimator.ofFloat(0, 1);
    /**
     * 0 marks "no previous frame", so the first update moves nothing instead of applying a huge
     * delta.
     */
    private long lastTime;

    private static class Flake {
        float x, y, speed, rotation, rotationSpeed;
        int color;
    }

    public FlakeView(Context context) {
        super(context);
        size = 8 * getResources().getDisplayMetrics().density;
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setDuration(3000);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                long now = System.currentTimeMillis();
                // Motion follows wall-clock time, so the animator's 3000 ms duration does not
                // change the speed.
                float seconds = lastTime == 0 ? 0 : (now - lastTime) / 1000f;
                lastTime = now;
                for (Flake flake : flakes) {
                    flake.y += flake.speed * seconds;
                    flake.rotation += flake.rotationSpeed * seconds;
                    // A flake that passes the bottom restarts just above the top, with the same x,
                    // speed and colour.
                    if (flake.y > getHeight()) {
                        flake.y = -size;
                    }
                }
                invalidate();
            }
        });
    }

    public void addFlakes(int quantity) {
        for (int i = 0; i < quantity; i++) {
            Flake flake = new Flake();
            // Before layout the width is 0, so max(…, 1) puts every x in [0, 1).
            flake.x = random.nextFloat() * Math.max(getWidth(), 1);
            // Starts between size and 5*size above the top edge, so new flakes enter staggered.
            flake.y = -size - random.nextFloat() * size * 4;
            // 50 to 200 dp per second, converted to pixels.
            flake.speed = (50 + random.nextFloat() * 150) * getResources().getDisplayMetrics().density;
            // Turning speed of -90 to 90 degrees per second, so about half of the flakes turn each
            // way.
            flake.rotationSpeed = random.nextFloat() * 180 - 90;
            flake.color = COLORS[random.nextInt(COLORS.length)];
            flakes.add(flake);
        }
        if (!animator.isStarted()) {
            lastTime = 0;
            // lastTime is reset so the restarted clock's first frame does not jump.
            animator.start();
        }
    }

    /** Lets exactly quantity flakes fall (the older activity result page's form). */
    public void setFlakes(int quantity) {
        flakes.clear();
        addFlakes(quantity);
    }

    public int getNumFlakes() {
        return flakes.size();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (Flake flake : flakes) {
            paint.setColor(flake.color);
            canvas.save();
            // save/restore keeps each flake's rotation from carrying over to the next one.
            canvas.rotate(flake.rotation, flake.x, flake.y);
            canvas.drawRect(flake.x - size / 2, flake.y - size / 4, flake.x + size / 2, flake.y + size / 4, paint);
            canvas.restore();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the clock so it does not keep updating a detached view; a later addFlakes restarts
        // it.
        animator.cancel();
        super.onDetachedFromWindow();
    }
}
