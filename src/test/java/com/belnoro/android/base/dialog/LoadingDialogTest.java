/*
 * Checks the companion show and hide of LoadingDialog. A second show dismisses the dialog already
 * up and shows a new one, and cancelling that dialog runs the listener passed to the latest show.
 */
package com.belnoro.android.base.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class LoadingDialogTest {

    @Test
    public void showReplacesTheOneShowingAndBackRunsTheCancelListener() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Counts cancel-listener calls. The first show passes null, so only the second dialog can
        // raise the count.
        final int[] cancelled = {0};

        LoadingDialog.Companion.show(activity, null);
        Dialog first = ShadowDialog.getLatestDialog();
        LoadingDialog.Companion.show(activity, d -> cancelled[0]++);
        Dialog second = ShadowDialog.getLatestDialog();

        assertNotSame(first, second);
        assertFalse(first.isShowing());
        assertTrue(second.isShowing());

        second.cancel();
        // Dialog.cancel posts its cancel message to the main looper, so the looper is drained
        // before the count is read.
        ShadowLooper.idleMainLooper();
        assertEquals(1, cancelled[0]);
        assertFalse(second.isShowing());

        // Nothing left to hide; hide is then a no-op.
        LoadingDialog.Companion.hide();
        assertEquals(1, cancelled[0]);
    }
}
