/*
 * Builds identifiers and business data for the view that raised an event. getViewTree lists the
 * view followed by its ancestors. getViewBusiness picks business data for one entry of that list,
 * and for a RecyclerView it treats the entry one step earlier as the clicked item. getViewKey
 * forms "fragment:view", where the view part is the class simple name plus resource id and layout
 * names, the layout coming from InflateViewPool.
 */
package com.belnoro.android.stat.collector;

import android.content.res.Resources;
import android.view.View;
import android.view.ViewParent;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.belnoro.android.stat.business.Business;
import com.belnoro.android.stat.business.IBusiness;

import java.util.ArrayList;

public class ViewCollector {
    /**
     * 获取事件触发的view在当前activity中View树中的View路径
     */
    public static ArrayList<Object> getViewTree(View view) {
        // Index 0 is the event view and each following index is the parent of the one before;
        // ancestors are ViewParents, which need not be Views, hence Object.
        ArrayList<Object> viewTree = new ArrayList<>();
        viewTree.add(view);
        ViewParent viewParent = view.getParent();
        while(viewParent != null) {
            viewTree.add(viewParent);
            viewParent = viewParent.getParent();
        }
        return viewTree;
    }

    public static Business getViewBusiness(Object view, int viewIndex, ArrayList<Object> viewTree) {
        // An entry that is itself IBusiness wins and is asked for position 0.
        if (view instanceof IBusiness) {
            return ((IBusiness)view).getSerializableBusiness(0, null);
        }

        //处理RecyclerView Item Click
        if (view instanceof RecyclerView) {
            RecyclerView recyclerView = (RecyclerView) view;
            if (recyclerView.getAdapter() instanceof IBusiness && viewTree != null) {
                // The entry one step before the RecyclerView is its direct child that holds the
                // item. Example: [textView, itemLayout, recyclerView] with viewIndex 2 gives index
                // 1, so the position comes from itemLayout's holder; viewIndex 0 skips this case.
                int index = viewIndex - 1;
                if (index >=0) {
                    View child = (View) viewTree.get(index);
                    int position = recyclerView.getChildViewHolder(child).getAdapterPosition();
                    return ((IBusiness)recyclerView.getAdapter()).getSerializableBusiness(position, null);
                }
            }
        }

        //处理ViewPager Page Change
        if (view instanceof ViewPager) {
            ViewPager viewPager = (ViewPager) view;
            if (viewPager.getAdapter() instanceof IBusiness) {
                // Uses the pager's current item, not anything from the event view.
                int position = viewPager.getCurrentItem();
                return ((IBusiness)viewPager.getAdapter()).getSerializableBusiness(position, null);
            }
        }
        return null;
    }

    public static String getViewKey(Object view, boolean onlyCustom) {
        String fragmentName = null;
        String viewName = null;
        if (view instanceof View) {
            fragmentName = FragmentPool.getInstance().getFragmentName((View) view, true);
        }
        if (view instanceof View) {
            viewName = getViewName((View) view, onlyCustom);
        }
        if (fragmentName == null && viewName == null && onlyCustom) {
            return ":";
        }

        // Example: fragment "HomeFragment" and view "Button(id:app.id.ok)" give
        // "HomeFragment:Button(id:app.id.ok)"; a missing part becomes an empty side of the colon.
        String fragmentKey = fragmentName == null ? "" : fragmentName;
        String viewKey = viewName == null ? "" : viewName;

        return fragmentKey + ":" + viewKey;
    }

    private static String getViewId(Object view) {
        if (!(view instanceof View)) { return null; }

        // The id part comes first, then the layout part, joined by a comma, e.g.
        // "id:app.id.title,layout:app.layout.item".
        ArrayList<String> list = new ArrayList<>();
        Resources resources = ((View)view).getResources();

        String idName = getResourceName(resources,((View)view).getId());
        if (idName != null) {
            String idKey = "id:" + idName;
            list.add(idKey);
        }

        int layoutId = InflateViewPool.getInstance().getViewLayoutId((View)view);
        String layoutName = getResourceName(resources, layoutId);
        if (layoutName != null) {
            String layoutKey = "layout:" + layoutName;
            list.add(layoutKey);
        }

        if (list.size() == 0) { return null; }

        StringBuilder sb = new StringBuilder();
        int count = list.size();
        for (int i = 0; i < count; i++) {
            sb.append(list.get(i));
            if (i != count - 1) {
                sb.append(",");
            }
        }
        return sb.toString();
    }

    private static String getResourceName(Resources resources, int resId) {
        String resName = null;
        if (resId == 0) { return null; }

        // The top byte of a resource id is its package id: 0x7F is the app and 0x01 is the
        // framework. So an app id named title gives "app.id.title". Other packages use the name
        // that Resources reports, and an unknown id gives null through NotFoundException.
        int packageId = resId & 0xFF000000;
        String packageName = null;
        try {
            if (packageId == 0x7F000000) {
                packageName = "app";
            } else if (packageId == 0x01000000) {
                packageName = "android";
            } else {
                packageName = resources.getResourcePackageName(resId);
            }
            resName = packageName + "." + resources.getResourceTypeName(resId) + "." + resources.getResourceEntryName(resId);
        } catch (Resources.NotFoundException e) {
            return null;
        }
        return resName;
    }

    /**
     * 判断类名是否以本应用的包名前缀开头
     */
    private static boolean isCustomClass(String className) {
        String[] prefixList = {"com.belnoro.", "com.velbevik.", "org.velbevik."};
        int count = prefixList.length;
        for (int i=0; i < count; i++) {
            String prefix = prefixList[i];
            // The prefix check ignores letter case.
            if (prefix.equalsIgnoreCase(className.substring(0, prefix.length()))) {
                return true;
            }
        }

        return false;
    }

    /**
     * 根据传入的view返回标识名
     * onlyCustom: true仅返回自定义控件的类型+id，false返回标识名
     */
    private static String getViewName(View view, boolean onlyCustom) {
        String className = null;
        // With onlyCustom false the simple class name is always used; with true it is used only
        // for classes under the listed prefixes, and the id part is still added, giving e.g.
        // "(id:app.id.ok)".
        if (!onlyCustom || isCustomClass(view.getClass().getName())) {
            className = view.getClass().getSimpleName();
        }
        String viewId = getViewId(view);

        if (className == null && viewId == null) { return null; }

        String classKey = className == null ? "" : className;
        String idKey = viewId == null ? "" : "(" + viewId + ")";

        return classKey  + idKey;
    }
}
