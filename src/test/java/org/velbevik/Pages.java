package org.velbevik;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import android.os.Looper;

import androidx.fragment.app.Fragment;

import com.belnoro.android.support.frame.app.navigation.NavigationStack;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.belnoro.android.support.frame.permission.PermissionActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.Arrays;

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
        AppRun.until(() -> AppRun.texts(activity) != null && top(activity).getView() != null
                && shown(top(activity).getView(), id) != null, 60000);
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
        AppRun.until(() -> AppRun.texts(activity) != null && named(activity.getWindow().getDecorView(), name) != null, 60000);
        View view = named(activity.getWindow().getDecorView(), name);
        if (view == null) {
            throw new AssertionError("not on screen: " + name);
        }
        view.performClick();
        AppRun.pump(1500);
    }

    /** The shown view in the view or under it that a screen reader names so, or null. */
    public static View named(View view, String name) {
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

    /**
     * The system's permission prompt over the app: the app's PermissionActivity (the next activity
     * started) asks, the user answers. Created step by step, not idled: a page behind it may post
     * itself on every turn.
     */
    public static void answerPermission(boolean grant) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppRun.until(() -> Shadows.shadowOf(app).peekNextStartedActivity() != null, 60000);
        Intent ask = Shadows.shadowOf(app).getNextStartedActivity();
        if (ask == null || !PermissionActivity.class.getName().equals(ask.getComponent().getClassName())) {
            throw new AssertionError("no permission asked: " + ask);
        }
        Activity prompt = Robolectric.buildActivity(PermissionActivity.class, ask).create().start().postCreate(null).resume().get();
        ShadowActivity.PermissionsRequest request = Shadows.shadowOf(prompt).getLastRequestedPermission();
        if (grant) {
            Shadows.shadowOf(app).grantPermissions(request.requestedPermissions);
        }
        int[] results = new int[request.requestedPermissions.length];
        Arrays.fill(results, grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
        prompt.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        if (!prompt.isFinishing()) {
            throw new AssertionError("the prompt stays");
        }
        AppRun.pump(500);
    }

    /**
     * Starts an activity as the phone does (create, start, resume, its window shown) without
     * running the main looper until empty: a page behind it may post itself on every turn.
     */
    public static <T extends Activity> T open(Class<T> type, Intent intent) throws Exception {
        T activity = Robolectric.buildActivity(type, intent).create().start().postCreate(null).resume().get();
        java.lang.reflect.Field decor = Activity.class.getDeclaredField("mDecor");
        decor.setAccessible(true);
        decor.set(activity, activity.getWindow().getDecorView());
        java.lang.reflect.Method show = Activity.class.getDeclaredMethod("makeVisible");
        show.setAccessible(true);
        show.invoke(activity);
        AppRun.pump(300);
        return activity;
    }

    /** The user taps the shown view with the word in a window (a dialog's), or the clickable view holding it. */
    public static void tapIn(View window, String word) throws Exception {
        AppRun.until(() -> worded(window, word) != null, 60000);
        View view = worded(window, word);
        if (view == null) {
            throw new AssertionError("not on screen: " + word);
        }
        while (!view.isClickable() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
        AppRun.pump(1500);
    }

    /**
     * The user touches the word where the screen draws it (a word over a picture): the touch goes
     * to the control under it, as on a phone.
     */
    public static void touch(Activity activity, String word) throws Exception {
        AppRun.texts(activity);
        touchIn(activity, activity.getWindow().getDecorView(), word);
    }

    /**
     * The user touches the word where the screen draws it now within a part of the screen (a
     * panel, a row); not laid out again first, as a change of the window's size reads as the
     * keyboard closing.
     */
    public static void touchIn(Activity activity, View part, String word) throws Exception {
        View root = activity.getWindow().getDecorView();
        View view = drawn(part, word);
        if (view == null) {
            throw new AssertionError("not on screen: " + word);
        }
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        long t = android.os.SystemClock.uptimeMillis();
        root.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        root.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 50, android.view.MotionEvent.ACTION_UP, x, y, 0));
        AppRun.pump(1500);
    }

    /** The shown text view with the word that takes room on the screen (a word of no size is not seen). */
    public static View drawn(View view, String word) {
        if (!view.isShown()) {
            return null;
        }
        if (view instanceof android.widget.TextView && word.contentEquals(((android.widget.TextView) view).getText())
                && view.getWidth() > 0 && view.getHeight() > 0) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = drawn(((ViewGroup) view).getChildAt(i), word);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * The user touches the word where it shows in the window or page (laid out on the screen): the view
     * under the finger takes the touch, as the picture under a word drawn over it does.
     */
    public static void touch(View window, String word) throws Exception {
        View root = window.getRootView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        View view = worded(window, word);
        if (view == null) {
            throw new AssertionError("not on screen: " + word);
        }
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        long now = android.os.SystemClock.uptimeMillis();
        for (int action : new int[] {android.view.MotionEvent.ACTION_DOWN, android.view.MotionEvent.ACTION_UP}) {
            android.view.MotionEvent event = android.view.MotionEvent.obtain(now, now, action, x, y, 0);
            root.dispatchTouchEvent(event);
            event.recycle();
        }
        AppRun.pump(1500);
    }

    private static View worded(View view, String word) {
        if (!view.isShown()) {
            return null;
        }
        if (view instanceof android.widget.TextView && word.contentEquals(((android.widget.TextView) view).getText())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = worded(((ViewGroup) view).getChildAt(i), word);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
