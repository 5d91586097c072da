package com.belnoro.android.stat.agent;

import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.belnoro.android.stat.StatManager;
import com.belnoro.android.stat.business.Business;
import com.belnoro.android.stat.business.IBusiness;
import com.belnoro.android.stat.collector.FragmentPool;
import com.belnoro.android.stat.collector.ViewCollector;
import com.belnoro.android.stat.data.ClickData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

/**
 * Builds click records from the clicked view's ancestor chain and saves them to the shared
 * storage. The id path joins per-node keys from the far end of the list down to index 0. Business
 * snapshots are collected from each node, and the owning fragment, page nodes and a page-level
 * snapshot are attached before the record is saved. `getViewClickId` computes only the id path.
 * `resetViewLocation` prefixes a fragment's simple class name onto the location entry of a data
 * map.
 */
public class ClickAgent {

    private static final String P_BTN_NAME = "btn_name";

    private static final String P_BTN_LOCATION = "location";

    private static String getStringData(Object data) {
        return data == null ? "" : String.valueOf(data);
    }

    /**
     * The map is changed in place and also returned. The prefix is added only when the location
     * text does not already contain the simple name, so repeated calls do not stack prefixes.
     * Example: `HomeFragment` with location "banner" gives "HomeFragment-banner". A missing
     * location gives "HomeFragment-null", because `String.format` prints a null argument as
     * "null".
     */
    public static HashMap<String, Object> resetViewLocation(Fragment fragment, HashMap<String, Object> data) {
        if (!getStringData(data.get(P_BTN_LOCATION)).contains(fragment.getClass().getSimpleName())) {
            data.put(P_BTN_LOCATION, String.format(Locale.CHINA, "%s-%s", fragment.getClass().getSimpleName(), data.get(P_BTN_LOCATION)));
        }
        return data;
    }

    public static String getViewClickId(View view) {
        // Any exception while walking the tree is swallowed and yields an empty id.
        try {
            ArrayList<Object> parentObjectList = ViewCollector.getViewTree(view);
            StringBuilder idSb = new StringBuilder();
            for (int t = 0; t < parentObjectList.size(); t++) {
                // The index runs backwards, so keys are appended from the last element down to
                // index 0. Only index 0 gets no trailing slash and is passed false. Example: keys
                // a, b, c at indices 0, 1, 2 give "c/b/a".
                int i = parentObjectList.size() - 1 - t;
                if (parentObjectList.get(i) != null) {
                    String key = ViewCollector.getViewKey(parentObjectList.get(i), i != 0);
                    if (!TextUtils.isEmpty(key)) {
                        idSb.append(key);
                        if (i > 0) {
                            idSb.append("/");
                        }
                    }
                }
            }
            return idSb.toString();
        } catch (Exception e) {
            return "";
        }
    }

    public static void onClick(Object view, View nativeView) {
        // With no storage, meaning `init` has not run, the click is dropped before any tree walk.
        if (StatManager.getInstance().getStorage() == null) {
            return;
        }
        ArrayList<Object> parentObjectList = ViewCollector.getViewTree(nativeView);
        ArrayList<Business> businesses = new ArrayList<>();
        StringBuilder idSb = new StringBuilder();
        Fragment fragment = null;
        IBusiness pageIBusiness = null;
        for (int t = 0; t < parentObjectList.size(); t++) {
            // One loop serves two walks. The forward index `t` finds fragments: the first view
            // mapped to a fragment sets `fragment`, while `pageIBusiness` ends up as the last
            // IBusiness fragment found. The backward index `i` builds the id path and the business
            // list, exactly as `getViewClickId` does.
            if (parentObjectList.get(t) instanceof View) {

                Fragment iFragment = FragmentPool.getInstance().getFragment((View) parentObjectList
                        .get(t));
                if (fragment == null) {
                    fragment = iFragment;
                }

                if (iFragment instanceof IBusiness) {
                    pageIBusiness = (IBusiness) iFragment;
                }
            }

            int i = parentObjectList.size() - 1 - t;
            if (parentObjectList.get(i) != null) {
                String key = ViewCollector.getViewKey(parentObjectList.get(i), i != 0);
                if (!TextUtils.isEmpty(key)) {
                    idSb.append(key);
                    if (i > 0) {
                        idSb.append("/");
                    }
                }

                Business business = ViewCollector.getViewBusiness(parentObjectList.get(i), i, parentObjectList);
                if (business != null) {
                    businesses.add(business);
                }
            }
        }

        ClickData clickData = new ClickData(idSb.toString());
        clickData.setDataSnap(businesses);
        if (fragment != null) {
            clickData.setPage(fragment.getClass().getName());
        }

        clickData.setPageNodes(FragmentPool.getInstance().getPageNodes(nativeView));

        // The page snapshot falls back to the view's context only when no fragment on the path
        // implements IBusiness.
        if (pageIBusiness == null && nativeView.getContext() instanceof IBusiness) {
            pageIBusiness = (IBusiness) nativeView.getContext();
        }
        if (pageIBusiness != null) {
            ArrayList<Business> pageSnapList = new ArrayList<>();
            pageSnapList.add(pageIBusiness.getSerializableBusiness(0, null));
            clickData.setPageDataSnap(pageSnapList);
        }
        StatManager.getInstance().getStorage().saveData(clickData);
    }

}
