/*
 * Shows a topic as the header of a scrollable reply list, along with a hidden reply bar, a picture
 * panel (backdrop, grid, single picture slot and hint) and a countdown badge. The header class is
 * chosen from the topic's two type fields, and setTopic swaps it when the type changes, then
 * refreshes the badge through hideIt. onMeasure stacks the list above the reply bar, and above the
 * panel while the backdrop is visible. onSizeChanged treats a height drop as the keyboard opening
 * and a height gain with the panel closed as it closing.
 */
package org.velbevik.myview;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.GridView;
import android.widget.TextView;

import org.velbevik.R;
import org.velbevik.callback.SystemCopyCallback;
import org.velbevik.controller.TextSizeManager;
import org.velbevik.entity.Topic;
import org.velbevik.framework.view.ViewLayout;
import org.velbevik.utils.HtmlUtil;
import org.velbevik.utils.MyTextWatcher;
import org.velbevik.widget.BaseFullTopicItemView;
import org.velbevik.widget.FullTopicH5ItemView;
import org.velbevik.widget.FullTopicItemView;
import org.velbevik.widget.ListView;
import org.velbevik.widget.PicInputView;

public class ReplyListHomeView extends ViewGroup implements View.OnLongClickListener{

	private ViewLayout standardLayout = ViewLayout.createViewLayoutWithBoundsLT(1080, 1920, 1080, 1920, 0, 0, ViewLayout.FILL);
	
	private ViewLayout replyListLayout = standardLayout.createChildLT(1080, 1920, 0, 0, ViewLayout.FILL|ViewLayout.SAM|ViewLayout.SVW);
	/**
	 * In the 1080 by 1920 design grid the badge sits at the top right (x 800 to 1080), and the
	 * bar, panel and hint all end at the bottom edge: 1800+120, 1110+810 and 1840+80 each give
	 * 1920.
	 */
	private ViewLayout timeleftLayout = standardLayout.createChildLT(280, 55, 800, 0,ViewLayout.LT | ViewLayout.SLT | ViewLayout.CW);
	private ViewLayout inputLayout = standardLayout.createChildLT(1080, 120, 0, 1800, ViewLayout.CW | ViewLayout.LB | ViewLayout.SLB);
	private ViewLayout picManagerLayout=standardLayout.createChildLT(1080, 810,0, 1110, ViewLayout.CW | ViewLayout.LB | ViewLayout.SLB);
	private ViewLayout selectPicLayout=standardLayout.createChildLT(280, 280, 66, 1176, ViewLayout.LB | ViewLayout.SLB | ViewLayout.CW);
	private ViewLayout gridLayout=standardLayout.createChildLT(1000,695, 60, 1182, ViewLayout.LB | ViewLayout.SLB | ViewLayout.CW);
	private ViewLayout hintLayout=standardLayout.createChildLT(1080, 80, 0, 1840, ViewLayout.CW | ViewLayout.LB | ViewLayout.SLB);
	
	public ListView listView;
	public BaseFullTopicItemView topicItemView;
	public PicInputView inputView;
	
	public View picManagerView;
	public GridView gridView;
	public ReplyPicView imageView;
	public TextView hintTextView;
	public Context context;
	private Topic topic;
	public TextView timeLeftTextView;
	/**
	 * 0 means the header is a FullTopicItemView and 1 a FullTopicH5ItemView; setTopic compares it
	 * with the new topic to decide on a swap.
	 */
	private int headviewType;
	public MyTextWatcher myTextWatcher;
	
