/*
 * Shows the header of a vote topic: a title line with the voting deadline, an expand icon, rule
 * text taken from the topic's HTML content, and a grey bottom line. setTopic fills the text, and
 * setIsExpend switches the content between a fixed-height box and one that grows to fit its text.
 * In onMeasure the content box's growth is added to the view's own height and to the bottom line's
 * top, so the line always sits below the content.
 */
package org.velbevik.myview;

import android.content.Context;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import org.velbevik.R;
import org.velbevik.controller.TextSizeManager;
import org.velbevik.entity.Topic;
import org.velbevik.framework.view.ViewLayout;
import org.velbevik.utils.TimeUtils;

public class SecondVoteTopicHeadView extends ViewGroup{

	private ViewLayout standardLayout = ViewLayout.createViewLayoutWithBoundsLT(1080, 353, 1080, 353, 0, 0, ViewLayout.LT | ViewLayout.SLT | ViewLayout.CW);
	//顶部“投票规则”
	private ViewLayout  voteRuleTopLayout = standardLayout.createChildLT(940, 60, 48, 53, ViewLayout.CW| ViewLayout.LT | ViewLayout.SLT);
	private ViewLayout  voteRuleIconLayout = standardLayout.createChildLT(60, 60, 992, 53, ViewLayout.CW| ViewLayout.LT | ViewLayout.SLT);
	private ViewLayout  voteRuleContentLayout = standardLayout.createChildLT(940, 120, 48, 153, ViewLayout.CW| ViewLayout.LT | ViewLayout.SLT);
	//底部“灰色线条”
	private ViewLayout  bottomLineLayout = standardLayout.createChildLT(1080, 5, 0, 308, ViewLayout.SLT| ViewLayout.CW| ViewLayout.LT );
	
	/**
	 * False keeps the content in its 120-unit reference box; true lets the box grow with the text.
	 */
	private boolean isExpend;
	
	
	public TextView ruleTopTextView;//投票规则标题
	public TextView ruleContentTextView;//投票规则内容
	public ImageView  ruleImageView;//icon
	private View view;//底部分隔线
	
	private Topic topic;
	
	public SecondVoteTopicHeadView(Context context) {
		super(context);
		
		isExpend = false;
		ruleTopTextView = new TextView(context);
		ruleTopTextView.setLineSpacing(0, 1.0f);
		ruleTopTextView.setMaxLines(1);
		ruleTopTextView.setGravity(Gravity.CENTER_VERTICAL);
		ruleTopTextView.setEllipsize(TextUtils.TruncateAt.END);
		addView(ruleTopTextView);
		
		ruleContentTextView = new TextView(context);
		ruleContentTextView.setLineSpacing(0, 1.1f);
		ruleContentTextView.setTextColor(getResources().getColor(R.color.activity_off_text_color));
		ruleContentTextView.setGravity(Gravity.CENTER_VERTICAL);
		ruleContentTextView.setEllipsize(TextUtils.TruncateAt.END);
		addView(ruleContentTextView);
		
		ruleImageView  = new ImageView(context);
		ruleImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		ruleImageView.setImageResource(R.mipmap.btn_expend);
		addView(ruleImageView);
		
		view = new View(context);
		view.setBackgroundColor(0xffd6d5d5);
		addView(view);
	}
	
	/**
	 * requestLayout makes onMeasure run again with the new flag.
	 */
	public void setIsExpend(boolean isExpend){
		this.isExpend = isExpend;
		requestLayout();
	}

	/**
	 * A null topic leaves the views as they were.
	 */
	public void setTopic(Topic topic){
		if(topic != null){
			this.topic = topic;
			
			String text = this.topic.getActivity_end() ==null?"":TimeUtils.deleteSecond(this.topic.getActivity_end());
			// With a date of n characters the title is 14 + n long: the four-character heading at
			// 0–3, a space, "(" at 5, a space, the four-character deadline label at 7–10, a space,
			// the date from 12, then " )".
			SpannableString userStr = new SpannableString(String.format("投票规则 ( 投票截止 %s )",text == null?"":text));
			
			// The heading gets one size, and index 5 to the end gets another. The space at index 4
			// keeps the text view's own size.
			userStr.setSpan(new AbsoluteSizeSpan(TextSizeManager.getInstance().getTextSizePX(2)), 0, 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			userStr.setSpan(new AbsoluteSizeSpan(TextSizeManager.getInstance().getTextSizePX(4)), 5, userStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			userStr.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_text_dark)), 0, 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			userStr.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_text_default)), 6, 11, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			// The highlight runs from 12 to 13 + n, so it covers the date and the space after it.
			// With an empty date the string is 14 long and this span covers only index 12. The
			// closing parenthesis gets the default color from the next span.
			userStr.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.qipa)), 12, 13 + text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			userStr.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_text_default)), userStr.length() - 1, userStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			this.ruleTopTextView.setText(userStr);
			// The content is parsed as HTML, and a null content becomes empty text.
			this.ruleContentTextView.setText(Html.fromHtml(this.topic.getContent() == null?"":this.topic.getContent()));
		}
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int widthSize = MeasureSpec.getSize(widthMeasureSpec);
		int heightSize = MeasureSpec.getSize(heightMeasureSpec);
		standardLayout.scaleToBounds(widthSize, heightSize)
		.scaleChildLayouts(voteRuleIconLayout,voteRuleTopLayout,voteRuleContentLayout,bottomLineLayout);
	
		ruleContentTextView.setTextSize(TextSizeManager.getInstance().getTextSize(4));
		voteRuleIconLayout.measureView(ruleImageView);
		voteRuleTopLayout.measureView(ruleTopTextView,MeasureSpec.EXACTLY,0).saveMeasureHeight(ruleTopTextView);
		// Expanded: the content is measured at its exact box width, and heightOffset is then read
		// as how far the box grew past its reference height.
		if(isExpend){
			voteRuleContentLayout.measureView(ruleContentTextView,MeasureSpec.EXACTLY,0).saveMeasureHeight(ruleContentTextView);
			// If the text needs no more than the base box, the growth is set to zero and the view
			// is measured again at base size, so the box never shrinks below its reference height.
			if(voteRuleContentLayout.heightOffset <= 0){
			voteRuleContentLayout.heightOffset = 0;
			voteRuleContentLayout.measureView(ruleContentTextView);
			}
		}else{
			// Collapsed: no growth, so the content stays inside its base box whatever its length.
			voteRuleContentLayout.heightOffset = 0;
			voteRuleContentLayout.measureView(ruleContentTextView);
		}
		// The whole view and the bottom line's top move by the same growth, so the line stays just
		// below the content.
		standardLayout.heightOffset = bottomLineLayout.topOffset = voteRuleContentLayout.heightOffset;
		bottomLineLayout.measureView(view);
		setMeasuredDimension(standardLayout.getWidth(), standardLayout.getHeight());
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		voteRuleIconLayout.layoutView(ruleImageView);
		voteRuleTopLayout.layoutView(ruleTopTextView);
		voteRuleContentLayout.layoutView(ruleContentTextView);
		bottomLineLayout.layoutView(view);
	}
	
}
