package org.velbevik;

import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.belnoro.android.support.frame.thirdparty.vpbs.BottomSheetUtils;
import com.belnoro.android.support.frame.view.ATextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.velbevik.feature.rongyao.player.view.FullPlayerViewMulti;
import org.velbevik.audioclip.ui.view.AudioClipLiveView;
import org.velbevik.audioclip.ui.view.AudioClipView;
import org.velbevik.player.ui.view.PaidResourceFullPlayerView;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LayoutsTest {

    @Test
    public void customTabLayoutHoldsTheViewsItsFragmentLooksUp() {
        View root = LayoutInflater.from(RuntimeEnvironment.getApplication())
                .inflate(R.layout.fragment_custom_tab, null);
        assertTrue(root.findViewById(R.id.atv_city) instanceof ATextView);
        assertTrue(root.findViewById(R.id.iv_close) instanceof ImageView);
        assertTrue(root.findViewById(R.id.recy) instanceof RecyclerView);
        // CustomTabFragment sets a top margin through LinearLayout params.
        assertTrue(root.findViewById(R.id.rl_bar).getLayoutParams() instanceof LinearLayout.LayoutParams);
    }

    private static View inflate(int layout) {
        // The app's start initialises Fresco before any AImageView is built.
        if (!Fresco.hasBeenInitialized()) {
            Fresco.initialize(RuntimeEnvironment.getApplication());
        }
        // The app's theme, as an activity gives it (the tabs take their style from it).
        return LayoutInflater.from(new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme))
                .inflate(layout, null);
    }

    @Test
    public void defaultRowInflatesWithTheViewsItsHoldersLookUp() {
        View root = inflate(R.layout.item_default);
        assertTrue(root.findViewById(R.id.tv_title) instanceof TextView);
        assertTrue(root.findViewById(R.id.rv_podcast_card) instanceof RecyclerView);
    }

    @Test
    public void searchResultsTabsAndPagerShowAndHideWithTheirResultLayout() {
        View root = inflate(R.layout.fragment_search);
        View result = root.findViewById(R.id.ll_result);
        assertTrue(root.findViewById(R.id.tabs).getParent() == result);
        assertTrue(root.findViewById(R.id.vp_result).getParent() == result);
    }

    @Test
    public void hotRadioListSitsInItsRefreshLayoutUnderItsBar() {
        View root = inflate(R.layout.fragment_radio_hot_radio_list);
        View refresh = root.findViewById(R.id.refresh_layout);
        assertTrue(root.findViewById(R.id.auto_recy).getParent() == refresh);
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2220, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 2220);
        assertTrue(refresh.getHeight() > 0 && refresh.getTop() >= root.findViewById(R.id.custom_bar).getBottom());
    }

    @Test
    public void honorCarScreensHoldTheirContainers() {
        View main = inflate(R.layout.activity_honor_main);
        // MainActivity shows its tab pages in flIndexTab; MainViewPor sets the player's margin
        // through ConstraintLayout params.
        assertTrue(main.findViewById(R.id.flIndexTab) instanceof FrameLayout);
        assertTrue(main.findViewById(R.id.tvStat) instanceof TextView);
        assertTrue(main.findViewById(R.id.rl_player).getLayoutParams() instanceof ConstraintLayout.LayoutParams);
        // The multi-window player looks up the portrait player's views in its own layout.
        View player = new FullPlayerViewMulti(RuntimeEnvironment.getApplication());
        assertTrue(player.findViewById(R.id.rlList) != null);
        assertTrue(player.findViewById(R.id.ivPlayControl) instanceof ImageView);
    }

    @Test
    public void clipLayoutsHoldTheirClipViewsAndThePaidPlayerItsStatusViewAndSheet() {
        // The app's start initialises Fresco before any AImageView is built.
        Fresco.initialize(RuntimeEnvironment.getApplication());
        LayoutInflater inflater = LayoutInflater.from(RuntimeEnvironment.getApplication());
        // AudioClipFragment picks the layout and the id by isLive.
        assertTrue(inflater.inflate(R.layout.fragment_audio_clip, null)
                .findViewById(R.id.full_audio_clip_view) instanceof AudioClipView);
        assertTrue(inflater.inflate(R.layout.fragment_audio_live_clip, null)
                .findViewById(R.id.full_audio_clip_live_view) instanceof AudioClipLiveView);
        // Its TabLayout needs the app's theme, which the manifest gives the app.
        PaidResourceFullPlayerView paid = new PaidResourceFullPlayerView(
                new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme));
        assertTrue(paid.findViewById(R.id.player_status_view) instanceof RelativeLayout);
        // initBottomSheet finds the pager's sheet the same way.
        assertTrue(BottomSheetUtils.setupViewPager(paid.getViewPager()) != null);
    }

    @Test
    public void playerAndCommunityLayoutsHoldWhatTheirFragmentsCast() {
        View player = inflate(R.layout.fragment_player);
        // PlayerFragment moves the played time by FrameLayout margins.
        assertTrue(player.findViewById(R.id.music_player_played_time).getLayoutParams() instanceof FrameLayout.LayoutParams);
        View community = inflate(R.layout.community_home_list_fragment);
        // CommunityHomeListFragment adds its input bar to the root and binds the suspended row's buttons.
        assertTrue(community instanceof RelativeLayout);
        assertTrue(community.findViewById(R.id.community_home_list_suspend_layout).findViewById(R.id.operation_like) instanceof ImageView);
    }
}
