/*
 * Routes UI actions up a chain of helpers to the first object with a public method named after the
 * action that takes an ActionInfo, and calls it by reflection. A process-wide pool gives each
 * owner object one helper and holds the owner weakly. A helper finds its parent through a next
 * link set by dispatchActionHelper, or else by walking up the view tree to the nearest ancestor
 * view with a pooled helper. bindActions reads clickAction attributes through ActionFinder and
 * registers the helper as click listener, so a click becomes sendAction, which computes the
 * sender's list positions before dispatch.
 */
package org.velbevik.framework.view.helper;

import android.view.View;
import android.view.ViewParent;
import android.widget.ListView;

import com.belnoro.stat.agent.ClickAgent;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.lang.ref.WeakReference;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 *
 * ActionHelper
 * 接口动作处理帮助类
 * actionhelper可以从通过ui的响应链，向上查找 action的响应者
 * 
 * actionhelper的 dispatchActionHelper都生成一个child-parent关系链
 * 
 *
 */
public class ActionHelper implements View.OnClickListener {

	/**
	 * Tells where a position came from: None means none was found, Special an explicit position
	 * passed to sendAction, Custom a value stored with updateCustomPosition, ListView the row
	 * index reported by a ListView.
	 */
	public static enum PositionType {
		PositionTypeNone, PositionTypeSpecial, PositionTypeCustom, PositionTypeListView
	};

	/**
	 * One level of an index path: itemView is the row holding the sender, listView its parent
	 * container, and position the row's index within it.
	 */
	public static class PositionInfo {
		public View itemView;
		public View listView;
		public int position;
		public PositionType positionType;
		public View sender;
	};

	public static class ActionHelperAnnotation {

		/**
		 * 
		 * 
		 * 用来注解 clickaction 的方法
		 * 
		 * 
		 */
		@Target(ElementType.METHOD)
		@Retention(RetentionPolicy.RUNTIME)
		public @interface ClickActionAnnotation {
			String action() default "";
		}
	}

	/**
	 * 
	 * 
	 * ActionInfo
	 * 动作实体类
	 * sender,actionhelper,action,data,position
	 * 这五个值成员都是用来跟下游响应者提供数据的
	 *
	 */
	public static class ActionInfo {
		protected ArrayList<PositionInfo> positions;
		protected String action;
		protected View sender;
		protected Integer position;
		protected Object data;
		protected ActionHelper actionHelper;

		public String getAction() {
			return this.action;
		}

		public ActionHelper getActionHelper() {
			return this.actionHelper;
		}

		public Object getData() {
			return this.data;
		}

		/**
		 * A missing position is reported as ListView.INVALID_POSITION rather than null.
		 */
		public int getPosition() {
			return this.position == null ? ListView.INVALID_POSITION : this.position;
		}

		public View getSender() {
			return this.sender;
		}
	};

	/**
	 * 
	 * 
	 * ActionHelperOwnerPair
	 * 用来与ActionHelperPool的合作
	 * 
	 * 
	 */
	protected static class ActionHelperOwnerPair {
		/**
		 * Held weakly so the pool does not keep an owner alive; a cleared reference marks the
		 * entry for removal.
		 */
		public WeakReference<Object> ownerRef;
		public ActionHelper actionHelper;

		public ActionHelperOwnerPair(Object owner, ActionHelper actionHelper) {
			this.ownerRef = new WeakReference<Object>(owner);
			this.actionHelper = actionHelper;
		}
	}

	/**
	 * 
	 * 
	 * ActionHelperPool
	 * ActionHelper单列池，以owner的hashcode为键，
	 * 通过一个owner，可以找到一个actionhelper实体
	 * 
	 *
	 */
	protected static class ActionHelperPool {
		/**
		 * Keyed by System.identityHashCode of the owner, so two owners with the same identity hash
		 * share a slot and setting one replaces the other.
		 */
		private HashMap<Integer, ActionHelperOwnerPair> pool;

		private static ActionHelperPool actionHelperPoolInstance;

		/**
		 * Created lazily on the first call and shared by all later callers.
		 */
		public static ActionHelperPool getInstance() {
			if (actionHelperPoolInstance == null) {
				actionHelperPoolInstance = new ActionHelperPool();
				actionHelperPoolInstance.pool = new HashMap<Integer, ActionHelperOwnerPair>();
			}
			return actionHelperPoolInstance;
		}

