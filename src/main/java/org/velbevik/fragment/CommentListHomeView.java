/*
 * Lays out a reply's comment screen: a list whose header shows the reply and whose footer is a
 * CommentListMoreView, plus a comment input bar hidden until beginInput. Positions come from
 * ViewLayout objects defined on a 1080x1920 design and scaled to the real bounds in onMeasure;
 * onLayout only places views with those scaled layouts. beginInput and endInput show and hide the
 * bar and keyboard, and the list's height depends on whether the bar is visible.
 */
package org.velbevik.fragment;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import org.velbevik.R;
import org.velbevik.entity.Reply;
import org.velbevik.framework.view.ViewLayout;
import org.velbevik.utils.MyTextWatcher;
import org.velbevik.view.InputView;
import org.velbevik.view.ListView;
import org.velbevik.view.ReplyItemView;

/**
 * 评论列表homeview
 */
class CommentListHomeView extends ViewGroup {

	private ViewLayout standardLayout = ViewLayout.createViewLayoutWithBoundsLT(
			1080, 1920, 1080, 1920, 0, 0, ViewLayout.FILL);

	private ViewLayout replyListLayout = standardLayout
			.createChildLT(1080, 1920, 0, 0, ViewLayout.FILL | ViewLayout.SAM
					| ViewLayout.SVW);

	/**
	 * An input slot 120 tall whose top is at 1800 on the 1920-high design, so it ends at the
	 * bottom edge.
	 */
	private ViewLayout inputLayout = standardLayout.createChildLT(1080, 120, 0,
			1800, ViewLayout.CW | ViewLayout.LB | ViewLayout.SLB);

	public ListView listView;
	public CommentListMoreView commentListMoreView;
	public ReplyItemView replyItemView;

	private Reply reply;

	public InputView inputView;
	public MyTextWatcher myTextWatcher;

	public CommentListHomeView(Context context) {
		super(context);
		setBackgroundColor(getResources().getColor(R.color.color_default_background));

		listView = new ListView(context);
		listView.setEmptyEnable(false);
		listView.setDividerNull();
		commentListMoreView = new CommentListMoreView(context);
		listView.setCustomMoreView(commentListMoreView);
		addView(listView);
		replyItemView = new ReplyItemView(context);
		replyItemView.setCommentVisible(false);
		replyItemView.setCommentIconVisible(false);
		listView.addHeaderView(replyItemView);

		inputView = new InputView(context);
		inputView.setHint("评论：");
		myTextWatcher = new MyTextWatcher(MyTextWatcher.TEXTCOMMIT, context);
		inputView.addTextchangListener(myTextWatcher);
		addView(inputView);
		inputView.setVisibility(View.GONE);
	}

	public void setReply(Reply reply) {
		this.reply = reply;
		// Shows the reply in the list's header row.
		replyItemView.setReply(this.reply);
	}

	public void beginInput() {
		inputView.setVisibility(View.VISIBLE);
		// Focus is requested before showSoftInput because the keyboard is shown for the focused
		// edit text.
		inputView.getEditText().requestFocus();
		InputMethodManager imm = (InputMethodManager) this.getContext()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(inputView.getEditText(), 0);
	}

	public void endInput(boolean success) {
		inputView.getEditText().clearFocus();
		InputMethodManager imm = (InputMethodManager) this.getContext()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// The keyboard is hidden through the edit text's window token before the bar is hidden.
		imm.hideSoftInputFromWindow(inputView.getEditText().getWindowToken(), 0);

		inputView.endPost(success);
		// Hiding the bar changes the branch taken in onMeasure, so the list gets its full height
		// back.
		inputView.setVisibility(View.GONE);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);

		standardLayout.scaleToBounds(width, height);

		replyListLayout.scaleToBounds(standardLayout);
		inputLayout.scaleToBounds(standardLayout);

		inputLayout.measureView(inputView);
		// Sets the offset to the difference between the input's measured height and the slot's
		// scaled height, so the slot follows the input's real height.
		inputLayout.heightOffset = inputView.getMeasuredHeight()
				- inputLayout.height;

		// While input is visible, the list height is reduced by the measured input height; while
		// it is hidden the offset is 0.
		replyListLayout.heightOffset = inputView.getVisibility() == View.VISIBLE ? -inputView.getMeasuredHeight()
				: 0;

		replyListLayout.measureView(listView);

		setMeasuredDimension(standardLayout.width, standardLayout.height);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// Uses the layouts scaled in onMeasure, so it depends on a measure pass having run first.
		inputLayout.layoutView(inputView);
		replyListLayout.layoutView(listView);
	}

}
