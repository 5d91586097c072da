/*
 * Turns a text containing image URLs into a vertical run of TextViews and ImageViews, in the order
 * they appear. Each image loads through ImageLoader. When loading completes, the bitmap is set and
 * its size is stored in the view's ImageInfo tag. onMeasure then stretches the image to full width
 * and keeps its aspect ratio. Images taller than 2048 pixels are cut into consecutive slices, and
 * clicks report the image's index and URL.
 */
package org.velbevik.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapRegionDecoder;
import android.graphics.Rect;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.velbevik.controller.TextSizeManager;

public class TextImageContentView extends LinearLayout implements
		android.view.View.OnClickListener {

	public interface OnImageClickListener {
		public void onImageClick(int index, String urlString);
	}

	public TextImageContentView(Context context) {
		super(context);
		setOrientation(LinearLayout.VERTICAL);
	}
	
	

	public void setContent(String contentString) {
		// Views are removed before the null check, so null content clears the view.
		this.removeAllViews();
		if(contentString==null)return;
		String content = contentString;
		String reg = "http://img.media.example/s/[0-9a-zA-Z]+";

		int index = 0;
		int imageIndex = 0;
		Pattern p = Pattern.compile(reg);
		Matcher m = p.matcher(content);
		while (m.find()) {
			// One trailing newline before each image is removed, and one newline right after it is
			// skipped below, so line breaks around an image do not leave empty text lines. For
			// example, "a\nURL\nb" gives the text "a", image 0 and the text "b".
			String text = content.substring(index, m.start())
					.replaceAll("\\r{0,1}\\n$", "");
			String image = m.group();

			if (text.length() > 0) {
				addTextView(text);
			}
			// imageIndex counts the matches from 0 in order, and every slice of an image keeps the
			// same index.
			addImageView(image, imageIndex);
			index = m.end();
			if (index < content.length()) {
				if (content.substring(index, index + 1).equalsIgnoreCase("\n")) {
					index += 1;
				} else if (index + 2 <= content.length()
						&& content.substring(index, index + 2)
						.equalsIgnoreCase("\r\n")) {
					index += 2;
				}
			}
			imageIndex++;
		}

		String text = content.substring(index, contentString.length());
		if (text.length() > 0) {
			addTextView(text);
		}

	}

	@TargetApi(Build.VERSION_CODES.FROYO)
	public void addTextView(String text) {
		TextView textView = new TextView(getContext());
		textView.setText(text);
		textView.setIncludeFontPadding(false);
		textView.setLineSpacing(0, 1.2f);
		textView.setTextSize(TextSizeManager.getInstance().getTextSize(3));
		LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		lp.topMargin = TextSizeManager.getInstance().getTextSizePX(3) / 5;
		this.addView(textView, lp);
	}

	@TargetApi(Build.VERSION_CODES.FROYO)
	public void addImageView(String urlString, int imageIndex) {
		final ImageView imageView = new ImageView(getContext());
		imageView.setOnClickListener(this);
		imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		// The tag starts with width 0, which onMeasure turns into height 0 until the bitmap
		// arrives.
		imageView.setTag(new ImageInfo(imageIndex, urlString));
		LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		this.addView(imageView, lp);

		DisplayImageOptions options=null;
				
		ImageLoader.getInstance().loadImage(urlString, options,
				new ImageLoadingListener() {

					@Override
					public void onLoadingStarted(String arg0, View arg1) {

					}

					@Override
					public void onLoadingFailed(String arg0, View arg1,
							FailReason arg2) {

					}

					@TargetApi(Build.VERSION_CODES.GINGERBREAD_MR1)
					@Override
					public void onLoadingComplete(String arg0, View arg1,
							Bitmap arg2) {
				
						// Results are ignored if the view is no longer in this layout, for example
						// after setContent has rebuilt the content.
						if (imageView.getParent() != TextImageContentView.this)
							return;
						ImageInfo ii = (ImageInfo) imageView.getTag();
						int height = arg2.getHeight();
						int width = arg2.getWidth();
						// very tall images are split into slices of at most 2048 pixels
						if (Build.VERSION.SDK_INT >= 10 && height > 2048) {
							int index = getViewIndex(
									TextImageContentView.this, imageView);
							int total = (int) Math.ceil((float) arg2
									.getHeight() / 2048f);
							ByteArrayOutputStream baos = new ByteArrayOutputStream();
							arg2.compress(Bitmap.CompressFormat.PNG, 100, baos);
							byte[] bytes = baos.toByteArray();
							int length = bytes.length;
							for (int b = 0; b < total; b++) {
								ImageView subImageView;
								// The first slice reuses the view already in place. Later slices
								// are new views inserted at index+b so they follow in order, each
								// with its own ImageInfo so each can record its own size.
								if (b == 0) {
									subImageView = imageView;
								} else {
									subImageView = new ImageView(getContext());
									subImageView.setOnClickListener(TextImageContentView.this);
								}
								if (subImageView.getParent() != TextImageContentView.this) {
									subImageView.setTag(new ImageInfo(ii.index,
											ii.url));
									TextImageContentView.this.addView(
											subImageView, index + b);
								}
								// A new decoder is created for every slice. If creating it fails,
								// that slice stays empty and keeps width 0.
								BitmapRegionDecoder decoder = null;
								try {
									decoder = BitmapRegionDecoder
											.newInstance(bytes, 0, length,
													false);
								} catch (IOException e) {
									e.printStackTrace();
								}
								int left = 0;
								int top = b * 2048;
								int right = width;
								int bottom = top + 2048;
								if (bottom > height)
									bottom = height;
								Bitmap subBitmap = null;
								if (decoder != null)
									subBitmap = decoder.decodeRegion(new Rect(
											left, top, right, bottom), null);

								if (subBitmap != null) {
									subImageView.setImageBitmap(subBitmap);

									ImageInfo subII = (ImageInfo) subImageView
											.getTag();
									subII.width = subBitmap.getWidth();
									subII.height = subBitmap.getHeight();
								}
							}
							requestLayout();
						} else {
							imageView.setImageBitmap(arg2);

							ii.width = arg2.getWidth();
							ii.height = arg2.getHeight();
							requestLayout();
						}
					}

					private int getViewIndex(LinearLayout parent, View child) {
						int childCount = parent.getChildCount();
						for (int c = 0; c < childCount; c++) {
							if (child == parent.getChildAt(c)) {
								return c;
							}
						}
						return -1;
					}

					@Override
					public void onLoadingCancelled(String arg0, View arg1) {

					}
				});
	}

	private class ImageInfo {
		public int index;
		public String url;
		public int width = 0;
		public int height = 0;

		public ImageInfo(int index, String url) {
			this.index = index;
			this.url = url;
		}
	}

	private OnImageClickListener imageListener;

	public void setOnImageClickListener(OnImageClickListener imageListener) {
		this.imageListener = imageListener;
	}

	/**
	 * Each ImageView is given the full width and a height scaled by its stored ratio before the
	 * normal LinearLayout measure. For example, width 1080 and a 540×300 image give a height of
	 * 600.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int count = this.getChildCount();
		for (int c = 0; c < count; c++) {
			View childView = getChildAt(c);
			if (childView instanceof ImageView) {
				ImageInfo ii = (ImageInfo) childView.getTag();
				ViewGroup.LayoutParams lp = childView.getLayoutParams();
				lp.width = width;
				lp.height = ii.width == 0 ? 0 : lp.width * ii.height
						/ ii.width;
			}
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	public void onClick(View v) {
		if (imageListener != null) {
			ImageInfo ii = (ImageInfo) v.getTag();
			imageListener.onImageClick(ii.index, ii.url);
		}
	}
}
