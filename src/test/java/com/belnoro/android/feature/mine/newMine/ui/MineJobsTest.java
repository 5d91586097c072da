package com.belnoro.android.feature.mine.newMine.ui;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.velbevik.AppRun;
import org.velbevik.Pages;
import org.velbevik.SignIn;
import org.velbevik.brand.ui.BrandHomeFragment;

import java.util.List;

/** The mine page signed in: its head, the follow tab's program and the creation tab's own topics. */
@RunWith(RobolectricTestRunner.class)
public class MineJobsTest {

    @Test
    public void signedInTheTabsShowTheUsersFollowsAndPosts() throws Exception {
        Activity activity = SignIn.launchFresh();
        AppRun.tap(activity, "有声书");
        Pages.tapNamed(activity, "更多");
        AppRun.tap(activity, "立即登录");
        SignIn.withPassword(activity, SignIn.PASSWORD);
        activity.onBackPressed();
        AppRun.pump(1000);
        Pages.tapNamed(activity, "更多");
        assertTrue(Pages.top(activity) instanceof NewMineFragment);
        List<String> texts = AppRun.texts(activity);
        assertTrue(texts.toString(), texts.contains("夜行的听众") && texts.contains("枫桥夜话") && texts.contains("江畔读书会"));
        // The history tab's play history has not failed: no reload hint.
        assertFalse(texts.toString(), texts.contains("点击重新加载"));
        // A followed brand's row opens the brand's home.
        AppRun.tap(activity, "江畔读书会");
        assertTrue(Pages.top(activity) instanceof BrandHomeFragment);
        activity.onBackPressed();
        AppRun.pump(1000);

        AppRun.tap(activity, "创作");
        texts = AppRun.texts(activity);
        assertTrue(texts.toString(), texts.contains("凌晨三点的出租车") || texts.contains("司机师傅说夜里的城市最安静。"));
    }
}
