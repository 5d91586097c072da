package org.velbevik.recommendhome.ui;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.belnoro.android.feature.content.newvideo.fragment.NewVideoFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.velbevik.AppRun;

import java.util.List;

/** The video tab from the start: its cards, and a card opening the video page. */
@RunWith(RobolectricTestRunner.class)
public class VideoTabTest {

    @Test
    public void videoTabCardsOpenTheVideoPage() throws Exception {
        Activity activity = AppRun.launch();
        AppRun.tap(activity, "视频");
        List<String> texts = AppRun.texts(activity);
        assertTrue(texts.toString(), texts.containsAll(List.of("夜班公交司机的一天", "凌晨四点的菜市场")));

        AppRun.tap(activity, "夜班公交司机的一天");
        assertTrue(String.valueOf(top(activity)), top(activity) instanceof NewVideoFragment);
    }

    private static Fragment top(Activity activity) {
        List<Fragment> all = ((FragmentActivity) activity).getSupportFragmentManager().getFragments();
        return all.isEmpty() ? null : all.get(all.size() - 1);
    }
}
