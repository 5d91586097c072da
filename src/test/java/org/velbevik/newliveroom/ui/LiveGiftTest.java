package org.velbevik.newliveroom.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.velbevik.AppRun;
import org.velbevik.Pages;
import org.velbevik.R;
import org.velbevik.SignIn;

import java.util.List;

/**
 * Gifts in a live room from the start: a signed-in listener picks a gift from the room's list and
 * gives it; it comes back over MQTT with its animation and a row in the chat, the gift rank lists
 * the giver, and a gift beyond the points left is refused.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveGiftTest {

    @Test
    public void aGiftAnimatesInTheRoomAndItsGiverIsRanked() throws Exception {
        Activity activity = AppRun.launch();
        AppRun.tap(activity, "午夜电台：陪你聊到天亮");
        AppRun.until(() -> activity.findViewById(R.id.ivLiveRoomFunc1) != null, 30000);
        activity.findViewById(R.id.ivLiveRoomFunc1).performClick();
        AppRun.until(() -> SignIn.view(activity, R.id.liv_username) != null, 60000);
        SignIn.type(activity, R.id.liv_username, "night");
        SignIn.type(activity, R.id.liv_password, "radio-pass-3");
        SignIn.tap(activity, R.id.tv_login);
        AppRun.until(() -> SignIn.view(activity, R.id.tv_login) == null, 60000);
        activity.findViewById(R.id.ivLiveRoomFunc1).performClick();
        Fragment room = Pages.top(activity);
        AppRun.until(() -> giftPanel(room) != null && Shown.texts(giftPanel(room)).containsAll(List.of("点赞", "玫瑰", "10积分", "积分:10")), 60000);
        DialogFragment gifts = (DialogFragment) room.getChildFragmentManager().findFragmentByTag("InputGiftFragment");
        View panel = gifts.getDialog().getWindow().getDecorView();
        assertTrue(Shown.texts(panel).toString(), Shown.texts(panel).containsAll(List.of("点赞", "玫瑰", "10积分", "积分:10")));

        // The rose given by 赠送's word, and the first gift's consumption notice agreed by its words.
        Shown.tap(panel, "玫瑰");
        Pages.touch(panel, "赠送");
        AppRun.until(() -> ((DialogFragment) room.getChildFragmentManager().findFragmentByTag("InputGiftFragment")).getChildFragmentManager()
                .findFragmentByTag("LiveRoomGiftConsumptionConfirmDialogFragment") != null, 60000);
        Dialog notice = ((DialogFragment) gifts.getChildFragmentManager()
                .findFragmentByTag("LiveRoomGiftConsumptionConfirmDialogFragment")).getDialog();
        Pages.touch(notice.getWindow().getDecorView(), "同意协议");
        Pages.touch(notice.getWindow().getDecorView(), "确定");
        server.Store store = AppRun.server().store;
        View anim = activity.findViewById(R.id.lrAnimLayoutId);
        AppRun.until(() -> "0".equals(store.find("users", "user_id", "9102").get("points").getAsString())
                && Shown.texts(anim).contains("晚归的人"), 60000);
        assertEquals("0", store.find("users", "user_id", "9102").get("points").getAsString());
        assertTrue(Shown.texts(anim).toString(), Shown.texts(anim).contains("晚归的人"));
        AppRun.until(() -> AppRun.texts(activity).contains("送给主播1朵"), 60000);
        assertTrue(AppRun.texts(activity).contains("送给主播1朵"));

        // The viewers' rank lists the giver first, with the heat the rose's 10 points gave, as the giver's own row.
        Pages.tapNamed(activity, "排行榜");
        AppRun.until(() -> activity.findViewById(R.id.viewer_rank_view) != null && "晚归的人".contentEquals(((TextView) activity
                .findViewById(R.id.viewer_rank_view).findViewById(R.id.tv_first)).getText()), 60000);
        View rank = activity.findViewById(R.id.viewer_rank_view);
        AppRun.until(() -> "晚归的人".contentEquals(((TextView) rank.findViewById(R.id.tv_first)).getText()), 30000);
        assertEquals("晚归的人", ((TextView) rank.findViewById(R.id.tv_first)).getText().toString());
        assertEquals("10", ((TextView) rank.findViewById(R.id.tv_first_number)).getText().toString());
        assertEquals("贡献10热度值", ((TextView) rank.findViewById(R.id.tv_count)).getText().toString());
        // Its 说明 shows what the rank counts.
        Pages.touch(activity, "说明");
        assertEquals(View.VISIBLE, rank.findViewById(R.id.rl_hint_rank).getVisibility());

        // With no points left another rose is refused and nothing more is given.
        activity.findViewById(R.id.ivLiveRoomFunc1).performClick();
        AppRun.until(() -> giftPanel(room) != null && Shown.texts(giftPanel(room)).contains("玫瑰"), 60000);
        gifts = (DialogFragment) room.getChildFragmentManager().findFragmentByTag("InputGiftFragment");
        panel = gifts.getDialog().getWindow().getDecorView();
        Shown.tap(panel, "玫瑰");
        panel.findViewById(R.id.confirm).performClick();
        AppRun.until(() -> ShadowDialog.getLatestDialog() != null
                && Shown.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("积分余额不足"), 60000);
        assertTrue(Shown.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("积分余额不足"));
        assertEquals(1, AppRun.server().store.list("liveDonations").size());
    }

    /** The gift list's window, once its dialog shows, or null. */
    private static View giftPanel(Fragment room) {
        DialogFragment gifts = (DialogFragment) room.getChildFragmentManager().findFragmentByTag("InputGiftFragment");
        return gifts == null || gifts.getDialog() == null || !gifts.getDialog().isShowing() ? null : gifts.getDialog().getWindow().getDecorView();
    }
}
