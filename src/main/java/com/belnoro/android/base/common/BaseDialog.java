/*
 * Base dialog that can push a Fragment onto the NavigationStack of the activity AppManager reports
 * as current. pushFragment does nothing when that activity has no NavigationStack instance.
 */
package com.belnoro.android.base.common;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;

import androidx.fragment.app.Fragment;

import com.belnoro.android.base.manager.AppManager;
import com.belnoro.android.support.frame.app.navigation.NavigationStack;

public abstract class BaseDialog extends Dialog {

    public BaseDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    protected void pushFragment(Fragment fragment) {
        Activity activity = AppManager.getInstance().getCurrentActivity();
        if (NavigationStack.hasInstance(activity)) {
            NavigationStack.Builder builder = new NavigationStack.Builder(activity);
            builder.setFragment(fragment).push();
        }
    }
}
