/*
 * Brings the app's SDKs and managers up in a fixed order in the main process, and shuts several of
 * them down when the app ends. initWithApp runs the steps every launch needs on the calling
 * thread: app state, dark mode, the image pipeline and QuickTracking pre-init. It then calls
 * initPrivate, which does the rest only when the install is not a first one, with the slow SDK and
 * manager setup pushed onto CACHED_THREAD_POOL. setCurrentActivity and destroyActivity keep the
 * activity holders in step with the screens, and destroyApp stops the network, cache, download,
 * MQTT and media work.
 */
package org.velbevik.app

import android.app.Activity
import android.app.ActivityManager
import android.app.Application
import android.content.Context
import android.os.Build

import cn.jiguang.internal.JConstants
import cn.jpush.android.api.JPushInterface
import cn.jpush.android.scenarios.api.JScenarios

import com.belnoro.android.base.bean.AppConfig
import com.belnoro.android.base.darkMode.DarkModeManager
import com.belnoro.android.base.download.FileManager
import com.belnoro.android.base.download.audio.IAudioDownloadImpl
import com.belnoro.android.base.extension.CACHED_THREAD_POOL
import com.belnoro.android.base.input.InputManager
import com.belnoro.android.base.input.presenter.CacheUtils
import com.belnoro.android.base.input.presenter.TextSizeManager
import com.belnoro.android.base.manager.AppManager
import com.belnoro.android.base.manager.ErrorReport
import com.belnoro.android.base.manager.HttpRouter
import com.belnoro.android.base.manager.LoadingManger
import com.belnoro.android.base.manager.PathRouter
import com.belnoro.android.base.mediaplugin.AudioFocusPlugin
import com.belnoro.android.base.mediaplugin.CacheProxyPlugin
import com.belnoro.android.base.mediaplugin.NetWatchPlugin
import com.belnoro.android.base.mediaplugin.NotificationPlugin
import com.belnoro.android.base.mediaplugin.RecentPlayPlugin
import com.belnoro.android.base.mediaplugin.ShortAudioPlugin
import com.belnoro.android.base.mediaplugin.StatPlugin
import com.belnoro.android.base.mediaplugin.StateWatcherPlugin
import com.belnoro.android.base.mediaplugin.mediaplayrecord.MediaPlayRecordPlugin
import com.belnoro.android.base.share.presenter.ShareManager
import com.belnoro.android.base.stat.analyse.AnalyseManager
import com.belnoro.android.base.stat.quicktracking.QtManuscriptPlayTracker
import com.belnoro.android.base.stat.quicktracking.QuickTrackingManager
import com.belnoro.android.base.user.RewardManager
import com.belnoro.android.base.user.UserCenter
import com.belnoro.android.base.utils.NetConnectManager
import com.belnoro.android.base.utils.SPUtil
import com.belnoro.android.base.utils.SystemUtil
import com.belnoro.android.feature.hicar.HiCarMediaManager
import com.belnoro.android.feature.login.LoginOneKeyManager
import com.belnoro.android.feature.mine.favorite.presenter.ClockManager
import com.belnoro.android.stat.StatManager
import com.belnoro.android.support.frame.db.DataBaseManager
import com.belnoro.android.support.frame.permission.PermissionActivity
import com.belnoro.android.support.frame.utils.LogUtils
import com.belnoro.android.support.frame.utils.ScreenSize
import com.belnoro.android.support.frame.utils.fresco.MyBitmapMemoryCacheParamsSupplier
import com.belnoro.android.support.polling.MqttManager
import com.belnoro.android.support.social.pay.PayManager
import com.belnoro.android.support.social.pay.wx.WxPay
import com.belnoro.media.MediaManager
import com.alibaba.android.arouter.facade.template.IRouteGroup
import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.android.arouter.routes.`ARouter$$Root$$arouterapi`
import com.alibaba.android.arouter.routes.`ARouter$$Root$$features`
import com.facebook.common.memory.MemoryTrimType
import com.facebook.common.memory.NoOpMemoryTrimmableRegistry
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.imagepipeline.backends.okhttp3.OkHttpImagePipelineConfigFactory
import com.facebook.imagepipeline.core.ImagePipelineFactory
import com.web.library.groups.webviewsdk.core.WebViewSdk

