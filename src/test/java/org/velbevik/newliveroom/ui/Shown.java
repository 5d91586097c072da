package org.velbevik.newliveroom.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.velbevik.AppRun;

import java.util.ArrayList;
import java.util.List;

/** The live room tests' look at a part of the screen (a dialog's window, a row): its texts, a tap. */
final class Shown {
    private Shown() {
    }

    /** The visible texts in the view and under it (a window's root laid out on the screen first). */
    static List<String> texts(View view) {
        if (!(view.getParent() instanceof View)) {
            view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            view.layout(0, 0, 1080, 1920);
        }
        List<String> out = new ArrayList<>();
        if (view.getVisibility() != View.VISIBLE) {
            return out;
        }
        // A word laid out with no room (over a picture that is gone) is not seen.
        boolean seen = !view.isLaidOut() || view.getWidth() > 0 || view.getHeight() > 0;
        if (view instanceof TextView && ((TextView) view).length() > 0 && seen) {
            out.add(((TextView) view).getText().toString());
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            out.addAll(texts(((ViewGroup) view).getChildAt(i)));
        }
        return out;
    }

    /** The user taps the visible text under the view (or the clickable view holding it). */
    static void tap(View view, String text) throws Exception {
        AppRun.until(() -> texts(view).contains(text), 60000);
        if (!tapped(view, text)) {
            throw new AssertionError("not shown: " + text);
        }
        AppRun.pump(1000);
    }

    private static boolean tapped(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return false;
        }
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            while (!view.isClickable() && view.getParent() instanceof View) {
                view = (View) view.getParent();
            }
            return view.performClick();
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (tapped(((ViewGroup) view).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }
}
