/*
 * Holds process-wide app state in a single enum instance: the package version and a test/uat/dev
 * flag read by init, a device UUID and user-agent string built by initUserAgent, weak references
 * to started activities, first-install and car-connection flags, and a debugger/tracer check that
 * ends the process. init must run before anything that reads application, because getUUID,
 * initUserAgent, getOriginUserAgent and isDebuggable all use it. Activities are tracked through
 * setCurrentActivity and destroyActivity, and getCurrentActivity and isBackground() read the
 * latest one.
 */
package com.belnoro.android.base.manager;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Debug;
import android.os.Looper;
import android.text.TextUtils;
import android.webkit.WebView;

import com.belnoro.android.base.listener.ActivityGroupInterface;
import com.belnoro.android.base.stat.quicktracking.QuickTrackingManager;
import com.belnoro.android.base.utils.SPUtil;
import com.belnoro.android.base.utils.UUIDs;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public enum AppManager {

    INSTANCE;

    public static AppManager getInstance() {
        return INSTANCE;
    }

    public String version = "";
    public int versionCode;

    /**
     * Set by init when versionName contains "test", "uat" or "dev"; for example "2.3.1-uat" gives
     * true and "2.3.1" gives false.
     */
    public boolean isTestOrUat = false;

    private Application application;

    // 通用的user-agent
    public String mUserAgent = "";

    // unity渠道
    public String mChannel = "";

    /**
     * Cached WebView user agent, filled on the first main-thread call to getOriginUserAgent.
     */
    private String originUserAgent = "";

    private static final String UUID_KEY = "UUID";
    private static final String FIRST_INSTALL = "isFirstInstall";
    private static final String SHOW_TOP_HINT_TEXT = "isShowTopHintText";
    /**
     * Empty until getUUID or initUserAgent fills it; once it holds a value other than "-",
     * initUserAgent returns at once without building mUserAgent.
     */
    private String mUUID = "";

    /**
     * Computes the UUID lazily from UUIDs on first call and keeps it in memory only; unlike
     * initUserAgent, it neither reads nor writes the stored value under UUID_KEY.
     */
    public String getUUID() {
        if (TextUtils.isEmpty(mUUID)) {
            mUUID = UUIDs.getUUID(application);
        }
        return mUUID;
    }

    private WeakReference<Activity> currentActivityRef;
    private boolean isFirstOpen;
    private boolean isFirstStartup;
    /**
     * Public flag set by callers; it is independent of the isBackground() method, which queries
     * the system instead.
     */
    public boolean isBackground;//是否在后台

    /**
     * Each setCurrentActivity call appends an entry and only destroyActivity removes one, so
     * cleared references stay in the list and are skipped during scans.
     */
    private ArrayList<WeakReference<Activity>> activityList = new ArrayList<>();

    private boolean isCarLifeConnect;
    private boolean isHiCarServiceRun;
    private String carLifePageName;

    /**
     * Reads the persisted first-install flag, which defaults to true when never written, then the
     * package's versionName and versionCode; if the package lookup fails, version stays "unknown"
     * and versionCode keeps its earlier value.
     */
    public void init(Application app) {
        application = app;
        isFirstStartup = SPUtil.readBoolean(FIRST_INSTALL, true);
        PackageManager packageManager = application.getPackageManager();
        version = "unknown";
        try {
            PackageInfo packInfo = packageManager.getPackageInfo(application.getPackageName(), 0);
            version = packInfo.versionName;
            versionCode = packInfo.versionCode;
            isTestOrUat = version.contains("test") || version.contains("uat") || version.contains("dev") ? true : false;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns true only when the app's own process is listed with an importance other than
     * IMPORTANCE_FOREGROUND; with no current activity, no ActivityManager, no process list or no
     * matching process name it returns false.
     */
    public boolean isBackground() {
        Activity currentActivity = getCurrentActivity();
        if (currentActivity == null) return false;
        android.app.ActivityManager am = ((android.app.ActivityManager) currentActivity.getSystemService(Context.ACTIVITY_SERVICE));
        if (am == null) return false;
        List<android.app.ActivityManager.RunningAppProcessInfo> runningTasks = am.getRunningAppProcesses();
        if (runningTasks == null || runningTasks.size() == 0) return false;
        for (android.app.ActivityManager.RunningAppProcessInfo appProcessInfo : runningTasks) {
            if (appProcessInfo.processName.equals(currentActivity.getPackageName())) {
                if (appProcessInfo.importance != android.app.ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                    return true;
                } else {
                    return false;
                }
            }
        }
        return false;
    }

    /**
     * Does nothing when init has not run or a usable UUID is already held. Otherwise it loads the
     * stored UUID, replacing and persisting it if UUIDs reports it illegal, reads CHANNEL_NAME
     * from the manifest metadata, then formats the agent. Example: version "1.2.0", release "13",
     * model "X1", UUID "abc" and an empty channel give "ajmd/1.2.0 (Android 13; X1; abc; ; abc)";
     * the last field falls back to "-" only when the UUID is empty.
     */
    public void initUserAgent() {
        if (application == null || (!TextUtils.isEmpty(mUUID) && !mUUID.equalsIgnoreCase("-"))) {
            return;
        }
        mUUID = SPUtil.readString(UUID_KEY);
        if (UUIDs.isIllegalUUID(mUUID)) {
            mUUID = UUIDs.getUUID(application);
            SPUtil.write(UUID_KEY, mUUID);
        }
        try {
            // metaData is null when the manifest declares none; the channel is then empty.
            ApplicationInfo appInfo = application.getPackageManager().getApplicationInfo(application.getPackageName(), PackageManager.GET_META_DATA);
            String channelName = appInfo.metaData != null ? appInfo.metaData.getString("CHANNEL_NAME") : null;
            mChannel = channelName != null ? channelName : "";
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        mUserAgent = String.format(Locale.CHINA, "ajmd/%s (Android %s; %s; %s; %s; %s)", version, Build.VERSION.RELEASE, Build.MODEL, mUUID, mChannel, !TextUtils.isEmpty(mUUID) ? mUUID : "-");
    }

    public String getOriginUserAgent() {
        // A WebView may only be built on the main thread, so other threads get "" and nothing is
        // cached.
        if (Looper.getMainLooper() != Looper.myLooper()) {
            return "";
        }
        if (TextUtils.isEmpty(originUserAgent)) {
            originUserAgent = new WebView(application).getSettings().getUserAgentString();
        }
        return originUserAgent;
    }

    public Application getApplication() {
        return application;
    }

    public HttpRouter getRouterHelper() {
        return HttpRouter.getInstance();
    }

    /**
     * Records the activity as current and tracked. When it implements ActivityGroupInterface, each
     * tracked live activity that also implements it and has a different group tag, compared
     * ignoring case, is finished; the new activity shares its own tag and so survives. Example:
     * tracked tags "main", "main", "login" and a new "main" activity finish only the "login" one.
     */
    public void setCurrentActivity(Activity activity) {

        activityList.add(new WeakReference<>(activity));

        currentActivityRef = new WeakReference<>(activity);
        if (activity instanceof ActivityGroupInterface) {
            for (int i = 0; i < activityList.size(); i++) {
                WeakReference<Activity> temp = activityList.get(i);
                if (temp == null || temp.get() == null) continue;
                Activity weakActivity = temp.get();
                if (weakActivity instanceof ActivityGroupInterface) {
                    if (!((ActivityGroupInterface) weakActivity).getActivityGroupTag().equalsIgnoreCase(((ActivityGroupInterface) activity).getActivityGroupTag())) {
                        weakActivity.finish();
                    }
                }
            }
        }
    }

    /**
     * Matches by identity and removes just the first live entry, then stops; a second entry for
     * the same activity, from repeated setCurrentActivity calls, stays.
     */
    public void destroyActivity(Activity t) {
        for (int i = 0; i < activityList.size(); i++) {
            WeakReference<Activity> temp = activityList.get(i);
            if (temp == null || temp.get() == null) continue;
            Activity weakActivity = temp.get();
            if (weakActivity == t) {
                activityList.remove(i);
                return;
            }
        }
    }

    /**
     * Returns null when no activity was set, its reference was cleared, or it is finishing or
     * destroyed, so callers only ever get a usable activity.
     */
    public Activity getCurrentActivity() {
        if (currentActivityRef == null) return null;
        Activity activity = currentActivityRef.get();
        if (activity == null || activity.isFinishing()) return null;
        if (activity.isDestroyed()) return null;
        return activity;
    }

    public boolean isFirstOpen() {
        return isFirstOpen;
    }

    public void setFirstOpen(boolean firstOpen) {
        isFirstOpen = firstOpen;
    }

    /**
     * Updates the in-memory flag and persists it under FIRST_INSTALL, which init reads on the next
     * start.
     */
    public void setFirstInstall(boolean isFirst) {
        isFirstStartup = isFirst;
        SPUtil.write(FIRST_INSTALL, isFirstStartup);
    }

    public boolean isFirstInstall() {
        return isFirstStartup;
    }

    /**
     * 获取车载应用名
     */
    public String getCarScreenName() {
        // isCarLifeConnect is checked first, so when both flags are set its name is returned.
        if (isCarLifeConnect) {
            return "honor_car";
        }
        if (isHiCarServiceRun) {
            return "hi_car";
        }
        return "";
    }

    public boolean isCarServiceRun() {
        return isHiCarServiceRun || isCarLifeConnect;
    }

    public boolean isHiCarServiceRun() {
        return isHiCarServiceRun;
    }

    public void setHiCarServiceRun(boolean hiCarServiceRun) {
        isHiCarServiceRun = hiCarServiceRun;
    }

    public boolean isCarLifeConnect() {
        return isCarLifeConnect;
    }

    public void setCarLifeConnect(boolean carLifeConnect) {
        isCarLifeConnect = carLifeConnect;
    }

    public String getCarLifePageName() {
        return carLifePageName == null ? "" : carLifePageName;
    }

    public void setCarLifePageName(String carLifePageName) {
        this.carLifePageName = carLifePageName;
    }

    /**
     * In a debuggable build the process ends at once, after reporting to QuickTrackingManager when
     * init has run. Otherwise a background thread checks every 10 seconds for an attached Java
     * debugger or a tracer and ends the process the same way, and one tracer check also runs
     * immediately on the calling thread. isDebuggable needs init to have run first.
     */
    public void initTraceCollect() {
        if (isDebuggable()) {
            if (application != null)
                QuickTrackingManager.onKillProcess(application);
            System.exit(0);
        }
        new Thread(() -> {
            while (true) {
                try {
                    // The loop never ends; an interrupt is only logged and the next pass sleeps
                    // again.
                    Thread.sleep(10000);
                    if (Debug.isDebuggerConnected()) {//防止Java层动态调试
                        if (application != null)
                            QuickTrackingManager.onKillProcess(application);
                        System.exit(0);
                    }
                    if (isUnderTraced()) {
                        if (application != null)
                            QuickTrackingManager.onKillProcess(application);
                        System.exit(0);
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }, "SafeGuardThread").start();
        if (isUnderTraced()) {
            if (application != null)
                QuickTrackingManager.onKillProcess(application);
            System.exit(0);
        }
    }

    /**
     * Scans this process's /proc status file for the TracerPid line and splits it on ":"; for
     * "TracerPid:\t0" the trimmed value 0 means untraced, while any nonzero pid returns true. A
     * line that does not split into exactly two parts is ignored, and any read or parse error
     * returns false.
     */
    private boolean isUnderTraced() { //防止保护app被跟踪，影响执行效果
        String path = String.format(Locale.US, "/proc/%d/status", android.os.Process.myPid());
        File file = new File(path);
        BufferedReader bf = null;
        String tracerMsg = "TracerPid";
        try {
            bf = new BufferedReader(new FileReader(file));
            String line = "";
            while ((line = bf.readLine()) != null) {
                if (line.contains(tracerMsg)) {
                    String[] a = line.split(":");
                    if (a.length == 2) {
                        int tracerPid = Integer.parseInt(a[1].trim());
                        if (tracerPid != 0) {
                            return true;
                        }
                    }
                }
            }
            bf.close();//没有进行跟踪
            return false;

        } catch (Exception e) {
            e.printStackTrace();
        }

        return false; //异常退出
    }



    /**
     * 判断Debug模式
     *
     * @return debug
     */
    public boolean isDebuggable() {
        // Tests the FLAG_DEBUGGABLE bit of the application's flags; getApplication() must be
        // non-null, so init has to come first.
        return (0 != (getApplication().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE));
    }
}
