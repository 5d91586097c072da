package org.velbevik.feature.rongyao.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.IBinder;
import android.os.Parcel;
import android.text.Layout;
import android.widget.TextView;

import com.belnoro.android.feature.hicar.HiCarMediaService;
import com.belnoro.android.feature.hicar.HonorAutoOperationService;
import com.belnoro.android.support.frame.utils.ScreenSize;
import com.belnoro.media.MediaManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowBinder;
import org.velbevik.AppRun;
import org.velbevik.Pages;
import org.velbevik.SignIn;
import org.velbevik.radiostation.ui.RadioStationTest;
import org.velbevik.feature.rongyao.player.FullPlayerActivity;

import java.util.List;
import java.util.TimeZone;

/** The Honor car screen, started as the Honor car host starts it. */
@RunWith(RobolectricTestRunner.class)
public class HonorCarScreenTest {

    static {
        System.setProperty("java.vm.name", "Dalvik");
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theCarScreenShowsItsTabsAndPlaysAStation() throws Exception {
        // A first install: the car screen shows its privacy hint until the user agrees on the phone.
        Intent host = new Intent().setClassName(RuntimeEnvironment.getApplication(), MainActivity.class.getName())
                .putExtra("isHonorAutoMode", true);
        Activity car = Robolectric.buildActivity(MainActivity.class, host).setup().get();
        assertTrue(AppRun.texts(car).contains("请先在手机上打开应用并同意隐私政策"));
        AppRun.launch();
        AppRun.until(() -> AppRun.texts(car).containsAll(List.of("精选", "听广播", "历史收听", "深夜食堂电台", "山城旧事")), 60000);
        List<String> recommend = AppRun.texts(car);
        assertTrue(recommend.toString(), recommend.containsAll(List.of("精选", "听广播", "历史收听", "深夜食堂电台", "山城旧事")));
        assertFalse(recommend.contains("请先在手机上打开应用并同意隐私政策"));

        // 历史收听, signed out: where the history comes from, and none yet. The tab bar takes
        // touches from every page (精选's list ends above it).
        touchTab(car, "历史收听");
        assertTrue(AppRun.texts(car).toString(), AppRun.texts(car).containsAll(List.of("在手机上登录后，这里显示你的收听历史", "暂无收听历史")));

        // The play bar shows once something plays.
        assertFalse(recommend.toString(), recommend.contains("打开播放器"));
        // The phone's clock reads 07:00:30 (its zone so set): 青禾交通广播 airs 早高峰路况 (07:00-09:00), its first song.
        TimeZone zone = TimeZone.getDefault();
        long day = 24 * 3600, at = ((7 * 3600 + 30 - System.currentTimeMillis() / 1000) % day + day) % day;
        int minutes = (int) ((at > day / 2 ? at - day : at) / 60);
        TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%s%02d:%02d", minutes < 0 ? "-" : "+", Math.abs(minutes) / 60, Math.abs(minutes) % 60)));
        touchTab(car, "精选");
        touchTab(car, "听广播");
        AppRun.until(() -> AppRun.texts(car).contains("青禾交通广播"), 60000);
        assertTrue(AppRun.texts(car).contains("青禾交通广播"));
        // Each tile's name shows whole, so two stations whose names differ at the end read apart.
        assertTrue(whole(car, "青禾交通广播") && whole(car, "青禾故事广播"));
        AppRun.tap(car, "青禾交通广播");
        AppRun.until(() -> AppRun.texts(car).contains("打开播放器"), 60000);

        // The play bar opens the full player, whose list shows the station's schedule.
        AppRun.tap(car, "打开播放器");
        Intent next = Shadows.shadowOf(car).getNextStartedActivity();
        assertEquals(FullPlayerActivity.class.getName(), next.getComponent().getClassName());
        Activity player = Robolectric.buildActivity(FullPlayerActivity.class, next).setup().get();
        AppRun.until(() -> AppRun.texts(player).containsAll(List.of("早高峰路况", "出行服务站")), 60000);
        List<String> shown = AppRun.texts(player);
        assertTrue(shown.toString(), shown.containsAll(List.of("早高峰路况", "出行服务站")));
        // The song on air now shows under the station's name.
        AppRun.until(() -> AppRun.texts(player).contains("晨风 - 青禾乐队"), 60000);
        assertTrue(AppRun.texts(player).toString(), Pages.drawn(player.getWindow().getDecorView(), "晨风 - 青禾乐队") != null);
        TimeZone.setDefault(zone);
        // Its play control's word follows its picture: 暂停 while the station plays, then 播放.
        AppRun.until(() -> AppRun.texts(player).contains("暂停"), 60000);
        Pages.touch(player, "暂停");
        AppRun.until(() -> AppRun.texts(player).contains("播放"), 60000);
        assertFalse(MediaManager.sharedInstance().getMediaContext().mediaStatus.isPlay());
        // 播放 again: the schedule stays, the station's programs read anew.
        Pages.touch(player, "播放");
        AppRun.until(() -> AppRun.texts(player).contains("暂停"), 60000);
        AppRun.pump(2000);
        shown = AppRun.texts(player);
        assertTrue(shown.toString(), shown.containsAll(List.of("早高峰路况", "午间车友会")) && !shown.contains("加载失败，点击重试"));
        // 返回 leaves the player as it is.
        Activity again = Robolectric.buildActivity(FullPlayerActivity.class, next).setup().get();
        Pages.touch(again, "返回");
        assertTrue(again.isFinishing());
        // In split screen (the station paused) its controls stand in a column; the play word is part of its control, which plays.
        Pages.touch(player, "暂停");
        AppRun.until(() -> AppRun.texts(player).contains("播放"), 60000);
        ActivityController<FullPlayerActivity> opening = Robolectric.buildActivity(FullPlayerActivity.class, next);
        Shadows.shadowOf(opening.get()).setInMultiWindowMode(true);
        Activity split = opening.setup().get();
        AppRun.until(() -> AppRun.texts(split).containsAll(List.of("播放", "早高峰路况")), 60000);
        Pages.tapIn(split.getWindow().getDecorView(), "播放");
        AppRun.until(() -> AppRun.texts(split).contains("暂停"), 60000);
        assertTrue(MediaManager.sharedInstance().getMediaContext().mediaStatus.isPlay());
        // Its 关闭, by its word, stops the station and leaves the player.
        Pages.touch(split, "关闭");
        assertTrue(split.isFinishing());
        ScreenSize.isInMultiWindowMode = false;
        // 关闭 stops the station and leaves the player.
        AppRun.tap(player, "关闭");
        assertTrue(player.isFinishing());
    }

    @Test
    public void theCarsHistoryNamesAHotRadioPlayedOnThePhone() throws Exception {
        // Signed in on the phone, the user plays a hot radio (听广播's row opens its player).
        Activity phone = SignIn.launchFresh();
        AppRun.tap(phone, "有声书");
        Pages.tapNamed(phone, "更多");
        AppRun.tap(phone, "立即登录");
        SignIn.withPassword(phone, SignIn.PASSWORD);
        phone.onBackPressed();
        AppRun.tap(phone, "听广播");
        AppRun.tap(phone, "相声大会");
        server.Store store = AppRun.server().store;
        AppRun.until(() -> !store.where("playedHistory", "key_id", "504").isEmpty(), 60000);
        // The car screen's 历史收听 shows its tile by name.
        Intent host = new Intent().setClassName(RuntimeEnvironment.getApplication(), MainActivity.class.getName())
                .putExtra("isHonorAutoMode", true);
        Activity car = Robolectric.buildActivity(MainActivity.class, host).setup().get();
        AppRun.tap(car, "历史收听");
        AppRun.until(() -> AppRun.texts(car).contains("相声大会"), 60000);
        assertTrue(AppRun.texts(car).toString(), AppRun.texts(car).contains("相声大会"));
    }

    /** The user touches a tab's word; the screen has drawn its frames first, as a phone's does (the tab bar's scroll settles). */
    private static void touchTab(Activity car, String word) throws Exception {
        AppRun.texts(car);
        car.getWindow().getDecorView().draw(new Canvas(Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888)));
        Pages.touch(car, word);
    }

