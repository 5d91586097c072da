/*
 * Custom ViewGroup for writing a topic: a ScrollView holds the title and content fields separated
 * by a thin line, with a picture bar below it and a picture manager area, three-column image grid
 * and hint text beneath. All positions are ViewLayout specs in a 1080x1920 reference frame, scaled
 * in onMeasure to the real size. Visibility drives the layout. When the height shrinks because the
 * keyboard opens, onSizeChanged hides the manager, grid and hint. endInput closes the keyboard and
 * shows them again. onMeasure zeroes the height of each part that is gone and moves the scroll
 * area and picture bar to fill the space.
 */
package org.velbevik.fragment;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import org.velbevik.R;
import org.velbevik.framework.view.ViewLayout;
import org.velbevik.myview.TopicPicView;
import org.velbevik.utils.MyTextWatcher;

//发布话题的layout
class PostTopicView extends ViewGroup {

	/**
	 * Reference frame; every child below is given in these 1080x1920 units.
	 */
	private ViewLayout standardLayout = ViewLayout.createViewLayoutWithBoundsLT(1080, 1920, 1080, 1920, 0, 0, ViewLayout.FILL);

	/**
	 * Scroll area spans 0 to 1760, and the 160-high picture bar fills 1760 to 1920.
	 */
	private ViewLayout scrollLayout = standardLayout.createChildLT(1080, 1760, 0, 0, ViewLayout.LT | ViewLayout.SLT
			| ViewLayout.CW);
	private ViewLayout picLayout = standardLayout.createChildLT(1080, 160, 0, 1760, ViewLayout.LB | ViewLayout.SLB
			| ViewLayout.CW);
	/**
	 * Manager spans 1110 to 1920 (810 high). The grid sits inside it at 1182 to 1877, inset 60
	 * from the left, and the hint occupies the last 80 units from 1840.
	 */
	private ViewLayout picManagerLayout = standardLayout.createChildLT(1080, 810, 0, 1110, ViewLayout.LB | ViewLayout.SLB
			| ViewLayout.CW);

	private ViewLayout gridLayout = standardLayout.createChildLT(1000, 695, 60, 1182, ViewLayout.LB | ViewLayout.SLB
			| ViewLayout.CW);
	private ViewLayout hintLayout = standardLayout.createChildLT(1080, 80, 0, 1840, ViewLayout.LB | ViewLayout.SLB
			| ViewLayout.CW);

	private ScrollView scrollView; // 滚动的显示主题和内容输入框
	private LinearLayout container; // 主题和内容的布局
	
	public EditText subjectView; // 主题输入框
	private SPLine line; // 分割线
	public EditText contentView; // 内容输入框
	public TopicPicView topicPicView; // 选择图片的layout
	
	/**
	 * Type-tagged watchers attached to the title and content fields; public so callers can reach
	 * them.
	 */
	public MyTextWatcher titleMyTextWatcher;
	public MyTextWatcher contentMyTextWatcher;

	public GridView gridView; // 显示图片的gridView
	private View picManagerView; // 显示图片选择layout
	private TextView hintTextView; // 提示显示的TextView

