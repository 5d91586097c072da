package com.quick.qt.analytics.timeevent;

import android.content.Context;
import android.content.SharedPreferences;

import com.quick.qt.analytics.AnalyticsAgent;
import com.quick.qt.commonsdk.UMConfigure;
import com.quick.qt.commonsdk.statistics.common.MLog;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Core manager for timed events.
 *
 * <p>Tracks running timers by uuid, persists them periodically and reports leftover timers on init.</p>
 */
public class TimerEventManager {

	/**
	 * Tag used for every log line written by this manager.
	 */
	private static final String LOG_TAG = "TimerEventManager";

	private static TimerEventManager instance;
	private Context context;

	private static final String PREFS_NAME = "video_timer_prefs";
	private static final String TIMER_DATA_KEY = "timer_map_data";
	/**
	 * Upper bound on concurrently running timers; startTimer returns an empty string once this
	 * many are held, and a finished timer frees its slot only when reportTask removes it.
	 */
	private static final int MAX_TASKS = 10;

	private ScheduledExecutorService executor;

	/**
	 * Keyed by TimedEvent.uuid. Read by caller threads and by the single saver thread, which is
	 * why a concurrent map is used.
	 */
	private final ConcurrentHashMap<String, TimedEvent> tasks = new ConcurrentHashMap<>();

	private BGDurationMode bgDurationMode = BGDurationMode.Disabled;

	/**
	 * Volatile because the saver thread reads it in saveTasks while lifecycle callbacks write it
	 * from other threads.
	 */
	private volatile boolean inBackground = false;

	private TimerEventManager() {
	}

	/**
	 * Get singleton instance.
	 *
	 * @return manager instance
	 */
	public static synchronized TimerEventManager getInstance() {
		if (instance == null) {
			instance = new TimerEventManager();
		}
		return instance;
	}

	/**
	 * Set background duration mode.
	 * @param mode new mode
	 */
	public void setBgDurationMode(BGDurationMode mode) {
		this.bgDurationMode = mode;
		MLog.d(LOG_TAG, "BackgroundForegroundMode set to: " + mode.name());
	}

	/**
	 * Get current background event mode.
	 * @return value of {@link BGDurationMode}
	 */
	public BGDurationMode getBgDurationMode() {
		return bgDurationMode;
	}

	/**
	 * Set background event timing state
	 * <p>
	 * Note: This method only works in {@link BGDurationMode#Manual} mode
	 * </p>
	 *
	 * @param state target state used to control timer behavior
	 *              0-Foreground (stop background accumulation)
	 *              1-Background (start background accumulation)
	 */
	public void setBackgroundEventState(int state) {
		if (bgDurationMode != BGDurationMode.Manual) {
			MLog.w(LOG_TAG, "setBackgroundEventTimeState only works in Manual mode, "
				+ "current mode: " + bgDurationMode.name());
			return;
		}

		// Only 0 and 1 are handled; any other value is ignored. Repeating the current state is a
		// no-op, so a timer is never resumed or paused twice.
		if (state == 0) {
			if (inBackground) {
				inBackground = false;
				pauseAllBgTimers();
			}
		} else if (state == 1) {
			if (!inBackground) {
				inBackground = true;
				resumeAllBgTimers();
			}
		}
	}

	/**
	 * Return whether the app is currently treated as being in background.
	 * @return {@code true} when app is in background, {@code false} when in foreground
	 */
	public boolean isBackgroundPaused() {
		return inBackground;
	}

	/**
	 * Called when app enters background.
	 * <p>Starts background accumulation in {@link BGDurationMode#Automatic} mode.</p>
	 */
	public void enterBackground() {
		// Manual mode must not react to lifecycle callbacks, since its state is driven only by
		// setBackgroundEventState.
		if (bgDurationMode == BGDurationMode.Disabled || bgDurationMode == BGDurationMode.Manual) {
			return;
		}

		if (inBackground) {
			return;
		}

		inBackground = true;
		resumeAllBgTimers();
	}

	/**
	 * Called when app enters foreground.
	 * <p>Stops background accumulation in {@link BGDurationMode#Automatic} mode.</p>
	 */
	public void enterForeground() {
		if (bgDurationMode == BGDurationMode.Disabled || bgDurationMode == BGDurationMode.Manual) {
			return;
		}

		if (!inBackground) {
			return;
		}

		inBackground = false;
		pauseAllBgTimers();
	}

	// Start event background timing
	private void startBgTimer(String taskId) {
		TimedEvent task = tasks.get(taskId);
		if (task == null) {
			return;
		}

		// Only start while in background and the event itself isn't paused
		if (inBackground && task.paused != true) {
			task.bgResume();
			MLog.d(LOG_TAG, "bgTimerStart: " + taskId);
		}
	}

