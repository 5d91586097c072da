/*
 * Captures the arguments of a start-for-result call and records which activity launched which. The
 * before overloads push the caller, intent, request code and options bundle onto parallel stacks,
 * then tell ActivityPool that the caller started the intent's target class. The create and destroy
 * agents later read that record back as the previous activity name.
 */
package com.belnoro.android.stat.agent.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.belnoro.android.stat.collector.ActivityPool;

import java.util.Stack;

public class StartActivityForResultAgent {

    private static Stack<Activity> stackActivity = new Stack<>();

    private static Stack<AppCompatActivity> stackAppCompatActivity = new Stack<>();

    private static Stack<Intent> stackIntent = new Stack<>();

    private static Stack<Integer> stackInteger = new Stack<>();

    /**
     * Both overloads share the intent, request code and bundle stacks, so the pop methods must be
     * called in step with the pushes to keep the entries aligned.
     */
    private static Stack<Bundle> stackBundle = new Stack<>();

    public static void before(Activity target,
                              Intent paramIntent, int paramInt, Bundle paramBundle) {
        stackActivity.push(target);
        stackIntent.push(paramIntent);
        stackInteger.push(paramInt);
        stackBundle.push(paramBundle);
        onStartActivity(target, paramIntent, paramInt, paramBundle);
    }

    public static void before(AppCompatActivity target,
                              Intent paramIntent, int paramInt, Bundle paramBundle) {
        stackAppCompatActivity.push(target);
        stackIntent.push(paramIntent);
        stackInteger.push(paramInt);
        stackBundle.push(paramBundle);
        onStartActivity(target, paramIntent, paramInt, paramBundle);
    }

    public static Activity popActivity() {
        return stackActivity.pop();
    }

    public static AppCompatActivity popAppCompatActivity() {
        return stackAppCompatActivity.pop();
    }

    public static Intent popIntent() {
        return stackIntent.pop();
    }

    /**
     * Unboxes the stored Integer; an empty stack throws EmptyStackException.
     */
    public static int popI() {
        return stackInteger.pop();
    }

    public static Bundle popBundle() {
        return stackBundle.pop();
    }

    private static void onStartActivity(Activity target, Intent paramIntent, int paramInt, Bundle paramBundle) {
        // An intent with no explicit component, such as one resolved by action, names no target
        // class, so nothing is recorded.
        if (target == null || paramIntent == null || paramIntent.getComponent() == null) return;

        ActivityPool.getInstance().updateMap(
                target,
                paramIntent.getComponent().getClassName()
        );
    }
}
