/*
 * Builds text descriptions of Views for statistics: a slash-separated path of keys from the root
 * of the view tree down to a given view, and the list of Fragment names that own views along that
 * path. Each key joins the owning fragment's simple name with a view name. The view name is made
 * from the class name, used only for classes under the listed package prefixes, and from the
 * resource names of the view id and its inflated layout, which come from FragmentPool and
 * InflateViewPool.
 */
package com.belnoro.stat.collector;

import android.content.res.Resources;
import android.view.View;
import android.view.ViewParent;

import java.util.ArrayList;

/**
 * 收集View信息的辅助类
 */
public class ViewCollector {

    /**
     * 获取View的viewkey
     * Fragment名与View名都为空时返回null
     */
    private static String getViewKey(Object view){
        // In brief form, a parent with neither a fragment name nor a view name returns null and is
        // left out of the path.
        return getViewKey(view, true);
    }

    /**
     * 在Object类型的view存在多种情况：
     *    1. 该视图在Fragment内
     *    2. 该视图在Activity内
     *    3. 该视图是系统自带的类
     *
     * @param brief    true:Fragment名与View名都为空时返回null false:总是返回key
     */
    private static String getViewKey(Object view, boolean brief){
        String fragmentName=null;
        // A ViewParent that is not a View yields neither name, so it is dropped in brief mode and
        // gives ":" otherwise.
        if(view instanceof View){
            fragmentName= FragmentPool.getInstance().getFragmentName((View) view,true);
        }

        String viewName=null;
        if(view instanceof View){
            viewName=getViewName((View)view);
        }

        if((fragmentName == null) && (viewName == null)){
            if(brief){
                return null;
            }
        }

        // Example: fragment name Home and view name (id:app.id.ok) give "Home:(id:app.id.ok)".
        return (fragmentName == null?"":fragmentName)+":"+(viewName == null?"":viewName);
    }

    /**
     * 获取view的id+layout --》id:xxxx,layout:xxxx
     */
    private static String getViewId(Object view){
        String id=null;

        if(view instanceof View){
            ArrayList<String> idList=new ArrayList<>();
            Resources r = ((View) view).getResources();
            id = getResourceName(r,((View) view).getId());
            if(id!=null){
                idList.add("id:"+id);
            }
            // Layout id 0 means InflateViewPool has no record of the view, and no layout part is
            // added.
            id = getResourceName(r,InflateViewPool.getInstance().getViewLayoutId((View)view));
            if(id!=null){
                idList.add("layout:"+id);
            }
            // Parts are joined with commas, e.g. "id:app.id.title,layout:app.layout.item". With
            // neither part present the result is null.
            if(idList.size()!=0){
                StringBuilder sb=new StringBuilder();
                int n=idList.size();
                for(int i=0;i<n;i++){
                    sb.append(idList.get(i));
                    if(i!=n-1) {
                        sb.append(",");
                    }
                }

                id=sb.toString();
            } else{
                id=null;
            }
        }

        return id;
    }

    /**
     * 获取资源id的名字: 包名.类型名.条目名
     */
    private static String getResourceName(Resources resources,int id){
        if(id==0){
            return null;
        }
        String pkgname=null;
        String typename = null;
        String entryname = null;
        // The top byte of the id selects the package name: 0x01 is written as "android", 0x7f as
        // "app", and any other value is asked of Resources.
        int key = (id & 0xff000000);
        try {
            switch (key) {
                case 0x01000000:
                    pkgname = "android";
                    break;
                case 0x7f000000:
                    pkgname = "app";
                    break;
                default:
                    pkgname = resources.getResourcePackageName(id);
            }
            typename = resources.getResourceTypeName(id);
            entryname = resources.getResourceEntryName(id);
        }catch (Resources.NotFoundException e){
            return null;
        }

        return pkgname+"."+typename+"."+entryname;
    }

    /**
     * 检测类名是否属于指定包名下的类
     */
    private static boolean isCustomClass(String className){
        String[] packages=new String[]{"com.belnoro.","org.velbevik."};
        for(String p:packages){
            // This is a case-insensitive prefix match, so "COM.BELNORO.X" also counts.
            if(className.regionMatches(true,0,p,0,p.length())){
                return true;
            }
        }

        return false;
    }

    /**
     * 获取View的名字
     * view属于指定包名下的类时加上类名，否则只获取id
     */
    private static String getViewName(View view){
        // Only classes under the listed prefixes contribute their simple name; other views are
        // described by their ids alone.
        String className = isCustomClass(view.getClass().getName())?view.getClass().getSimpleName():null;
        String id = getViewId(view);

        if((className == null) && (id == null)){
            return null;
        }

        // Example: no class name and id "id:app.id.ok" give "(id:app.id.ok)".
        return (className == null?"":className)+(id == null?"":"("+id+")");
    }

    /**
     * 生成viewtree路径 path
     * Activity -》view -》fragment -》view
     */
    public static String buildViewTree(View view){
        ArrayList<String> viewIds=new ArrayList<>();
        //第一个
        viewIds.add(getViewKey(view,false));
        //生成viewpath
        ViewParent vp=view.getParent();
        // Collects a key for each ancestor, nearest first, up to the top parent.
        while(vp!=null){
            viewIds.add(getViewKey(vp));
            vp=vp.getParent();
        }

        //从根开始拼接，以"/"分隔
        StringBuilder sb=new StringBuilder();
        // The list is walked backwards so the root comes first, and null keys are skipped. The
        // target view at index 0 is never null, so the path never ends with a slash: keys [v,
        // null, p] give "p/v".
        for(int l=viewIds.size()-1;l>=0;l--){
            if(viewIds.get(l)!=null){
                sb.append(viewIds.get(l));
                if(l>0){
                    sb.append("/");
                }
            }
        }

        return sb.toString();
    }

    /**
     * 获取某个view视图树上属于fragment的所有列表,
     * 返回按View路径中到根路径顺序每个Fragment下标为0, 父属为1,一次递增
     */
    public static ArrayList<String> getViewFragmentList(View view){
        ArrayList<String> parent=new ArrayList<>();
        View v=view;
        //View层级关系，View->Fragment->FragmentActivity
        while(v!=null){
            // Only views recorded as a fragment's root view produce a name, so each fragment
            // contributes one entry, nearest first.
            String n=FragmentPool.getInstance().getFragmentName(v,true);
            if(n!=null){
                parent.add(n);
            }

            ViewParent vp=v.getParent();
            // The walk stops at the first parent that is not a View.
            v=vp instanceof View?(View)vp:null;
        }

        return parent;
    }
}
