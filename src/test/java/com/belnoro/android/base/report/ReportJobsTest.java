package com.belnoro.android.base.report;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.velbevik.AppRun;
import org.velbevik.SignIn;

import server.Store;

/** Reporting a comment on a topic page: the chosen reason reaches the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ReportJobsTest {

    @Test
    public void theChosenReasonIsStored() throws Exception {
        Activity activity = SignIn.launchFresh();
        AppRun.tap(activity, "清晨电波：城市早安特辑");
        // The report icon beside another listener's comment; reporting asks for a sign-in first.
        AppRun.until(() -> AppRun.texts(activity).contains("明天去尝尝。"), 60000);
        reportIcon(activity, "明天去尝尝。").performClick();
        AppRun.pump(2000);
        SignIn.withPassword(activity, SignIn.PASSWORD);
        AppRun.until(() -> AppRun.texts(activity).contains("明天去尝尝。"), 60000);
        reportIcon(activity, "明天去尝尝。").performClick();
        AppRun.until(() -> ShadowDialog.getLatestDialog() != null
                && find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "人身攻击") != null, 60000);
        View reason = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "人身攻击");
        while (!reason.hasOnClickListeners()) {
            reason = (View) reason.getParent();
        }
        reason.performClick();
        Store store = AppRun.server().store;
        AppRun.until(() -> "举报信息已提交".equals(ShadowToast.getTextOfLatestToast()) && !store.where("reports", "user_id", "9001").isEmpty(), 60000);
        assertEquals("举报信息已提交", ShadowToast.getTextOfLatestToast());
        JsonObject stored = store.find("reports", "user_id", "9001");
        assertEquals("人身攻击", stored.get("reportType").getAsString());
        assertEquals("c", stored.get("topicType").getAsString());
        assertEquals("8001", stored.get("topicId").getAsString());
    }

    /** The clickable icon in the row that shows the comment. */
    private static View reportIcon(Activity activity, String comment) {
        AppRun.texts(activity);
        ViewGroup row = (ViewGroup) find(activity.getWindow().getDecorView(), comment).getParent();
        for (int i = 0; i < row.getChildCount(); i++) {
            if (row.getChildAt(i) instanceof ImageView && row.getChildAt(i).hasOnClickListeners()) {
                return row.getChildAt(i);
            }
        }
        throw new AssertionError("no report icon by " + comment);
    }

    private static View find(View view, String text) {
        if (view.isShown() && view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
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
