package org.velbevik;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import org.robolectric.Shadows;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowInputMethodManager;

/**
 * The phone's keyboard (a test's @Config shadow): the app's window is the keyboard's client while
 * it is up, so hiding it from the app reaches it, and the window's content gives it its height
 * (the app's input panel reads the keyboard from its own size changes, as adjustResize makes them).
 */
@Implements(InputMethodManager.class)
public class ShadowKeyboard extends ShadowInputMethodManager {
    static final int HEIGHT = 200;

    @Implementation
    @Override
    protected boolean isActive() {
        return isSoftInputVisible();
    }

    /** The activity's window resizes as the keyboard comes up and goes. */
    public static void resizes(Activity activity) {
        View content = activity.findViewById(android.R.id.content);
        ((ShadowInputMethodManager) Shadows.shadowOf((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE)))
                .setSoftInputVisibilityHandler(up -> content.setPadding(0, 0, 0, up ? HEIGHT : 0));
    }
}
