package com.belnoro.android.feature.mine.newMine.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belnoro.android.base.input.ui.view.LiveRoomInputModuleView;
import com.belnoro.android.feature.mine.R;
import com.belnoro.android.feature.mine.message.model.MessageModel;
import com.belnoro.android.feature.mine.message.model.bean.PrivateMessage;
import com.belnoro.android.feature.mine.message.ui.MessageGroupFragment;
import com.belnoro.android.feature.mine.message.ui.MessageListFragment;
import com.belnoro.android.feature.mine.message.ui.SystemMessageListFragment;
import com.belnoro.android.support.http.AjCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.velbevik.AppRun;
import org.velbevik.Pages;
import org.velbevik.SignIn;
import org.velbevik.player.ui.AudioReviewFullPlayerFragment;
import org.velbevik.push.PushJobsTest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The mine page signed in: the mail icon's message groups with their unread counts (and a message
 * notice opening a group's conversation, where a sent message is listed), and the collections tab.
 */
@RunWith(RobolectricTestRunner.class)
public class MineMessagesTest {

    /** As MineJobsTest reaches it: the audiobook tab's "more", sign in, "more" again. */
    private static Activity mine() throws Exception {
        Activity activity = SignIn.launchFresh();
        AppRun.tap(activity, "有声书");
        AppRun.until(() -> Pages.named(activity.getWindow().getDecorView(), "更多") != null, 30000);
        Pages.tapNamed(activity, "更多");
        AppRun.tap(activity, "立即登录");
        SignIn.withPassword(activity, SignIn.PASSWORD);
        // The followed programs' clocks ask to post notifications; the user allows it.
        Pages.answerPermission(true);
        activity.onBackPressed();
        AppRun.until(() -> Pages.named(activity.getWindow().getDecorView(), "更多") != null, 30000);
        Pages.tapNamed(activity, "更多");
        AppRun.until(() -> Pages.top(activity) instanceof NewMineFragment, 60000);
        assertTrue(Pages.top(activity) instanceof NewMineFragment);
        return activity;
    }

    @Test
    public void theMailIconListsTheUsersMessagesAndTheUnreadCount() throws Exception {
        Activity activity = mine();
        Pages.tapNamed(activity, "我的消息");
        AppRun.until(() -> Pages.top(activity) instanceof MessageGroupFragment
                && AppRun.texts(activity).containsAll(List.of("枫桥夜话主持人", "今晚的节目你听了吗？", "系统消息"))
                && Pages.top(activity).getView() != null && Pages.shown(Pages.top(activity).getView(), R.id.tv_count) != null
                && "3".contentEquals(((TextView) Pages.shown(Pages.top(activity).getView(), R.id.tv_count)).getText()), 60000);
        assertTrue(Pages.top(activity) instanceof MessageGroupFragment);
        List<String> texts = AppRun.texts(activity);
        assertTrue(texts.toString(), texts.contains("枫桥夜话主持人") && texts.contains("今晚的节目你听了吗？")
                && texts.contains("系统消息") && !texts.contains("别人的消息"));
        TextView count = (TextView) Pages.shown(Pages.top(activity).getView(), R.id.tv_count);
        assertEquals("3", count.getText().toString());

        // A message notice (push type 5), signed in, opens the group's conversation with its input.
        PushJobsTest.tapNotice(activity, "{\"open_type\":\"5\",\"group_id\":\"6101\",\"name\":\"alan\",\"t\":\"u\",\"pushid\":\"p5\"}");
        AppRun.until(() -> Pages.top(activity) instanceof MessageListFragment, 30000);
        assertTrue(String.valueOf(Pages.top(activity)), Pages.top(activity) instanceof MessageListFragment);
        LiveRoomInputModuleView input = Pages.top(activity).getView().findViewById(R.id.input_view);
        // Its messages load and are drawn in the list; what the user sends is stored and drawn there.
        View list = Pages.top(activity).getView().findViewById(R.id.recy_view);
        AppRun.until(() -> AppRun.texts(activity) != null && Pages.drawn(list, "今晚的节目你听了吗？") != null, 30000);
        assertNotNull(Pages.drawn(list, "今晚的节目你听了吗？"));
        input.inputView.getEditText().setText("听了，明晚还听");
        input.inputView.inputSubmitImageView.performClick();
        AppRun.until(() -> AppRun.texts(activity) != null && Pages.drawn(list, "听了，明晚还听") != null, 30000);
        assertNotNull(AppRun.texts(activity).toString(), Pages.drawn(list, "听了，明晚还听"));
        assertFalse(ShadowToast.showedToast("消息加载失败"));
        assertEquals(1, AppRun.server().store.where("messages", "content", "听了，明晚还听").size());

        // The other side's message has its 举报: a reason touched in its panel is sent for the message.
        View message = Pages.drawn(list, "今晚的节目你听了吗？");
        while (message.getParent() != list) {
            message = (View) message.getParent();
        }
        Pages.touchIn(activity, message, "举报");
        android.app.Dialog report = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        Pages.touch(report.getWindow().getDecorView(), "垃圾广告");
        server.Store store = AppRun.server().store;
        AppRun.until(() -> !store.where("reports", "msg_id", "1").isEmpty(), 30000);
        assertEquals("举报信息已提交", ShadowToast.getTextOfLatestToast());
        assertFalse(report.isShowing());
        assertEquals("垃圾广告", store.find("reports", "msg_id", "1").get("report_type").getAsString());
    }

