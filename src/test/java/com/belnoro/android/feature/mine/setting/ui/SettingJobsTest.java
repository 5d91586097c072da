/*
 * Drives the app end to end under Robolectric, tapping the same on-screen labels a user would,
 * through the settings screens and the elder-mode mine page. It checks what is drawn, and what the
 * server's Store and the SPUtil preferences end up holding. openMore and openSettings give the
 * shared navigation path and assert the fragment on top after each step. Where an effect arrives
 * asynchronously, a test polls with AppRun.until and then repeats the polled condition as
 * assertions. top and light are the geometry and brightness helpers for the layout and contrast
 * checks.
 */
package com.belnoro.android.feature.mine.setting.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.belnoro.android.base.darkMode.DarkModeManager;
import com.belnoro.android.base.manager.AppManager;
import com.belnoro.android.base.utils.SPUtil;
import com.belnoro.android.feature.mine.R;
import com.belnoro.android.feature.mine.newMine.elderMine.ElderMineDetailFragment;
import com.belnoro.android.feature.mine.newMine.elderMine.ElderMineFragment;
import com.belnoro.android.feature.mine.newMine.ui.MineMoreFragment;
import com.belnoro.android.feature.mine.newMine.ui.NewMineFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.velbevik.AppRun;
import org.velbevik.Pages;
import org.velbevik.SignIn;
import org.velbevik.brand.ui.BrandHomeFragment;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;

import server.Store;

/** Settings from the start: the 有声书 tab's follow row, more, the mine page's more, 设置. */
@RunWith(RobolectricTestRunner.class)
public class SettingJobsTest {

    /** Launcher to the mine page's more list, as a user taps it. */
    static Activity openMore() throws Exception {
        Activity activity = AppRun.launch();
        AppRun.tap(activity, "有声书");
        Pages.tapNamed(activity, "更多");
        // Asserting the top fragment after each tap reports a navigation failure at the step that
        // caused it, not later as a missing label.
        assertTrue(Pages.top(activity) instanceof NewMineFragment);
        Pages.tapNamed(activity, "更多功能");
        assertTrue(Pages.top(activity) instanceof MineMoreFragment);
        return activity;
    }

    /**
     * Extends openMore by one tap, for tests that start with SettingFragment on top.
     */
    static Activity openSettings() throws Exception {
        Activity activity = openMore();
        AppRun.tap(activity, "设置");
        assertTrue(Pages.top(activity) instanceof SettingFragment);
        return activity;
    }

    @Test
    public void clearCacheEmptiesTheCaches() throws Exception {
        Activity activity = openSettings();
        // A 2048-byte file in a subdirectory of the cache directory, so the clear must remove
        // nested files, not only top-level entries.
        File cached = new File(activity.getCacheDir(), "img/cover.jpg");
        // Creates img first; Files.write would throw NoSuchFileException if the directory were
        // missing.
        cached.getParentFile().mkdirs();
        Files.write(cached.toPath(), new byte[2048]);

        AppRun.tap(activity, "清除缓存");
        // The clear runs only once the confirmation dialog's positive button is pressed; that
        // dialog is the latest AlertDialog Robolectric tracked.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The toast and the file removal may land at different moments, so both are awaited in one
        // condition.
        AppRun.until(() -> "清除成功".equals(ShadowToast.getTextOfLatestToast()) && !cached.exists(), 60000);
        assertEquals("清除成功", ShadowToast.getTextOfLatestToast());
        assertFalse(cached.exists());
    }

