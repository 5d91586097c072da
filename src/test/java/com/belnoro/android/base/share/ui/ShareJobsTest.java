package com.belnoro.android.base.share.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belnoro.android.feature.content.comment.ui.VoiceReplyJobTest;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.velbevik.AppRun;
import org.velbevik.Pages;
import org.velbevik.R;
import org.velbevik.SignIn;

/** Sharing a topic from its page: the stand-in's share info; copy link, and WeChat not installed. */
@RunWith(RobolectricTestRunner.class)
public class ShareJobsTest {

    @Test
    public void copyLinkPutsTheTopicsLinkOnTheClipboard() throws Exception {
        Activity activity = AppRun.launch();
        AppRun.tap(activity, "清晨电波：城市早安特辑");
        VoiceReplyJobTest.loaded(activity);
        // The topic's detail came (its like button shows the count): its share and like act on it.
        AppRun.until(() -> SignIn.view(activity, R.id.atv_like) != null && ((TextView) SignIn.view(activity, R.id.atv_like)).length() > 0, 60000);
        SignIn.tap(activity, R.id.atv_share);
        // The social hosts are stand-ins: WeChat is not on this phone.
        tapInDialog("微信");
        assertEquals("未安装微信", ShadowToast.getTextOfLatestToast());

        SignIn.tap(activity, R.id.atv_share);
        tapInDialog("复制链接");
        AppRun.until(() -> "链接复制成功".equals(ShadowToast.getTextOfLatestToast()), 60000);
        assertEquals("链接复制成功", ShadowToast.getTextOfLatestToast());
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("https://m.audio-portal.example/topic/101.html?ajmdShareChannel=8",
                clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        // The panel's 关闭, by its word, closes it.
        SignIn.tap(activity, R.id.atv_share);
        AppRun.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(), 60000);
        Dialog panel = ShadowDialog.getLatestDialog();
        Pages.touch(panel.getWindow().getDecorView(), "关闭");
        assertFalse(panel.isShowing());

        // A topic with no share entry of its own, found by search: its bar names its brand, and
        // 复制链接 copies the address of its page.
        activity.onBackPressed();
        AppRun.until(() -> SignIn.view(activity, R.id.keyword_switcher) != null, 30000);
        SignIn.tap(activity, R.id.keyword_switcher);
        ((EditText) SignIn.view(activity, R.id.edt_search)).setText("留言墙");
        AppRun.pump(1000);
        AppRun.tap(activity, "搜索");
        AppRun.until(() -> AppRun.texts(activity).contains("渡口边的留言墙"), 60000);
        AppRun.tap(activity, "渡口边的留言墙");
        AppRun.until(() -> AppRun.texts(activity).contains("渡口电台") && SignIn.view(activity, R.id.atv_share) != null, 60000);
        assertNotNull(Pages.drawn(activity.findViewById(R.id.custom_bar), "渡口电台"));
        SignIn.tap(activity, R.id.atv_share);
        tapInDialog("复制链接");
        AppRun.until(() -> clipboard.getPrimaryClip().getItemAt(0).getText().toString().contains("topicId=114"), 60000);
        assertEquals("https://localhost:18443/h5/topic.html?topicId=114&ajmdShareChannel=8",
                clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    /** The user taps a choice of the share panel (the dialog on top). */
    public static void tapInDialog(String text) throws Exception {
        // The panel shows once the stand-in gave the share's info.
        AppRun.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "微信") != null, 60000);
        Dialog dialog = ShadowDialog.getLatestDialog();
        View view = find(dialog.getWindow().getDecorView(), text);
        if (view == null) {
            // The channels scroll sideways: the user swipes the row to its end.
            scrollToEnd(dialog.getWindow().getDecorView());
            AppRun.pump(500);
            view = find(dialog.getWindow().getDecorView(), text);
        }
        if (view == null) {
            throw new AssertionError("not in the panel: " + text);
        }
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
        AppRun.pump(1500);
    }

    private static void scrollToEnd(View view) {
        if (view instanceof RecyclerView && ((RecyclerView) view).getAdapter() != null) {
            ((RecyclerView) view).scrollToPosition(((RecyclerView) view).getAdapter().getItemCount() - 1);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            scrollToEnd(((ViewGroup) view).getChildAt(i));
        }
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
