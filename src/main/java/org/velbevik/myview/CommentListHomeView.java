/*
 * Full-screen comment screen with two children: a list and a comment input bar at the bottom. The
 * list's header row shows one reply and its footer is a CommentListMoreView. The input bar stays
 * hidden until beginInput, which shows it, focuses its edit text and opens the keyboard. endInput
 * reverses this, passes the success flag to InputView.endPost and hides the bar again; it also
 * runs whenever the view grows taller. onMeasure sizes the bar first so the list can be shortened
 * by it, and onLayout places both children from the same layouts.
 */
package org.velbevik.myview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import org.velbevik.R;
import org.velbevik.entity.Reply;
import org.velbevik.framework.view.ViewLayout;
import org.velbevik.utils.MyTextWatcher;
import org.velbevik.myview.InputView;
import org.velbevik.widget.ListView;
import org.velbevik.widget.NewReplyItemView2;

public class CommentListHomeView extends ViewGroup{
	//standard
	private ViewLayout standardLayout = ViewLayout.createViewLayoutWithBoundsLT(1080, 1920, 1080, 1920, 0, 0, ViewLayout.FILL);
	
	//CommentListView
    private ViewLayout replyListLayout = standardLayout.createChildLT(1080, 1920, 0, 0, ViewLayout.FILL | ViewLayout.SAM | ViewLayout.SVW);
    
    public InputView inputView;
    private ViewLayout inputLayout;
    
    public ListView listView;
    public CommentListMoreView commentListMoreView;
    public NewReplyItemView2 replyItemView;
    private Reply reply;
    
    public MyTextWatcher myTextWatcher;

	public CommentListHomeView(Context context) {
		super(context);
		// The bar is 120 tall at top 1800, so in design units it ends exactly at the bottom edge
		// (1800 + 120 = 1920).
		inputLayout = standardLayout.createChildLT(1080, 120, 
				0, 1800,
				ViewLayout.LB | ViewLayout.SLB
				| ViewLayout.CW);
		
		this.setBackgroundColor(this.getResources().getColor(R.color.color_default_background));
		//listView
		listView = new ListView(context);
		listView.setEmptyEnable(false);
		listView.setDividerNull();
		listView.setCustomMoreView(commentListMoreView = new CommentListMoreView(context));
		addView(listView);
		
		// The single reply is the list's header row, so it scrolls with the comments instead of
		// staying fixed.
		replyItemView = new NewReplyItemView2(context);
		replyItemView.setCommentVisible(false);
		replyItemView.setCommentIconVisible(true);
		listView.addHeaderView(replyItemView);
		
		inputView = new InputView(context);
		inputView.setHint("评论：");
		myTextWatcher = new MyTextWatcher(MyTextWatcher.TEXTCOMMIT, context);
		inputView.addTextchangListener(myTextWatcher);
		addView(inputView);
		
		// Starts hidden, so the first measure gives the list its full height.
		inputView.setVisibility(View.GONE);
	}
	
	public void setReply(Reply reply) {
	    this.reply = reply;
	    replyItemView.setReply(this.reply);
	}
	

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// Fires only when the height grows: 1100 to 1800 gives 1100 - 1800 = -700 < 0, which
		// closes input without success. The first size change arrives with oldh 0, so it closes
		// input then as well.
		if(oldh - h < 0){
			endInput(false);
		}
	}
	
    public void beginInput(){
    	inputView.setVisibility(View.VISIBLE);
    	// Focus has to be on the edit text before showSoftInput, because that call targets this
    	// view.
    	inputView.getEditText().requestFocus();
    	InputMethodManager imm = (InputMethodManager)getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
    	imm.showSoftInput(inputView.getEditText(), 0);
    }
	
	public void endInput(boolean success){
		inputView.getEditText().clearFocus();
		InputMethodManager imm = (InputMethodManager)getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(inputView.getEditText().getWindowToken(), 0);
		// Hiding the bar last triggers a new measure, and that measure gives the list its full
		// height back.
		inputView.endPost(success);
		inputView.setVisibility(View.GONE);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int x = MeasureSpec.getSize(widthMeasureSpec);
        int y = MeasureSpec.getSize(heightMeasureSpec);
        standardLayout.scaleToBounds(x, y);
        replyListLayout.scaleToBounds(standardLayout);
        
        inputLayout.scaleToBounds(standardLayout);
        inputLayout.measureView(inputView);
        // Makes the bar's layout follow the input's real height: a 120 layout holding an input
        // measured at 180 gets an offset of 60.
        inputLayout.heightOffset = inputView.getMeasuredHeight() - inputLayout.height;
        // Only a visible input bar takes space from the list, and the list is shortened by the
        // bar's measured height. A hidden bar leaves the list at full height.
        replyListLayout.heightOffset = inputView.getVisibility() == View.VISIBLE ? -inputView.getMeasuredHeight():0;
        replyListLayout.measureView(listView);
        
        setMeasuredDimension(standardLayout.width, standardLayout.height);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		inputLayout.layoutView(inputView);
		replyListLayout.layoutView(listView);
	}

}
