package com.belnoro.android.base.common;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.belnoro.android.base.extension.ContextUtilKt;

/**
 * Base of the app's dialog fragments: keeps the context it is attached to and its root view,
 * shows itself even after the host saved its state, and navigates through the host's page stack.
 */
public class BaseDialogFragment extends DialogFragment {

    protected Context mContext;
    protected View mView;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mContext = context;
    }

    /**
     * Shows the dialog in the activity behind the context; a context without a FragmentActivity
     * shows nothing.
     */
    public void showAllowingStateLoss(Context context) {
        FragmentActivity activity = findActivity(context);
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        showAllowingStateLoss(activity.getSupportFragmentManager(), getClass().getSimpleName());
    }

    /**
     * Like {@link #show(FragmentManager, String)}, committed with state loss allowed, so it does not
     * throw after the host saved its state. A dialog already added is not added again.
     */
    public void showAllowingStateLoss(FragmentManager manager, String tag) {
        if (manager == null || isAdded()) {
            return;
        }
        manager.beginTransaction().add(this, tag).commitAllowingStateLoss();
    }

    /** Pushes a page onto the host's page stack. */
    public void pushFragment(Fragment fragment) {
        Context context = mContext != null ? mContext : getActivity();
        if (context != null) {
            ContextUtilKt.pushFragment(context, fragment);
        }
    }

    /** Pops the top page off the host's page stack. */
    public void popFragment() {
        Context context = mContext != null ? mContext : getActivity();
        if (context != null) {
            ContextUtilKt.popFragment(context);
        }
    }

    private static FragmentActivity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof FragmentActivity) {
                return (FragmentActivity) context;
            }
            if (context instanceof Activity) {
                return null;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