    @Test
    public void checkUpdateOpensTheStoreAndThePushSwitchReachesTheServer() throws Exception {
        Activity activity = openSettings();
        // The stand-in's newest release (1.1) is newer than this build (1.0): the store page opens.
        AppRun.tap(activity, "检查更新");
        // peekNextStartedActivity looks without consuming, so getNextStartedActivity below still
        // returns the same intent.
        AppRun.until(() -> Shadows.shadowOf(activity).peekNextStartedActivity() != null, 60000);
        Intent market = Shadows.shadowOf(activity).getNextStartedActivity();
        // The intent's data must point at the store's details page for the app's package id.
        assertEquals("market://details?id=org.velbevik", market.getDataString());

        // Push messages start on; the switch, by its row's label, turns them off here and on the server.
        Pages.touch(activity, "接收推送消息");
        Store store = AppRun.server().store;
        // Matches any pushStats record whose field d is this device's UUID and whose stat is "0";
        // records lacking stat are skipped, so get never runs on a missing field.
        AppRun.until(() -> store.where("pushStats", "d", AppManager.getInstance().getUUID()).stream()
                .anyMatch(s -> s.has("stat") && "0".equals(s.get("stat").getAsString())), 60000);
        // With true as the default, an unset key would fail here, so the switch must have written
        // false.
        assertFalse(SPUtil.readBoolean("PUSH_MESSAGE_SWITCH", true));
        assertEquals("0", store.find("pushStats", "d", AppManager.getInstance().getUUID())
                .get("stat").getAsString());
    }

    @Test
    public void theCloseTimerCountsDownAndStops() throws Exception {
        Activity activity = openSettings();
        AppRun.tap(activity, "定时关闭");
        assertTrue(Pages.top(activity) instanceof CloseAppOnTimeFragment);
        AppRun.tap(activity, "15分钟");
        Fragment page = Pages.top(activity);
        // The 15-minute row's countdown label; the same TextView is read in every later check, so
        // each check sees its current text.
        TextView left = page.getView().findViewById(R.id.close_app_fifteen_text);
        // Accepts "(14:50)" through "(14:59)"; the wait covers the first tick landing after the
        // tap.
        AppRun.until(() -> left.getText().toString().matches("\\(14:5\\d\\)"), 60000);
        // A second goes by while the user looks: the row counts down from 15 minutes.
        assertTrue(left.getText().toString(), left.getText().toString().matches("\\(14:5\\d\\)"));

        // Sixty more seconds move, for example, (14:58) to (13:58), still inside the (13:5x)
        // pattern.
        Pages.wait(Duration.ofSeconds(60));
        assertTrue(left.getText().toString(), left.getText().toString().matches("\\(13:5\\d\\)"));
        // About 1 s plus 60 s plus 14 min is past 15 minutes, so the countdown has ended and its
        // label is cleared to empty.
        Pages.wait(Duration.ofMinutes(14));
        assertEquals("", left.getText().toString());
        // Run out, no timer is on: 不开启 shows checked.
        assertEquals(View.VISIBLE, page.getView().findViewById(R.id.no_close_app_image).getVisibility());
    }

    @Test
    public void darkModeRedrawsThePages() throws Exception {
        Activity activity = openMore();
        Fragment more = Pages.top(activity);
        // 深色模式's switch, by the word over it.
        Pages.touch(activity, "开关");
        // dark_mode defaults to false when unset, so true here can only come from the switch.
        assertTrue(SPUtil.readBoolean("dark_mode", false));
        // The more page is checked against a fixed dark colour; the settings page below is checked
        // against the active skin's colour instead.
        assertEquals(Color.parseColor("#191923"),
                ((ColorDrawable) more.getView().findViewById(R.id.mine_more_bg).getBackground()).getColor());
        AppRun.tap(activity, "设置");
        // The settings page is drawn in the dark skin.
        assertEquals(DarkModeManager.getInstance().currentSkin.getBackgroundColor(),
                ((ColorDrawable) Pages.top(activity).getView().getBackground()).getColor());
        // Rules out a white skin background, which would let the equality above pass on a light
        // page.
        assertTrue(DarkModeManager.getInstance().currentSkin.getBackgroundColor() != Color.WHITE);
        // Its title and rows read on the dark ground.
        for (String word : List.of("设置", "偏好设置", "检查更新", "清除缓存", "关注的节目开播时提醒我", "关闭后将不再收到推送通知")) {
            // Each word must be drawn by a TextView, or the cast fails.
            TextView text = (TextView) Pages.drawn(Pages.top(activity).getView(), word);
            View ground = text;
            // Climbs parents until one has a fully opaque ColorDrawable, the colour actually
            // behind the text; translucent and non-colour backgrounds are passed over.
            while (!(ground.getBackground() instanceof ColorDrawable) || Color.alpha(((ColorDrawable) ground.getBackground()).getColor()) < 255) {
                ground = (View) ground.getParent();
            }
            // Contrast is the gap in lightness from 0 to 1; for example, white text (1.0) on
            // #191923 (about 0.10) gives about 0.9, well over 0.4.
            assertTrue(word, Math.abs(light(text.getCurrentTextColor()) - light(((ColorDrawable) ground.getBackground()).getColor())) > 0.4);
        }
    }

