/*
 * Reads image dimensions without decoding pixels, decodes files with a sample size chosen from
 * their size and aspect ratio, and scales bitmaps with a matrix. getimage drives the chain: a
 * bounds-only decode, then getScale, then getScaleSize, which rounds through getScaleSizeValue,
 * then a full decode with that inSampleSize.
 */
package com.belnoro.android.base.utils;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import com.belnoro.android.support.frame.utils.Size;

public class BitmapScale {

    public static final int DEFAULT_BITMAP_SIZE = 200;
    private static final int DEFAULT_SCALE_SIZE = 1;
    private static final int DEFAULT_SCALE = 2;
    private static final float DEFAULT_SIZE = 1280;
    private static final float SIZE_SCALE = 1.2f;

    /**
     * 读取资源图片的宽高
     */
    public static Size getImageSize(Resources res, int resId) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(res, resId, options);
        return new Size(options.outWidth, options.outHeight);
    }

    public static float getImageSizeRatio(Resources res, int resId) {
        Size size = getImageSize(res, resId);
        // A height of zero or less yields 0 instead of dividing by zero.
        if (size.getHeight() > 0) {
            return size.getWidth() * 1.0f / size.getHeight();
        } else {
            return 0;
        }
    }

    private static int getScaleSize(float scale) {
        // Ratios up to 1.2 keep full resolution with sample size 1; larger ones round up to a
        // power of two, so 1.5 becomes 2 and 2.5 becomes 4.
        if (scale <= SIZE_SCALE) {
            return DEFAULT_SCALE_SIZE;
        } else {
            return getScaleSizeValue(scale);
        }
    }

    /**
     * 获得缩放度
     */
    private static float getScale(int width, int height) {
        // Only images with a side over 1280 px are reduced. A long strip (ratio above 2) is scaled
        // by its shorter side, and only when both sides exceed 1280, so 4000x1500 gives 1500/1280
        // ≈ 1.17. Other oversized images use the longer side, so 2560x1440 gives 2.0. A strip such
        // as 3000x1000 matches neither branch and keeps 1.
        boolean isToDegree = compareScale(width, height);
        boolean flag = (width > DEFAULT_SIZE || height > DEFAULT_SIZE);
        boolean isBothToDegree = (width > DEFAULT_SIZE && height > DEFAULT_SIZE);

        float maxValue = Math.max(width, height);
        float minValue = Math.min(width, height);
        float scale;
        if (flag && isToDegree && isBothToDegree) {
            scale = minValue / DEFAULT_SIZE;
        } else if (flag && !isToDegree) {
            scale = maxValue / DEFAULT_SIZE;
        } else {
            scale = 1;
        }

        return scale;
    }

    /**
     * 将比例向上取整为2的幂
     */
    private static int getScaleSizeValue(double x) {
        // Takes log base 2 of x, rounds it up, and raises 2 to that power: x = 3 gives ceil(1.585)
        // = 2, so 4.
        return (int) Math.pow(DEFAULT_SCALE, Math.ceil(Math.log(x) / Math.log(DEFAULT_SCALE)));
    }

    /**
     * 获得合适比例的图片
     */
    public static Bitmap getimage(String srcPath) {
        BitmapFactory.Options newOpts = new BitmapFactory.Options();
        // 开始读入图片，此时把options.inJustDecodeBounds 设回true了
        newOpts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(srcPath, newOpts);

        float W = newOpts.outWidth;
        float H = newOpts.outHeight;

        float scale = getScale((int) W, (int) H);
        // From the getScale examples, 1.17 maps to sample size 1 and 2.0 maps to 2.
        int size = getScaleSize(scale);

        // 重新读入图片，读取缩放后的bitmap，注意这次要把options.inJustDecodeBounds 设为false
        newOpts.inSampleSize = size;
        newOpts.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(srcPath, newOpts);
    }

    /**
     * 比较图片高宽的比例
     *
     */
    private static boolean compareScale(int width, int height) {

        // True when the longer side is more than twice the shorter. The double cast keeps the
        // ratio fractional, so an exact 2:1 image gives false.
        if (width > height) {
            if ((double) width / height > 2) {
                return true;
            } else {
                return false;
            }
        } else {
            if ((double) height / width > 2) {
                return true;
            } else {
                return false;
            }
        }
    }

    /**
     * 缩放图片，并且返回新处理的图片
     *
     */
    public static Bitmap scale(Bitmap bitmap, float scale) {
        // A factor of zero or less returns the same instance. Any positive factor, 1 included,
        // goes through createBitmap with filtering enabled.
        if (scale <= 0) {
            return bitmap;
        }

        Matrix mtx = new Matrix();
        mtx.postScale(scale, scale);

        Bitmap result = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), mtx, true);

        return result;
    }
}
