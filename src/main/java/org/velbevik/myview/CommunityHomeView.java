package org.velbevik.myview;

import android.content.Context;
import android.view.ViewGroup;

/**
 * Empty container; onMeasure never calls setMeasuredDimension, so Android throws if this view is
 * measured.
 */
public class CommunityHomeView extends ViewGroup{
	
	
	public CommunityHomeView(Context context) {
		super(context);
		
		
		
	}

 
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		

		
		
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		
		
	}

}
