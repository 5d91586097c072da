package com.belnoro.android.base.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.belnoro.android.base.video.ui.VerticalProgressBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The app's own sized and drawn views, as a layout measures and draws them. */
@RunWith(RobolectricTestRunner.class)
public class SizedViewsTest {

    @Test
    public void aMaxHeightLayoutKeepsTallContentToItsMaxHeight() {
        Context context = RuntimeEnvironment.getApplication();
        MaxHeightConstraintLayout layout = new MaxHeightConstraintLayout(context);
        View content = new View(context);
        content.setMinimumHeight(1000);
        layout.addView(content, new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        layout.setMaxHeight(300);
        layout.measure(MeasureSpec.makeMeasureSpec(1080, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(1920, MeasureSpec.AT_MOST));
        assertEquals(300, layout.getMeasuredHeight());
    }

    @Test
    public void aWrappedVerticalProgressBarIsTallerThanWide() {
        VerticalProgressBar bar = new VerticalProgressBar(RuntimeEnvironment.getApplication(), null, android.R.attr.progressBarStyleHorizontal);
        bar.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        assertTrue(bar.getMeasuredWidth() + "x" + bar.getMeasuredHeight(), bar.getMeasuredHeight() > bar.getMeasuredWidth());
    }
}
