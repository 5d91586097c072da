package org.velbevik.user.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.belnoro.android.base.user.UserCenter;
import com.belnoro.android.feature.login.ui.CancellationCheckFragment;
import com.belnoro.android.feature.login.ui.CancellationFragment;
import com.belnoro.android.feature.login.ui.CancellationSuccessFragment;
import com.belnoro.android.feature.mine.newMine.ui.NewMineFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.velbevik.AppRun;
import org.velbevik.Pages;
import org.velbevik.R;
import org.velbevik.SignIn;
import org.velbevik.brand.ui.BrandHomeFragment;

import java.util.List;

import server.Store;

/**
 * The account page from the mine page: the preference labels are kept; places are picked; the
 * user's home and badges open; the profile is saved; the third-party accounts are named; the
 * account is cancelled.
 */
@RunWith(RobolectricTestRunner.class)
public class ProfileJobsTest {

    /** The start, the mine page (the 有声书 tab's follow row, 更多), signed in, its head: the account page. */
    private static Activity accountPage(String user, String password) throws Exception {
        Activity activity = SignIn.launchFresh();
        AppRun.tap(activity, "有声书");
        AppRun.until(() -> Pages.named(activity.getWindow().getDecorView(), "更多") != null, 30000);
        Pages.tapNamed(activity, "更多");
        AppRun.tap(activity, "立即登录");
        SignIn.type(activity, R.id.liv_username, user);
        SignIn.type(activity, R.id.liv_password, password);
        SignIn.tap(activity, R.id.tv_login);
        AppRun.until(() -> SignIn.view(activity, R.id.tv_login) == null && Pages.top(activity) instanceof NewMineFragment, 60000);
        assertTrue(Pages.top(activity) instanceof NewMineFragment);
        Pages.tapNamed(activity, "账号管理");
        assertTrue(Pages.top(activity) instanceof AccountManagementFragment);
        return activity;
    }

    @Test
    public void chosenLabelsAreKeptAndShownChosenNextTime() throws Exception {
        Activity activity = accountPage(SignIn.USER, SignIn.PASSWORD);
        // The labels page opens once the account page has the user's labels; before, the user is
        // asked to try again later, and does.
        for (int i = 0; i < 30 && !(Pages.top(activity) instanceof PersonalityLabelFragment); i++) {
            AppRun.tap(activity, "个性标签");
        }
        assertTrue(Pages.top(activity) instanceof PersonalityLabelFragment);
        AppRun.tap(activity, "夜猫子");
        AppRun.tap(activity, "保存");
        Store store = AppRun.server().store;
        AppRun.until(() -> store.find("users", "user_id", "9001").has("ot") && "夜猫子,".equals(store.find("users", "user_id", "9001").get("ot").getAsString())
                && Pages.top(activity) instanceof AccountManagementFragment && AppRun.texts(activity).contains("夜猫子"), 60000);

        // Stored, back on the account page, which shows the label among the user's.
        assertEquals("夜猫子,", store.find("users", "user_id", "9001").get("ot").getAsString());
        assertTrue(Pages.top(activity) instanceof AccountManagementFragment);
        assertTrue(AppRun.texts(activity).toString(), AppRun.texts(activity).contains("夜猫子"));
        // The labels page, opened again, shows it chosen and the others not.
        AppRun.tap(activity, "个性标签");
        AppRun.until(() -> AppRun.texts(activity).containsAll(List.of("夜猫子", "通勤")), 60000);
        assertEquals(R.drawable.tag_checked_choice_pressed, background(activity, "夜猫子"));
        assertEquals(R.drawable.account_manager_tag_bg, background(activity, "通勤"));
    }

