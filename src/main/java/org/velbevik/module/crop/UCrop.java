package org.velbevik.module.crop;

import android.content.Intent;
import android.net.Uri;

/**
 * The older picture pages' crop options and result, over the uCrop library (whose
 * com.yalantis.ucrop.UCropActivity they start): the library's options, plus the toolbar's crop
 * and cancel icons that the older pages set.
 */
public class UCrop {

    public static Uri getOutput(Intent intent) {
        return com.yalantis.ucrop.UCrop.getOutput(intent);
    }

    public static class Options extends com.yalantis.ucrop.UCrop.Options {

        public static final String EXTRA_UCROP_WIDGET_CROP_DRAWABLE = "com.yalantis.ucrop.UcropToolbarCropDrawable";
        public static final String EXTRA_UCROP_WIDGET_CANCEL_DRAWABLE = "com.yalantis.ucrop.UcropToolbarCancelDrawable";

        public void setToolbarCropDrawable(int drawable) {
            getOptionBundle().putInt(EXTRA_UCROP_WIDGET_CROP_DRAWABLE, drawable);
        }

        public void setToolbarCancelDrawable(int drawable) {
            getOptionBundle().putInt(EXTRA_UCROP_WIDGET_CANCEL_DRAWABLE, drawable);
        }
    }
}
