/*
 * Feeds a counting BaseFragment2 subclass five player states through didStatusChanged: three that
 * must be dropped, then two that must each reach didPlayListChanged once.
 */
package com.belnoro.android.feature.mine.index.ui;

import static org.junit.Assert.assertEquals;

import com.belnoro.android.base.common.BaseFragment2;
import com.belnoro.media.MediaContext;
import com.belnoro.media.MediaStatus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The mine pages (MineFragment, the history lists) redraw on didPlayListChanged, which
 * BaseFragment2 derives from the status callbacks: prepared or playing, not pause or stop.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PlayListChangedTest {

    /**
     * Overrides only the forwarded callback, so didStatusChanged keeps BaseFragment2's own
     * filtering and each forward adds one to calls.
     */
    static class Page extends BaseFragment2 {
        int calls;

        @Override
        public void didPlayListChanged(MediaContext mediaContext) {
            calls++;
        }
    }

    private static MediaContext withState(int state) {
        // The test sets only mediaStatus.state; the other constructor arguments are null or zero.
        MediaContext context = new MediaContext(null, 0, null, null);
        context.mediaStatus.state = state;
        return context;
    }

    @Test
    public void onlyPreparedAndPlayReachThePage() {
        Page page = new Page();
        page.didStatusChanged(withState(MediaStatus.MEDIA_STATUS_PAUSE));
        page.didStatusChanged(withState(MediaStatus.MEDIA_STATUS_STOP));
        page.didStatusChanged(withState(MediaStatus.MEDIA_STATUS_BUFFER));
        // Checking before the prepared and play calls means a forward from a dropped state fails
        // here instead of hiding in the final count.
        assertEquals(0, page.calls);
        page.didStatusChanged(withState(MediaStatus.MEDIA_STATUS_PREPARED));
        page.didStatusChanged(withState(MediaStatus.MEDIA_STATUS_PLAY));
        assertEquals(2, page.calls);
    }
}