	// Continue event background timing
	private void resumeBgTimer(String taskId) {
		TimedEvent task = tasks.get(taskId);
		if (task == null) {
			return;
		}

		// Only resume while in background
		if (inBackground == false) {
			return;
		}

		task.bgResume();

		MLog.d(LOG_TAG, "bgTimerResume: " + taskId);
	}

	// Pause event background timing
	private void pauseBgTimer(String taskId) {
		TimedEvent task = tasks.get(taskId);
		if (task == null) {
			return;
		}

		task.bgPause();
		MLog.d(LOG_TAG, "bgTimerPause: " + taskId);
	}

	private void resumeAllBgTimers() {
		if (bgDurationMode == BGDurationMode.Disabled) {
			return;
		}

		MLog.d(LOG_TAG, "backgroundAllEventStartResume, active task count: " + tasks.size());

		for (Map.Entry<String, TimedEvent> entry : tasks.entrySet()) {
			TimedEvent task = entry.getValue();
			String taskId = task.uuid;
			startBgTimer(taskId);
			// startBgTimer already skips paused tasks, so this pause only takes effect if a task's
			// background clock was somehow left running while the task was paused.
			if(task.paused){
				pauseBgTimer(taskId);
			}
		}
	}

	private void pauseAllBgTimers() {
		if (bgDurationMode == BGDurationMode.Disabled) {
			return;
		}

		MLog.d(LOG_TAG, "backgroundAllEventPause, active task count: " + tasks.size());

		for (Map.Entry<String, TimedEvent> entry : tasks.entrySet()) {
			TimedEvent task = entry.getValue();
			String taskId = task.uuid;
			// bgPause returns early for a paused clock anyway; this check just avoids the log
			// line.
			if(task.bgPaused != true){
				pauseBgTimer(taskId);
			}
		}
	}

	/**
	 * Initialize with context.
	 * @param context any context; its application context is kept
	 */
	public void init(Context context) {
		this.context = context.getApplicationContext();
		// init overrides any mode set earlier with setBgDurationMode. Leftover timers are reported
		// before the periodic save starts, so old persisted data cannot be overwritten by a fresh
		// save first.
		this.bgDurationMode = com.quick.qt.commonsdk.UMConfigure.getBgDurationMode();
		restoreTasks();
		scheduleAutoSave();
	}

	/**
	 * Start timing with event name.
	 *
	 * @param context For retrieving system attributes
	 * @param eventName Event name
	 * @return uuid if started successfully, empty string when capacity is full, or null when event name is invalid
	 */
	public String startTimer(Context context, String eventName) {
		if (eventName == null || eventName.isEmpty()) {
			MLog.e(LOG_TAG, "Event name cannot be empty");
			return null;
		}

		// The size check and the put are not atomic, so concurrent callers can push the count
		// slightly above MAX_TASKS.
		if (tasks.size() >= MAX_TASKS) {
			MLog.e(LOG_TAG, "Cache is full, cannot start new task");
			return "";
		}

		TimedEvent task = new TimedEvent(eventName);
		task.attributes = AnalyticsAgent.getSystemAttributes(context);
		tasks.put(task.uuid, task);

		if (this.inBackground && this.bgDurationMode != BGDurationMode.Disabled) {
			startBgTimer(task.uuid);
		}

		MLog.d(LOG_TAG, "Timer Start: " + task.uuid);
		return task.uuid;
	}

	/**
	 * Set timing event properties.
	 * @param uuid Timing event uuid
	 * @param properties Custom properties from user, can be null
	 */
	public void addTimerProperties(String uuid, Map<String, Object> properties) {
		if(uuid == null) {
			return;
		}
		if(tasks.containsKey(uuid) == false) {
			return;
		}
		TimedEvent task = tasks.get(uuid);
		if (properties != null) {
			task.properties.putAll(properties);
		}
	}

	/**
	 * Pause timing.
	 *
	 * @param uuid Event ID
	 */
	public void pauseTimer(String uuid) {
		TimedEvent task = tasks.get(uuid);
		if (task == null) {
			return;
		}

		task.pause();

		if (this.bgDurationMode != BGDurationMode.Disabled) {
			pauseBgTimer(uuid);
		}
	}

	/**
	 * Resume timing.
	 *
	 * @param uuid Event ID
	 */
	public void resumeTimer(String uuid) {
		TimedEvent task = tasks.get(uuid);
		if (task == null) {
			return;
		}

		task.resume();

		if (inBackground && this.bgDurationMode != BGDurationMode.Disabled) {
			resumeBgTimer(uuid);
		}
	}

	/**
	 * End timing.
	 *
	 * @param uuid Event ID
	 */
	public void endTimer(String uuid) {
		TimedEvent task = tasks.get(uuid);
		if (task == null) {
			MLog.w(LOG_TAG, "Task not found for end: " + uuid);
			return;
		}

		task.updateDuration();

		// The background interval is added only while still in background; the leftover interval
		// is otherwise added when pauseAllBgTimers runs.
		if (inBackground && this.bgDurationMode != BGDurationMode.Disabled) {
			task.updateBgDuration();
		}

		// A nonzero release time marks a normal end; reportTask reports is_break 0 and never takes
		// the short-duration drop path.
		long now = System.currentTimeMillis();

		reportTask(task, now);
		requestSave();
	}

