package com.quick.qt.analytics.timeevent;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Data entity used to represent a timed event.
 * <p>
 * This class stores fields required for timing and serialization.
 * </p>
 */
public class TimedEvent {

	/**
	 * Timing event uuid
	 */
	public String uuid;

	/**
	 * Timing event name
	 */
	public String eventName;

	/**
	 * Timing event start time
	 */
	public long startTime;

	/**
	 * Last resume time
	 */
	public long lastResumeTime;

	/**
	 * whether event is paused
	 */
	public boolean paused;

	/**
	 * Custom properties. Can be set via {@link TimerEventManager#addTimerProperties(String, Map)}
	 */
	public Map<String, Object> properties;

	/**
	 * System attributes
	 */
	public Map<String, Object> attributes;

	/**
	 * Timing event create time
	 */
	public long createTime;

	/**
	 * Accumulated duration from timer start to timer end, excluding paused segments.
	 * Units: Milliseconds.
	 */
	public long duration;

	/**
	 * Accumulated background duration in milliseconds
	 */
	public long bgDuration;

	/**
	 * Background timing start time
	 */
	public long bgLastResumeTime;

	/**
	 * whether event background duration is paused
	 */
	public boolean bgPaused = true;

	/**
	 * Default constructor.
	 */
	public TimedEvent() {
		this.uuid = "";
		this.eventName = "";
		this.startTime = 0;
		this.lastResumeTime = 0;
		this.paused = false;
		this.properties = new HashMap<>();
		this.attributes = new HashMap<>();
		this.createTime = 0;
		this.duration = 0;
		this.bgDuration = 0;
		this.bgLastResumeTime = 0;
		this.bgPaused = true;
	}

	/**
	 * Constructor
	 * @param eventName event name
	 */
	public TimedEvent(String eventName) {
		// A 32-character hex id; the hyphens are stripped.
		this.uuid = UUID.randomUUID().toString().replace("-", "");
		this.eventName = eventName;
		this.startTime = System.currentTimeMillis();
		this.lastResumeTime = System.currentTimeMillis();
		this.paused = false;
		this.properties = new HashMap<>();
		this.attributes = new HashMap<>();
		this.createTime = System.currentTimeMillis();
		this.duration = 0;
		this.bgDuration = 0;
		// The background start is set here but only takes effect after bgResume, since bgPaused
		// starts true.
		this.bgLastResumeTime = System.currentTimeMillis();
		this.bgPaused = true;
	}

	/**
	 * Convert this TimedEvent object to a JSON object
	 * @return JSON object
	 * @throws JSONException JSON exception
	 */
	public JSONObject toJson() throws JSONException {
		JSONObject json = new JSONObject();
		json.put("uuid", uuid);
		json.put("eventName", eventName);
		json.put("startTime", startTime);
		json.put("lastResumeTime", lastResumeTime);
		json.put("isPaused", paused);
		json.put("createTime", createTime);
		json.put("duration", duration);
		json.put("bgDuration", bgDuration);
		json.put("bgLastResumeTime", bgLastResumeTime);
		json.put("bgIsPaused", bgPaused);

		JSONObject propertiesJson = new JSONObject();
		if (properties != null) {
			for (Map.Entry<String, Object> entry : properties.entrySet()) {
				if(entry.getValue() != null) {
					propertiesJson.put(entry.getKey(), entry.getValue());
				}
			}
		}
		json.put("properties", propertiesJson);

		JSONObject attributesJson = new JSONObject();
		if (attributes != null) {
			for (Map.Entry<String, Object> entry : attributes.entrySet()) {
				if(entry.getValue() != null) {
					attributesJson.put(entry.getKey(), entry.getValue());
				}
			}
		}
		json.put("ap", attributesJson);

		return json;
	}

