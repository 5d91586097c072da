/*
 * Stacks a ProgressBar above a TextView in a vertical, centered LinearLayout; the label starts
 * with a fixed loading text, and settext replaces it.
 */
package org.velbevik.widget;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class MyProgressBarView extends LinearLayout {

	private ProgressBar progressBar;
	private TextView textView;
	public void settext(String t){
		// Any exception thrown by setText is printed and swallowed.
		try {
			textView.setText(t);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	public MyProgressBarView(Context context) {
		super(context);
		this.setOrientation(LinearLayout.VERTICAL);
		progressBar = new ProgressBar(context);
		textView = new TextView(context);
		textView.setText("正在加载");
		this.setGravity(Gravity.CENTER);
		this.addView(progressBar);
		this.addView(textView);
		
	}

}
