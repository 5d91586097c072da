package org.velbevik.brand.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.belnoro.android.base.share.ui.ShareJobsTest;
import com.belnoro.android.feature.mine.authentication.CheckPhoneDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.velbevik.AppRun;
import org.velbevik.Pages;
import org.velbevik.R;
import org.velbevik.SignIn;
import org.velbevik.h5.ExhibitionFragment;
import org.velbevik.topic.ui.TopicFragment;

import server.Store;

/**
 * Posting a topic in a brand's community from the start: the phone check passed, an empty post is
 * refused, a text post is listed.
 */
@RunWith(RobolectricTestRunner.class)
public class PostTopicJobsTest {

    @Test
    public void aTextTopicIsPostedAndListed() throws Exception {
        Activity activity = SignIn.launchFresh();
        AppRun.tap(activity, "午夜电台：陪你聊到天亮");
        // The room's header opens its program's brand once the room's info came.
        AppRun.until(() -> AppRun.texts(activity).contains("阿岚的午夜电台"), 60000);
        activity.findViewById(R.id.clLiveRoomInfo).performClick();
        AppRun.until(() -> Pages.top(activity) instanceof BrandHomeFragment, 60000);
        // Posting asks for a sign-in first (the seed's listener, whose phone is not yet checked).
        Pages.tapNamed(activity, "发帖");
        SignIn.withPassword(activity, SignIn.PASSWORD);
        AppRun.until(() -> SignIn.view(activity, R.id.tv_login) == null, 60000);
        Pages.tapNamed(activity, "发帖");
        Store store = AppRun.server().store;
        checkPhone(activity, store, "13800000001");
        // The page after the check shows the number; 继续 opens the post sheet, whose 取消 closes it.
        AppRun.until(() -> AppRun.texts(activity).contains("联系方式：138****0001"), 60000);
        assertEquals("1", store.find("users", "user_id", "9001").get("isCertified").getAsString());
        Pages.tapIn(Pages.top(activity).getView(), "继续");
        tapInSheet(activity, "取消");
        assertTrue(sheet(activity) == null);
        // Checked, 发帖 opens the sheet at once.
        Pages.tapNamed(activity, "发帖");
        tapInSheet(activity, "帖子");
        AppRun.until(() -> Pages.top(activity) instanceof PostTopicFragment, 60000);
        assertTrue(Pages.top(activity) instanceof PostTopicFragment);
        // The tool bar's 日历 shows the calendar tiles, each with its word; 新建日历 opens the calendar's page.
        Pages.touch(activity, "日历");
        assertTrue(AppRun.texts(activity) != null && Pages.drawn(activity.getWindow().getDecorView(), "历史日历") != null);
        Pages.touch(activity, "新建日历");
        assertTrue(String.valueOf(Pages.top(activity)), Pages.top(activity) instanceof ExhibitionFragment);
        activity.onBackPressed();
        AppRun.pump(1000);
        // Its 图片 shows the picture tile with its word.
        Pages.touch(activity, "图片");
        assertTrue(AppRun.texts(activity) != null && Pages.drawn(activity.getWindow().getDecorView(), "添加图片") != null);

        AppRun.tap(activity, "发布");
        assertEquals("请输入帖子内容", ShadowToast.getTextOfLatestToast());
        // A post at its 2000-character limit: the user puts the cursor before its last character and
        // types two more; the text stays at the limit, its last character kept.
        EditText editor = editor(Pages.top(activity).getView());
        editor.setText("夜班公交上的司机师傅每晚都会和我们打招呼。".repeat(100).substring(0, 2000));
        editor.setSelection(1999);
        editor.getText().insert(editor.getSelectionEnd(), "真的");
        assertEquals(2000, editor.length());
        assertEquals("夜班公交上的司机师傅每晚都会和我们打招呼。".repeat(100).substring(0, 2000), editor.getText().toString());
        String text = "夜班公交上的司机师傅每晚都会和我们打招呼。";
        editor(Pages.top(activity).getView()).setText(text);
        AppRun.tap(activity, "发布");
        AppRun.until(() -> !store.where("brandTopics", "content", text).isEmpty() && Pages.top(activity) instanceof BrandHomeFragment
                && AppRun.texts(activity).contains(text), 60000);
        assertEquals("发帖成功", ShadowToast.getTextOfLatestToast());
        assertEquals("9001", store.find("brandTopics", "content", text).get("userId").getAsString());
        assertTrue(Pages.top(activity) instanceof BrandHomeFragment);
        assertTrue(AppRun.texts(activity).toString(), AppRun.texts(activity).contains(text));

        // The post opens: its bar names its brand (which listener follows: no 收藏), and 复制链接 copies its own page's address.
        String topicId = store.find("brandTopics", "content", text).get("topicId").getAsString();
        AppRun.tap(activity, text);
        AppRun.until(() -> Pages.top(activity) instanceof TopicFragment && SignIn.view(activity, R.id.atv_share) != null
                && AppRun.texts(activity).contains("枫桥夜话"), 60000);
        View bar = activity.findViewById(R.id.custom_bar);
        assertNotNull(Pages.drawn(bar, "枫桥夜话"));
        assertNull(Pages.drawn(bar, "收藏"));
        SignIn.tap(activity, R.id.atv_share);
        ShareJobsTest.tapInDialog("复制链接");
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        AppRun.until(() -> clipboard.hasPrimaryClip(), 30000);
        assertEquals("https://localhost:18443/h5/topic.html?topicId=" + topicId + "&ajmdShareChannel=8",
                clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    /**
     * The phone check of a user not yet certified, as the user goes through it: 关闭 warns (点错了
     * keeps it), an empty or wrong number and a wrong code are refused, the code sent to the phone
     * passes it.
     */
    public static void checkPhone(Activity activity, Store store, String phone) throws Exception {
        AppRun.until(() -> dialog(activity, CheckPhoneDialog.class) != null, 60000);
        View check = dialog(activity, CheckPhoneDialog.class);
        Pages.touch(check, "关闭");
        Pages.tapIn(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "点错了");
        assertNotNull(dialog(activity, CheckPhoneDialog.class));
        Pages.tapIn(check, "获取验证码");
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        ((EditText) check.findViewById(R.id.authentication_mobile)).setText("12345");
        Pages.tapIn(check, "获取验证码");
        AppRun.until(() -> "请输入正确的手机号".equals(ShadowToast.getTextOfLatestToast()), 30000);
        assertNotNull(Pages.drawn(check, "获取验证码"));
        ((EditText) check.findViewById(R.id.authentication_mobile)).setText(phone);
        Pages.tapIn(check, "获取验证码");
        AppRun.until(() -> "发送成功，请在手机上查看".equals(ShadowToast.getTextOfLatestToast()), 30000);
        assertTrue(((TextView) check.findViewById(R.id.authentication_code_click)).getText().toString().matches("\\d+s"));
        String code = store.find("verifyCodes", "mobile", phone).get("code").getAsString();
        ((EditText) check.findViewById(R.id.authentication_code)).setText(code.equals("000000") ? "111111" : "000000");
        Pages.tapIn(check, "完成");
        AppRun.until(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()), 30000);
        assertNotNull(dialog(activity, CheckPhoneDialog.class));
        ((EditText) check.findViewById(R.id.authentication_code)).setText(code);
        Pages.tapIn(check, "完成");
        AppRun.until(() -> dialog(activity, CheckPhoneDialog.class) == null, 30000);
    }

    /** The user taps a choice of the post sheet (a dialog over the brand home). */
    public static void tapInSheet(Activity activity, String text) throws Exception {
        AppRun.until(() -> sheet(activity) != null, 60000);
        View view = find(sheet(activity), text);
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
        AppRun.pump(2000);
    }

    private static View sheet(Activity activity) {
        return dialog(activity, PostFragment.class);
    }

    /** The window of the shown dialog page of the type, or null. */
    private static View dialog(Activity activity, Class<? extends DialogFragment> type) {
        for (Fragment f : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f) && ((DialogFragment) f).getDialog() != null && ((DialogFragment) f).getDialog().isShowing()) {
                return ((DialogFragment) f).getDialog().getWindow().getDecorView();
            }
        }
        return null;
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

    public static EditText editor(View view) {
        if (view instanceof EditText) {
            return (EditText) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            EditText found = editor(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
