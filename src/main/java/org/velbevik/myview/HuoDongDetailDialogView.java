/*
 * Builds a fixed-geometry dialog panel with a rounded background, a close button, a centred title,
 * a dashed divider and a body text block, all placed in a 1004 by 1660 design space. The
 * constructor creates and adds the five children. onMeasure scales the root layout to the offered
 * size, then scales each child layout before measuring its view. onLayout reuses those scaled
 * layouts, so it relies on onMeasure having run first. The title and body TextViews are public so
 * callers can change their content.
 */
package org.velbevik.myview;

import static org.velbevik.framework.view.ViewLayout.CW;
import static org.velbevik.framework.view.ViewLayout.LEFT;
import static org.velbevik.framework.view.ViewLayout.SLT;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import org.velbevik.R;
import org.velbevik.controller.TextSizeManager;
import org.velbevik.framework.view.ViewLayout;

public class HuoDongDetailDialogView extends ViewGroup{
	
	/**
	 * Root design space; each child box below is given as width, height, left and top in these
	 * units.
	 */
	private ViewLayout standardLayout = ViewLayout.createViewLayoutWithBoundsLT(1004, 1660, 1004, 1660, 0, 0, CW);
	/**
	 * Background starts 48 units down and ends at 48 + 1612 = 1660, the bottom of the design
	 * space.
	 */
	private ViewLayout backLayout = standardLayout.createChildLT(963, 1612, 0, 48, CW | LEFT | SLT);
	/**
	 * Close button spans x 882 to 1002 and y 0 to 120, so it overhangs the background's right edge
	 * at 963 and its top edge at 48.
	 */
	private ViewLayout closeLayout = standardLayout.createChildLT(120, 120, 882, 0, CW | LEFT | SLT);
	private ViewLayout titleLayout = standardLayout.createChildLT(765, 178, 94, 48, CW | LEFT | SLT);
	/**
	 * Divider starts at y 226, exactly where the title box ends (48 + 178), and is 9 units tall.
	 */
	private ViewLayout lineLayout = standardLayout.createChildLT(765, 9, 94, 226, CW | LEFT | SLT);
	/**
	 * Body text runs from y 310 to 1540, inside the background, starting at x 0 rather than the
	 * title's 94.
	 */
	private ViewLayout textLayout = standardLayout.createChildLT(765, 1230, 0, 310, CW | LEFT | SLT);

	private View bgView;
	private ImageButton closeButton;
	public TextView titleTextView;
	private View lineView;
	public TextView textView;
	

