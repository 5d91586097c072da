package org.velbevik.myview;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.ajhttp.retrofit.module.topic.bean.Topic;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.velbevik.R;

/**
 * A welfare topic row of the discovery list: the topic's first attached picture over its subject
 * (two lines at most). Written from its caller, which binds an ajhttp topic.
 */
public class NewFuliTopicItemView extends LinearLayout {

	private final ImageView imageView;
	private final TextView subjectView;

	public NewFuliTopicItemView(Context context) {
		super(context);
		setOrientation(VERTICAL);
		imageView = new ImageView(context);
		imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, getResources().getDisplayMetrics().widthPixels * 440 / 1080));
		subjectView = new TextView(context);
		subjectView.setTextColor(getResources().getColor(R.color.topic_name_color));
		subjectView.setMaxLines(2);
		subjectView.setEllipsize(TextUtils.TruncateAt.END);
		addView(subjectView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	public void setTopic(Topic topic) {
		subjectView.setText(topic.getSubject() == null ? "" : topic.getSubject());
		String url = topic.getContentAttach() == null ? "" : topic.getContentAttach().getFirstUrl();
		if (!TextUtils.isEmpty(url)) {
			ImageLoader.getInstance().displayImage(url, imageView);
		}
	}
}
