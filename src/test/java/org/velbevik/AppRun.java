package org.velbevik;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.belnoro.android.base.manager.AppManager;
import com.google.gson.JsonObject;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSystemClock;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.function.BooleanSupplier;

import server.LiveApi;
import server.StandIn;
import server.Store;

/**
 * The run's part, shared by StartApp and the tests: the host and the phone around the app. It
 * starts the stand-in server (stubs/server) with a certificate it makes and trusts, marks the
 * installed build as a test build (so the app's HttpRouter sends its hosts to the stand-in), gives
 * the media player every source, and starts the app as a user does: launcher, the guide's enter
 * button, the privacy clause ticked and agreed. It creates none of the app's classes.
 */
public final class AppRun {
    static final File KEYSTORE = new File(System.getProperty("run.keystore", "target/localhost.p12"));
    static final String PASSWORD = "changeit";
    private static final String RUNNING = "stand-in.running";
    private static StandIn server;

    private AppRun() {
    }

    /** The stand-in of this test sandbox, started once (a stand-in of another sandbox is stopped). */
    public static synchronized StandIn server() throws Exception {
        if (server != null) {
            return server;
        }
        System.setProperty("java.vm.name", "Dalvik");
        if (!KEYSTORE.exists()) {
            Process p = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair",
                    "-alias", "localhost", "-keyalg", "RSA", "-keysize", "2048", "-dname", "CN=localhost",
                    "-ext", "SAN=dns:localhost,ip:127.0.0.1", "-validity", "3650", "-storetype", "PKCS12",
                    "-keystore", KEYSTORE.getPath(), "-storepass", PASSWORD, "-keypass", PASSWORD).inheritIO().start();
            if (p.waitFor() != 0) {
                throw new IllegalStateException("keytool failed");
            }
        }
        System.setProperty("javax.net.ssl.trustStore", KEYSTORE.getAbsolutePath());
        System.setProperty("javax.net.ssl.trustStorePassword", PASSWORD);
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
        Properties props = System.getProperties();
        Object other = props.get(RUNNING);
        if (other != null) {
            other.getClass().getMethod("stop").invoke(other);
        }
        server = new StandIn(new Store(new File("stubs/server/seed.json"))).start(KEYSTORE, PASSWORD);
        props.put(RUNNING, server);
        // The rooms' messages go out through the run's broker, where the app's MQTT client listens.
        MqttBroker.start(KEYSTORE, PASSWORD);
        LiveApi.channel = AppRun::publish;
        return server;
    }

    /** A room's stored chat, gift or command, published on its topic as the room decodes it. */
    private static void publish(String kind, long phId, JsonObject m) {
        if (kind.equals("chat")) {
            MqttBroker.publish(LiveMessages.chatTopic(phId), LiveMessages.message(LiveMessages.chat(
                    m.get("msgid").getAsLong(), m.get("c").getAsString(), m.get("m").getAsString(),
                    m.get("username").getAsString(), m.get("uimgPath").getAsString())));
        } else if (kind.equals("gift")) {
            MqttBroker.publish(LiveMessages.chatTopic(phId), LiveMessages.message(LiveMessages.gift(
                    m.get("msgid").getAsLong(), "", m.get("username").getAsString(), m.get("uimgPath").getAsString(),
                    m.get("giftType").getAsInt(), m.get("giftNum").getAsDouble(), m.get("giftimgPath").getAsString(),
                    m.get("giftUnit").getAsString(), m.get("animationType").getAsInt(), m.get("giftSubType").getAsInt())));
        } else {
            MqttBroker.publish(LiveMessages.commandTopic(phId), LiveMessages.message(LiveMessages.command(
                    m.get("msgId").getAsLong(), "", m.get("command").getAsString(), m.get("userId").getAsLong(),
                    m.get("username").getAsString(), m.get("reason").getAsString(),
                    m.has("configInfo") ? m.get("configInfo").getAsString() : null)));
        }
    }

    /** Starts the app from the launcher as a user would, against the stand-in; the screen's activity. */
    public static Activity launch() throws Exception {
        server();
        // The host installs a test build: HttpRouter then reads assets/router.json's test map.
        AppManager app = AppManager.getInstance();
        if (!app.version.contains("test")) {
            app.version = app.version + "-test";
        }
        // The phone plays every source it is given.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(180_000, 0));
        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(pkg);
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(launch, 0);
        Activity activity = follow(Robolectric.buildActivity(activityClass(info.activityInfo.name), launch).setup().get());
        // A first install shows the guide: the user swipes to its last page and taps its enter button.
        ViewPager guide = activity.findViewById(R.id.guide_viewpager);
        if (guide != null) {
            System.out.println("The guide (" + activity.getClass().getName() + ") is entered.");
            guide.setCurrentItem(guide.getAdapter().getCount() - 1, false);
            texts(activity);
            find(activity.getWindow().getDecorView(), "立即体验").performClick();
            activity = follow(activity);
        }
        agreePrivacy(activity);
        // The start page: the recommend feed's rows, refreshed, or its reload view when the feed failed.
        Activity start = activity;
        until(() -> texts(start).contains("点击重新加载")
                || fed(start.getWindow().getDecorView()) && !texts(start).contains("刷新中..."), 60000);
        pump(500);
        return activity;
    }

    /** The privacy clause, if shown: the user ticks that it was read, then agrees. */
    public static void agreePrivacy(Activity activity) {
        if (!(activity instanceof FragmentActivity)) {
            return;
        }
        DialogFragment clause = (DialogFragment) ((FragmentActivity) activity).getSupportFragmentManager()
                .findFragmentByTag("PrivacyClauseDialog");
        Dialog dialog = clause == null ? null : clause.getDialog();
        if (dialog != null && dialog.isShowing()) {
            dialog.findViewById(R.id.iv_read_image).performClick();
            find(dialog.getWindow().getDecorView(), "同意并继续").performClick();
            ShadowLooper.idleMainLooper();
            System.out.println("The privacy clause is agreed.");
        }
    }

    /**
     * Runs the main looper while the stand-in answers on other threads; the looper's clock goes on
     * as the real one does, so the app's delayed tasks run in their time. A view that posts itself
     * again on every turn (as a phone's looper allows) gets a bounded number of turns per step.
     */
    public static void pump(long millis) throws InterruptedException {
        ShadowLooper main = Shadows.shadowOf(Looper.getMainLooper());
        // The display draws each frame when the clock comes to it (a frame asked for does not set
        // the clock on), so the clock, and the media with it, keeps to the real one.
        boolean paused = ShadowChoreographer.isPaused();
        ShadowChoreographer.setPaused(true);
        try {
            for (long end = System.currentTimeMillis() + millis; System.currentTimeMillis() < end; ) {
                Thread.sleep(20);
                ShadowSystemClock.advanceBy(Duration.ofMillis(20));
                for (int i = 0; i < 2000 && !main.isIdle(); i++) {
                    main.runOneTask();
                }
            }
        } finally {
            ShadowChoreographer.setPaused(paused);
        }
    }

    /** Runs the main looper as pump does until the condition holds, at most cap milliseconds. */
    public static void until(BooleanSupplier condition, long cap) throws InterruptedException {
        for (long end = System.currentTimeMillis() + cap; !condition.getAsBoolean() && System.currentTimeMillis() < end; ) {
            pump(100);
        }
    }

    /** The texts on screen (visible text views of the activity's window), after a layout. */
    public static List<String> texts(Activity activity) {
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /** The user scrolls the list down until the text shows (a row below the first screen). */
    public static void scrollTo(Activity activity, int list, String text) throws Exception {
        for (int i = 0; i < 10 && !texts(activity).contains(text); i++) {
            activity.findViewById(list).scrollBy(0, 600);
            pump(100);
        }
    }

    /** The user taps the visible view showing the text (or the clickable view holding it). */
    public static void tap(Activity activity, String text) throws Exception {
        // A row that comes with an answer, or that turns (the feed's live rooms), shows it in time.
        until(() -> texts(activity) != null && find(activity.getWindow().getDecorView(), text) != null, 60000);
        View view = find(activity.getWindow().getDecorView(), text);
        if (view == null) {
            throw new AssertionError("not on screen: " + text);
        }
        while (!view.isClickable() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
        pump(2000);
    }

    /** Whether a shown feed list (R.id.arv_recommend) has rows besides its end line. */
    private static boolean fed(View view) {
        if (view.getId() == R.id.arv_recommend && view.isShown()) {
            return ((ViewGroup) view).getChildCount() > 1;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (fed(((ViewGroup) view).getChildAt(i))) {
                return true;
            }
        }
        return false;
    }

    private static View find(View view, String text) {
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

    /** The phone's part: an activity that starts another and finishes hands the screen on to it. */
    public static Activity follow(Activity activity) throws ClassNotFoundException {
        ShadowLooper.idleMainLooper();
        Intent next;
        while (activity.isFinishing() && (next = Shadows.shadowOf(activity).getNextStartedActivity()) != null) {
            activity = Robolectric.buildActivity(activityClass(next.getComponent().getClassName()), next).setup().get();
            ShadowLooper.idleMainLooper();
        }
        return activity;
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> activityClass(String name) throws ClassNotFoundException {
        return (Class<? extends Activity>) Class.forName(name);
    }
}