import java.util.concurrent.TimeUnit

import okhttp3.ConnectionPool
import okhttp3.OkHttpClient

import org.velbevik.main.model.MainModel
import org.velbevik.main.ui.MainActivity
import org.velbevik.push.PushManager

object InitManager {

    /**
     * One model for the object's lifetime: initPrivate reads its default hot radio id in the
     * background and destroyApp cancels its pending work.
     */
    private val mainModel = MainModel()

    fun initWithApp(app: Application) {
        // Processes other than the main one skip all setup below.
        if (!SystemUtil.isMainProcess(app)) {
            return;
        }
        // 主进程
        initAppManager(app)

        // Runs on every launch, a first install included, unlike the setup in initPrivate, which a
        // first install skips.
        initFresco(app)

        // QuickTracking 预初始化
        QuickTrackingManager.preInit(app)

        initPrivate(app)
    }

    private  fun initHiCar(app: Application){
        // Reached only from initPrivate, on its calling thread, so only on non-first installs.
        HiCarMediaManager.getInstance().init(app)
    }

    /**
     * 路由解析器
     */
    private fun initRouter(app: Application) {
        // Route loading runs off the calling thread, and PathRouter.initialized() is called only
        // after ARouter.init and registerRoutes return, so the router is marked ready only once
        // the route groups are added.
        CACHED_THREAD_POOL.submit {
            ARouter.init(app)
            registerRoutes()
            PathRouter.initialized()
        }
    }

    /**
     * ARouter finds the route tables by scanning the APK's dex files (or through its build
     * plugin), which sees none when the app runs from class files; the features' root table is
     * loaded here, group by group, with ARouter's own (its autowired service, which fills the
     * pages' @Autowired fields).
     */
    private fun registerRoutes() {
        // Keyed by group name, so a group named in both tables is kept once, and the arouterapi
        // class wins because it is loaded second.
        val groups = HashMap<String, Class<out IRouteGroup>>()
        `ARouter$$Root$$features`().loadInto(groups)
        `ARouter$$Root$$arouterapi`().loadInto(groups)
        // Each group class is built through its no-argument constructor by reflection, on the pool
        // thread that runs initRouter.
        groups.values.forEach { ARouter.getInstance().addRouteGroup(it.getDeclaredConstructor().newInstance()) }
    }

    private fun initAppManager(app: Application) {
        AppManager.getInstance().init(app)
        // The input panel measures its text with it from the first screen on, a first install's too.
        TextSizeManager.getInstance().init(app)
        // Dark mode is on only when dark_mode is saved as true and ELDER_VERSION_FLAG is not:
        // dark_mode true with ELDER_VERSION_FLAG true gives false, so the elder version gets the
        // light theme.
        var mode = SPUtil.readBoolean("dark_mode", false) && !SPUtil.readBoolean("ELDER_VERSION_FLAG", false)
        DarkModeManager.getInstance().setAppDarkMode(mode)
    }

