package org.velbevik.brand.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.belnoro.android.base.bean.BrandTopic;
import com.belnoro.android.feature.mine.newMine.ui.NewMineFragment;
import com.belnoro.android.support.frame.view.AImageView;
import com.belnoro.media.MediaManager;
import com.zhy.adapter.recyclerview.base.ViewHolder;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.velbevik.AppRun;
import org.velbevik.Pages;
import org.velbevik.R;
import org.velbevik.SignIn;
import org.velbevik.audioclip.ui.AudioClipTest;
import org.velbevik.brand.ui.adapter.delegate.SingleImageDelegate;
import org.velbevik.content.ui.AudioSplitFragment;
import org.velbevik.player.ui.AudioFullPlayerFragment;
import org.velbevik.player.ui.AudioReviewFullPlayerFragment;
import org.velbevik.player.ui.PlayTest;
import org.velbevik.topic.ui.TopicFragment;

import java.util.List;

import server.Store;

/** A program's brand home from a live room's header: its head and topics, follow, a topic's page. */
@RunWith(RobolectricTestRunner.class)
public class BrandHomeTest {

    @Test
    public void roomHeaderOpensTheBrandHomeToFollowAndReadItsTopics() throws Exception {
        Activity activity = SignIn.launchFresh();
        AppRun.tap(activity, "午夜电台：陪你聊到天亮");
        // The room's header opens its program's brand once the room's info came.
        AppRun.until(() -> AppRun.texts(activity).contains("阿岚的午夜电台"), 60000);
        activity.findViewById(R.id.clLiveRoomInfo).performClick();
        AppRun.until(() -> AppRun.texts(activity).containsAll(List.of("枫桥夜话", "今夜话题：城市里的夜班人")), 60000);
        List<String> texts = AppRun.texts(activity);
        assertTrue(texts.toString(), texts.containsAll(List.of("枫桥夜话", "今夜话题：城市里的夜班人")));

        // Following asks for a sign-in (unless signed in already); then the follow is stored where
        // mine's follow list reads. The user touches 关注 again while it brings neither (the head is
        // still coming back after the sign-in).
        Store store = AppRun.server().store;
        for (int i = 0; i < 6 && store.where("follows", "user_id", "9102").isEmpty(); i++) {
            if (activity.findViewById(R.id.liv_username) != null) {
                ((EditText) activity.findViewById(R.id.liv_username).findViewById(R.id.edt_input)).setText("night");
                ((EditText) activity.findViewById(R.id.liv_password).findViewById(R.id.edt_input)).setText("radio-pass-3");
                activity.findViewById(R.id.tv_login).performClick();
                AppRun.until(() -> activity.findViewById(R.id.liv_username) == null, 60000);
            }
            Pages.touch(Pages.top(activity).getView(), "关注");
            AppRun.until(() -> activity.findViewById(R.id.liv_username) != null
                    || !store.where("follows", "user_id", "9102").isEmpty(), 15000);
        }
        AppRun.until(() -> !store.where("follows", "user_id", "9102").isEmpty() && AppRun.texts(activity).contains("已关注"), 60000);
        assertEquals(1, store.where("follows", "user_id", "9102").size());
        assertTrue(AppRun.texts(activity).toString(), AppRun.texts(activity).contains("已关注"));

        // A topic of the brand opens its page.
        AppRun.tap(activity, "今夜话题：城市里的夜班人");
        assertTrue(String.valueOf(Pages.top(activity)), Pages.top(activity) instanceof TopicFragment);
    }

    @Test
    public void radioTabPictureLiveProgramOpensItsBrandHome() throws Exception {
        Activity activity = AppRun.launch();
        AppRun.tap(activity, "听广播");
        AppRun.until(() -> AppRun.texts(activity).contains("枫桥夜话图文直播：夜班人的故事"), 60000);
        List<String> texts = AppRun.texts(activity);
        View subject = shown(activity.getWindow().getDecorView(), "枫桥夜话图文直播：夜班人的故事");
        assertTrue(texts.toString(), subject != null && subject.getHeight() > 0);

        // The picture-live item's program (its producer line) opens the program's brand home.
        View item = subject;
        while (!(item.getParent() instanceof RecyclerView)) {
            item = (View) item.getParent();
        }
        item.findViewById(R.id.tv_producer).performClick();
        AppRun.until(() -> Pages.top(activity) instanceof BrandHomeFragment && AppRun.texts(activity).contains("今夜话题：城市里的夜班人"), 60000);
        assertTrue(String.valueOf(Pages.top(activity)), Pages.top(activity) instanceof BrandHomeFragment);
        assertTrue(AppRun.texts(activity).toString(), AppRun.texts(activity).contains("今夜话题：城市里的夜班人"));

        // Back goes to the radio tab (the list's views unbound, its refresh layout at rest).
        activity.onBackPressed();
        AppRun.until(() -> !(Pages.top(activity) instanceof BrandHomeFragment) && AppRun.texts(activity).contains("枫桥夜话图文直播：夜班人的故事"), 60000);
        assertFalse(String.valueOf(Pages.top(activity)), Pages.top(activity) instanceof BrandHomeFragment);
        assertTrue(AppRun.texts(activity).contains("枫桥夜话图文直播：夜班人的故事"));
    }

