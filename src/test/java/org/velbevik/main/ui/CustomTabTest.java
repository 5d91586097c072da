package org.velbevik.main.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.velbevik.AppRun;
import org.velbevik.Pages;
import org.velbevik.R;

/** The home page's custom-tab button: the picker lists the tabs, and a pick moves the home pager. */
@RunWith(RobolectricTestRunner.class)
public class CustomTabTest {

    @Test
    public void aTabPickedInThePickerShowsOnTheHomePager() throws Exception {
        Activity activity = AppRun.launch();
        activity.findViewById(R.id.iv_custom_tab).performClick();
        AppRun.until(() -> Pages.top(activity) instanceof CustomTabFragment && AppRun.texts(activity).contains("有声书")
                && find(Pages.top(activity).getView(), "有声书") != null, 60000);
        assertTrue(String.valueOf(Pages.top(activity)), Pages.top(activity) instanceof CustomTabFragment);

        View tab = find(Pages.top(activity).getView(), "有声书");
        while (!tab.isClickable()) {
            tab = (View) tab.getParent();
        }
        tab.performClick();
        AppRun.until(() -> Pages.top(activity) instanceof HomeFragment
                && ((ViewPager) activity.findViewById(R.id.home_pager)).getCurrentItem() == 2, 60000);
        assertTrue(String.valueOf(Pages.top(activity)), Pages.top(activity) instanceof HomeFragment);
        assertEquals(2, ((ViewPager) activity.findViewById(R.id.home_pager)).getCurrentItem());
    }

    private static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
