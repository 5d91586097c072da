package org.velbevik;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.belnoro.android.base.user.UserCenter;

import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

/**
 * The user's steps on the sign-in page (shared by the account, topic, mine, share and pay tests):
 * typing into its fields, sliding its check bar, and the visible view of an id on screen.
 */
public final class SignIn {
    /** The seed's user (stubs/server/seed.json "users"). */
    public static final String USER = "listener";
    public static final String PASSWORD = "radio-pass-1";

    private SignIn() {
    }

    /**
     * The start ({@link AppRun#launch}), then the host's part: each test is a fresh install, but
     * the JVM keeps the app's singletons, so a user signed in by an earlier test is dropped, as a
     * new process on a fresh phone would have none.
     */
    public static Activity launchFresh() throws Exception {
        Activity activity = AppRun.launch();
        Field stored = UserCenter.class.getDeclaredField("storedUser");
        stored.setAccessible(true);
        stored.set(UserCenter.getInstance(), null);
        return activity;
    }

    /** A fresh start, then the user signs in from 我的 (更多 → 立即登录) and goes back to the home. */
    public static Activity fromMine() throws Exception {
        Activity activity = launchFresh();
        AppRun.tap(activity, "有声书");
        Pages.tapNamed(activity, "更多");
        AppRun.tap(activity, "立即登录");
        withPassword(activity, PASSWORD);
        activity.onBackPressed();
        AppRun.pump(1000);
        return activity;
    }

    /** The visible view with the id (the page on top hides those below it), or null. */
    public static View view(Activity activity, int id) {
        AppRun.texts(activity);
        return find(activity.getWindow().getDecorView(), id);
    }

    private static View find(View view, int id) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view.getId() == id) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), id);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Types into the edit field of the input row with the id. */
    public static void type(Activity activity, int rowId, String text) throws InterruptedException {
        AppRun.until(() -> view(activity, rowId) != null, 60000);
        View row = view(activity, rowId);
        ((EditText) row.findViewById(R.id.edt_input)).setText(text);
    }

    /** Taps the visible view with the id and lets the stand-in answer. */
    public static void tap(Activity activity, int id) throws Exception {
        AppRun.until(() -> view(activity, id) != null, 60000);
        View view = view(activity, id);
        if (view == null) {
            throw new AssertionError("not on screen: " + activity.getResources().getResourceEntryName(id));
        }
        view.performClick();
        AppRun.pump(2000);
    }

    /** Drags the slide check's block from its left end to its right end. */
    public static void slide(Activity activity) {
        View bar = view(activity, R.id.slide_verify_view);
        float y = bar.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 2, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, bar.getWidth(), y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, bar.getWidth(), y, 0));
    }

    /** On the password page: the seed user's name and password, then 登录. */
    public static void withPassword(Activity activity, String password) throws Exception {
        type(activity, R.id.liv_username, USER);
        type(activity, R.id.liv_password, password);
        int toasts = ShadowToast.shownToastCount();
        tap(activity, R.id.tv_login);
        // The stand-in's answer: the page goes with the sign-in, or a toast tells why it stays.
        AppRun.until(() -> view(activity, R.id.tv_login) == null || ShadowToast.shownToastCount() > toasts, 60000);
    }
}
