/*
 * Shows an audio entry as a cover image with a play icon over it and a subject line under it, with
 * every child placed through ViewLayout frames. setAudioDetail keeps the options, sets the text
 * and starts an image load into the cover. onMeasure scales the frames to the incoming size and
 * measures each child, and onLayout positions the children. The text size is read from
 * TextSizeManager in the constructor and again on every measure, so a changed size shows on the
 * next measure pass.
 */
package org.velbevik.myview;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import org.velbevik.R;
import org.velbevik.controller.TextSizeManager;
import com.dalvofen.ajframe.utils.AvatarUrl;
import org.velbevik.entity.ImageOptions;
import org.velbevik.framework.view.ViewLayout;
import org.velbevik.utils.NetCheck;
import com.belnoro.android.support.frame.utils.ScreenSize;

public class AudioItemView extends ViewGroup {
	/**
	 * All child frames are created from this root frame, and onMeasure scales the root before it
	 * passes the children to scaleChildLayouts.
	 */
	private ViewLayout standardLayout = ViewLayout.createViewLayoutWithBoundsLT(960, 650, 960, 650, 0, 0, ViewLayout.CW);
	private ViewLayout imageLayout = standardLayout.createChildLT(450, 450, 255, 50, ViewLayout.CW | ViewLayout.LEFT
			| ViewLayout.SLT);
	/**
	 * The play frame spans 505 to 675 across and 310 to 480 down, inside the image frame's 255 to
	 * 705 and 50 to 500, so the icon sits over the cover's lower right.
	 */
	private ViewLayout playLayout = standardLayout.createChildLT(170, 170, 505, 310, ViewLayout.CW | ViewLayout.LEFT
			| ViewLayout.SLT);
	/**
	 * The subject frame starts at 545, below the image frame's bottom edge at 500, and uses the
	 * full 960 width.
	 */
	private ViewLayout subjectLayout = standardLayout.createChildLT(960, 62, 0, 545,
			ViewLayout.SLT | ViewLayout.CW | ViewLayout.LEFT);
	public ImageView imageView;

	public ImageView playImageView;
	public TextView subjecTextView;
	public ImageOptions imageOptions;

	public AudioItemView(Context context) {
		super(context);
		imageView = new ImageView(context);
		imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		imageView.setImageResource(R.mipmap.pic_defaultgrey);
		imageView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
		addView(imageView);

		playImageView = new ImageView(context);
		playImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		playImageView.setImageResource(R.mipmap.btn_play_new);
		playImageView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
		addView(playImageView);

		subjecTextView = new TextView(context);
		subjecTextView.setIncludeFontPadding(false);
		subjecTextView.setPadding(0, 0, 0, 0);
		subjecTextView.setGravity(Gravity.CENTER);
		subjecTextView.setTextSize(TextSizeManager.getInstance().getTextSize(4));
		subjecTextView.setTextColor(getResources().getColor(R.color.deepblack));
		addView(subjecTextView);
	}

	public void setAudioDetail(ImageOptions options) {
		// A null argument leaves the text, the image and imageOptions exactly as they were.
		if (options == null) {
			return;
		}
		imageOptions = options;
		subjecTextView.setText(options.subject == null ? "" : options.subject);
		// The requested pixel size follows the 450 image frame times ScreenSize.scale, cast down
		// to an int; with a scale of 1.5 this asks for 675 by 675.
		String urlString = AvatarUrl.avatarUrlBuild(options.url, (int) (ScreenSize.scale * (450.0)),
				(int) (ScreenSize.scale * (450.0)), NetCheck.PIC_SIZE_WIFI, "jpg");
		ImageLoader.getInstance().displayImage(urlString, imageView);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);

		// Scaling must come before any measureView call so that every child is measured against
		// frames matching the current size.
		standardLayout.scaleToBounds(width, height).scaleChildLayouts(imageLayout, playLayout, subjectLayout);
		subjecTextView.setTextSize(TextSizeManager.getInstance().getTextSize(4));
		imageLayout.measureView(imageView);
		playLayout.measureView(playImageView);
		subjectLayout.measureView(subjecTextView, MeasureSpec.EXACTLY, 0).saveMeasureHeight(subjecTextView);
		// The heightOffset read after saveMeasureHeight is copied into the subject frame's top and
		// the root frame's height offset, so the height reported below can depend on the measured
		// text.
		subjectLayout.topOffset = subjectLayout.heightOffset;
		standardLayout.heightOffset = subjectLayout.heightOffset;
		// The reported size comes from the root frame, not straight from the incoming specs.
		setMeasuredDimension(standardLayout.getWidth(), standardLayout.getHeight());
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// Children are placed only when this view's bounds changed; a pass with unchanged bounds
		// leaves their earlier positions as they were.
		if (changed) {
			imageLayout.layoutView(imageView);
			playLayout.layoutView(playImageView);
			subjectLayout.layoutView(subjecTextView);
		}
	}
}
