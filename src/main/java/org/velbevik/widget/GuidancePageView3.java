/*
 * Full-screen guide page like the other guide views: a solid background and one ImageView, sized
 * from a 640x1163 reference canvas scaled to the given bounds. The image also gets a click
 * listener with an empty body. addActivity only stores the given Activity in a field.
 */
package org.velbevik.widget;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import org.velbevik.framework.view.ViewLayout;

public class GuidancePageView3 extends ViewGroup{
	
		private ViewLayout standardLayout = ViewLayout
				.createViewLayoutWithBoundsLT(640, 1163, 640, 1163, 0, 0,
						ViewLayout.FILL | ViewLayout.SAM);
		private ViewLayout imageLayout = standardLayout
				.createChildLT(640, 1163, 0, 0, ViewLayout.LTR
						| ViewLayout.SLTR | ViewLayout.CW);
		
		// 子View
		
		private ImageView imageview;
		private Activity activity;
		
		public GuidancePageView3(Context context) {
			super(context);
			setBackgroundColor(0xFF005CB3);
			 imageview=new ImageView(context);
			 addView(imageview);
			 
			 // Setting a listener marks the image clickable, so it takes taps even though the
			 // handler does nothing.
			 imageview.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
					}
				});
		}

		public void addActivity(Activity activity){
			this.activity=activity;
		}
		
		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			// 获取宽高
			int widthSize = MeasureSpec.getSize(widthMeasureSpec);
			int heightSize = MeasureSpec.getSize(heightMeasureSpec);

			// 设定标准画布
			standardLayout.scaleToBounds(widthSize, heightSize);

			// Rescaled from standardLayout first so the image matches this pass's bounds before
			// onLayout places it.
			imageLayout.scaleToBounds(standardLayout).measureView(imageview);

			// 设置View大小
			setMeasuredDimension(standardLayout.getWidth(),
					standardLayout.getHeight());
		}

		protected void onLayout(boolean changed, int l, int t, int r, int b) {

			imageLayout.layoutView(imageview);
			
		}
}
