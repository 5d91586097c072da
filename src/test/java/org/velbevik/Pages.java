package org.velbevik;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import android.os.Looper;

import androidx.fragment.app.Fragment;

import com.belnoro.android.support.frame.app.navigation.NavigationStack;

import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

/** The screen as the settings, web, push and media jobs look at it: the page on top and its views. */
public final class Pages {
    private Pages() {
    }

    /** The page on top of the app's navigation stack. */
    public static Fragment top(Activity activity) {
        return NavigationStack.getInstance(activity).getCurrentNavigationInfo().getFragment();
    }

    /** The user taps a view of the page on top, by id (the first of them on screen). */
    public static void tap(Activity activity, int id) throws Exception {
        AppRun.texts(activity);
        View view = shown(top(activity).getView(), id);
        if (view == null) {
            throw new AssertionError("not on screen: " + activity.getResources().getResourceEntryName(id));
        }
        view.performClick();
        AppRun.pump(1500);
    }

    /**
     * Lets the phone's clock run on by whole seconds (a timer's minutes), each second's due tasks
     * run, a bounded number of them, as AppRun.pump does for views that post themselves again.
     */
    public static void wait(Duration time) {
        ShadowLooper main = Shadows.shadowOf(Looper.getMainLooper());
        for (long s = 0; s < time.getSeconds(); s++) {
            ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
            for (int i = 0; i < 50 && !main.isIdle(); i++) {
                main.runOneTask();
            }
        }
    }

    /** The first view with the id that is on screen, in the view or under it. */
    public static View shown(View view, int id) {
        if (!view.isShown()) {
            return null;
        }
        if (view.getId() == id) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = shown(((ViewGroup) view).getChildAt(i), id);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The user taps the visible view that a screen reader names so (an icon's content description). */
    public static void tapNamed(Activity activity, String name) throws Exception {
        AppRun.texts(activity);
        View view = named(activity.getWindow().getDecorView(), name);
        if (view == null) {
            throw new AssertionError("not on screen: " + name);
        }
        view.performClick();
        AppRun.pump(1500);
    }

    private static View named(View view, String name) {
        if (!view.isShown()) {
            return null;
        }
        if (name.contentEquals(view.getContentDescription() == null ? "" : view.getContentDescription())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = named(((ViewGroup) view).getChildAt(i), name);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
