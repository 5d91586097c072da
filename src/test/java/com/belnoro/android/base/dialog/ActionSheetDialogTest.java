/*
 * Builds an ActionSheetDialog with two payment items on a Robolectric activity, shows it, and
 * inspects the dialog's view tree. The sheet holds the items followed by a cancel row, and tapping
 * an item reports its position and dismisses the dialog.
 */
package com.belnoro.android.base.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.app.Dialog;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ActionSheetDialogTest {

    @Test
    public void itemTapReportsOneBasedPositionAndCloses() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // A single-element array lets the lambdas write the reported position.
        final int[] which = {0};
        new ActionSheetDialog(activity)
                .addSheetItem("微信支付", ActionSheetDialog.SheetItemColor.WHITE, w -> which[0] = w)
                .addSheetItem("支付宝支付", ActionSheetDialog.SheetItemColor.WHITE, w -> which[0] = w)
                .builder()
                .show();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ViewGroup content = dialog.findViewById(android.R.id.content);
        // The sheet is taken to be the first child of the content view, which ties the test to the
        // dialog's layout nesting.
        LinearLayout sheet = (LinearLayout) content.getChildAt(0);

        // two items and the cancel row
        assertEquals(3, sheet.getChildCount());
        assertEquals("取消", ((TextView) sheet.getChildAt(2)).getText().toString());
        // Child 1 is the second item. The listener receives 2, so positions count from 1.
        sheet.getChildAt(1).performClick();
        assertEquals(2, which[0]);
        assertFalse(dialog.isShowing());
    }
}
