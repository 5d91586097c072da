/*
 * Turns clicks on views inside list rows into calls on a listener, passing the row position found
 * by walking up from the clicked view. bindAction reads clickAction ids from a layout through
 * ActionFinder and registers this object as each view's click listener. Row views and their
 * positions must be recorded with updateItemViewPosition, or clicks report -1. dispatchAction
 * looks on the listener for a public method named after the action taking (ListActionHelper, int,
 * Object), then one taking (ListActionHelper, int), and otherwise calls onListAction.
 */
package org.velbevik.framework.view.helper;

import android.content.Context;
import android.view.View;

import com.belnoro.stat.agent.ClickAgent;

import java.lang.ref.WeakReference;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

// 专用于处理ListView内的点击事件传送和处理
public class ListActionHelper implements View.OnClickListener {
	
	public interface IListActionListener {
		public void onListAction(ListActionHelper sender, String action, int position, Object data);
	}
	
	protected WeakReference<Context> contextRef;
	/**
	 * Held weakly; once the listener is collected, or when none was set, actions are dropped.
	 */
	public WeakReference<IListActionListener> listenerRef;
	/**
	 * Row positions keyed by row view hashCode; a later call for a reused row replaces its
	 * position.
	 */
	public HashMap<Integer, Integer> itemViewHolders;
	public HashMap<Integer, String> clickActions;
	
	public ListActionHelper(Context context) {
		this(context, null);
	}
	
	public ListActionHelper(Context context, IListActionListener listener) {
		itemViewHolders = new HashMap<Integer, Integer>();
		clickActions = new HashMap<Integer, String>();
	
		contextRef = new WeakReference<Context>(context);
		if (listener != null) {
			listenerRef = new WeakReference<IListActionListener>(listener);
		}
	}
	
	public void bindAction(View container, int layoutId){
		// Unlike ActionHelper.bindActions, no filter applies: every clickAction in the layout is
		// bound, and each must have its view under container. With a collected context the map is
		// empty and nothing is bound.
		HashMap<Integer, String> actions = ActionFinder.getActions(getContext(), layoutId);
		for (Map.Entry<Integer, String> e : actions.entrySet()) {
			View actionView = container.findViewById(e.getKey());
			String action = e.getValue();
			if (actionView == null) {
				throw new RuntimeException(String.format("no action(%s) view", action));
			}
			addClickSender(actionView, action);
		}
	}
	
	public void setListener(IListActionListener listener) {
		listenerRef = new WeakReference<IListActionListener>(listener);
	}
	
	public void addClickSender(View view, String action) {
		Integer senderKey = view.hashCode();
		// First registration wins; a repeated call for the same view keeps the earlier action.
		if (!clickActions.containsKey(senderKey)) {
			view.setOnClickListener(this);
			clickActions.put(senderKey, action);
		}
	}
	
	public Context getContext() {
		return contextRef == null ? null : contextRef.get();
	}
	
	@Override
	public void onClick(View view) {
		/*统计点击事件*/
		ClickAgent.onClick(this, view);
		
		Integer senderKey = view.hashCode();
		String action = clickActions.get(senderKey);
		onAction(view, action);
	}
	
	public void onAction(View view, String action) {
		onAction(view, action, null);
	}
	
	public void onAction(View view, String action, Object data) {
		if (view != null) {
			int position = findItemViewPosition(view);
			dispatchAction(action, position, data);
		}
	}
	
	public void dispatchAction(String action, int position, Object data) {
		if (listenerRef != null) {
			IListActionListener listener = listenerRef.get();
			if (listener != null) {
				Class listenerClass = listener.getClass();
				Method method = null;
				try {
					Class[] fullMethodArgsClass = new Class[] {ListActionHelper.class, int.class, Object.class};
					// getMethod matches only public methods with exactly these parameter types, so
					// a method declared with Integer instead of int is not found.
					method = listenerClass.getMethod(action, fullMethodArgsClass);
				} catch (NoSuchMethodException e) {
				}
				if (method != null) {
					try {
						Object[] fullMethodArgs = new Object[] {this, position , data};
						method.invoke(listener, fullMethodArgs);
					} catch (IllegalArgumentException e) {
						e.printStackTrace();
					} catch (IllegalAccessException e) {
						e.printStackTrace();
					} catch (InvocationTargetException e) {
						e.printStackTrace();
					}
				} else {
					try {
						Class[] simpleMethodArgsClass = new Class[] {ListActionHelper.class, int.class};
						method = listenerClass.getMethod(action, simpleMethodArgsClass);
					} catch (NoSuchMethodException e) {
					}
					if (method != null) {
						try {
							Object[] simpleMethodArgs = new Object[] {this, position};
							method.invoke(listener, simpleMethodArgs);
						} catch (IllegalArgumentException e) {
							e.printStackTrace();
						} catch (IllegalAccessException e) {
							e.printStackTrace();
						} catch (InvocationTargetException e) {
							e.printStackTrace();
						}
					} else {
						// Reached only when neither reflective form exists; a reflective call that
						// throws prints its stack trace and does not fall back here.
						listener.onListAction(this, action, position, data);
					}
				}
			}
		}
	}
	
	public void updateItemViewPosition(View itemView, int position) {
		itemViewHolders.put(itemView.hashCode(), position);
	}
	
	/**
	 * Returns the position of the nearest registered ancestor, or -1 if none is found. The walk
	 * ends at a non-View parent such as the view root.
	 */
	public int findItemViewPosition(View childView) {
		int position = -1;
		View tmpView = childView;
		while (tmpView != null) {
			int code = tmpView.hashCode();
			if (itemViewHolders.containsKey(code)) {
				position = itemViewHolders.get(code);
				break;
			}
			tmpView = tmpView.getParent() instanceof View ? (View)tmpView.getParent() : null;
		}
		return position;
	}
	
	
}
