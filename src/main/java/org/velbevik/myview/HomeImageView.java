/*
 * Shows one of two fixed text images on the home background colour, chosen by type (0 or 1; any
 * other value leaves it empty). Measuring scales the layout to the parent's size and passes its
 * measure specs to the normal ImageView measuring.
 */
package org.velbevik.myview;

import android.content.Context;
import android.widget.ImageView;

import org.velbevik.R;
import org.velbevik.framework.view.ViewLayout;

public class HomeImageView extends ImageView {

	private ViewLayout standardLayout = ViewLayout
			.createViewLayoutWithBoundsLT(856, 611, 1080, 1200, 0, 100, ViewLayout.LT | ViewLayout.SLT | ViewLayout.CH);

	public HomeImageView(Context context, int type) {
		super(context);
		this.setBackgroundColor(getResources().getColor(R.color.color_background_home));
		this.setScaleType(ScaleType.CENTER_INSIDE);
		switch (type) {
		case 0:
			this.setImageResource(R.mipmap.unlogin_txt);
			break;
		case 1:
			this.setImageResource(R.mipmap.unlike_txt);
			break;
		default:
			break;
		}

	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

		int w = MeasureSpec.getSize(widthMeasureSpec);
		int h = MeasureSpec.getSize(heightMeasureSpec);

		standardLayout.scaleToBounds(w, h);

		// The parent's own specs are replaced, so the image is sized by the scaled layout, not the
		// offered space.
		super.onMeasure(standardLayout.getWidthMeasureSpec(), standardLayout.getHeightMeasureSpec());

	}

}