    @Test
    public void placesAreChosenAndTheUsersHomeAndBadgesOpen() throws Exception {
        Activity activity = accountPage(SignIn.USER, SignIn.PASSWORD);
        Store store = AppRun.server().store;
        // 所在地: the provinces of the app's list, a province's cities, the city chosen is kept.
        AppRun.tap(activity, "所在地");
        assertTrue(Pages.top(activity) instanceof LocationProvinceFragment);
        // Without the location permission the app's prompt shows at once: 取消 closes it; the row
        // 定位服务未开启 brings it again, and 去设置 opens the app's settings page.
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertEquals("定位服务未开启", ((TextView) prompt.findViewById(R.id.per_title)).getText().toString());
        Pages.touch(prompt.getWindow().getDecorView(), "取消");
        assertFalse(prompt.isShowing());
        AppRun.tap(activity, "定位服务未开启");
        Dialog again = ShadowDialog.getLatestDialog();
        assertTrue(again != prompt && again.isShowing());
        Pages.touch(again.getWindow().getDecorView(), "去设置");
        assertFalse(again.isShowing());
        Intent started;
        do {
            started = Shadows.shadowOf(activity).getNextStartedActivity();
        } while (started != null && !Settings.ACTION_APPLICATION_DETAILS_SETTINGS.equals(started.getAction()));
        assertTrue(started != null && ("package:" + activity.getPackageName()).equals(started.getDataString()));
        assertTrue(AppRun.texts(activity).toString(), AppRun.texts(activity).containsAll(List.of("地区", "返回", "浙江", "江苏")));
        AppRun.tap(activity, "浙江");
        AppRun.tap(activity, "杭州");
        AppRun.until(() -> AppRun.texts(activity).contains("浙江杭州"), 30000);
        assertTrue(Pages.top(activity) instanceof AccountManagementFragment);
        assertEquals("杭州", store.find("users", "user_id", "9001").get("liveCity").getAsString());
        assertTrue(AppRun.texts(activity).toString(), AppRun.texts(activity).contains("浙江杭州"));
        // 家乡 alike.
        AppRun.tap(activity, "家乡");
        assertTrue(Pages.top(activity) instanceof BirthProvinceFragment);
        AppRun.tap(activity, "江苏");
        AppRun.tap(activity, "苏州");
        AppRun.until(() -> AppRun.texts(activity).contains("江苏苏州"), 30000);
        assertEquals("苏州", store.find("users", "user_id", "9001").get("bornCity").getAsString());
        assertTrue(AppRun.texts(activity).toString(), AppRun.texts(activity).containsAll(List.of("浙江杭州", "江苏苏州")));

        // 个人主页: the brand the user owns.
        AppRun.tap(activity, "个人主页");
        AppRun.until(() -> Pages.top(activity) instanceof BrandHomeFragment, 30000);
        AppRun.until(() -> AppRun.texts(activity).contains("夜行者的声音小站"), 30000);
        assertTrue(AppRun.texts(activity).toString(), AppRun.texts(activity).contains("夜行者的声音小站"));
        activity.onBackPressed();
        AppRun.pump(1000);

        // 我的勋章: the user's badges, not another's.
        AppRun.tap(activity, "我的勋章");
        assertTrue(Pages.top(activity) instanceof UserMedalFragment);
        AppRun.until(() -> AppRun.texts(activity).contains("夜行勋章"), 30000);
        assertTrue(AppRun.texts(activity).toString(), AppRun.texts(activity).containsAll(List.of("夜行勋章", "早起勋章")));
        assertFalse(AppRun.texts(activity).toString(), AppRun.texts(activity).contains("别人的勋章"));
    }

    @Test
    public void theProfileIsSavedAndTheThirdPartyAccountsAreNamed() throws Exception {
        Activity activity = accountPage(SignIn.USER, SignIn.PASSWORD);
        AppRun.tap(activity, "个人简介");
        assertTrue(Pages.top(activity) instanceof ProfileFragment);
        ((EditText) SignIn.view(activity, R.id.profile)).setText("夜里听广播的人");
        AppRun.tap(activity, "保存");
        assertEquals("夜里听广播的人", AppRun.server().store.find("users", "user_id", "9001").get("intro").getAsString());
        assertTrue(Pages.top(activity) instanceof AccountManagementFragment);
        // The account page, opened again, shows it.
        activity.onBackPressed();
        Pages.tapNamed(activity, "账号管理");
        AppRun.until(() -> AppRun.texts(activity).contains("夜里听广播的人"), 30000);
        assertTrue(AppRun.texts(activity).toString(), AppRun.texts(activity).contains("夜里听广播的人"));

        // Each channel by its name, none bound yet.
        AppRun.tap(activity, "第三方账号绑定");
        assertTrue(Pages.top(activity) instanceof BindUnionFragment);
        List<String> texts = AppRun.texts(activity);
        assertTrue(texts.toString(), texts.containsAll(List.of("第三方账号绑定", "微信", "QQ", "微博")));
        assertEquals(texts.toString(), 3, texts.stream().filter("去绑定"::equals).count());
    }

