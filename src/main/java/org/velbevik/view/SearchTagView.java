/*
 * Lays out a list of search tags as wrapped rows inside a vertical LinearLayout. The constructor
 * builds shared layout params scaled from a 1080-pixel-wide reference and calls addviews once.
 * addviews fills one horizontal row, measures each tag's text to find where the row overflows, and
 * recurses for the next row. Entry 0 is a highlighted label whose width indents every later row,
 * and later entries open a SearchResultFragment when tapped. When three or more rows result, an
 * arrow holder is appended that toggles the rows after the second between hidden and shown through
 * hideMore and showMore.
 */
package org.velbevik.view;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextPaint;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

import org.velbevik.R;
import org.velbevik.callback.NavigateCallback;
import org.velbevik.controller.TextSizeManager;
import org.velbevik.fragment.SearchResultFragment;

public class SearchTagView extends LinearLayout{
	private LinearLayout.LayoutParams layoutParams;
	private LinearLayout.LayoutParams layoutParams3;
	private LinearLayout.LayoutParams layoutParams4;
	private RelativeLayout.LayoutParams layoutParams2;
	private DisplayMetrics dm;
	private int width;
	private RelativeLayout relativeLayout;
	private ArrayList<String> list;
	private int line=0;
	private TextView largeView,commonView,oldView;
	private ImageView imageView;
	private boolean isMore=false;
	private boolean isFirst=true;
	private boolean isLongEnough=true;
	private int index=0;
	private ImageView labelImageView;
	private double scale = 0;
	private float firstLength = 0;
	public SearchTagView(Context context, ArrayList<String> oldList,DisplayMetrics displayMetrics) {
		super(context);
		dm=displayMetrics;
		// scale maps reference pixels on a 1080-wide screen to this screen; on a 720-pixel screen
		// it is 0.667, so the 60-unit inset gives width 680.
		scale = (double)dm.widthPixels / 1080;
		width=(int)(dm.widthPixels-scale*60);
		// Params for the 60x60 arrow icon, pinned to the right edge of relativeLayout;
		// relativeLayout is added as the last child only when addviews ends with at least three
		// rows.
		layoutParams2=new RelativeLayout.LayoutParams((int)(scale*60),(int)(scale*60));
		layoutParams2.setMargins((int)(scale*20), (int)(scale*20), (int)(scale*20),(int)(scale*20));
		layoutParams2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		
		relativeLayout=new RelativeLayout(context);
		imageView=new ImageView(context);
		imageView.setImageDrawable(getResources().getDrawable(R.drawable.downarrow));
		imageView.setLayoutParams(layoutParams2);
		relativeLayout.addView(imageView);
		
		labelImageView=new ImageView(getContext());
		labelImageView.setImageResource(R.drawable.label_right);
		
		oldView=new TextView(context);
		oldView.setTextSize(TextSizeManager.getInstance().getTextSize(5));
		largeView=new TextView(context);
		TextPaint tp=largeView.getPaint();
		tp.setFakeBoldText(true);
		largeView.setTextSize(TextSizeManager.getInstance().getTextSize(1));
		commonView=new TextView(context);
		commonView.setTextSize(TextSizeManager.getInstance().getTextSize(4));
		
		setOrientation(LinearLayout.VERTICAL);
		list=oldList;
		// Shared by this view and by every row; the top and bottom margins give the vertical
		// spacing between rows.
		layoutParams=new LinearLayout.LayoutParams( LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
		layoutParams.setMargins(0, (int)(scale*20), 0,(int)(scale*20));
		layoutParams.gravity= Gravity.CENTER_VERTICAL;
		setLayoutParams(layoutParams);
		setBackgroundColor(Color.TRANSPARENT);
		
		
		// Used only by tag 0; its right margin (40*scale) is also the unit for all tag padding and
		// gap arithmetic in addviews.
		layoutParams3=new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		layoutParams3.setMargins(0, 0,(int)(40*scale), 0);
		layoutParams3.gravity= Gravity.CENTER_VERTICAL;
		
		// Replaces this view's own params when the arrow holder is shown, which drops the bottom
		// margin.
		layoutParams4=new LinearLayout.LayoutParams( LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
		layoutParams4.setMargins(0, (int)(scale*20), 0,0);
		layoutParams4.gravity= Gravity.CENTER_VERTICAL;
		
		// All rows are built here, once, so later changes to the list passed in do not add or
		// remove rows.
		addviews(0, list);

	}
	/**
	 * Adds one row starting at indexs and recurses for the next row when the tags overflow. A
	 * list of zero or one entries adds nothing.
	 */
	public void addviews(int indexs, ArrayList<String> list){
		if(indexs<list.size() && list.size()>1){
			// Running width of this row in pixels; it is an int, so each += of a float measurement
			// is truncated.
			int value=0;
			LinearLayout linearLayout = new LinearLayout(getContext());
			linearLayout .setBackgroundColor(Color.TRANSPARENT);
			linearLayout.setOrientation(LinearLayout.HORIZONTAL);
			linearLayout.setLayoutParams(layoutParams);
			// Every row after the first is indented by firstLength so it lines up after the label
			// tag.
			if(!isFirst){
				linearLayout.setPadding((int)firstLength, 0, 0, 0);
							}
			for (int i = indexs; i<list.size(); i++) {
				// index tracks the tag being placed; after the loop it holds the position where
				// the next row must start.
				this.index=i;
				// Reset for each tag, so a row that runs out of tags without overflowing leaves it
				// true.
				isLongEnough=true;
				TextView textView=new TextView(getContext());
				textView.setIncludeFontPadding(false);
				textView.setGravity(android.view.Gravity.BOTTOM);
				textView.setText(list.get(i));
				if(i==0){
					textView.setBackgroundColor(getResources().getColor(R.color.green));
					textView.setTextColor(getResources().getColor(R.color.messsage_background));
					textView.setTextSize(TextSizeManager.getInstance().getTextSize(5));

					textView.setLayoutParams(layoutParams3);
					// Left padding of 0.6 margin and right padding of 0.2 margin, plus the margin
					// itself, give the 1.8 factor below; with scale 1 and text 100 px wide,
					// firstLength is 100 + 72 = 172.
					textView.setPadding((int)(layoutParams3.rightMargin*0.6), 0, (int)(layoutParams3.rightMargin*0.2), 0);
					textView.setIncludeFontPadding(true);
					Log.e("oldview  real", textView.getPaint().measureText(list.get(i))+"");
					firstLength=(float) (textView.getPaint().measureText(list.get(i))+layoutParams3.rightMargin*1.8);
					value+=textView.getPaint().measureText(list.get(i))+layoutParams3.rightMargin*1.8;
				}else{
					// Tags 1 and 2 get the larger bold size and later tags the common size; both
					// kinds reserve twice the margin as a trailing gap in value.
					if(i==1||i==2){
						textView.setTextSize(TextSizeManager.getInstance().getTextSize(1));
						TextPaint tp=textView.getPaint();
						textView.setPadding(0, 0, layoutParams3.rightMargin*2, 0);
						Log.e("largeview  real", textView.getPaint().measureText(list.get(i))+"");
						tp.setFakeBoldText(true);
						value+=textView.getPaint().measureText(list.get(i))+layoutParams3.rightMargin*2;
					}else{
						Log.e("commonview  real", textView.getPaint().measureText(list.get(i))+"");
						textView.setTextSize(TextSizeManager.getInstance().getTextSize(4));
						textView.setPadding(0, 0, layoutParams3.rightMargin*2, 0);
						value+=textView.getPaint().measureText(list.get(i))+layoutParams3.rightMargin*2;
					}
					textView.setBackgroundColor(Color.TRANSPARENT);
					// The tag's trimmed text becomes the searchValue argument; the context must
					// implement NavigateCallback or the cast fails on tap.
					textView.setOnClickListener(new View.OnClickListener() {			
						public void onClick(View v) {
							SearchResultFragment searchResultFragment=new SearchResultFragment();
							Bundle bundle=new Bundle();
							bundle.putString("searchValue", ((TextView)v).getText().toString().trim());
							searchResultFragment.setArguments(bundle);
							((NavigateCallback)getContext()).pushFragment(searchResultFragment,"");
						}
					});
				}
				
				// On the first row the label is counted inside value, so the whole width is
				// available; later rows lose firstLength to the indent. Example: width 1020 and
				// firstLength 172 leave 848 for row two.
				if(value>width-(isFirst?0:firstLength)){
					Log.e("那个节目？", list.get(i));
					Log.e("value total", value+"");
					Log.e("dm.widthPixels", dm.widthPixels+"");
					// A tag that overflows only because of its trailing gap, or that starts the row,
					// is still kept on this row with its padding removed. The next row then starts
					// after it.
					if(i==indexs || value-layoutParams3.rightMargin*2<width-(isFirst?0:firstLength)){
						textView.setPadding(0, 0, 0, 0);
						linearLayout.addView(textView);
						index=i+1;
					}
						// If the tag was not kept, index still equals i, so the next row begins
						// with it; the result is true only when the kept tag was the last one.
						isLongEnough=index==list.size();
					break;
				}
				else{
					
					Log.e("add view width", i+"");
					
					linearLayout.addView(textView);
				}
				
			}
			
			addView(linearLayout);
			// isLongEnough is true only when every tag has been placed, which makes this the last
			// row.
			if(isLongEnough){
				// line counts the rows after the first, so the toggle appears only with three or
				// more rows.
				if(line>=2){
					relativeLayout.setOnClickListener(new View.OnClickListener(){
	
					public void onClick(View v) {
						if(isMore){
							isMore=false;
							imageView.setImageDrawable(getResources().getDrawable(R.drawable.downarrow));
							hideMore();
							
						}else{
							isMore=true;
							imageView.setImageDrawable(getResources().getDrawable(R.drawable.uparrow));
							showMore();
						}
					}});
					setLayoutParams(layoutParams4);
					addView(relativeLayout);
				}
				// The view starts collapsed; with fewer than three rows, hideMore's loop has
				// nothing to hide.
				hideMore();
			}else{
				// Overflow: the next row starts at the first tag not yet placed.
				line++;
				isFirst=false;
				// Each row is one recursive call, so the recursion depth equals the number of
				// rows.
				addviews(index, list);
			}
				
		}
			

			 	
			
	}
	public void hideMore(){
		// Hides children from index 2 up to but not including the last one, which keeps the first
		// two rows and the arrow holder visible; five rows plus the holder hides the rows at 2, 3
		// and 4.
		for(int l=2;l<getChildCount()-1;l++){
			getChildAt(l).setVisibility(View.GONE);
		}
	}
	public void showMore(){
		// Shows every child from index 2 on, the arrow holder included.
		for(int l=2;l<getChildCount();l++){
			getChildAt(l).setVisibility(View.VISIBLE);
		}
	}
	
	
	public  int sp2px( float spValue,float fontScale) {
	    // Adding 0.5 before truncating rounds to the nearest pixel: 14 sp at fontScale 2.75 is
	    // 38.5, which gives 39.
	    return (int) (spValue * fontScale +  0.5f);
	}

}
