/*
 * Singleton that runs one-time startup wiring from the first activity and tears it down again in
 * close. init sets up screen size, referers, sharing and server config, registers data sources
 * with their parsers, and builds a user-agent string from the version, device and UUID. It then
 * hands that string to the HTTP clients and LogAgent, opens the polling connection and registers a
 * receiver that pauses playback. It also keeps a weak reference to the current activity, which
 * LogAgent reads when it logs. close releases the same singletons that init started.
 */
package org.velbevik.controller;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.os.Build;

import com.velbevik.ajpolling.AjPollingManager;
import com.velbevik.ajvideo.AjVideoManager;
import com.belnoro.radio.RadioManager;
import com.example.ajhttp.AJHttpService;
import com.example.ajhttp.retrofit.AjRetrofit;
import org.velbevik.utils.Referer;

import java.lang.ref.WeakReference;
import java.util.Locale;

import org.velbevik.R;
import org.velbevik.activity.MyApplication;
import org.velbevik.data.NetParser;
import org.velbevik.data.PageName;
import com.belnoro.android.base.utils.UUIDs;
import org.velbevik.data.UserCenter;
import org.velbevik.framework.data.DataManager;
import org.velbevik.framework.data.FavoriteProgramDS;
import org.velbevik.framework.data.NetDS;
import org.velbevik.framework.data.SearchDs;
import org.velbevik.framework.data.ServerConfig;
import org.velbevik.module.download.model.IAudioDownloadImpl;
import org.velbevik.module.input.InputFragmentManager;
import org.velbevik.module.liveroom.model.ILiveRoomImpl;
import org.velbevik.module.share.ShareControlManager;
import org.velbevik.notification.RadioPlayerNotify;
import org.velbevik.sharedpreferences.SP;
import org.velbevik.utils.CacheUtils;
import org.velbevik.utils.LocalImageHelper;
import org.velbevik.utils.MyPackageInfo;
import com.belnoro.android.support.frame.utils.ScreenSize;

/**
 * 全局变量在这里实例化
 */
public class InitManager {
	/**
	 * Filled by init with the app's manifest meta-data; init reads its metaData for the channel
	 * value.
	 */
	public static ApplicationInfo appInfo;
	/**
	 * Created on the first getInstance call and kept for the life of the process.
	 */
	private static InitManager instance;

	/**
	 * Weak, so holding the current activity here does not keep it alive after it is destroyed.
	 */
	private WeakReference<Activity> currentActivityRef;
	/**
	 * Set by init; stays null until init has run with a non-null activity.
	 */
	private String mUUID;

	private InitManager() {
	}

	public static InitManager getInstance() {
		if (instance == null) {
			instance = new InitManager();
		}
		return instance;
	}

