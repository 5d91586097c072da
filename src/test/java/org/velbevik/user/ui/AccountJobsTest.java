package org.velbevik.user.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;
import android.widget.TextView;

import com.belnoro.android.base.user.UserCenter;
import com.belnoro.android.feature.mine.newMine.ui.NewMineFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.velbevik.AppRun;
import org.velbevik.Pages;
import org.velbevik.R;
import org.velbevik.SignIn;

import java.util.List;

/** The account from the mine page: signed in, the details and a new nickname show; logout clears the page. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

    @Test
    public void aNewNicknameShowsOnTheMineHeadAndLogoutSignsOut() throws Exception {
        // Starts from a fresh launch, so the mine page begins signed out and shows 立即登录.
        Activity activity = SignIn.launchFresh();
        AppRun.tap(activity, "有声书");
        // The home page's 更多 is the way into NewMineFragment used by both tests and by reopenMine.
        Pages.tapNamed(activity, "更多");
        assertTrue(Pages.top(activity) instanceof NewMineFragment);
        AppRun.tap(activity, "立即登录");
        // A user of one's own: river.
        SignIn.type(activity, R.id.liv_username, "river");
        SignIn.type(activity, R.id.liv_password, "radio-pass-5");
        SignIn.tap(activity, R.id.tv_login);
        // Sign-in is done when the login button's view is gone and the mine page is back on top.
        AppRun.until(() -> SignIn.view(activity, R.id.tv_login) == null && Pages.top(activity) instanceof NewMineFragment, 60000);
        assertTrue(Pages.top(activity) instanceof NewMineFragment);
        // The mine page reads its head as it opens.
        reopenMine(activity);
        // The name is read only after the page is reopened, since the head fills in as the page
        // opens, not at sign-in.
        AppRun.until(() -> SignIn.view(activity, R.id.atv_name) != null && "江边的夜读者".equals(name(activity)), 60000);
        assertEquals("江边的夜读者", name(activity));

        Pages.tapNamed(activity, "账号管理");
        // The wait includes the birthplace text because the account details arrive after the page
        // itself shows.
        AppRun.until(() -> Pages.top(activity) instanceof AccountManagementFragment && SignIn.view(activity, R.id.b_location_province) != null
                && "江苏苏州".contentEquals(((TextView) SignIn.view(activity, R.id.b_location_province)).getText()), 60000);
        assertTrue(Pages.top(activity) instanceof AccountManagementFragment);
        assertEquals("江边的夜读者", ((TextView) SignIn.view(activity, R.id.nick)).getText().toString());
        // Where the user lives and was born, as the stand-in holds them.
        assertEquals("浙江杭州", ((TextView) SignIn.view(activity, R.id.location_province)).getText().toString());
        assertEquals("江苏苏州", ((TextView) SignIn.view(activity, R.id.b_location_province)).getText().toString());
        // Tapping 昵称 must open NickNameFragment at once, before any wait.
        AppRun.tap(activity, "昵称");
        assertTrue(Pages.top(activity) instanceof NickNameFragment);
        ((EditText) SignIn.view(activity, R.id.nickname_edit)).setText("晨跑的听众");
        // common_right_button saves the edited nickname and, by the wait below, returns to the
        // account page.
        SignIn.tap(activity, R.id.common_right_button);
        AppRun.until(() -> Pages.top(activity) instanceof AccountManagementFragment && SignIn.view(activity, R.id.nick) != null
                && "晨跑的听众".contentEquals(((TextView) SignIn.view(activity, R.id.nick)).getText()), 60000);
        assertTrue(Pages.top(activity) instanceof AccountManagementFragment);
        assertEquals("晨跑的听众", ((TextView) SignIn.view(activity, R.id.nick)).getText().toString());
        assertEquals("晨跑的听众", AppRun.server().store.find("users", "user_id", "9104").get("nick").getAsString());
        Pages.tapNamed(activity, "返回");
        assertTrue(Pages.top(activity) instanceof NewMineFragment);
        // Reopening the mine page makes it read its head again, which proves the new name came
        // back from the server.
        reopenMine(activity);
        AppRun.until(() -> SignIn.view(activity, R.id.atv_name) != null && "晨跑的听众".equals(name(activity)), 60000);
        assertEquals("晨跑的听众", name(activity));

        Pages.tapNamed(activity, "账号管理");
        AppRun.tap(activity, "退出登录");
        // Logout is done only when the toast, the mine page, the sign-in prompt and the old name's
        // absence all hold together.
        AppRun.until(() -> "退出登录成功".equals(ShadowToast.getTextOfLatestToast()) && Pages.top(activity) instanceof NewMineFragment
                && AppRun.texts(activity).contains("立即登录") && !AppRun.texts(activity).contains("晨跑的听众"), 60000);
        assertEquals("退出登录成功", ShadowToast.getTextOfLatestToast());
        // UserCenter must also report signed out, not just the screen.
        assertFalse(UserCenter.getInstance().isLogin());
        assertTrue(Pages.top(activity) instanceof NewMineFragment);
        // The mine page shows no one: the head asks to sign in, the follows are gone.
        List<String> texts = AppRun.texts(activity);
        // 阿岚的午夜电台 stands for the user's follows; it must be gone along with the name.
        assertTrue(texts.toString(), texts.contains("立即登录") && !texts.contains("晨跑的听众") && !texts.contains("阿岚的午夜电台"));
        // Signed out, the head asks for a sign-in again (the page that remembers the last user).
        Pages.tapNamed(activity, "账号管理");
        // After logout, 账号管理 offers 其他账号登录 instead of the account details.
        assertTrue(AppRun.texts(activity).toString(), AppRun.texts(activity).contains("其他账号登录"));
    }

    @Test
    public void aNicknameSavedAsThePageIsLeftIsKeptOnTheAccountPage() throws Exception {
        Activity activity = SignIn.launchFresh();
        AppRun.tap(activity, "有声书");
        Pages.tapNamed(activity, "更多");
        AppRun.tap(activity, "立即登录");
        SignIn.type(activity, R.id.liv_username, SignIn.USER);
        SignIn.type(activity, R.id.liv_password, SignIn.PASSWORD);
        SignIn.tap(activity, R.id.tv_login);
        AppRun.until(() -> SignIn.view(activity, R.id.tv_login) == null && Pages.top(activity) instanceof NewMineFragment, 60000);
        Pages.tapNamed(activity, "账号管理");
        assertTrue(Pages.top(activity) instanceof AccountManagementFragment);
        AppRun.tap(activity, "昵称");
        assertTrue(Pages.top(activity) instanceof NickNameFragment);
        ((EditText) SignIn.view(activity, R.id.nickname_edit)).setText("晨跑的听众");
        // Saved, and the page left at once, before the stand-in answers.
        SignIn.view(activity, R.id.common_right_button).performClick();
        activity.onBackPressed();
        // UserCenter's user takes the new nick only once the save reply is handled.
        AppRun.until(() -> "晨跑的听众".equals(UserCenter.getInstance().getUser().nick), 60000);
        // Gives the UI time to settle after the reply so the account page shows the new name.
        AppRun.pump(1000);
        assertEquals("晨跑的听众", UserCenter.getInstance().getUser().nick);
        assertEquals("晨跑的听众", AppRun.server().store.find("users", "user_id", "9001").get("nick").getAsString());
        // The account page stays, with the new name.
        assertTrue(Pages.top(activity) instanceof AccountManagementFragment);
        // The back press closed only the nickname page; the account page underneath shows the
        // saved name.
        assertEquals("晨跑的听众", ((TextView) SignIn.view(activity, R.id.nick)).getText().toString());
    }

    /** Back to the home page, then the follow row's more again. */
    private static void reopenMine(Activity activity) throws Exception {
        // Closes the mine page, then waits before tapping 更多 so the home page can settle.
        activity.onBackPressed();
        AppRun.pump(1000);
        Pages.tapNamed(activity, "更多");
        assertTrue(Pages.top(activity) instanceof NewMineFragment);
    }

    /**
     * Assumes atv_name is shown; callers wait for SignIn.view to find it first, or the cast would
     * get null.
     */
    private static String name(Activity activity) {
        return ((TextView) SignIn.view(activity, R.id.atv_name)).getText().toString();
    }
}