		/**
		 * Drops every entry whose owner has been garbage collected, so the pool holds only live
		 * owners.
		 */
		protected void cleanPool() {
			Iterator<Map.Entry<Integer, ActionHelperOwnerPair>> it = pool.entrySet().iterator();
			while (it.hasNext()) {
				Map.Entry<Integer, ActionHelperOwnerPair> entry = it.next();
				ActionHelperOwnerPair p = entry.getValue();
				if (p.ownerRef.get() == null) {
					it.remove();
				}
			}
		}

		public ActionHelper getActionHelper(Object owner) {
			ActionHelper helper = null;
			if (owner != null) {
				// A hit counts only when the stored owner is this very object, not another one
				// with the same identity hash.
				ActionHelperOwnerPair p = pool.get(System.identityHashCode(owner));
				if (p != null && p.ownerRef.get() == owner) {
					cleanPool();
					helper = p.actionHelper;
				}
			}
			return helper;
		}

		public void setActionHelper(ActionHelper actionHelper, Object owner) {
			cleanPool();
			pool.put(System.identityHashCode(owner), new ActionHelperOwnerPair(owner, actionHelper));
		}
	}

	public static boolean hasActionHelper(Object owner) {
		ActionHelper actionHelper = ActionHelperPool.getInstance().getActionHelper(owner);
		return (actionHelper != null);
	}

	/**
	 * 
	 * @param view
	 * 通过view的输入参数，找到最内层实体的actionhelper的父类actionhelper，
	 * 按父类actionhelper的sendaction方法发起一个action
	 * @param action
	 * @param sender
	 */
	public static void sendAction(Object view, String action, View sender) {
		// The parent helper is used without a null check, so the view must already have one,
		// through a next link or a registered ancestor view. Dispatch starts at that parent, not
		// at the view's own helper.
		getParentActionHelper(view).sendAction(action, sender);
	}

	public static void sendAction(Object view, String action, View sender, Object data) {
		getParentActionHelper(view).sendAction(action, sender, data);
	}

	public static void sendAction(Object view, String action, View sender, Object data, Integer position) {
		getParentActionHelper(view).sendAction(action, sender, data, position);
	}

	public static void sendAction(View view, ActionInfo actionInfo) {
		getParentActionHelper(view).sendAction(actionInfo);
	}

	/**
	 * 
	 * @param owner
	 * 
	 * ***
	 * 
	 * ActionHelper的单例接口new方法
	 * 典型调用是这样的
	 * view.actionHelper = actionhelper.getActionHelper(view);
	 * 一个view通常会由一个actionhelper的实例来处理与界面事件回调相关的任务
	 * 不管两个view的继承关系多么复杂，都是交由同一个view的actionhelper实体来处理相关的业务
	 * 
	 * ***
	 * 
	 * @return
	 */
	public static ActionHelper getActionHelper(Object owner) {
		// Get-or-create: an owner without a helper gets a new one stored in the pool, so later
		// calls with the same owner return the same instance.
		ActionHelper actionHelper = ActionHelperPool.getInstance().getActionHelper(owner);
		if (actionHelper == null)
		{
			actionHelper = new ActionHelper(owner);
			ActionHelperPool.getInstance().setActionHelper(actionHelper, owner);
		}
		return actionHelper;
	}

	/**
	 * 
	 * @param childOwner
	 * 通过一个child-view，从它的父辈的view中，顺藤摸瓜
	 * 找到最内部父辈那个view的actionhelper
	 * @return
	 */
	public static ActionHelper getParentActionHelper(Object childOwner) {
		ActionHelper helper = null;
		// The explicit next link takes priority; the view tree is walked only when the owner has
		// no helper or no link. The walk starts at the direct parent, so it never returns the
		// child's own helper, and it stops at the first non-View parent such as the view root.
		ActionHelper actionHelper = ActionHelperPool.getInstance().getActionHelper(childOwner);
		if (actionHelper != null && actionHelper.next != null) {
			helper = actionHelper.next;
		} else if (childOwner instanceof View) {
			View childView = (View) childOwner;

			ViewParent parentView = childView.getParent();
			while (parentView != null && (parentView instanceof View)) {
				actionHelper = ActionHelperPool.getInstance().getActionHelper(parentView);
				if (actionHelper != null) {
					helper = actionHelper;
					break;
				}
				parentView = parentView.getParent();
			}
		}

		return helper;
	}

