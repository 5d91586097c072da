/*
 * Shows one picture in a 300×300 container and reports taps and long presses to an OnOpenListener.
 * setPic stores the ImageOptions and the position. It then shows a transparent drawable for an
 * empty slot, or a grey placeholder followed by an asynchronous load from a 280×280 URL. A click
 * or long click dispatches an "onOpen" OpenEvent carrying this view, a code (17 for click, 18 for
 * long click), the stored position and the stored options. setEventListener keeps at most one
 * listener.
 */
package org.velbevik.myview;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import org.velbevik.R;
import com.dalvofen.ajframe.utils.AvatarUrl;
import org.velbevik.entity.ImageOptions;
import org.velbevik.event.EventListenerManager;
import org.velbevik.event.OnOpenListener;
import org.velbevik.event.OpenEvent;
import org.velbevik.framework.view.ViewLayout;
import org.velbevik.shareperference.Myshareperference;
import org.velbevik.utils.NetCheck;

/**
 * 单张图片容器，点击和长按时分发打开事件
 */
public class PicContainView extends ViewGroup
		implements View.OnClickListener, View.OnLongClickListener {

	private ViewLayout standardLayout = ViewLayout
			.createViewLayoutWithBoundsLT(300, 300, 300, 300, 0, 0,
					ViewLayout.LT | ViewLayout.SLT | ViewLayout.CW);
	/**
	 * The 280×280 image box sits 10 units from the top, leaving 10 units below it and 20 units at
	 * the right of the 300-unit canvas.
	 */
	private ViewLayout ImageLayout = standardLayout.createChildLT(280, 280, 0,
			10, ViewLayout.LT | ViewLayout.SLT | ViewLayout.CW);
	private ImageView imageView;
	private int position;
	private ImageOptions imageOptions;

	private EventListenerManager<OnOpenListener> listener = new EventListenerManager<OnOpenListener>();

	public PicContainView(Context context, int w) {
		super(context);
		// Both click kinds are registered on the container itself, not on the inner ImageView.
		setOnClickListener(this);
		setOnLongClickListener(this);
		imageView = new ImageView(context);
		imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		addView(imageView);

	}

	public void setPic(ImageOptions url, int position) {
		// Any exception while setting the picture is printed and swallowed, so the ImageView keeps
		// whatever image it had at that point.
		try {
			imageOptions = url;
			this.position = position;
			if(url.isEmpty){
				imageView.setImageResource(R.drawable.transtrant);
			}else{
				imageView.setImageResource(R.mipmap.pic_defaultgrey);
				if(url.url!=null&&!url.url.equalsIgnoreCase("")){
					// When checkNetwork returns 1 the PIC_SIZE_WIFI size is requested. Otherwise
					// the stored "picSize" preference decides: 0 (also the default) gives
					// PIC_SIZE_NORMAL and any other value gives PIC_SIZE_WIFI.
					String urlString = AvatarUrl
							.avatarUrlBuild(url.url, 280, 280,
									NetCheck.checkNetwork(getContext()) == 1 ? NetCheck.PIC_SIZE_WIFI
											: Myshareperference
													.getinstance(getContext())
													.readInt("picSize",
															0) == 0 ? NetCheck.PIC_SIZE_NORMAL
													: NetCheck.PIC_SIZE_WIFI,
									"jpg");
					
					// Only a completed load replaces the grey placeholder; a failed or cancelled
					// load leaves it showing.
					ImageLoader.getInstance().displayImage(urlString, imageView, new ImageLoadingListener() {
		                @Override
		                public void onLoadingStarted(String imageUri, View view) {
		                }

		                @Override
		                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
		                }

		                @Override
		                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		                   ((ImageView)view).setImageBitmap(loadedImage);
		                }

		                @Override
		                public void onLoadingCancelled(String imageUri, View view) {
		                }
		            });
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int widthSize = MeasureSpec.getSize(widthMeasureSpec);
		int heightSize = MeasureSpec.getSize(heightMeasureSpec);

		// The measured size is the scaled canvas, not the incoming spec, and the image is measured
		// against its scaled box first.
		standardLayout.scaleToBounds(widthSize, heightSize)
				.scaleChildLayouts(ImageLayout);
		// imageView is measured to its scaled child size before the container's own size is set.
		ImageLayout.measureView(imageView);
		setMeasuredDimension(standardLayout.getWidth(),
				standardLayout.getHeight());
	}

	/**
	 * Clears all previous listeners before adding the new one, so each event reaches only the most
	 * recently set listener.
	 */
	public void setEventListener(OnOpenListener li) {
		this.listener.removeAllEventListener();
		this.listener.addEventListener(li);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		ImageLayout.layoutView(imageView);
	}

	@Override
	public boolean onLongClick(View v) {
		if (listener != null) {
			listener.dispatchEvent("onOpen", new OpenEvent(this, 18, position,
					imageOptions));
		}
		// Returning true consumes the long press, so no click event follows it.
		return true;
	}

	@Override
	public void onClick(View v) {
		if (listener != null) {
			listener.dispatchEvent("onOpen", new OpenEvent(this, 17, position,
					imageOptions));
		}
	}

}
