/*
 * An AspectJ aspect that logs elapsed times across app startup and records laps of the startup
 * event. Advice before attachBaseContext sets beginTime, which is the reference for every log line
 * and the gate for both lap points. MainActivity.onPause resets it to zero, which silences logging
 * and blocks a late lap. The first MainActivity.onCreate records laps at the attach time and at
 * its own start. The first of FeedListFragment.parseBoardBlock or RadioStationFragment.resetData
 * then records one more. The isStartup and isShowed flags let each of these happen once, and none
 * happen on a first install.
 */
package com.belnoro.android.support.apm.collect;

import android.util.Log;

import com.belnoro.android.base.manager.AppManager;
import com.belnoro.android.support.apm.upload.Chronograph;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.After;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Before;

@Aspect
public class TraceAppStartup {

    private static final String TAG = TraceAppStartup.class.getSimpleName();
    private static final String EVENT_CHRONOGRAPH_NAME = "startup";
    /**
     * Shared by all advice, which works because AspectJ aspects default to a single instance.
     */
    private long beginTime = 0l;
    private boolean isStartup = false;
    private boolean isShowed = false;

    @Before("execution(* org.velbevik.app.MyApplication.attachBaseContext(..))")
    public void traceAppAttachBaseContext(JoinPoint point) throws Throwable {
        beginTime = System.currentTimeMillis();

        logMethod(point, "Before");
    }

    @After("execution(* org.velbevik.app.MyApplication.onCreate(..))")
    public void traceAppOnCreate(JoinPoint point) throws Throwable {
        logMethod(point, "After");
    }

    /**
     * Matches InitManager methods whose names start with init, excluding any whose names contain a
     * dollar sign after that prefix.
     */
    @Around("execution(* org.velbevik.app.InitManager.init**(..))" +
            "&& !execution(* org.velbevik.app.InitManager.init**$**(..))")
    public void traceInitManager(ProceedingJoinPoint point) throws Throwable {
        long beginTime = System.currentTimeMillis();
        // Timing is read after proceed returns, so the logged method time covers the whole call.
        point.proceed();

        logAround(point, beginTime);
    }

    @Around("execution(* org.velbevik.main.ui.LaunchActivity.onCreate(..))")
    public void traceLaunchOnCreate(ProceedingJoinPoint point) throws Throwable {
        long beginTime = System.currentTimeMillis();
        point.proceed();

        logAround(point, beginTime);
    }

    @Around("execution(* org.velbevik.main.ui.MainActivity.onCreate(..))")
    public void traceMainActivity(ProceedingJoinPoint point) throws Throwable {
        // This local start shadows the field; the field holds the app attach time used for the
        // first lap.
        long beginTime = System.currentTimeMillis();

        // Both laps need the attach time, so they are skipped once onPause has cleared it.
        if (!isStartup && this.beginTime > 0 && !AppManager.getInstance().isFirstInstall()) {
            Chronograph.INSTANCE.lap(EVENT_CHRONOGRAPH_NAME, this.beginTime);
            Chronograph.INSTANCE.lap(EVENT_CHRONOGRAPH_NAME, beginTime);
            isStartup = true;
        }

        point.proceed();

        logAround(point, beginTime);
    }

    @Before("execution(* org.velbevik.main.ui.MainActivity.onPause())")
    public void traceMainOnPause(JoinPoint point) throws Throwable {
        logMethod(point, "Before");

        // Leaving MainActivity ends the startup window: later content-ready advice records no lap
        // and logging stops.
        beginTime = 0l;
    }

    @Before("execution(* org.velbevik.main.ui.HomeFragment.onCreate(..))")
    public void traceHomeFragmentOnCreateView(JoinPoint point) throws Throwable {
        logMethod(point, "Before");
    }

    @Before("execution(* org.velbevik.main.ui.HomeFragment.onViewCreated(..))")
    public void traceHomeFragmentOnViewCreated(JoinPoint point) throws Throwable {
        logMethod(point, "Before");
    }

    @Before("execution(* org.velbevik.recommendhome.ui.RecommendHomeFragment.onCreate(..))")
    public void traceRecommendHomeFragmentOnCreateView(JoinPoint point) throws Throwable {
        logMethod(point, "Before");
    }

    @Before("execution(* org.velbevik.recommendhome.ui.RecommendHomeFragment.onViewCreated(..))")
    public void traceRecommendHomeFragmentOnViewCreated(JoinPoint point) throws Throwable {
        logMethod(point, "Before");
    }

    @Before("execution(* org.velbevik.recommendhome.ui.FeedListFragment.onRefreshData())")
    public void traceFeedListFragmentRefresh(JoinPoint point) throws Throwable {
        logMethod(point, "Before");
    }

    @After("execution(* org.velbevik.advertisement.ui.LaunchAdvView.show(..))")
    public void traceLaunchAdvViewShow(JoinPoint point) throws Throwable {
        logMethod(point, "After");
    }

    @After("execution(* org.velbevik.advertisement.ui.LaunchAdvView2.show(..))")
    public void traceLaunchAdvView2Show(JoinPoint point) throws Throwable {
        logMethod(point, "After");
    }

    @After("execution(* org.velbevik.recommendhome.ui.FeedListFragment.parseBoardBlock())")
    public void traceFeedListFragmentParseBoardBlock(JoinPoint point) throws Throwable {
        logMethod(point, "After");

        // Whichever content-ready advice runs first records the final lap; isShowed keeps the
        // other from adding a second.
        if (!isShowed && beginTime > 0 && !AppManager.getInstance().isFirstInstall()) {
            Chronograph.INSTANCE.lap(EVENT_CHRONOGRAPH_NAME);
            isShowed = true;
        }
    }


    @After("execution(* org.velbevik.radiostation.ui.RadioStationFragment.resetData())")
    public void onRadioStationFragmentResetData(JoinPoint point) throws Throwable {
        logMethod(point, "After");

        if (!isShowed && beginTime > 0 && !AppManager.getInstance().isFirstInstall()) {
            Chronograph.INSTANCE.lap(EVENT_CHRONOGRAPH_NAME);
            isShowed = true;
        }
    }

    /**
     * Logs both the time since app attach and the call's own duration; attach at 1,000, call start
     * at 1,400 and now 1,500 give 500 total and 100 for the method.
     */
    private void logAround(JoinPoint point, long beginTime) {
        if (this.beginTime > 0) {
            long now = System.currentTimeMillis();
            Log.i(TAG, "（总耗时:" + (now - this.beginTime) + "毫秒，方法耗时:" + (now - beginTime) + "毫秒）Around:::" + point.getSignature());
        }
    }

    /**
     * Logs time since app attach with a Before or After tag and the join point signature, only
     * while beginTime is set.
     */
    private void logMethod(JoinPoint point, String prefix) {
        if (beginTime > 0) {
            long now = System.currentTimeMillis();
            Log.i(TAG, "（总耗时:" + (now - beginTime) + "毫秒）" + prefix + ":::" + point.getSignature());
        }
    }
}