	/**
	 * 
	 * @param parent
	 * @param child
	 * 
	 * @Tips:
	 * 返回的child actionhelper，相当于是child的actionhelper的一个接口服务
	 * 
	 * @return 将child 和 parent,做一个actionhelper调用的链接
	 */
	public static ActionHelper dispatchActionHelper(Object parent, Object child) {
		ActionHelper parentActionHelper = getActionHelper(parent);
		ActionHelper childActionHelper = getActionHelper(child);
		// Overwrites any earlier link, so a child has at most one explicit parent; both helpers
		// are created if missing.
		childActionHelper.next = parentActionHelper; // p <- c

		return childActionHelper;
	}

	public static void updateCustomPosition(View view, int position, View parentView) {
		getActionHelper(view).updateCustomPosition(position, parentView);
	}

	public static Integer getCustomViewPosition(View view) {
		return getActionHelper(view).getCustomPosition();
	}

	public static boolean invokeAction(Object target, ActionInfo actionInfo) {
		return invokeAction(target, actionInfo, null);
	}

	/**
	 * 
	 * @param target
	 * @param actionInfo
	 * @param action 
	 * 
	 * action为null则用actionInfo中的action
	 * 
	 * @return
	 */
	public static boolean invokeAction(Object target, ActionInfo actionInfo, String action) {
		boolean ret = false;
		if (target != null) {
			if (action == null) {
				action = actionInfo.action;
			}
			Method method = null;
			Class targetClass = target.getClass();
			
			try {
				Class[] methodArgsClass = new Class[] { ActionInfo.class };
				// getMethod finds only public methods, inherited ones included, whose single
				// parameter is ActionInfo. A missing method returns false silently, while a failed
				// call prints its stack trace and also returns false.
				method = targetClass.getMethod(action, methodArgsClass);
				if (method != null) {
					Object[] methodArgs = new Object[] { actionInfo };
					method.invoke(target, methodArgs);
					ret = true;
				}
			} catch (NoSuchMethodException e) {
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (InvocationTargetException e) {
				e.printStackTrace();
			}
		}
		return ret;
	}

	/**
	 * Weak so a helper does not keep its target alive; once the target is collected, getTarget
	 * returns null and searches stop here.
	 */
	protected WeakReference<Object> targetRef;
	/**
	 * Explicit parent link set by dispatchActionHelper; when null, the parent is looked up through
	 * the view tree.
	 */
	protected ActionHelper next;

	public Object getTarget() {
		return (targetRef == null) ? null : targetRef.get();
	}

	/**
	 * Action names keyed by the sender view's hashCode, filled by addClickSender and read in
	 * onClick.
	 */
	public HashMap<Integer, String> clickActions = new HashMap<Integer, String>();
	/**
	 * Custom positions keyed by the target's hashCode, written by updateCustomPosition.
	 */
	public HashMap<Integer, Integer> itemViewHolders = new HashMap<Integer, Integer>();

	public ActionHelper(Object target) {
		this(target, null);
	}

	public ActionHelper(Object target, ActionHelper nextActionHelper) {
		this.targetRef = new WeakReference<Object>(target);
		this.next = nextActionHelper;
	}

	/**
	 * Maps each annotated method's action value, or its name when the value is empty, to the
	 * method name. Only methods declared on c are scanned, not inherited ones.
	 */
	public HashMap<String, String> getClickActions(Class c) {
		HashMap<String , String> clickActions = new HashMap<String, String>();
		try {
			Method[] methods = c.getDeclaredMethods();
			for (Method method : methods) {
				ActionHelperAnnotation.ClickActionAnnotation annotation = method.getAnnotation(ActionHelperAnnotation.ClickActionAnnotation.class);
				if (annotation != null) {
					String action = annotation.action();
					String methodName = method.getName();
					clickActions.put("".equalsIgnoreCase(action) ? methodName : action, methodName);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return clickActions;
	}
	/**
	 * 
	 * @param container
	 * @param layoutId
	 * 
	 * 将container中的view，加入actionhelper的接口动作调用体系
	 * 
	 * 
	 */
	public void bindActions(View container, int layoutId) {
		// Only actions named by ClickActionAnnotation on the target's own class are bound; without
		// a live target nothing is bound.
		Object target = getTarget();
		if (target != null) {
			Class listenerClass = target.getClass();
			HashMap<String , String> clickActions = getClickActions(listenerClass);
			
			bindActions(container, layoutId, clickActions);
		}
	}

	public void bindActions(View container, int layoutId, HashMap<String, String> availableActions) {
		HashMap<Integer, String> actions = ActionFinder.getActions(container.getContext(), layoutId);
		for (Map.Entry<Integer, String> e : actions.entrySet()) {
			View actionView = container.findViewById(e.getKey());
			String action = e.getValue();
			// When a filter map is given, layout actions it lacks are skipped, and the kept ones
			// are bound to the mapped method name. Example: a layout clickAction "save" plus an
			// annotated method onSave whose action is "save" makes a click on that view send
			// "onSave".
			if (availableActions != null && !availableActions.containsKey(action)) {
				continue;
			}
			if (actionView == null) {
				// A kept action whose id is not found under container throws, so container must be
				// the view inflated from layoutId.
				throw new RuntimeException(String.format("no action(%s) view", action));
			}
			addClickSender(actionView, availableActions != null ? availableActions.get(action) : action);
		}
	}

	public void addClickSender(View view, String action) {
		// The first registration for a view wins: a later call with a different action is ignored,
		// and the view keeps this helper as its listener.
		Integer senderKey = view.hashCode();
		if (!clickActions.containsKey(senderKey)) {
			view.setOnClickListener(this);
			clickActions.put(senderKey, action);
		}
	}

	/**
	 * Removes the mapping and this helper as the view's click listener.
	 */
	public void removeClickSender(View view) {
		Integer senderKey = view.hashCode();
		if (clickActions.containsKey(senderKey)) {
			view.setOnClickListener(null);
			clickActions.remove(senderKey);
		}
	}

	@Override
	public void onClick(View view) {
		/*统计点击事件*/
		ClickAgent.onClick(this, view);
		
		Integer senderKey = view.hashCode();
		String action = clickActions.get(senderKey);
		sendAction(action, view);
	}

	public void updateCustomPosition(Integer position, View parentView) {
		Object target = getTarget();
		if (target != null) {
			// Keyed by the target's own hashCode, so one helper stores one custom position for its
			// target, and a later call replaces it.
			Integer viewKey = target.hashCode();
			itemViewHolders.put(viewKey, position);
		}
	}

	/**
	 * Returns null when the target is gone or no position was stored; getIndexPath treats null as
	 * no custom level.
	 */
	public Integer getCustomPosition() {
		Object target = getTarget();
		Integer position = null;
		if (target == null) {
			return null;
		}
		Integer viewKey = target.hashCode();
		position = itemViewHolders.get(viewKey);

		return position;
	}

	public void sendAction(String action, View sender) {
		sendAction(action, sender, null);
	}

	public void sendAction(String action, View sender, Object data) {
		sendAction(action, sender, data, null);
	}

	public void sendAction(String action, View sender, Object data, Integer position) {
		// Searches the chain for the nearest View target that answers the action; that view bounds
		// the upward walk for index paths, so levels above it are left out.
		ActionHelper responseViewActionHelper = findResponseActionTarget(action, true);
		ActionInfo actionInfo = new ActionInfo();
		actionInfo.action = action;

		if (position != null) {
			PositionInfo ipInfo = new PositionInfo();
			ipInfo.sender = sender;
			ipInfo.position = position;
			ipInfo.positionType = PositionType.PositionTypeSpecial;
			actionInfo.positions = new ArrayList<PositionInfo>();
			actionInfo.positions.add(ipInfo);
		} else {
			// Example: a button in row 2 of a ListView that is itself row 5 of an outer ListView
			// gives the list [outer 5, inner 2], so position becomes 5.
			actionInfo.positions = getAllIndexPath(sender, (responseViewActionHelper == null) ? null
					: (View) responseViewActionHelper.getTarget());
		}

		PositionInfo topIndexPathInfo = null;
		if (actionInfo.positions != null && actionInfo.positions.size() != 0) {
			topIndexPathInfo = actionInfo.positions.get(0);
		}

		// The outermost level supplies the single position; it stays null when no level was found,
		// and getPosition then reports INVALID_POSITION.
		actionInfo.position = (topIndexPathInfo != null) ? topIndexPathInfo.position : null;
		actionInfo.data = data;
		actionInfo.sender = sender;
		actionInfo.actionHelper = this;

		dispatchAction(actionInfo);
	}

	public void sendAction(ActionInfo actionInfo) {
		// The caller's ActionInfo is reused as is, apart from the helper, so its positions and
		// position are not recomputed.
		actionInfo.actionHelper = this;
		dispatchAction(actionInfo);
	}

	public ActionHelper dispatchActionHelper(Object child) {
		ActionHelper childActionHelper = getActionHelper(child);
		childActionHelper.next = this; // p <- c
		return childActionHelper;
	}

	public ActionHelper getParentActionHelper() {
		ActionHelper helper = null;
		// The explicit link wins; otherwise the static lookup runs on the target, which first
		// checks the target's pooled helper for a link and then walks the view tree.
		if (next != null) {
			helper = next;
		} else {
			Object target = getTarget();
			if (target != null && target instanceof View) {
				helper = getParentActionHelper(target);
			}
		}
		return helper;
	}

	/**
	 * Each found level's container is fed back in as the next sender, so nested lists are climbed
	 * one level at a time until no level is found or topView is reached. The list is then reversed
	 * to put the outermost level first.
	 */
	private ArrayList getAllIndexPath(View sender, View topView) {
		ArrayList<PositionInfo> indexPathes = new ArrayList<PositionInfo>();
		PositionInfo ipInfo = getIndexPath(sender, topView);
		while (ipInfo != null) {
			indexPathes.add(ipInfo);
			ipInfo = getIndexPath(ipInfo.listView, topView);
		}

		Collections.reverse(indexPathes);

		// An empty result becomes null, which sendAction checks before reading the first entry.
		if (indexPathes.size() == 0) {
			indexPathes = null;
		}
		return (ArrayList) indexPathes;
	}

	/**
	 * Walks up from sender and stops at the first view whose parent is a ListView or that has a
	 * stored custom position, checking the ListView case first at each step. Reaching topView, a
	 * null view or a non-View parent yields null, meaning this level has no position.
	 */
	private PositionInfo getIndexPath(View sender, View topView) {
		PositionInfo info = null;
		PositionInfo positionInfo = new PositionInfo();
		positionInfo.positionType = PositionType.PositionTypeNone;
		positionInfo.sender = sender;

		View tmpCellView = sender;
		while (tmpCellView != null) {
			if (tmpCellView == topView) {
				break;
			}
			if (tmpCellView.getParent() instanceof ListView) {
				positionInfo.itemView = tmpCellView;
				positionInfo.listView = (View) tmpCellView.getParent();
				positionInfo.position = ((ListView) positionInfo.listView).getPositionForView(tmpCellView);
				positionInfo.positionType = PositionType.PositionTypeListView;
				break;
			} else {
				if (hasActionHelper(tmpCellView)) {
					Integer position = getActionHelper(tmpCellView).getCustomPosition();
					if (position != null) {
						positionInfo.itemView = tmpCellView;
						positionInfo.listView = (View) tmpCellView.getParent();
						positionInfo.position = position;
						positionInfo.positionType = PositionType.PositionTypeCustom;
						break;
					}
				}
				if (tmpCellView.getParent() instanceof View) {
					tmpCellView = (View) tmpCellView.getParent();
				} else {
					tmpCellView = null;
				}
			}
		}

		if (positionInfo.positionType != PositionType.PositionTypeNone) {
			info = positionInfo;
		}

		return info;
	}

	/**
	 * Unlike the search in sendAction, this one accepts non-View targets. If no target in the
	 * chain answers the action, only this helper's own target is asked for an onAction method, not
	 * its parents.
	 */
	private void dispatchAction(ActionInfo actionInfo) {
		ActionHelper responseActionHelper = findResponseActionTarget(actionInfo.action, false);
		if (responseActionHelper != null) {
			invokeAction(responseActionHelper.getTarget(), actionInfo);
		} else if (isActionAvailable(getTarget(), "onAction")) {
			invokeAction(getTarget(), actionInfo, "onAction");
		}
	}

	private ActionHelper findResponseActionTarget(String action, boolean isView) {
		ActionHelper helper = this;
		while (helper != null) {
			Object target = helper.getTarget();
			if (target == null) {
				// 目标已被回收，结束查找
				helper = null;
				continue;
			}
			// With isView set, a target that is not a View ends the search with no result rather
			// than being skipped.
			if (isView && !(target instanceof View)) {
				helper = null;
				break;
			}
			if (isActionAvailable(target, action)) {
				break;
			}
			helper = helper.getParentActionHelper();
		}
		return helper;
	}

	/**
	 * Uses the same public-method lookup as invokeAction, so a true result means invokeAction will
	 * find the method.
	 */
	private boolean isActionAvailable(Object target, String action) {
		boolean ret = false;
		if (target != null) {
			Class targetClass = target.getClass();
			Method method = null;
			try {
				Class[] methodArgsClass = new Class[] { ActionInfo.class };
				method = targetClass.getMethod(action, methodArgsClass);
			} catch (NoSuchMethodException e) {
				method = null;
			}
			ret = (method != null);
		}

		return ret;
	}

}
