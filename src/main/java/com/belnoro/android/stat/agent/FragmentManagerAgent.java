package com.belnoro.android.stat.agent;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.belnoro.android.stat.collector.FragmentManagerPool;

import java.util.Stack;

/**
 * Links each `FragmentActivity` to the `FragmentManager` that `getSupportFragmentManager`
 * returned, via `FragmentManagerPool`. It also keeps a LIFO stack of activities pushed before that
 * call, to be peeked or popped afterwards.
 */
public class FragmentManagerAgent {

    private static Stack<FragmentActivity> getSupportFragmentManagerStackFragmentActivity = new Stack<>();

    public static void beforeGetSupportFragmentManager(FragmentActivity thiz) {
        getSupportFragmentManagerStackFragmentActivity.push(thiz);
    }

    /**
     * The manager is registered under its activity and returned unchanged.
     * `FragmentTransactionAgent.beforeAdd` later looks the activity up by this manager.
     */
    public static FragmentManager afterGetSupportFragmentManager(FragmentActivity thiz, FragmentManager nativeMethodResult) {
        FragmentManagerPool.getInstance().addFragmentActivity(nativeMethodResult, thiz);
        return nativeMethodResult;
    }

    public static FragmentActivity peekGetSupportFragmentManagerStackFragmentActivity() {
        return getSupportFragmentManagerStackFragmentActivity.peek();
    }

    public static FragmentActivity popGetSupportFragmentManagerStackFragmentActivity() {
        return getSupportFragmentManagerStackFragmentActivity.pop();
    }
}
