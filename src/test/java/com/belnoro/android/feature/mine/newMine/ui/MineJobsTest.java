package com.belnoro.android.feature.mine.newMine.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.belnoro.android.base.h5.cordova.CordovaLayout;
import com.belnoro.android.base.view.AutoRecyclerView;
import com.belnoro.android.feature.mine.newMine.elderMine.ElderMineFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.velbevik.AppRun;
import org.velbevik.Pages;
import org.velbevik.R;
import org.velbevik.SignIn;
import org.velbevik.brand.ui.BrandHomeFragment;
import org.velbevik.h5.ExhibitionFragment;
import org.velbevik.topic.ui.TopicFragment;

import java.util.List;

/** The mine page signed in: its head, the follow tab's program, the creation tab's own topics; a pull on it and on the elder page. */
@RunWith(RobolectricTestRunner.class)
public class MineJobsTest {

    @Test
    public void signedInTheTabsShowTheUsersFollowsAndPosts() throws Exception {
        Activity activity = SignIn.fromMine();
        // Reading a topic earns the seed's points for it: the points dialog shows them.
        AppRun.tap(activity, "推荐");
        AppRun.tap(activity, "清晨电波：城市早安特辑");
        AppRun.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.tv_grade) != null, 60000);
        Dialog points = ShadowDialog.getLatestDialog();
        assertNotNull(Pages.drawn(points.getWindow().getDecorView(), "2"));
        // and says what they are
        assertNotNull(Pages.drawn(points.getWindow().getDecorView(), "积分"));
        // drawn on its ground
        assertNotNull(((View) points.findViewById(R.id.tv_grade).getParent()).getBackground());
        activity.onBackPressed();
        AppRun.pump(1000);
        AppRun.tap(activity, "有声书");
        Pages.tapNamed(activity, "更多");
        AppRun.until(() -> Pages.top(activity) instanceof NewMineFragment
                && AppRun.texts(activity).containsAll(List.of("夜行的听众", "枫桥夜话", "江畔读书会")), 60000);
        assertTrue(Pages.top(activity) instanceof NewMineFragment);
        List<String> texts = AppRun.texts(activity);
        assertTrue(texts.toString(), texts.contains("夜行的听众") && texts.contains("枫桥夜话") && texts.contains("江畔读书会"));
        // The head's 积分 holds them.
        assertNotNull(texts.toString(), Pages.drawn(activity.getWindow().getDecorView(), "积分:2   米票:0"));
        // The history tab's play history has not failed: no reload hint.
        assertFalse(texts.toString(), texts.contains("点击重新加载"));
        // The head's 个人主页 and 开通会员 each read within their pictures; 个人主页, by its word, opens the user's home.
        for (String word : List.of("个人主页", "开通会员")) {
            TextView text = (TextView) Pages.drawn(activity.getWindow().getDecorView(), word);
            ImageView picture = (ImageView) ((ViewGroup) text.getParent()).getChildAt(0);
            RectF drawn = new RectF(picture.getDrawable().getBounds());
            picture.getImageMatrix().mapRect(drawn);
            assertTrue(word, text.getPaint().measureText(word) < drawn.width());
        }
        Pages.touch(activity, "个人主页");
        AppRun.until(() -> !(Pages.top(activity) instanceof NewMineFragment), 60000);
        assertFalse(Pages.top(activity) instanceof NewMineFragment);
        activity.onBackPressed();
        AppRun.pump(1000);
        // 开通会员 opens the VIP card page that the head's answer links to; nothing is bought.
        Pages.touch(activity, "开通会员");
        AppRun.until(() -> Pages.top(activity) instanceof ExhibitionFragment, 60000);
        CordovaLayout page = Pages.top(activity).getView().findViewById(R.id.cordova_layout);
        assertTrue(page.getUrl(), page.getUrl().contains("/h5/vip.html"));
        activity.onBackPressed();
        AppRun.until(() -> Pages.top(activity) instanceof NewMineFragment && AppRun.texts(activity).contains("开通会员"), 60000);
        assertNotNull(Pages.drawn(activity.getWindow().getDecorView(), "开通会员"));
        // Scrolled up, the tabs stop below the bar: 关注 takes its touch, not 返回 over it.
        View tabs = activity.findViewById(R.id.rl_tab);
        View bar = activity.findViewById(R.id.mine_bar);
        AppRun.texts(activity);
        int expanded = top(tabs);
        scrollUp(activity, "枫桥夜话");
        assertTrue(top(tabs) < expanded && top(tabs) >= top(bar) + bar.getHeight());
        Pages.touch(activity, "关注");
        assertTrue(Pages.top(activity) instanceof NewMineFragment);
        // A followed brand's row, across the page, opens the brand's home.
        assertEquals(bar.getWidth(), activity.findViewById(R.id.mine_attention_recyclerView).getWidth());
        Pages.touch(activity, "江畔读书会");
        AppRun.until(() -> Pages.top(activity) instanceof BrandHomeFragment, 60000);
        assertTrue(Pages.top(activity) instanceof BrandHomeFragment);
        activity.onBackPressed();
        AppRun.pump(1000);

        AppRun.tap(activity, "创作");
        AppRun.until(() -> AppRun.texts(activity).contains("凌晨三点的出租车") || AppRun.texts(activity).contains("司机师傅说夜里的城市最安静。"), 60000);
        texts = AppRun.texts(activity);
        assertTrue(texts.toString(), texts.contains("凌晨三点的出租车") || texts.contains("司机师傅说夜里的城市最安静。"));
        // The user's topic row, across the page, opens the topic by its word once a frame is drawn
        // (the pager goes on to the tab).
        activity.getWindow().getDecorView().draw(new Canvas(Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888)));
        View row = Pages.drawn(activity.getWindow().getDecorView(), "凌晨三点的出租车");
        while (!(row.getParent() instanceof AutoRecyclerView)) {
            row = (View) row.getParent();
        }
        assertEquals(bar.getWidth(), row.getWidth());
        Pages.touch(activity, "凌晨三点的出租车");
        AppRun.until(() -> Pages.top(activity) instanceof TopicFragment, 60000);
        assertTrue(Pages.top(activity) instanceof TopicFragment);
        activity.onBackPressed();
        AppRun.pump(1000);

        // 历史's 评论历史 lists the user's topics in its list, with neither the empty picture nor a reload hint.
        AppRun.tap(activity, "历史");
        AppRun.tap(activity, "评论历史");
        View decor = activity.getWindow().getDecorView();
        AppRun.until(() -> AppRun.texts(activity) != null && find(Pages.shown(decor, R.id.recy_comment), "凌晨三点的出租车") != null, 60000);
        assertNull(Pages.shown(decor, R.id.iv_empty_img));
        assertNotNull(AppRun.texts(activity).toString(), find(Pages.shown(decor, R.id.recy_comment), "凌晨三点的出租车"));
        assertFalse(AppRun.texts(activity).contains("点击重新加载"));
    }

    @Test
    public void thePaidTabsViewMadeAgainShowsItsSignInHint() throws Exception {
        Activity activity = SignIn.launchFresh();
        FragmentManager fragments = ((FragmentActivity) activity).getSupportFragmentManager();
        MinePaidFragment paid = MinePaidFragment.Companion.newInstance();
        fragments.beginTransaction().add(android.R.id.content, paid).commitNow();
        // Its view goes and is made again, the fragment kept (as on coming back from the back stack).
        fragments.beginTransaction().detach(paid).commitNow();
        fragments.beginTransaction().attach(paid).commitNow();
        AppRun.pump(1000);
        View hint = paid.getView().findViewById(R.id.mine_creation_hint);
        assertEquals(View.VISIBLE, ((View) hint.getParent()).getVisibility());
        assertEquals("查看内容\n请  登录账号", ((TextView) hint).getText().toString());
    }

    @Test
    public void aPullAtTheTopRefreshesAndThePageComesBackUp() throws Exception {
        Activity activity = SignIn.fromMine();
        AppRun.tap(activity, "有声书");
        Pages.tapNamed(activity, "更多");
        AppRun.until(() -> AppRun.texts(activity).contains("夜行的听众"), 60000);
        pull(activity, "夜行的听众");
    }

    @Test
    public void aPullAtTheTopOfTheElderPageRefreshesAndItComesBackUp() throws Exception {
        Activity activity = SignIn.launchFresh();
        AppRun.tap(activity, "有声书");
        Pages.tapNamed(activity, "更多");
        Pages.tapNamed(activity, "切换长辈版");
        Pages.tapIn(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "切换");
        AppRun.until(() -> AppRun.texts(activity).contains("还没有关注，去看看"), 60000);
        assertTrue(Pages.top(activity) instanceof ElderMineFragment);
        pull(activity, "立即登录");
    }

    /**
     * The user pulls the page down by the word at its top: its header reads 刷新中... in full while
     * the page refreshes, then the page comes back up where it was.
     */
    private static void pull(Activity activity, String word) throws Exception {
        View root = activity.getWindow().getDecorView();
        AppRun.texts(activity);
        int y = top(Pages.drawn(root, word));
        long t = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 540, y, 0));
        for (int i = 1; i <= 10; i++) {
            root.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, 540, y + i * 80, 0));
        }
        root.dispatchTouchEvent(MotionEvent.obtain(t, t + 220, MotionEvent.ACTION_UP, 540, y + 800, 0));
        boolean[] read = {false};
        AppRun.until(() -> {
            AppRun.texts(activity);
            TextView tip = (TextView) Pages.drawn(root, "刷新中...");
            read[0] |= tip != null && tip.getHeight() >= tip.getLineHeight();
            return read[0] && tip == null && top(Pages.drawn(root, word)) == y;
        }, 30000);
        assertTrue(read[0]);
        assertNull(Pages.drawn(root, "刷新中..."));
        assertEquals(y, top(Pages.drawn(root, word)));
    }

    /** The user drags the page up by a row of its list. */
    private static void scrollUp(Activity activity, String row) throws Exception {
        AppRun.texts(activity);
        View root = activity.getWindow().getDecorView();
        int y = top(Pages.drawn(root, row));
        long t = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 20, y, 0));
        for (int i = 1; i <= 10; i++) {
            root.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, 20, y - i * 60, 0));
        }
        root.dispatchTouchEvent(MotionEvent.obtain(t, t + 300, MotionEvent.ACTION_UP, 20, y - 600, 0));
        AppRun.pump(500);
        AppRun.texts(activity);
    }

    private static int top(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        return at[1];
    }

    private static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