    /**
     * Y of the view's top edge in window coordinates, so views under different parents can be
     * compared.
     */
    private static int top(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        return at[1];
    }

    /**
     * Weighted lightness from 0 for black to 1 for white, with green counting most and blue least;
     * pure red, for example, gives 0.299.
     */
    private static double light(int colour) {
        return (Color.red(colour) * 0.299 + Color.green(colour) * 0.587 + Color.blue(colour) * 0.114) / 255;
    }

    @Test
    public void aboutUsShowsItsRowsAndOpensThem() throws Exception {
        Activity activity = openSettings();
        AppRun.tap(activity, "关于我们");
        assertTrue(Pages.top(activity) instanceof AboutFragment);
        for (String word : List.of("服务协议", "版权声明", "版权投诉", "违法和不良信息举报", "隐私政策")) {
            // Each label is searched for under the whole window's decor view, not only inside the
            // fragment.
            assertTrue(word, Pages.drawn(activity.getWindow().getDecorView(), word) != null);
        }
        Pages.touch(activity, "隐私政策");
        // Lets the page transition run before the new top fragment is read.
        AppRun.pump(1000);
        // The opened page receives its address in the url argument, which must equal
        // AboutFragment.PRIVACY_LOCATION.
        assertEquals(AboutFragment.PRIVACY_LOCATION, Pages.top(activity).getArguments().getString("url"));
    }

    @Test
    public void theMailboxAsksForTheDescriptionBeforeSubmitting() throws Exception {
        Activity activity = openSettings();
        AppRun.tap(activity, "示例信箱");
        assertTrue(Pages.top(activity) instanceof BelnoroMailboxFragment);
        // The kind choice labelled 意见建议 must start at or below custom_bar's bottom edge, not under
        // the bar.
        View kinds = Pages.drawn(activity.getWindow().getDecorView(), "意见建议");
        View bar = Pages.top(activity).getView().findViewById(R.id.custom_bar);
        int[] kindAt = new int[2];
        int[] barAt = new int[2];
        kinds.getLocationInWindow(kindAt);
        bar.getLocationInWindow(barAt);
        // For example, a bar at y=0 with height 150 requires the choice's top at y=150 or lower on
        // screen.
        assertTrue(kindAt[1] >= barAt[1] + bar.getHeight());
        Pages.touch(activity, "提交");
        // Submitting while the description field is still empty shows this toast.
        assertEquals("请输入具体描述", ShadowToast.getTextOfLatestToast());
        // 客服, by the word under its picture, opens the service page.
        Pages.touch(activity, "客服");
        // Only the started intent's action is checked, not its target.
        assertEquals(Intent.ACTION_VIEW, Shadows.shadowOf(activity).getNextStartedActivity().getAction());
    }

