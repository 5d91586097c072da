package org.velbevik.player.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewParent;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.velbevik.AppRun;
import org.velbevik.R;

import java.util.List;

/** Playing from the start: a station live and a feed audio on demand, in the player bar. */
@RunWith(RobolectricTestRunner.class)
public class PlayTest {

    /** The view of the given id in the list row that shows the text. */
    static View inRow(Activity activity, String text, int id) {
        AppRun.texts(activity);
        View view = find(activity.getWindow().getDecorView(), text);
        for (ViewParent p = view.getParent(); p instanceof View; p = p.getParent()) {
            View found = ((View) p).findViewById(id);
            if (found != null) {
                return found;
            }
        }
        throw new AssertionError("no view in the row of " + text);
    }

    static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
            View found = find(((android.view.ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The user taps the text in the dialog on top (the clickable view holding it). */
    static void tapInDialog(androidx.fragment.app.DialogFragment dialog, String text) throws Exception {
        View root = dialog.getDialog().getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        View view = find(root, text);
        if (view == null) {
            java.util.List<String> t = new java.util.ArrayList<>();
            dump(root, t);
            throw new AssertionError(ShadowDialog.getLatestDialog() + " " + t);
        }
        while (!view.isClickable()) {
            view = (View) view.getParent();
        }
        view.performClick();
        AppRun.pump(500);
    }

    static void dump(View v, java.util.List<String> out) {
        out.add(v.getClass().getSimpleName() + (v instanceof TextView ? ":" + ((TextView) v).getText() : "") + "/" + v.getVisibility());
        for (int i = 0; v instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) v).getChildCount(); i++) {
            dump(((android.view.ViewGroup) v).getChildAt(i), out);
        }
    }

    static String bar(Activity activity) {
        View bar = activity.findViewById(R.id.play_bar_view);
        return ((TextView) bar.findViewById(R.id.mtv_name)).getText() + " " + bar.findViewById(R.id.aiv_program).getContentDescription();
    }

    @Test
    public void aStationPlaysLiveAndAFeedAudioOnDemandWithItsFullPlayer() throws Exception {
        Activity activity = AppRun.launch();
        AppRun.tap(activity, "听广播");
        inRow(activity, "枫桥城市之声", R.id.aiv_play).performClick();
        AppRun.pump(2000);
        // The content description of the play button names what a tap does: playing shows 暂停.
        assertEquals("枫桥城市之声 暂停", bar(activity));

        AppRun.tap(activity, "推荐");
        AppRun.tap(activity, "潮汐的声音");
        assertEquals("潮汐的声音 暂停", bar(activity));
        assertTrue(AppRun.texts(activity).contains("00:00 / 03:00"));
        activity.findViewById(R.id.aiv_program).performClick();
        AppRun.pump(500);
        assertEquals("潮汐的声音 播放", bar(activity));
        activity.findViewById(R.id.aiv_program).performClick();
        AppRun.pump(1000);
        assertEquals("潮汐的声音 暂停", bar(activity));

        // The bar opens the full player that PlayerPresenter.jump picks for an on-demand voice.
        activity.findViewById(R.id.rl_bar).performClick();
        AppRun.pump(2000);
        List<androidx.fragment.app.Fragment> pages = ((FragmentActivity) activity).getSupportFragmentManager().getFragments();
        assertTrue(pages.get(pages.size() - 1) instanceof AudioReviewFullPlayerFragment);
        assertTrue(AppRun.texts(activity).containsAll(List.of("定时", "03:00", "详情", "评论")));

    }
}
