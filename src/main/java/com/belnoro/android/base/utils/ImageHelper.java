package com.belnoro.android.base.utils;

import android.content.Context;
import android.graphics.Bitmap;

import com.belnoro.android.support.frame.listener.OnResponse;
import com.belnoro.android.support.frame.utils.ImageUtils;
import com.belnoro.android.support.frame.utils.ScreenSize;
import com.belnoro.android.support.frame.utils.ToastUtil;
import com.facebook.datasource.DataSource;

import java.io.IOException;

/** Saving a picture from the net into the gallery, and the shown size of a GIF. */
public class ImageHelper {

    private final Context mContext;
    private DataSource mDataSource;

    public ImageHelper(Context context) {
        mContext = context;
    }

    /** Downloads the picture and saves it into the gallery, with a toast of the result. */
    public void downLoadImage(String url) {
        cancelDownLoad();
        mDataSource = ImageUtils.downloadImageUI(url, new OnResponse<Bitmap>() {
            @Override
            public void onSuccess(Bitmap bitmap) {
                try {
                    PhotoUtil.saveImageFile(mContext, bitmap, MD5.md5Encode(url) + ".jpg");
                    ToastUtil.showToast(mContext, "保存成功");
                } catch (IOException e) {
                    ToastUtil.showToast(mContext, "保存失败");
                }
            }

            @Override
            public void onFailure() {
                ToastUtil.showToast(mContext, "保存失败");
            }
        });
        if (mDataSource == null) {
            ToastUtil.showToast(mContext, "保存失败");
        }
    }

    /** Stops a download still running. */
    public void cancelDownLoad() {
        if (mDataSource != null) {
            mDataSource.close();
            mDataSource = null;
        }
    }

    /**
     * The shown size {width, height} of a GIF of that size: its own size scaled by the screen
     * density, no wider than half the screen, the ratio kept.
     */
    public static int[] getGifSize(int width, int height) {
        if (width <= 0 || height <= 0) {
            return new int[]{0, 0};
        }
        double scale = ScreenSize.scale > 0 ? ScreenSize.scale : 1;
        int w = (int) (width * scale);
        int h = (int) (height * scale);
        int max = ScreenSize.width > 0 ? ScreenSize.width / 2 : w;
        if (w > max) {
            h = (int) ((long) h * max / w);
            w = max;
        }
        return new int[]{w, h};
    }
}
