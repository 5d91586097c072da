package org.velbevik.newliveroom.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowApplication;
import org.velbevik.AppRun;
import org.velbevik.Pages;
import org.velbevik.R;
import org.velbevik.SignIn;
import org.velbevik.liveroomondemand.presenter.OnDemandViewModel;

import com.belnoro.android.support.frame.permission.PermissionActivity;
import com.liulishuo.filedownloader.services.FileDownloadService;

import java.util.List;

/**
 * Song requests from the start: the host, signed in, opens the room from the feed and goes on
 * air; the song-request entry lists the stand-in's audios, a request is stored and counted, the
 * requested list shows it, and a tap there mixes it into the show.
 */
@RunWith(RobolectricTestRunner.class)
public class OnDemandTest {

    @Test
    public void theHostRequestsASongAndPlaysItInTheShow() throws Exception {
        // The phone shows the windows it is given (the start's countdown pop-up counts only so).
        System.setProperty("robolectric.areWindowsMarkedVisible", "true");
        Activity activity = SignIn.launchFresh();
        AppRun.tap(activity, "有声书");
        Pages.tapNamed(activity, "更多");
        AppRun.tap(activity, "立即登录");
        SignIn.type(activity, R.id.liv_username, "alan");
        SignIn.type(activity, R.id.liv_password, "radio-pass-2");
        SignIn.tap(activity, R.id.tv_login);
        activity.onBackPressed();
        AppRun.pump(1000);
        AppRun.tap(activity, "午夜电台：陪你聊到天亮");
        // The host's room asks for nearby devices; its countdown ends, the show starts (microphone,
        // storage and phone asked).
        while (allow()) {
            AppRun.pump(1500);
        }
        AppRun.pump(3000);

        activity.findViewById(R.id.ivLiveRoomFunc1).performClick();
        AppRun.pump(2000);
        View panel = ((DialogFragment) Pages.top(activity).getChildFragmentManager()
                .findFragmentByTag("OnDemandListDialog")).getDialog().getWindow().getDecorView();
        assertTrue(Shown.texts(panel).toString(), Shown.texts(panel).containsAll(List.of("已点播(0)", "潮汐的声音", "山城旧事 第一集")));
        Shown.tap(panel, "点播");
        assertEquals("201", AppRun.server().store.find("onDemandRequests", "user_id", "9101").get("phid").getAsString());
        assertTrue(Shown.texts(panel).toString(), Shown.texts(panel).containsAll(List.of("已点播(1)", "已点播")));
        startDownloads();

        // The requested list; a tap mixes the song into the show and the stand-in records the play.
        Shown.tap(panel, "已点播(1)");
        assertEquals(List.of("关闭", "点播", "关闭", "返回", "已点播(1)", "清空", "播放", "潮汐的声音", "00:10:00", "已经到底啦"), Shown.texts(panel));
        Shown.tap(panel.findViewById(R.id.fl_fragment_mine), "播放");
        server.Store store = AppRun.server().store;
        AppRun.until(() -> !store.where("onDemandPlays", "phid", "201").isEmpty() && Shown.texts(panel).contains("暂停"), 60000);
        assertTrue(Shown.texts(panel).toString(), Shown.texts(panel).contains("暂停"));
        assertEquals("8001", store.find("onDemandPlays", "phid", "201").get("phId").getAsString());
        Shown.tap(panel, "关闭");
        AppRun.until(() -> AppRun.texts(activity).contains("点播中：潮汐的声音"), 60000);
        assertTrue(AppRun.texts(activity).toString(), AppRun.texts(activity).contains("点播中：潮汐的声音"));
    }

    @Test
    public void aClearedViewModelEndsItsMixingThread() throws Exception {
        AppRun.launch();
        long before = mixingThreads();
        ViewModelStore store = new ViewModelStore();
        new ViewModelProvider(store, new ViewModelProvider.AndroidViewModelFactory(RuntimeEnvironment.getApplication()))
                .get(OnDemandViewModel.class);
        assertEquals(before + 1, mixingThreads());
        store.clear();
        AppRun.until(() -> mixingThreads() == before, 5000);
        assertEquals(before, mixingThreads());
    }

    private static long mixingThreads() {
        return Thread.getAllStackTraces().keySet().stream()
                .filter(t -> t.getName().equals("OnDemandViewModel_AUDIO_MIXING")).count();
    }

    /**
     * The phone creates the download service the app starts (in the app's own process), step by
     * step: the room behind posts itself on every turn.
     */
    private static void startDownloads() throws Exception {
        Intent started;
        while ((started = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            if (started.getComponent().getClassName().equals(FileDownloadService.SharedMainProcessService.class.getName())) {
                Service service = Robolectric.buildService(FileDownloadService.SharedMainProcessService.class, started).get();
                service.onCreate();
                service.onStartCommand(started, 0, 1);
            }
        }
        AppRun.pump(1000);
    }

    /** The system's next permission prompt, if any: the user allows it. */
    private static boolean allow() throws Exception {
        ShadowApplication app = Shadows.shadowOf(RuntimeEnvironment.getApplication());
        Intent next;
        while ((next = app.peekNextStartedActivity()) != null && (next.getComponent() == null
                || !PermissionActivity.class.getName().equals(next.getComponent().getClassName()))) {
            app.getNextStartedActivity();
        }
        if (next != null) {
            Pages.answerPermission(true);
        }
        return next != null;
    }
}
