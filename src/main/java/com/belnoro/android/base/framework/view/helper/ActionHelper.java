/*
 * Routes named UI actions from clicked views to handler methods found by reflection, passing each
 * action along a chain of helpers from a view toward its enclosing owners. Helpers live in a
 * static pool keyed by each owner's identity and hold owners only weakly. getActionHelper creates
 * or reuses one helper per object, and getParentActionHelper finds the next responder through an
 * explicit next link or by climbing View parents. bindActions registers this helper as click
 * listener for views named in an action resource. onClick then calls sendAction, which works out
 * list positions for the sender, fills an ActionInfo and dispatches it to the first target that
 * has a public method of that name taking an ActionInfo, falling back to onAction.
 */
package com.belnoro.android.base.framework.view.helper;

import android.view.View;
import android.view.ViewParent;
import android.widget.ListView;

import com.quick.qt.analytics.autotrack.ClickTracker;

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

public class ActionHelper implements View.OnClickListener {
    /**
     * Holder for the annotation that marks click handler methods on a target; getClickActions
     * reads it through reflection, which is why it needs RUNTIME retention.
     */
    public static class ActionHelperAnnotation{
        @Retention(RetentionPolicy.RUNTIME)
        @Target({ElementType.METHOD})
        public @interface ClickActionAnnotation {
            // Action name the method answers to; the empty default makes getClickActions use the
            // method's own name.
            public String action() default "";
        }
    }
    public enum PositionType {
        PositionTypeNone,                   //无有效位置
        PositionTypeSpecial,                //用户手动指定
        PositionTypeCustom,                 //自定义ListView处理方式
        PositionTypeListView,               //ListView处理方式
    }
    /**
     * One step of an index path from a sender up to an enclosing list: the list view, the item
     * view that contains the sender, the item's position and how that position was found.
     */
    public static class PositionInfo {
        public PositionType positionType;
        public int position;
        public View listView;
        public View itemView;
        public View sender;
    }
    // action类型封装
    public static class ActionInfo {
        protected String action;                        // 响应事件名称
        protected ActionHelper actionHelper;            // 响应事件模块
        protected Object data;                          // 传参
        /**
         * Stays null when no position was found; getPosition turns that into
         * ListView.INVALID_POSITION.
         */
        protected Integer position;                     // 发送者位置索引
        protected View sender;                          // 发送者
        /**
         * Ordered outermost list first, as built by getAllIndexPath; null when the sender lies in
         * no list.
         */
        protected ArrayList<PositionInfo> positions;    // list中各项的索引

        public ActionInfo() {
            positions = null;
        }

        public String getAction() {
            return action;
        }
        public ActionHelper getActionHelper() {
            return actionHelper;
        }
        public Object getData() {
            return data;
        }
        /**
         * A sender outside any list leaves position null, so this returns INVALID_POSITION instead
         * of unboxing null.
         */
        public int getPosition() {
            return position == null ? ListView.INVALID_POSITION : position;
        }
        public View getSender() {
            return sender;
        }
    }

    // actionHelper的池的实现
    protected static class ActionHelperPool {
        private static ActionHelperPool actionHelperPoolInstance;
        /**
         * Keyed by System.identityHashCode of the owner; each pair holds its owner through a weak
         * reference, so the pool does not keep owners alive.
         */
        private HashMap<Integer, ActionHelperOwnerPair> pool;
        public static ActionHelperPool getInstance() {
            if (actionHelperPoolInstance == null) {
                actionHelperPoolInstance = new ActionHelperPool();
                actionHelperPoolInstance.pool = new HashMap<Integer, ActionHelperOwnerPair>();
            }
            return actionHelperPoolInstance;
        }

        /**
         * Removes every entry whose owner has been garbage collected; removal goes through the
         * iterator so the map can change while it is walked.
         */
        protected void cleanPool() {
            Iterator<Map.Entry<Integer, ActionHelperOwnerPair>> it = pool.entrySet()
                    .iterator();
            while (it.hasNext()) {
                Map.Entry<Integer, ActionHelperOwnerPair> entry = it.next();
                if (entry == null) {
                    continue;
                }
                ActionHelperOwnerPair pair = entry.getValue();
                if (pair.ownerRef.get() == null) {
                    it.remove();
                    continue;
                }
            }
        }