    // Drawn as a phone draws (words measured by the font), so a line can run out.
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aSearchedBrandsCalendarOpensADaysAudiosAndTheirParts() throws Exception {
        Activity activity = AppRun.launch();
        // Search finds the brand by its name (under 精选's 电台); its row opens the brand home.
        Pages.tap(activity, R.id.keyword_switcher);
        ((EditText) Pages.shown(Pages.top(activity).getView(), R.id.edt_search)).setText("晚风");
        AppRun.tap(activity, "搜索");
        AppRun.until(() -> AppRun.texts(activity).contains("每晚读当天的报纸"), 30000);
        AppRun.tap(activity, "每晚读当天的报纸");

        // The head's calendar shows the latest three days that have audios.
        AppRun.until(() -> AppRun.texts(activity).containsAll(List.of("日历", "03/8", "03/7", "03/5")), 30000);
        assertTrue(String.valueOf(Pages.top(activity)), Pages.top(activity) instanceof BrandHomeFragment);

        // A day with two audios lists them; the one cut into parts opens its parts' page.
        AppRun.tap(activity, "03/8");
        Dialog day = ShadowDialog.getLatestDialog();
        assertTrue(day != null && day.isShowing());
        // A row too long for its line shows that it goes on (…).
        TextView more = (TextView) shown(day.getWindow().getDecorView(), " [22:00-22:30] 晚风读报 3月8日 加更：海岬上那座老灯塔和它最后的灯塔守夜人");
        assertTrue(more.getLayout().getEllipsisCount(0) > 0);
        Pages.tapIn(day.getWindow().getDecorView(), " [21:00-22:00] 晚风读报 3月8日");
        AppRun.until(() -> AppRun.texts(activity).contains("副刊：开了三十年的老书店"), 30000);
        assertTrue(String.valueOf(Pages.top(activity)), Pages.top(activity) instanceof AudioSplitFragment);
        assertTrue(AppRun.texts(activity).toString(), AppRun.texts(activity).containsAll(
                List.of("晚风读报 3月8日", "来自: 晚风读报", "头版：夜班公交开通新线路", "10:00")));

        // A part's 简介 opens its text; the part tapped plays and is marked (its number gives way).
        Pages.touch(activity, "简介");
        AppRun.until(() -> AppRun.texts(activity).stream().anyMatch(t -> t.startsWith("三条夜班线路")), 30000);
        assertTrue(AppRun.texts(activity).toString(), AppRun.texts(activity).stream().anyMatch(t -> t.startsWith("三条夜班线路")));
        View part = (View) shown(activity.getWindow().getDecorView(), "头版：夜班公交开通新线路").getParent();
        assertTrue(shown(part, "1") != null);
        AppRun.tap(activity, "头版：夜班公交开通新线路");
        AppRun.until(() -> shown(part, "1") == null, 30000);
        assertTrue(shown(part, "1") == null);

        // The head's 收听 word plays the whole audio and turns to 暂停 with its picture; the bottom
        // bar's mini player square shows its word.
        Pages.touch(activity, "收听");
        TextView listen = Pages.top(activity).getView().findViewById(R.id.tv_split_play_word);
        AppRun.until(() -> "暂停".contentEquals(listen.getText()), 30000);
        assertEquals("暂停", listen.getText().toString());
        assertNotNull(Pages.drawn(activity.getWindow().getDecorView(), "播放器"));

        // 播放器 opens the audio's full player (its first guide closed by 知道了): its title, 详情 with
        // the audio's brand, 列表 with its count and row; the disc's 暂停 pauses, 播放 plays; 返回 closes it.
        Pages.touch(activity, "播放器");
        AppRun.until(() -> Pages.top(activity) instanceof AudioFullPlayerFragment && Pages.drawn(activity.getWindow().getDecorView(), "知道了") != null, 30000);
        Pages.touch(activity, "知道了");
        View player = Pages.top(activity).getView();
        AppRun.until(() -> Pages.drawn(player, "来自 晚风读报") != null, 30000);
        assertTrue(AppRun.texts(activity).toString(), Pages.drawn(player, "晚风读报 3月8日") != null && Pages.drawn(player, "(1)") != null);
        Pages.touchIn(activity, player, "列表");
        AppRun.until(() -> ((ViewPager) player.findViewById(R.id.vp)).getCurrentItem() == 1, 30000);
        assertNotNull(Pages.drawn(player.findViewById(R.id.vp), "晚风读报 3月8日"));
        assertEquals(1f, player.findViewById(R.id.tv_list_count).getAlpha(), 0f);
        Pages.touchIn(activity, player, "暂停");
        AppRun.until(() -> Pages.drawn(player, "播放") != null && !MediaManager.sharedInstance().getMediaContext().mediaStatus.isPlay(), 30000);
        Pages.touchIn(activity, player, "播放");
        AppRun.until(() -> Pages.drawn(player, "暂停") != null && MediaManager.sharedInstance().getMediaContext().mediaStatus.isPlay(), 30000);
        assertTrue(MediaManager.sharedInstance().getMediaContext().mediaStatus.isPlay());
        Pages.touchIn(activity, player, "返回");
        AppRun.until(() -> Pages.top(activity) instanceof AudioSplitFragment, 30000);
        assertTrue(String.valueOf(Pages.top(activity)), Pages.top(activity) instanceof AudioSplitFragment);

        // 关注 follows the brand (after signing in); 返回 goes back to the brand home.
        Pages.touch(activity, "关注");
        Store store = AppRun.server().store;
        AppRun.until(() -> activity.findViewById(R.id.liv_username) != null
                || !store.where("follows", "brand", "@brands/brand_id=706").isEmpty(), 30000);
        if (activity.findViewById(R.id.liv_username) != null) {
            SignIn.withPassword(activity, SignIn.PASSWORD);
            Pages.touch(activity, "关注");
        }
        AppRun.until(() -> !store.where("follows", "brand", "@brands/brand_id=706").isEmpty(), 30000);
        assertEquals(1, store.where("follows", "brand", "@brands/brand_id=706").size());
        // The bar's 点赞 and 收藏 are stored for the audio's topic and shown done; the collection is a 回听.
        View bar = activity.findViewById(R.id.inputView);
        Pages.touchIn(activity, bar, "点赞");
        AppRun.until(() -> Pages.drawn(bar, "已点赞") != null, 30000);
        assertEquals(1, store.where("topicLikes", "topicId", "7601").size());
        Pages.touchIn(activity, bar, "收藏");
        AppRun.until(() -> Pages.drawn(bar, "已收藏") != null, 30000);
        assertTrue(Pages.drawn(bar, "已收藏") != null && Pages.drawn(bar, "已点赞") != null);
        assertEquals("3", store.where("favorites", "topicId", "7601").get(0).get("type").getAsString());
        // Touched again (its guard lets a touch through after 3 s) it is removed, then collected anew.
        AppRun.pump(3000);
        Pages.touchIn(activity, bar, "已收藏");
        AppRun.until(() -> Pages.drawn(bar, "收藏") != null, 30000);
        assertTrue(store.where("favorites", "topicId", "7601").isEmpty());
        AppRun.pump(3000);
        Pages.touchIn(activity, bar, "收藏");
        AppRun.until(() -> Pages.drawn(bar, "已收藏") != null, 30000);
        // 播放器's 列表 reads 已收藏 for the audio so collected, and its length.
        list(activity, "晚风读报 3月8日");
        AppRun.until(() -> "已收藏".contentEquals(fav(activity, "晚风读报 3月8日").getText()), 30000);
        assertEquals("已收藏", fav(activity, "晚风读报 3月8日").getText().toString());
        assertEquals("01:00:00", ((TextView) PlayTest.inRow(activity, "晚风读报 3月8日", R.id.tv_duration)).getText().toString());
        Pages.touchIn(activity, Pages.top(activity).getView(), "返回");
        // A part played (a review's part: its player is a review's), 列表 holds the parts with their
        // lengths: 副刊's 收藏, touched by its word, collects that part's audio.
        AppRun.tap(activity, "副刊：开了三十年的老书店");
        list(activity, "副刊：开了三十年的老书店");
        assertTrue(Pages.top(activity) instanceof AudioReviewFullPlayerFragment);
        assertEquals("15:00", ((TextView) PlayTest.inRow(activity, "副刊：开了三十年的老书店", R.id.tv_duration)).getText().toString());
        Pages.touchIn(activity, (View) fav(activity, "副刊：开了三十年的老书店").getParent(), "收藏");
        AppRun.until(() -> "已收藏".contentEquals(fav(activity, "副刊：开了三十年的老书店").getText()), 30000);
        assertEquals(1, store.where("favorites", "phId", "7622").size());
        // The sheet dragged down by its tabs uncovers the player's 返回.
        AudioClipTest.swipe(activity, Pages.top(activity).getView().findViewById(R.id.tab_layout), 1500);
        Pages.touchIn(activity, Pages.top(activity).getView(), "返回");
        AppRun.until(() -> Pages.top(activity) instanceof AudioSplitFragment, 30000);
        Pages.touch(activity, "返回");
        AppRun.until(() -> Pages.top(activity) instanceof BrandHomeFragment, 30000);
        assertTrue(String.valueOf(Pages.top(activity)), Pages.top(activity) instanceof BrandHomeFragment);

        // 全部日期 shows this month's days under the week's, each day a cell with room to tap.
        Pages.touch(activity, "全部日期");
        AppRun.until(() -> AppRun.texts(activity).containsAll(List.of("日", "六", "今天")), 30000);
        assertTrue(AppRun.texts(activity).toString(), AppRun.texts(activity).containsAll(List.of("日", "六", "今天")));
        assertTrue(shown(activity.findViewById(R.id.calendar_recy), "今天").getWidth() > 0);

        // 我的 → 收藏 lists the collected audio and its part under 回听.
        for (int i = 0; i < 6 && !AppRun.texts(activity).contains("有声书"); i++) {
            activity.onBackPressed();
            AppRun.pump(1000);
        }
        AppRun.tap(activity, "有声书");
        Pages.tapNamed(activity, "更多");
        AppRun.tap(activity, "收藏");
        AppRun.tap(activity, "回听");
        AppRun.until(() -> AppRun.texts(activity).containsAll(List.of("晚风读报 3月8日", "副刊：开了三十年的老书店")), 30000);
        assertTrue(AppRun.texts(activity).toString(), AppRun.texts(activity).containsAll(List.of("晚风读报 3月8日", "副刊：开了三十年的老书店")));
        // Its row spans the page, the name beside the picture.
        View name = Pages.drawn(activity.getWindow().getDecorView(), "晚风读报 3月8日");
        View row = name;
        while (!(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        assertEquals(Pages.top(activity).getView().getWidth(), row.getWidth());
        int[] picture = new int[2];
        int[] word = new int[2];
        row.findViewById(R.id.aiv_audio_image).getLocationInWindow(picture);
        name.getLocationInWindow(word);
        assertTrue(word[0] >= picture[0] + row.findViewById(R.id.aiv_audio_image).getWidth());
        // Back to the home page: the mine page goes (a later test signs in another user).
        activity.onBackPressed();
        AppRun.until(() -> !(Pages.top(activity) instanceof NewMineFragment), 30000);
    }

    /** The split page's 播放器 opened, then its 列表 with the title's row. */
    private static void list(Activity activity, String title) throws Exception {
        Pages.touch(activity, "播放器");
        AppRun.until(() -> (Pages.top(activity) instanceof AudioFullPlayerFragment || Pages.top(activity) instanceof AudioReviewFullPlayerFragment)
                && Pages.drawn(activity.getWindow().getDecorView(), "列表") != null, 30000);
        View player = Pages.top(activity).getView();
        Pages.touchIn(activity, player, "列表");
        // A frame drawn: the pager goes on to the tab; the sheet dragged up by its tabs.
        activity.getWindow().getDecorView().draw(new Canvas(Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888)));
        AppRun.until(() -> ((ViewPager) player.findViewById(R.id.vp)).getCurrentItem() == 1
                && Pages.drawn(player.findViewById(R.id.vp), title) != null, 30000);
        AudioClipTest.swipe(activity, activity.findViewById(R.id.tab_layout), -1500);
    }

    /** A picture row's holder bound again for a topic with no pictures keeps neither the picture nor its height. */
    @Test
    public void aPictureRowReusedForATopicWithoutPicturesClearsThem() throws Exception {
        Activity activity = AppRun.launch();
        SingleImageDelegate delegate = new SingleImageDelegate(null, false);
        ViewHolder holder = ViewHolder.createViewHolder(activity, new FrameLayout(activity), delegate.getItemViewLayoutId());
        BrandTopic pictured = new BrandTopic();
        pictured.setShowType("1");
        pictured.setSubject("有图的帖子");
        pictured.setContentAttach("{\"files\":[{\"url\":\"http://localhost/none.jpg\"}]}");
        delegate.convert(holder, pictured, 0);
        AImageView image = holder.getView(R.id.aiv_image_middle_right);
        assertNotNull(image.getController());
        BrandTopic plain = new BrandTopic();
        plain.setShowType("1");
        plain.setSubject("没有图的帖子");
        delegate.convert(holder, plain, 0);
        assertNull(image.getController());
        assertEquals(ViewGroup.LayoutParams.WRAP_CONTENT, holder.getView(R.id.rl_single_text_container).getLayoutParams().height);
    }

    /** The 收藏 word of the title's row in 列表. */
    private static TextView fav(Activity activity, String title) {
        return (TextView) PlayTest.inRow(activity, title, R.id.tv_fav);
    }

    private static View shown(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = shown(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
