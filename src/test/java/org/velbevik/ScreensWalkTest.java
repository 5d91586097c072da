/*
 * Drives the app from a fresh start through a fixed series of touches and back presses, checking
 * the screen each named step opens. Each touch lays the topmost window out at phone size, finds
 * the word with seen, and sends a down and an up at the centre of its visible area. After a named
 * step, look draws the window to a PNG and hands it to check. check prints the visible tree and
 * adds any unsized, off-screen or covered control to the shared faults list, using hit, control,
 * holds and drawnAfter to decide whether a touch would land elsewhere. The test fails once at the
 * end with all faults.
 */
package org.velbevik;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The walk from the start on a phone of 360 by 740 dp: each way in that a touch opens from the
 * first screen, laid out at that size, printed and drawn to target/walk/STEP.png; each control
 * that shows there has a size, lies in the window and takes the touch at its centre.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp-xxhdpi")
public class ScreensWalkTest {
    /**
     * 360 by 740 dp at xxhdpi (3 pixels per dp) gives 1080 by 2220 pixels; lay measures to this
     * size, and seen and check treat anything past it as off the screen.
     */
    private static final int W = 1080;
    private static final int H = 2220;
    /**
     * Filled across every step, so one run reports all faults instead of stopping at the first.
     */
    private final List<String> faults = new ArrayList<>();

    @Test
    public void everyControlOnTheWayInHasRoomAndTakesItsTouch() throws Exception {
        Activity activity = SignIn.launchFresh();
        look("start", window(activity));
        // A null step touches without looking, as on the lines that only pass through a screen.
        touch(activity, "更多", "row-more");
        back(activity);
        touch(activity, "潮汐的声音", null);
        touch(activity, "知道了", "audio");
        back(activity);
        touch(activity, "向左滑动可收起播放条", null);
        touch(activity, "听广播", "location");
        touch(activity, "取消", "radio");
        touch(activity, "有声书", "books");
        touch(activity, "频道", "channels");
        back(activity);
        // Finds the control by its content description instead of by text; if none is shown, the
        // view overload fails naming the step.
        touch(activity, Pages.named(activity.getWindow().getDecorView(), "更多"), "mine");
        touch(activity, "立即登录", "login");
        if (!faults.isEmpty()) {
            throw new AssertionError(String.join("\n", faults));
        }
    }

    /** The user touches the word where it shows; the screen it opens (a dialog's, if one shows) is looked at. */
    private void touch(Activity activity, String word, String step) throws Exception {
        // Lays the window out on every poll, because seen reads global visible rects that exist
        // only after layout; the window is fetched anew each time since a dialog may come up
        // meanwhile.
        AppRun.until(() -> {
            lay(window(activity));
            return seen(window(activity), word) != null;
        }, 30000);
        // Looked up again after the wait so a word that never showed fails here with its text.
        if (seen(window(activity), word) == null) {
            throw new AssertionError("not on screen: " + word);
        }
        touch(activity, seen(window(activity), word), step);
    }

