package org.velbevik.myview;

import android.content.Context;
import android.view.ViewGroup;

/**
 * Empty container; onMeasure uses the default View sizing for the given measure specs.
 */
public class CommunityHomeView extends ViewGroup{
	
	
	public CommunityHomeView(Context context) {
		super(context);
		
		
		
	}

 
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		

		
		
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		
		
	}

}
