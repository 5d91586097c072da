/*
 * Builds a centered loading indicator: a vertical stack with a spinning progress bar above a fixed
 * caption, added in that order so the caption sits below.
 */
package org.velbevik.view;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class MyProgressBarView extends LinearLayout{
	
	private ProgressBar progressBar;
	private TextView textView;

	public MyProgressBarView(Context context) {
		super(context);
		
		setOrientation(LinearLayout.VERTICAL);
		progressBar = new ProgressBar(context);
		textView = new TextView(context);
		textView.setText("正在加载");
		
		setGravity(Gravity.CENTER);
		
		addView(progressBar);
		addView(textView);
		
	}

}
