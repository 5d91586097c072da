/*
 * Launches the app on the server's seed data and checks what the home page shows at first. It then
 * checks that no two visible text views in the recommend list overlap on screen, and that the 听广播
 * tab lists a station. textViews collects the visible, non-empty text views under a root, depth
 * first; onScreen turns each one into a rectangle in window coordinates, and the test compares
 * every pair of rectangles.
 */
package org.velbevik.recommendhome.ui;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.velbevik.AppRun;
import org.velbevik.R;

import java.util.ArrayList;

import java.util.List;

/** The home page from the start, on the stand-in server's seed. */
@RunWith(RobolectricTestRunner.class)
public class HomeFeedTest {

    @Test
    public void feedShowsTheSeedRowsAndTheRadioTabItsStations() throws Exception {
        Activity activity = AppRun.launch();
        List<String> texts = AppRun.texts(activity);
        // The seed's tabs and the recommend feed's rows: topics, an audio, an album, hot radios.
        assertTrue(texts.toString(), texts.containsAll(List.of("推荐", "听广播", "有声书",
                "清晨电波：城市早安特辑", "夜航故事会征集第一期", "潮汐的声音", "山城旧事")));
        // Each text of the rows can be read: none is drawn over another.
        List<TextView> shown = new ArrayList<>();
        // Only texts under the recommend list are gathered, so the tab bar and other chrome never
        // take part in the overlap check.
        textViews(activity.findViewById(R.id.arv_recommend), shown);
        // Each pair is checked once because j starts at i + 1, so n views give n(n-1)/2 checks; 4
        // views give 6.
        for (int i = 0; i < shown.size(); i++) {
            for (int j = i + 1; j < shown.size(); j++) {
                // Rect.intersects uses strict comparisons, so two labels that only share an edge
                // do not count as overlapping.
                assertTrue(shown.get(i).getText() + " over " + shown.get(j).getText(),
                        !Rect.intersects(onScreen(shown.get(i)), onScreen(shown.get(j))));
            }
        }

        AppRun.tap(activity, "听广播");
        texts = AppRun.texts(activity);
        assertTrue(texts.toString(), texts.contains("枫桥城市之声"));
    }

    private static void textViews(View view, List<TextView> out) {
        // An INVISIBLE or GONE view is skipped together with its whole subtree, so a visible child
        // of a hidden parent is never collected.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty text views draw no words, so they are left out and cannot fail the overlap check.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add((TextView) view);
        }
        // The instanceof test sits in the loop condition, so a leaf view runs the loop zero times.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            textViews(((ViewGroup) view).getChildAt(i), out);
        }
    }

    private static Rect onScreen(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // The rectangle runs from the window location by width and height; a view at (40, 300)
        // sized 200x50 gives Rect(40, 300, 240, 350).
        return new Rect(at[0], at[1], at[0] + view.getWidth(), at[1] + view.getHeight());
    }
}