        // 通过控件（activity）获得actionhelper
        public ActionHelper getActionHelper(Object owner) {
            if (owner == null) {
                return null;
            }
            Integer ownerKey = System.identityHashCode(owner);
            ActionHelperOwnerPair pair = pool.get(ownerKey);
            // Two objects can share an identity hash, so the stored reference is compared with the
            // owner by identity; an owner that was collected also fails this check.
            if (pair == null || pair.ownerRef.get() != owner) {
                return null;
            }

            // Pruning runs after the lookup, so the pair already found is still returned.
            cleanPool();

            return pair.actionHelper;
        }

        /**
         * An entry already stored under the same identity hash is replaced.
         */
        public void setActionHelper(ActionHelper actionHelper, Object owner) {
            cleanPool();

            Integer ownerKey = System.identityHashCode(owner);
            pool.put(ownerKey, new ActionHelperOwnerPair(owner, actionHelper));
        }
    }

    protected static class ActionHelperOwnerPair {
        public WeakReference<Object> ownerRef;
        public ActionHelper actionHelper;

        public ActionHelperOwnerPair(Object owner, ActionHelper actionHelper) {
            ownerRef = new WeakReference<Object>(owner);
            this.actionHelper = actionHelper;
        }
    }

    /**
     * Held weakly; once the target is collected getTarget returns null, and the response search
     * skips this helper but keeps walking.
     */
    protected WeakReference<Object> targetRef;
    /**
     * Explicit next responder; when set, getParentActionHelper returns it instead of climbing view
     * parents.
     */
    protected ActionHelper next;
    /**
     * Each helper reads and writes only the key of its own target's hashCode, so each
     * updateCustomPosition call overwrites the same entry.
     */
    public HashMap<Integer, Integer> itemViewHolders;
    /**
     * Maps a sender view's hashCode to the action name dispatched when that view is clicked.
     */
    public HashMap<Integer, String> clickActions;

    public ActionHelper(Object target) {
        this(target, null);
    }

    public ActionHelper(Object target, ActionHelper next) {
        itemViewHolders = new HashMap<Integer, Integer>();
        clickActions = new HashMap<Integer, String>();
        targetRef = new WeakReference<Object>(target);
        this.next = next;
    }

    public Object getTarget() {
        if (this.targetRef == null) {
            return null;
        }

        return this.targetRef.get();
    }

