package org.velbevik.activity;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;

import org.velbevik.db.bean.AudioTable;
import org.velbevik.entity.RecommendEntity;
import org.velbevik.receiver.NetStatusWatcher;

import java.util.ArrayList;
import java.util.List;

/**
 * The older generation's Application. It holds what its screens share for the life of the process:
 * the push bundle that started the app, the network watcher, the player's wait list and the last
 * recommendations, and whether the app is in the background.
 */
public class MyApplication extends Application {

    private static MyApplication instance;

    /**
     * True in a debuggable build; set in onCreate.
     */
    public static boolean DEBUG = false;

    /**
     * The password of the last sign-in or registration, kept for re-login.
     */
    public static String loginPassword = "";

    /**
     * The program whose danmaku the user closed; -1 when none.
     */
    public static long closeDanmeProgramId = -1;

    private Bundle pushBundle;

    private NetStatusWatcher netStatusWatcher;

    private final List<AudioTable> waitList = new ArrayList<AudioTable>();

    private ArrayList<RecommendEntity> recommendEntities;

    private String reProducer = "";

    private long reProgramId;

    /**
     * Activities started and not yet stopped; none means the app is in the background.
     */
    private int startedActivities;

    public static MyApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        DEBUG = (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
                startedActivities++;
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
                startedActivities--;
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    public boolean isBackground() {
        return startedActivities <= 0;
    }

    public Bundle getPushBundle() {
        return pushBundle;
    }

    /**
     * Keeps the push that opened the app until a screen has handled it (then set to null).
     */
    public void setPushBundle(Bundle pushBundle) {
        this.pushBundle = pushBundle;
    }

    /**
     * Starts watching the network with the given screen, which shows the mobile-data dialogs; a
     * watcher started before is ended.
     */
    public void initWatcher(Context context) {
        if (netStatusWatcher != null) {
            netStatusWatcher.endWatch();
        }
        netStatusWatcher = new NetStatusWatcher(context);
    }

    /**
     * The watcher started by initWatcher; before that, one without dialogs.
     */
    public NetStatusWatcher getNetStatusWatcher() {
        if (netStatusWatcher == null) {
            netStatusWatcher = new NetStatusWatcher(null);
        }
        return netStatusWatcher;
    }

    /**
     * The downloads waiting to be played, the first one next.
     */
    public List<AudioTable> getWaitList() {
        return waitList;
    }

    public ArrayList<RecommendEntity> getRecommendEntities() {
        return recommendEntities;
    }

    public void setRecommendEntities(ArrayList<RecommendEntity> recommendEntities) {
        this.recommendEntities = recommendEntities;
    }

    public String getReProducer() {
        return reProducer;
    }

    public void setReProducer(String reProducer) {
        this.reProducer = reProducer;
    }

    public long getReProgramId() {
        return reProgramId;
    }

    public void setReProgramId(long reProgramId) {
        this.reProgramId = reProgramId;
    }
}
