package org.velbevik.recommendhome.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.belnoro.android.base.hajimi.HajimiPreviewActionFragment;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.velbevik.AppRun;
import org.velbevik.Pages;
import org.velbevik.R;
import org.velbevik.SignIn;

import java.util.List;

import server.Store;

/** The hajimi tab (tab_type 6): the home page's guide to it, its previews, a preview booked. */
@RunWith(RobolectricTestRunner.class)
public class HajimiTabTest {

    @Test
    public void theGuideOpensTheTabWhosePreviewIsSharedAndBooked() throws Exception {
        Store store = AppRun.server().store;
        JsonObject tab = new JsonObject();
        tab.addProperty("tab_type", 6);
        tab.addProperty("tab_name", "哈基米");
        tab.addProperty("tab_id", "6");
        store.add("tabs", tab);
        Activity activity = SignIn.launchFresh();
        // The home page's guide, shown once with the hajimi tab: its tap moves the pager there.
        AppRun.until(() -> ((FragmentActivity) activity).getSupportFragmentManager().findFragmentByTag("HajimiGuideDialog") != null, 60000);
        DialogFragment guide = (DialogFragment) ((FragmentActivity) activity).getSupportFragmentManager()
                .findFragmentByTag("HajimiGuideDialog");
        guide.getDialog().findViewById(R.id.click_view).performClick();
        AppRun.until(() -> AppRun.texts(activity).containsAll(List.of("周五夜聊：城市的声音", "预约")), 60000);
        assertTrue(AppRun.texts(activity).toString(), AppRun.texts(activity).containsAll(List.of("周五夜聊：城市的声音", "预约")));

        // The preview's booking side opens its page: the share card from the stand-in's share info.
        AppRun.tap(activity, "预约");
        AppRun.until(() -> AppRun.texts(activity).containsAll(List.of("周五夜聊：城市的声音", "分享", "预约直播")), 60000);
        assertTrue(String.valueOf(Pages.top(activity)), Pages.top(activity) instanceof HajimiPreviewActionFragment);
        assertTrue(AppRun.texts(activity).toString(), AppRun.texts(activity).containsAll(List.of("周五夜聊：城市的声音", "分享", "预约直播")));

        // A guest is sent to sign in; signed in, the booking is stored.
        AppRun.tap(activity, "预约直播");
        SignIn.withPassword(activity, SignIn.PASSWORD);
        AppRun.tap(activity, "预约直播");
        AppRun.until(() -> AppRun.texts(activity).contains("已预约") && store.list("hajimiAppointments").size() > 0, 60000);
        assertTrue(AppRun.texts(activity).toString(), AppRun.texts(activity).contains("已预约"));
        assertEquals(1, store.list("hajimiAppointments").size());
    }
}