    /**
     * Creates:
     *
     *  - A disk cache
     *  - A heap allocated cache (where we keep image objects for faster loading)
     *  - An OkHttp network layer
     *
     * @param app The application to create these.
     */
    private fun initFresco(app: Application) {
        // The disk cache is meant to be off exactly on a first install, so isDiskCacheEnabled
        // equal to isFirstInstall means the pipeline no longer fits. For example, a pipeline built
        // on a first install has its disk cache off (false); once isFirstInstall is false, false
        // == false holds and Fresco is built again with the disk cache on. On a normal launch, the
        // second call from initPrivate sees true == false and skips.
        if (!Fresco.hasBeenInitialized() || Fresco.getImagePipeline().config.isDiskCacheEnabled == AppManager.getInstance().isFirstInstall()) {
            // 如果没有初始化过 或 磁盘缓存的设置有变化
            val memoryTrimmableRegistry = NoOpMemoryTrimmableRegistry.getInstance()
            // Fresco calls this on memory pressure; the three trim types are matched by their
            // suggested trim ratio, and any match drops the images held in memory while the disk
            // cache stays.
            memoryTrimmableRegistry.registerMemoryTrimmable { trimType ->
                val suggestedTrimRatio = trimType.suggestedTrimRatio
                if (MemoryTrimType.OnCloseToDalvikHeapLimit.getSuggestedTrimRatio() == suggestedTrimRatio
                    || MemoryTrimType.OnSystemLowMemoryWhileAppInBackground
                        .getSuggestedTrimRatio() == suggestedTrimRatio
                    ||  MemoryTrimType.OnSystemLowMemoryWhileAppInForeground
                        .getSuggestedTrimRatio() == suggestedTrimRatio
                ) {
                    ImagePipelineFactory.getInstance().imagePipeline.clearMemoryCaches()
                }
            }

            // Keeps up to 20 idle connections, each for at most 5 minutes, for image downloads.
            val okHttpClient = OkHttpClient.Builder()
                .connectionPool(ConnectionPool(20, 5, TimeUnit.MINUTES))
                .build()
            // With an ActivityManager, the bitmap memory cache is sized by
            // MyBitmapMemoryCacheParamsSupplier; otherwise Fresco's default memory cache sizing
            // applies. Both branches share the trim registry and the first-install disk cache
            // rule.
            if (app.getSystemService(Context.ACTIVITY_SERVICE) is ActivityManager) {
                val config = OkHttpImagePipelineConfigFactory.newBuilder(app, okHttpClient)
                    .setBitmapMemoryCacheParamsSupplier(
                        MyBitmapMemoryCacheParamsSupplier(
                            app
                                .getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
                        )
                    )
                    .setMemoryTrimmableRegistry(memoryTrimmableRegistry)
                    .setDiskCacheEnabled(!AppManager.getInstance().isFirstInstall).build()
                Fresco.initialize(app, config)
            } else {
                val config = OkHttpImagePipelineConfigFactory.newBuilder(app, okHttpClient)
                    .setMemoryTrimmableRegistry(memoryTrimmableRegistry)
                    .setDiskCacheEnabled(!AppManager.getInstance().isFirstInstall).build()
                Fresco.initialize(app, config)
            }
        }
    }

    private fun initDebug(app: Application) {
        // Turns off debug, error and verbose output in LogUtils for the whole process; reached
        // only from initPrivate, so a first install leaves these flags as they are.
        LogUtils.allowD = false
        LogUtils.allowE = false
        LogUtils.allowV = false
    }


    /**
     * 初始化极光推送sdk
     */
    private fun initJPush(app: Application) {
        // 关闭日志
        JPushInterface.setDebugMode(false)
        JScenarios.init(app)
        // Clears the JPush flag that prints all of its logs, after debug mode is off and
        // JScenarios is set up.
        JConstants.CMD_TO_PRINT_ALL_LOG = false
    }

    /**
     * 初始化manager
     */
    private fun initManager(app: Application) {
        // Runs inside initPrivate's pool task, so these init calls have all returned before the
        // media setup task is submitted.
        StatManager.getInstance().init(app)
        RewardManager.getInstance().init()
        ClockManager.getInstance().init()
        FileManager.getInstance().init(app)
        DataBaseManager.getInstance().init(app)
        // 音频下载器
        IAudioDownloadImpl.getInstance().init(app)
    }

