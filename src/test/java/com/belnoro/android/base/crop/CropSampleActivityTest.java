/*
 * Launches CropSampleActivity with a from value and a fixed size, then follows the activities it
 * starts for result through Robolectric's ShadowActivity. In the album case a picked image is fed
 * back, and the test expects a uCrop request that carries that image. In the camera case it
 * expects a capture intent with an output URI, and checks that a cancelled result finishes the
 * activity.
 */
package com.belnoro.android.base.crop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import org.robolectric.RuntimeEnvironment;

import com.yalantis.ucrop.UCrop;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

/**
 * The web page's crop request: "from" picks album or camera, and the page's width and height
 * reach uCrop as the aspect ratio.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class CropSampleActivityTest {

    /**
     * Only create runs, so the first startActivityForResult issued in onCreate is already recorded
     * when the test reads it. Width 16 and height 9 are the same for every launch.
     */
    private CropSampleActivity launch(int from) {
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(context, CropSampleActivity.class);
        intent.putExtra("from", from);
        intent.putExtra("width", 16);
        intent.putExtra("height", 9);
        ActivityController<CropSampleActivity> controller = Robolectric.buildActivity(CropSampleActivity.class, intent);
        return controller.create().get();
    }

    @Test
    public void albumRequestOpensThePickerThenCropsAtThePageRatio() {
        CropSampleActivity activity = launch(CropSampleActivity.FROM_ALBUM);
        ShadowActivity shadow = shadowOf(activity);
        // getNextStartedActivityForResult removes the entry it returns, so the later call sees the
        // crop request rather than this pick.
        ShadowActivity.IntentForResult pick = shadow.getNextStartedActivityForResult();
        assertNotNull(pick);
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());

        Uri picked = Uri.parse("content://media/external/images/media/7");
        // receiveResult delivers the result to the activity's onActivityResult as the answer to
        // the pick intent, matched by that intent.
        shadow.receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picked));

        ShadowActivity.IntentForResult cropRequest = shadow.getNextStartedActivityForResult();
        assertNotNull(cropRequest);
        assertEquals(UCrop.REQUEST_CROP, cropRequest.requestCode);
        Intent crop = cropRequest.intent;
        assertEquals(picked, crop.getExtras().getParcelable(UCrop.EXTRA_INPUT_URI));
        // The int extras 16 and 9 come out as uCrop's float aspect extras and are compared with
        // zero tolerance.
        assertEquals(16f, crop.getFloatExtra(UCrop.EXTRA_ASPECT_RATIO_X, 0f), 0f);
        assertEquals(9f, crop.getFloatExtra(UCrop.EXTRA_ASPECT_RATIO_Y, 0f), 0f);
    }

    @Test
    public void cameraRequestCapturesIntoAnOutputUriAndCancelCloses() {
        CropSampleActivity activity = launch(CropSampleActivity.FROM_CAMERA);
        ShadowActivity shadow = shadowOf(activity);
        ShadowActivity.IntentForResult capture = shadow.getNextStartedActivityForResult();
        assertNotNull(capture);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
        // The capture intent must tell the camera where to write the photo.
        assertNotNull(capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT));

        // A cancelled capture with no data intent must finish the activity instead of going on to
        // a crop.
        shadow.receiveResult(capture.intent, Activity.RESULT_CANCELED, null);
        assertTrue(activity.isFinishing());
    }
}
