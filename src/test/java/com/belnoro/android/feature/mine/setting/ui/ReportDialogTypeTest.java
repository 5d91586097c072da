/*
 * Checks that ReportDialog.getType turns each of four item-kind labels into its one-letter code,
 * and returns an empty string for any other label and for null.
 */
package com.belnoro.android.feature.mine.setting.ui;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The report request carries topicType as the one-letter code of the reported item's kind.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ReportDialogTypeTest {

    @Test
    public void kindsMapToTheirCodesAndOthersToEmpty() {
        // The dialog is never shown or attached; getType is called on the bare instance.
        ReportDialog dialog = new ReportDialog();
        assertEquals("t", dialog.getType("发帖"));
        assertEquals("l", dialog.getType("发言"));
        assertEquals("c", dialog.getType("回复"));
        assertEquals("r", dialog.getType("评论"));
        assertEquals("", dialog.getType("视频"));
        assertEquals("", dialog.getType(null));
    }
}