    /**
     *  初始化音频sdk
     */
    private fun initMediaManager(app: Application) {
        // Submitted as its own pool task from inside initPrivate's task, so it can run alongside
        // the user agent, login, statistics, push and MQTT setup that follows there.
        CACHED_THREAD_POOL.submit {
            // MediaManager gets the context before any plugin below is created or opened.
            MediaManager.sharedInstance().setContext(app.applicationContext)
            // NotificationPlugin is opened with MainActivity's class.
            NotificationPlugin.sharedInstance().open(MainActivity::class.java)
            // 统计
            StatPlugin.sharedInstance()
            // 焦点
            AudioFocusPlugin.sharedInstance()
            // 通知
            NotificationPlugin.sharedInstance()
            // 听一会
            ShortAudioPlugin.sharedInstance()
            // 最近播放
            RecentPlayPlugin.sharedInstance()
            // 状态监听
            StateWatcherPlugin.sharedInstance()
            // 播放记录
            MediaPlayRecordPlugin.sharedInstance()
            // 播放事件拦截
            MediaManager.sharedInstance().addBlockEvent(NetWatchPlugin.sharedInstance())
            // NetWatchPlugin is added as a block event before CacheProxyPlugin.
            MediaManager.sharedInstance().addBlockEvent(CacheProxyPlugin.sharedInstance())
            // 手稿播放统计
            QtManuscriptPlayTracker.ensureStarted()
            // NetConnectManager is started only on API 23 (M) and later; older devices never call
            // it.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                NetConnectManager.init(app.applicationContext)
            }

        }
    }

    fun initPrivate(app: Application) {
        // A first install skips all of this, so push, MQTT, routing, logging changes and most
        // statistics start only on later launches.
        if (!AppManager.getInstance().isFirstInstall) {
            // 非首次安装的初始化
            // MqttManager is made here, on the main thread, whose looper its handler delivers on.
            MqttManager.getInstance()
            // The block runs in order on one pool thread; the lines after it run at once on the
            // calling thread, without waiting for it.
            CACHED_THREAD_POOL.submit {
                initJPush(app)
                initManager(app)
                initMediaManager(app)
                AppManager.getInstance().initUserAgent()

                LoginOneKeyManager.sharedInstance().initConfig(app)
                // 统计
                AnalyseManager.init(app, AppConfig.get().isAutoTrackClick())
                // QuickTracking 统计
                QuickTrackingManager.init(app)
                // 设置错误上报
                ErrorReport.init(app, false)
                // Channel, device id and model are set after ErrorReport.init on the same thread.
                ErrorReport.setAppChannel(app, AppManager.getInstance().mChannel)
                ErrorReport.setDeviceId(app, AppManager.getInstance().uuid)
                ErrorReport.setDeviceModel(app, android.os.Build.MODEL)
                // 推送
                PushManager.getInstance().initPush(app)
                // 初始化mqtt连接
                MqttManager.getInstance().open(
                    app,
                    AppManager.getInstance().uuid,
                    HttpRouter.getInstance().replaceUrl("ssl://mqtt.radio-app.example:8883")
                )
                // 获取默认热门电台
                mainModel.defaultHotRadioId
                // 获取徽章记录
                UserCenter.getInstance().getBadgeRecords()
            }

            // The launch's second initFresco call; it rebuilds the pipeline only when the disk
            // cache setting no longer fits the install state.
            initFresco(app)
            // 关闭日志
            initDebug(app)
            // 初始化路由
            initRouter(app)
            // HiCar and the web SDK are initialized last, on the calling thread.
            initHiCar(app)
            initWeiMengSdk()
        }
    }

    /**
     * 初始化wmsdk
     */
    private fun initWeiMengSdk(){
        WebViewSdk.getInstance().init("wmsdk.n.weimob.com")
    }

    fun setCurrentActivity(activity: Activity) {
        // PermissionActivity never becomes current, so the holders keep the activity that was
        // current before it.
        if (activity is PermissionActivity) {
            return
        }
        // Screen size is taken again from each activity that becomes current.
        ScreenSize.init(activity)
        AppManager.getInstance().setCurrentActivity(activity)
        PayManager.getInstance().setActivity(activity)
        (PayManager.getInstance().getPay(1) as WxPay).setWxPayCode("YOUR_WX_APP_ID")
        // Only MainActivity is handed to ShareManager; other screens leave its activity as it was.
        if (activity is MainActivity) {
            ShareManager.getInstance().setActivity(activity)
        }

    }

    /**
     * 移除界面数据
     */
    fun destroyActivity(activity: Activity) {
        // Called per activity: AppManager drops it and the one-key login manager releases what it
        // holds for it.
        AppManager.getInstance().destroyActivity(activity)
        LoginOneKeyManager.sharedInstance().handleDestroy(activity)
    }

    /**
     * 停止不必要的网络请求
     */
    fun destroyApp() {
        // Network watching and the loading data source stop first, before caches are cleared and
        // the share, input, download, MQTT and media managers are shut down; the main model's
        // requests are cancelled last.
        NetWatchPlugin.sharedInstance().onDestroy()
        LoadingManger.getInstance().cancelDataSource()
        CacheUtils.getInstance().clearAllCache()
        ShareManager.getInstance().release()
        InputManager.getInstance().onDestroy()
        IAudioDownloadImpl.getInstance().cancelAll()
        MqttManager.getInstance().close()
        MediaManager.sharedInstance().onDestroy()
        mainModel.cancelAll()
    }
}
