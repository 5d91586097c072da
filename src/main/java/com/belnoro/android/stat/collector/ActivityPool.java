/*
 * Eagerly created singleton that remembers, for each launching activity, the class it last started
 * and its own class name, so a started class can be traced back to its launcher.
 */
package com.belnoro.android.stat.collector;

import android.app.Activity;
import android.util.SparseArray;

public class ActivityPool {

    private static ActivityPool instance = new ActivityPool();

    public static ActivityPool getInstance() {
        return instance;
    }

    private ActivityPool() {
    }

    private SparseArray<String> preCodeCurNameMap = new SparseArray<>();
    private SparseArray<String> preCodePreNameMap = new SparseArray<>();

    public String getPreviousName(String target) {
        try {
            int index = -1;
            for (int i = 0; i < preCodeCurNameMap.size(); i++) {
                // Takes the first match in ascending key order. With no match, index stays -1,
                // keyAt throws, and the catch returns an empty string.
                if (preCodeCurNameMap.valueAt(i).equals(target)) {
                    index = i;
                    break;
                }
            }
            int key = preCodeCurNameMap.keyAt(index);
            return preCodePreNameMap.get(key);
        } catch (Exception e) {
            return "";
        }
    }

    public void updateMap(Activity target, String startActivityName) {
        if (target == null || startActivityName == null)
            return;
        // Keyed by the launcher's hashCode, so a later start from the same activity replaces the
        // earlier pair. For example, if A starts B and then C, only C can be traced back to A.
        preCodeCurNameMap.put(target.hashCode(), startActivityName);
        preCodePreNameMap.put(target.hashCode(), target.getClass().getName());
    }
}