	public ReplyListHomeView(Context context,Topic topic) {
		super(context);
		this.context=context;
		this.topic=topic;
		setBackgroundColor(getResources().getColor(R.color.color_default_background));
		listView=new ListView(context){
			@Override
			protected void onAttachedToWindow() {
				super.onAttachedToWindow();
				invalidate();
				// restore the scroll position saved on detach
				if(listView!=null)
					listView.setSelectionFromTop(ReplyListHomeView.this.index, ReplyListHomeView.this.top);
			}
			
			@Override
			protected void onDetachedFromWindow() {
				super.onDetachedFromWindow();
				if(listView!=null){
					// Saving the first visible row and its pixel offset lets onAttachedToWindow
					// put the list back at the same spot; before any detach both are 0, so the
					// list opens at the top.
					ReplyListHomeView.this.index = listView.getFirstVisiblePosition();
					View v = listView.getChildAt(0);
					ReplyListHomeView.this.top = (v == null) ? 0 : v.getTop();
				}
			}
		};
		listView.setEmptyEnable(false);
		listView.setDividerNull();
		listView.listView.setVerticalScrollBarEnabled(false);
		addView(listView);
		
		// A type of 5 in either topicType or topic_type selects the plain header, and any other
		// pair selects the H5 header.
		if(topic.topicType ==5){
			topicItemView =new FullTopicItemView(context);
			headviewType=0;
		}else{
			if(topic.topic_type ==5){
				topicItemView =new FullTopicItemView(context);
				headviewType=0;
			}else{
				topicItemView =new FullTopicH5ItemView(context);
				headviewType=1;
			}

		}
		listView.addHeaderView(topicItemView);
		inputView = new PicInputView(context);
		inputView.setVisibility(View.GONE);
		inputView.setHint("我也聊两句");
		myTextWatcher=new MyTextWatcher(MyTextWatcher.TEXTREPLY, context);
		inputView.addTextchangListener(myTextWatcher);
		addView(inputView);
		
		picManagerView = new View(context);
		picManagerView.setBackgroundColor(getResources().getColor(R.color.messsage_background));
		picManagerView.setVisibility(View.GONE);
		// consumes clicks so they don't reach the views underneath
		picManagerView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
			}
		});
		addView(picManagerView);
		gridView = new GridView(context);
		gridView.setNumColumns(3);
		gridView.setVisibility(View.GONE);
		gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		addView(gridView);
		imageView = new ReplyPicView(context);
		imageView.setVisibility(View.GONE);
		addView(imageView);
		hintTextView = new TextView(context);
		hintTextView.setText("可回复1张图");
		hintTextView.setTextColor(context.getResources().getColor(R.color.line_gray_color));
		hintTextView.setGravity(Gravity.CENTER);
		hintTextView.setVisibility(View.GONE);
		addView(hintTextView);

		timeLeftTextView=new TextView(context);
		timeLeftTextView.setTextColor(context.getResources().getColor(R.color.messsage_background));
		timeLeftTextView.setSingleLine();
		timeLeftTextView.setBackgroundResource(R.mipmap.gift_time);
		timeLeftTextView.setGravity(Gravity.CENTER);
		addView(timeLeftTextView);
	}
	private int top;
	private int index;
	/**
	 * Set by hideIt when the topic has a running or upcoming activity; setHideTimeLeft does
	 * nothing while it is false.
	 */
	private boolean isFuli=false;
	/**
	 * Shows the badge only when isHide is true and the stored topic is unlocked; otherwise it
	 * hides the badge.
	 */
	public void setHideTimeLeft(boolean isHide){
		if(isFuli){
			if(isHide&&topic.locked==0)
				timeLeftTextView.setVisibility(View.VISIBLE);
			else timeLeftTextView.setVisibility(View.GONE);
		}
	}
	/**
	 * For an unlocked topic, an active activity shows the time left and one not yet active with
	 * time left shows the not-started text; anything else, and any locked topic, hides the badge.
	 */
	public void hideIt(Topic topic){
		if(topic.locked==0)
		{
		if(topic.activity_state==1&&topic.activity_active==1){
			timeLeftTextView.setVisibility(View.VISIBLE);
			// Over one day (86400) the count is rounded up to days: 90000 gives ceil(1.04) = 2,
			// shown as <2 days.
			if(topic.activityleft>24*60*60){
				String tempDay="<"+(long)Math.ceil(topic.activityleft/(24*3600.0));
				timeLeftTextView.setText("活动剩余"+tempDay+"天");
			}else {
				if(topic.activityleft>60*60){
					// From 3601 to 86400 it is rounded up to hours, but 24 shows as <1 day: 82801
					// gives ceil(23.0003) = 24, while 5000 gives <2 hours.
					if((long)Math.ceil(topic.activityleft/3600.0)==24){
						String tempDay="<"+1;
						timeLeftTextView.setText("活动剩余"+tempDay+"天");
					}else{
					String tempDay="<"+(long)Math.ceil(topic.activityleft/3600.0);
					timeLeftTextView.setText("活动剩余"+tempDay+"小时");
					}
				}else{
					// Reached for 3600 or less, including zero and negative values.
					String tempDay="<"+1;
					timeLeftTextView.setText("活动剩余"+tempDay+"小时");
				}
			}
			isFuli=true;
		}else if(topic.activity_state==1&&topic.activity_active==0&&topic.activityleft>0){
			timeLeftTextView.setVisibility(View.VISIBLE);
			timeLeftTextView.setText("活动未开始^_^");
			isFuli=true;
		}else{
			isFuli=false;
			timeLeftTextView.setVisibility(View.GONE);
		}
		}else{
			isFuli=false;
			timeLeftTextView.setVisibility(View.GONE);
		}
		
	}

	/**
	 * Returns true only when the header view was replaced. Any exception is printed, and the flag
	 * as set up to that point is returned.
	 */
	public boolean setTopic(Topic topic) {
		boolean out=false;
		try {
			this.topic = topic;
			if((topic.topicType==5||topic.topic_type==5)&&headviewType==1){
				listView.getPullRefreshListView().removeHeaderView(topicItemView);
				topicItemView=new FullTopicItemView(context);
				listView.addHeaderView(topicItemView);
				headviewType=0;
				out=true;
			}else if(headviewType==0&&topic.topicType!=5&&topic.topic_type!=5){
				listView.getPullRefreshListView().removeHeaderView(topicItemView);
				topicItemView=new FullTopicH5ItemView(context);
				listView.addHeaderView(topicItemView);
				headviewType=1;
				out=true;
			}
			topicItemView.setTopic(this.topic);
			hideIt(topic);
		} catch ( Exception e) {
			e.printStackTrace();
		}
		return out;
	
	}
	
	
	public void beginInput() {
		inputView.setVisibility(View.VISIBLE);
		inputView.getEditText().requestFocus();
		InputMethodManager imm = (InputMethodManager)getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(inputView.getEditText(), 0);
	}
	
	/**
	 * Hides the keyboard while the edit text still has its window token, then has the bar finish
	 * its post with the given result and hides the bar and every picture-panel part.
	 */
	public void endInput(boolean success) {
		inputView.getEditText().clearFocus();
		InputMethodManager imm = (InputMethodManager)getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(inputView.getEditText().getWindowToken(), 0);
		inputView.endPost(success);
		inputView.setVisibility(View.GONE);
		picManagerView.setVisibility(View.GONE);
		hintTextView.setVisibility(View.GONE);
		gridView.setVisibility(View.GONE);
		imageView.setVisibility(View.GONE);
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = View.MeasureSpec.getSize(widthMeasureSpec);
		int height = View.MeasureSpec.getSize(heightMeasureSpec);

		// All child boxes are rescaled from the 1080 by 1920 design to the real size before any
		// child is measured.
		standardLayout.scaleToBounds(width, height).scaleChildLayouts(timeleftLayout,replyListLayout, inputLayout,picManagerLayout, gridLayout,selectPicLayout,hintLayout);

		timeLeftTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizeManager.getInstance().getTextSizePX(6));
		picManagerLayout.measureView(picManagerView);
		selectPicLayout.measureView(imageView);
		gridLayout.measureView(gridView);
		// Hidden parts are still measured, but their real height is then set to 0 so they take no
		// room.
		if(picManagerView.getVisibility() == GONE)
			picManagerLayout.setRealHeight(0);
		if(gridView.getVisibility() == GONE)
			gridLayout.setRealHeight(0); 
		if(imageView.getVisibility() == GONE)
			selectPicLayout.setRealHeight(0);
		if(hintTextView.getVisibility() == GONE)
			hintLayout.setRealHeight(0);
		timeleftLayout.measureView(timeLeftTextView);
		inputLayout.measureView(inputView);
		hintLayout.measureView(hintTextView);
		replyListLayout.measureView(listView);
		// This is how much the bar outgrew its box: a bar measured 60 px taller than the box gives
		// 60, and the list loses 60 px at the bottom.
		inputLayout.heightOffset = inputView.getMeasuredHeight()-inputLayout.height;
		// The list shrinks by the growth of the input bar and, while the picture panel is open, by
		// the panel height. It uses the bar's offset from this pass, set on the line above.
		replyListLayout.heightOffset = -inputLayout.heightOffset - (picManagerView.getVisibility() == GONE ? 0 : picManagerLayout.getHeight());
		// With the panel open, the bar is lifted by the panel height so it sits on top of the
		// panel; with it closed, the bar stays at the bottom.
		inputLayout.topOffset = picManagerView.getVisibility() == GONE ? 0 : -picManagerLayout.getHeight();

		setMeasuredDimension(standardLayout.getWidth(), standardLayout.getHeight());
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {

		timeleftLayout.layoutView(timeLeftTextView);
		gridLayout.layoutView(gridView);
		hintLayout.layoutView(hintTextView);
		picManagerLayout.layoutView(picManagerView);
		inputLayout.layoutView(inputView);
		selectPicLayout.layoutView(imageView);
		
		replyListLayout.layoutView(listView);
	}

	@Override
	public boolean onLongClick(View v) {
		// Only a long press on the header or its content view offers to copy the subject and
		// content joined by a newline, but every long click is consumed.
		if (v == topicItemView || topicItemView.contentView == v) {
			copy(topic.subject+"\n"+topic.content,context);
		} 
		return true;
	}
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// the view shrank, so the soft keyboard has been shown
		if (oldh - h > 0) {
			picManagerView.setVisibility(View.GONE);
			gridView.setVisibility(View.GONE);
			hintTextView.setVisibility(View.GONE);
			imageView.setVisibility(View.GONE);

			// The panel parts were just hidden, so the panel terms are 0; the list offset uses the
			// bar offset from the previous measure, because the next line recomputes it.
			replyListLayout.heightOffset = -inputLayout.heightOffset + (picManagerView.getVisibility() == GONE ? 0 : picManagerLayout.getHeight());
			inputLayout.heightOffset = inputView.getMeasuredHeight()-inputLayout.height;
			inputLayout.topOffset = picManagerView.getVisibility() == GONE ? 0 : -picManagerLayout.getHeight();

			beginInput();
		} else if ((oldh - h < 0) && (picManagerView.getVisibility() == View.GONE)) {
			endInput(false);
		}
		
	}
	
	/**
	 * Shows a one-item dialog; picking the item passes the text through HtmlUtil.deleteImg and on
	 * to the context, which must implement SystemCopyCallback for the cast to succeed.
	 */
	public void copy(final String content, final Context context) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setItems(new String[] { "复制" }, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (which == 0) {
					((SystemCopyCallback) context).systemCopy(HtmlUtil.deleteImg(content), context);
				}
				dialog.dismiss();
			}
		});
		if(!builder.create().isShowing()){
			builder.create().show();
		}
	};
	
}