	/**
	 * Convert from a JSON object to a TimedEvent object
	 * @param json JSON object
	 * @return TimedEvent object
	 * @throws JSONException JSON exception
	 */
	public static TimedEvent fromJson(JSONObject json) throws JSONException {
		TimedEvent task = new TimedEvent();

		// Missing keys give defaults: "" for strings, 0 for longs and false for booleans. That
		// makes bgPaused false when the key is absent, unlike the constructors.
		task.uuid = json.optString("uuid");
		task.eventName = json.optString("eventName");
		task.startTime = json.optLong("startTime");
		task.lastResumeTime = json.optLong("lastResumeTime");
		task.paused = json.optBoolean("isPaused");
		task.createTime = json.optLong("createTime");
		task.duration = json.optLong("duration");
		task.bgDuration = json.optLong("bgDuration");
		task.bgLastResumeTime = json.optLong("bgLastResumeTime");
		task.bgPaused = json.optBoolean("bgIsPaused");

		task.properties = new HashMap<>();
		JSONObject propertiesJson = json.optJSONObject("properties");
		if (propertiesJson != null) {
			Iterator<String> keys = propertiesJson.keys();
			while (keys.hasNext()) {
				String key = keys.next();
				// opt can return JSONObject.NULL, which is not Java null, so such values are kept.
				Object value = propertiesJson.opt(key);
				if (value != null) {
					task.properties.put(key, value);
				}
			}
		}

		JSONObject attributesJson = json.optJSONObject("ap");
		if (attributesJson != null) {
			Iterator<String> keys = attributesJson.keys();
			while (keys.hasNext()) {
				String key = keys.next();
				Object value = attributesJson.opt(key);
				if (value != null) {
					task.attributes.put(key, value);
				}
			}
		}

		return task;
	}

	/**
	 * Pause event duration accumulation.
	 */
	public void pause() {
		if(paused) {
			return;
		}
		paused = true;

		// Update current event duration
		duration += System.currentTimeMillis() - lastResumeTime;
	}

	/**
	 * Resume event duration accumulation.
	 */
	public void resume() {
		if(!paused) {
			return;
		}

		paused = false;
		// Time spent paused is skipped because the new segment starts now.
		lastResumeTime = System.currentTimeMillis();
	}

	/**
	 * Update event duration.
	 * <p>Call this before event end.</p>
	 */
	public void updateDuration() {
		if(paused) {
			return;
		}

		// Add the interval since the last resume
		duration += System.currentTimeMillis() - lastResumeTime;
	}

	/**
	 * Update event duration.
	 * <p>This periodic refresh keeps the recorded duration up to date.
	 */
	public void refreshDuration(){
		if(paused) {
			return;
		}

		// Add the interval since the last resume
		duration += System.currentTimeMillis() - lastResumeTime;

		// Reset last resume time for next interval calculation
		lastResumeTime = System.currentTimeMillis();
	}

	// =================================================
	// Background/Foreground Time Accumulation Methods
	// =================================================

	/**
	 * Pause event background duration accumulation
	 */
	public void bgPause() {
		if(bgPaused) {
			return;
		}

		bgPaused = true;

		// For example, a bgLastResumeTime of 1000 and a current time of 4000 adds 3000 ms.
		bgDuration += System.currentTimeMillis() - bgLastResumeTime;
	}

	/**
	 * Resume event background duration accumulation
	 */
	public void bgResume() {
		if(this.bgPaused == false) {
			return;
		}

		this.bgPaused = false;
		bgLastResumeTime = System.currentTimeMillis();
	}

	/**
	 * Add the last background interval to the background duration
	 */
	public void updateBgDuration() {
		if(bgPaused) {
			return;
		}

		// Does not reset bgLastResumeTime; calling it twice counts the same interval twice.
		bgDuration += System.currentTimeMillis() - bgLastResumeTime;
	}

	/**
	 * Add the last background interval and reset the background start time
	 */
	public void refreshBgDuration(){
		if(bgPaused) {
			return;
		}

		// Add the interval since the last background resume
		bgDuration += System.currentTimeMillis() - bgLastResumeTime;

		// Reset last time for next interval calculation
		bgLastResumeTime = System.currentTimeMillis();
	}
}
