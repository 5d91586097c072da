/*
 * Links each support FragmentManager to the activity it came from. Before
 * getSupportFragmentManager, the activity is pushed on a stack. Afterwards, FragmentManagerPool
 * records the manager and activity as a pair, and the manager is returned unchanged.
 * FragmentTransactionAgent.beforeAdd relies on this pair to reach the activity's views for a
 * transaction.
 */
package com.belnoro.stat.agent;

import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

import com.belnoro.stat.collector.FragmentManagerPool;

import java.util.Stack;

/**
 * FragmentManager代理类
 */
public class FragmentManagerAgent {
    
    /**
     * getSupportFragmentManager 调用之前
     */
    public static void beforeGetSupportFragmentManager(FragmentActivity activity) {
        getSupportFragmentManagerStackFragmentActivity.push(activity);
    }

    /**
     * getSupportFragmentManager 调用之后
     */
    public static FragmentManager afterGetSupportFragmentManager(FragmentActivity activity, FragmentManager fm) {
        FragmentManagerPool.getInstance().addFragmentActivity(fm, activity);
        return fm;
    }

    private static Stack<FragmentActivity> getSupportFragmentManagerStackFragmentActivity = new Stack<>();
    /**
     * Reads the newest activity without removing it; only pop removes it, so each before call
     * needs exactly one pop to keep the stack balanced.
     */
    public static FragmentActivity peekGetSupportFragmentManagerStackFragmentActivity() {
        return getSupportFragmentManagerStackFragmentActivity.peek();
    }    
    public static FragmentActivity popGetSupportFragmentManagerStackFragmentActivity() {
        return getSupportFragmentManagerStackFragmentActivity.pop();
    }

}
