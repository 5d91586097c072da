/*
 * Drives the scan feature end to end under Robolectric: each test launches the app and walks from
 * the 有声书 tab through 更多 and 更多功能 to 扫一扫, then answers the camera permission prompt. A granted
 * prompt opens the scanning page, whose ZXing view is fed bitmaps built by code(). A refused
 * prompt leaves the more page on top, and the next tap must show the app's own hint dialog. The
 * steps must run in this order, since each tap relies on the page the previous one opened.
 */
package com.belnoro.android.base.zxing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.widget.TextView;

import com.belnoro.android.feature.mine.R;
import com.belnoro.android.feature.mine.newMine.ui.MineMoreFragment;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import cn.bingoogolapple.qrcode.zxing.ZXingView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.velbevik.AppRun;
import org.velbevik.Pages;
import org.velbevik.h5.ExhibitionFragment;

/** The scanner from the start: the mine page's more, 扫一扫, a code in front of the camera. */
@RunWith(RobolectricTestRunner.class)
public class ScanJobTest {

    /** A QR code of the text, as the camera sees it on a white card. */
    static Bitmap code(String text) throws Exception {
        // The matrix and the bitmap are both requested at 240 by 240, so the loops below read each
        // matrix cell at the same coordinates they write.
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 240, 240);
        Bitmap frame = Bitmap.createBitmap(240, 240, Bitmap.Config.ARGB_8888);
        for (int y = 0; y < 240; y++) {
            for (int x = 0; x < 240; x++) {
                // Set cells become black and unset cells white, giving dark modules on a light
                // background.
                frame.setPixel(x, y, matrix.get(x, y) ? Color.BLACK : Color.WHITE);
            }
        }
        return frame;
    }

    @Test
    public void aScannedCodeOfTheAppOpensItsPage() throws Exception {
        Activity activity = AppRun.launch();
        AppRun.tap(activity, "有声书");
        Pages.tapNamed(activity, "更多");
        Pages.tapNamed(activity, "更多功能");
        AppRun.tap(activity, "扫一扫");
        Pages.answerPermission(true);
        assertTrue(Pages.top(activity) instanceof ScanningFragment);
        ZXingView camera = Pages.top(activity).getView().findViewById(R.id.zx_view);

        // Another site's code is read and passed over: the scanner keeps looking.
        camera.scanFrame(code("https://shop.example/item/1"));
        // Pumping half a second gives the scanner time to act on the first code, and the scanner
        // page must still be on top afterwards.
        AppRun.pump(500);
        assertTrue(Pages.top(activity) instanceof ScanningFragment);

        camera.scanFrame(code("https://m.belnoro.example/event/scan.html"));
        // Only this second code leads away from the scanner, and the wait allows up to sixty
        // seconds for the exhibition page.
        AppRun.until(() -> Pages.top(activity) instanceof ExhibitionFragment, 60000);
        assertTrue(Pages.top(activity) instanceof ExhibitionFragment);
    }

    @Test
    public void aRefusedCameraKeepsTheScannerShutAndTheNextTapPointsToTheSettings() throws Exception {
        Activity activity = AppRun.launch();
        AppRun.tap(activity, "有声书");
        Pages.tapNamed(activity, "更多");
        Pages.tapNamed(activity, "更多功能");
        AppRun.tap(activity, "扫一扫");
        Pages.answerPermission(false);
        assertTrue(Pages.top(activity) instanceof MineMoreFragment);

        // The system asks once: the next tap shows the app's own hint towards the settings.
        AppRun.tap(activity, "扫一扫");
        TextView title = ShadowDialog.getLatestDialog().findViewById(R.id.per_title);
        assertEquals("拍摄照片和录制视频服务未开启", title.getText().toString());
        Pages.touch(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "去设置");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // The shadow records the settings intent as the next started activity, so the test can
        // check its action while the more page stays on top.
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS",
                Shadows.shadowOf(activity).getNextStartedActivity().getAction());
        assertTrue(Pages.top(activity) instanceof MineMoreFragment);
    }
}