    // 以反射的方式获取带注解的点击事件方法
    public HashMap<String,String> getClickActions(Class cls) {
        HashMap<String,String> map = new HashMap<>();
        try{
            Method[] methods = cls.getDeclaredMethods();
            for (Method method : methods) {
                ActionHelperAnnotation.ClickActionAnnotation annotation = method.getAnnotation(ActionHelperAnnotation.ClickActionAnnotation.class);
                if (annotation != null){
                    String id = annotation.action();
                    String methodName = method.getName();
                    // A non-empty action value maps that action to the method; otherwise the method
                    // name maps to itself.
                    if (!"".equalsIgnoreCase(id)){
                        map.put(id,methodName);
                    }else {
                        map.put(methodName,methodName);
                    }
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return map;
    }


    /**
     * Without a live target there is nothing to scan, so no view gets bound.
     */
    public void bindActions(View rootView, int actionResId) {
        Object target = getTarget();
        if (target == null) {
            return;
        }

        HashMap<String, String> clickActions = getClickActions(target.getClass());
        bindActions(rootView,actionResId,clickActions);
    }

    /**
     * ActionFinder yields view id -> action name. With clickActions given, only actions in it are
     * bound, renamed to the handler method name; with null every action is bound under its own
     * name. For example, an entry mapping a button id to "share", with share -> doShare, registers
     * that button with action doShare.
     */
    public void bindActions(View rootView, int actionResId, HashMap<String, String> clickActions) {
        HashMap<Integer, String> actions = ActionFinder.getActions(rootView.getContext(), actionResId);
        for (Map.Entry<Integer, String> entry : actions.entrySet()) {
            View sender = rootView.findViewById(entry.getKey());
            String action = entry.getValue();

            // Filtering happens before the null-view check, so an unhandled action whose view is
            // missing from rootView does not throw.
            if (clickActions != null && !clickActions.containsKey(action)) {
                continue;
            }

            if (sender == null) {
                throw new RuntimeException(String.format("no action(%s) view", action));
            }

            if (clickActions != null) {
                action = clickActions.get(action);
            }
            addClickSender(sender, action);
        }
    }

    /**
     * A sender that is already registered keeps its first action; later calls do not replace it.
     */
    public void addClickSender(View sender, String action) {
        Integer senderKey = sender.hashCode();
        if (clickActions.containsKey(senderKey)) {
            return;
        }

        sender.setOnClickListener(this);
        clickActions.put(senderKey, action);
    }

    public void removeClickSender(View sender) {
        Integer senderKey = sender.hashCode();
        if (!clickActions.containsKey(senderKey)) {
            return;
        }

        // The listener is removed from the view together with its action.
        sender.setOnClickListener(null);
        clickActions.remove(senderKey);
    }

    @Override
    public void onClick(View v) {
        // A view that was never registered here gives a null action.
        Integer senderKey = v.hashCode();

        sendAction(clickActions.get(senderKey), v);
        ClickTracker.trackViewOnClick(v);
    }

    public void updateCustomPosition(Integer position, View view) {
        Object target = getTarget();
        if (target == null) {
            return;
        }
        Integer targetKey = target.hashCode();
        itemViewHolders.put(targetKey, position);
    }

    public Integer getCustomPosition() {
        Object target = getTarget();
        if (target == null) {
            return null;
        }
        Integer targetKey = target.hashCode();
        if (!itemViewHolders.containsKey(targetKey)) {
            return null;
        }

        return itemViewHolders.get(targetKey);
    }

    public void sendAction(String action, View sender) {
        sendAction(action, sender, null);
    }

    public void sendAction(String action, View sender, Object data) {
        sendAction(action, sender, data, null);
    }

    /**
     * The action is first looked for among View targets only; the view of the helper found marks
     * where the position search stops, so only lists inside that responding view are counted.
     */
    public void sendAction(String action, View sender, Object data,
                           Integer position) {
        // 寻找响应事件对象
        ActionHelper actionHelper = findResponseActionTarget(action, true);

        // 创建ActionInfo
        ActionInfo actionInfo = new ActionInfo();
        actionInfo.action = action;

        // 获得元素索引位置
        if (position != null) {
            PositionInfo seUserPositionInfo = new PositionInfo();
            seUserPositionInfo.sender = sender;
            seUserPositionInfo.position = position;
            seUserPositionInfo.positionType = PositionType.PositionTypeSpecial;

            actionInfo.positions = new ArrayList<PositionInfo>();
            actionInfo.positions.add(seUserPositionInfo);
        } else {
            // The cast holds because the View-only search returns only helpers whose target is a
            // View.
            View actionTargetView = (actionHelper == null) ? null : (View) actionHelper.getTarget();
            // With no responding view, stopView is null and the search climbs to the top of the
            // hierarchy.
            actionInfo.positions = getAllIndexPath(sender, actionTargetView);
        }
        PositionInfo positionInfo = null;
        if (actionInfo.positions != null && actionInfo.positions.size() != 0) {
            // The first entry is the outermost list. A button in row 2 of an inner ListView that
            // sits in row 5 of an outer one gives positions [5, 2] and position 5.
            positionInfo = actionInfo.positions.get(0);
        }
        actionInfo.position = (positionInfo == null) ? null : positionInfo.position;

        // 其它参数
        actionInfo.data = data;
        actionInfo.sender = sender;
        // Dispatch starts again from this helper, this time without the View restriction.
        actionInfo.actionHelper = this;

        // 调用事件
        dispatchAction(actionInfo);
    }

    /**
     * Sends a prepared ActionInfo as it is; only the originating helper is set, and positions are
     * not recomputed.
     */
    public void sendAction(ActionInfo actionInfo) {
        actionInfo.actionHelper = this;

        // 调用事件
        dispatchAction(actionInfo);
    }

    /**
     * Links obj's pooled helper to this one, so actions that obj's target does not handle move on
     * to this helper's target.
     */
    public ActionHelper dispatchActionHelper(Object obj) {
        ActionHelper dispatchHelper = getActionHelper(obj);
        dispatchHelper.next = this;

        return dispatchHelper;
    }

    /**
     * The explicit next link comes first; otherwise a View target is looked up through the static
     * getParentActionHelper, and any other target ends the chain.
     */
    public ActionHelper getParentActionHelper() {
        if (next != null) {
            return next;
        }

        Object target = getTarget();
        if (target != null && target instanceof View) {
            return getParentActionHelper(target);
        }

        return null;
    }

    /**
     * Only looks up the pool; unlike getActionHelper it never creates a helper.
     */
    public static boolean hasActionHelper(Object obj) {
        return ActionHelperPool.getInstance().getActionHelper(obj) != null;
    }

    /**
     * These static senders start dispatch at the helper found by getParentActionHelper(sender), so
     * the sender's own helper takes part only when it is reached through that lookup.
     */
    public static void sendAction(Object sender, String action, View sourceView) {
        ActionHelper actionHelper = getParentActionHelper(sender);
        actionHelper.sendAction(action, sourceView);
    }

    public static void sendAction(Object sender, String action,
                                  View sourceView, Object data) {
        ActionHelper actionHelper = getParentActionHelper(sender);
        actionHelper.sendAction(action, sourceView, data);
    }

    public static void sendAction(Object sender, String action, View sourceView, Object data, Integer position) {
        ActionHelper actionHelper = getParentActionHelper(sender);
        actionHelper.sendAction(action, sourceView, data, position);
    }

    public static void sendAction(View sender, ActionInfo actionInfo) {
        ActionHelper actionHelper = getParentActionHelper(sender);
        actionHelper.sendAction(actionInfo);
    }

    /**
     * Creates and registers a helper on first use, so it never returns null; later calls with the
     * same live object return the same helper.
     */
    public static ActionHelper getActionHelper(Object obj) {
        ActionHelper actionHelper = ActionHelperPool.getInstance().getActionHelper(obj);
        if (actionHelper == null) {
            actionHelper = new ActionHelper(obj);
            ActionHelperPool.getInstance().setActionHelper(actionHelper, obj);
        }

        return actionHelper;
    }

    /**
     * Tries the pooled helper's next link first, then the nearest ancestor View that has a pooled
     * helper. Ancestors without a helper are skipped, and the climb stops at the first parent that
     * is not a View.
     */
    public static ActionHelper getParentActionHelper(Object obj) {
        ActionHelper actionHelper = ActionHelperPool.getInstance().getActionHelper(obj);
        if (actionHelper != null && actionHelper.next != null) {
            return actionHelper.next;
        }

        if (!(obj instanceof View)) {
            return null;
        }

        View view = (View) obj;
        ViewParent parent = view.getParent();
        while ((parent != null) && (parent instanceof View)) {
            ActionHelper parentHelper = ActionHelperPool.getInstance().getActionHelper(parent);
            if (parentHelper != null) {
                return parentHelper;
            }
            parent = parent.getParent();
        }

        return null;
    }

    /**
     * After this, actions not handled by obj2's target continue to obj1's helper; obj2's helper is
     * returned.
     */
    public static ActionHelper dispatchActionHelper(Object obj1, Object obj2) {
        ActionHelper actionHelper1 = getActionHelper(obj1);
        ActionHelper actionHelper2 = getActionHelper(obj2);
        actionHelper2.next = actionHelper1;

        return actionHelper2;
    }

    /**
     * Stores the position on the view's own helper, so getIndexPath reports it as
     * PositionTypeCustom for senders inside that view.
     */
    public static void updateCustomPosition(View view, int position, View rootView) {
        ActionHelper actionHelper = getActionHelper(view);
        actionHelper.updateCustomPosition(position, rootView);
    }

    /**
     * Creates a helper if none exists, then returns null unless a position was stored for this
     * view.
     */
    public static Integer getCustomViewPosition(View rootView) {
        ActionHelper actionHelper = getActionHelper(rootView);
        return actionHelper.getCustomPosition();
    }

    public static boolean invokeAction(Object target, ActionInfo actionInfo) {
        return invokeAction(target, actionInfo, null);
    }

    /**
     * Resolves a public method, inherited ones included, named after the action with a single
     * ActionInfo parameter. Returns true only when the call completes; a missing method, or an
     * exception from the handler (printed), gives false. forceAction replaces the action name, as
     * done for the onAction fallback.
     */
    public static boolean invokeAction(Object target, ActionInfo actionInfo, String forceAction) {
        if (target == null) {
            return false;
        }

        String action = forceAction == null ? actionInfo.action : forceAction;
        Class cls = target.getClass();

        Method method = null;
        try {
            method = cls.getMethod(action, ActionInfo.class);
        } catch (NoSuchMethodException e) {
        }
        if (method == null) {
            return false;
        }

        try {
            method.invoke(target, actionInfo);
            return true;
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
        return false;
    }

    // 获取所有的index信息
    private ArrayList getAllIndexPath(View sender, View stopView) {
        ArrayList indexPaths = new ArrayList();
        for (PositionInfo indexPath = getIndexPath(sender, stopView); indexPath != null; indexPath = getIndexPath(
                indexPath.listView, stopView)) {
            indexPaths.add(indexPath);
        }
        Collections.reverse(indexPaths);
        if (indexPaths.size() == 0) {
            return null;
        }
        return indexPaths;
    }

    /**
     * Climbs from sender up to, but not including, stopView. The item is the first view whose
     * parent is a ListView, or the first view whose pooled helper holds a custom position. Returns
     * null when neither is met before stopView or the top.
     */
    private PositionInfo getIndexPath(View sender, View stopView) {
        PositionInfo indexPath = new PositionInfo();
        indexPath.positionType = PositionType.PositionTypeNone;
        indexPath.sender = sender;

        while (sender != null && sender != stopView) {
            // 无位置信息
            if (!(sender.getParent() instanceof ListView)) {
                // 自动寻找元素位置信息为非ListView
                // 判断是否存在自定义actionHelper
                if (hasActionHelper(sender)) {
                    // hasActionHelper has just confirmed a pooled helper, so this lookup does not
                    // create a new one.
                    Integer position = getActionHelper(sender)
                            .getCustomPosition();
                    if (position != null) {
                        indexPath.itemView = sender;
                        // In the custom case the item's parent counts as the list even when it is
                        // not a ListView, and the next search continues from that parent.
                        indexPath.listView = (View) sender.getParent();
                        indexPath.position = position;
                        indexPath.positionType = PositionType.PositionTypeCustom;
                        break;
                    }
                }
            } else {
                // 自动寻找元素位置信息为ListView
                indexPath.itemView = sender;
                indexPath.listView = (View) sender.getParent();
                // Asks the ListView for the position of the row view that holds the sender.
                indexPath.position = ((ListView) indexPath.listView).getPositionForView(indexPath.itemView);
                indexPath.positionType = PositionType.PositionTypeListView;
                break;
            }
            // A parent that is not a View, such as the window root, ends the climb.
            sender = sender.getParent() instanceof View ? (View) sender
                    .getParent() : null;
        }

        if (indexPath.positionType == PositionType.PositionTypeNone) {
            return null;
        }

        return indexPath;
    }

    // 分发事件
    private void dispatchAction(ActionInfo actionInfo) {
        // 寻找响应事件的helper
        ActionHelper actionTarget = findResponseActionTarget(actionInfo.action, false);
        // This search has no View restriction, so a non-View target can handle the action. If
        // nothing responds, this helper's own target gets onAction(ActionInfo) when it has one;
        // otherwise the action is dropped without notice, and invokeAction's result is ignored
        // either way.
        if (actionTarget != null) {
            // 调用响应事件
            invokeAction(actionTarget.getTarget(), actionInfo);
        } else if (isActionAvailable(getTarget(), "onAction")) {
            // 调用默认的onAction
            invokeAction(getTarget(), actionInfo, "onAction");
        }
    }

    /**
     * Walks from this helper through getParentActionHelper. With forView set, the walk stops at
     * the first live target that is not a View and returns null, so only View targets nearer than
     * it can be found.
     */
    private ActionHelper findResponseActionTarget(String action, boolean forView) {
        ActionHelper actionHelper = this;
        while (actionHelper != null) {
            Object target = actionHelper.getTarget();
            if (target == null) {
                actionHelper = actionHelper.getParentActionHelper();
                continue;
            }
            if (forView && (!(target instanceof View))) {
                break;
            }

            if (isActionAvailable(target, action)) {
                return actionHelper;
            }

            actionHelper = actionHelper.getParentActionHelper();
        }

        return null;
    }

    /**
     * Uses the same lookup rule as invokeAction: a public method, inherited or not, with exactly
     * one ActionInfo parameter.
     */
    private boolean isActionAvailable(Object target, String action) {
        if (target == null) {
            return false;
        }

        Class cls = target.getClass();
        Method method = null;
        try {
            method = cls.getMethod(action, ActionInfo.class);
        } catch (NoSuchMethodException e) {
        }
        if (method != null) {
            return true;
        } else {
            return false;
        }
    }
}
