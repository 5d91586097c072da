package com.belnoro.android.feature.login.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;
import android.widget.TextView;

import com.belnoro.android.base.user.UserCenter;
import com.belnoro.android.feature.content.comment.ui.VoiceReplyJobTest;
import com.belnoro.android.feature.login.DorsarixCaptchaModel;
import com.dorsarix.gtcaptcha4.DorsarixCaptcha4Client;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.velbevik.AppRun;
import org.velbevik.Pages;
import org.velbevik.R;
import org.velbevik.SignIn;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import server.Store;

/** Forgot password from the sign-in page: phone, the code sent to it, a new password that the next sign-in takes. */
@RunWith(RobolectricTestRunner.class)
public class ForgetPasswordJobsTest {

    @Test
    public void aNewPasswordIsSetAndTakenByTheNextSignIn() throws Exception {
        Activity activity = SignIn.launchFresh();
        AppRun.tap(activity, "清晨电波：城市早安特辑");
        VoiceReplyJobTest.loaded(activity);
        // The topic's detail came (its like button shows the count): its share and like act on it.
        AppRun.until(() -> SignIn.view(activity, R.id.atv_like) != null && ((TextView) SignIn.view(activity, R.id.atv_like)).length() > 0, 60000);
        SignIn.tap(activity, R.id.atv_like);
        AppRun.tap(activity, "忘记密码");
        assertTrue(Pages.top(activity) instanceof InputMobileFragment);
        String phone = "13800000001";
        SignIn.type(activity, R.id.liv_username, phone);
        AppRun.tap(activity, "下一步");
        Store store = AppRun.server().store;
        AppRun.until(() -> Pages.top(activity) instanceof SMSVerifySimpleFragment && !store.where("verifyCodes", "mobile", phone).isEmpty(), 60000);
        assertTrue(Pages.top(activity) instanceof SMSVerifySimpleFragment);
        // The phone's part: the code the stand-in sent to it, typed in.
        String code = store.where("verifyCodes", "mobile", phone).get(0).get("code").getAsString();
        EditText box = (EditText) SignIn.view(activity, R.id.et_code);
        for (char digit : code.toCharArray()) {
            box.append(String.valueOf(digit));
        }
        AppRun.until(() -> Pages.top(activity) instanceof PasswordSetFragment, 60000);
        assertTrue(Pages.top(activity) instanceof PasswordSetFragment);

        SignIn.type(activity, R.id.liv_password, "night-owl-77");
        SignIn.type(activity, R.id.liv_password_submit, "night-owl-77");
        AppRun.tap(activity, "完成");
        AppRun.until(() -> "密码修改成功".equals(ShadowToast.getTextOfLatestToast()), 60000);
        assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());

        // The old password is refused now; the new one signs in.
        SignIn.withPassword(activity, SignIn.PASSWORD);
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
        SignIn.slide(activity);
        SignIn.withPassword(activity, "night-owl-77");
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        assertTrue(UserCenter.getInstance().isLogin());
    }

    @Test
    public void aCaptchaFailureInPlainTextIsToldAndHandedOn() throws Exception {
        Activity activity = AppRun.launch();
        List<String> failures = new ArrayList<>();
        DorsarixCaptchaModel model = new DorsarixCaptchaModel(activity, new DorsarixCaptchaModel.DorsarixCaptchaModelListener() {
            @Override
            public void onSuccess(HashMap<String, String> param) {
            }

            @Override
            public void onFailure(String error) {
                failures.add(error);
            }
        });
        // The captcha service fails with a plain text, not JSON (the stand-in's verifications all
        // pass, so its failure listener is called here as the service's client calls it).
        Field client = DorsarixCaptchaModel.class.getDeclaredField("gtCaptcha4Client");
        client.setAccessible(true);
        Field onFailure = DorsarixCaptcha4Client.class.getDeclaredField("onFailureListener");
        onFailure.setAccessible(true);
        ((DorsarixCaptcha4Client.OnFailureListener) onFailure.get(client.get(model))).onFailure("network timeout");
        assertEquals("获取失败，请检查网络连接", ShadowToast.getTextOfLatestToast());
        assertEquals(List.of("network timeout"), failures);
    }
}
