/*
 * Html.ImageGetter that turns each img source into a resized URL, starts a load through Universal
 * Image Loader, and meanwhile returns a placeholder drawable. Loaded bitmaps go into a map of soft
 * references keyed by the loader's image URI. When a load completes, OnPicSuccess.onSuccess is
 * called, and a later getDrawable for the same source returns the cached bitmap. Entries whose
 * bitmap has been collected are removed so that they load again.
 */
package org.velbevik.utils;

import com.belnoro.android.support.frame.utils.ScreenSize;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.view.View;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.lang.ref.SoftReference;
import java.util.HashMap;

import org.velbevik.R;
import com.dalvofen.ajframe.utils.AvatarUrl;

public class MyImageGetter implements Html.ImageGetter {
	/**
	 * Holds the most recent result; each call overwrites it.
	 */
	private Drawable drawable;
	private OnPicSuccess onPicSuccess;
	private Context context;
	/**
	 * Loaded bitmaps by URL; soft references let the system reclaim them under memory pressure.
	 */
	private HashMap<String, SoftReference<Bitmap>> param;

	public MyImageGetter(Context context, OnPicSuccess onPicSuccess) {
		this.context = context;
		this.onPicSuccess = onPicSuccess;
		this.param = new HashMap<String, SoftReference<Bitmap>>();
	}

	public void setListener(OnPicSuccess onPicSuccess) {
		this.onPicSuccess = onPicSuccess;
	}

	@Override
	public Drawable getDrawable(String source) {

		// The key is built by avatarUrlBuildSimple with 88% of ScreenSize.width, 0, 70 and "jpg";
		// the same expression is repeated for every lookup, so all copies must stay identical.
		if (param.get(AvatarUrl.avatarUrlBuildSimple(source,
				(int) (ScreenSize.width * 0.88), 0, 70,
				"jpg")) == null) {

			// Nothing is stored until onLoadingComplete, so a second call before then starts
			// another load.
			ImageLoader.getInstance().loadImage(
					AvatarUrl.avatarUrlBuildSimple(source,
							(int) (ScreenSize.width * 0.88),
							0, 70, "jpg"), new ImageLoadingListener() {

						@Override
						public void onLoadingStarted(String imageUri, View view) {

						}

						@Override
						public void onLoadingFailed(String imageUri,
								View view, FailReason failReason) {

						}

						@Override
						public void onLoadingComplete(String imageUri,
								View view, Bitmap loadedImage) {
							// Lookups find this bitmap only if imageUri equals the built URL.
							param.put(imageUri, new SoftReference<Bitmap>(
									loadedImage));
							if (onPicSuccess != null) {
								onPicSuccess.onSuccess();
							}
						}

						@Override
						public void onLoadingCancelled(String imageUri,
								View view) {

						}
					});
		}

		// Re-checked because onLoadingComplete may already have stored the bitmap; otherwise the
		// placeholder is returned.
		if (param.get(AvatarUrl.avatarUrlBuildSimple(source,
				(int) (ScreenSize.width * 0.88), 0, 70,
				"jpg")) == null) {
			drawable = context.getResources().getDrawable(
					R.mipmap.pic_default_m);
			// Html needs bounds to size the image span; the placeholder uses its intrinsic size.
			drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
					drawable.getIntrinsicHeight());
		} else {
			SoftReference<Bitmap> bitmap = param.get(AvatarUrl
					.avatarUrlBuildSimple(source,
							(int) (ScreenSize.width * 0.88),
							0, 70, "jpg"));
			// The bitmap was collected, so the placeholder is shown again and the key is dropped
			// so that the next call starts a new load.
			if (bitmap.get() == null) {
				param.remove(AvatarUrl.avatarUrlBuildSimple(source,
						(int) (ScreenSize.width * 0.88), 0, 70, "jpg"));
				drawable = context.getResources().getDrawable(
						R.mipmap.pic_default_m);
				drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
						drawable.getIntrinsicHeight());
			} else {
				// Shown at the bitmap's pixel size.
				drawable = new BitmapDrawable(bitmap.get());
				drawable.setBounds(0, 0, bitmap.get().getWidth(), bitmap.get()
						.getHeight());
			}
		}
		return drawable;
	}

	public interface OnPicSuccess {
		public void onSuccess();
	}

}