    @Test
    public void theElderVersionSwitchesTheMinePageAndBack() throws Exception {
        // Starts signed in on the mine page; the followed programs and the later sign-out need a
        // user.
        Activity activity = SignIn.fromMine();
        Pages.tapNamed(activity, "更多");
        Pages.tapNamed(activity, "切换长辈版");
        // The switch is confirmed inside the latest dialog's window, so the tap cannot land on a
        // same-named label on the page beneath.
        Pages.tapIn(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "切换");
        assertTrue(Pages.top(activity) instanceof ElderMineFragment);
        // The elder flag defaults to false, so true can only come from the switch.
        assertTrue(SPUtil.readBoolean("ELDER_VERSION_FLAG", false));

        // The head's 开通会员 lies below the bar, its word on its picture.
        View page = Pages.top(activity).getView();
        View attention = page.findViewById(R.id.elder_attention_info);
        // The follow area loads later; the wait ends once its 更多 label is drawn inside
        // elder_attention_info.
        AppRun.until(() -> AppRun.texts(activity) != null && Pages.drawn(attention, "更多") != null, 60000);
        View bar = page.findViewById(R.id.mine_bar);
        View vip = Pages.drawn(page, "开通会员");
        View picture = page.findViewById(R.id.mine_vip_member);
        assertTrue(top(vip) >= top(bar) + bar.getHeight());
        // Centres must match exactly: a 120-px picture at y=400 centres at 460, so a 40-px label
        // must sit at y=440.
        assertEquals(top(picture) + picture.getHeight() / 2, top(vip) + vip.getHeight() / 2);
        // 我的关注's cards show the two followed programs; each, by its name, opens its page.
        for (String program : List.of("枫桥夜话", "江畔读书会")) {
            AppRun.until(() -> AppRun.texts(activity) != null && Pages.drawn(attention, program) != null, 60000);
            // touchIn limits the search to the follow area, so a program name shown elsewhere on
            // the page is not touched.
            Pages.touchIn(activity, attention, program);
            AppRun.until(() -> Pages.top(activity) instanceof BrandHomeFragment && AppRun.texts(activity).contains(program), 60000);
            assertTrue(AppRun.texts(activity).toString(), Pages.top(activity) instanceof BrandHomeFragment && AppRun.texts(activity).contains(program));
            // Back returns to the elder mine page, and the pump lets that finish before the next
            // program is looked up.
            activity.onBackPressed();
            AppRun.pump(1000);
        }
        // 我的关注's 更多, by its word, opens the follows.
        Pages.touchIn(activity, attention, "更多");
        assertTrue(Pages.top(activity) instanceof ElderMineDetailFragment);
        // 关注's list spans the page below the tabs; a followed brand's row, by its word, opens the brand.
        View detail = Pages.top(activity).getView();
        AppRun.until(() -> AppRun.texts(activity) != null && Pages.drawn(detail, "江畔读书会") != null, 60000);
        View list = detail.findViewById(R.id.mine_attention_recyclerView);
        View tabs = detail.findViewById(R.id.mine_bar);
        // The list must be as wide as the page and start at or below the tabs' bottom edge.
        assertEquals(detail.getWidth(), list.getWidth());
        assertTrue(top(list) >= top(tabs) + tabs.getHeight());
        Pages.touch(activity, "江畔读书会");
        AppRun.until(() -> Pages.top(activity) instanceof BrandHomeFragment, 60000);
        // Two backs: the first leaves the brand page, the second leaves the follows detail.
        activity.onBackPressed();
        AppRun.pump(1000);
        activity.onBackPressed();
        AppRun.pump(1000);
        // Signed out from the head's name (账号管理's 退出登录), the page shows no one at once.
        Pages.touch(activity, "夜行的听众");
        AppRun.tap(activity, "退出登录");
        AppRun.until(() -> Pages.top(activity) instanceof ElderMineFragment && AppRun.texts(activity).contains("立即登录"), 60000);
        assertTrue(AppRun.texts(activity).toString(), AppRun.texts(activity).contains("立即登录") && !AppRun.texts(activity).contains("夜行的听众"));
        // 我的关注 then shows its hint and none of the old user's programs.
        AppRun.until(() -> AppRun.texts(activity).contains("还没有关注，去看看"), 60000);
        // None of the signed-out user's followed programs may stay on the page.
        assertFalse(AppRun.texts(activity).toString(), AppRun.texts(activity).contains("枫桥夜话") || AppRun.texts(activity).contains("江畔读书会"));

        Pages.touch(activity, "退出长辈版");
        assertTrue(Pages.top(activity) instanceof NewMineFragment);
        // Leaving elder mode clears the flag back to false.
        assertFalse(SPUtil.readBoolean("ELDER_VERSION_FLAG", false));
    }

