package com.belnoro.android.base.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.velbevik.AppRun;
import org.velbevik.R;

import server.Store;

/** Report from the start: a live room's chat message, long pressed by a signed-in listener. */
@RunWith(RobolectricTestRunner.class)
public class ReportJobTest {

    static View find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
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

    /** The user taps the text in the dialog on top. */
    static void tapInDialog(String text) throws Exception {
        AppRun.until(() -> ShadowDialog.getLatestDialog() != null && find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text) != null, 60000);
        Dialog dialog = ShadowDialog.getLatestDialog();
        View view = find(dialog.getWindow().getDecorView(), text);
        if (view == null) {
            throw new AssertionError("not in the dialog: " + text);
        }
        while (!view.isClickable() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
        AppRun.pump(1500);
    }

    @Test
    public void aReportedChatMessageReachesTheServerWithItsReason() throws Exception {
        Activity activity = AppRun.launch();
        AppRun.tap(activity, "午夜电台：陪你聊到天亮");
        AppRun.until(() -> AppRun.texts(activity).contains("阿岚的午夜电台"), 60000);
        AppRun.tap(activity, "说点什么…");
        AppRun.until(() -> activity.findViewById(R.id.liv_username) != null, 60000);
        ((EditText) activity.findViewById(R.id.liv_username).findViewById(R.id.edt_input)).setText("listener");
        ((EditText) activity.findViewById(R.id.liv_password).findViewById(R.id.edt_input)).setText("radio-pass-1");
        activity.findViewById(R.id.tv_login).performClick();
        AppRun.until(() -> activity.findViewById(R.id.liv_username) == null && AppRun.texts(activity).contains("今晚也来听了"), 60000);

        // Another listener's message: its long press offers 举报, which lists the reasons.
        AppRun.texts(activity);
        View message = find(activity.getWindow().getDecorView(), "今晚也来听了");
        while (!message.isLongClickable()) {
            message = (View) message.getParent();
        }
        message.performLongClick();
        AppRun.pump(1000);
        tapInDialog("举报");
        tapInDialog("广告骚扰");
        Store store = AppRun.server().store;
        AppRun.until(() -> "举报信息已提交".equals(ShadowToast.getTextOfLatestToast()) && !store.list("reports").isEmpty(), 60000);
        assertEquals("举报信息已提交", ShadowToast.getTextOfLatestToast());
        JsonObject report = store.list("reports").get(0);
        assertEquals("广告骚扰", report.get("reportType").getAsString());
        assertEquals("l", report.get("topicType").getAsString());
        assertTrue(report.toString(), !report.get("topicId").getAsString().equals("0"));
    }
}
