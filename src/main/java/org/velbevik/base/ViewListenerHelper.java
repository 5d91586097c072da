/*
 * Finds an object of a given BaseViewListener type among the fragments on screen. getViewListener
 * takes the fragment of the current NavigationStack entry and hands it to
 * findViewListenerFromFragment. That method checks the fragment itself and then walks its child
 * fragments depth-first, returning the first match. isInterface is a separate reflection helper
 * that tests, by fully qualified name, whether a class or any of its superclasses implements an
 * interface, directly or through inherited interfaces.
 */
package org.velbevik.base;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.dalvofen.ajframe.app.navigation.NavigationStack;

public class ViewListenerHelper {

    /**
     * 获得当前正在展示的 Fragment 的代理
     */
    public static <T extends BaseViewListener> T getViewListener(Context context, Class<T> t) {
        // Only the fragment of the current navigation entry is searched, not other entries on the
        // stack.
        Fragment f = NavigationStack.getInstance(context).getCurrentNavigationInfo().getFragment();
        return findViewListenerFromFragment(f, t);
    }

    /**
     * 查找 Fragment 中的 BaseViewListener
     */
    public static <T extends BaseViewListener> T findViewListenerFromFragment(Fragment fragment, Class<T> t) {
        T viewListener = null;

        // Both checks must hold: the fragment is a BaseViewListener and its class is t or a
        // subtype of t.
        if (fragment instanceof BaseViewListener && t.isAssignableFrom(fragment.getClass())) {
            viewListener = (T) fragment;
        } else if (fragment.getChildFragmentManager().getFragments() != null) {
            // Children are searched in the order the child FragmentManager lists them, each
            // subtree fully before the next, so the first match in that order wins.
            for (Fragment f : fragment.getChildFragmentManager().getFragments()) {
                if ((viewListener = findViewListenerFromFragment(f, t)) != null) {
                    return viewListener;
                }
            }
        }
        // Null when neither the fragment nor any descendant matches.
        return viewListener;
    }

    /**
     * 查找类中是否有某接口
     */
    public static boolean isInterface(Class son, String szInterface)
    {
        // Matches compare names, so szInterface must be the binary name that getName returns, such
        // as "java.io.Serializable".
        boolean res = false;

        //得到类对象的接口
        Class[] interfaces = son.getInterfaces();
        //所有接口的数目
        int len = interfaces.length;

        for (int i=0; i<len; i++)
        {
            //遍历该类实现的所有接口

            if (interfaces[i].getName().equals(szInterface))
            {
                res = true;
                break;
            }
            else
            {
                //到该接口的父接口中去查找
                Class[] superInterfaces = interfaces[i].getInterfaces();
                // Checks each parent interface and recurses into its own parents, so a
                // grand-parent interface also matches.
                for (int x = 0; x < superInterfaces.length; x++)
                {
                    if (superInterfaces[x].getName().equals(szInterface) || isInterface(superInterfaces[x], szInterface))
                    {
                        res = true;
                        // This break exits only the inner loop; the outer loop keeps going, but
                        // res stays true.
                        break;
                    }
                }

            }
        }

        if (!res)
        {
            //到该类的父类中去查找(递归)
            if (son.getSuperclass() != null)
            {
                // Example: if class A extends B, B implements X and A declares no interfaces, the
                // check on A fails and recursion into B finds X.
                res = isInterface(son.getSuperclass(), szInterface);
            }
        }

        return res;

    }

}
