/*
 * Records a "pop" page event when an activity is destroyed, in the same way as the creation agent.
 * Each before overload pushes the activity onto the stack for its static type, then saves a
 * PageData with the class name, the previous activity name from ActivityPool and an optional
 * business snapshot. Each pushed activity stays on its stack until popActivity or
 * popAppCompatActivity removes it.
 */
package com.belnoro.android.stat.agent.activity;

import android.app.Activity;

import androidx.appcompat.app.AppCompatActivity;

import com.belnoro.android.stat.StatManager;
import com.belnoro.android.stat.business.Business;
import com.belnoro.android.stat.business.IBusiness;
import com.belnoro.android.stat.collector.ActivityPool;
import com.belnoro.android.stat.data.PageData;

import java.util.ArrayList;
import java.util.Stack;

public class OnDestroyAgent {

    private static Stack<Activity> stackActivity = new Stack<>();

    /**
     * The argument's compile-time type decides which overload runs, so an AppCompatActivity passed
     * as Activity lands on the other stack.
     */
    private static Stack<AppCompatActivity> stackAppCompatActivity = new Stack<>();

    public static void before(Activity target) {
        stackActivity.push(target);
        onOnDestroy(target);
    }

    public static void before(AppCompatActivity target) {
        stackAppCompatActivity.push(target);
        onOnDestroy(target);
    }

    public static Activity popActivity() {
        return stackActivity.pop();
    }

    public static AppCompatActivity popAppCompatActivity() {
        return stackAppCompatActivity.pop();
    }

    private static void onOnDestroy(Activity target) {
        // The push has already happened, so a null target must still be popped later.
        if (target == null) return;

        // 记录activity的来源
        String preActivityName = ActivityPool.getInstance().getPreviousName(target.getClass().getName());
        PageData pageData = new PageData(target.getClass().getName(), preActivityName, "pop", null, 0);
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
            Business snap = ((IBusiness) target).getSerializableBusiness(0, null);
            if (snap != null) {
                ArrayList<Business> businesses = new ArrayList<>();
                businesses.add(snap);
                pageData.setPageDataSnap(businesses);
            }
        }
    }
}
