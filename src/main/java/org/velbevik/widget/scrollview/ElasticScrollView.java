package org.velbevik.widget.scrollview;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The pull-to-refresh scroll view under the name that the later pages and layouts use; its scroll
 * listener hears this type.
 */
public class ElasticScrollView extends org.velbevik.widget.ElasticScrollView {

	public interface ScrollViewListener {
		void onScrollChanged(ElasticScrollView scrollView, int x, int y, int oldx, int oldy);
	}

	public ElasticScrollView(Context context) {
		super(context);
	}

	public ElasticScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setScrollViewListener(final ScrollViewListener scrollViewListener) {
		setScrollViewListener(new org.velbevik.widget.ElasticScrollView.ScrollViewListener() {
			@Override
			public void onScrollChanged(org.velbevik.widget.ElasticScrollView scrollView, int x, int y, int oldx, int oldy) {
				scrollViewListener.onScrollChanged(ElasticScrollView.this, x, y, oldx, oldy);
			}
		});
	}
}
