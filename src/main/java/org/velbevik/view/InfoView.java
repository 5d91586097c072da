/*
 * Draws a one-row strip of icon-and-text pairs plus a right-aligned time text, laid out from a 640
 * by 40 design size. setViewTypes picks which types occupy the slots and builds or reuses one
 * ImageView and one TextView per slot; setText and setTime then fill in the text. The icon and
 * text lists grow together in the same loop, so index i in each belongs to the same slot.
 * Measuring scales every child layout from standardLayout, and onLayout shifts slot i right by i
 * times marginLayout's width.
 */
package org.velbevik.view;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import org.velbevik.R;
import org.velbevik.controller.TextSizeManager;
import org.velbevik.framework.view.ViewLayout;

class InfoView extends ViewGroup {
	
	/**
	 * Type codes passed to setViewTypes and setText; getResByType maps only favorite, view and
	 * reply to a drawable.
	 */
	public static final int INFO_TYPE_FAVORITE = 0;
	public static final int INFO_TYPE_VIEW = 1;
	public static final int INFO_TYPE_REPLY = 2;
	public static final int INFO_TYPE_VOTE_UP = 3;
	public static final int INFO_TYPE_VOTE_DOWN = 4;
	
	private ViewLayout standardLayout = ViewLayout.createViewLayoutWithBoundsLT(640, 40, 640, 40, 0, 0, ViewLayout.CW);
	private ViewLayout iconLayout = standardLayout.createChildLT(24, 24, 20, 8, ViewLayout.LT | ViewLayout.SLT | ViewLayout.CW);
	private ViewLayout textLayout = standardLayout.createChildBaseV(48, 40, 52, 0.5f, -0.5f, ViewLayout.LT | ViewLayout.SLT | ViewLayout.CW);
	private ViewLayout marginLayout = standardLayout.createChildLT(90, 0, 0, 0, ViewLayout.LT | ViewLayout.SLT | ViewLayout.CW);
	private ViewLayout timeLayout = standardLayout.createChildBaseV(200, 40, 420, 0.5f, -0.5f, ViewLayout.RT | ViewLayout.SRT | ViewLayout.CW);
	
	private ArrayList<ImageView> iconViews = new ArrayList<ImageView>();
	private ArrayList<TextView> textViews = new ArrayList<TextView>();
	
	private TextView timeView;
	
	/**
	 * Slot types in order, as last given to setViewTypes; null until that first call, so setText
	 * before it throws NullPointerException.
	 */
	private int[] viewTypes;
	
	public InfoView(Context context) {
		
		super(context);
		
		timeView = new TextView(context);
		timeView.setIncludeFontPadding(false);
		timeView.setLineSpacing(0, 1.0f);
		timeView.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
		addView(timeView);
		
	}
	
	/**
	 * Calling with no arguments leaves count at 0, which hides every existing slot.
	 */
	public void setViewTypes(int... types){
		
		this.viewTypes = types;
		buildSubViews(viewTypes.length);
		
	}
	
	private void buildSubViews(int count){
		int c;
		for(int i = 0; i<count; i++){

			// The drawable is set below for the current type, so a reused slot follows a
			// later setViewTypes with a different type at this index.
			if(i >= iconViews.size()){
				
				ImageView iconView = new ImageView(getContext());
				
				addView(iconView);
				iconViews.add(iconView);
				
			}
			
			iconViews.get(i).setImageResource(getResByType(viewTypes[i]));
			
			if(i >= textViews.size()){
				
				TextView textView = new TextView(getContext());
				textView.setIncludeFontPadding(false);
				textView.setLineSpacing(0, 1.0f);
				textView.setLines(1);
				textView.setGravity(Gravity.CENTER_VERTICAL);
				
				addView(textView);
				textViews.add(textView);				
				
			}
			
		}
		
		// Slots past count stay attached as children but are set GONE, so a shorter type list
		// hides them instead of removing them.
		c = iconViews.size();
		for(int i = 0; i<c; i++){
			iconViews.get(i).setVisibility(i<count?VISIBLE:GONE);
			textViews.get(i).setVisibility(i<count?VISIBLE:GONE);
		}
		
	}
	
	private int getResByType(int type){
		
		// Types without a case, such as the two vote types, fall through and return 0.
		int res = 0;
		
		switch(type){

		case INFO_TYPE_FAVORITE:
			res = R.drawable.icon_favorite;
			break;
			
		case INFO_TYPE_REPLY:
			res = R.drawable.icon_reply;
			break;
			
		case INFO_TYPE_VIEW:
			res = R.drawable.ic_view;
			break;
			
		}
		
		return res;
	}
	
	/**
	 * Every slot whose type equals type gets the text, so a type listed twice shows it in both
	 * slots; a type not listed changes nothing.
	 */
	public void setText(int type, String text){
		
		int count = viewTypes.length;
		
		for(int i = 0; i < count; i++){
			
			if(viewTypes[i] == type){
				textViews.get(i).setText(text);
			}
			
		}
		
	}
	
	public void setTime(String time){
		
		timeView.setText(time);
		
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		
		standardLayout.scaleToBounds(width, height);
		
		marginLayout.scaleToBounds(standardLayout);
		
		iconLayout.scaleToBounds(standardLayout);
		for(ImageView imageView : iconViews){
			iconLayout.measureView(imageView);
		}
		
		textLayout.scaleToBounds(standardLayout);
		for(TextView textView : textViews){
			
			// Text size is read from TextSizeManager on each measure pass, so a change there shows
			// at the next measure.
			textView.setTextSize(TextSizeManager.getInstance().getTextSize(6));
			textView.measure(textLayout.getWidthMeasureSpec(0), 
					textLayout.getHeightMeasureSpec(0));
			
		}
		
		timeLayout.scaleToBounds(standardLayout);
		timeView.setTextSize(TextSizeManager.getInstance().getTextSize(6));
		timeView.measure(timeLayout.getWidthMeasureSpec(), 
				timeLayout.getHeightMeasureSpec(0));		
		
		setMeasuredDimension(standardLayout.width, standardLayout.height);
		
	}
	
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		
		int i = 0;
		// marginLayout is created 90 wide at design size, so unscaled, slot 2's icon and text
		// shift right by 2 × 90 = 180.
		int margin = marginLayout.width;
		
		for(ImageView imageView : iconViews){
			
			// The real size is set from each child's measured size just before placing it, because
			// iconLayout and textLayout are shared by all slots.
			iconLayout.setRealSize(imageView.getMeasuredWidth(), imageView.getMeasuredHeight());
			iconLayout.layoutView(imageView, i*margin, 0);
			i++;
			
		}
		
		i = 0;
		for(TextView textView : textViews){
			
			textLayout.setRealSize(textView.getMeasuredWidth(), textView.getMeasuredHeight());
			textLayout.layoutView(textView, i*margin, 0);
			i++;
			
		}
		
		timeLayout.setRealSize(timeView.getMeasuredWidth(), timeView.getMeasuredHeight());
		timeLayout.layoutView(timeView);
		
	}
	
}
