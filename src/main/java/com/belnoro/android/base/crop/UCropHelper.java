package com.belnoro.android.base.crop;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

import androidx.fragment.app.Fragment;

import com.yalantis.ucrop.UCrop;

import java.io.File;

/**
 * 图片裁剪: opens uCrop on an image for a fragment, at the width:height ratio asked for; the result
 * (a JPEG in the cache folder) comes back to the fragment's onActivityResult with
 * UCrop.REQUEST_CROP.
 */
public class UCropHelper {

    /**
     * @param uri the image, as a "file://" or "content://" uri string
     * @param cropWidth with cropHeight, the crop's aspect ratio; either at 0 or less leaves the
     *                  ratio free
     */
    public static void startCropActivity(Fragment fragment, String uri, int cropWidth, int cropHeight) {
        Context context = fragment.getContext();
        if (context == null || uri == null) {
            return;
        }
        Uri destination = Uri.fromFile(new File(context.getCacheDir(),
                "crop_" + System.currentTimeMillis() + ".jpg"));
        UCrop.Options options = new UCrop.Options();
        options.setCompressionFormat(Bitmap.CompressFormat.JPEG);
        options.setCompressionQuality(90);
        options.setHideBottomControls(true);
        options.setFreeStyleCropEnabled(false);
        UCrop crop = UCrop.of(Uri.parse(uri), destination).withOptions(options);
        if (cropWidth > 0 && cropHeight > 0) {
            crop = crop.withAspectRatio(cropWidth, cropHeight);
        }
        crop.start(context, fragment);
    }
}