	private void scheduleAutoSave() {
		if (executor != null && !executor.isShutdown()) {
			return;
		}

		// A daemon thread, so a pending save never keeps the process alive.
		executor = Executors.newSingleThreadScheduledExecutor(new ThreadFactory() {
			@Override
			public Thread newThread(Runnable r) {
				Thread t = new Thread(r, "EventTimer-Saver");
				t.setDaemon(true);
				return t;
			}
		});

		executor.scheduleWithFixedDelay(new Runnable() {
			@Override
			public void run() {
				// An empty map is not saved on the timer tick, so after the last task ends, the
				// stored state is only refreshed by the save that requestSave queues.
				if (!tasks.isEmpty()) {
					saveTasks();
				}
			}
		}, UMConfigure.getEventTimeInterval(), UMConfigure.getEventTimeInterval(), TimeUnit.MILLISECONDS);
	}

	private void saveTasks() {
		try {
			JSONObject root = new JSONObject();
			MLog.d(LOG_TAG, "Saving " + tasks.size() + " tasks to storage");

			for (Map.Entry<String, TimedEvent> entry : tasks.entrySet()) {
				TimedEvent task = entry.getValue();
				// refreshDuration also moves lastResumeTime to now, so the next save or end adds
				// only the newer interval instead of counting it twice.
				task.refreshDuration();

				if (inBackground && this.bgDurationMode != BGDurationMode.Disabled) {
					task.refreshBgDuration();
				}

				try {
					JSONObject json = entry.getValue().toJson();
					root.put(entry.getKey(), entry.getValue().toJson());
					MLog.d(LOG_TAG, "Saved task: " + json.toString());
				} catch (JSONException e) {
					MLog.e(LOG_TAG, "Error serializing task: " + entry.getKey(), e);
				}
			}

			String jsonStr = root.toString();

			SharedPreferences sp = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
			sp.edit().putString(TIMER_DATA_KEY, jsonStr).apply();
		} catch (Exception e) {
			MLog.e(LOG_TAG, "Save to storage failed", e);
		}
	}

	private void requestSave() {
		if (executor != null && !executor.isShutdown()) {
			executor.execute(new Runnable() {
				@Override
				public void run() {
					saveTasks();
				}
			});
		}
	}

	private void reportTask(TimedEvent task, long releaseTime) {
		// Leftover timers (releaseTime 0) running 500 ms or less are dropped without being
		// reported. For example, a task restored with duration 480 is discarded.
		if (releaseTime == 0 && task.duration <= 500) {
			tasks.remove(task.uuid);
			return;
		}

		try {
			Map<String, Object> ap = new HashMap<>();
			ap.put("start_time", task.startTime);
			ap.put("is_break", releaseTime == 0 ? 1 : 0);

			if (task.attributes != null) {
				ap.putAll(task.attributes);
			}

			if (task.bgDuration > 0) {
				ap.put("_bg_duration", task.bgDuration);
			}

			// The uuid goes into the reported properties under this key on every report.
			task.properties.put("$$_ignore", task.uuid);

			MLog.d(LOG_TAG, "reportTask: " + task.toJson().toString());
			AnalyticsAgent.getInstance().trackEvent(context, task.eventName, task.properties, task.duration, ap, null, null);
			// Removal happens only after trackEvent returns; if the report throws, the task stays
			// in the map.
			tasks.remove(task.uuid);
		} catch (Exception e) {
			MLog.e(LOG_TAG, "reportTask Build Error", e);
		}
	}

	private void restoreTasks() {
		SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		String json = prefs.getString(TIMER_DATA_KEY, null);

		if (json == null || json.isEmpty()) {
			return;
		}

		try {
			JSONObject root = new JSONObject(json);
			Iterator<String> keys = root.keys();
			int count = 0;

			while (keys.hasNext()) {
				String key = keys.next();
				JSONObject taskJson = root.getJSONObject(key);
				TimedEvent task = TimedEvent.fromJson(taskJson);

				// Persisted timers are always reported as broken (is_break 1) using the duration
				// saved at the last save, so the time since that save is lost.
				reportTask(task, 0);
				count++;
			}

			MLog.d(LOG_TAG, "Reported " + count + " leftover tasks from storage");
		} catch (JSONException e) {
			MLog.e(LOG_TAG, "Failed to parse stored data", e);
		} finally {
			// The stored data is cleared even when parsing fails, so bad data is not retried on
			// the next init.
			prefs.edit().remove(TIMER_DATA_KEY).apply();
		}
	}

	public void destroy() {
		// Queue the final save before shutdown; a shut-down executor accepts no new tasks
		requestSave();
		if (executor != null) {
			executor.shutdown();
		}
	}
}
