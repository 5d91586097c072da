/*
 * Hosts a ListView and a tap-to-reload empty view in the same area, and the ListView switches
 * between them through its empty-view mechanism. Both children are measured and laid out with one
 * ViewLayout, scaled from a 1080x1920 reference to the given bounds. setEmptyState pushes the tip
 * text for the chosen state to the empty view. setEmptyTip changes one state's text and refreshes
 * it if that state is current. Taps on the empty view go to the registered listener as onReload.
 */
package org.velbevik.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import java.util.EventListener;

import org.velbevik.framework.view.ViewLayout;

public class EmptyListView extends ViewGroup implements View.OnClickListener {

	public final static int EMPTY_STATE_NONE = 0;
	public final static int EMPTY_STATE_NORMAL = 1;
	public final static int EMPTY_STATE_LOADING = 2;
	public final static int EMPTY_STATE_ERROR = 3;

	public interface EmptyListViewEventListener extends EventListener {

		public void onReload(View v);
	};

	public EmptyView emptyView;
	public ListView listView;

	private EmptyListViewEventListener listener;

	/**
	 * Reference canvas of 1080x1920 that onMeasure rescales to the real size; both children get
	 * this same rectangle, so they overlap.
	 */
	private ViewLayout standardLayout = ViewLayout
			.createViewLayoutWithBoundsLT(1080, 1920, 1080, 1920, 0, 0,
					ViewLayout.FILL);
	private String emptyTipNone = "";
	private String emptyTipNormal = "没有数据";
	private String emptyTipLoading = "正在加载，请稍后";
	private String emptyTipError = "请求数据失败，请点击重试";
	/**
	 * Starts at EMPTY_STATE_NONE, but no tip is pushed to emptyView until setEmptyState is first
	 * called.
	 */
	private int emptyState = 0;
	private boolean emptyEnable = true;

	public EmptyListView(Context context) {
		super(context);
		emptyView = new EmptyView(context);
		emptyView.setVisibility(View.GONE);
		emptyView.setOnClickListener(this);
		addView(emptyView);
		listView = new ListView(context);
		// From here the ListView shows emptyView in place of itself whenever its adapter is null
		// or empty, so emptyView starts GONE and its visibility is left to the list.
		listView.setEmptyView(emptyView);
		addView(listView);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		forceLayout();
		listView.forceLayout();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// 获取宽高
		int widthSize = MeasureSpec.getSize(widthMeasureSpec);
		int heightSize = MeasureSpec.getSize(heightMeasureSpec);

		// 设定标准画布
		standardLayout.scaleToBounds(widthSize, heightSize);

		// 测量子控件
		standardLayout.measureView(listView);
		standardLayout.measureView(emptyView);

		// 设置View大小
		setMeasuredDimension(standardLayout.getWidth(),
				standardLayout.getHeight());
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// 布局
		standardLayout.layoutView(listView);
		standardLayout.layoutView(emptyView);
	}

	public void setListener(EmptyListViewEventListener listener) {
		this.listener = listener;
	}

	public void setEmptyTip(int emptyState, String text) {
		switch (emptyState) {
		case EMPTY_STATE_NONE:
			emptyTipNone = text;
			break;
		case EMPTY_STATE_NORMAL:
			emptyTipNormal = text;
			break;
		case EMPTY_STATE_LOADING:
			emptyTipLoading = text;
			break;
		case EMPTY_STATE_ERROR:
			emptyTipError = text;
			break;
		}

		// Only the state on screen is refreshed; a new tip for another state is stored and shown
		// when that state is selected.
		if (this.emptyState == emptyState) {
			setEmptyState(emptyState);
		}
	}

	/**
	 * A value outside the four constants is still stored, but the tip on screen stays unchanged.
	 */
	public void setEmptyState(int emptyState) {
		this.emptyState = emptyState;
		switch (this.emptyState) {
		case EMPTY_STATE_NONE:
			emptyView.setTip(emptyTipNone);
			break;
		case EMPTY_STATE_NORMAL:
			emptyView.setTip(emptyTipNormal);
			break;
		case EMPTY_STATE_LOADING:
			emptyView.setTip(emptyTipLoading);
			break;
		case EMPTY_STATE_ERROR:
			emptyView.setTip(emptyTipError);
			break;
		}
	}

	public void setEmptyEnable(boolean enable) {
		// Enabling registers emptyView with the list again; disabling hides it and detaches it
		// from the list, so no empty view is shown.
		if (enable != emptyEnable) {
			this.emptyEnable = enable;
			if (emptyEnable) {
				this.emptyView.setVisibility(GONE);
				listView.setEmptyView(emptyView);
			} else {
				this.emptyView.setVisibility(GONE);
				listView.setEmptyView(null);
			}
		}
	}

	@Override
	public void onClick(View v) {
		if (listener != null && v == emptyView) {
			// Passes this container, not the tapped emptyView, to onReload.
			listener.onReload(this);
		}
	}

}
