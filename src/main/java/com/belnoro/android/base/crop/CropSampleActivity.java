/*
 * Runs a three-step chain in one activity: onCreate launches the system picker or the camera,
 * onActivityResult turns that answer into a uCrop launch through startCrop, and the crop's own
 * result is passed to CropResultActivity before this activity finishes. The only state shared
 * between the steps is cameraUri, the MediaStore entry the camera writes into. It is saved in
 * onSaveInstanceState and read back in onCreate, so an activity recreated while the camera is open
 * can still find the photo. Each failure path shows the same error toast and finishes.
 */
package com.belnoro.android.base.crop;

import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import androidx.annotation.Nullable;

import com.belnoro.android.base.R;
import com.belnoro.android.base.common.BaseActivity;
import com.belnoro.android.support.frame.utils.ToastUtil;
import com.yalantis.ucrop.UCrop;

import java.io.File;

/**
 * The web page's crop entry: takes a picture from the album (from 0) or the camera (from 1), crops
 * it at width:height with uCrop and hands the result to {@link CropResultActivity}, which uploads
 * it and posts a {@link CropEvent}. Cancelling any step closes it with no event.
 */
public class CropSampleActivity extends BaseActivity {

    /**
     * Values for the from extra; any value other than FROM_CAMERA, including a missing extra,
     * takes the album path.
     */
    public static final int FROM_ALBUM = 0;
    public static final int FROM_CAMERA = 1;

    private static final String EXTRA_FROM = "from";
    private static final String EXTRA_WIDTH = "width";
    private static final String EXTRA_HEIGHT = "height";
    private static final String STATE_CAMERA_URI = "cameraUri";

    /**
     * Request codes for the picker and the camera; they must differ from UCrop.REQUEST_CROP,
     * because onActivityResult tells all three apart in the same method.
     */
    private static final int REQUEST_PICK = 1;
    private static final int REQUEST_CAMERA = 2;

    /**
     * Content uri of the empty MediaStore row the camera fills; it stays null on the album path.
     */
    private Uri cameraUri;

    public static void start(Context context, int from, int width, int height) {
        Intent intent = new Intent(context, CropSampleActivity.class);
        intent.putExtra(EXTRA_FROM, from);
        intent.putExtra(EXTRA_WIDTH, width);
        intent.putExtra(EXTRA_HEIGHT, height);
        // Starting an activity from a context that is not an activity needs
        // FLAG_ACTIVITY_NEW_TASK, otherwise startActivity throws.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // Recreated while the picker or camera was open: its result is still to come.
            cameraUri = savedInstanceState.getParcelable(STATE_CAMERA_URI);
            return;
        }
        Intent request;
        int requestCode;
        if (getIntent().getIntExtra(EXTRA_FROM, FROM_ALBUM) == FROM_CAMERA) {
            // Inserting an empty row gives the camera a place to write the full-size photo; insert
            // may return null, which the check below handles.
            cameraUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new ContentValues());
            request = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            request.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
            requestCode = REQUEST_CAMERA;
        } else {
            request = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            requestCode = REQUEST_PICK;
        }
        // Only the camera path can reach this check without a uri, so the album path never takes
        // this branch.
        if (requestCode == REQUEST_CAMERA && cameraUri == null) {
            ToastUtil.showToast(this, getString(R.string.toast_unexpected_error));
            finish();
            return;
        }
        try {
            startActivityForResult(request, requestCode);
        } catch (ActivityNotFoundException e) {
            // No gallery or camera on the device.
            ToastUtil.showToast(this, getString(R.string.toast_unexpected_error));
            finish();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Without the saved uri, a camera result arriving after recreation would have no source
        // and would end in the error toast.
        outState.putParcelable(STATE_CAMERA_URI, cameraUri);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result that is not OK, from the picker, the camera or the crop, ends the activity;
        // on the camera path the row inserted in onCreate is removed first.
        if (resultCode != RESULT_OK) {
            if (requestCode == REQUEST_CAMERA && cameraUri != null) {
                // The empty entry made for the photo is dropped when no photo was taken.
                getContentResolver().delete(cameraUri, null, null);
            }
            finish();
            return;
        }
        if (requestCode == REQUEST_PICK || requestCode == REQUEST_CAMERA) {
            // The camera's photo is read from the row made in onCreate rather than from data; the
            // picker's choice comes in data.
            Uri source = requestCode == REQUEST_CAMERA ? cameraUri : (data != null ? data.getData() : null);
            if (source == null) {
                ToastUtil.showToast(this, getString(R.string.toast_unexpected_error));
                finish();
                return;
            }
            startCrop(source);
        } else if (requestCode == UCrop.REQUEST_CROP) {
            // UCrop.getOutput returns the destination uri that startCrop passed in; the activity
            // finishes whether or not one is found, so each crop result is handled once.
            Uri result = data != null ? UCrop.getOutput(data) : null;
            if (result != null) {
                CropResultActivity.startWithUri(this, result);
            } else {
                ToastUtil.showToast(this, getString(R.string.toast_unexpected_error));
            }
            finish();
        }
    }

    private void startCrop(Uri source) {
        // The output is a file: uri in the cache folder, which CropResultActivity requires.
        Uri destination = Uri.fromFile(new File(getCacheDir(), "crop_" + System.currentTimeMillis() + ".jpg"));
        UCrop.Options options = new UCrop.Options();
        options.setCompressionFormat(Bitmap.CompressFormat.JPEG);
        options.setCompressionQuality(90);
        UCrop crop = UCrop.of(source, destination).withOptions(options);
        // A width or height of 0 or less, including a missing extra, skips withAspectRatio and
        // leaves the ratio free; a width of 4 and a height of 3 fix the box at 4:3.
        int width = getIntent().getIntExtra(EXTRA_WIDTH, 0);
        int height = getIntent().getIntExtra(EXTRA_HEIGHT, 0);
        if (width > 0 && height > 0) {
            crop = crop.withAspectRatio(width, height);
        }
        // start(this) opens uCrop for a result, which comes back to onActivityResult with
        // UCrop.REQUEST_CROP.
        crop.start(this);
    }
}
