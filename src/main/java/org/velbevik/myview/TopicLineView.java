/*
 * Draws a toolbar row of four icon buttons (image, voice, emoji, calendar) with a right-aligned
 * "count/max" counter at its far end. Each child is placed through a ViewLayout cut from a
 * 1080-by-130 base that onMeasure scales to the real bounds before measuring, and that onLayout
 * then uses to position the children. Callers switch each icon between its states through the
 * setXxxType methods by passing InputConstants values. The counter draws on two pieces of state:
 * maxNum, stored by setMaxNum, and the current count handed to setLeftNum.
 */
package org.velbevik.myview;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.TextView;

import org.velbevik.R;
import org.velbevik.framework.view.ViewLayout;
import org.velbevik.module.input.model.InputConstants;
import com.belnoro.android.support.frame.utils.ScreenSize;

public class TopicLineView extends ViewGroup {
	
	private ViewLayout standardLayout = ViewLayout.createViewLayoutWithBoundsLT(1080, 130, 1080, 130, 0, 0, ViewLayout.FILL);
	/**
	 * The icons are 90 wide and start at x 50, 180, 310 and 440, so they sit 130 apart with 40
	 * between neighbours; the counter starts at 790 and, at 250 wide, ends 40 short of the 1080
	 * edge.
	 */
	private ViewLayout imageLayout = this.standardLayout.createChildBaseV(90, 90, 50, 0.5f, -0.5f, ViewLayout.LT | ViewLayout.SLT | ViewLayout.CW);
	private ViewLayout voiceLayout = this.standardLayout.createChildBaseV(90, 90, 180, 0.5f, -0.5f, ViewLayout.LT | ViewLayout.SLT | ViewLayout.CW);
	private ViewLayout emojiLayout = this.standardLayout.createChildBaseV(90, 90, 310, 0.5f, -0.5f, ViewLayout.LT | ViewLayout.SLT | ViewLayout.CW);
	private ViewLayout calendarLayout = this.standardLayout.createChildBaseV(90, 90, 440, 0.5f, -0.5f, ViewLayout.LT | ViewLayout.SLT | ViewLayout.CW);
	private ViewLayout leftNumberLayout = this.standardLayout.createChildBaseV(250, 130, 790, 0.5f, -0.5f, ViewLayout.LT | ViewLayout.SLT | ViewLayout.CW);
	
	public ImageView imageView;
	public ImageView voiceView;
	public ImageView emojiView;
	public ImageView calendarView;
	
	public TextView leftNumberView;
	/**
	 * Stays 0 until setMaxNum is called, in which case the counter reads as, for example, "20/0".
	 */
	private int maxNum;