    @Test
    public void favoriteSettingSavesTheChosenCategories() throws Exception {
        // Signed in from the mine page (the seed user river chose 有声小说 and its 悬疑推理).
        Activity activity = SignIn.launchFresh();
        AppRun.tap(activity, "有声书");
        Pages.tapNamed(activity, "更多");
        // Signs in as river through the login form; the wait ends once tv_login is no longer
        // found, that is, when the login page has closed.
        AppRun.tap(activity, "立即登录");
        SignIn.type(activity, org.velbevik.R.id.liv_username, "river");
        SignIn.type(activity, org.velbevik.R.id.liv_password, "radio-pass-5");
        SignIn.tap(activity, org.velbevik.R.id.tv_login);
        AppRun.until(() -> SignIn.view(activity, org.velbevik.R.id.tv_login) == null, 60000);
        Pages.tapNamed(activity, "更多功能");
        AppRun.tap(activity, "设置");
        AppRun.tap(activity, "偏好设置");
        // Categories load asynchronously; the wait needs all four top-level names drawn at once.
        AppRun.until(() -> AppRun.texts(activity).containsAll(java.util.List.of("有声小说", "悬疑推理", "音乐电台", "新闻资讯")), 60000);
        assertTrue(Pages.top(activity) instanceof FavoriteSettingFragment);
        // The stand-in's categories; only the chosen one shows its sub-categories.
        assertTrue(AppRun.texts(activity).toString(), AppRun.texts(activity).containsAll(java.util.List.of("有声小说", "悬疑推理", "音乐电台", "新闻资讯")));
        // 古典雅乐 sits under 音乐电台, which is not chosen yet, so it is not drawn.
        assertFalse(AppRun.texts(activity).contains("古典雅乐"));

        // Choosing 音乐电台 reveals its sub-category 古典雅乐, which is then chosen as well.
        AppRun.tap(activity, "音乐电台");
        AppRun.tap(activity, "古典雅乐");
        AppRun.tap(activity, "确定");
        Store store = AppRun.server().store;
        // The save counts as done only when the toast, the return to SettingFragment and the
        // stored cate_id all agree.
        AppRun.until(() -> "选择成功".equals(ShadowToast.getTextOfLatestToast()) && Pages.top(activity) instanceof SettingFragment
                && "1,101,2,202".equals(store.find("users", "username", "river").get("cate_id").getAsString()), 60000);
        assertEquals("选择成功", ShadowToast.getTextOfLatestToast());
        // The stored ids grow from river's earlier choice by the two picked here, in the order
        // 1,101,2,202.
        assertEquals("1,101,2,202", store.find("users", "username", "river").get("cate_id").getAsString());
        assertTrue(Pages.top(activity) instanceof SettingFragment);
        // Opened again, the new choice shows chosen.
        AppRun.tap(activity, "偏好设置");
        AppRun.until(() -> AppRun.texts(activity).contains("古典雅乐"), 60000);
        assertTrue(AppRun.texts(activity).toString(), AppRun.texts(activity).contains("古典雅乐"));
        // 古典雅乐 unchosen, 完成 (touched by its word) saves the choice as 确定 does.
        AppRun.tap(activity, "古典雅乐");
        Pages.touch(activity, "完成");
        AppRun.until(() -> Pages.top(activity) instanceof SettingFragment
                && "1,101,2".equals(store.find("users", "username", "river").get("cate_id").getAsString()), 60000);
        // Unchoosing 古典雅乐 drops 202 but keeps 2, so 音乐电台 stays chosen with no sub-category.
        assertEquals("1,101,2", store.find("users", "username", "river").get("cate_id").getAsString());
        assertTrue(Pages.top(activity) instanceof SettingFragment);

        // 示例信箱: a letter of the first kind is submitted and stored.
        AppRun.tap(activity, "示例信箱");
        ((android.widget.EditText) Pages.top(activity).getView().findViewById(R.id.edt_content)).setText("夜里的节目希望多一些读书的内容");
        Pages.touch(activity, "提交");
        AppRun.until(() -> "您的信件已提交成功".equals(ShadowToast.getTextOfLatestToast()), 60000);
        assertEquals("您的信件已提交成功", ShadowToast.getTextOfLatestToast());
        // The letter is looked up by its text in field c; its k must be "1".
        assertEquals("1", store.find("mails", "c", "夜里的节目希望多一些读书的内容").get("k").getAsString());
    }
}
