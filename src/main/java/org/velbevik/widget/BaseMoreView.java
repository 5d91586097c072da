/*
 * Abstract base for a load-more footer that tracks one of six states and a tip text for each. The
 * setters store the value and then call the empty onSetMoreState or onSetMoreTip hooks, which
 * subclasses override to update what they show.
 */
package org.velbevik.widget;

import android.content.Context;
import android.view.ViewGroup;

public abstract class BaseMoreView extends ViewGroup {

	public static final int MORE_STATE_NONE = 0;
	public static final int MORE_STATE_NORMAL = 1;
	public static final int MORE_STATE_LOADING = 2;
	public static final int MORE_STATE_NO_MORE = 3;
	public static final int MORE_STATE_ERROR = 4;
	public static final int MORE_STATE_SEARCH_NO_MORE = 5;

	/**
	 * These defaults are public and not final. Each instance copies them into its own fields when
	 * built, so changing them later affects only views created afterwards.
	 */
	public static String MORE_TIP_NONE = "";
	public static String MORE_TIP_NORMAL = "点击加载更多";
	public static String MORE_TIP_LOADING = "正在加载，请稍后";
	public static String MORE_TIP_NO_MORE = "已无更多数据，点击重试";
	public static String MORE_TIP_ERROR = "加载失败，点击重试";
	public static String MORE_TIP_SEARCH_NO_MORE = "已无更多数据";
	public static String MORE_TIP_SEARCH_NO_MORE_2 = "没有更多了";

	protected String moreTipNone = MORE_TIP_NONE;
	protected String moreTipNormal = MORE_TIP_NORMAL;
	protected String moreTipLoading = MORE_TIP_LOADING;
	protected String moreTipNoMore = MORE_TIP_NO_MORE;
	protected String moreTipError = MORE_TIP_ERROR;
	protected String moreTipSearchNoMore = MORE_TIP_SEARCH_NO_MORE;
	protected int moreState = MORE_STATE_NONE;

	public BaseMoreView(Context context) {
		super(context);
	}

	public final void setMoreState(int moreState) {
		int oldMoreState = this.moreState;
		this.moreState = moreState;
		onSetMoreState(this.moreState, oldMoreState);
	}

	public final int getMoreState() {
		return moreState;
	}

	public final void setMoreTip(int moreState, String moreTip) {
		String oldMoreTip = getMoreTip(moreState);
		switch (moreState) {
		case MORE_STATE_NORMAL:
			moreTipNormal = moreTip;
			break;
		case MORE_STATE_LOADING:
			moreTipLoading = moreTip;
			break;
		case MORE_STATE_NO_MORE:
			moreTipNoMore = moreTip;
			break;
		case MORE_STATE_NONE:
			moreTipNone = moreTip;
			break;
		case MORE_STATE_ERROR:
			moreTipError = moreTip;
			break;
		case MORE_STATE_SEARCH_NO_MORE:
			moreTipSearchNoMore = moreTip;
			break;
		// An unknown state changes no field, but onSetMoreTip is still called, with moreTipNone as
		// the old tip.
		default:
			break;
		}
		onSetMoreTip(moreState, moreTip, oldMoreTip);
		// When the changed tip belongs to the current state, the state is set again, so
		// onSetMoreState runs with equal new and old values and can redraw the text.
		if (this.moreState == moreState) {
			setMoreState(moreState);
		}
	}

	public final String getMoreTip(int moreState) {
		// Unknown states fall through to the default and get the none tip.
		String moreTip = moreTipNone;
		switch (moreState) {
		case MORE_STATE_NORMAL:
			moreTip = moreTipNormal;
			break;
		case MORE_STATE_LOADING:
			moreTip = moreTipLoading;
			break;
		case MORE_STATE_NO_MORE:
			moreTip = moreTipNoMore;
			break;
		case MORE_STATE_NONE:
			moreTip = moreTipNone;
			break;
		case MORE_STATE_ERROR:
			moreTip = moreTipError;
			break;
		case MORE_STATE_SEARCH_NO_MORE:
			moreTip = moreTipSearchNoMore;
			break;
		default:
			break;
		}
		return moreTip;
	}

	protected void onSetMoreState(int moreState, int oldMoreState) {

	}

	protected void onSetMoreTip(int moreState, String moreTip, String oldMoreTip) {

	}
}
