package com.belnoro.android.feature.login.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.text.InputType;
import android.widget.EditText;
import android.widget.TextView;

import com.belnoro.android.base.user.UserCenter;
import com.belnoro.android.feature.content.comment.ui.VoiceReplyJobTest;
import com.belnoro.android.feature.content.comment.ui.view.TopicInputView;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.velbevik.AppRun;
import org.velbevik.Pages;
import org.velbevik.R;
import org.velbevik.SignIn;
import org.velbevik.user.ui.UserGenderAgeSettingFragment;
import org.velbevik.user.ui.UserTagFragment;

/** Signing in from the start: a like on a topic asks for it; the password page checks with the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @Test
    public void likeAsksToSignInAndThePasswordSignsIn() throws Exception {
        Activity activity = SignIn.launchFresh();
        AppRun.tap(activity, "清晨电波：城市早安特辑");
        VoiceReplyJobTest.loaded(activity);
        SignIn.tap(activity, R.id.atv_like);
        assertEquals("账户未登录", ShadowToast.getTextOfLatestToast());
        assertTrue(AppRun.texts(activity).toString(), AppRun.texts(activity).contains("密码登录"));

        // A wrong password: the server's message, the page's tip, and the slide check shown.
        SignIn.withPassword(activity, "wrong-pass-9");
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
        assertEquals("用户名或密码输错啦，请重新输入~", ((TextView) SignIn.view(activity, R.id.tv_error_tip)).getText().toString());
        assertFalse(UserCenter.getInstance().isLogin());
        // The eye, by its word, shows the typed password; its word turns to 隐藏密码.
        Pages.touch(activity, "显示密码");
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD,
                ((EditText) SignIn.view(activity, R.id.liv_password).findViewById(R.id.edt_input)).getInputType());
        assertNotNull(Pages.drawn(activity.getWindow().getDecorView(), "隐藏密码"));

        SignIn.slide(activity);
        SignIn.withPassword(activity, SignIn.PASSWORD);
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        assertTrue(UserCenter.getInstance().isLogin());
        assertEquals("夜行的听众", UserCenter.getInstance().getUser().nick);
        // Back on the topic page, signed in: the like is counted.
        assertNull(SignIn.view(activity, R.id.tv_login));
        // The bottom bar's 点赞 this time; its word turns to 已点赞 with its picture.
        AppRun.texts(activity);
        Pages.touchIn(activity, VoiceReplyJobTest.shown(activity.getWindow().getDecorView(), TopicInputView.class), "点赞");
        AppRun.until(() -> "点赞成功".equals(ShadowToast.getTextOfLatestToast()), 60000);
        assertEquals("点赞成功", ShadowToast.getTextOfLatestToast());
        assertEquals("已点赞", ((TextView) VoiceReplyJobTest.shown(activity.getWindow().getDecorView(), TopicInputView.class)
                .findViewById(R.id.tv_like_word)).getText().toString());
        assertNotNull(SignIn.view(activity, R.id.atv_like));
        assertEquals("点赞 3", ((TextView) SignIn.view(activity, R.id.atv_like)).getText().toString().trim());
    }

    @Test
    public void aNewPhoneSignsUpWithTheCodeSentToIt() throws Exception {
        Activity activity = SignIn.launchFresh();
        AppRun.tap(activity, "清晨电波：城市早安特辑");
        VoiceReplyJobTest.loaded(activity);
        SignIn.tap(activity, R.id.atv_like);
        AppRun.tap(activity, "注册");
        String phone = "13900000077";
        SignIn.type(activity, R.id.liv_username, phone);
        Pages.touch(activity, "同意");
        AppRun.tap(activity, "获取验证码");
        assertEquals("验证码已发送", ShadowToast.getTextOfLatestToast());
        // The phone's part: the code the stand-in sent to it.
        String code = AppRun.server().store.where("verifyCodes", "mobile", phone).get(0).get("code").getAsString();

        SignIn.type(activity, R.id.liv_password, code.equals("000000") ? "111111" : "000000");
        SignIn.tap(activity, R.id.tv_login);
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(UserCenter.getInstance().isLogin());

        SignIn.type(activity, R.id.liv_password, code);
        SignIn.tap(activity, R.id.tv_login);
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        assertTrue(UserCenter.getInstance().isLogin());
        assertEquals(phone, UserCenter.getInstance().getUser().realMobile);
        assertEquals(1, AppRun.server().store.where("users", "mobile", phone).size());

        // A new user has chosen no interests: the picker opens, gender and the stand-in's age bands
        // first, then the stand-in's categories; the choice is stored.
        assertTrue(Pages.top(activity) instanceof UserGenderAgeSettingFragment);
        Pages.tapNamed(activity, "男");
        AppRun.tap(activity, "90后");
        AppRun.tap(activity, "下一步");
        assertTrue(Pages.top(activity) instanceof UserTagFragment);
        AppRun.tap(activity, "音乐电台");
        AppRun.tap(activity, "确定");
        assertEquals("选择成功", ShadowToast.getTextOfLatestToast());
        JsonObject user = AppRun.server().store.where("users", "mobile", phone).get(0);
        assertEquals("2", user.get("cate_id").getAsString());
        assertEquals("男", user.get("gender").getAsString());
        assertEquals("90后", user.get("age").getAsString());
        assertFalse(Pages.top(activity) instanceof UserGenderAgeSettingFragment);
    }
}
