/*
 * Drives a freshly launched app through sign-up from the mine page: it reaches the sign-in page
 * via 有声书 and 更多, switches to 注册, enters a phone number, agrees, requests a code and reads that
 * code back from the test server's store. After submitting, the gender/age page must be on top,
 * and skipping it must return to the mine page, whose name view shows the nick the server stored
 * for that phone.
 */
package com.belnoro.android.feature.login.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.belnoro.android.feature.mine.newMine.ui.NewMineFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.velbevik.AppRun;
import org.velbevik.Pages;
import org.velbevik.R;
import org.velbevik.SignIn;
import org.velbevik.user.ui.UserGenderAgeSettingFragment;

/** Signing up from the mine page and skipping the interest picker: the mine page shows the new user. */
@RunWith(RobolectricTestRunner.class)
public class SignUpFromMineTest {

    @Test
    public void signedUpFromTheMinePageItShowsTheNewUserAfterSkip() throws Exception {
        Activity activity = SignIn.launchFresh();
        AppRun.tap(activity, "有声书");
        Pages.tapNamed(activity, "更多");
        AppRun.tap(activity, "立即登录");
        AppRun.tap(activity, "注册");
        String phone = "13900000079";
        SignIn.type(activity, R.id.liv_username, phone);
        Pages.touch(activity, "同意");
        AppRun.tap(activity, "获取验证码");
        // The code comes from the server's verifyCodes rows for this mobile, so 获取验证码 must already
        // have been tapped or get(0) finds no row.
        SignIn.type(activity, R.id.liv_password, AppRun.server().store.where("verifyCodes", "mobile", phone).get(0).get("code").getAsString());
        SignIn.tap(activity, R.id.tv_login);
        assertTrue(Pages.top(activity) instanceof UserGenderAgeSettingFragment);
        AppRun.tap(activity, "跳过");
        // Back on the mine page, its head shows the new user, not the sign-in prompt.
        assertTrue(Pages.top(activity) instanceof NewMineFragment);
        // The expected name is read from the users record keyed by the same phone, not fixed in
        // the test.
        String nick = AppRun.server().store.where("users", "mobile", phone).get(0).get("nick").getAsString();
        assertEquals(nick, ((TextView) SignIn.view(activity, R.id.atv_name)).getText().toString());
    }
}
