/*
 * Drives the real app through AppRun against its server store to check reporting. One test opens a
 * live room, signs in from the chat input and long presses another listener's message. It then
 * picks 举报 and a reason and finds a stored report with topicType "l". The other opens the full
 * player after SignIn.fromMine, cancels the report panel, sends a listed reason, then sends 其他
 * with a typed description, looking up reports with topicType "t". find and tapInDialog locate
 * shown text and tap its clickable ancestor.
 */
package com.belnoro.android.base.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.velbevik.AppRun;
import org.velbevik.Pages;
import org.velbevik.R;
import org.velbevik.SignIn;
import org.velbevik.player.ui.AudioReviewFullPlayerFragment;

import server.Store;

/** Report from the start: a live room's chat message, long pressed by a signed-in listener. */
@RunWith(RobolectricTestRunner.class)
public class ReportJobTest {

    /**
     * Depth-first search for a TextView whose text equals the given string. Any view that is not
     * VISIBLE is pruned with its whole subtree, so hidden copies of the same text are skipped.
     * Returns null when nothing matches.
     */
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
        // Waits until the latest dialog exists and shows the text, since the dialog appears only
        // after the previous action has been handled.
        AppRun.until(() -> ShadowDialog.getLatestDialog() != null && find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text) != null, 60000);
        Dialog dialog = ShadowDialog.getLatestDialog();
        View view = find(dialog.getWindow().getDecorView(), text);
        if (view == null) {
            throw new AssertionError("not in the dialog: " + text);
        }
        // Climbs from the label to its first clickable ancestor. It stops once the parent is no
        // longer a View, so the climb ends at the root instead of failing on a cast.
        while (!view.isClickable() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
        // Gives the click's result time to appear before the next step.
        AppRun.pump(1500);
    }

    @Test
    public void aReportedChatMessageReachesTheServerWithItsReason() throws Exception {
        Activity activity = SignIn.launchFresh();
        AppRun.tap(activity, "午夜电台：陪你聊到天亮");
        AppRun.until(() -> AppRun.texts(activity).contains("阿岚的午夜电台"), 60000);
        // Tapping the chat input while signed out brings up the login form, whose username field
        // the next wait looks for.
        AppRun.tap(activity, "说点什么…");
        AppRun.until(() -> activity.findViewById(R.id.liv_username) != null, 60000);
        ((EditText) activity.findViewById(R.id.liv_username).findViewById(R.id.edt_input)).setText("listener");
        ((EditText) activity.findViewById(R.id.liv_password).findViewById(R.id.edt_input)).setText("radio-pass-1");
        activity.findViewById(R.id.tv_login).performClick();
        // Sign-in is complete once the form is gone and the room's chat message is on screen
        // again.
        AppRun.until(() -> activity.findViewById(R.id.liv_username) == null && AppRun.texts(activity).contains("今晚也来听了"), 60000);
        // The followed programs' clocks ask to post notifications; the user allows it.
        Pages.answerPermission(true);

        // Another listener's message: its long press offers 举报, which lists the reasons.
        AppRun.texts(activity);
        View message = find(activity.getWindow().getDecorView(), "今晚也来听了");
        // The message's text view is not long-clickable itself, so the loop climbs to the ancestor
        // that handles the long press.
        while (!message.isLongClickable()) {
            message = (View) message.getParent();
        }
        message.performLongClick();
        AppRun.pump(1000);
        tapInDialog("举报");
        tapInDialog("广告骚扰");
        Store store = AppRun.server().store;
        // The wait requires both the toast and a stored report, so the assertions below cannot run
        // before the server holds the report.
        AppRun.until(() -> "举报信息已提交".equals(ShadowToast.getTextOfLatestToast()) && !store.where("reports", "topicType", "l").isEmpty(), 60000);
        assertEquals("举报信息已提交", ShadowToast.getTextOfLatestToast());
        JsonObject report = store.find("reports", "topicType", "l");
        assertEquals("广告骚扰", report.get("reportType").getAsString());
        assertEquals("l", report.get("topicType").getAsString());
        // topicId must be a real id rather than "0"; on failure the whole report is printed.
        assertTrue(report.toString(), !report.get("topicId").getAsString().equals("0"));
    }

    /**
     * The full player's 举报, signed in: 取消 closes its panel; a reason is sent at a touch; 其他
     * takes a description, and its 确定 (shown once there is one) sends it.
     */
    @Test
    public void theFullPlayersReportSendsAReasonOrADescription() throws Exception {
        Activity activity = SignIn.fromMine();
        AppRun.scrollTo(activity, R.id.arv_recommend, "早高峰路况 3月8日");
        View row = find(activity.getWindow().getDecorView(), "早高峰路况 3月8日");
        // find returns the title's text view; the loop climbs to the direct child of the
        // RecyclerView, which is the row that takes the click.
        while (!(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        row.performClick();
        AppRun.until(() -> Pages.top(activity) instanceof AudioReviewFullPlayerFragment, 30000);
        AppRun.tap(activity, "知道了");
        // The bar is iv_report's parent, so touchIn looks for 举报 only within that bar.
        View bar = (View) Pages.top(activity).getView().findViewById(R.id.iv_report).getParent();
        Store store = AppRun.server().store;

        Pages.touchIn(activity, bar, "举报");
        Dialog report = ShadowDialog.getLatestDialog();
        Pages.touch(report.getWindow().getDecorView(), "取消");
        // 取消 dismisses the panel, and the count of one at the next wait shows it stored nothing.
        assertFalse(report.isShowing());

        Pages.touchIn(activity, bar, "举报");
        Pages.touch(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "广告骚扰");
        AppRun.until(() -> store.where("reports", "topicType", "t").size() == 1, 60000);
        assertEquals("举报信息已提交", ShadowToast.getTextOfLatestToast());
        assertEquals("广告骚扰", store.find("reports", "topicType", "t").get("reportType").getAsString());

        Pages.touchIn(activity, bar, "举报");
        // Each 举报 touch opens a new dialog, so the panel is taken from the latest one.
        View panel = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertNull(Pages.drawn(panel, "确定"));
        Pages.touch(panel, "其他");
        ((EditText) panel.findViewById(R.id.et_dialog_report)).setText("站名念错了");
        // Lets the typed description take effect so that 确定 is drawn before it is touched.
        AppRun.pump(500);
        Pages.touch(panel, "确定");
        AppRun.until(() -> store.where("reports", "topicType", "t").size() == 2, 60000);
        // The test takes the second "t" report as the 其他 one, relying on reports coming back in
        // the order they were stored.
        JsonObject other = store.where("reports", "topicType", "t").get(1);
        assertEquals("其他", other.get("reportType").getAsString());
        assertEquals("站名念错了", other.get("reportOther").getAsString());
    }
}
