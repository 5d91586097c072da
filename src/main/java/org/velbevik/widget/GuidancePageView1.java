/*
 * Full-screen guide page made of a solid background colour and one ImageView. The view and the
 * image are both sized from a 640x1163 reference canvas scaled to the given bounds, and the image
 * layout covers that whole canvas.
 */
package org.velbevik.widget;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;

import org.velbevik.framework.view.ViewLayout;

public class GuidancePageView1 extends ViewGroup {
		private ViewLayout standardLayout = ViewLayout
				.createViewLayoutWithBoundsLT(640, 1163, 640, 1163, 0, 0,
						ViewLayout.FILL | ViewLayout.SAM);
		private ViewLayout imageLayout = standardLayout
				.createChildLT(640, 1163, 0, 0, ViewLayout.LTR
						| ViewLayout.SLTR | ViewLayout.CW);
		
		// 子View
		
		private ImageView imageview;
		
		public GuidancePageView1(Context context) {
			super(context);
			setBackgroundColor(0xFF005CB3);
			 imageview=new ImageView(context);
			 addView(imageview);
		}

		
		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			// 获取宽高
			int widthSize = MeasureSpec.getSize(widthMeasureSpec);
			int heightSize = MeasureSpec.getSize(heightMeasureSpec);

			// 设定标准画布
			standardLayout.scaleToBounds(widthSize, heightSize);

			// The image layout is rescaled from standardLayout before measuring, so it uses this
			// pass's bounds, and onLayout places the image with that result.
			imageLayout.scaleToBounds(standardLayout).measureView(imageview);
			

			// 设置View大小
			setMeasuredDimension(standardLayout.getWidth(),
					standardLayout.getHeight());
		}

		protected void onLayout(boolean changed, int l, int t, int r, int b) {

			imageLayout.layoutView(imageview);
			
		}

	}
