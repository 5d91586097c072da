/*
 * Shows one picked picture or video as a tile with a delete button, a GIF badge and, for videos, a
 * duration label. setPic stores the item, updates label and badge, and loads the image into
 * picImageView through a Fresco request resized to 140 units times ScreenSize.scale, with rounded
 * corners. onMeasure scales a 266 by 268 design frame to the given bounds together with all four
 * child layouts, and onLayout places each child by its scaled layout. Clicks on the picture and
 * the delete button send onOpen events with codes 16 and 15 to the listener from setEventListener,
 * each carrying the current item.
 */
package org.velbevik.brand.ui.view;

import android.content.Context;
import android.net.Uri;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.belnoro.android.base.event.OnOpenListener;
import com.belnoro.android.base.event.OpenEvent;
import com.belnoro.android.base.framework.helper.EventListenerManager;
import com.belnoro.android.base.framework.view.ViewLayout;
import com.belnoro.android.support.frame.utils.ImageUtils;
import com.belnoro.android.support.frame.utils.ScreenSize;
import com.belnoro.android.support.frame.view.AImageView;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeController;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.quick.qt.analytics.autotrack.ClickTracker;

import java.util.Locale;

import org.velbevik.R;
import org.velbevik.brand.model.local.PicChoiceItem;

public class PicChoiceItemView extends ViewGroup implements View
        .OnClickListener{
	/**
	 * Set by setPic and sent with each click event; null until setPic is first called.
	 */
	private PicChoiceItem picChoiceItem;

	/**
	 * In design units the picture spans 0 to 234 across and 34 to 268 down, while the delete
	 * button spans 178 to 258 across and 0 to 80 down, so it overlaps the picture's top right
	 * corner.
	 */
	private ViewLayout standardLayout = ViewLayout.createViewLayoutWithBoundsLT(266, 268,
			266, 268, 0, 0, ViewLayout.CW);

	// 图片布局
	private ViewLayout picLayout = standardLayout.createChildLT(234, 234, 0,
			34, ViewLayout.CW | ViewLayout.SAM);

	// 删除按钮布局
	private ViewLayout removeLayout = standardLayout.createChildLT(80, 80,
			178, 0, ViewLayout.CW | ViewLayout.SAM);

	// gif图片提示
	private ViewLayout gifHintLayout = standardLayout.createChildLT(80, 50, 15,
			34, ViewLayout.CW | ViewLayout.SAM);

	// 时间布局
	private ViewLayout timeLayout = standardLayout.createChildLT(120, 72, 57,
			120, ViewLayout.CW | ViewLayout.LT | ViewLayout.SLT);


	/**
	 * 图片控件
	 */
	private AImageView picImageView;

	/**
	 * 删除按钮
	 */
	private ImageView removeImageView;

	/**
	 * gif图片提示
	 */
	private TextView gifHintText;

	/**
	 * 时间
	 */
	private TextView timeTextView;

	/**
	 * 图片路径
	 */
	private String imgPath;

	/**
	 * setEventListener clears this before adding, so only the latest listener gets the events.
	 */
	private EventListenerManager<OnOpenListener> mListener = new EventListenerManager<OnOpenListener>();


	public PicChoiceItemView(Context context) {
		super(context);

		picImageView = new AImageView(context);
		addView(picImageView);

		removeImageView = new ImageView(context);
		removeImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		removeImageView.setImageResource(R.mipmap.input_delete_topic);
		addView(removeImageView);

		gifHintText = new TextView(context);
		gifHintText.setTextColor(getResources().getColor(R.color.white));
		gifHintText.setGravity(Gravity.CENTER);
		// The size is given in raw pixels from a dimension resource, so the user's font scale is
		// not applied on top of it.
		gifHintText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources()
				.getDimensionPixelSize(R.dimen.x_10_00));
		gifHintText.setText("GIF");
		gifHintText.setBackgroundColor(getResources().getColor(
				R.color.deep_trans_black));
		addView(gifHintText);
		// Hidden until setPic gets an item whose path ImageUtils treats as a GIF.
		gifHintText.setVisibility(GONE);

		timeTextView = new TextView(context);
		timeTextView.setTextColor(getResources().getColor(R.color.white));
		timeTextView.setGravity(Gravity.CENTER);
		timeTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources()
				.getDimensionPixelSize(R.dimen.x_12_00));
		timeTextView.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.rectangle_black_solid_2));
		addView(timeTextView);
		// Hidden until setPic gets an item of type 1.
		timeTextView.setVisibility(GONE);

		picImageView.setOnClickListener(this);
		removeImageView.setOnClickListener(this);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int contentWidth = MeasureSpec.getSize(widthMeasureSpec);
		int contentHeight = MeasureSpec.getSize(heightMeasureSpec);

		// All four child layouts are scaled with the frame, so their relative positions and
		// overlaps stay the same at any size.
		standardLayout.scaleToBounds(contentWidth, contentHeight)
				.scaleChildLayouts(timeLayout, picLayout, removeLayout,
						gifHintLayout);


		picLayout.measureView(picImageView);
		removeLayout.measureView(removeImageView);
		gifHintLayout.measureView(gifHintText);
		timeLayout.measureView(timeTextView);

		setMeasuredDimension(standardLayout.getWidth(), standardLayout.getHeight());
	}

	public void setEventListener(OnOpenListener listener) {
		mListener.removeAllEventListener();
		mListener.addEventListener(listener);
	}

	/**
	 * item must be non-null; it is stored first, so later clicks send this item.
	 */
	public void setPic(PicChoiceItem item){
		picChoiceItem = item;
		// 视频显示时长
		if (item.getType() == 1) {
			timeTextView.setVisibility(VISIBLE);
			// Cleared first, so a type 1 item without an album file shows an empty label rather
			// than the time of a previous item.
			timeTextView.setText("");
			if (item.getAlbumFile() != null) {
				// Duration is divided by 1000 and truncated, and a result of 0 is shown as 1: 2500
				// gives "2s" and 400 gives "1s".
				long sencond = item.getAlbumFile().getDuration() / 1000;
				timeTextView.setText(String.format(Locale.CHINA,
						"%ds", sencond == 0 ? 1 : sencond));
			}
		} else {
			timeTextView.setVisibility(GONE);
		}
		// Without an album file imgPath is cleared, so a recycled tile does not show the old image.
		if (item.getAlbumFile() != null) {
        	imgPath = item.getAlbumFile().getImagePath();
			// The badge depends on the path alone, as judged by ImageUtils.isGifTypeByUrl.
			gifHintText.setVisibility(ImageUtils
					.isGifTypeByUrl(imgPath) ? VISIBLE : GONE);
		} else {
			imgPath = "";
			gifHintText.setVisibility(GONE);
		}

		// Decoding is resized to 140 times ScreenSize.scale in both directions, and auto rotation
		// makes Fresco turn the picture by its stored orientation.
		ImageRequest request = ImageRequestBuilder.newBuilderWithSource(Uri.parse(imgPath))
				.setResizeOptions(new ResizeOptions((int)(140 * ScreenSize.scale), (int)(140 * ScreenSize.scale)))
				.setAutoRotateEnabled(true)
				.build();
		ImagePipelineConfig.newBuilder(getContext())
				.setDownsampleEnabled(true)
				.build();
		// Passing the old controller lets Fresco reuse it when the tile is bound to another item.
		PipelineDraweeController controller = (PipelineDraweeController) Fresco.newDraweeControllerBuilder()
				.setOldController(picImageView.getController())
				.setImageRequest(request)
				.build();
		// The corner radius of 10 is set on every call, before the new controller is attached.
		picImageView.getHierarchy().setRoundingParams(RoundingParams.fromCornersRadius(10));
		picImageView.setController(controller);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// The given bounds are not used; children go where the layouts scaled in the last
		// onMeasure put them.
		picLayout.layoutView(picImageView);
		removeLayout.layoutView(removeImageView);
		gifHintLayout.layoutView(gifHintText);
		timeLayout.layoutView(timeTextView);
	}

	@Override
	public void onClick(View v) {
		if (picImageView == v) {
			// The item sent is the one from the last setPic, or null if setPic was never called.
			mListener.dispatchEvent("onOpen", new OpenEvent(this, 16, 0, picChoiceItem));
		} else if (removeImageView == v) {
			mListener.dispatchEvent("onOpen", new OpenEvent(this, 15, 0, picChoiceItem));
		}
		// Tracked for both the picture and the delete button, after the event has been sent.
		ClickTracker.trackViewOnClick(v);
	}
}
