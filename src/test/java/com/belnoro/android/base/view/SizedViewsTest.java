/*
 * Measures and draws three custom views without a device. MaxHeightConstraintLayout must cap its
 * measured height at its max height. Both vertical progress bars must come out taller than wide
 * when given no constraints. CircleTextView must put its text onto real pixels, which the test
 * counts. The drawing test runs in Robolectric's native graphics mode so that the Canvas actually
 * renders into the Bitmap.
 */
package com.belnoro.android.base.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.belnoro.android.base.newvideo.NewVerticalProgressBar;
import com.belnoro.android.base.video.ui.VerticalProgressBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** The app's own sized and drawn views, as a layout measures and draws them. */
@RunWith(RobolectricTestRunner.class)
public class SizedViewsTest {

    @Test
    public void aMaxHeightLayoutKeepsTallContentToItsMaxHeight() {
        Context context = RuntimeEnvironment.getApplication();
        MaxHeightConstraintLayout layout = new MaxHeightConstraintLayout(context);
        View content = new View(context);
        // The content asks for 1000 px and the parent allows up to 1920 px AT_MOST. Without the
        // cap the layout would measure 1000 px rather than 300.
        content.setMinimumHeight(1000);
        layout.addView(content, new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        layout.setMaxHeight(300);
        layout.measure(MeasureSpec.makeMeasureSpec(1080, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(1920, MeasureSpec.AT_MOST));
        assertEquals(300, layout.getMeasuredHeight());
    }

    @Test
    public void aWrappedVerticalProgressBarIsTallerThanWide() {
        Context context = RuntimeEnvironment.getApplication();
        for (ProgressBar bar : new ProgressBar[] {new VerticalProgressBar(context, null, android.R.attr.progressBarStyleHorizontal),
                new NewVerticalProgressBar(context, null, android.R.attr.progressBarStyleHorizontal)}) {
            // UNSPECIFIED on both axes lets each bar's own sizing decide its shape. A bar that
            // measured like a normal horizontal bar would be wider than tall and fail. The message
            // argument prints both sizes when that happens.
            bar.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            assertTrue(bar.getMeasuredWidth() + "x" + bar.getMeasuredHeight(), bar.getMeasuredHeight() > bar.getMeasuredWidth());
        }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aCircleTextViewsTextShowsOnItsCircle() {
        CircleTextView view = new CircleTextView(RuntimeEnvironment.getApplication());
        view.setText("H");
        view.setTextSize(80);
        view.setTextColor(Color.RED);
        view.setGravity(Gravity.CENTER);
        view.measure(MeasureSpec.makeMeasureSpec(300, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(300, MeasureSpec.EXACTLY));
        view.layout(0, 0, 300, 300);
        Bitmap bitmap = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        // Counts strongly red, low-green pixels across all 90,000 pixels of the bitmap. More than
        // 100 are required, which checks that some red text lands on the bitmap without fixing the
        // glyph's exact shape.
        int red = 0;
        for (int x = 0; x < 300; x++) {
            for (int y = 0; y < 300; y++) {
                int pixel = bitmap.getPixel(x, y);
                red += Color.red(pixel) > 200 && Color.green(pixel) < 60 ? 1 : 0;
            }
        }
        assertTrue(String.valueOf(red), red > 100);
    }
}
