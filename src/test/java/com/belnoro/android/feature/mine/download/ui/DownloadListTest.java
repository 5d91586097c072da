package com.belnoro.android.feature.mine.download.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.belnoro.android.base.download.audio.TableHelper;
import com.belnoro.android.feature.mine.download.ui.DownloadAlbumDetailFragment;
import com.belnoro.android.feature.mine.newMine.ui.MineCacheFragment;
import com.belnoro.media.MediaContext;
import com.belnoro.media.MediaManager;
import com.liulishuo.filedownloader.services.FileDownloadService;

import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;
import org.velbevik.AppRun;
import org.velbevik.Pages;
import org.velbevik.R;
import org.velbevik.SignIn;
import org.velbevik.player.ui.PlayTest;

/** A download under way in the mine page's 缓存中, paused and resumed by its row's word, ends there; the track is then under 专辑, whose row plays the file on the phone. */
@RunWith(RobolectricTestRunner.class)
public class DownloadListTest {

    @Test
    public void aDownloadedAudioIsListedUnderTheCacheTabAndItsRowPlaysTheLocalFile() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100_000, 90_000, 90_000);
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_MEDIA_IMAGES,
                Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.READ_MEDIA_AUDIO);
        Activity activity = SignIn.launchFresh();
        // The user plays the feed's album, opens the full player and downloads the track from its detail.
        PlayTest.inRow(activity, "山城旧事", R.id.rl_audio).performClick();
        AppRun.until(() -> "山城旧事 第一集 暂停".equals(PlayTest.bar(activity)), 60000);
        activity.findViewById(R.id.rl_bar).performClick();
        AppRun.until(() -> AppRun.texts(activity).contains("下载"), 60000);
        AppRun.tap(activity, "下载");
        activity.onBackPressed();
        AppRun.until(() -> MediaManager.sharedInstance().getMediaContext().mediaStatus.isPlay(), 60000);
        // The same track plays on meanwhile, from its network address.
        assertTrue(MediaManager.sharedInstance().getMediaContext().mediaStatus.isPlay());

        // Signed in, the mine page (有声书's follow row, 更多), its 缓存 tab and there 声音.
        AppRun.tap(activity, "有声书");
        Pages.tapNamed(activity, "更多");
        AppRun.tap(activity, "立即登录");
        SignIn.withPassword(activity, SignIn.PASSWORD);
        AppRun.until(() -> SignIn.view(activity, R.id.tv_login) == null, 60000);
        activity.onBackPressed();
        AppRun.pump(1000);
        Pages.tapNamed(activity, "更多");
        AppRun.tap(activity, "缓存");
        View cache = fragment(Pages.top(activity), MineCacheFragment.class).getView();
        // 缓存中 lists the download under way (the phone has not started its service yet): its row
        // reads 下载中 and 暂停 beside the state picture; touched, the word pauses it.
        tap(activity, cache, "缓存中");
        AppRun.until(() -> {
            AppRun.texts(activity);
            return Pages.drawn(cache, "山城旧事 第一集") != null && onScreen(activity, Pages.drawn(cache, "暂停"));
        }, 60000);
        assertTrue(((TextView) Pages.shown(cache, R.id.tv_info)).getText().toString().startsWith("下载中"));
        Pages.touchIn(activity, cache, "暂停");
        AppRun.until(() -> {
            AppRun.texts(activity);
            return Pages.drawn(cache, "下载") != null;
        }, 60000);
        assertTrue(((TextView) Pages.shown(cache, R.id.tv_info)).getText().toString().startsWith("已暂停"));
        // The track is in the play list (it plays on): its 删除, confirmed, is refused and says why.
        Pages.touchIn(activity, cache, "删除");
        Pages.tapIn(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确认");
        AppRun.until(() -> "该节目在播放列表中，无法删除".equals(ShadowToast.getTextOfLatestToast()), 30000);
        assertEquals("该节目在播放列表中，无法删除", ShadowToast.getTextOfLatestToast());
        AppRun.texts(activity);
        assertNotNull(Pages.drawn(cache, "山城旧事 第一集"));
        // Its 下载 goes on with it; the download finishes while the page is open, which then shows
        // its empty picture instead of the list.
        Pages.touchIn(activity, cache, "下载");
        // The phone creates the download service the app starts (once it starts it), 缓存中 open.
        AppRun.until(() -> {
            Intent started;
            boolean created = false;
            while ((started = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
                if (started.getComponent().getClassName().equals(FileDownloadService.SharedMainProcessService.class.getName())) {
                    // Called as the phone calls them, the main looper going on in steps (a view of the
                    // mine page posts itself on every turn).
                    FileDownloadService service = Robolectric.buildService(FileDownloadService.SharedMainProcessService.class, started).get();
                    service.onCreate();
                    service.onStartCommand(started, 0, 1);
                    created = true;
                }
            }
            return created;
        }, 60000);
        AppRun.until(() -> TableHelper.getFinishedAudios() != null && !TableHelper.getFinishedAudios().isEmpty(), 60000);
        String file = TableHelper.getFinishedAudios().get(0).getPlayAddress();
        AppRun.until(() -> {
            AppRun.texts(activity);
            return Pages.drawn(cache, "山城旧事 第一集") == null;
        }, 60000);
        assertNotNull(Pages.shown(cache, R.id.empty_img_view));
        // The track was played from its album: 专辑 lists the album, whose page lists the track; the
        // track's row plays the file.
        tap(activity, cache, "专辑");
        AppRun.until(() -> {
            AppRun.texts(activity);
            return find(cache, "山城旧事") != null;
        }, 60000);
        tap(activity, cache, "山城旧事");
        AppRun.until(() -> Pages.top(activity) instanceof DownloadAlbumDetailFragment
                && find(Pages.top(activity).getView(), "山城旧事 第一集") != null, 60000);
        // The row's play control shows its word over its picture, which follows it: the track plays
        // on, so 暂停; the word takes the row's touch, which plays the file.
        AppRun.texts(activity);
        View word = Pages.drawn(Pages.top(activity).getView(), "暂停");
        assertTrue(word.getZ() > ((View) word.getParent()).findViewById(R.id.play_view).getZ());
        Pages.touchIn(activity, Pages.top(activity).getView(), "暂停");

        AppRun.until(() -> file.equals(MediaManager.sharedInstance().getMediaContext().getCurrentMediaInfo().getMediaUrl())
                && MediaManager.sharedInstance().getMediaContext().mediaStatus.isPlay(), 60000);
        MediaContext playing = MediaManager.sharedInstance().getMediaContext();
        assertEquals(file, playing.getCurrentMediaInfo().getMediaUrl());
        assertTrue(playing.mediaStatus.isPlay());
    }

    @Test
    public void deletingTheLastVoiceDownloadShowsTheEmptyPictureInsteadOfTheList() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100_000, 90_000, 90_000);
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_MEDIA_IMAGES,
                Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.READ_MEDIA_AUDIO);
        Activity activity = SignIn.launchFresh();
        // The user downloads the feed's sea recording (a voice, in no album) from its full player,
        // then plays 山城旧事 from the feed: the recording is no longer the one playing.
        AppRun.scrollTo(activity, R.id.arv_recommend, "潮汐的声音");
        AppRun.tap(activity, "潮汐的声音");
        AppRun.until(() -> PlayTest.bar(activity).startsWith("潮汐的声音") && AppRun.texts(activity).contains("下载"), 60000);
        AppRun.tap(activity, "下载");
        activity.onBackPressed();
        AppRun.pump(1000);
        AppRun.scrollTo(activity, R.id.arv_recommend, "山城旧事");
        PlayTest.inRow(activity, "山城旧事", R.id.rl_audio).performClick();
        AppRun.until(() -> "山城旧事 第一集 暂停".equals(PlayTest.bar(activity)), 60000);
        // The phone creates the download service the app starts; the recording downloads.
        AppRun.until(() -> {
            Intent started;
            boolean created = false;
            while ((started = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
                if (started.getComponent().getClassName().equals(FileDownloadService.SharedMainProcessService.class.getName())) {
                    FileDownloadService service = Robolectric.buildService(FileDownloadService.SharedMainProcessService.class, started).get();
                    service.onCreate();
                    service.onStartCommand(started, 0, 1);
                    created = true;
                }
            }
            return created;
        }, 60000);
        AppRun.until(() -> TableHelper.getFinishedAudios() != null && !TableHelper.getFinishedAudios().isEmpty(), 60000);

        // Signed in, the mine page (有声书's follow row, 更多), its 缓存 tab and there 声音 lists the recording.
        AppRun.tap(activity, "有声书");
        Pages.tapNamed(activity, "更多");
        AppRun.tap(activity, "立即登录");
        SignIn.withPassword(activity, SignIn.PASSWORD);
        AppRun.until(() -> SignIn.view(activity, R.id.tv_login) == null, 60000);
        activity.onBackPressed();
        AppRun.pump(1000);
        Pages.tapNamed(activity, "更多");
        AppRun.tap(activity, "缓存");
        View cache = fragment(Pages.top(activity), MineCacheFragment.class).getView();
        tap(activity, cache, "声音");
        View voice = fragment(Pages.top(activity), DownloadVoiceFragment.class).getView();
        AppRun.until(() -> {
            AppRun.texts(activity);
            return find(voice, "潮汐的声音") != null;
        }, 60000);
        // 批量删除, then 全选 and 删除(1) in the bar below, confirmed with 确认: the only row goes.
        tap(activity, voice, "批量删除");
        AppRun.tap(activity, "全选");
        AppRun.tap(activity, "删除(1)");
        Pages.tapIn(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确认");
        AppRun.until(() -> {
            AppRun.texts(activity);
            return find(voice, "潮汐的声音") == null;
        }, 30000);
        // The page shows its empty picture; neither the blank list nor its 全部播放/批量删除 bar stays.
        assertNotNull(Pages.shown(voice, R.id.empty_img_view));
        assertEquals(View.GONE, voice.findViewById(R.id.refresh_layout).getVisibility());
        assertEquals(View.GONE, voice.findViewById(R.id.ll_download_operate).getVisibility());
    }

    /**
     * 我的缓存 built again by the phone (its activity recreated, the screen turned): a download's
     * new state, told by the restored 缓存中 page, still updates the storage line above the tabs.
     */
    @Test
    public void theCachePageBuiltAgainStillShowsTheSpaceADownloadTakes() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100_000, 90_000, 90_000);
        AppRun.launch();
        ActivityController<AppCompatActivity> host = Robolectric.buildActivity(AppCompatActivity.class).setup();
        host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, new MyDownloadFragment()).commitNow();
        AppRun.pump(1000);
        // The phone stops the activity, keeps its state and builds it again from that state.
        Bundle state = new Bundle();
        host.pause().stop().saveInstanceState(state).destroy();
        host = Robolectric.buildActivity(AppCompatActivity.class).setup(state);
        AppRun.pump(1000);
        Fragment page = host.get().getSupportFragmentManager().getFragments().get(0);
        TextView line = page.getView().findViewById(R.id.tv_remained_memory);
        String before = line.getText().toString();
        // A download under way takes space on the card; 缓存中 hears its new state.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100_000, 80_000, 80_000);
        ((DownloadingListFragment) fragment(page, DownloadingListFragment.class)).onStatusUpdate(null, new HashMap<>());
        assertNotEquals(before, line.getText().toString());
    }

    /** The display draws a frame (the mine page's pager goes on to the tab); whether the view is then on the screen. */
    private static boolean onScreen(Activity activity, View view) {
        activity.getWindow().getDecorView().draw(new Canvas(Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888)));
        int[] at = new int[2];
        if (view != null) {
            view.getLocationInWindow(at);
        }
        return view != null && at[0] >= 0 && at[0] < 1080;
    }

    private static Fragment fragment(Fragment page, Class<?> type) {
        for (Fragment child : page.getChildFragmentManager().getFragments()) {
            Fragment found = type.isInstance(child) ? child : fragment(child, type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The user taps the text shown under the view (the clickable view holding it). */
    private static void tap(Activity activity, View root, String text) throws Exception {
        AppRun.texts(activity);
        View view = find(root, text);
        if (view == null) {
            throw new AssertionError("not on screen: " + text);
        }
        while (!view.isClickable()) {
            view = (View) view.getParent();
        }
        view.performClick();
        AppRun.pump(2000);
    }

    private static View find(View view, String text) {
        if (!view.isShown()) {
            return null;
        }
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
