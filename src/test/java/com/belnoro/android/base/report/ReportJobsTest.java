/*
 * Reports a comment on a topic page from start to finish. The app is launched signed out, the
 * first 举报 touch leads to a password sign-in, and the second touch opens the reason list. After a
 * reason is tapped, the test waits for the confirmation toast and a report stored for user 9001.
 * It then checks the report's reason, topicType "c" and topicId 8001. row and find locate the
 * comment's row by its shown text.
 */
package com.belnoro.android.base.report;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belnoro.android.feature.content.comment.ui.VoiceReplyJobTest;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.velbevik.AppRun;
import org.velbevik.Pages;
import org.velbevik.SignIn;

import server.Store;

/** Reporting a comment on a topic page: the chosen reason reaches the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ReportJobsTest {

    @Test
    public void theChosenReasonIsStored() throws Exception {
        Activity activity = SignIn.launchFresh();
        AppRun.tap(activity, "清晨电波：城市早安特辑");
        VoiceReplyJobTest.loaded(activity);
        // The 举报 beside another listener's comment; reporting asks for a sign-in first.
        AppRun.until(() -> AppRun.texts(activity).contains("明天去尝尝。"), 60000);
        // While signed out this touch starts sign-in instead of opening the reasons, so the report
        // is started again after SignIn.withPassword.
        Pages.touchIn(activity, row(activity, "明天去尝尝。"), "举报");
        SignIn.withPassword(activity, SignIn.PASSWORD);
        // After sign-in the page is shown again, so the row is looked up anew rather than reused.
        AppRun.until(() -> AppRun.texts(activity).contains("明天去尝尝。"), 60000);
        Pages.touchIn(activity, row(activity, "明天去尝尝。"), "举报");
        AppRun.until(() -> ShadowDialog.getLatestDialog() != null
                && find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "人身攻击") != null, 60000);
        View reason = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "人身攻击");
        // Climbs to the first ancestor that has a click listener, not merely one that is
        // clickable.
        while (!reason.hasOnClickListeners()) {
            reason = (View) reason.getParent();
        }
        reason.performClick();
        Store store = AppRun.server().store;
        // The report is looked up by user_id 9001, the id this test expects for the signed-in
        // account.
        AppRun.until(() -> "举报信息已提交".equals(ShadowToast.getTextOfLatestToast()) && !store.where("reports", "user_id", "9001").isEmpty(), 60000);
        assertEquals("举报信息已提交", ShadowToast.getTextOfLatestToast());
        JsonObject stored = store.find("reports", "user_id", "9001");
        assertEquals("人身攻击", stored.get("reportType").getAsString());
        assertEquals("c", stored.get("topicType").getAsString());
        assertEquals("8001", stored.get("topicId").getAsString());
    }

    /** The row that shows the comment. */
    private static View row(Activity activity, String comment) {
        // texts is called before the tree is searched, as in the live-room report test; its result
        // is not used.
        AppRun.texts(activity);
        // The row is the direct parent of the comment's text, and touchIn looks for 举报 within it.
        return (View) find(activity.getWindow().getDecorView(), comment).getParent();
    }

    private static View find(View view, String text) {
        // Only shown TextViews match, but isShown is not used to prune, so the search still walks
        // into hidden groups.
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
