/*
 * Sends clicks inside list rows to a listener by action name and adds the row position. Rows
 * record their root view and position through updateItemViewPosition. A click on any view beneath
 * a recorded row walks up the parent chain to the nearest recorded view to find its position, or
 * -1 when there is none. Dispatch tries public methods with that name taking (ListActionHelper,
 * int, Object), then (ListActionHelper, int), and otherwise calls onListAction. The listener is
 * held weakly, so actions are dropped once it is gone or before one is set.
 */
package com.belnoro.android.base.framework.helper;

import android.view.View;
import android.view.ViewParent;

import com.quick.qt.analytics.autotrack.ClickTracker;

import java.lang.ref.WeakReference;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;

//监听方法
public class ListActionHelper implements View.OnClickListener {

	//Item Postion缓存，用于获取某一个控件对应的itemPosition  key = itemView.hashCode, value = itemPosition
	public HashMap<Integer, Integer> itemViewHolders = new HashMap<>();
	public HashMap<Integer, String> clickActions = new HashMap<>();
	public WeakReference<IListActionListener> listenerRef;

	public ListActionHelper() {
		super();
	}

	public ListActionHelper(IListActionListener listener) {
		super();

		this.listenerRef = new WeakReference<>(listener);
	}

	public void setListener(IListActionListener listener) {
		this.listenerRef = new WeakReference<>(listener);
	}

	/**
	 * Registration happens once per view, so the action set first is kept. Only positions change
	 * later, through updateItemViewPosition.
	 */
	public void addClickSender(View view, String action) {
		Integer hashCode = view.hashCode();
		if (clickActions.containsKey(hashCode))
			return;
		view.setOnClickListener(this);
		clickActions.put(hashCode, action);
	}

	@Override
	public void onClick(View v) {
		Integer hashCode = v.hashCode();
		onAction(v, clickActions.get(hashCode));
		//回调后调用ClickTracker
		ClickTracker.trackViewOnClick(v);
	}

	public void onAction(View view, String action) {
		onAction(view, action, null);
	}

	public void onAction(View view, String action, Object extraData) {
		if (view == null)
			return;
		int itemPosition = findItemViewPosition(view);
		dispatchAction(action, itemPosition, extraData);
	}

	/**
	 * itemPosition can be -1 when the clicked view has no recorded ancestor; it is passed to the
	 * handler unchanged.
	 */
	public void dispatchAction(String action, int itemPosition, Object extraData) {
		if (listenerRef == null)
			return;

		IListActionListener listener = listenerRef.get();
		if (listener == null)
			return;

		Class<? extends IListActionListener> curClass = listener.getClass();
		Method method = null;
		Class[] paramTypes = {ListActionHelper.class, int.class, Object.class};//方法参数类型
		try {
			method = curClass.getMethod(action, paramTypes);
		} catch (NoSuchMethodException e) {
			//方法不存在时继续尝试下一种形式
		}
		if (method != null) {
			try {
				// The position is boxed to Integer for invoke and unboxed to match the int
				// parameter found by getMethod.
				method.invoke(listener, this, itemPosition, extraData);
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (InvocationTargetException e) {
				e.printStackTrace();
			}
		} else {// 尝试2个参数的:
			Class[] paramTypes2 = {ListActionHelper.class, int.class};//方法参数类型
			try {
				method = curClass.getMethod(action, paramTypes2);
			} catch (NoSuchMethodException e) {
				//方法不存在时回调接口方法
			}
			if (method != null) {
				try {
					method.invoke(listener, this, itemPosition);
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				} catch (InvocationTargetException e) {
					e.printStackTrace();
				}
			} else {// 回调接口方法:
				listener.onListAction(this, action, itemPosition, extraData);
			}
		}
	}

	/**
	 * Calling again for the same view replaces its old position, so a reused row view reports its
	 * latest index.
	 */
	public void updateItemViewPosition(View itemView, int itemPosition) {
		itemViewHolders.put(itemView.hashCode(), itemPosition);
	}

	/**
	 * Example: a button inside a row recorded at position 3 has no entry of its own, so the loop
	 * climbs to its parent row and returns 3. A view outside any recorded row climbs until
	 * getParent is no longer a View and returns -1. With nested recorded views, the nearest one
	 * wins.
	 */
	public int findItemViewPosition(View targetView) {
		View curView = targetView;
		while (curView != null) {
			int itemHashcode = curView.hashCode();
			if (itemViewHolders.containsKey(itemHashcode))
				return itemViewHolders.get(itemHashcode);
			ViewParent parent = curView.getParent();
			curView = parent instanceof View ? (View) parent : null;
		}
		return -1;
	}

	public interface IListActionListener {
		void onListAction(ListActionHelper helper, String action, int itemPosition, Object extraData);
	}
}
