/*
 * Builds a confirmation dialog as a custom ViewGroup: a fixed prompt, a caller-supplied name line,
 * two gray separators, and a pair of side-by-side buttons split by a vertical divider. Each child
 * has a ViewLayout cut from a 913-by-660 base. onMeasure scales every layout to the given bounds,
 * measures each child, and then shifts the lower rows down by the height the name text turns out
 * to need. onLayout places the children from those scaled and shifted layouts, so it depends on
 * onMeasure having run first.
 */
package org.velbevik.myview;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.velbevik.R;
import org.velbevik.controller.TextSizeManager;
import org.velbevik.framework.view.ViewLayout;

public class SureMessageInfoDialogView extends ViewGroup {

	/**
	 * Every child layout below is expressed against this 913-by-660 base, and onMeasure rescales
	 * them all together, so changing a number here moves only that child.
	 */
	private ViewLayout standardLayout = ViewLayout.createViewLayoutWithBoundsLT(913, 660, 913, 660, 0, 0, ViewLayout.CW);
	/**
	 * Vertically the design stacks as follows: prompt 0 to 180, first separator at 181, name text
	 * at 241, second separator at 500, then the button row at 504 with height 159.
	 */
	private ViewLayout textViewLayout = this.standardLayout.createChildLT(913, 180, 0, 0, ViewLayout.CW | ViewLayout.LEFT | ViewLayout.SLT);
	private ViewLayout firstLineLayout = this.standardLayout.createChildLT(913, 4, 0, 181, ViewLayout.CW | ViewLayout.LEFT | ViewLayout.SLT);
	private ViewLayout programNameLayout = this.standardLayout.createChildLT(553, 203, 180, 241, ViewLayout.CW | ViewLayout.LEFT | ViewLayout.SLT);
	private ViewLayout lineLayout = this.standardLayout.createChildLT(913, 4, 0, 500, ViewLayout.CW | ViewLayout.LEFT | ViewLayout.SLT);
	/**
	 * The 4-wide divider at x 454 sits exactly between cancel (0 to 454) and login (458 to 912),
	 * so the three span the 913-wide base; moving one means adjusting the other two.
	 */
	private ViewLayout divideLineLayout = this.standardLayout.createChildLT(4, 159, 454, 504, ViewLayout.CW | ViewLayout.LEFT | ViewLayout.SLT);
	/**
	 * This layout places sendTextView, the confirm button.
	 */
	private ViewLayout loginLayout = this.standardLayout.createChildLT(454, 159, 458, 504, ViewLayout.CW | ViewLayout.LEFT | ViewLayout.SLT);
	private ViewLayout cancleLayout = this.standardLayout.createChildLT(454, 159, 0, 504, ViewLayout.CW | ViewLayout.LEFT | ViewLayout.SLT);
	
	private TextView textView;
	public TextView sendTextView;
	public TextView cancleTextView;
	public View lineImageView;
	public View firstLineView;
	public View divideLineImageView;
	public TextView programNameTextView;

	public SureMessageInfoDialogView(Context context) {
		super(context);
		setBackgroundDrawable(getResources().getDrawable(R.drawable.login_dialog_back));
		
		textView = new TextView(context);
		textView.setText("请检查您填写的信息");
		textView.setGravity(Gravity.CENTER);
		textView.setTextSize(TextSizeManager.getInstance().getTextSize(3));
		textView.setTextColor(getResources().getColor(R.color.standard_2));
		addView(textView);
	
		programNameTextView = new TextView(context);
		programNameTextView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
		programNameTextView.setTextSize(TextSizeManager.getInstance().getTextSize(3));
		programNameTextView.setTextColor(getResources().getColor(R.color.standard_2));
		addView(programNameTextView);
		
		cancleTextView = new TextView(context);
		cancleTextView.setText("返回修改");
		cancleTextView.setGravity(Gravity.CENTER);
		cancleTextView.setTextSize(TextSizeManager.getInstance().getTextSize(3));
		cancleTextView.setTextColor(getResources().getColor(R.color.message_name_color));
		addView(cancleTextView);
	
		sendTextView = new TextView(context);
		sendTextView.setText("确认发送");
		sendTextView.setGravity(Gravity.CENTER);
		sendTextView.setTextSize(TextSizeManager.getInstance().getTextSize(3));
		sendTextView.setTextColor(getResources().getColor(R.color.message_name_color));
		addView(sendTextView);
	
		firstLineView = new View(context);
		firstLineView.setBackgroundColor(getResources().getColor(R.color.line_gray_color));
		addView(firstLineView);
	
		lineImageView = new View(context);
		lineImageView.setBackgroundColor(getResources().getColor(R.color.line_gray_color));
		addView(lineImageView);
		
		divideLineImageView = new View(context);
		divideLineImageView.setBackgroundColor(getResources().getColor(R.color.line_gray_color));
		addView(divideLineImageView);
		
	}
	
	/**
	 * A null argument is ignored, so the previous name text stays on screen.
	 */
	public void setText(String str){
		if(str != null){
			programNameTextView.setText(str);
		}
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int w = MeasureSpec.getSize(widthMeasureSpec);
		int h = MeasureSpec.getSize(heightMeasureSpec);
		
		// Reapplied on every measure pass so that a size change in TextSizeManager reaches the
		// name text; the other labels keep the size set in the constructor.
		programNameTextView.setTextSize(TextSizeManager.getInstance().getTextSize(3));
		
		standardLayout.scaleToBounds(w, h).scaleChildLayouts(cancleLayout,textViewLayout,lineLayout,divideLineLayout,loginLayout,firstLineLayout,programNameLayout);
		
		textViewLayout.measureView(textView);
		firstLineLayout.measureView(firstLineView);
		// Only the name text is measured with these extra arguments and has its height saved; the
		// heightOffset read below comes from this call.
		programNameLayout.measureView(programNameTextView, MeasureSpec.EXACTLY, 0).saveMeasureHeight(programNameTextView);
		lineLayout.measureView(lineImageView);
		divideLineLayout.measureView(divideLineImageView);
		loginLayout.measureView(sendTextView);
		cancleLayout.measureView(cancleTextView);
		
		// extra height of the program name text pushes everything below it down and grows the dialog
		programNameLayout.topOffset = 0;
		// The prompt and first separator get no offset because they sit above the name text (tops
		// 0 and 181 versus 241).
		cancleLayout.topOffset = programNameLayout.heightOffset;
		loginLayout.topOffset = programNameLayout.heightOffset;
		divideLineLayout.topOffset = programNameLayout.heightOffset;
		lineLayout.topOffset = programNameLayout.heightOffset;
		// This must be set before setMeasuredDimension reads the base height, or the dialog would
		// not grow along with its shifted rows.
		standardLayout.heightOffset = programNameLayout.heightOffset;
		
		setMeasuredDimension(standardLayout.getWidth(), standardLayout.getHeight());
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		cancleLayout.layoutView(cancleTextView);
		textViewLayout.layoutView(textView);
		loginLayout.layoutView(sendTextView);
		programNameLayout.layoutView(programNameTextView);
		lineLayout.layoutView(lineImageView);
		divideLineLayout.layoutView(divideLineImageView);
		firstLineLayout.layoutView(firstLineView);
	}
}