    @Test
    public void cancellingTheAccountWithTheCodeSentEndsItAndSignsOut() throws Exception {
        Activity activity = accountPage("alan", "radio-pass-2");
        AppRun.tap(activity, "注销账号");
        assertTrue(Pages.top(activity) instanceof CancellationFragment);
        // No renewal contract: on to the check page, which asks for the code sent to the phone.
        AppRun.tap(activity, "下一步");
        AppRun.until(() -> Pages.top(activity) instanceof CancellationCheckFragment && SignIn.view(activity, R.id.tv_mobile) != null
                && "138****0002".contentEquals(((TextView) SignIn.view(activity, R.id.tv_mobile)).getText()), 60000);
        assertTrue(Pages.top(activity) instanceof CancellationCheckFragment);
        assertEquals("138****0002", ((TextView) SignIn.view(activity, R.id.tv_mobile)).getText().toString());
        SignIn.tap(activity, R.id.tv_get_sms);
        Store store = AppRun.server().store;
        AppRun.until(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()) && !store.where("verifyCodes", "mobile", "13800000002").isEmpty(), 60000);
        assertEquals("验证码已发送", ShadowToast.getTextOfLatestToast());
        String code = store.where("verifyCodes", "mobile", "13800000002").get(0).get("code").getAsString();

        // A wrong code is refused with the server's message; the right one ends the account.
        SignIn.type(activity, R.id.liv_password, code.equals("000000") ? "111111" : "000000");
        AppRun.tap(activity, "确认注销");
        AppRun.until(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()), 60000);
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        assertTrue(UserCenter.getInstance().isLogin());
        SignIn.type(activity, R.id.liv_password, code);
        AppRun.tap(activity, "确认注销");
        AppRun.until(() -> Pages.top(activity) instanceof CancellationSuccessFragment && !UserCenter.getInstance().isLogin(), 60000);
        assertTrue(Pages.top(activity) instanceof CancellationSuccessFragment);
        assertFalse(UserCenter.getInstance().isLogin());
        assertTrue(store.where("users", "user_id", "9101").isEmpty());
        // Done: back on the mine page, signed out.
        AppRun.tap(activity, "完成");
        AppRun.until(() -> Pages.top(activity) instanceof NewMineFragment && AppRun.texts(activity).contains("立即登录"), 60000);
        assertTrue(Pages.top(activity) instanceof NewMineFragment);
        assertTrue(AppRun.texts(activity).toString(), AppRun.texts(activity).contains("立即登录"));
    }

    @Test
    public void anAutomaticRenewalIsShownBeforeTheCheck() throws Exception {
        Activity activity = accountPage("night", "radio-pass-3");
        AppRun.tap(activity, "注销账号");
        AppRun.tap(activity, "下一步");
        // The renewal stands: the user is told of it first, and goes on only by confirming.
        AppRun.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.tv_sub_title) != null, 60000);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("检测到当前账号存在会员自动扣费业务，请注意：", ((TextView) dialog.findViewById(R.id.tv_sub_title)).getText().toString());
        assertTrue(Pages.top(activity) instanceof CancellationFragment);
        dialog.findViewById(R.id.tv_sure).performClick();
        AppRun.until(() -> Pages.top(activity) instanceof CancellationCheckFragment, 60000);
        assertTrue(Pages.top(activity) instanceof CancellationCheckFragment);
    }

    /** The background drawn behind the label's name on the labels page. */
    private static int background(Activity activity, String name) {
        View row = find(Pages.top(activity).getView(), name);
        return Shadows.shadowOf(row.getBackground()).getCreatedFromResId();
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
