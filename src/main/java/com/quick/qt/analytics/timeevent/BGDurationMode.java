package com.quick.qt.analytics.timeevent;

/**
 * Background foreground event configuration mode enumeration.
 * <p>
 * This enumeration defines whether background duration statistics are enabled for timer events
 * and provides different modes for tracking background time consumption.
 */
public enum BGDurationMode {

	/**
	 * Disable background time consumption statistics.
	 * <p>
	 * In this mode, when the app enters background, no additional background time duration
	 * will be tracked for timer events.
	 */
	Disabled,

	/**
	 * Enable automatic background time consumption statistics.
	 * <p>
	 * In this mode, the system automatically tracks background time duration for timer events
	 * when the app enters and exits background.
	 */
	Automatic,

	/**
	 * Enable background time consumption statistics in manual mode.
	 * <p>
	 * In this mode, background time consumption statistics for timer events depend on
	 * manual calls to {@link TimerEventManager#setBackgroundEventState(int)}.
	 * The system will not automatically detect background/foreground state changes.
	 */
	Manual
}