	public TopicLineView(Context context) {
		super(context);
		setBackgroundDrawable(getResources().getDrawable(R.drawable.input_layout_back_new));
		
		imageView = new ImageView(context);
		// The equal scaled padding on every side shrinks the drawable inside the 90-by-90 slot,
		// and CENTER_CROP then fills that inner area.
		imageView.setPadding(ScreenSize.getScaleSizePx(10), ScreenSize.getScaleSizePx(10), ScreenSize.getScaleSizePx(10), ScreenSize.getScaleSizePx(10));
		imageView.setScaleType(ScaleType.CENTER_CROP);
		imageView.setImageResource(R.mipmap.post_image_common_topic);
		addView(imageView);
		
		voiceView = new ImageView(context);
		voiceView.setPadding(ScreenSize.getScaleSizePx(10), ScreenSize.getScaleSizePx(10), ScreenSize.getScaleSizePx(10), ScreenSize.getScaleSizePx(10));
		voiceView.setScaleType(ScaleType.CENTER_CROP);
		voiceView.setImageResource(R.mipmap.post_record_common_topic);
		addView(voiceView);
		
		emojiView = new ImageView(context);
		emojiView.setPadding(ScreenSize.getScaleSizePx(10), ScreenSize.getScaleSizePx(10), ScreenSize.getScaleSizePx(10), ScreenSize.getScaleSizePx(10));
		emojiView.setScaleType(ScaleType.CENTER_CROP);
		emojiView.setImageResource(R.mipmap.emoji_icon_topic);
		addView(emojiView);
		
		calendarView = new ImageView(context);
		calendarView.setPadding(ScreenSize.getScaleSizePx(10), ScreenSize.getScaleSizePx(10), ScreenSize.getScaleSizePx(10), ScreenSize.getScaleSizePx(10));
		calendarView.setScaleType(ScaleType.CENTER_CROP);
		calendarView.setImageResource(R.mipmap.post_topic_calendar_topic);
		addView(calendarView);
		
		leftNumberView = new TextView(context);
		// Without the font padding, the right-aligned digits centre vertically on the glyphs
		// themselves rather than on the line box.
		leftNumberView.setIncludeFontPadding(false);
		leftNumberView.setTextColor(getResources().getColor(R.color.standard_3));
		leftNumberView.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
		// The dimension is taken as raw pixels, since getDimension already returns
		// pixels.
		leftNumberView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_size_14));
		addView(leftNumberView);
	}
	
	/**
	 * A sign other than COMMON, CHOICING or CHOICED matches no branch, so the icon is left as it
	 * was.
	 */
	public void setImageViewType(int sign){
		if(sign == InputConstants.COMMON){
			imageView.setImageResource(R.mipmap.post_image_common_topic);
		}else if(sign == InputConstants.CHOICING){
			imageView.setImageResource(R.mipmap.post_image_choicing_topic);
		}else if(sign == InputConstants.CHOICED){
			imageView.setImageResource(R.mipmap.post_image_choiced_topic);
		}
	}
	
	public void setVoiceViewType(int sign){
		if(sign == InputConstants.COMMON){
			voiceView.setImageResource(R.mipmap.post_record_common_topic);
		}else if(sign == InputConstants.CHOICING){
			voiceView.setImageResource(R.mipmap.post_record_choicing_topic);
		}else if(sign == InputConstants.CHOICED){
			voiceView.setImageResource(R.mipmap.post_record_choiced_topic);
		}
	}
	
	public void setCalendarViewType(int sign){
		if(sign == InputConstants.COMMON){
			calendarView.setImageResource(R.mipmap.post_topic_calendar_topic);
		}else if(sign == InputConstants.CHOICING){
			calendarView.setImageResource(R.mipmap.post_topic_calendaring_topic);
		}else if(sign == InputConstants.CHOICED){
			calendarView.setImageResource(R.mipmap.post_topic_calendared_topic);
		}
	}
	
	/**
	 * Only two states exist here: passing CHOICED, or any other value, leaves the current emoji
	 * icon in place.
	 */
	public void setEmojiViewType(int sign){
		if(sign == InputConstants.COMMON){
			emojiView.setImageResource(R.mipmap.emoji_icon_topic);
		}else if(sign == InputConstants.CHOICING){
			emojiView.setImageResource(R.mipmap.emoji_icon_choice_topic);
		}
	}
	
	/**
	 * Only stores the value; the text already shown is not refreshed until the next call to
	 * setLeftNum.
	 */
	public void setMaxNum(int num){
		maxNum = num;
	}
	
	public void setLeftNum(int num){
		// Formats the count over the current maxNum, for example num 20 with maxNum 140 gives
		// "20/140", so setMaxNum has to come first for the maximum to be right.
		leftNumberView.setText(String.format("%s/%s", String.valueOf(num), String.valueOf(maxNum)));
		leftNumberView.invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int w = MeasureSpec.getSize(widthMeasureSpec);
		int h = MeasureSpec.getSize(heightMeasureSpec);
		
		// The base is scaled to the incoming size first so that every child layout is scaled
		// against the same bounds before any child is measured.
		standardLayout.scaleToBounds(w, h).scaleChildLayouts(emojiLayout, imageLayout,voiceLayout,calendarLayout,leftNumberLayout);
		
		imageLayout.measureView(imageView);
		voiceLayout.measureView(voiceView);
		leftNumberLayout.measureView(leftNumberView);
		emojiLayout.measureView(emojiView);
		calendarLayout.measureView(calendarView);
		// The row reports the scaled base size itself, not a size derived from its children.
		setMeasuredDimension(standardLayout.getWidth(), standardLayout.getHeight());
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		imageLayout.layoutView(imageView);
		voiceLayout.layoutView(voiceView);
		leftNumberLayout.layoutView(leftNumberView);
		emojiLayout.layoutView(emojiView);
		calendarLayout.layoutView(calendarView);
	}

}
