/*
 * Checks that the paid-video pager adapter shows the new first item at the current position when
 * it is handed a reordered play list after its pages already exist. A plain fragment hosts a
 * ViewPager2 and owns the page fragments as its children. The adapter is filled before it is
 * attached. The main looper is idled after each change so the pager commits its pages before the
 * shown item is read back through the page's fragment tag.
 */
package com.belnoro.android.feature.content.paidvideo;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.widget.ViewPager2;

import com.belnoro.android.base.bean.PlayListItem;
import com.belnoro.android.base.bean.VideoAttach;
import com.facebook.drawee.backends.pipeline.Fresco;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PaidVideoFragmentStateAdapterTest {

    public static class Host extends Fragment {
        ViewPager2 pager;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle state) {
            pager = new ViewPager2(inflater.getContext());
            // A generated id, so the pager cannot clash with any other view's id in the activity.
            pager.setId(View.generateViewId());
            return pager;
        }
    }

    private static ArrayList<PlayListItem> videos(String... ids) {
        ArrayList<PlayListItem> list = new ArrayList<>();
        for (String id : ids) {
            VideoAttach video = new VideoAttach();
            video.setItemId(id);
            list.add(video);
        }
        return list;
    }

    /** The item of the page the pager shows at the current position. */
    private static String shownItem(Host host) {
        // FragmentStateAdapter tags each page fragment "f" plus its item id, so the current
        // position's item id finds that page among the host's child fragments.
        long itemId = host.pager.getAdapter().getItemId(host.pager.getCurrentItem());
        Fragment page = host.getChildFragmentManager().findFragmentByTag("f" + itemId);
        return ((PlayListItem) page.getArguments().getSerializable("playListItem")).getItemId();
    }

    @Test
    public void aNewListReplacesThePagesAlreadyShown() {
        // The app's start initialises Fresco before a page's pictures are built.
        Fresco.initialize(RuntimeEnvironment.getApplication());
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Host host = new Host();
        // commitNow runs onCreateView at once, so host.pager exists before the adapter is set on
        // it.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, host).commitNow();
        PaidVideoFragmentStateAdapter adapter = new PaidVideoFragmentStateAdapter(host, null);
        adapter.setVideoList(videos("a", "b"));
        host.pager.setAdapter(adapter);
        ShadowLooper.idleMainLooper();
        assertEquals("a", shownItem(host));

        // The play list comes again (after signing in) in another order.
        adapter.setVideoList(videos("b", "a"));
        ShadowLooper.idleMainLooper();
        // The position stays 0, so this holds only if the page at 0 now shows b rather than
        // keeping the fragment that was built for a.
        assertEquals("b", shownItem(host));
    }
}