    @Test
    public void aMessageSentBeforeTheLastOneIsAnsweredIsSentAndAnsweredToo() throws Exception {
        SignIn.fromMine();
        // The conversation's model sends the user's two messages, the second before the first's
        // answer has come.
        MessageModel model = new MessageModel();
        List<String> answered = new ArrayList<>();
        for (String content : List.of("第一条：今晚见", "第二条：不见不散")) {
            HashMap<String, Object> params = new HashMap<>();
            params.put("content", content);
            params.put("group_id", "6101");
            model.postMessage(params, new AjCallback<ArrayList<PrivateMessage>>() {
                @Override
                public void onResponse(ArrayList<PrivateMessage> response) {
                    answered.add(content);
                }

                @Override
                public void onError(String code, String error) {
                    answered.add(error);
                }
            });
        }
        AppRun.until(() -> answered.size() == 2, 30000);
        assertTrue(answered.toString(), answered.size() == 2 && answered.containsAll(List.of("第一条：今晚见", "第二条：不见不散")));
        assertEquals(1, AppRun.server().store.where("messages", "content", "第一条：今晚见").size());
        assertEquals(1, AppRun.server().store.where("messages", "content", "第二条：不见不散").size());
    }

    @Test
    public void theCollectionsTabListsTheUsersCollections() throws Exception {
        Activity activity = mine();
        AppRun.tap(activity, "收藏");
        AppRun.until(() -> AppRun.texts(activity).contains("城市夜归人专题"), 60000);
        List<String> texts = AppRun.texts(activity);
        assertTrue(texts.toString(), texts.contains("城市夜归人专题"));
        assertFalse(texts.toString(), texts.contains("别人的专题"));
        // Signed in: the signed-out hint is hidden with its panel.
        assertFalse(texts.toString(), texts.contains("查看内容\n请  登录账号"));
        // The 专题 row reads its title beside its picture, over the row's divider.
        View mine = Pages.top(activity).getView();
        besideItsPicture(Pages.drawn(mine, "城市夜归人专题"), R.id.aiv_special_image);

        // 帖子: the collected post's row likewise; a long touch on it opens its menu, a touch on the
        // ground around 取消收藏 closes it, and 取消收藏 by its word takes the post off.
        AppRun.tap(activity, "帖子");
        AppRun.until(() -> AppRun.texts(activity) != null && Pages.drawn(mine, "夜跑路上的那排路灯") != null, 30000);
        besideItsPicture(Pages.drawn(mine, "夜跑路上的那排路灯"), R.id.aiv_topic_image);
        longTouch(activity, Pages.drawn(mine, "夜跑路上的那排路灯"));
        Dialog menu = ShadowDialog.getLatestDialog();
        assertTrue(menu.isShowing());
        View ground = menu.getWindow().getDecorView();
        ground.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        ground.layout(0, 0, 1080, 1920);
        assertNotNull(Pages.drawn(ground, "关闭"));
        long t = android.os.SystemClock.uptimeMillis();
        ground.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 540, 300, 0));
        ground.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 540, 300, 0));
        AppRun.pump(1000);
        assertFalse(menu.isShowing());
        longTouch(activity, Pages.drawn(mine, "夜跑路上的那排路灯"));
        Dialog again = ShadowDialog.getLatestDialog();
        assertTrue(again != menu && again.isShowing());
        Pages.touch(again.getWindow().getDecorView(), "取消收藏");
        AppRun.until(() -> AppRun.texts(activity) != null && Pages.drawn(mine, "夜跑路上的那排路灯") == null, 30000);
        assertEquals("取消收藏成功", ShadowToast.getTextOfLatestToast());
        assertTrue(AppRun.server().store.where("favorites", "topicId", "7391").isEmpty());
    }

    /** The row's title sits beside its picture, and the row's divider under both. */
    private static void besideItsPicture(View title, int picture) {
        View row = title;
        while (!(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        int[] image = new int[2];
        int[] word = new int[2];
        int[] line = new int[2];
        row.findViewById(picture).getLocationInWindow(image);
        title.getLocationInWindow(word);
        row.findViewById(R.id.line_view).getLocationInWindow(line);
        assertTrue(word[0] >= image[0] + row.findViewById(picture).getWidth());
        assertTrue(line[1] >= word[1] + title.getHeight() && line[1] >= image[1] + row.findViewById(picture).getHeight());
    }

    /** The user holds a finger on the row (the view that takes the long touch). */
    private static void longTouch(Activity activity, View view) throws Exception {
        while (!view.isLongClickable() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performLongClick();
        AppRun.pump(1500);
    }

    @Test
    public void aSystemMessageIsARowThatOpensWhatItTells() throws Exception {
        Activity activity = mine();
        Pages.tapNamed(activity, "我的消息");
        AppRun.tap(activity, "系统消息");
        // The message's row: its sender and date on a line, its words below, each drawn.
        View root = activity.getWindow().getDecorView();
        AppRun.until(() -> Pages.top(activity) instanceof SystemMessageListFragment && AppRun.texts(activity) != null
                && Pages.drawn(root, "夜听小助手") != null, 60000);
        assertNotNull(Pages.drawn(root, "2024-05-19"));
        // The page's bar holds its title; no empty hint while it has a message.
        assertNotNull(Pages.drawn(Pages.top(activity).getView().findViewById(R.id.rl_bar), "系统消息"));
        assertFalse(AppRun.texts(activity).contains("暂无系统消息"));
        // Touched at its words, the row opens the audio it tells of.
        Pages.touch(activity, "新上线：海边录音《潮汐的声音》，点此收听");
        AppRun.until(() -> Pages.top(activity) instanceof AudioReviewFullPlayerFragment, 60000);
        assertTrue(String.valueOf(Pages.top(activity)), Pages.top(activity) instanceof AudioReviewFullPlayerFragment);
    }
}
