package org.velbevik.recommendhome.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belnoro.android.feature.content.newvideo.fragment.NewVideoFragment;
import com.belnoro.media.MediaManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.velbevik.AppRun;
import org.velbevik.Pages;
import org.velbevik.R;
import org.velbevik.SignIn;
import org.velbevik.player.ui.VideoFullListFragment;

import java.util.List;

import server.Store;

/** The video tab from the start: its cards, a card opening the video page that plays, full screen. */
@RunWith(RobolectricTestRunner.class)
public class VideoTabTest {

    @Test
    public void videoTabCardsOpenTheVideoPageThatPlaysAndGoesFullScreen() throws Exception {
        Activity activity = AppRun.launch();
        AppRun.tap(activity, "视频");
        List<String> texts = AppRun.texts(activity);
        assertTrue(texts.toString(), texts.containsAll(List.of("夜班公交司机的一天", "凌晨四点的菜市场")));

        AppRun.tap(activity, "夜班公交司机的一天");
        AppRun.until(() -> AppRun.texts(activity).stream().anyMatch(t -> t.matches("00:0[1-9] /03:00")), 30_000);
        assertTrue(String.valueOf(Pages.top(activity)), Pages.top(activity) instanceof NewVideoFragment);
        assertTrue(MediaManager.sharedInstance().getMediaContext().mediaStatus.isPlay());
        // The player bar leaves the bottom of the video page uncovered.
        assertFalse(activity.findViewById(R.id.play_bar_view).isShown());
        // The card's time goes on: some seconds of the 3 minutes played.
        assertTrue(AppRun.texts(activity).toString(),
                AppRun.texts(activity).stream().anyMatch(t -> t.matches("00:0[1-9] /03:00")));

        // 分享, 收藏, 评论 and 点赞 are named once, by the labels under their pictures.
        View decor = activity.getWindow().getDecorView();
        assertEquals(R.id.tv_share, Pages.drawn(decor, "分享").getId());
        assertEquals(R.id.tv_collect, Pages.drawn(decor, "收藏").getId());
        assertEquals(R.id.tv_comment, Pages.drawn(decor, "评论").getId());
        assertEquals(R.id.tv_like, Pages.drawn(decor, "点赞").getId());

        AppRun.tap(activity, "全屏观看");
        assertTrue(String.valueOf(Pages.top(activity)), Pages.top(activity) instanceof VideoFullListFragment);
        // The full screen's controller shows the video's title.
        assertEquals("夜班公交司机的一天", ((TextView) Pages.shown(Pages.top(activity).getView(), R.id.tv_subject)).getText().toString());
        // The drag's volume and progress boxes stay hidden over the picture until a drag.
        View gestures = Pages.top(activity).getView().findViewById(R.id.video_vp_view);
        assertFalse(gestures.findViewById(R.id.rl_volume).isShown());
        assertFalse(gestures.findViewById(R.id.rl_progress).isShown());
        // The play control's word follows its picture: 暂停 while it plays; touched, the video pauses.
        Pages.touch(activity, "暂停");
        assertFalse(MediaManager.sharedInstance().getMediaContext().mediaStatus.isPlay());
        assertEquals("播放", ((TextView) Pages.shown(Pages.top(activity).getView(), R.id.tv_play_word)).getText().toString());

        // Back on the video page, the label 评论 opens the comments.
        activity.onBackPressed();
        AppRun.pump(1000);
        Pages.touch(activity, "评论");
        assertTrue(AppRun.texts(activity).toString(), AppRun.texts(activity).contains("0条评论"));
    }

    @Test
    public void signedInAVideoIsCollectedUnderVideosRemovedThereAndLiked() throws Exception {
        Activity activity = SignIn.fromMine();
        AppRun.tap(activity, "视频");
        AppRun.tap(activity, "江堤上的夜跑者");
        AppRun.until(() -> Pages.top(activity) instanceof NewVideoFragment, 30_000);
        // The page on screen (the pager holds the tab's other videos too): its 收藏 is stored as a video
        // (视频's type 4) and toasted; its 点赞 counts the video's like.
        RecyclerView pages = (RecyclerView) ((ViewGroup) Pages.top(activity).getView().findViewById(R.id.vp)).getChildAt(0);
        AppRun.texts(activity);
        View page = pages.findChildViewUnder(540, 960);
        assertNotNull(Pages.drawn(page, "江堤上的夜跑者"));
        Store store = AppRun.server().store;
        Pages.touchIn(activity, page, "收藏");
        AppRun.until(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()), 30_000);
        assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
        assertEquals("4", store.find("favorites", "topicId", "7303").get("type").getAsString());
        Pages.touchIn(activity, page, "点赞");
        AppRun.until(() -> "点赞成功".equals(ShadowToast.getTextOfLatestToast()), 30_000);
        assertEquals(1, store.where("topicLikes", "topicId", "7303").size());

        // 我的 → 收藏 → 视频 lists it; its long press's 取消收藏 takes it off.
        for (int i = 0; i < 4 && !AppRun.texts(activity).contains("有声书"); i++) {
            activity.onBackPressed();
            AppRun.pump(1000);
        }
        AppRun.tap(activity, "有声书");
        Pages.tapNamed(activity, "更多");
        AppRun.tap(activity, "收藏");
        View mine = Pages.top(activity).getView();
        AppRun.tap(activity, "视频");
        AppRun.until(() -> AppRun.texts(activity) != null && Pages.drawn(mine, "江堤上的夜跑者") != null, 30_000);
        View row = Pages.drawn(mine, "江堤上的夜跑者");
        while (!row.isLongClickable()) {
            row = (View) row.getParent();
        }
        // The row spans the page, its name beside its picture.
        assertEquals(mine.getWidth(), row.getWidth());
        int[] picture = new int[2];
        int[] word = new int[2];
        row.findViewById(R.id.aiv_video_image).getLocationInWindow(picture);
        Pages.drawn(row, "江堤上的夜跑者").getLocationInWindow(word);
        assertTrue(word[0] >= picture[0] + row.findViewById(R.id.aiv_video_image).getWidth());
        row.performLongClick();
        AppRun.pump(1000);
        Dialog menu = ShadowDialog.getLatestDialog();
        Pages.tapIn(menu.getWindow().getDecorView(), "取消收藏");
        AppRun.until(() -> store.where("favorites", "topicId", "7303").isEmpty() && AppRun.texts(activity) != null
                && Pages.drawn(mine, "江堤上的夜跑者") == null, 30_000);
        assertEquals("取消收藏成功", ShadowToast.getTextOfLatestToast());
        assertNull(Pages.drawn(mine, "江堤上的夜跑者"));
    }
}
