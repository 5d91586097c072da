/*
 * Sends view clicks to a listener by action name. Each registered view's hash code maps to an
 * action string. A click looks up that string and resolves it by reflection on the listener's
 * class. dispatchAction first tries a public method with that name taking (ActionHelper, Object),
 * then one taking (ActionHelper), and only when neither exists calls IActionListener.onAction. The
 * listener is held only weakly, so once it is collected, or before one is set, actions are dropped
 * without any error. Click tracking runs after the callback returns.
 */
package com.belnoro.android.base.framework.helper;

import android.view.View;

import com.quick.qt.analytics.autotrack.ClickTracker;

import java.lang.ref.WeakReference;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;

//监听方法
public class ActionHelper implements View.OnClickListener {

    //点击监听
    public HashMap<Integer, String> clickActions = new HashMap<>();
    /**
     * Weak so the helper does not keep the listener alive. It stays null until a constructor or
     * setListener supplies one, and until then dispatch returns at once.
     */
    public WeakReference<IActionListener> listenerRef;

    public ActionHelper() {
        super();
    }

    public ActionHelper(IActionListener listener) {
        super();

        listenerRef = new WeakReference<>(listener);
    }

    public void setListener(IActionListener listener) {
        listenerRef = new WeakReference<>(listener);
    }

    /**
     * A second call for an already registered view returns early, so the view keeps its first
     * action.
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

        dispatchAction(action, extraData);
    }

    public void dispatchAction(String action, Object extraData) {
        if (listenerRef == null)
            return;

        IActionListener listener = listenerRef.get();
        if (listener == null)
            return;

        Class<? extends IActionListener> curClass = listener.getClass();
        Method method = null;
        Class[] paramTypes = {ActionHelper.class, Object.class};//方法参数类型
        try {
            // getMethod sees only public methods, inherited ones included, so a non-public handler
            // with the right signature is skipped and the next form is tried.
            method = curClass.getMethod(action, paramTypes);
        } catch (NoSuchMethodException e) {
            //方法不存在时继续尝试下一种形式
        }
        if (method != null) {
            try {
                // An exception thrown inside the handler arrives wrapped in
                // InvocationTargetException and is only printed, not rethrown to the click.
                method.invoke(listener, this, extraData);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        } else {// 尝试1个参数的:
            Class[] paramTypes2 = {ActionHelper.class};//方法参数类型
            try {
                method = curClass.getMethod(action, paramTypes2);
            } catch (NoSuchMethodException e) {
                //方法不存在时回调接口方法
            }
            if (method != null) {
                try {
                    method.invoke(listener, this);
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (InvocationTargetException e) {
                    e.printStackTrace();
                }
            } else {// 回调接口方法:
                // Reached only when neither reflective form exists, so every listener gets the
                // action through this interface method at the least.
                listener.onAction(this, action, extraData);
            }
        }
    }

    public interface IActionListener {
        void onAction(ActionHelper helper, String action, Object extraData);
    }
}