    private void touch(Activity activity, View view, String step) throws Exception {
        if (view == null) {
            throw new AssertionError("not on screen before " + step);
        }
        View root = window(activity);
        // Laid out again so the rect is read from the current layout.
        lay(root);
        Rect seen = new Rect();
        view.getGlobalVisibleRect(seen);
        long t = SystemClock.uptimeMillis();
        // The touch goes to the window's root at the centre of the view's visible part, so
        // whatever lies on top there takes it. For a visible rect of 0,100 to 200,300 the touch
        // lands at 100,200.
        root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, seen.centerX(), seen.centerY(), 0));
        root.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, seen.centerX(), seen.centerY(), 0));
        AppRun.pump(2000);
        if (step != null) {
            // The window is read again, so a dialog the touch opened is what gets looked at.
            look(step, window(activity));
        }
    }

    private void back(Activity activity) throws Exception {
        View top = window(activity);
        // With no dialog on top the activity handles back itself; otherwise the key goes to the
        // dialog's root so the dialog closes.
        if (top == activity.getWindow().getDecorView()) {
            activity.onBackPressed();
        } else {
            top.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            top.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        }
        AppRun.pump(1000);
    }

    /** The shown text view with the word that the screen draws within the window, or null. */
    private static View seen(View view, String word) {
        // Uses the view's own visibility; called from the root down, a hidden ancestor already
        // ends the search.
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        Rect r = new Rect();
        // A word partly past the right or bottom edge is rejected: with r.right at 1100, beyond
        // 1080, it is skipped and the wait keeps polling.
        if (view instanceof TextView && word.contentEquals(((TextView) view).getText()) && view.getGlobalVisibleRect(r)
                && r.right <= W && r.bottom <= H) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = seen(((ViewGroup) view).getChildAt(i), word);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The window on top: a shown dialog's or popup's, else the activity's. */
    private static View window(Activity activity) {
        List<View> views = WindowManagerGlobal.getInstance().getWindowViews();
        // Scans from the last window added, so the newest visible, attached window wins; the
        // activity's window is the fallback.
        for (int i = views.size() - 1; i >= 0; i--) {
            if (views.get(i).getVisibility() == View.VISIBLE && views.get(i).isAttachedToWindow()) {
                return views.get(i);
            }
        }
        return activity.getWindow().getDecorView();
    }

    /** Lays the window out on the phone's screen as its attributes place it (a dialog's in its gravity). */
    private static void lay(View root) {
        // A root without window params gets the default ones, which match the parent in both
        // directions, so it fills the screen at 0,0.
        WindowManager.LayoutParams lp = root.getLayoutParams() instanceof WindowManager.LayoutParams
                ? (WindowManager.LayoutParams) root.getLayoutParams() : new WindowManager.LayoutParams();
        // A window that matches the parent is measured exactly at the screen's size; any other is
        // measured up to it and keeps its own size.
        root.measure(View.MeasureSpec.makeMeasureSpec(W, lp.width == WindowManager.LayoutParams.MATCH_PARENT
                        ? View.MeasureSpec.EXACTLY : View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(H, lp.height == WindowManager.LayoutParams.MATCH_PARENT
                        ? View.MeasureSpec.EXACTLY : View.MeasureSpec.AT_MOST));
        int w = root.getMeasuredWidth();
        int h = root.getMeasuredHeight();
        // A bottom window measured 600 tall sits at 2220 - 600 = 1620; a vertically centred one at
        // 810; any other gravity uses the window's own y offset.
        int y = (lp.gravity & Gravity.VERTICAL_GRAVITY_MASK) == Gravity.BOTTOM ? H - h
                : (lp.gravity & Gravity.VERTICAL_GRAVITY_MASK) == Gravity.CENTER_VERTICAL ? (H - h) / 2 : lp.y;
        int x = (lp.gravity & Gravity.HORIZONTAL_GRAVITY_MASK) == Gravity.CENTER_HORIZONTAL ? (W - w) / 2 : lp.x;
        root.layout(x, y, x + w, y + h);
    }

    /** Lays the window out at the phone's size, prints and draws it, and notes each control at fault. */
    private void look(String step, View root) throws Exception {
        lay(root);
        System.out.println("Step " + step + ":");
        Bitmap bitmap = Bitmap.createBitmap(W, H, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // The canvas is moved to the root's laid-out position so a dialog is drawn where it sits
        // on the screen.
        canvas.translate(root.getLeft(), root.getTop());
        root.draw(canvas);
        // The path is relative to the working directory; a repeated step name overwrites its
        // picture.
        File png = new File("target/walk/" + step + ".png");
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The root is both the tree to hit-test and the first view walked, with no scrolling
        // ancestor yet.
        check(step, root, root, "  ", null);
    }

    private void check(String step, View root, View view, String indent, View scroller) {
        // Hidden and gone views are neither printed nor checked, nor are their children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        int[] at = new int[2];
        view.getLocationInWindow(at);
        String name = view.getClass().getSimpleName() + name(view);
        boolean worded = view instanceof TextView && ((TextView) view).getText().length() > 0;
        System.out.println(indent + name + (worded ? " \"" + ((TextView) view).getText() + "\"" : "")
                + " " + view.getWidth() + "x" + view.getHeight() + " @" + at[0] + "," + at[1]);
        // Since && binds tighter than ||, a clickable TextView with no text is not checked.
        if (worded || view.isClickable() && !(view instanceof TextView)) {
            Rect seen = new Rect();
            // A zero size counts as a fault only when a word's parent has room, or when a
            // clickable control holds a word; an empty label in a parent of no size is passed
            // over.
            if (view.getWidth() <= 0 || view.getHeight() <= 0) {
                // A word that labels a picture the code left empty takes the picture's room.
                View parent = (View) view.getParent();
                if (worded ? parent.getWidth() > 0 && parent.getHeight() > 0 : holdsWord(view)) {
                    faults.add(step + ": no size: " + name);
                }
            } else if (!view.getGlobalVisibleRect(seen) || seen.right > W || seen.bottom > H) {
                // Inside a scrolling view, content past the edge can be scrolled into view, so it
                // is not reported.
                if (scroller == null) {
                    faults.add(step + ": off the screen: " + name + " @" + at[0] + "," + at[1]);
                }
            } else {
                // The hit point is the centre of the visible part, as touch uses.
                View hit = hit(root, seen.centerX(), seen.centerY());
                // A row that a bar covers at the list's edge scrolls out from under it.
                if (hit != null && !holds(hit, view) && !holds(view, hit) && !holds(control(view), hit) && drawnAfter(hit, view)
                        && (scroller == null || holds(scroller, hit))) {
                    faults.add(step + ": covered: " + name + " by " + hit.getClass().getSimpleName() + name(hit));
                }
            }
        }
        // The first scrolling ancestor is kept for the whole subtree below it.
        if (view instanceof ViewGroup) {
            View scrolls = scroller != null ? scroller : view.canScrollVertically(1) || view.canScrollVertically(-1)
                    || view.canScrollHorizontally(1) || view.canScrollHorizontally(-1) ? view : null;
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                check(step, root, ((ViewGroup) view).getChildAt(i), indent + "  ", scrolls);
            }
        }
    }

    /** The topmost clickable view at the point, as a touch there finds it. */
    private static View hit(View view, int x, int y) {
        Rect r = new Rect();
        if (view.getVisibility() != View.VISIBLE || !view.getGlobalVisibleRect(r) || !r.contains(x, y)) {
            return null;
        }
        // Children are tried last to first because later children draw on top; the deepest
        // clickable view under the point wins, else this view if it is clickable.
        for (int i = view instanceof ViewGroup ? ((ViewGroup) view).getChildCount() - 1 : -1; i >= 0; i--) {
            View found = hit(((ViewGroup) view).getChildAt(i), x, y);
            if (found != null) {
                return found;
            }
        }
        return view.isClickable() ? view : null;
    }

    /** The clickable view around the view (a picture and the animation over it are one control). */
    private static View control(View view) {
        // Expects the view to have a View parent; the walk stops before the topmost view, so the
        // root is never returned, and the view itself is the fallback.
        for (View v = (View) view.getParent(); v.getParent() instanceof View; v = (View) v.getParent()) {
            if (v.isClickable()) {
                return v;
            }
        }
        return view;
    }

    private static boolean holdsWord(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return false;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            return true;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (holdsWord(((ViewGroup) view).getChildAt(i))) {
                return true;
            }
        }
        return false;
    }

    /** Whether the first view is drawn after (over) the second: a later branch under their common parent. */
    private static boolean drawnAfter(View top, View under) {
        // For each ancestor of top, climbs from under to find a child of the same parent, and the
        // first shared parent decides by child order: a hit under child 3 over a view under child
        // 1 gives true. With no shared parent it returns true.
        for (View a = top; a.getParent() instanceof ViewGroup; a = (View) a.getParent()) {
            ViewGroup parent = (ViewGroup) a.getParent();
            for (View b = under; b.getParent() instanceof ViewGroup; b = (View) b.getParent()) {
                if (b.getParent() == parent) {
                    return parent.indexOfChild(a) > parent.indexOfChild(b);
                }
            }
        }
        return true;
    }

    private static boolean holds(View outer, View inner) {
        // A view holds itself, so hit being the view is never counted as covering it.
        for (View v = inner; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            if (v == outer) {
                return true;
            }
        }
        return false;
    }

    private static String name(View view) {
        try {
            // Ids that are not resource names make the lookup throw; such views print without a
            // name.
            return view.getId() == View.NO_ID ? "" : " #" + view.getResources().getResourceEntryName(view.getId());
        } catch (RuntimeException e) {
            return "";
        }
    }
}
