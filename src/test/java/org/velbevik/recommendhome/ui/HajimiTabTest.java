package org.velbevik.recommendhome.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.belnoro.android.base.bean.HajimiTabPreviewBean;
import com.belnoro.android.base.hajimi.HajimiPreviewActionFragment;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.velbevik.AppRun;
import org.velbevik.Pages;
import org.velbevik.R;
import org.velbevik.SignIn;
import org.velbevik.hajimi.HajimiPreviewMoreFragment;

import java.util.List;

import server.Store;

/** The hajimi tab (tab_type 6): the home page's guide to it, its previews, a preview booked. */
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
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

        // The community filter: 我的关注 holds nothing for a guest; 全部 shows the topics again.
        assertTrue(AppRun.texts(activity).toString(), AppRun.texts(activity).contains("哈基米广场：今晚聊什么"));
        AppRun.tap(activity, "我的关注");
        assertFalse(AppRun.texts(activity).toString(), AppRun.texts(activity).contains("哈基米广场：今晚聊什么"));
        AppRun.tap(activity, "全部");
        assertTrue(AppRun.texts(activity).toString(), AppRun.texts(activity).contains("哈基米广场：今晚聊什么"));
        // The text topic's row: no 播放 (it has no audio); its 点赞 sends a guest to sign in.
        View row = Pages.drawn(activity.getWindow().getDecorView(), "哈基米广场：今晚聊什么");
        while (!(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        assertNull(Pages.drawn(row, "播放"));
        Pages.touchIn(activity, row, "点赞");
        AppRun.until(() -> SignIn.view(activity, R.id.liv_username) != null, 60000);
        activity.onBackPressed();
        AppRun.pump(1000);
        // Its 评论, with no comments yet, still shows its word, on its control.
        View topic = Pages.drawn(activity.getWindow().getDecorView(), "哈基米广场：今晚聊什么");
        while (!(topic.getParent() instanceof RecyclerView)) {
            topic = (View) topic.getParent();
        }
        assertTrue(((View) Pages.drawn(topic, "评论").getParent()).getId() == R.id.ll_community_comment);

        // The previews' 更多 opens their list.
        Pages.touchIn(activity, (View) activity.findViewById(R.id.preview_switcher).getParent(), "更多");
        AppRun.until(() -> Pages.top(activity) instanceof HajimiPreviewMoreFragment, 30000);
        assertTrue(String.valueOf(Pages.top(activity)), Pages.top(activity) instanceof HajimiPreviewMoreFragment);
        activity.onBackPressed();
        AppRun.pump(1000);

        // The preview's booking side opens its page: the share card from the stand-in's share info.
        AppRun.tap(activity, "预约");
        AppRun.until(() -> AppRun.texts(activity).containsAll(List.of("周五夜聊：城市的声音", "分享", "预约直播")), 60000);
        assertTrue(String.valueOf(Pages.top(activity)), Pages.top(activity) instanceof HajimiPreviewActionFragment);
        assertTrue(AppRun.texts(activity).toString(), AppRun.texts(activity).containsAll(List.of("周五夜聊：城市的声音", "分享", "预约直播")));
        assertTrue(Pages.drawn(Pages.top(activity).getView().findViewById(R.id.card_view), "周五夜聊：城市的声音") != null);

        // A guest is sent to sign in; signed in, the booking is stored.
        AppRun.tap(activity, "预约直播");
        SignIn.withPassword(activity, SignIn.PASSWORD);
        AppRun.tap(activity, "预约直播");
        AppRun.until(() -> AppRun.texts(activity).contains("已预约") && store.list("hajimiAppointments").size() > 0, 60000);
        assertTrue(AppRun.texts(activity).toString(), AppRun.texts(activity).contains("已预约"));
        assertEquals(1, store.list("hajimiAppointments").size());

        // Back on the tab, signed in: a topic's 点赞 is counted on it and shown done.
        activity.onBackPressed();
        AppRun.until(() -> AppRun.texts(activity).contains("哈基米广场：夜里的跑步路线"), 60000);
        Pages.touchIn(activity, row(activity, "哈基米广场：夜里的跑步路线"), "点赞");
        AppRun.until(() -> Pages.drawn(row(activity, "哈基米广场：夜里的跑步路线"), "已点赞") != null, 60000);
        assertEquals(1, store.where("topicLikes", "topicId", "7331").size());
        assertNotNull(Pages.drawn(row(activity, "哈基米广场：夜里的跑步路线"), "1"));
    }

    /** The preview's page, its activity built again by the phone (the screen turned), shows the same preview. */
    @Test
    public void thePreviewPageBuiltAgainShowsItsPreview() throws Exception {
        AppRun.launch();
        HajimiTabPreviewBean bean = new HajimiTabPreviewBean();
        bean.setSchedule_id("9301");
        bean.setTitle("周五夜聊：城市的声音");
        ActivityController<AppCompatActivity> host = Robolectric.buildActivity(AppCompatActivity.class).setup();
        host.get().getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, HajimiPreviewActionFragment.Companion.newInstance(bean, false)).commitNow();
        AppRun.pump(1000);
        // The phone stops the activity, keeps its state and builds it again from that state.
        Bundle state = new Bundle();
        host.pause().stop().saveInstanceState(state).destroy();
        host = Robolectric.buildActivity(AppCompatActivity.class).setup(state);
        Activity activity = host.get();
        AppRun.until(() -> AppRun.texts(activity).containsAll(List.of("周五夜聊：城市的声音", "分享", "预约直播")), 60000);
        assertTrue(AppRun.texts(activity).toString(), AppRun.texts(activity).containsAll(List.of("周五夜聊：城市的声音", "分享", "预约直播")));
    }

    /** The list row that shows the text. */
    private static View row(Activity activity, String text) {
        AppRun.texts(activity);
        View row = Pages.drawn(activity.getWindow().getDecorView(), text);
        while (!(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        return row;
    }
}
