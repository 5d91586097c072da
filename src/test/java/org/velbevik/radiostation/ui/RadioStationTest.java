package org.velbevik.radiostation.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.belnoro.android.base.location.LocationInfoManager;
import com.belnoro.android.base.utils.SPUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.velbevik.AppRun;
import org.velbevik.R;
import org.velbevik.main.ui.MainActivity;

import java.util.List;

/** The "听广播" tab from the start: a station played in the player bar, a city chosen. */
@RunWith(RobolectricTestRunner.class)
public class RadioStationTest {

    @Test
    public void aStationsPlayShowsItInThePlayerBar() throws Exception {
        Activity activity = AppRun.launch();
        AppRun.tap(activity, "听广播");
        AppRun.until(() -> AppRun.texts(activity).contains("枫桥城市之声"), 60000);
        // The row's play control shows its word; playing, the word follows its picture to 暂停.
        View row = holder(activity.getWindow().getDecorView(), "枫桥城市之声");
        touch(row, "播放");
        TextView name = activity.findViewById(R.id.play_bar_view).findViewById(R.id.mtv_name);
        AppRun.until(() -> name.getText().toString().contains("枫桥城市之声") && find(row, "暂停") != null, 60000);
        assertTrue(String.valueOf(name.getText()), name.getText().toString().contains("枫桥城市之声"));
        assertNotNull(find(row, "暂停"));
    }

    @Test
    public void choosingACityReloadsItsStations() throws Exception {
        Activity activity = AppRun.launch();
        AppRun.tap(activity, "听广播");
        AppRun.until(() -> AppRun.texts(activity).contains("枫桥城市之声"), 60000);
        assertTrue(AppRun.texts(activity).contains("枫桥城市之声"));

        // The tab picker's city, then the city list: a hot city is chosen.
        activity.findViewById(R.id.iv_custom_tab).performClick();
        AppRun.pump(1000);
        Fragment picker = ((MainActivity) activity).getSupportFragmentManager().findFragmentById(R.id.fragmentLayout);
        picker.getView().findViewById(R.id.atv_city).performClick();
        // The city list comes with the stand-in's answer.
        AppRun.until(() -> {
            try {
                return holder(((DialogFragment) picker.getChildFragmentManager().findFragmentByTag("ChoiceLocationFragment"))
                        .getDialog().getWindow().getDecorView(), "枫桥") != null;
            } catch (RuntimeException | AssertionError notYet) {
                return false;
            }
        }, 60000);
        View cities = ((DialogFragment) picker.getChildFragmentManager().findFragmentByTag("ChoiceLocationFragment"))
                .getDialog().getWindow().getDecorView();
        holder(cities, "枫桥").performClick();
        AppRun.pump(2000);

        activity.onBackPressed();
        AppRun.until(() -> AppRun.texts(activity).contains("枫桥城市之声") && !AppRun.texts(activity).contains("星河城市台"), 60000);
        List<String> texts = AppRun.texts(activity);
        assertTrue(texts.toString(), texts.contains("枫桥城市之声"));
        assertFalse(texts.toString(), texts.contains("星河城市台"));
    }

    /** A city kept under the older version's key, after the upgrade: the chosen place that holds it is stored. */
    @Test
    public void anOlderVersionsCityIsStored() throws Exception {
        SPUtil.write("current_location", "枫桥");
        AppRun.launch();
        assertEquals("枫桥", LocationInfoManager.getInstance().getSelectLocation().getCity());
        assertTrue(SPUtil.readString("location_select"), SPUtil.readString("location_select").contains("枫桥"));
    }

    /** The clickable row that shows the text (the last one, that is the innermost list's). */
    private static View holder(View root, String text) {
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        View found = find(root, text);
        if (found == null) {
            throw new AssertionError("not shown: " + text);
        }
        while (!found.isClickable() && found.getParent() instanceof View) {
            found = (View) found.getParent();
        }
        return found;
    }

    /** The user touches the word shown in a part of the screen (a row) where it is drawn: the control under it takes the touch. */
    public static void touch(View part, String word) throws Exception {
        View root = part.getRootView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        View view = find(part, word);
        if (view == null || view.getWidth() == 0 || view.getHeight() == 0) {
            throw new AssertionError("not on screen: " + word);
        }
        // Where the word is drawn in the part.
        float x = view.getWidth() / 2f;
        float y = view.getHeight() / 2f;
        for (View v = view; v != part; v = (View) v.getParent()) {
            x += v.getLeft() - ((View) v.getParent()).getScrollX();
            y += v.getTop() - ((View) v.getParent()).getScrollY();
        }
        long now = android.os.SystemClock.uptimeMillis();
        for (int action : new int[] {android.view.MotionEvent.ACTION_DOWN, android.view.MotionEvent.ACTION_UP}) {
            android.view.MotionEvent event = android.view.MotionEvent.obtain(now, now, action, x, y, 0);
            part.dispatchTouchEvent(event);
            event.recycle();
        }
        AppRun.pump(1500);
    }

    public static View find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        View found = view instanceof TextView && text.contentEquals(((TextView) view).getText()) ? view : null;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View child = find(((ViewGroup) view).getChildAt(i), text);
            found = child != null ? child : found;
        }
        return found;
    }
}
