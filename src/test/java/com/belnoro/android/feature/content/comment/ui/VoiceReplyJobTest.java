package com.belnoro.android.feature.content.comment.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.webkit.WebView;
import android.widget.TextView;

import com.belnoro.android.base.h5.cordova.CordovaLayout;
import com.belnoro.android.base.input.ui.view.InputModuleTopView;
import com.belnoro.android.base.input.ui.view.InputPanelItemView;
import com.belnoro.android.base.input.ui.view.InputRecordViewTopic;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowToast;
import org.velbevik.AppRun;
import org.velbevik.Pages;
import org.velbevik.R;
import org.velbevik.SignIn;

import server.Store;

/** A voice reply on a topic page from the start: the input panel's 发语音 records, uploads and posts it. */
// The phone's screen (1080x1920, as AppRun lays it out): the input panel reads a change of its
// height as the soft keyboard opening or closing.
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
@RunWith(RobolectricTestRunner.class)
public class VoiceReplyJobTest {

    /** The phone's microphone: a quiet tone, as fast as it is spoken (16-bit mono, 44.1 kHz). */
    public static void microphone() {
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] buffer, int offset, int size, boolean blocking) {
                try {
                    Thread.sleep(size * 1000L / (44100 * 2));
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
                for (int i = 0; i + 1 < size; i += 2) {
                    short sample = (short) (800 * Math.sin(i / 20.0));
                    buffer[offset + i] = (byte) sample;
                    buffer[offset + i + 1] = (byte) (sample >> 8);
                }
                return size;
            }
        });
    }

    @Test
    public void aVoiceReplyIsRecordedUploadedAndListed() throws Exception {
        Activity activity = startRecording();
        assertEquals(activity.getString(R.string.input_record_hint_end), ((TextView) SignIn.view(activity, R.id.input_record_control_hint)).getText().toString());
        // Two seconds and more on the phone's clock (the app times the recording by it).
        long from = SystemClock.uptimeMillis();
        AppRun.until(() -> SystemClock.uptimeMillis() - from >= 2500, 60000);
        Pages.touchIn(activity, panel(activity), "停止");
        Store store = AppRun.server().store;
        int replied = store.list("replies").size();
        // The stopped recording's 发送 lies beside the record circle, on the panel.
        Pages.touchIn(activity, panel(activity), "发送");
        AppRun.until(() -> "评论成功".equals(ShadowToast.getTextOfLatestToast()) && store.list("replies").size() > replied
                && AppRun.texts(activity).contains("语音"), 60000);

        // Two seconds spoken, stopped and sent: uploaded as a recording, then posted as the
        // reply's audio; the list shows it.
        java.util.List<JsonObject> uploads = store.list("uploads");
        JsonObject upload = uploads.get(uploads.size() - 1);
        assertEquals("2", upload.get("t").getAsString());
        assertEquals("评论成功", ShadowToast.getTextOfLatestToast());
        java.util.List<JsonObject> replies = store.list("replies");
        JsonObject reply = replies.get(replies.size() - 1);
        assertTrue(reply.toString(), reply.get("mediaAttach").getAsString().contains(upload.get("url").getAsString()));
        assertTrue(AppRun.texts(activity).toString(), AppRun.texts(activity).contains("语音"));
    }

    @Test
    public void aRecordingOfASecondOrLessIsDiscarded() throws Exception {
        Activity activity = startRecording();
        int uploads = AppRun.server().store.list("uploads").size();
        Pages.touchIn(activity, panel(activity), "停止");
        assertEquals(activity.getString(R.string.input_recording_short_hint), ShadowToast.getTextOfLatestToast());
        assertEquals(activity.getString(R.string.input_record_hint_start), ((TextView) SignIn.view(activity, R.id.input_record_control_hint)).getText().toString());
        assertEquals(null, SignIn.view(activity, R.id.input_send_layout));
        assertEquals(uploads, AppRun.server().store.list("uploads").size());
    }

    /**
     * The topic page, signed in, its reply input: the panel's 更多, then 发语音; the user touches
     * 录音 and allows the microphone and the storage.
     */
    private static Activity startRecording() throws Exception {
        microphone();
        Activity activity = SignIn.launchFresh();
        AppRun.tap(activity, "清晨电波：城市早安特辑");
        // The phone's web view loads the topic's body (Robolectric's loads nothing): else the
        // page's loader reports it failed after its time-out.
        loaded(activity);
        AppRun.tap(activity, "写评论…");
        SignIn.withPassword(activity, SignIn.PASSWORD);
        AppRun.tap(activity, "写评论…");
        Pages.touchIn(activity, shown(activity.getWindow().getDecorView(), InputModuleTopView.class), "更多");
        AppRun.texts(activity);
        ((ViewGroup) voiceItem(activity.getWindow().getDecorView())).getChildAt(0).performClick();
        AppRun.pump(500);
        Pages.touchIn(activity, panel(activity), "录音");
        Pages.answerPermission(true);
        Pages.answerPermission(true);
        return activity;
    }

    /** The input's recording panel, on screen. */
    public static View panel(Activity activity) {
        return shown(activity.getWindow().getDecorView(), InputRecordViewTopic.class);
    }

    private static View voiceItem(View view) {
        if (view instanceof InputPanelItemView && view.isShown()
                && "发语音".contentEquals(((TextView) ((ViewGroup) view).getChildAt(1)).getText())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = voiceItem(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * The phone's part: the topic page's web view loads its body (the stand-in's page) and reports
     * it to its client (Robolectric's web view loads nothing). The page is the one the topic's
     * second head request gives, which also hands the reply list to the page.
     */
    public static WebView loaded(Activity activity) throws Exception {
        AppRun.until(() -> shown(activity.getWindow().getDecorView(), WebView.class) != null
                && URLUtil.isNetworkUrl(((CordovaLayout) shown(activity.getWindow().getDecorView(), WebView.class).getParent()).getUrl()), 60000);
        WebView body = shown(activity.getWindow().getDecorView(), WebView.class);
        String url = ((CordovaLayout) body.getParent()).getUrl();
        Shadows.shadowOf(body).getWebViewClient().onPageStarted(body, url, null);
        Shadows.shadowOf(body).getWebViewClient().onPageFinished(body, url);
        AppRun.pump(1000);
        return body;
    }

    @SuppressWarnings("unchecked")
    public static <T extends View> T shown(View view, Class<T> type) {
        if (type.isInstance(view) && view.isShown()) {
            return (T) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = shown(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