	public PostTopicView(Context context) {
		super(context);

		scrollView = new ScrollView(context);
		addView(scrollView);
		topicPicView = new TopicPicView(context);
		addView(topicPicView);
		container = new LinearLayout(context);
		container.setOrientation(LinearLayout.VERTICAL);
		scrollView.addView(container);

		subjectView = new EditText(context);
		subjectView.setOnFocusChangeListener(new OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// Focusing the title shows the keyboard. The picture bar copies the manager's
				// visibility, so it shows only when the manager is shown.
				if (v == subjectView && hasFocus) {

					beginInput(subjectView);

					// 选择图片的layout与图片管理器同时显示或隐藏
					topicPicView.setVisibility(picManagerView.getVisibility());

				}

			}
		});
		// Removing the background drops the default EditText underline; SPLine draws the separator
		// instead.
		subjectView.setBackgroundDrawable(null);
		subjectView.setHint("标题");
		subjectView.setSingleLine();
		subjectView.setFocusable(true);
		subjectView.setFocusableInTouchMode(true);
		titleMyTextWatcher = new MyTextWatcher(MyTextWatcher.TEXTTITLE, context);
		subjectView.addTextChangedListener(titleMyTextWatcher);
		
		container.addView(subjectView);
		line = new SPLine(context);
		container.addView(line);
		
		contentView = new EditText(context);
		contentView.setOnFocusChangeListener(new OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// Focusing the content always makes the picture bar visible, unlike the title
				// field.
				if (v == contentView && hasFocus) {
					beginInput(contentView);

					// 显示选择图片的layout
					topicPicView.setVisibility(VISIBLE);
				}

			}
		});
		contentView.setBackgroundDrawable(null);
		contentView.setHint("内容");
		contentView.setGravity(Gravity.TOP);
		contentMyTextWatcher = new MyTextWatcher(MyTextWatcher.TEXTCONTENT,context);
		contentView.addTextChangedListener(contentMyTextWatcher);
		container.addView(contentView);

		// 选择图片最底部图片管理器
		picManagerView = new View(context);
		picManagerView.setVisibility(GONE);
		addView(picManagerView);
		// 显示已选择图片的gridView
		gridView = new GridView(context);
		gridView.setNumColumns(3);
		gridView.setVisibility(GONE);
		gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));// 隐藏按下颜色
		addView(gridView);

		// 提示发帖最多可添加6张图，默认隐藏
		hintTextView = new TextView(context);
		hintTextView.setText("发帖最多可添加6张图");
		hintTextView.setTextColor(context.getResources().getColor(R.color.line_gray_color));
		hintTextView.setGravity(Gravity.CENTER);
		hintTextView.setVisibility(GONE);
		addView(hintTextView);

		// A tap on empty container space while the title has focus moves focus into the content
		// field.
		container.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				
				//添加标题焦点后点击布局使内容输入框可以获取焦点
				if (subjectView.isFocused()) {
					contentView.setFocusable(true);
					contentView.requestFocus();
				}
			}
		});

		subjectView.setFocusable(true);
		subjectView.requestFocus();
		
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);

		// 如果h小于oldh,键盘被打开
		if (oldh - h > 0) {

			beginInput(contentView);

			// 隐藏图片管理器
			picManagerView.setVisibility(GONE);
			// 隐藏提示发帖最多可添加6张图
			hintTextView.setVisibility(GONE);
			gridView.setVisibility(GONE);

			// The manager was just set GONE, so the first term is 0. The scroll area grows by the
			// bar's height only when the bar is hidden, and the bar's top offset resets to 0.
			scrollLayout.heightOffset = ((picManagerView.getVisibility() == GONE) ? 0 : -picManagerLayout.getHeight())
					+ ((topicPicView.getVisibility() == GONE) ? picLayout.getHeight() : 0);
			picLayout.topOffset = (picManagerView.getVisibility() != GONE) ? -picManagerLayout.getHeight() : 0;

		}

	}

	public void beginInput(View view) {
		InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);

		// SHOW_FORCED asks the input method to show even if the user did not explicitly request
		// it.
		imm.showSoftInput(view, InputMethodManager.SHOW_FORCED);
	}

	public void endInput() {
		InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		// Uses this view's window token, so it works whichever field holds focus. Showing the
		// three panels afterwards triggers a new measure.
		imm.hideSoftInputFromWindow(getWindowToken(), 0);
		// 显示提示、图片管理器和已选择的图片
		hintTextView.setVisibility(VISIBLE);
		picManagerView.setVisibility(VISIBLE);
		gridView.setVisibility(VISIBLE);

	}

	public String getSubject() {

		return subjectView.getText().toString();
	}

	public String getContent() {
		return contentView.getText().toString();

	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);

		// Every child spec is rescaled from the 1080x1920 frame to the size actually offered.
		standardLayout.scaleToBounds(width, height);

		standardLayout.scaleChildLayouts(picLayout, scrollLayout, picManagerLayout, gridLayout, hintLayout);

		scrollLayout.measureView(scrollView);

		hintLayout.measureView(hintTextView);

		scrollLayout.measureView(container);

		picLayout.measureView(topicPicView);

		gridLayout.measureView(gridView);

		picManagerLayout.measureView(picManagerView);

		// A gone part gets real height 0, so the offsets computed below treat it as taking no
		// space.
		if (picManagerView.getVisibility() == GONE)
			picManagerLayout.setRealHeight(0);

		if (gridView.getVisibility() == GONE)
			gridLayout.setRealHeight(0);

		if (hintTextView.getVisibility() == GONE)
			hintLayout.setRealHeight(0);

		// The bar's height is read before it may be zeroed, so a hidden bar still returns its full
		// height to the scroll area: in reference units 1760 plus 160 gives 1920.
		int picBarHeight = picLayout.getHeight();
		if (topicPicView.getVisibility() == GONE)
			picLayout.setRealHeight(0);

		// When the manager shows, both offsets are minus its height. In reference units the bar's
		// top moves from 1760 to 950, so its 160 height ends at 1110, where the manager begins.
		scrollLayout.heightOffset = ((picManagerView.getVisibility() == GONE) ? 0 : -picManagerLayout.getHeight())
				+ ((topicPicView.getVisibility() == GONE) ? picBarHeight : 0);
		picLayout.topOffset = (picManagerView.getVisibility() != GONE) ? -picManagerLayout.getHeight() : 0;

		// The view reports the scaled frame size, not the raw measure spec.
		setMeasuredDimension(standardLayout.getWidth(), standardLayout.getHeight());
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {

		scrollLayout.layoutView(scrollView);

		hintLayout.layoutView(hintTextView);

		// The container gets the scroll area's bounds too, so it is measured and laid out to the
		// same size as its ScrollView.
		scrollLayout.layoutView(container);

		picLayout.layoutView(topicPicView);

		picManagerLayout.layoutView(picManagerView);

		gridLayout.layoutView(gridView);
	}

	private class SPLine extends ViewGroup {

		private ViewLayout standardLayout = ViewLayout.createViewLayoutWithBoundsLT(1080, 11, 1080, 11, 0, 0, ViewLayout.CW);
		private ViewLayout lineLayout = standardLayout.createChildBase(1020, 1, 0.5f, 0.0f, 0.5f, -0.5f, ViewLayout.SW);
		// 分割线
		private View line;

		public SPLine(Context context) {
			super(context);
			line = new View(context);
			line.setBackgroundColor(0xff999999);
			addView(line);
		}

		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

			int width = MeasureSpec.getSize(widthMeasureSpec);
			int height = MeasureSpec.getSize(heightMeasureSpec);

			standardLayout.scaleToBounds(width, height);
			// The line spec is rescaled against the row's frame on each measure before the line is
			// measured.
			lineLayout.scaleToBounds(standardLayout).measureView(line);
			setMeasuredDimension(standardLayout.getWidth(), standardLayout.getHeight());
		}

		@Override
		protected void onLayout(boolean changed, int l, int t, int r, int b) {
			lineLayout.layoutView(line);
		}
	}

	/** Puts a draft into the content input. */
	public void setContent(String content) {
		// Replacing the text also runs contentMyTextWatcher, as setText fires attached
		// TextWatchers.
		contentView.setText(content);
	}
}