	public void init(Activity act) {

		// With a null activity the whole setup is skipped and nothing is initialised.
		if (act != null) {
			ScreenSize.init(act);
			Referer.getinstance().setFirstReferer(PageName.HOMEPAGE);
			Referer.getinstance().setSecondReferer("enter");

			// The services below get the application context rather than the activity itself.
			Context context = act.getApplicationContext();

			ShareControlManager.getInstance().configPlatforms(context);

			MyPackageInfo.getInstance().queryFilterAppInfo(context);

			try {
				appInfo = context.getPackageManager().getApplicationInfo(
						context.getPackageName(), PackageManager.GET_META_DATA);
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}

			ServerConfig.getInstance().setServerConfig(
					context.getResources().openRawResource(R.raw.serverconfig));

			DataManager.getInstance().addDataSource(NetDS.getInstance());
			DataManager.getInstance().addDataSource(SearchDs.getInstance());
			NetDS.getInstance().addParser(new NetParser(context));

			// Stays "unknown" when the package lookup fails.
			String verName = "unknown";
			try {
				PackageInfo pi = context.getPackageManager().getPackageInfo(
						context.getPackageName(), 0);
				verName = pi.versionName;
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
			mUUID = UUIDs.getUUID(context);

            // Channel read from manifest meta-data; an empty string when there is no meta-data or
            // no such key.
            String alicnhannel = (appInfo.metaData == null || appInfo.metaData.getString("ALIYUN_MAN_CHANNEL") == null) ? "" : appInfo.metaData.getString("ALIYUN_MAN_CHANNEL");
			// Example: version 5.0, Android 9, model X, UUID u and channel c give "ajmd/5.0
			// (Android 9; X; u; c; u)"; the UUID appears twice.
			String agent = String.format(Locale.CHINA,
					"ajmd/%s (Android %s; %s; %s; %s; %s)", verName,
					Build.VERSION.RELEASE, Build.MODEL,
					mUUID, alicnhannel, mUUID);

			// The same agent string goes to every client below, so all of their requests identify
			// the app the same way.
			AjRetrofit.getInstance().init(context, agent, verName);
			AJHttpService.setAgent(agent);
			LogAgent.setAgent(agent);

			NetDS.getInstance().setAgent(agent);

			SearchDs.getInstance().setAgent(agent);
			SearchDs.getInstance().addParser(new NetParser(context));

			FavoriteProgramDS.getInstance().init();

			// FavoriteProgramDS is initialised first and is then registered both as a data source
			// and as a proxy.
			DataManager.getInstance().addDataSource(
					FavoriteProgramDS.getInstance());
			DataManager.getInstance().addDataSourceProxy(
					FavoriteProgramDS.getInstance());
			DataManager.getInstance().addDataSourceProxy(UserCenter.getInstance());
			UserCenter.getInstance().init(context);

			TextSizeManager.getInstance().init(context);

			RadioManager.getInstance().init(context);

			LocalImageHelper.init();

			// The broker address goes through AjRetrofit, which was initialised just above.
			String mqttSocketUrl = AjRetrofit.getInstance().replaceHost(
					"ssl://mqtt.broker.example:8883");
			AjPollingManager.getInstance().open(context, mUUID, mqttSocketUrl);

			RadioPlayerNotify.getInstance().init(context);

			registerHeadsetPlugReceiver(context);

			// One-time migration: the old wifi_switch value is stored negated under two new keys
			// and then removed, so this runs only once. Example: wifi_switch true gives
			// flow_play_switch false and flow_download_switch false.
			if (SP.getInstance().containsKey("wifi_switch")) {
				boolean wifiSwitch = SP.getInstance().readBoolean(
						"wifi_switch", true);
				SP.getInstance().write("flow_play_switch", !wifiSwitch);
				SP.getInstance().write("flow_download_switch",
						!wifiSwitch);
				SP.getInstance().removeKey("wifi_switch");
			}

		}
	}

	private void registerHeadsetPlugReceiver(Context context) {
		IntentFilter intentFilter = new IntentFilter(
				AudioManager.ACTION_AUDIO_BECOMING_NOISY);
		// Registered on the application context passed in by init.
		context.registerReceiver(headsetPlugReceiver, intentFilter);
	}

	private BroadcastReceiver headsetPlugReceiver = new BroadcastReceiver() {
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// When audio is about to become noisy, radio and video playback are both paused.
			if (AudioManager.ACTION_AUDIO_BECOMING_NOISY.equals(action)) {
				RadioManager.getInstance().pauseAll();
                AjVideoManager.instance().pause();
			}
		}
	};

	/**
	 * Clears caches, saves the favourites cache, then releases sharing, the network watcher, the
	 * user centre, input, downloads, the live room and polling.
	 */
	public void close() {

		CacheUtils.getinstance().clearAllCache();
		RadioManager.getInstance().releaseOtherResource();

		FavoriteProgramDS.getInstance().saveCache();

		ShareControlManager.getInstance().release();

		MyApplication.getInstance().getNetStatusWatcher().endWatch();

		UserCenter.getInstance().onDestroy();

		InputFragmentManager.getinstance().onDestroy();

		IAudioDownloadImpl.getInstance().cancelAll();

		ILiveRoomImpl.getInstance().close();

		AjPollingManager.getInstance().close();
	}

	public void setCurrentActivity(Activity act) {
		currentActivityRef = new WeakReference<>(act);
	}

	public Activity getCurrentActivity() {
		// Null when no activity was ever set or when the activity has been garbage collected.
		return currentActivityRef == null ? null : currentActivityRef.get();
	}

	public String getUUID() {
		return mUUID;
	}

	/**
	 * True when the version name contains test, uat or dev; for example "5.0-uat" gives true. It
	 * stays false when the lookup throws.
	 */
	public boolean isTestOrUat(Context context) {
		boolean result = false;
		try {
			PackageInfo pi = context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0);
			String verName = pi.versionName;
			if (verName.contains("test") || verName.contains("uat") || verName.contains("dev")) {
				result = true;
			} else {
				result = false;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

}
