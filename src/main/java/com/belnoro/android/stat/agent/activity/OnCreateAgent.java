/*
 * Records a "push" page event when an activity is created. Each before overload saves its
 * arguments on static stacks, then stores a PageData holding the activity's class name, the name
 * of the activity that started it as found in ActivityPool, and an optional business snapshot.
 * Saved arguments stay on the stacks until the matching pop methods remove them, so pushes and
 * pops must stay paired.
 */
package com.belnoro.android.stat.agent.activity;

import android.app.Activity;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.belnoro.android.stat.StatManager;
import com.belnoro.android.stat.business.Business;
import com.belnoro.android.stat.business.IBusiness;
import com.belnoro.android.stat.collector.ActivityPool;
import com.belnoro.android.stat.data.PageData;

import java.util.ArrayList;
import java.util.Stack;

public class OnCreateAgent {

    private static Stack<Activity> stackActivity = new Stack<>();
    private static Stack<AppCompatActivity> stackAppCompatActivity = new Stack<>();
    /**
     * Both before overloads share this stack, so bundles pushed for Activity and AppCompatActivity
     * targets sit interleaved on it. Popping an empty stack throws EmptyStackException.
     */
    private static Stack<Bundle> stackBundle = new Stack<>();

    public static void before(Activity target, Bundle paramBundle) {
        stackActivity.push(target);
        stackBundle.push(paramBundle);
        onOnCreate(target, paramBundle);
    }

    public static void before(AppCompatActivity target, Bundle paramBundle) {
        stackAppCompatActivity.push(target);
        stackBundle.push(paramBundle);
        onOnCreate(target, paramBundle);
    }

    public static Activity popActivity() {
        return stackActivity.pop();
    }

    public static AppCompatActivity popAppCompatActivity() {
        return stackAppCompatActivity.pop();
    }

    public static Bundle popBundle() {
        return stackBundle.pop();
    }

    private static void onOnCreate(Activity target, Bundle paramBundle) {
        // The arguments are pushed before this null check, so a null target still leaves entries
        // to pop but saves no page data.
        if (target == null) return;

        // 记录activity的来源
        String preActivityName = ActivityPool.getInstance().getPreviousName(target.getClass().getName());
        PageData pageData = new PageData(target.getClass().getName(), preActivityName, "push", null, 0);
        setPageDataSnap(pageData, target);

        // 存储数据
        StatManager.getInstance().getStorage().saveData(pageData);
    }

    /**
     * 设置页面快照
     *
     * @param pageData pageData
     */
    private static void setPageDataSnap(PageData pageData, Activity target) {
        if (target instanceof IBusiness) {
            // Asks the activity for its snapshot with position 0 and no identifier; a null result
            // leaves the snapshot list unset.
            Business snap = ((IBusiness) target).getSerializableBusiness(0, null);
            if (snap != null) {
                ArrayList<Business> businesses = new ArrayList<>();
                businesses.add(snap);
                pageData.setPageDataSnap(businesses);
            }
        }
    }
}
