package com.belnoro.android.base.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Environment;

import com.belnoro.android.base.download.audio.TableHelper;
import com.belnoro.android.base.download.audio.table.AudioTable;
import com.liulishuo.filedownloader.services.FileDownloadService;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import org.velbevik.AppRun;
import org.velbevik.Pages;
import org.velbevik.R;
import org.velbevik.player.ui.PlayTest;

import java.io.File;
import java.util.List;

/** A download from the full player's list: FileDownloader fetches the file and the download table records it. */
@RunWith(RobolectricTestRunner.class)
// The download service and table outlive a case: the case that finds the service not yet created runs first.
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class DownloadTest {

    @Test
    public void anAlbumTrackDownloadsIntoTheDownloadFolderAndIsRecorded() throws Exception {
        // The phone: storage mounted with room, and the storage permission a user grants.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100_000, 90_000, 90_000);
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_MEDIA_IMAGES,
                Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.READ_MEDIA_AUDIO);
        Activity activity = AppRun.launch();
        PlayTest.inRow(activity, "山城旧事", R.id.rl_audio).performClick();
        AppRun.until(() -> PlayTest.bar(activity).startsWith("山城旧事 第一集"), 60000);
        activity.findViewById(R.id.rl_bar).performClick();
        AppRun.pump(2000);
        AppRun.tap(activity, "列表");
        AppRun.until(() -> AppRun.texts(activity) != null && Pages.shown(activity.getWindow().getDecorView(), R.id.ll_download) != null, 60000);
        Pages.shown(activity.getWindow().getDecorView(), R.id.ll_download).performClick();
        AppRun.until(() -> Shadows.shadowOf(RuntimeEnvironment.getApplication()).getAllStartedServices().stream().anyMatch(
                i -> i.getComponent() != null && FileDownloadService.SharedMainProcessService.class.getName().equals(i.getComponent().getClassName())), 60000);

        // The phone creates the download service the app starts (in the app's own process).
        Intent started;
        while ((started = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            if (started.getComponent().getClassName().equals(FileDownloadService.SharedMainProcessService.class.getName())) {
                Robolectric.buildService(FileDownloadService.SharedMainProcessService.class, started).create().startCommand(0, 1);
            }
        }
        AppRun.until(() -> TableHelper.getFinishedAudios() != null && !TableHelper.getFinishedAudios().isEmpty(), 60000);

        List<AudioTable> done = TableHelper.getFinishedAudios();
        assertEquals(1, done.size());
        assertEquals("山城旧事 第一集", done.get(0).getSubject());
        File file = new File(done.get(0).getPlayAddress());
        assertTrue(file.getPath(), file.isFile() && file.length() == done.get(0).getSize());
    }

    @Test
    public void aDownloadPausedWithLittleSpaceLeftPausesTheOthersAndTheWaitingOne() throws Exception {
        // The phone: storage mounted with room (350 MB free), and the storage permission a user grants.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100_000, 90_000, 90_000);
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_MEDIA_IMAGES,
                Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.READ_MEDIA_AUDIO);
        Activity activity = AppRun.launch();
        // The user downloads the feed's sea recording and the 早高峰 review from their full players,
        // then 山城旧事 第二集 from its list and 第一集 from its full player: three download, 第一集 waits.
        for (String title : List.of("潮汐的声音", "早高峰路况 3月8日")) {
            AppRun.scrollTo(activity, R.id.arv_recommend, title);
            AppRun.tap(activity, title);
            AppRun.until(() -> PlayTest.bar(activity).startsWith(title) && AppRun.texts(activity).contains("下载"), 60000);
            AppRun.tap(activity, "下载");
            activity.onBackPressed();
            AppRun.pump(1000);
        }
        AppRun.scrollTo(activity, R.id.arv_recommend, "山城旧事");
        PlayTest.inRow(activity, "山城旧事", R.id.rl_audio).performClick();
        AppRun.until(() -> PlayTest.bar(activity).startsWith("山城旧事 第一集"), 60000);
        activity.findViewById(R.id.rl_bar).performClick();
        AppRun.pump(2000);
        AppRun.tap(activity, "列表");
        AppRun.until(() -> AppRun.texts(activity).contains("山城旧事 第二集"), 60000);
        PlayTest.inRow(activity, "山城旧事 第二集", R.id.ll_download).performClick();
        AppRun.until(() -> TableHelper.getNotFinishedAudios() != null && TableHelper.getNotFinishedAudios().size() == 3, 60000);
        AppRun.tap(activity, "下载");
        AppRun.until(() -> TableHelper.getNotFinishedAudios().size() == 4, 60000);

        // The phone's free space falls under 300 MB; the user pauses 第二集: every download pauses.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100_000, 40_000, 40_000);
        PlayTest.inRow(activity, "山城旧事 第二集", R.id.ll_download).performClick();
        AppRun.until(() -> TableHelper.getNotFinishedAudios().stream().allMatch(a -> a.getDownloadStatus() == 4), 60000);
        assertEquals(4, TableHelper.getNotFinishedAudios().stream().filter(a -> a.getDownloadStatus() == 4).count());
        // The phone creates the download service the app started (the class's other case downloads through it).
        Intent started;
        while ((started = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            if (started.getComponent().getClassName().equals(FileDownloadService.SharedMainProcessService.class.getName())) {
                Robolectric.buildService(FileDownloadService.SharedMainProcessService.class, started).create().startCommand(0, 1);
            }
        }
        AppRun.pump(3000);
    }
}