    /** Whether the tile's name is drawn whole (no line of it cut short). */
    private static boolean whole(Activity car, String name) {
        AppRun.texts(car);
        Layout shown = ((TextView) RadioStationTest.find(car.getWindow().getDecorView(), name)).getLayout();
        return shown.getEllipsisCount(shown.getLineCount() - 1) == 0;
    }

    /** The Honor host binds the operation service and tells it a car connected. */
    private static void hostConnects(int uid) throws Exception {
        IBinder binder = Robolectric.buildService(HonorAutoOperationService.class).create().get().onBind(new Intent());
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        data.writeInterfaceToken("com.hihonor.auto.carconnectkit.IHonorAutoEventMgr");
        data.writeInt(1);
        new Intent("honor_auto_connected").writeToParcel(data, 0);
        data.setDataPosition(0);
        ShadowBinder.setCallingUid(uid);
        binder.transact(1, data, reply, 0);
        reply.setDataPosition(0);
        reply.readException();
    }

    @Test
    public void onlyTheHonorHostConnectsTheCar() throws Exception {
        AppRun.launch();
        Application app = RuntimeEnvironment.getApplication();
        Shadows.shadowOf(app.getPackageManager()).setNameForUid(20001, "com.example.other");
        Shadows.shadowOf(app.getPackageManager()).setNameForUid(20002, "com.hihonor.auto");
        while (Shadows.shadowOf(app).getNextStartedService() != null) {
            // services the start began
        }
        hostConnects(20001);
        assertNull(Shadows.shadowOf(app).getNextStartedService());
        hostConnects(20002);
        assertEquals(new ComponentName(app, HiCarMediaService.class), Shadows.shadowOf(app).getNextStartedService().getComponent());
    }
}
