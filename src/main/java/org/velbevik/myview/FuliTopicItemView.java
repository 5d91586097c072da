/*
 * Shows one topic as a card: a background card view, a cover image, a gift badge and a subject of
 * up to two lines. setTopic binds the text and, for html topics, parses the attachment JSON with
 * Gson and loads the first attached image through the shared ImageLoader. During measuring the
 * subject is measured at its real height, and that height offset is copied to the card and the
 * whole item so they grow with the text. A click on the item sends an "onOpen" event to the
 * registered listener, and onItemClick opens an image pager over the parsed attachment files.
 */
package org.velbevik.myview;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.velbevik.R;
import org.velbevik.callback.NavigateCallback;
import org.velbevik.controller.TextSizeManager;
import org.velbevik.entity.ContentAttach;
import org.velbevik.entity.Topic;
import org.velbevik.event.EventListenerManager;
import org.velbevik.event.OnOpenListener;
import org.velbevik.event.OpenEvent;
import org.velbevik.framework.view.ViewLayout;
import org.velbevik.module.image.ImagePagerFragment;

public class FuliTopicItemView extends ViewGroup implements View.OnClickListener, AdapterView.OnItemClickListener {

	private ViewLayout standardLayout = ViewLayout
			.createViewLayoutWithBoundsLT(1080, 672, 1080, 672, 0, 0, ViewLayout.LT | ViewLayout.SLT | ViewLayout.CW);

	private ViewLayout bgLayout = standardLayout.createChildLT(1032, 655, 24, 22, ViewLayout.FILL | ViewLayout.SAM | ViewLayout.SVW);
	private ViewLayout topicStateLayout = standardLayout.createChildLT(62, 62, 10, 14, ViewLayout.LT | ViewLayout.SLT | ViewLayout.CW);
	private ViewLayout imageLayout = standardLayout.createChildLT(1028, 440, 26, 27, ViewLayout.LT | ViewLayout.SLT | ViewLayout.CW);
	private ViewLayout subjectLayout = standardLayout.createChildLT(950, 120, 57, 512, ViewLayout.LT | ViewLayout.SLT| ViewLayout.CW);

	private ImageView imageView;
	private TextView subjectView;
	private ImageView topicStateView;
	private FuliTopicItemBGView bgView;

	/**
	 * setEventListener clears this before adding, so it holds at most the listener set last.
	 */
	private EventListenerManager<OnOpenListener> listener;

	private Topic topic;

	/**
	 * Replaced on every setTopic call and read by onItemClick to build the image pager arguments.
	 */
	ContentAttach contentAttach;

	public FuliTopicItemView(Context context) {
		super(context);
		// The view is its own click listener; onClick checks that the clicked view is this item.
		setOnClickListener(this);
		
		listener = new EventListenerManager<OnOpenListener>();
		
		bgView = new FuliTopicItemBGView(context);
		addView(bgView);

		imageView = new ImageView(context);
		imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		addView(imageView);

		topicStateView = new ImageView(context);
		topicStateView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		topicStateView.setImageResource(R.mipmap.icon_gift);
		addView(topicStateView);

		subjectView = new TextView(context);
		subjectView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
		subjectView.setTextColor(this.getResources().getColor(R.color.topic_name_color));
		subjectView.setLineSpacing(0, 1.1f);
		subjectView.setIncludeFontPadding(false);
		subjectView.setMaxLines(2);
		subjectView.setEllipsize(TextUtils.TruncateAt.END);
		addView(subjectView);
	}

	/**
	 * Calling this again replaces the earlier listener instead of adding a second one.
	 */
	public void setEventListener(OnOpenListener listener) {
		this.listener.removeAllEventListener();
		this.listener.addEventListener(listener);
	}

	/**
	 * contentType and contentAttach are compared with equals, so both must be non-null; a null
	 * subject is shown as empty text.
	 */
	public void setTopic(Topic topic) {
		
		this.topic = topic;
		subjectView.setText(this.topic.subject == null ? "" : this.topic.subject);

		// Only html topics with a non-empty attachment string are parsed. Other topics get an
		// empty attachment and no image.
		ImageLoader.getInstance().cancelDisplayTask(imageView);
		// Cancelling the pending load first stops an image requested for the previously bound
		// topic from arriving in this view after the new one is shown.
		imageView.setImageDrawable(null);
		// Default used when the topic is not html or its attachment string is empty.
		contentAttach = new ContentAttach("", new ArrayList<>());
		if (topic.contentType.equals("html") && !topic.contentAttach.equalsIgnoreCase("")) {
			// The anonymous TypeToken subclass captures the ContentAttach type for Gson.
			Type type = new TypeToken<ContentAttach>() {
			}.getType();

			try {
				GsonBuilder gb = new GsonBuilder();
				Gson gson = gb.create();
				contentAttach = gson.fromJson(topic.contentAttach, type);
			} catch (Exception e) {
				// Any parse failure falls back to an empty attachment, so malformed JSON leaves
				// the image blank instead of throwing.
				contentAttach = new ContentAttach("", new ArrayList<>());
			}

			// show the first attached image
			if (contentAttach != null && "img".equals(contentAttach.t)&& contentAttach.files != null && contentAttach.files.size() > 0) {
				// Only the first file is shown: with three image files, only files.get(0).url is
				// loaded.
				ImageLoader.getInstance().displayImage(contentAttach.files.get(0).url, imageView);
			}
		}
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int w = MeasureSpec.getSize(widthMeasureSpec);
		int h = MeasureSpec.getSize(heightMeasureSpec);

		// All child layouts are scaled from the new bounds before any of them measures its view.
		standardLayout.scaleToBounds(w, h).scaleChildLayouts(topicStateLayout,bgLayout, imageLayout, subjectLayout);
		bgLayout.measureView(bgView);
		topicStateLayout.measureView(topicStateView);
		imageLayout.measureView(imageView);
		// The text size is set in pixels before the subject is measured, so the measured height
		// reflects the current size.
		subjectView.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizeManager.getInstance().getTextSizePX(3));
		subjectLayout.measureView(subjectView,MeasureSpec.EXACTLY,0).saveMeasureHeight(subjectView);
		
		// Whatever height offset subjectLayout holds after measuring is copied to the item and the
		// card, so both change height by the same amount as the subject.
		standardLayout.heightOffset=bgLayout.heightOffset=subjectLayout.heightOffset;
		
		setMeasuredDimension(standardLayout.getWidth(), standardLayout.getHeight());
	}
	
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// Children are placed only when the bounds changed; a re-layout with the same bounds
		// leaves them where they were.
		if (changed) {
			bgLayout.layoutView(bgView);
			
			topicStateLayout.layoutView(topicStateView);
			imageLayout.layoutView(imageView);
			subjectLayout.layoutView(subjectView);
		}
	}

	@Override
	public void onClick(View v) {
		if (this == v && listener != null) {
			// Sends type code 5 together with the topic id and the bound topic, so setTopic must
			// have run before the item is clicked.
			listener.dispatchEvent("onOpen", new OpenEvent(FuliTopicItemView.this,
					5, topic.topicId,topic));
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The clicked position becomes "image_index" and the parsed file list "image_urls"; the
		// context must implement NavigateCallback, otherwise the cast throws ClassCastException.
		ImagePagerFragment imagePagerFragment = new ImagePagerFragment();
		Bundle bundle = new Bundle();
		bundle.putInt("image_index",position);
		bundle.putSerializable("image_urls", contentAttach.files);
		imagePagerFragment.setArguments(bundle);
		((NavigateCallback)getContext()).pushFragment(imagePagerFragment,"照片");
	}
}