	public HuoDongDetailDialogView(Context context, String text) {
		super(context);
		setBackgroundColor(Color.TRANSPARENT);
		bgView = new View(context);
		bgView.setBackgroundDrawable(getResources().getDrawable(R.drawable.big_radius_login_dialog_back));
		// Children paint in the order they are added, so the background added first lies beneath
		// the rest.
		addView(bgView);
		
		closeButton = new ImageButton(context);
		closeButton.setScaleType(ImageView.ScaleType.CENTER_CROP);
		closeButton.setImageResource(R.mipmap.btn_close_red2);
		addView(closeButton);
		
		titleTextView= new TextView(context);
		titleTextView.setText("活动规则");
		titleTextView.setGravity(Gravity.CENTER);
		// The title uses size index 1 from the shared TextSizeManager; the body below uses index
		// 3.
		titleTextView.setTextSize(TextSizeManager.getInstance().getTextSize(1));
		titleTextView.setTextColor(getResources().getColor(R.color.message_name_color));
		addView(titleTextView);
		
		lineView= new View(context);
		lineView.setBackgroundDrawable(getResources().getDrawable(R.drawable.dash_line));
		addView(lineView);

		textView= new TextView(context);
		// Lines past the fifteenth are not shown, and the 1.5 multiplier gives each line one and a
		// half times its normal height.
		textView.setMaxLines(15);
		textView.setLineSpacing(0, 1.5f);
		textView.setText("题记：电影，尤其是精良的大片好看。那些情节震撼、艺术感染、视觉冲击都令人大快朵颐。喜欢那里的干练的人物、唯美的画面、 睿智的对白。比对起来，那些片子堪称经典。"+"题记：电影，尤其是精良的大片好看。那些情节震撼、艺术感染、视觉冲击都令人大快朵颐。喜欢那里的干练的人物、唯美的画面、 睿智的对白。比对起来，那些片子堪称经典。"
				+"题记：电影，尤其是精良的大片好看。那些情节震撼、艺术感染、视觉冲击都令人大快朵颐。喜欢那里的干练的人物、唯美的画面、 睿智的对白。比对起来，那些片子堪称经典。"+"题记：电影，尤其是精良的大片好看。那些情节震撼、艺术感染、视觉冲击都令人大快朵颐。喜欢那里的干练的人物、唯美的画面、 睿智的对白。比对起来，那些片子堪称经典。"
				+"题记：电影，尤其是精良的大片好看。那些情节震撼、艺术感染、视觉冲击都令人大快朵颐。喜欢那里的干练的人物、唯美的画面、 睿智的对白。比对起来，那些片子堪称经典。"+"题记：电影，尤其是精良的大片好看。那些情节震撼、艺术感染、视觉冲击都令人大快朵颐。喜欢那里的干练的人物、唯美的画面、 睿智的对白。比对起来，那些片子堪称经典。"
				+"题记：电影，尤其是精良的大片好看。那些情节震撼、艺术感染、视觉冲击都令人大快朵颐。喜欢那里的干练的人物、唯美的画面、 睿智的对白。比对起来，那些片子堪称经典。"+"题记：电影，尤其是精良的大片好看。那些情节震撼、艺术感染、视觉冲击都令人大快朵颐。喜欢那里的干练的人物、唯美的画面、 睿智的对白。比对起来，那些片子堪称经典。"
				+"题记：电影，尤其是精良的大片好看。那些情节震撼、艺术感染、视觉冲击都令人大快朵颐。喜欢那里的干练的人物、唯美的画面、 睿智的对白。比对起来，那些片子堪称经典。"+"题记：电影，尤其是精良的大片好看。那些情节震撼、艺术感染、视觉冲击都令人大快朵颐。喜欢那里的干练的人物、唯美的画面、 睿智的对白。比对起来，那些片子堪称经典。"
				+"题记：电影，尤其是精良的大片好看。那些情节震撼、艺术感染、视觉冲击都令人大快朵颐。喜欢那里的干练的人物、唯美的画面、 睿智的对白。比对起来，那些片子堪称经典。"+"题记：电影，尤其是精良的大片好看。那些情节震撼、艺术感染、视觉冲击都令人大快朵颐。喜欢那里的干练的人物、唯美的画面、 睿智的对白。比对起来，那些片子堪称经典。"
				+"题记：电影，尤其是精良的大片好看。那些情节震撼、艺术感染、视觉冲击都令人大快朵颐。喜欢那里的干练的人物、唯美的画面、 睿智的对白。比对起来，那些片子堪称经典。"+"题记：电影，尤其是精良的大片好看。那些情节震撼、艺术感染、视觉冲击都令人大快朵颐。喜欢那里的干练的人物、唯美的画面、 睿智的对白。比对起来，那些片子堪称经典。"
				+"题记：电影，尤其是精良的大片好看。那些情节震撼、艺术感染、视觉冲击都令人大快朵颐。喜欢那里的干练的人物、唯美的画面、 睿智的对白。比对起来，那些片子堪称经典。"+"题记：电影，尤其是精良的大片好看。那些情节震撼、艺术感染、视觉冲击都令人大快朵颐。喜欢那里的干练的人物、唯美的画面、 睿智的对白。比对起来，那些片子堪称经典。"
				+"题记：电影，尤其是精良的大片好看。那些情节震撼、艺术感染、视觉冲击都令人大快朵颐。喜欢那里的干练的人物、唯美的画面、 睿智的对白。比对起来，那些片子堪称经典。"+"题记：电影，尤其是精良的大片好看。那些情节震撼、艺术感染、视觉冲击都令人大快朵颐。喜欢那里的干练的人物、唯美的画面、 睿智的对白。比对起来，那些片子堪称经典。"
				+"题记：电影，尤其是精良的大片好看。那些情节震撼、艺术感染、视觉冲击都令人大快朵颐。喜欢那里的干练的人物、唯美的画面、 睿智的对白。比对起来，那些片子堪称经典。"+"题记：电影，尤其是精良的大片好看。那些情节震撼、艺术感染、视觉冲击都令人大快朵颐。喜欢那里的干练的人物、唯美的画面、 睿智的对白。比对起来，那些片子堪称经典。"
				+"题记：电影，尤其是精良的大片好看。那些情节震撼、艺术感染、视觉冲击都令人大快朵颐。喜欢那里的干练的人物、唯美的画面、 睿智的对白。比对起来，那些片子堪称经典。"+"题记：电影，尤其是精良的大片好看。那些情节震撼、艺术感染、视觉冲击都令人大快朵颐。喜欢那里的干练的人物、唯美的画面、 睿智的对白。比对起来，那些片子堪称经典。"
				+"题记：电影，尤其是精良的大片好看。那些情节震撼、艺术感染、视觉冲击都令人大快朵颐。喜欢那里的干练的人物、唯美的画面、 睿智的对白。比对起来，那些片子堪称经典。"+"题记：电影，尤其是精良的大片好看。那些情节震撼、艺术感染、视觉冲击都令人大快朵颐。喜欢那里的干练的人物、唯美的画面、 睿智的对白。比对起来，那些片子堪称经典。"
				);
		textView.setTextSize(TextSizeManager.getInstance().getTextSize(3));
		textView.setTextColor(getResources().getColor(R.color.message_name_color));
		addView(textView);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

		// Only the sizes are read; the measure-spec modes are ignored.
		final int width = View.MeasureSpec.getSize(widthMeasureSpec);
		final int height = View.MeasureSpec.getSize(heightMeasureSpec);

		// The root must be scaled before its children, since each child box is expressed in the
		// root's design space.
		standardLayout.scaleToBounds(width, height)
				.scaleChildLayouts(backLayout, closeLayout, titleLayout, lineLayout, textLayout);

		backLayout.measureView(bgView);
		closeLayout.measureView(closeButton);
		lineLayout.measureView(lineView);
		titleLayout.measureView(titleTextView);
		textLayout.measureView(textView);
		setMeasuredDimension(standardLayout.getWidth(), standardLayout.getHeight());
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// Positions come from the layouts scaled in onMeasure; the l, t, r and b arguments are not
		// used.
		backLayout.layoutView(bgView);
		closeLayout.layoutView(closeButton);
		lineLayout.layoutView(lineView);
		titleLayout.layoutView(titleTextView);
		textLayout.layoutView(textView);
	}
}
