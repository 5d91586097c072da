/*
 * Turns clicks on views inside list items into listener calls that carry the item's position.
 * Adapter code records each item view's position with updateItemViewPosition, and bindAction or
 * addClickSender registers this object as click listener under an action name. onClick climbs from
 * the clicked view to the nearest recorded ancestor to get the position, then dispatchAction calls
 * a public listener method named after the action taking (ListActionHelper, int, Object), else one
 * taking (ListActionHelper, int), else onListAction. Context and listener are held weakly, so once
 * the listener is collected actions are dropped without notice.
 */
package com.belnoro.android.base.framework.view.helper;

import android.content.Context;
import android.view.View;

import com.quick.qt.analytics.autotrack.ClickTracker;

import java.lang.ref.WeakReference;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

public class ListActionHelper implements View.OnClickListener {
    public interface IListActionListener {
        void onListAction(ListActionHelper action, String actionType, int position, Object data);
    }

    protected WeakReference<Context> contextRef;
    public WeakReference<IListActionListener> listenerRef;
    /**
     * Maps an item view's hashCode to the adapter position last recorded for it.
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
            listenerRef = new WeakReference<ListActionHelper.IListActionListener>(listener);
        }
    }

    /**
     * Every action is bound under its own name, and any action whose view is missing from rootView
     * throws.
     */
    public void bindAction(View rootView, int actionResId) {
        HashMap<Integer, String> actions = ActionFinder.getActions(getContext(), actionResId);
        for (Map.Entry<Integer, String> entry : actions.entrySet()) {
            View sender = rootView.findViewById(entry.getKey());
            String action = entry.getValue();

            if (sender == null) {
                throw new RuntimeException(String.format("no action(%s) view", action));
            }

            addClickSender(sender, action);
        }
    }

    /**
     * Only a weak reference is kept, so the caller's own reference is what keeps the listener
     * alive.
     */
    public void setListener(IListActionListener listener) {
        listenerRef = new WeakReference<IListActionListener>(listener);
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

    public Context getContext() {
        if (this.contextRef == null) {
            return null;
        }

        return this.contextRef.get();
    }

    @Override
    public void onClick(View v) {
        Integer senderKey = v.hashCode();
        onAction(v, clickActions.get(senderKey));
        ClickTracker.trackViewOnClick(v);
    }

    public void onAction(View sender, String action) {
        onAction(sender, action, null);
    }

    public void onAction(View sender, String action, Object data) {
        if (sender == null) return;
        // Gives -1 when no ancestor has a recorded position, and that -1 is passed on to the
        // listener.
        int position = findItemViewPosition(sender);
        dispatchAction(action, position, data);
    }

    /**
     * For action "onDelete", a listener method onDelete(ListActionHelper, int, Object) receives
     * position and data; if only onDelete(ListActionHelper, int) exists, data is dropped.
     * int.class matches only a primitive int parameter.
     */
    public void dispatchAction(String action, int position, Object data) {
        if (listenerRef == null) return;
        IListActionListener listener = listenerRef.get();
        if (listener == null) return;

        Class cls = listener.getClass();
        Method method;

        method = null;
        try {
            method = cls.getMethod(action, ListActionHelper.class, int.class, Object.class);
        } catch (NoSuchMethodException e) {
        }
        if (method != null) {
            try {
                method.invoke(listener, this, position, data);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }

            // Returns once a matching method is found, even if the call threw, so onListAction is
            // not called as well.
            return;
        }

        method = null;
        try {
            method = cls.getMethod(action, ListActionHelper.class, int.class);
        } catch (NoSuchMethodException e) {
        }
        if (method != null) {
            try {
                method.invoke(listener, this, position);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }

            return;
        }

        // Reached only when neither method shape exists on the listener.
        listener.onListAction(this, action, position, data);
    }

    /**
     * A recycled item view is re-recorded under the same hashCode, which overwrites its old
     * position.
     */
    public void updateItemViewPosition(View itemView, int position) {
        itemViewHolders.put(itemView.hashCode(), position);
    }

    /**
     * The clicked view itself is checked first, then its View parents. A button inside a row
     * recorded at 3 climbs to that row and returns 3.
     */
    public int findItemViewPosition(View itemView) {
        View target = itemView;
        int position = -1;
        while (target != null) {
            int hashCode = target.hashCode();
            if (itemViewHolders.containsKey(hashCode)) {
                position = itemViewHolders.get(hashCode);
                break;
            }

            // Walks up through View parents only; a non-View parent such as the window root
            // ends the search.
            target = target.getParent() instanceof View ? (View)target.getParent() : null;
        }

        return position;
    }
}
